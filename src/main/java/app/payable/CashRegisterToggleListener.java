/*
 * Shows the cash register panel only while payment source index 1 is selected and hides it for any
 * other index, then repacks and repositions the dialog to fit.
 */
package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CashRegisterToggleListener implements ItemListener
{
    final PayableForm form;

    CashRegisterToggleListener(PayableForm f)
    {
        form = f;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // A selection change fires a deselect and a select event, so the deselect is skipped and
        // the layout updates once per change.
        if(e.getStateChange()==ItemEvent.DESELECTED)
        {
            return;
        }

        if(form.paymentSourceCombo.getSelectedIndex()==1)
        {
            form.cashRegisterPanel.setVisible(true);
            form.dialog.pack();
            form.adjustPosition(form.dialog);
        }
        else
        {
            form.cashRegisterPanel.setVisible(false);
            form.dialog.pack();
            form.adjustPosition(form.dialog);
        }
    }
}
