/*
 * Action handler that only asks the owning form to exit, whatever the event.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

	final OwnerForm form;
	
	ExitListener(OwnerForm form) {
		this.form = form;		
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		form.exit();
	}
	
}
