/*
 * Recalculates the payment form when an item is selected, but skips it while the form has no
 * payable loaded; deselection events are ignored.
 */
package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DependentFieldListener implements ItemListener {

	final PaymentForm form;
	
	DependentFieldListener(PaymentForm form) {
		this.form = form;
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.DESELECTED) {
			if (form.payable == null)
				return;
			form.recalculate();
		}
	}
	
}
