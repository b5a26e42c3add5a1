/*
 * Login window with two modes. With user null it lists local logins in a LoginSelector and checks
 * the typed password against the usuarios table; with a cloud account it shows that account's
 * e-mail and, on the right password, runs LoginBackupTask. Enter in the password field and the
 * "Entrar" button both lead to onPrimaryAction, and "Sair" leads to onSecondaryAction.
 */
package login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import backup.CloudBackup;
import main.App;
import ui.ActionButton;
import ui.WindowHelper;
import ui.task.TaskRunner;
import usage.UsageStats;
import uteis.Resources;

/**
 * Janela de login.
 */
public class LoginFrame extends JFrame
{
	final boolean fromLogin;
	final User user;
	/**
	 * Set only in local mode and null for an online login, where ForgotPasswordListener uses
	 * presetUser instead and never reads it.
	 */
	LoginSelector loginSelector;
	private final JPasswordField passwordField=new JPasswordField( 15 );

	/** @param fromLogin true quando aberta no início do programa: sair encerra o programa. */
	public LoginFrame( boolean fromLogin )
	{
		this( fromLogin, null );
	}

	/** Login online com a conta da nuvem user: a senha da conta restaura o último backup. */
	public LoginFrame( boolean fromLogin, User user )
	{
		super( user==null ? "Login" : "Login online" );
		this.fromLogin=fromLogin;
		this.user=user;

		JPanel form=new JPanel( new GridLayout( 2, 2, 5, 5 ) );
		form.add( new JLabel( user==null ? "Usuário:" : "E-mail:", SwingConstants.RIGHT ) );
		if( user==null )
		{
			loginSelector=new LoginSelector();
			loginSelector.addItemListener( new ItemChangeListener( this ) );
			form.add( loginSelector );
		}
		else
		{
			form.add( new JLabel( user.getEmail() ) );
		}
		form.add( new JLabel( "Senha:", SwingConstants.RIGHT ) );
		form.add( passwordField );
		passwordField.addActionListener( new PrimaryActionListener( this ) );

		ActionButton enter=new ActionButton( "Entrar" );
		enter.addActionListener( new PrimaryActionListener( this ) );
		ActionButton leave=new ActionButton( "Sair" );
		leave.addActionListener( new SecondaryActionListener( this ) );
		JPanel buttons=new JPanel( new FlowLayout( FlowLayout.CENTER, 10, 0 ) );
		buttons.add( enter );
		buttons.add( leave );
		JButton forgot=new JButton( "<html><u>Esqueci a senha</u></html>" );
		forgot.setBorderPainted( false );
		forgot.setContentAreaFilled( false );
		forgot.setForeground( Color.BLUE );
		forgot.addActionListener( new ForgotPasswordListener( this, user ) );
		buttons.add( forgot );

		JPanel content=new JPanel( new BorderLayout( 0, 15 ) );
		content.setBorder( BorderFactory.createEmptyBorder( 0, 0, 15, 0 ) );
		content.add( new JLabel( new ImageIcon( Resources.get( "imagens/bannerLogoPeq.png" ) ) ), BorderLayout.NORTH );
		JPanel center=new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		center.add( form );
		content.add( center, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		add( content );

		WindowHelper.configure( this );
		// Closing with the window button only disposes the frame, without the shutdown that "Sair"
		// runs when fromLogin is true.
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		pack();
		setLocationRelativeTo( null );
	}

	void onSelectionChanged()
	{
		// Choosing another login clears any password typed for the previous one.
		passwordField.setText( "" );
		passwordField.requestFocus();
	}

	void onPrimaryAction()
	{
		String password=new String( passwordField.getPassword() );
		if( this.user!=null )
		{
			// Online mode checks only the password of the account given to the constructor.
			if( !this.user.getPassword().equals( password ) )
			{
				JOptionPane.showMessageDialog( this, "Senha incorreta.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
				return;
			}
			TaskRunner.run( this, new LoginBackupTask( this ) );
			return;
		}
		User user=UserService.findByLogin( loginSelector.getSelectedLogin() );
		// The cloud is asked only when no local user has this login, so a local login takes
		// precedence; a match reopens the window in online mode for that account.
		User account=user==null ? CloudBackup.findAccount( loginSelector.getSelectedLogin() ) : null;
		if( account!=null )
		{
			dispose();
			new LoginFrame( fromLogin, account ).setVisible( true );
			return;
		}
		if( user==null )
		{
			JOptionPane.showMessageDialog( this, "Selecione um login válido.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		// A blank stored password, as left by resetPasswordAndCode, sends the user to choose a new
		// one without looking at the typed text.
		if( user.getPassword()==null || user.getPassword().isEmpty() )
		{
			dispose();
			new NewPasswordDialog( user, fromLogin ).setVisible( true );
			return;
		}
		if( !user.getPassword().equals( password ) )
		{
			JOptionPane.showMessageDialog( this, "Senha incorreta.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			passwordField.selectAll();
			passwordField.requestFocus();
			return;
		}
		// The user is stored as logged in before the main window opens, so hasPermission answers
		// for this user from then on.
		UserService.setLoggedIn( user );
		UsageStats.record();
		dispose();
		App.openMainWindow();
	}

	void onSecondaryAction()
	{
		// When the window was opened at program start, leaving shuts down through ShutdownTask;
		// otherwise the window just closes.
		if( fromLogin )
		{
			TaskRunner.run( this, new ShutdownTask( this ) );
		}
		else
		{
			dispose();
		}
	}
}
