package ui.task;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Roda uma tarefa em uma thread própria, com uma janela de progresso modal que mostra a mensagem de TaskStatus;
 * enquanto a tarefa roda, as janelas do programa não recebem cliques nem teclas.
 */
public class TaskRunner
{
	private static final Set<Thread> running=ConcurrentHashMap.newKeySet();

	/** As threads das tarefas ainda em andamento. */
	public static Thread[] running()
	{
		return running.toArray( new Thread[0] );
	}

	public static void run( Component owner, BackgroundTask task )
	{
		JDialog progress=new JDialog( owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor( owner ), Dialog.ModalityType.APPLICATION_MODAL );
		progress.setUndecorated( true );
		JLabel label=new JLabel( "Aguarde...", SwingConstants.CENTER );
		label.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( java.awt.Color.DARK_GRAY, 2 ), BorderFactory.createEmptyBorder( 20, 30, 20, 30 ) ) );
		progress.add( label );
		progress.pack();
		progress.setLocationRelativeTo( owner );
		TaskStatus.label=label;

		Thread thread=new Thread( () ->
		{
			Object result=null;
			Exception error=null;
			try
			{
				result=task.runTask();
			}
			catch( Exception ex )
			{
				error=ex;
			}
			finally
			{
				running.remove( Thread.currentThread() );
			}
			final Object r=result;
			final Exception e=error;
			SwingUtilities.invokeLater( () ->
			{
				progress.dispose();
				if( e!=null )
				{
					task.onError( e );
				}
				else
				{
					task.onFinished( r );
				}
			} );
		}, "tarefa" );
		running.add( thread );
		thread.start();
		progress.setVisible( true );
	}
}
