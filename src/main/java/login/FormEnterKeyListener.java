/*
 * Enter-key handler for the forgot-password form. In a text or password field, Enter runs
 * confirmCode just as the Ok button does; in any other component, such as a combo box, it moves
 * focus to the next component.
 */
package login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class FormEnterKeyListener extends KeyAdapter
{
	final ForgotPasswordDialog dialog;
	final JComponent component;
	
	FormEnterKeyListener( ForgotPasswordDialog dialog, JComponent component )
	{
		this.dialog=dialog;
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
				dialog.confirmCode();
			}
			else
			{
				component.transferFocus();
			}
		}
	}
}
