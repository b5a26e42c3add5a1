/*
 * Shows a bold blue question mark that reveals the given hint as a tooltip on hover, padded by gap
 * pixels on its left and right.
 */
package ui;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** Um "?" que mostra a dica ao passar o mouse. */
public class HintLabel extends JLabel
{
	public HintLabel( int gap, String hint )
	{
		super( "<html><b>?</b></html>" );
		setForeground( new Color( 40, 90, 200 ) );
		setBorder( BorderFactory.createEmptyBorder( 0, gap, 0, gap ) );
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		setToolTipText( hint );
	}
}
