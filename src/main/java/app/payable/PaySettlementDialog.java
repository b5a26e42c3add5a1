/*
 * Builds the dialog that settles a set of payables: a date field that starts at today and a
 * blank/Sim/Não drawer combo that reveals a caixa selector on Sim. The Ok button hands everything
 * to SettleAction, Enter in the date editor clicks Ok, and Cancel clears the result. The listeners
 * read and write this object's package-private fields directly, and result carries the outcome
 * back to show(): TRUE when items were marked paid, FALSE when none were, null on cancel or when
 * the window is closed directly.
 */
package app.payable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.App;
import uteis.DateUtil;
import uteis.Money;
import ui.ComboBoxVini;
import ui.Dialog;
import ui.HintLabel;
import ui.ActionButton;
import ui.lookup.CaixaSelector;
import ui.fields.DateField;

public class PaySettlementDialog {

	Dialog dialog;

	/**
	 * Stays null unless SettleAction sets TRUE or FALSE; Cancel puts it back to null.
	 */
	Boolean result;

	DateField dataField;

	CaixaSelector caixaSelector;

	/**
	 * Index 0 is the blank choice that SettleAction rejects, 1 is Sim and 2 is Não;
	 * CaixaToggleListener and SettleAction both compare these indexes, so reordering the choices
	 * changes their behaviour.
	 */
	ComboBoxVini usedDrawerCombo;

	/**
	 * Hidden until the combo is on Sim; every change in its visibility resizes the dialog.
	 */
	JPanel caixaPanel;

	private JPanel datePanel;

	private JPanel drawerPanel;

	private final String title = "Quitar Conta/Despesa";

	/**
	 * items are the payables to settle, a positive caixaId preselects that caixa, and balance is
	 * the amount SettleAction checks against the chosen caixa's balance.
	 */
	public PaySettlementDialog(Vector items, int caixaId, Money balance) {

		result = null;

		dialog = new Dialog(App.mainFrame, title);

		dataField = new DateField();
		dataField.setDate(DateUtil.today());

		datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		datePanel.add(dataField);
		datePanel.add(new HintLabel(6, "<html><div style='text-align: justify;'>A data da quitação é a data em que a conta<br>foi paga.<br><br>Preencha este campo somente e quando<br>a conta já tiver sido paga.</div></html>"));

		String[] drawerChoices = { "", "Sim", "Não" };
		usedDrawerCombo = new ComboBoxVini(drawerChoices);
		usedDrawerCombo.setSelectedIndex(0);
		usedDrawerCombo.addItemListener(new CaixaToggleListener(this));

		caixaSelector = new CaixaSelector(new SettlementCaixaProvider(this));
		// Keeps the selector's own height but fixes its width at 97 pixels.
		Dimension selectorDim = new Dimension(97, caixaSelector.getPreferredSize().height);
		caixaSelector.setPreferredSize(selectorDim);

		caixaPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		caixaPanel.add(new JLabel("Do caixa: "));
		caixaPanel.add(caixaSelector);
		caixaPanel.setVisible(false);
		// The preselection is made while the panel is still hidden, so it only becomes visible
		// once Sim is chosen.
		if (caixaId > 0)
			caixaSelector.select(caixaId);

		String message = "<html><div style='text-align: justify;'>Informe se você tirou dinheiro da Gaveta do Caixa<br>para pagar esta conta.<br><br>Se você informar que \"Sim\", será realizada uma<br>retirada automática na Gaveta do Caixa.</div></html>";
		drawerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		drawerPanel.add(usedDrawerCombo);
		drawerPanel.add(new HintLabel(6, message));
		drawerPanel.add(Box.createHorizontalStrut(6));
		drawerPanel.add(caixaPanel);

		dialog.addWindowListener(new FocusOnOpenListener(this));

		JLabel[] label = { new JLabel(" Data da quitação:"), new JLabel(" Usou dinheiro da gaveta:") };
		JComponent[] field = { datePanel, drawerPanel };

		JPanel form = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;

		// Each label takes RELATIVE width and each field REMAINDER, so every pair forms one grid
		// row, and only the field column grows with extra width.
		for (int i = 0; i < label.length; i++) {

			c.gridwidth = GridBagConstraints.RELATIVE;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0D;
			c.insets = new Insets(2, 10, 5, 5);
			form.add(label[i], c);

			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0D;
			c.insets = new Insets(2, 0, 5, 10);
			form.add(field[i], c);

		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		ActionButton ok = new ActionButton("Ok");
		ActionButton cancel = new ActionButton("Cancelar");
		buttons.add(ok);
		buttons.add(cancel);

		JLabel jTitle = new JLabel(title);
		jTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
		jTitle.setFont(new Font("Dialog", Font.BOLD, 26));

		Box bTitle = Box.createVerticalBox();
		bTitle.add(Box.createVerticalStrut(15));
		bTitle.add(jTitle);
		bTitle.add(Box.createVerticalStrut(25));

		JPanel content = new JPanel(new BorderLayout());
		content.add(bTitle, BorderLayout.NORTH);
		content.add(form, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);

		dialog.add(content);
		// Sizes and centres the dialog once here; CaixaToggleListener repeats both steps whenever
		// the caixa panel appears or disappears.
		dialog.pack();
		dialog.setLocationRelativeTo(App.mainFrame);
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// balance and items pass straight to SettleAction, which runs the checks and marks the
		// items paid.
		ok.addActionListener(new SettleAction(this, balance, items));
		dataField.getEditor().addActionListener(new ClickDelegateListener(this, ok));
		cancel.addActionListener(new CancelListener(this));

	}

	/**
	 * Returns whatever the listeners left in result; close() here also covers a dialog shut by its
	 * window button, which leaves result null.
	 */
	public Boolean show() {
		dialog.setVisible(true);
		close();
		return result;
	}

	/**
	 * Both SettleAction and show() call this, so it may run more than once on the same dialog.
	 */
	final void close() {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

}
