package backup;

import java.io.File;

import database.Database;
import logging.ErrorLogger;

public class BackupRestore
{
	/**
	 * Troca o conteúdo do banco pelo do backup (um script no formato do comando SCRIPT do H2).
	 * Se o backup falhar, os dados de antes (guardados na pasta de dados) voltam.
	 * @param compressed backup compactado em ZIP
	 */
	public static boolean restore( File backup, boolean compressed )
	{
		if( !backup.canRead() )
		{
			return false;
		}
		File saved=new File( Database.dataDir(), "antes-da-restauracao.sql" );
		try
		{
			Database.query( "script to ?", new Object[]{ saved.getAbsolutePath() } ).close();
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, "script to" );
			return false;
		}
		if( load( backup, compressed ) )
		{
			return true;
		}
		load( saved, false );
		return false;
	}

	private static boolean load( File script, boolean compressed )
	{
		return Database.execute( "drop all objects", null )>=0
			&& Database.execute( "runscript from ?"+( compressed ? " compression zip" : "" ), new Object[]{ script.getAbsolutePath() } )>=0;
	}
}
