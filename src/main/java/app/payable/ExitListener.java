package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

	final OwnerForm listener;
	
	ExitListener(OwnerForm listener) {
		this.listener = listener;		
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Leaves closing entirely to the owner form's exit method.
		listener.exit();
	}
	
}
