/*
 * Handles the "Esqueci a senha" button of LoginFrame and picks the dialog that comes next.
 * presetUser is the cloud account of an online login; when it is null, the user is looked up from
 * the login typed in the frame.
 */
package login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import records.RecordStats;
import usage.UsageStats;
import web.Http;

class ForgotPasswordListener implements ActionListener
{
	final User presetUser;
	final LoginFrame owner;
	
	ForgotPasswordListener( LoginFrame owner, User presetUser )
	{
		this.owner=owner;
		this.presetUser=presetUser;
	}
	
	@Override
	public void actionPerformed( ActionEvent ev )
	{
		User user=( presetUser!=null ? presetUser : UserService.findByLogin( owner.loginSelector.getSelectedLogin() ) );
		if( user==null )
		{
			JOptionPane.showMessageDialog( owner, "Selecione um login válido.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		
		if( presetUser!=null && ( user.getPassword()==null || user.getPassword().isEmpty() ) )
		{
			JOptionPane.showMessageDialog( owner, "Você não precisa de senha para fazer login com este usuário.\n"+
					"Basta deixar o campo \"Senha\" em branco e clicar no botão \"Entrar\".\n\n"+
					"Será pedido para que você cadastre uma nova senha para o usuário.",
					"Mensagem", JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		
		// Only administrators with an e-mail and a CPF may reset their own password; everyone else
		// is told to ask an administrator.
		if( !user.canResetPassword() )
		{
			JOptionPane.showMessageDialog( owner, "Entre em contato com um usuário do sistema que possui\n"+
					"conta do tipo \"Administrador\" e peça para ele resetar\n"+
					"sua senha.\n\n"+
					"Para isto, bastará que ele faça login no sistema,\n"+
					"acesse o menu \"Sistema - Controle de Acesso - Usuários\",\n"+
					"clique 2 vezes no usuário e clique no botão \"Resetar Senha\".",
					"Mensagem", JOptionPane.INFORMATION_MESSAGE );
			return;
		}

		// An online login always gets ForgotPasswordDialog. A local one gets it only when online
		// and the two totals together exceed 100: for example 60 plus 41 is 101, while exactly 100
		// goes straight to NewPasswordDialog.
		if( presetUser!=null || (Http.isOnline() && UsageStats.total() + RecordStats.total() > 100) )
		{
			new ForgotPasswordDialog(user, owner.fromLogin, presetUser!=null).setVisible( true );
		}
		else
		{
			new NewPasswordDialog( user, owner.fromLogin ).setVisible( true );
		}
		owner.dispose();
	}
}
