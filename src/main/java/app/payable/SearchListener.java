package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {

	final OwnerForm listener;
	
	SearchListener(OwnerForm listener) {
		this.listener = listener;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Reloads the owner form, the same effect as ReloadListener.
		listener.refresh();
	}
	
}
