/*
 * Saves the payable form after an access check and field validation. If the form edits an existing
 * installment group, the entries it builds replace that group; otherwise they are inserted in one
 * transaction. On failure a message is shown, form.changed is reset and the form stays open. On
 * success the form closes and shows a result message, which asks for a refresh when any saved
 * entry is settled.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import main.App;
import login.AccessCheck;

class SavePayableListener implements ActionListener
{
    final PayableForm form;

    SavePayableListener(PayableForm f)
    {
        form = f;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(!AccessCheck.checkAccess(true))
        {
            return;
        }

        if(!form.validateFields())
        {
            return;
        }
        // changed is set before saving and is reset to false on either failure path below.
        form.changed = true;

        Vector v = form.buildEntries();

        if(v!=null &&
           v.size() > 0)
        {
            if(form.installmentGroupId > 0)
            {
                if(!PayableDao.replaceInstallments(form.installmentGroupId, v))
                {
                    JOptionPane.showMessageDialog(App.mainFrame,
                                                  "Não foi possível alterar a conta a pagar.",
                                                  "Mensagem",
                                                  JOptionPane.INFORMATION_MESSAGE);
                    form.changed = false;
                    return;
                }
            }
            else
            {
                if(!PayableDao.saveAll(v))
                {
                    JOptionPane.showMessageDialog(App.mainFrame,
                                                  "Não foi possível inserir a conta a pagar.",
                                                  "Mensagem",
                                                  JOptionPane.INFORMATION_MESSAGE);
                    form.changed = false;
                    return;
                }
            }

            boolean b_refresh = false;
            // The loop stops at the first settled entry; b_refresh then goes to showResult.
            for(int a = 0; !b_refresh && a < v.size(); a++)
            {
                PayableEntry entry = (PayableEntry)v.get(a);
                if(entry.isSettled())
                {
                    b_refresh = true;
                }
            }

            form.close();

            String s = "Conta " + (form.installmentGroupId>0 ? "alterada" : "inserida") + " com sucesso!";
            form.showResult(s, b_refresh);
        }
    }
}
