package uteis;

/** Trabalho feito dentro de uma transação: true confirma, false desfaz. */
public abstract class TransactionBlock
{
	public abstract boolean execute();
}
