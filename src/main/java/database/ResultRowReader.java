/*
 * Wraps a ResultSet together with the statement that produced it and reads columns by position,
 * starting at 1. Under JDBC the read methods turn SQL NULL into 0, false or null.
 */
package database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Lê as linhas de uma consulta; close fecha também o seu comando.
 */
public class ResultRowReader
{
	private final ResultSet rs;
	private final Statement statement;

	ResultRowReader( ResultSet rs, Statement statement )
	{
		this.rs=rs;
		this.statement=statement;
	}

	public boolean next()
		throws SQLException
	{
		return rs.next();
	}

	public void close()
		throws SQLException
	{
		// Closing a statement also closes its ResultSet under JDBC, so this one call frees both;
		// callers of Database.query must make it.
		statement.close();
	}

	public int getInt( int column )
		throws SQLException
	{
		return rs.getInt( column );
	}

	public long getLong( int column )
		throws SQLException
	{
		return rs.getLong( column );
	}

	public ResultSetMetaData getMetaData()
		throws SQLException
	{
		return rs.getMetaData();
	}

	/** 0 quando nulo. */
	public int readInt( int column )
		throws SQLException
	{
		return rs.getInt( column );
	}

	public String readString( int column )
		throws SQLException
	{
		return rs.getString( column );
	}

	public Date readDate( int column )
		throws SQLException
	{
		java.sql.Timestamp t=rs.getTimestamp( column );
		// A null timestamp stays null; otherwise it becomes a plain Date.
		return t==null ? null : new Date( t.getTime() );
	}

	/** Valor em centavos; 0 quando nulo. */
	public long readDecimal( int column )
		throws SQLException
	{
		// Money columns hold cents as whole numbers, so the value is read as a long.
		return rs.getLong( column );
	}

	public boolean readBoolean( int column )
		throws SQLException
	{
		return rs.getBoolean( column );
	}
}
