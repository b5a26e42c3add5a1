package support;

import java.nio.file.Files;

import database.Database;

/** Points the program at a new, empty data folder. */
public class TestDb
{
	public static void fresh() throws Exception
	{
		Database.close();
		System.setProperty("data.dir", Files.createTempDirectory("dados").toString());
	}
}
