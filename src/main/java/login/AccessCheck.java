/*
 * Gates actions by user permission and by subscription plan, and can show a message or a plan
 * dialog when access is denied. Permission checks go to UserService, while plan checks read Plan's
 * flags. checkFullAccess accepts more plans than the two-argument checkAccess.
 */
package login;

import javax.swing.JOptionPane;

import main.App;
import plan.Plan;
import plan.PlanRequiredDialog;
import plan.PremiumRequiredDialog;

public class AccessCheck
{
	public static boolean hasPermission( int numSistema, boolean poeMsgPadrao )
	{
		// Only a denial shows the standard message, and only when poeMsgPadrao is set.
		boolean pode=UserService.hasPermission( numSistema );
		if( poeMsgPadrao && !pode )
		{
			showNoPermission( numSistema );
		}
		return pode;
	}
	
	public static void showNoPermission( int numSistema )
	{
		UserInfo sistema=UserService.getSystemInfo( numSistema );
		JOptionPane.showMessageDialog( App.mainFrame, "Usuário sem permissão:\n"+UserService.getModuleName( sistema.getModule() )+"  :  "+sistema.getDescription(), "Mensagem", JOptionPane.INFORMATION_MESSAGE );
	}

	public static boolean checkAccess( boolean showDialog, String acao )
	{
		boolean podeExecutar=false;
		
		// True only for premium or enterprise, so basic and trial plans fall into the denied
		// branch.
		boolean naoPodeEditarEFiltrar=Plan.isPremium() || Plan.isEnterprise();
		if( !naoPodeEditarEFiltrar )
		{
			podeExecutar=false;
			if( showDialog )
			{
				(new PremiumRequiredDialog(acao)).display();
			}
		}
		else
		{
			podeExecutar=true;
		}
		return podeExecutar;
	}

	public static boolean checkAccess( boolean showDialog )
	{
		// Delegates to the broader check with no action text, so basic and trial plans also pass
		// here.
		return checkFullAccess(showDialog, null);
	}

	public static boolean checkFullAccess( boolean showDialog, String acao )
	{
		boolean podeExecutar=false;

		boolean naoPodeEditarEFiltrar=Plan.isPremium() || Plan.isBasic() || Plan.isEnterprise();
		
		if( !naoPodeEditarEFiltrar )
		{
			// Trial is considered only when none of the paid plans matched.
			naoPodeEditarEFiltrar|=Plan.isTrial();
		}
		if( !naoPodeEditarEFiltrar )
		{
			podeExecutar=false;
			if( showDialog )
			{
				(new PlanRequiredDialog(acao)).display();
			}
		}
		else
		{
			podeExecutar=true;
		}
		return podeExecutar;
	}
}
