/*
 * Reads and writes payable rows in the contas_a_pagar table through Database. Each query method
 * runs a parameterised query, wraps every row in a PayableEntry and closes the reader in a finally
 * block, logging query and close failures with the SQL text. Multi-row writes go through
 * transaction blocks: saveAll runs InsertAllPayablesTask and replaceInstallments runs
 * ReplaceInstallmentsTask with Database.runTransaction, and settleOverdue hands SettleOverdueTask
 * to Database.runUpdate. The installments of one payable share id_junta_parcelas, which the delete
 * and replace operations use as their key.
 */
package app.payable;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import database.Database;
import database.ResultRowReader;
import uteis.Money;
import logging.ErrorLogger;

public class PayableDao
{
    /**
     *
     * @return um objeto do tipo PayableEntry, ou null caso ele não seja encontrado.
     */
    public static PayableEntry findById(int id)
    {
        // Null means either that no row has this id or that the query threw; callers cannot tell
        // the two apart.
        String SQL = "select * from contas_a_pagar where id = ?";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, new Object[]{id});
            if(r!=null && r.next())
            {
                return new PayableEntry(r);
            }
            else
            {
                return null;
            }
        }
        catch(Exception ex)
        {
            logging.ErrorLogger.log(ex, SQL);
            return null;
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                logging.ErrorLogger.log(ex, SQL);
            }
        }
    }

    /**
     * An empty table gives an empty vector, while a query error gives null.
     */
    public static Vector listAll()
    {
        Vector v = new Vector();
        String SQL = "select * from contas_a_pagar \r\n" +
                     "order by data_vencimento";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, null);
            if(r!=null)
            {
                while(r.next())
                {
                    v.add(new PayableEntry(r));
                }
            }
            v.trimToSize();
            return v;
        }
        catch(Exception ex)
        {
            logging.ErrorLogger.log(ex, SQL);
            return null;
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                logging.ErrorLogger.log(ex, SQL);
            }
        }
    }

    /**
     * Joins each payable with its supplier name and filters by any mix of due-date range, supplier
     * and settlement state. A null date, or a supplierId of zero or less, drops that filter. The
     * result is an empty vector when nothing matches and null on a query error.
     */
    public static Vector search(Date dueDateStart, Date dueDateEnd, int supplierId, boolean showSettled, boolean showUnsettled)
    {
        Vector items = new Vector();

        // ajustando o final do período:
        if(dueDateEnd!=null)
        {
            // The end moves to midnight of the next day and is compared with a strict less-than,
            // so the whole end day is included: an end on the 10th at 15:30 becomes the 11th at
            // 00:00, and a row due on the 10th at 23:59 still matches.
            Calendar cal = Calendar.getInstance();
            cal.setTime(dueDateEnd);
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            dueDateEnd = cal.getTime();
        }

        // Each condition is appended with a leading " and ", and its value is pushed onto values
        // in the same order, so placeholders and parameters stay aligned.
        String SQL = "";
        Vector values = new Vector();

        if(dueDateStart!=null)
        {
            SQL += " and cp.data_vencimento >= ?";
            values.add(dueDateStart);
        }

        if(dueDateEnd!=null)
        {
            SQL += " and cp.data_vencimento < ?";
            values.add(dueDateEnd);
        }

        if(supplierId>0)
        {
            SQL += " and cp.id_fornecedor = ?";
            values.add(supplierId);
        }

        // A filter is added only when exactly one of the two flags is set; if both are true or
        // both are false, settled and unsettled rows are both returned.
        if(!showSettled && showUnsettled)
        {
            SQL += " and cp.data_quitacao is null";
        }
        else if(showSettled && !showUnsettled)
        {
            SQL += " and cp.data_quitacao is not null";
        }

        // replaceFirst turns the first " and " into " where ". With supplier and unsettled filters
        // the clause becomes " where cp.id_fornecedor = ? and cp.data_quitacao is null". With no
        // filters the string is empty and every row is returned.
        SQL = "select cp.*, f.nome from contas_a_pagar cp \n" +
              "left outer join fornecedores f on f.id = cp.id_fornecedor \n" +
              SQL.replaceFirst(" and ", " where ") + " \n" +
              " order by data_vencimento";

        ResultRowReader r = null;

        try
        {
            r = Database.query(SQL, values.toArray());

            if(r!=null)
            {
                while(r.next())
                {
                    items.add(new PayableEntry(r));
                }
            }

            items.trimToSize();

            return items;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex, SQL);
            return null;
        }
        finally
        {
            if(r!=null)
            {
                try
                {
                    r.close();
                }
                catch(Exception ex)
                {
                    ErrorLogger.log(ex, SQL);
                }
            }
        }
    }

    /**
     * Returns the group's installments ordered by installment number: an empty vector when there
     * are none and null on error.
     */
    public static Vector findByInstallmentGroup(int installmentGroupId)
    {
        Vector items = new Vector();
        String SQL = "select * from contas_a_pagar \r\n" +
                     "where id_junta_parcelas = ? \r\n" +
                     "order by numero_da_parcela";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, new Object[]{installmentGroupId});
            if(r!=null)
            {
                while(r.next())
                {
                    items.add(new PayableEntry(r));
                }
            }

            items.trimToSize();

            return items;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex, SQL);
            return null;
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                ErrorLogger.log(ex, SQL);
            }
        }
    }

    /**
     * Returns the payables linked to one cash register through id_caixa, in installment-number
     * order: an empty vector when there are none and null on error.
     */
    public static Vector findByCashRegister(int id)
    {
        Vector items = new Vector();
        String SQL = "select * from contas_a_pagar \r\n" +
                     "where id_caixa = ? \r\n" +
                     "order by numero_da_parcela";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, new Object[]{id});
            if(r!=null)
            {
                while(r.next())
                {
                    items.add(new PayableEntry(r));
                }
            }

            items.trimToSize();

            return items;
        }
        catch(Exception ex)
        {
            ErrorLogger.log(ex, SQL);
            return null;
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                ErrorLogger.log(ex, SQL);
            }
        }
    }

    /**
     * Refuses a null entry or a blank description with -1 before any SQL runs; otherwise returns
     * Database.execute's result, and InsertAllPayablesTask treats any value of zero or less as
     * failure.
     */
    static int insert(PayableEntry entry)
    {
        if(entry==null ||
           entry.getDescription() ==null ||
           entry.getDescription().trim().equals(""))
        {
            return -1;
        }

        // Database.nextIdExpression fills the id, so only the fourteen remaining columns are
        // placeholders, and the value array below must follow this column order exactly.
        String SQL = "insert into contas_a_pagar( \n" +
                     "id, descricao, id_fornecedor, nota_fiscal, data_nota_fiscal, observacao, id_junta_parcelas, \n" +
                     "numero_da_parcela, qtd_parcelas, valor, valor_total, data_vencimento, data_quitacao, flag_quitacao_programada, id_caixa) \n" +
                     "values("+Database.nextIdExpression("contas_a_pagar") +",?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // A supplier id or cash register id of zero or less is stored as SQL null.
        return Database.execute(SQL, new Object[]
        {
            entry.getDescription(),
            (entry.getSupplierId()>0 ? entry.getSupplierId() : null),
            entry.getInvoiceNumber(),
            entry.getInvoiceDate(),
            entry.getNote(),
            entry.getInstallmentGroupId(),
            entry.getInstallmentNumber(),
            entry.getInstallmentCount(),
            entry.getAmount(),
            entry.getTotalAmount(),
            entry.getDueDate(),
            entry.getSettlementDate(),
            entry.getScheduled(),
            (entry.getCaixaId()>0 ? entry.getCaixaId() : null)
        });
    }

    /**
     * A null or empty vector returns false without starting a transaction.
     */
    public static boolean saveAll(Vector entries)
    {
        if(entries==null || entries.size()==0)
        {
            return false;
        }

        InsertAllPayablesTask trans = new InsertAllPayablesTask(entries);
        return Database.runTransaction(true, trans);
    }

    /**
     * Deleta as parcelas do grupo e insere as novas parcelas em uma única transação.
     */
    public static boolean replaceInstallments(int installmentGroupId, Vector installments)
    {
        // ReplaceInstallmentsTask reports failure when the group had no rows to delete, so
        // replacing an empty group returns whatever runTransaction gives for a failed block.
        ReplaceInstallmentsTask t = new ReplaceInstallmentsTask(installmentGroupId, installments);
        return Database.runTransaction(true, t);
    }

    /**
     * DeletePayableListener and ReplaceInstallmentsTask both treat only a result above zero as
     * success.
     */
    public static int deleteByInstallmentGroup(int id)
    {
        String SQL = "delete from contas_a_pagar where id_junta_parcelas = ?";
        return Database.execute(SQL, new Object[]{id});
    }

    /**
     * Att a data de quitação de várias parcelas de uma vez.
     *
     * @return -1 em caso de erro, ou a quantidade de registros afetados em caso de sucesso.
     */
    public static int markPaid(Vector payablesIds, Date date, int caixaId)
    {
        if(payablesIds==null || date==null || payablesIds.size()==0)
        {
            return -1;
        }

        // The ids are joined into the IN list by hand, so every element must be an Integer or the
        // cast throws; ids 4, 7 and 9 give "in (4,7,9)".
        String str = "" + ((Integer)payablesIds.get(0)).intValue();
        for(int a = 1; a < payablesIds.size(); a++)
        {
            str += "," + ((Integer)payablesIds.get(a)).intValue();
        }

        String SQL = "update contas_a_pagar set data_quitacao = ?, id_caixa = ? where id in (" + str + ")";

        // Only the date and the cash register are bound, and a caixaId of zero or less sets
        // id_caixa to null.
        return Database.execute(SQL, new Object[]{date, (caixaId>0 ? caixaId : null)});
    }

    public static int settleOverdue()
    {
        SettleOverdueTask task = new SettleOverdueTask();

        return Database.runUpdate(task);
    }

    /**
     * Returns 0 when the query yields no row and -1 when it throws.
     */
    public static int countAll()
    {
        String SQL = "select count(1) from contas_a_pagar";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, null);
            if(r!=null && r.next())
            {
                return r.getInt(1);
            }
            else
            {
                return 0;
            }
        }
        catch(Exception ex)
        {
            logging.ErrorLogger.log(ex, SQL);
            return -1;
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                logging.ErrorLogger.log(ex, SQL);
            }
        }
    }

    /**
     * A missing row and a query error both give a zero Money, so a failure looks the same as a
     * register with no payables.
     */
    public static Money sumByCashRegister(int caixaId)
    {
        String SQL = "select sum(valor) from contas_a_pagar where id_caixa = ?";
        ResultRowReader r = null;
        try
        {
            r = Database.query(SQL, new Object[]{caixaId});
            if(r!=null && r.next())
            {
                return new Money(r.getLong(1));
            }
            else
            {
                return new Money(0L);
            }
        }
        catch(Exception ex)
        {
            logging.ErrorLogger.log(ex, SQL);
            return new Money(0L);
        }
        finally
        {
            try
            {
                if(r!=null)
                {
                    r.close();
                }
            }
            catch(Exception ex)
            {
                logging.ErrorLogger.log(ex, SQL);
            }
        }
    }
}
