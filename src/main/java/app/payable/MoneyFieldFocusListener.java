/*
 * When a text field loses focus, its text is normalised as money: text that Money accepts as valid
 * is rewritten with format(false, 2), and anything else is cleared.
 */
package app.payable;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class MoneyFieldFocusListener extends FocusAdapter
{
    final PayableForm form;

    MoneyFieldFocusListener(PayableForm f)
    {
        super();
        form = f;
    }

    @Override
    public void focusLost(FocusEvent e)
    {
        Component c = e.getComponent();
        // Events from components that are not JTextField are ignored.
        if(c instanceof JTextField)
        {
            JTextField tf = (JTextField)c;
            if((new uteis.Money(tf.getText())).isValid())
            {
                tf.setText((new uteis.Money(tf.getText())).format(false, 2));
            }
            else
            {
                tf.setText("");
            }
        }
    }
}
