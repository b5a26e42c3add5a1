/*
 * Writes each error twice: appended to erros.log in the data directory and printed to System.err.
 * Each entry is a dated line with the optional message, then the stack trace.
 */
package logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import database.Database;

/**
 * Registra erros na saída de erro e no arquivo erros.log da pasta de dados.
 */
public class ErrorLogger
{
	public static void log( Exception ex )
	{
		log( ex, null );
	}

	public static void log( String message )
	{
		log( null, message );
	}

	public static synchronized void log( Exception ex, String message )
	{
		try( PrintWriter out=new PrintWriter( new FileWriter( new java.io.File( Database.dataDir(), "erros.log" ), true ) ) )
		{
			write( out, ex, message );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// This writer is never closed, because closing it would close System.err.
		PrintWriter err=new PrintWriter( System.err, true );
		write( err, ex, message );
	}

	private static void write( PrintWriter out, Exception ex, String message )
	{
		out.println( new Date()+( message!=null ? " "+message : "" ) );
		if( ex!=null )
		{
			ex.printStackTrace( out );
		}
		out.flush();
	}
}
