/*
 * Forwards an action, such as Enter in the date editor, to the Ok button through doClick, so both
 * paths run the same settle handler.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.ActionButton;

class ClickDelegateListener implements ActionListener {

	final ActionButton ok;
	
	final PaySettlementDialog owner;
	
	ClickDelegateListener(PaySettlementDialog owner, ActionButton ok) {
		this.owner = owner;
		this.ok = ok;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		ok.doClick();
	}
	
}
