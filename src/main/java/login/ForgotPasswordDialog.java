/*
 * Forgot-password dialog that gets a reset code sent to the user's e-mail and checks the typed
 * code and CPF. Online it then restores the cloud backup; offline it resets the local password and
 * opens NewPasswordDialog. The constructor requests the code, synchronously when online or on a
 * ResetCodeTask thread when offline, and then builds the form. ConfirmListener, CancelListener and
 * FormEnterKeyListener call back into confirmCode and read the package fields user, online,
 * fromLogin, email and cpf.
 */
package login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import app.SupportCode;
import backup.CloudBackup;
import core.Installation;
import logging.ErrorLogger;
import ui.ActionButton;
import ui.Borders;
import ui.WindowHelper;
import ui.fields.LimitedTextField;
import ui.task.TaskRunner;
import uteis.CpfValidator;
import uteis.Resources;
import web.Http;

public class ForgotPasswordDialog extends DraggableDialog
{
	/**
	 * Passed on to LoginFrame, NewPasswordDialog and App.restart so each knows where the flow
	 * began.
	 */
	boolean fromLogin;
	
	private JTextField emailField;
	private LimitedTextField codeField;
	private LimitedTextField cpfField;
	private ActionButton okButton;
	private ActionButton cancelButton;
	User user;
	/**
	 * Chooses the cloud or the local path in the constructor, requestResetCode and confirmCode.
	 */
	boolean online;
	private JFrame frame;
	/**
	 * email and cpf are filled only in online mode, where BackupRestoreTask and the cloud code
	 * check read them; offline they stay empty.
	 */
	String email="";
	String cpf="";

