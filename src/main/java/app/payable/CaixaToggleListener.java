/*
 * Shows the caixa panel only while the drawer combo is on index 1, then re-packs and re-centres
 * the dialog so its size follows the panel's visibility.
 */
package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import main.App;

class CaixaToggleListener implements ItemListener {

	final PaySettlementDialog owner;
	
	CaixaToggleListener(PaySettlementDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent event) {
		// Each change also fires a DESELECTED event for the old item, and returning here keeps the
		// work to once per change.
		if (event.getStateChange() == ItemEvent.DESELECTED)
			return;
		if (owner.usedDrawerCombo.getSelectedIndex() == 1) {
			owner.caixaPanel.setVisible(true);
			owner.dialog.pack();
			owner.dialog.setLocationRelativeTo(App.mainFrame);
		} else {
			owner.caixaPanel.setVisible(false);
			owner.dialog.pack();
			owner.dialog.setLocationRelativeTo(App.mainFrame);
		}
	}
	
}
