package panels;

import javax.swing.JPanel;

/** Aba da janela principal que recarrega os seus dados. */
public abstract class PayableTab extends JPanel
{
	public abstract void refresh();
}
