package ui.lookup;

import java.util.Vector;

import javax.swing.JComboBox;

/** Seletor de caixa com os itens do provedor. */
public class CaixaSelector extends JComboBox<LookupItem>
{
	public CaixaSelector( LookupProvider provider )
	{
		Vector items=provider.loadItems();
		for( int i=0; items!=null && i<items.size(); i++ )
		{
			addItem( (LookupItem)items.get( i ) );
		}
	}

	public void select( int id )
	{
		for( int i=0; i<getItemCount(); i++ )
		{
			if( getItemAt( i ).getId()==id )
			{
				setSelectedIndex( i );
			}
		}
	}

	/** @return o item escolhido, ou null. */
	public LookupItem getSelected()
	{
		return (LookupItem)getSelectedItem();
	}
}
