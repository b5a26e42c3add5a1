/*
 * Button used across the program's windows, with no focus outline and a hand cursor.
 */
package ui;

import java.awt.Cursor;

import javax.swing.JButton;

/** Botão das janelas do programa. */
public class ActionButton extends JButton
{
	public ActionButton( String text )
	{
		super( text );
		setFocusPainted( false );
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	}
}
