/*
 * Part of the subscription stand-in (see Plan): tells the user that the action needs the Premium plan.
 */
package plan;

import ui.Messages;

public class PremiumRequiredDialog
{
	final String action;

	public PremiumRequiredDialog( String action )
	{
		this.action=action;
	}

	public void display()
	{
		Messages.show( "Esta função requer o plano Premium"+( action!=null ? ":\n"+action : "." ) );
	}
}
