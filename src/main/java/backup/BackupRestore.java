package backup;

import java.io.File;

import database.Database;

public class BackupRestore
{
	/**
	 * Troca o conteúdo do banco pelo do backup (um script no formato do comando SCRIPT do H2).
	 * @param compressed backup compactado em ZIP
	 */
	public static boolean restore( File backup, boolean compressed )
	{
		if( !backup.canRead() )
		{
			return false;
		}
		return Database.execute( "drop all objects", null )>=0
			&& Database.execute( "runscript from ?"+( compressed ? " compression zip" : "" ), new Object[]{ backup.getAbsolutePath() } )>=0;
	}
}
