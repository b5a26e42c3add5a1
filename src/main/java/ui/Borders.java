package ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Borders
{
	/** Linha da cor dada com a margem interna dada. */
	public static Border create( Color color, Insets insets )
	{
		return BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( color ), BorderFactory.createEmptyBorder( insets.top, insets.left, insets.bottom, insets.right ) );
	}
}
