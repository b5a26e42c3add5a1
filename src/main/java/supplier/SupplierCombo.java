package supplier;

import java.util.Vector;

import javax.swing.JComboBox;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;

/** Os nomes dos fornecedores, com um item em branco (nenhum) no início. */
public class SupplierCombo extends JComboBox<String>
{
	private final Vector ids=new Vector();

	public SupplierCombo()
	{
		reload();
	}

	public void reload()
	{
		removeAllItems();
		ids.clear();
		addItem( "" );
		ids.add( 0 );
		String SQL="select id, nome from fornecedores order by nome";
		try
		{
			ResultRowReader r=Database.query( SQL, null );
			while( r.next() )
			{
				ids.add( r.readInt( 1 ) );
				addItem( r.readString( 2 ) );
			}
			r.close();
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
		}
	}

	/** @return o id do fornecedor escolhido; 0 para nenhum. */
	public int getSelectedId()
	{
		return getSelectedIndex()>0 ? (Integer)ids.get( getSelectedIndex() ) : 0;
	}

	public void select( int id )
	{
		setSelectedIndex( Math.max( 0, ids.indexOf( id ) ) );
	}
}
