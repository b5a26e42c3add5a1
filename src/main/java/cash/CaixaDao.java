/*
 * Reads rows of the caixas table into CaixaEntry objects. listOpen and findById build their query
 * and both go through list, which maps each row by column position. A failed query gives null,
 * while no matching rows give an empty Vector.
 */
package cash;

import java.util.Vector;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;
import uteis.Money;

public class CaixaDao
{
	/** Caixas pela data de abertura; null em caso de erro. */
	public static Vector listOpen( boolean includeClosed, boolean onlyToday )
	{
		// "where 1 = 1" lets each optional filter be appended with "and"; for example
		// listOpen(false, true) adds both the fechado filter and the current_date filter before
		// the order by.
		String SQL="select * from caixas where 1 = 1"+
			( includeClosed ? "" : " and fechado = false" )+
			( onlyToday ? " and cast(data_abertura as date) = current_date" : "" )+
			" order by data_abertura";
		return list( SQL, null );
	}

	public static CaixaEntry findById( int id )
	{
		Vector v=list( "select * from caixas where id = ?", new Object[]{ id } );
		return v==null || v.isEmpty() ? null : (CaixaEntry)v.get( 0 );
	}

	private static Vector list( String SQL, Object[] params )
	{
		Vector v=new Vector();
		try
		{
			ResultRowReader r=Database.query( SQL, params );
			try
			{
				while( r.next() )
				{
					v.add( new CaixaEntry( r.readInt( 1 ), r.readString( 2 ), r.readDate( 3 ), new Money( r.readDecimal( 4 ) ), r.readBoolean( 5 ) ) );
				}
			}
			finally
			{
				r.close();
			}
			return v;
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return null;
		}
	}
}
