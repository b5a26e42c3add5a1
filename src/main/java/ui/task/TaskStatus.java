package ui.task;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Mensagem da janela de progresso da tarefa em andamento. */
public class TaskStatus
{
	static JLabel label;

	public static void setMessage( String message )
	{
		final JLabel l=label;
		if( l!=null )
		{
			SwingUtilities.invokeLater( () ->
			{
				l.setText( message );
				SwingUtilities.getWindowAncestor( l ).pack();
			} );
		}
	}
}
