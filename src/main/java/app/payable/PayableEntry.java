/*
 * Holds one payable, possibly one installment of a group, with its amounts, due and settlement
 * dates, scheduled flag and caixa. It is built from explicit values, from a database row matched
 * by column label, or by a short constructor that marks unknown ids and counts with -1. Derived
 * getters format the installment position and fetch the supplier name lazily, and a non-null
 * settlement date counts as settled.
 */
package app.payable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import database.ResultRowReader;
import logging.ErrorLogger;
import supplier.SupplierLookup;
import uteis.Money;

public class PayableEntry {

	private int id;

	private String description;

	private int supplierId;

	private String invoiceNumber;

	private Date invoiceDate;

	private String note;

	/**
	 * Shared by the installments of one group; -1 when built by the short constructor.
	 */
	private int installmentGroupId;

	private int installmentNumber;

	/**
	 * Only values above 1 make the label and the full description show the number/count position.
	 */
	private int installmentCount;

	private Money amount;

	/**
	 * Left null by the short constructor.
	 */
	private Money totalAmount;

	private Date dueDate;

	/**
	 * Null means unsettled, which is what isSettled checks.
	 */
	private Date settlementDate;

	private boolean scheduled;

	private int caixaId;

	/**
	 * Filled from the row's nome column or on first call to getSupplierName; neither value
	 * constructor sets it.
	 */
	private String supplierName;

	public PayableEntry(int id, String description, int supplierId, String invoiceNumber, Date invoiceDate, String note, int installmentGroupId, int installmentNumber, int installmentCount, Money amount, Money totalAmount, Date dueDate, Date settlementDate, boolean scheduled, int caixaId) {
		this.id = id;
		this.description = description;
		this.supplierId = supplierId;
		this.invoiceNumber = invoiceNumber;
		this.invoiceDate = invoiceDate;
		this.note = note;
		this.installmentGroupId = installmentGroupId;
		this.installmentNumber = installmentNumber;
		this.installmentCount = installmentCount;
		this.amount = amount;
		this.totalAmount = totalAmount;
		this.dueDate = dueDate;
		this.settlementDate = settlementDate;
		this.scheduled = scheduled;
		this.caixaId = caixaId;
	}

	/**
	 * Matches each column by its label, ignoring case, so the query may return columns in any
	 * order or only some of them. Unknown labels are skipped, and fields for absent columns keep
	 * Java defaults (0, null, false). A null reader leaves every field at those defaults.
	 */
	public PayableEntry(ResultRowReader rs) {
		if (rs != null) {
			try {
				ResultSetMetaData meta = rs.getMetaData();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String col = meta.getColumnLabel(i);
					if (col.equalsIgnoreCase("id"))
						this.id = rs.readInt(i);
					else if (col.equalsIgnoreCase("descricao"))
						this.description = rs.readString(i);
					else if (col.equalsIgnoreCase("id_fornecedor"))
						this.supplierId = rs.readInt(i);
					else if (col.equalsIgnoreCase("nome"))
						this.supplierName = rs.readString(i);
					else if (col.equalsIgnoreCase("nota_fiscal"))
						this.invoiceNumber = rs.readString(i);
					else if (col.equalsIgnoreCase("data_nota_fiscal"))
						this.invoiceDate = rs.readDate(i);
					else if (col.equalsIgnoreCase("observacao"))
						this.note = rs.readString(i);
					else if (col.equalsIgnoreCase("id_junta_parcelas"))
						this.installmentGroupId = rs.readInt(i);
					else if (col.equalsIgnoreCase("numero_da_parcela"))
						this.installmentNumber = rs.readInt(i);
					else if (col.equalsIgnoreCase("qtd_parcelas"))
						this.installmentCount = rs.readInt(i);
					else if (col.equalsIgnoreCase("valor"))
						this.amount = new Money(rs.readDecimal(i));
					else if (col.equalsIgnoreCase("valor_total"))
						this.totalAmount = new Money(rs.readDecimal(i));
					else if (col.equalsIgnoreCase("data_vencimento"))
						this.dueDate = rs.readDate(i);
					else if (col.equalsIgnoreCase("data_quitacao"))
						this.settlementDate = rs.readDate(i);
					else if (col.equalsIgnoreCase("flag_quitacao_programada"))
						this.scheduled = rs.readBoolean(i);
					else if (col.equalsIgnoreCase("id_caixa"))
						this.caixaId = rs.readInt(i);
				}
			} catch (SQLException ex) {
				// An SQLException stops reading partway and is only logged, not thrown, so the
				// object may be partly filled.
				ErrorLogger.log(ex);
			}
		}
	}

	/**
	 * Minimal entry with just amount, dates, flag and caixa; with supplierId -1 getSupplierName
	 * returns null, and with installmentCount -1 no installment label is produced.
	 */
	public PayableEntry(Money amount, Date dueDate, boolean scheduled, Date settlementDate, int caixaId) {
		this.amount = amount;
		this.dueDate = dueDate;
		this.settlementDate = settlementDate;
		this.scheduled = scheduled;
		
		id = -1;
		description = null;
		supplierId = -1;
		invoiceNumber = null;
		invoiceDate = null;
		note = null;
		installmentGroupId = -1;
		installmentNumber = -1;
		installmentCount = -1;
		totalAmount = null;
		this.caixaId = caixaId;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getInstallmentGroupId() {
		return installmentGroupId;
	}

	public void setInstallmentGroupId(int installmentGroupId) {
		this.installmentGroupId = installmentGroupId;
	}

	public int getInstallmentNumber() {
		return installmentNumber;
	}

	public void setInstallmentNumber(int installmentNumber) {
		this.installmentNumber = installmentNumber;
	}

	public int getInstallmentCount() {
		return installmentCount;
	}

	public void setInstallmentCount(int installmentCount) {
		this.installmentCount = installmentCount;
	}

	public Money getAmount() {
		return amount;
	}

	public void setAmount(Money amount) {
		this.amount = amount;
	}

	public Money getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Money totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Date getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}

	public boolean getScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
	}

	public int getCaixaId() {
		return caixaId;
	}

	public void setCaixaId(int caixaId) {
		this.caixaId = caixaId;
	}

	public String getSupplierName() {
		// Looks the name up once by supplierId and caches it; ids of 0 or below return null
		// without a lookup. A null lookup result is not cached, so it is tried again on the next
		// call.
		if (supplierId > 0) {
			if (supplierName == null)
				supplierName = SupplierLookup.findName(supplierId);
			return supplierName;
		} else
			return null;
	}

	/**
	 * Example: number 2 of count 3 gives "2 / 3"; a count of 1 or less gives null.
	 */
	public String getInstallmentLabel() {
		if (installmentCount > 1)
			return installmentNumber + " / " + installmentCount;
		else
			return null;
	}

	/**
	 * Same position without spaces, e.g. "Rent (2/3)"; with a count of 1 or less the plain
	 * description comes back.
	 */
	public String getFullDescription() {
		if (installmentCount > 1)
			return getDescription() + " (" + installmentNumber + "/" + installmentCount + ")";
		else
			return getDescription();
	}

	/**
	 * Looks only at the settlement date, not at the scheduled flag.
	 */
	public boolean isSettled() {
		return settlementDate != null;
	}
}
