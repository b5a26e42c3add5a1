package app.payable;

import java.util.Vector;

import uteis.TransactionBlock;

/**
 * Utilizada para inserir vários contas a pagar em uma única transação. Todos os contas a pagar
 * são inseridos, ou então nenhum deles é inserido.
 */
final class InsertAllPayablesTask extends TransactionBlock
{
    final Vector items;

    InsertAllPayablesTask(Vector t)
    {
        super();
        items = t;
    }

    /**
     * Stops at the first insert that returns zero or less. Later entries are never attempted, and
     * false makes the whole batch fail.
     */
    public boolean execute()
    {
        for(int a = 0; a < items.size(); a++)
        {
            PayableEntry entry = (PayableEntry)items.get(a);
            int id = PayableDao.insert(entry);
            if(id<=0)
            {
                return false;
            }
        }
        return true;
    }
}
