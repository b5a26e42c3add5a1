package uteis;

/** Atualização que retorna a quantidade de registros afetados. */
public abstract class UpdateBlock
{
	public abstract int execute();
}
