/*
 * Shows a message in an information dialog whose parent is App.mainFrame.
 */
package ui;

import javax.swing.JOptionPane;

import main.App;

public class Messages
{
	public static void show( String message )
	{
		JOptionPane.showMessageDialog( App.mainFrame, message, "Mensagem", JOptionPane.INFORMATION_MESSAGE );
	}
}
