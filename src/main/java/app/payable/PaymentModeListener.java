/*
 * Adjusts the form's rows when the status combo changes. Index 0 shows the settlement date and
 * payment source rows and hides the schedule row. Any other index hides the settlement date and
 * shows the schedule row. Both branches then repack and reposition the dialog.
 */
package app.payable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PaymentModeListener implements ItemListener
{
    final PayableForm form;

    PaymentModeListener(PayableForm f)
    {
        form = f;
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(e.getStateChange()==ItemEvent.DESELECTED)
        {
            return;
        }

        if(form.statusCombo.getSelectedIndex()==0)
        {
            form.settlementDateLabel.setVisible(true);
            form.settlementDatePanel.setVisible(true);

            form.paymentSourceLabel.setVisible(true);
            form.paymentSourcePanel.setVisible(true);

            form.scheduledLabel.setVisible(false);
            form.scheduledPanel.setVisible(false);

            form.dialog.pack();
            form.adjustPosition(form.dialog);
        }
        else
        {
            form.settlementDateLabel.setVisible(false);
            form.settlementDatePanel.setVisible(false);

            // The payment source row stays visible when the status is not index 0 but the form's
            // cashRegisterId is above zero.
            if(form.cashRegisterId <= 0)
            {
                form.paymentSourceLabel.setVisible(false);
                form.paymentSourcePanel.setVisible(false);
            }

            form.scheduledLabel.setVisible(true);
            form.scheduledPanel.setVisible(true);

            form.dialog.pack();
            form.adjustPosition(form.dialog);
        }
    }
}
