/*
 * For a non-negative index, switches App.tabs to a tab, by index when form.selectByIndex is set
 * and by the stored component otherwise, then refreshes the tab at that index, which must be a
 * PayableTab or the cast fails. The message dialog is shown in all cases.
 */
package app.payable;

import java.awt.Component;

import javax.swing.JOptionPane;

import main.App;
import panels.PayableTab;

class ShowMessageRunnable implements Runnable
{
    final int index;
    final Component component;
    final String message;
    final PayableForm form;

    ShowMessageRunnable(PayableForm f, int i, Component c, String s)
    {
        form = f;
        index = i;
        component = c;
        message = s;
    }

    public void run()
    {
        if(index >= 0)
        {
            if(form.selectByIndex)
            {
                App.tabs.setSelectedIndex(index);
            }
            else
            {
                App.tabs.setSelectedComponent(component);
            }
            ((PayableTab)(App.tabs.getComponentAt(index))).refresh();
        }
        JOptionPane.showMessageDialog(App.mainFrame, message, "Mensagem", JOptionPane.INFORMATION_MESSAGE);
    }
}
