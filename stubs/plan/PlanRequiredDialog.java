/*
 * Part of the subscription stand-in (see Plan): tells the user that the action needs a plan.
 */
package plan;

import ui.Messages;

public class PlanRequiredDialog
{
	final String action;

	public PlanRequiredDialog( String action )
	{
		this.action=action;
	}

	public void display()
	{
		Messages.show( "Esta função requer um plano de assinatura"+( action!=null ? ":\n"+action : "." ) );
	}
}
