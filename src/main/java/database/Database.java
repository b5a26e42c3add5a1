/*
 * Keeps one shared JDBC connection to the embedded H2 file, opened on first use by connection(),
 * which also runs schema.sql. query and execute bind their arguments through prepare, and
 * runTransaction switches auto-commit around a block. close drops the connection, so the next call
 * reopens it and runs the schema again.
 */
package database;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import logging.ErrorLogger;
import uteis.Money;
import uteis.TransactionBlock;
import uteis.UpdateBlock;

/**
 * Uma única conexão com o banco H2 embutido, em um arquivo da pasta de dados (-Ddata.dir).
 * Aberta no primeiro uso, quando aplica o schema.sql.
 */
public class Database
{
	private static Connection connection;

	public static File dataDir()
	{
		// The data.dir system property wins; otherwise a folder under user.home is used. mkdirs
		// runs on every call, so the folder is created before callers write into it.
		File dir=new File( System.getProperty( "data.dir", System.getProperty( "user.home" )+File.separator+".contas-a-pagar" ) );
		dir.mkdirs();
		return dir;
	}

	static synchronized Connection connection()
		throws SQLException
	{
		if( connection==null )
		{
			connection=DriverManager.getConnection( "jdbc:h2:file:"+new File( dataDir(), "dados" ).getAbsolutePath(), "sa", "" );
			try( InputStream in=Database.class.getResourceAsStream( "/schema.sql" ); Statement st=connection.createStatement() )
			{
				// The script is split on every semicolon, so schema.sql must use ";" only between
				// statements; blank pieces, like the one after the last ";", are skipped.
				for( String sql : new String( in.readAllBytes(), StandardCharsets.UTF_8 ).split( ";" ) )
				{
					if( !sql.isBlank() )
					{
						st.execute( sql );
					}
				}
			}
			catch( java.io.IOException ex )
			{
				throw new SQLException( ex );
			}
		}
		return connection;
	}

	private static PreparedStatement prepare( String sql, Object[] params )
		throws SQLException
	{
		PreparedStatement ps=connection().prepareStatement( sql );
		for( int i=0; params!=null && i<params.length; i++ )
		{
			Object p=params[i];
			// Dates are bound as Timestamp and Money as its cents, so money columns hold whole
			// cents; parameters bind in array order, starting at index 1.
			if( p instanceof java.util.Date )
			{
				p=new Timestamp( ( (java.util.Date)p ).getTime() );
			}
			else if( p instanceof Money )
			{
				p=( (Money)p ).getCents();
			}
			ps.setObject( i+1, p );
		}
		return ps;
	}

	public static synchronized ResultRowReader query( String sql, Object[] params )
		throws SQLException
	{
		PreparedStatement ps=prepare( sql, params );
		return new ResultRowReader( ps.executeQuery(), ps );
	}

	/** @return registros afetados, ou -1 em caso de erro (registrado no log). */
	public static synchronized int execute( String sql, Object[] params )
	{
		try( PreparedStatement ps=prepare( sql, params ) )
		{
			return ps.executeUpdate();
		}
		catch( SQLException ex )
		{
			ErrorLogger.log( ex, sql );
			return -1;
		}
	}

	public static String nextIdExpression( String table )
	{
		// Example: for an empty table coalesce turns the null max into 0, so the new id is 1. The
		// table name is pasted into the SQL text, so it must be a fixed name.
		return "(select coalesce(max(id), 0) + 1 from "+table+")";
	}

	/**
	 * Confirma quando o bloco retorna true e desfaz em caso contrário ou de exceção.
	 * Chamado dentro de uma transação em andamento, participa dela.
	 */
	public static synchronized boolean runTransaction( boolean logErrors, TransactionBlock block )
	{
		Connection c;
		try
		{
			c=connection();
			// Auto-commit already off means a transaction is open; the block joins it, and the
			// outer call commits or rolls back. Java locks are reentrant, so a nested call from
			// the same thread gets past synchronized.
			if( !c.getAutoCommit() )
			{
				return block.execute();
			}
			c.setAutoCommit( false );
		}
		catch( SQLException ex )
		{
			ErrorLogger.log( ex );
			return false;
		}
		boolean ok=false;
		try
		{
			ok=block.execute();
		}
		catch( RuntimeException ex )
		{
			// A RuntimeException leaves ok false, so the work is rolled back; it is logged only
			// when logErrors is true.
			if( logErrors )
			{
				ErrorLogger.log( ex );
			}
		}
		try
		{
			if( ok )
			{
				c.commit();
			}
			else
			{
				c.rollback();
			}
			// Auto-commit goes back on after both commit and rollback, so later execute calls
			// commit on their own.
			c.setAutoCommit( true );
		}
		catch( SQLException ex )
		{
			ErrorLogger.log( ex );
			return false;
		}
		return ok;
	}

	public static synchronized int runUpdate( UpdateBlock block )
	{
		return block.execute();
	}

	public static synchronized void close()
	{
		try
		{
			if( connection!=null )
			{
				connection.close();
			}
		}
		catch( SQLException ex )
		{
			ErrorLogger.log( ex );
		}
		connection=null;
	}
}
