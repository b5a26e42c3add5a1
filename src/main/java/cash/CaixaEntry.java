package cash;

import java.util.Date;

import app.payable.PayableDao;
import uteis.Money;

/**
 * Um caixa (tabela caixas). As telas de caixa ficam fora deste programa.
 */
public class CaixaEntry
{
	private final int id;
	private final String description;
	private final Date openDate;
	private final Money openingAmount;
	private final boolean closed;

	CaixaEntry( int id, String description, Date openDate, Money openingAmount, boolean closed )
	{
		this.id=id;
		this.description=description;
		this.openDate=openDate;
		this.openingAmount=openingAmount;
		this.closed=closed;
	}

	public int getId()
	{
		return id;
	}

	public String getDescription()
	{
		return description;
	}

	public Date getOpenDate()
	{
		return openDate;
	}

	public boolean isClosed()
	{
		return closed;
	}

	/** Valor de abertura menos as contas pagas com o dinheiro da gaveta deste caixa. */
	public Money getBalance()
	{
		return new Money( openingAmount.getCents()-PayableDao.sumByCashRegister( id ).getCents() );
	}
}
