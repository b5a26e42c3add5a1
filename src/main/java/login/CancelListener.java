/*
 * Cancel button handler for the forgot-password dialog: it closes the dialog and reopens the login
 * frame, passing the user back only when the dialog was in online mode.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	final ForgotPasswordDialog owner_;
	
	CancelListener( ForgotPasswordDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.dispose();
		if( owner_.online )								//Volta para o login online
		{
			new LoginFrame( owner_.fromLogin, owner_.user ).setVisible( true );
		}
		else											//Volta para o login local
		{
			new LoginFrame( owner_.fromLogin ).setVisible( true );
		}
	}
}
