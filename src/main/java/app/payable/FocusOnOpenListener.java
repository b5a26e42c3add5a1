/*
 * When the settlement dialog first opens, moves keyboard focus into the date field's editor so a
 * date can be typed at once.
 */
package app.payable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusOnOpenListener extends WindowAdapter {

	final PaySettlementDialog owner;
	
	FocusOnOpenListener(PaySettlementDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void windowOpened(WindowEvent event) {
		owner.dataField.getEditor().requestFocus();
	}
	
}
