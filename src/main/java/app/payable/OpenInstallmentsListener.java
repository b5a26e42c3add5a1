/*
 * Opens the installments dialog seeded from the payable form's current values and writes its
 * answer back into the form. The dialog can return null (cancel), an empty list, one entry or
 * several installments. One entry is folded back into the ordinary fields and form.installments
 * becomes empty, while several entries stay in form.installments and their sum becomes the amount.
 * Then, when two or more installments remain, the amount field is locked and the date, status,
 * schedule and payment source rows are hidden, and the dialog is repacked.
 */
package app.payable;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import uteis.Money;

class OpenInstallmentsListener implements ActionListener
{
    final boolean onlyPending;
    final PayableForm form;

    OpenInstallmentsListener(PayableForm f, boolean b)
    {
        form = f;
        onlyPending = b;
    }

    public void actionPerformed(ActionEvent e)
    {
        // A settlement date is passed only when status index 0 is selected. A cash register id is
        // passed only when that status, payment source index 1 and a lookup selection all hold;
        // otherwise -1 is passed.
        PaymentForm installmentsForm = new PaymentForm(onlyPending,
                                                 form.installments,
                                                 new Money(form.amountField.getText()),
                                                 form.dueDateField.getDate(),
                                                 form.scheduledCombo.getSelectedIndex()==0,
                                                 (form.statusCombo.getSelectedIndex()==0 ? form.settlementDateField.getDate() : null),
                                                 (form.statusCombo.getSelectedIndex()==0 && form.paymentSourceCombo.getSelectedIndex()==1 && form.cashRegisterLookup.getSelected()!=null ? form.cashRegisterLookup.getSelected().getId() : -1),
                                                 form.cashRegisterId > 0,
                                                 form.statusCombo.getSelectedIndex(),
                                                 form.paymentSourceCombo.getSelectedIndex());

        Vector items = installmentsForm.showDialog();
        // Null means the installments dialog was cancelled, and the form is left unchanged.
        if(items==null)
        {
            return;
        }

        Money amount = null;

        // An empty result clears both dates and sets the schedule combo to index 1. Amount stays
        // null, so the amount field is emptied below.
        if(items.size()==0)
        {
            form.dueDateField.getEditor().setText("");
            form.scheduledCombo.setSelectedIndex(1);
            form.settlementDateField.getEditor().setText("");
        }
        else if(items.size()==1)
        {
            PayableEntry item = (PayableEntry)items.get(0);
            form.dueDateField.setDate(item.getDueDate());
            form.scheduledCombo.setSelectedIndex(item.getScheduled() ? 0 : 1);
            form.settlementDateField.setDate(item.getSettlementDate());
            if(item.getCaixaId()>0)
            {
                form.cashRegisterLookup.select(item.getCaixaId());
            }

            form.statusCombo.setSelectedIndex(item.getSettlementDate()!=null ? 0 : 1);
            form.paymentSourceCombo.setSelectedIndex(item.getCaixaId()>0 ? 1 : 2);
            // Installments is reset to an empty vector so the form treats the single entry as a
            // plain payable, whose values are now held in the fields.
            items = new Vector();
            amount = item.getAmount();
        }
        else
        {
            // With several installments the amount shows their total, skipping null entries and
            // null amounts: installments of 100.00, 100.00 and 50.00 give 250.00.
            amount = new Money(0L);
            for(int a = 0; a < items.size(); a++)
            {
                PayableEntry item = (PayableEntry)items.get(a);
                if(item==null || item.getAmount()==null)
                {
                    continue;
                }
                amount.add(item.getAmount());
            }
        }
        form.installments = items;

        // These flags are read after the single-entry branch may have changed the status combo, so
        // visibility follows the returned entry's settlement state.
        boolean b_editable = (items.size()<2);
        // b_settled is true when status index 0 is selected.
        boolean b_settled = (form.statusCombo.getSelectedIndex()==0);
        form.amountField.setEditable(b_editable);
        form.amountField.setCursor( Cursor.getPredefinedCursor(b_editable ? Cursor.TEXT_CURSOR : Cursor.HAND_CURSOR) );
        form.amountField.setText(amount!=null ? amount.format(false, 2): "");
        form.dueDateLabel.setVisible(b_editable);
        form.statusLabel.setVisible(b_editable);
        form.scheduledLabel.setVisible(b_editable && !b_settled);
        form.settlementDateLabel.setVisible(b_editable && b_settled);

        form.paymentSourceLabel.setVisible(b_editable && form.statusCombo.getSelectedIndex()==0);
        form.dueDatePanel.setVisible(b_editable);
        form.statusPanel.setVisible(b_editable);
        form.scheduledPanel.setVisible(b_editable && !b_settled);
        form.settlementDatePanel.setVisible(b_editable && b_settled);
        form.paymentSourcePanel.setVisible(b_editable && form.statusCombo.getSelectedIndex()==0);

        form.dialog.pack();
        form.adjustPosition(form.dialog);
    }
}
