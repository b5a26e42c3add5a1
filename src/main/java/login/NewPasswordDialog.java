/*
 * Lets a user whose stored password is blank choose a new one. submit checks the two fields, saves
 * through UserService.savePassword, then reopens LoginFrame with the same fromLogin so the user
 * logs in with the new password. As a DraggableDialog it has no border and is packed and centered
 * when shown.
 */
package login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import ui.ActionButton;
import ui.WindowHelper;

/**
 * Cadastro da nova senha de um usuário (senha em branco ou resetada).
 */
public class NewPasswordDialog extends DraggableDialog
{
	final User user;
	/**
	 * Passed on to the LoginFrame reopened after saving, so leaving that frame still behaves as it
	 * does at program start.
	 */
	final boolean fromLogin;
	private final JPasswordField passwordField=new JPasswordField( 15 );
	private final JPasswordField confirmField=new JPasswordField( 15 );

	public NewPasswordDialog( User user, boolean fromLogin )
	{
		this.user=user;
		this.fromLogin=fromLogin;

		JLabel title=new JLabel( "<html><div align=center><font size=5><b>Nova senha</b></font><br>Usuário: "+user.getName()+"</div></html>", SwingConstants.CENTER );

		JPanel form=new JPanel( new GridLayout( 2, 2, 5, 5 ) );
		form.add( new JLabel( "Nova senha:", SwingConstants.RIGHT ) );
		form.add( passwordField );
		form.add( new JLabel( "Repita a senha:", SwingConstants.RIGHT ) );
		form.add( confirmField );
		passwordField.addKeyListener( new LoginEnterKeyListener( this, passwordField ) );
		confirmField.addKeyListener( new LoginEnterKeyListener( this, confirmField ) );

		ActionButton save=new ActionButton( "Salvar" );
		save.addActionListener( new SubmitListener( this ) );
		ActionButton back=new ActionButton( "Voltar" );
		back.addActionListener( new OpenLoginListener( this ) );
		JPanel buttons=new JPanel( new FlowLayout( FlowLayout.CENTER, 10, 0 ) );
		buttons.add( save );
		buttons.add( back );

		JPanel content=new JPanel( new BorderLayout( 0, 15 ) );
		content.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.DARK_GRAY, 2 ), BorderFactory.createEmptyBorder( 15, 30, 15, 30 ) ) );
		content.add( title, BorderLayout.NORTH );
		content.add( form, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		WindowHelper.configure( this );
		add( content );
	}

	final void submit()
	{
		String password=new String( passwordField.getPassword() );
		// An empty password is refused; stored blank, it would send the user back to this dialog
		// on the next login.
		if( password.isEmpty() )
		{
			JOptionPane.showMessageDialog( this, "Digite a nova senha.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			passwordField.requestFocus();
			return;
		}
		if( !password.equals( new String( confirmField.getPassword() ) ) )
		{
			JOptionPane.showMessageDialog( this, "As senhas digitadas não são iguais.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			// Only the confirmation field is cleared, keeping the first entry.
			confirmField.setText( "" );
			confirmField.requestFocus();
			return;
		}
		// savePassword returns -1 on a database error and 0 when no row has this id; both count as
		// failure.
		if( UserService.savePassword( user.getId(), password )<=0 )
		{
			JOptionPane.showMessageDialog( this, "Não foi possível salvar a nova senha.", "Mensagem", JOptionPane.ERROR_MESSAGE );
			return;
		}
		dispose();
		new LoginFrame( fromLogin ).setVisible( true );
	}
}
