package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {

	final OwnerForm listener;
	
	ReloadListener(OwnerForm listener) {
		this.listener = listener;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Reloads the owner form, the same effect as SearchListener.
		listener.refresh();
	}
	
}
