/*
 * Routes the button action to the login frame's onPrimaryAction without inspecting the event.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener
{
	final LoginFrame owner_;
	
	PrimaryActionListener( LoginFrame owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.onPrimaryAction();
	}
}
