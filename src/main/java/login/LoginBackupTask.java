/*
 * Background task launched from the login frame that downloads the latest cloud backup using the
 * frame user's CPF, e-mail and backup code, then restores it. Afterwards it restarts the
 * application or shows a failure message. runTask returns the Boolean that onFinished hands to
 * onRestored.
 */
package login;

import java.io.File;

import main.App;
import backup.BackupRestore;
import backup.CloudBackup;
import exceptions.TaskException;
import logging.ErrorLogger;
import ui.Messages;
import ui.task.BackgroundTask;
import ui.task.TaskStatus;

class LoginBackupTask extends BackgroundTask
{
	final LoginFrame owner;
	
	LoginBackupTask( LoginFrame owner )
	{
		this.owner=owner;
	}

	public Boolean restoreBackup()
		throws TaskException
	{
		File ultBackupEmNuvem=null;
		TaskStatus.setMessage( "Baixando último backup da internet..." );
		ultBackupEmNuvem=CloudBackup.downloadLatest( owner.user.getCpf(), owner.user.getEmail(), owner.user.getBackupCode() );
		TaskStatus.setMessage( "Restaurando último backup..." );
		// A null download and a false restore result both yield false.
		if( ultBackupEmNuvem!=null && BackupRestore.restore( ultBackupEmNuvem, false ))
		{
			return true;
		}
		return false;
	}

	@Override
	public void onError(Exception ex)
	{
		ErrorLogger.log( ex, "Exceção ao restaurar último backup da nuvem" );
	}
	
	protected void onRestored( Boolean restaurado )
	{
		if( restaurado!=null && restaurado )
		{
			App.setStatus(1);
			owner.dispose();
			// The frame is closed before the restart, which receives the frame's fromLogin flag.
			App.restart( owner.fromLogin );
		}
		else
		{
			Messages.show( "Falha ao restaurar backup da internet." );
		}
	}

	@Override
	protected void onFinished( Object restaurado )
	{
		onRestored((Boolean)restaurado);
	}

	@Override
	public Object runTask()
		throws TaskException
	{
		return restoreBackup();
	}
}
