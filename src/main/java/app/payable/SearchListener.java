/*
 * Runs a search by refreshing the owning form, the same call the reload action makes.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {

	final OwnerForm form;
	
	SearchListener(OwnerForm form) {
		this.form = form;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		form.refresh();
	}
	
}
