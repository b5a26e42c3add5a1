/*
 * Modal dialog owned by a frame and showing the program's window icon.
 */
package ui;

import java.awt.Frame;

import javax.swing.JDialog;

/** Janela modal do programa. */
public class Dialog extends JDialog
{
	public Dialog( Frame owner, String title )
	{
		super( owner, title, true );
		WindowHelper.configure( this );
	}
}
