/*
 * Enter-key handler for the new-password dialog. Enter in a text or password field calls submit,
 * the same action as the dialog's submit button; in other components it moves focus to the next
 * one.
 */
package login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LoginEnterKeyListener extends KeyAdapter
{
	final NewPasswordDialog owner_;
	final JComponent component;
	
	LoginEnterKeyListener( NewPasswordDialog owner, JComponent component )
	{
		owner_=owner;
		this.component=component;
	}
	
	@Override
	public void keyPressed( KeyEvent e )
	{
		if( e.getKeyCode()==KeyEvent.VK_ENTER )
		{
			if(
				component instanceof JTextField
				||
				component instanceof JPasswordField
			)
			{
				owner_.submit();
			}
			else
			{
				component.transferFocus();
			}
		}
	}
}
