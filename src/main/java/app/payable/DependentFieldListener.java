package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DependentFieldListener implements ItemListener {

	final PaymentForm listener;
	
	DependentFieldListener(PaymentForm listener) {
		this.listener = listener;
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.DESELECTED) {
			// Before the form has a payable there is nothing to recalculate.
			if (listener.payable == null)
				return;
			listener.recalculate();
		}
	}
	
}
