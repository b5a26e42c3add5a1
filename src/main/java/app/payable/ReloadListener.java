/*
 * Action handler that refreshes the owning form, whatever action triggered it.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

	final OwnerForm form;
	
	ReloadListener(OwnerForm form) {
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		form.refresh();
	}
	
}
