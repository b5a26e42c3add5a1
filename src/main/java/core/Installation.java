/*
 * Gives each installation a lasting random key, kept as a file in the data directory.
 */
package core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import database.Database;
import logging.ErrorLogger;

public class Installation
{
	/** Chave desta instalação: criada no primeiro uso e guardada na pasta de dados. */
	public static synchronized String getKey()
	{
		File file=new File( Database.dataDir(), "instalacao.key" );
		try
		{
			// The first call writes a random UUID and later calls read it back; synchronized keeps
			// two threads from both creating the file. An IO error is logged and gives an empty
			// string.
			if( !file.exists() )
			{
				Files.write( file.toPath(), UUID.randomUUID().toString().getBytes( StandardCharsets.UTF_8 ) );
			}
			return new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 ).trim();
		}
		catch( IOException ex )
		{
			ErrorLogger.log( ex );
			return "";
		}
	}
}
