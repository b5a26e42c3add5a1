/*
 * Action listener that closes the payable form by calling its close method.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFormListener implements ActionListener
{
    final PayableForm form;

    CloseFormListener(PayableForm f)
    {
        form = f;
    }

    public void actionPerformed(ActionEvent e)
    {
        form.close();
    }
}
