/*
 * Asks the user to confirm deleting the payable and, if they confirm, deletes every row of its
 * installment group. The form is marked changed, closed and shows a success message only when rows
 * were deleted.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import main.App;

class DeletePayableListener implements ActionListener
{
    final PayableForm form;

    DeletePayableListener(PayableForm f)
    {
        form = f;
    }

    public void actionPerformed(ActionEvent e)
    {
        int result = -1;
        // When more than one installment is loaded, the question also names the installment count,
        // since all of them are removed.
        if(form.installments!=null && form.installments.size() > 1)
        {
            result = JOptionPane.showConfirmDialog(App.mainFrame,
                                                   "Tem certeza que deseja excluir esta conta e as suas " + form.installments.size() + " parcelas?",
                                                   "Mensagem",
                                                   JOptionPane.YES_NO_OPTION);
        }
        else
        {
            result = JOptionPane.showConfirmDialog(App.mainFrame,
                                                   "Tem certeza que deseja excluir esta conta?",
                                                   "Mensagem",
                                                   JOptionPane.YES_NO_OPTION);
        }

        if(result==JOptionPane.YES_OPTION)
        {
            // A group id of zero or less, or a delete that removes nothing, leaves the form open
            // with no message.
            if(form.installmentGroupId > 0)
            {
                int n = PayableDao.deleteByInstallmentGroup(form.installmentGroupId);
                if(n > 0)
                {
                    form.changed = true;
                    form.close();
                    form.showResult("Conta excluída com sucesso.", false);
                }
            }
        }
    }
}
