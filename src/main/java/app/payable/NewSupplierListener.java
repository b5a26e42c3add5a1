/*
 * After an access check, prompts for a supplier name, inserts it through SupplierLookup, reloads
 * the supplier combo so the name is listed, and selects it.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import login.AccessCheck;
import dialogs.TextPrompt;

class NewSupplierListener implements ActionListener
{
    final PayableForm form;

    NewSupplierListener(PayableForm f)
    {
        form = f;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(!AccessCheck.checkAccess(true))
        {
            return;
        }

        TextPrompt dial = new TextPrompt("");
        String name = dial.showDialog();
        // A null name means the prompt was cancelled, so nothing is inserted.
        if(name!=null)
        {
            supplier.SupplierLookup.insert(name);
            form.supplierCombo.reload();
            form.supplierCombo.setSelectedItem(name);
        }
    }
}
