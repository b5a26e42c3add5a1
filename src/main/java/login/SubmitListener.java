/*
 * Submit button handler that delegates to the new-password dialog's submit, the same method the
 * Enter key calls.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener
{
	final NewPasswordDialog owner_;
	
	SubmitListener( NewPasswordDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.submit();
	}
}
