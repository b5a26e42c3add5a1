/*
 * Recalculates the payment form on each selection and ignores deselection; unlike
 * DependentFieldListener it does not check for a loaded payable.
 */
package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PaymentFieldListener implements ItemListener {

	final PaymentForm form;
	
	PaymentFieldListener(PaymentForm form) {
		this.form = form;
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED)
			return;
		form.recalculate();
	}
	
}
