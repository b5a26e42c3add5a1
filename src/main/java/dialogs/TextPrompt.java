package dialogs;

import javax.swing.JOptionPane;

import main.App;

/** Pede o nome de um novo fornecedor. */
public class TextPrompt
{
	private final String initial;

	public TextPrompt( String initial )
	{
		this.initial=initial;
	}

	/** @return o texto digitado, ou null se cancelado. */
	public String showDialog()
	{
		String text=JOptionPane.showInputDialog( App.mainFrame, "Nome do novo fornecedor:", initial );
		return text==null ? null : text.trim();
	}
}
