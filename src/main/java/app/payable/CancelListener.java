/*
 * Cancels the settlement dialog by clearing its result to null, so show() returns null, and then
 * closing it.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final PaySettlementDialog owner;
	
	CancelListener(PaySettlementDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
			owner.result = null;
			owner.close();
	}
	
}
