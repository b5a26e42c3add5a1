package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PaymentFieldListener implements ItemListener {

	final PaymentForm listener;
	
	PaymentFieldListener(PaymentForm listener) {
		this.listener = listener;
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Skips deselect events so each selection change triggers only one recalculation.
		if (event.getStateChange() == ItemEvent.DESELECTED)
			return;
		listener.recalculate();
	}
	
}
