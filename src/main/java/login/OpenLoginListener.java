/*
 * Closes the new-password dialog and opens a fresh login frame, carrying over the dialog's
 * fromLogin flag.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLoginListener implements ActionListener
{
	final NewPasswordDialog owner_;
	
	OpenLoginListener( NewPasswordDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.dispose();
		new LoginFrame( owner_.fromLogin ).setVisible( true );
	}
}