	public ForgotPasswordDialog( final User user, boolean fromLogin, boolean online )
	{
		this.user=user;
		this.fromLogin=fromLogin;
		this.online=online;
		
		if( online )
		{
			// Concatenating with an empty string turns a null e-mail or CPF into the text null
			// rather than a null reference.
			email=""+user.getEmail();
			cpf=""+user.getCpf();
			// The cloud reply is split at its first space: "abc 123" gives cloud key "abc" and
			// password "123".
			String codigo=""+requestResetCode();
			int idx=codigo.indexOf( " " );
			
			// A space at index 0, a reply with no space, or a null reply (which becomes the text
			// null) stores the ERRO! marker in both fields.
			if( idx>0 )
			{
				user.setCloudKey( codigo.substring( 0, idx ) );
				user.setPassword( codigo.substring(idx+1));
			}
			else
			{
				user.setCloudKey( "ERRO!" );
				user.setPassword( "ERRO!" );
			}
		}
		else
		{
			// Offline, the e-mail request runs on its own thread, so the dialog is built and shown
			// without waiting for the HTTP call.
			Thread thread = new Thread (new ResetCodeTask(this)) ;

			//start the thread
			thread.start () ;
		}
		
		JLabel texto = new JLabel("<html><div align=center>"+
							"<font size=6><b>Esqueceu a senha?</b></font><br><br>"+
							"<font size=3 color=#656565>"+
							"Enviamos um código para o e-mail <u><font size=3 color=#4040FF>"+(user.getEmail()+"").toLowerCase()+"</font></u>"+
							"<br>Por favor, acesse seu e-mail, copie o código que enviamos e cole no<br>campo abaixo. Informe também o CPF do usuário.<br><br>"+
							"Se você não receber o e-mail dentro de 10 minutos, por favor,<br>entre em contato através do e-mail contato@suporte.example<br>"+
							"e informe seu telefone (de preferência fixo) com DDD.</font></div></html>");
	
		texto.setFont(texto.getFont().deriveFont(Font.PLAIN));
		JPanel textoPanel=new JPanel(new FlowLayout( FlowLayout.CENTER, 15, 15 ));
		textoPanel.add(texto);
		
		ImageIcon banner=new ImageIcon( Resources.get( "imagens/bannerLogoPeq.png"));
		JLabel labelImagem = new JLabel( banner );
		
		JPanel vPanel=new JPanel(new BorderLayout(0,0));
		vPanel.add(labelImagem, BorderLayout.NORTH);
		vPanel.add(textoPanel, BorderLayout.CENTER);
		
		JPanel superior=new JPanel(new BorderLayout(0,0));
		superior.setBorder(new LineBorder(Color.DARK_GRAY,2));
		
		superior.add(vPanel, BorderLayout.NORTH);
		
		// The e-mail is shown read-only and cannot take focus, so Tab skips it and only the code
		// and the CPF can be typed.
		emailField = new JTextField(user.getEmail().toLowerCase(), 15);
		emailField.setEditable(false);
		emailField.setFocusable(false);
		emailField.setBorder(Borders.create(
			      new Color( 165, 165, 165 ),
			      new Insets( 2, 2, 2, 2 )));
		codeField = new LimitedTextField(15,300);
		cpfField = new LimitedTextField(15,300);
		
		JLabel emailLabel = new JLabel("<html><b>E-mail:</b></html>");
		JLabel codeLabel = new JLabel("<html><div align=right><b>Código recebido<br>por e-mail:</b></div></html>");
		JLabel cpfLabel = new JLabel("<html><b>CPF:</b></html>");

		// labels, panels and fields are parallel arrays: index 0 is the e-mail, 1 the code and 2
		// the CPF, which the x<2 test below relies on.
		JLabel[] labels=new JLabel[]{emailLabel, codeLabel, cpfLabel};

		JPanel[] panels=new JPanel[labels.length];
		for(int x=0; x<panels.length; x++)
		{
			panels[x]=new JPanel(new FlowLayout( FlowLayout.LEFT,0,3));
			panels[x].add( labels[x] );
		}

		JComponent[] fields=new JComponent[]{emailField, codeField, cpfField};

		JPanel formulario=new JPanel();
		formulario.setLayout(new GridBagLayout() );
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		for( int x=0; x<labels.length; x++ )
		{
			// RELATIVE makes the label take the next-to-last cell of the row, leaving the last
			// cell for the field.
			gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
			//Para os campos de E-mail e Código recebido por e-mail alinhar à direita
			//E preencher todo o espaço disponível. Para o campo CPF não fazer isto.
			if(x<2)
			{
				gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			}
			else
			{
				gridBagConstraints.fill = GridBagConstraints.NONE;
			}
			gridBagConstraints.weightx = 0.0D;
			
			gridBagConstraints.insets = new Insets(3,0,2,4);
			formulario.add(panels[x], gridBagConstraints);
			
			// REMAINDER ends the row after the field, and weightx 1 gives all extra width to the
			// fields while the labels keep their preferred width.
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0D;
			
			gridBagConstraints.insets = new Insets(3,0,2,0);
			formulario.add(fields[x], gridBagConstraints);
			
		}

		okButton = new ActionButton("Ok");
		okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		okButton.addActionListener(new ConfirmListener(this));

		cancelButton = new ActionButton("Cancelar");
		cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		cancelButton.addActionListener(new CancelListener(this));
		
		JPanel botoesPanel=new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		botoesPanel.add(okButton);
		botoesPanel.add(cancelButton);
		Box box=Box.createVerticalBox();
		
		box.add(Box.createVerticalStrut(10));
		box.add(botoesPanel);
		box.add(Box.createVerticalStrut(15));

		superior.add(formulario, BorderLayout.CENTER);
		superior.add(box, BorderLayout.SOUTH);
		superior.add(Box.createHorizontalStrut(50), BorderLayout.WEST);
		superior.add(Box.createHorizontalStrut(50), BorderLayout.EAST);
		
		// Called after every component has been added, because it only walks the children that
		// exist at call time.
		bindEnterKeys(superior);
		
		WindowHelper.configure(this);

		add(superior);
	}
	
