/*
 * Background task that shows a do-not-power-off warning and waits on pending tasks. It then closes
 * the database, runs the cleanup steps and exits the JVM.
 */
package login;

import main.App;
import database.Database;
import logging.ErrorLogger;
import ui.task.BackgroundTask;
import ui.task.TaskStatus;
import uteis.ResourceRelease;
import uteis.SessionCleanup;

class ShutdownTask extends BackgroundTask
{
	final LoginFrame owner;
	
	ShutdownTask( LoginFrame owner )
	{
		this.owner=owner;
	}

	public Void shutdownDatabase()
	{
		TaskStatus.setMessage( "<html><div style='text-align: center;'><span style='font-weight: bold; color: #AA0000;'>Não desligue</span> o computador,<br>ou poderá danificar o banco de dados</html>" );
		App.awaitPendingTasks( 40000L );
		
		// The database closes only after the wait, and exit comes last so that cleanup runs first;
		// the return after exit is never reached.
		Database.close();
		SessionCleanup.run();
		ResourceRelease.run();
		System.exit( 0 );
		return null;
	}

	@Override
	public void onError(Exception ex)
	{
		ErrorLogger.log( ex );
	}

	@Override
	public Object runTask()
	{
		return shutdownDatabase();
	}
}
