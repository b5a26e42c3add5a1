package supplier;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;

/**
 * Fornecedores (tabela fornecedores).
 */
public class SupplierLookup
{
	/** @return o nome do fornecedor, ou null se não encontrado. */
	public static String findName( int id )
	{
		String SQL="select nome from fornecedores where id = ?";
		try
		{
			ResultRowReader r=Database.query( SQL, new Object[]{ id } );
			try
			{
				return r.next() ? r.readString( 1 ) : null;
			}
			finally
			{
				r.close();
			}
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return null;
		}
	}

	/** @return registros inseridos; -1 para um nome em branco ou em caso de erro. */
	public static int insert( String name )
	{
		if( name==null || name.trim().isEmpty() )
		{
			return -1;
		}
		return Database.execute( "insert into fornecedores(id, nome) values("+Database.nextIdExpression( "fornecedores" )+", ?)", new Object[]{ name.trim() } );
	}
}
