/*
 * A mouse press on the amount field while it is not editable clicks the installments button
 * programmatically.
 */
package app.payable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditableFieldClickListener extends MouseAdapter
{
    final PayableForm form;

    EditableFieldClickListener(PayableForm f)
    {
        super();
        form = f;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if(!form.amountField.isEditable())
        {
            form.installmentsButton.doClick();
        }
    }
}
