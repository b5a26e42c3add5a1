package main;


import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import login.LoginFrame;
import ui.WindowHelper;
import ui.task.TaskRunner;

/**
 * Início do programa: abre o login; depois do login, a janela principal com as suas abas.
 */
public class App
{
	public static JFrame mainFrame;
	public static JTabbedPane tabs;

	public static void main( String[] args )
	{
		SwingUtilities.invokeLater( () -> new LoginFrame( true ).setVisible( true ) );
	}

	public static void openMainWindow()
	{
		mainFrame=new JFrame( "Contas a Pagar" );
		tabs=new JTabbedPane();
		mainFrame.add( tabs );
		WindowHelper.configure( mainFrame );
		mainFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		mainFrame.setSize( 1000, 650 );
		mainFrame.setLocationRelativeTo( null );
		mainFrame.setVisible( true );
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
