/*
 * Ok button handler that hands the click to the dialog's confirmCode, where all validation and the
 * reset happen.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
	final ForgotPasswordDialog owner_;
	
	ConfirmListener( ForgotPasswordDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner_.confirmCode();
	}
}
