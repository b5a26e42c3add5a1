package main;


import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import app.payable.OwnerForm;
import database.Database;
import login.LoginFrame;
import ui.Messages;
import ui.WindowHelper;
import ui.task.TaskRunner;
import uteis.SessionCleanup;

/**
 * Início do programa: abre o login; depois do login, a janela principal com as suas abas.
 */
public class App
{
	public static JFrame mainFrame;
	public static JTabbedPane tabs;
	private static int status;

	public static void main( String[] args )
	{
		SwingUtilities.invokeLater( () -> new LoginFrame( true ).setVisible( true ) );
	}

	public static void openMainWindow()
	{
		mainFrame=new JFrame( "Contas a Pagar" );
		tabs=new JTabbedPane();
		mainFrame.add( tabs );
		tabs.addTab( "Contas a Pagar", new OwnerForm() );
		WindowHelper.configure( mainFrame );
		mainFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		mainFrame.setSize( 1000, 650 );
		mainFrame.setLocationRelativeTo( null );
		mainFrame.setVisible( true );
	}

	/** 1: um backup restaurado substituiu os dados; lido por restart. */
	public static void setStatus( int value )
	{
		status=value;
	}

	/** Fecha as janelas e o banco e abre o login de novo. */
	public static void restart( boolean fromLogin )
	{
		for( Window w : Window.getWindows() )
		{
			w.dispose();
		}
		mainFrame=null;
		tabs=null;
		Database.close();
		SessionCleanup.run();
		if( status==1 )
		{
			status=0;
			Messages.show( "Backup restaurado. Faça login com um usuário do backup." );
		}
		new LoginFrame( fromLogin ).setVisible( true );
	}

	/** Espera, até ms milissegundos no total, as tarefas em segundo plano que não são a de quem chama. */
	public static void awaitPendingTasks( long ms )
	{
		long end=System.currentTimeMillis()+ms;
		for( Thread t : TaskRunner.running() )
		{
			long left=end-System.currentTimeMillis();
			if( t!=Thread.currentThread() && left>0 )
			{
				try
				{
					t.join( left );
				}
				catch( InterruptedException ex )
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
