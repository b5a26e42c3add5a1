/*
 * Forwards every item-state change, whether selection or deselection, to the login frame's
 * onSelectionChanged.
 */
package login;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener 
{
	final LoginFrame owner_;
	
	ItemChangeListener( LoginFrame owner )
	{
		owner_=owner;
	}
	
	@Override
	public void itemStateChanged( ItemEvent evt ) 
	{
		owner_.onSelectionChanged();
	}
}
