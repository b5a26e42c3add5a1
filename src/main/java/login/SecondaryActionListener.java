/*
 * Routes the button action to the login frame's onSecondaryAction without inspecting the event.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener
{
	final LoginFrame owner_;
	
	SecondaryActionListener( LoginFrame owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.onSecondaryAction();
	}
}
