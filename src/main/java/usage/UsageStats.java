package usage;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;

/** Usos do programa (tabela usos): cada login registra um. */
public class UsageStats
{
	public static void record()
	{
		Database.execute( "insert into usos(data) values(?)", new Object[]{ new java.util.Date() } );
	}

	public static int total()
	{
		return count( "usos" );
	}

	/** Registros da tabela; 0 em caso de erro. */
	public static int count( String table )
	{
		String SQL="select count(1) from "+table;
		try
		{
			ResultRowReader r=Database.query( SQL, null );
			try
			{
				return r.next() ? r.getInt( 1 ) : 0;
			}
			finally
			{
				r.close();
			}
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return 0;
		}
	}
}
