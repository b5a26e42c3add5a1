package login;

import javax.swing.JComboBox;

/** Os logins dos usuários locais; aceita também um e-mail digitado. */
class LoginSelector extends JComboBox
{
	LoginSelector()
	{
		super( UserService.listLogins() );
		setEditable( true );
	}

	String getSelectedLogin()
	{
		return String.valueOf( getEditor().getItem() ).trim();
	}
}
