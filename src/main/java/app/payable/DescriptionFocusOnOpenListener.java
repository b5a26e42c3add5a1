/*
 * When the dialog window first opens, gives the description field focus and puts its caret at the
 * start.
 */
package app.payable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DescriptionFocusOnOpenListener extends WindowAdapter
{
    final PayableForm form;

    DescriptionFocusOnOpenListener(PayableForm f)
    {
        super();
        form = f;
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
        form.descriptionField.requestFocus();
        form.descriptionField.setCaretPosition(0);
    }
}