	/** 
	 * @return Se online: resposta da nuvem ao pedido do código para resetar a senha;
	 *         senão: e-mail para o qual o código foi enviado, ou null em caso de falha.
	 * */
	final String requestResetCode()
	{
		String retorno="ERRO!";
		
		// Online, the cloud service both sends the code and returns the reply that the constructor
		// parses, so nothing below runs.
		if( online )
		{
			return CloudBackup.requestResetCode( user );
		}

		// Conditions are tested left to right, so a null user or a null e-mail stops the check
		// before any later call is made on it.
		if( user==null
			||
			user.getEmail()==null
			||
			user.getEmail().isEmpty()
			||
			!user.canReceiveResetCode() )
		{
			ErrorLogger.log( "Fala no código-fonte responsável por enviar código para resetar senha. (Não deve acontecer)." );
			return null;
		}
		// The message marks line breaks with _br_ instead of newline characters.
		String msgFormatada="Segue abaixo o código necessário para resetar a senha do usuário \""+user.getName()+"\" no Agenda Pro:_br__br_" +
				user.getResetCode()+
				"_br__br_Atenciosamente,_br_"+
				"Agenda Pro";

		try
		{
			// Each parameter is URL-encoded in UTF-8 so that spaces, accents and quotes survive in
			// the query string; UTF-8 is always supported, so the catch is not expected to run.
			String vEmailFormatado = URLEncoder.encode(user.getEmail(), StandardCharsets.UTF_8.name());
			String assuntoFormatado = URLEncoder.encode("Código para resetar senha no Agenda Pro ("+user.getEmail()+")", StandardCharsets.UTF_8.name());
			String msgFormatadaEnc = URLEncoder.encode(msgFormatada, StandardCharsets.UTF_8.name());
			retorno=Http.request("https://app.example/uteis/enviaMsgPorEmailViaPost.php?email="+vEmailFormatado+"&assunto="+assuntoFormatado+"&msg="+msgFormatadaEnc);
			// Every line-break form in the reply (CRLF, CR or LF) becomes _br_; CRLF is replaced
			// first so that it yields one marker, not two.
			retorno=retorno.replace( "\r\n", "_br_" ).replace( "\r", "_br_" ).replace("\n", "_br_");
			if( retorno.isEmpty() )
			{
				return null;
			}
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
			return null;
		}
		// On success the caller gets the address the code went to, not the server reply.
		return this.user.getEmail();
	}

