package ui;

import javax.swing.JComboBox;

/** Caixa de seleção de textos fixos. */
public class ComboBoxVini extends JComboBox<String>
{
	public ComboBoxVini( String[] items )
	{
		super( items );
	}
}