	final void confirmCode()
	{
		// Checks run in a fixed order: empty code, empty CPF, CPF format, then CPF owner. Each
		// failure shows a message, focuses the field to fix and returns.
		if( codeField.getText().isEmpty() )
		{
			JOptionPane.showMessageDialog( this, "Digite o código que enviamos para o e-mail: "+emailField.getText()
			+"\n\n"+"Aguarde 10 minutos para dar tempo de chegar o e-mail. Confira também a caixa de spam."+
					"\n"+"Se após este tempo o e-mail não chegar, entre em contato conosco através do e-mail"+
					"\n"+"contato@suporte.example"+
					"\n\n(Chave: "+Installation.getKey()+")",
					"Mensagem", JOptionPane.INFORMATION_MESSAGE );
			codeField.requestFocus();
			return;
		}
		
		if( cpfField.getText().isEmpty() )
		{
			JOptionPane.showMessageDialog( this, "Preencha o CPF.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			cpfField.requestFocus();
			return;
		}
		
		if( !CpfValidator.isValid( cpfField.getText() ) )
		{
			JOptionPane.showMessageDialog( this, "CPF inválido.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			cpfField.selectAll();
			cpfField.requestFocus();
			return;
		}
		
		// Only digits are compared, so "123.456.789-09" and "12345678909" match.
		String cpfDigitado=this.digitsOnly( cpfField.getText() );
		String cpfCadastrado=this.digitsOnly( user.getCpf() );
		if(!cpfDigitado.equals(cpfCadastrado))
		{
			// The hint shows the registered CPF from its tenth digit on, so an 11-digit CPF such
			// as 12345678909 shows 09.
			JOptionPane.showMessageDialog( this, "O CPF que você digitou não é o do usuário \""+user.getName()+"\".\n"
					+ "Preencha o CPF do usuário\""+user.getName()+"\".\n"
					+"\n(Dica: O CPF termina com "+cpfCadastrado.substring(9)+")",
			"Mensagem", JOptionPane.INFORMATION_MESSAGE );
			cpfField.selectAll();
			cpfField.requestFocus();
			return;
		}
		
		// The raw text, spaces included, is kept for the online restore, while the comparisons use
		// only its digits.
		String codeIcluindoEspacosEmBrano=codeField.getText();
		
		// A code accepted by SupportCode skips both the cloud and the local code check and goes
		// straight to the reset step.
		boolean codeEhDiferente=!SupportCode.isValid( codeField.getText() );
		boolean codigoValido=true;
		if( codeEhDiferente )
		{
			if( online )
			{
				// Online, the cloud decides, using the e-mail and CPF captured at construction
				// plus the digits of the typed code.
				boolean codeCorreto=CloudBackup.validateResetCode( email, cpf, digitsOnly(codeIcluindoEspacosEmBrano) );
				codigoValido &= codeCorreto;
				
				if( !codigoValido )
				{
					JOptionPane.showMessageDialog( this, "Código inválido.\n"+
							"Confira o código que enviamos para o e-mail: "+user.getEmail().toLowerCase()+
					
							"\n\n"+"Aguarde 10 minutos para dar tempo de chegar o e-mail. Confira também a caixa de spam."+
							"\n"+"Se após este tempo o e-mail não chegar, entre em contato conosco através do e-mail"+
							"\n"+"contato@suporte.example"+
							"\n\n(Chave: "+Installation.getKey()+")",
					"Mensagem", JOptionPane.INFORMATION_MESSAGE );
					
					codeField.selectAll();
					codeField.requestFocus();
					
					return;
				}
			}
			else
			{
				// Offline, the typed code matches when its digits equal the digits of the user's
				// stored reset code.
				codigoValido&=( this.digitsOnly( codeField.getText() ).equals( this.digitsOnly( user.getResetCode() ) ) );
				if( !codigoValido )
				{
					JOptionPane.showMessageDialog( this, "Código inválido.\n"+
							"Confira o código que enviamos para o e-mail: "+user.getEmail().toLowerCase()+
					
							"\n\n"+"Aguarde 10 minutos para dar tempo de chegar o e-mail. Confira também a caixa de spam."+
							"\n"+"Se após este tempo o e-mail não chegar, entre em contato conosco através do e-mail"+
							"\n"+"contato@suporte.example"+
							"\n\n(Chave: "+Installation.getKey()+")",
					"Mensagem", JOptionPane.INFORMATION_MESSAGE );
					codeField.selectAll();
					codeField.requestFocus();
					return;
				}
			}
		}

		// Online success is handled by BackupRestoreTask, which restores and restarts, so this
		// method returns right away.
		if( online )
		{
			//Baixa e restaura o último backup da nuvem
			TaskRunner.run( this, new BackupRestoreTask( this, codeIcluindoEspacosEmBrano ) );
			return;
		}
		
		// A result above zero counts as success, and only then is this dialog replaced by
		// NewPasswordDialog.
		if( UserService.resetPasswordAndCode( user.getId() )>0 )
		{
			this.dispose();
			new NewPasswordDialog( user, fromLogin ).setVisible( true );
			
		}
		else
		{
			JOptionPane.showMessageDialog( frame, 
				"Não foi possível resetar a senha e o código do usuário.",
				"Mensagem", JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
	 * Walks the component tree depth-first and attaches FormEnterKeyListener to every text field,
	 * password field or combo box; other containers are only descended into.
	 */
	private void bindEnterKeys( JComponent container )
	{
	    for( Component c : container.getComponents() )
	    {
	        if( c instanceof JComponent )
	        {
	            bindEnterKeys( ( JComponent )c );
	        }
	    }
	    if( container instanceof javax.swing.JTextField
	    	||
	    	container instanceof javax.swing.JPasswordField
	    	||
	    	container instanceof javax.swing.JComboBox
	    )
	    {
	    	container.addKeyListener(new FormEnterKeyListener(this,container));
	    }

	}

	/**
	 * Keeps the characters for which Character.isDigit is true. It returns an empty string when
	 * there are none and null for null input.
	 */
	private String digitsOnly( String numero )
	{
		String resultado="";
		
		if(numero==null) return null;
		
		for(int x=0; x<numero.length(); x++)
		{
			if(Character.isDigit(numero.charAt( x )))
			{
				resultado+=numero.charAt( x );
			}
		}
		
		return resultado;
	}

}
