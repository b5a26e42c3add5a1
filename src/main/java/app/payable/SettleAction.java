/*
 * Validates the settlement dialog when Ok is pressed and, if every check passes, marks the items
 * paid through PayableDao. The checks run in order: a date that failed to parse, a missing date, a
 * future date, no drawer answer, a date before the chosen caixa's date, and a caixa balance below
 * the amount. Each failure shows a message, usually moves focus to the field at fault and leaves
 * the dialog open. Success sets the result to TRUE, zero items marked sets FALSE, and both close
 * the dialog.
 */
package app.payable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

import cash.CaixaDao;
import main.App;
import uteis.Money;

class SettleAction implements ActionListener {
	
	final Money balance;
	
	final Vector items;
	
	final PaySettlementDialog owner;
	
	SettleAction(PaySettlementDialog owner, Money balance, Vector items) {
		this.owner = owner;
		this.balance = balance;
		this.items = items;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		Date settlementDate = owner.dataField.getDate();

		// A null date with text in the editor means the text did not parse, which gets its own
		// message apart from an empty field.
		if ((settlementDate == null) && (owner.dataField.getEditor().getText().length() > 0)) {
			JOptionPane.showMessageDialog(App.mainFrame,
					"Data de quitação inválida.", "Mensagem",
					JOptionPane.INFORMATION_MESSAGE);
			owner.dataField.getEditor().selectAll();
			owner.dataField.getEditor().requestFocus();
			return;
		}

		if (settlementDate == null) {
			JOptionPane
					.showMessageDialog(
							App.mainFrame,
							"Preencha a data de quitação (data em que a conta foi paga).",
							"Mensagem", JOptionPane.INFORMATION_MESSAGE);
			owner.dataField.getEditor().selectAll();
			owner.dataField.getEditor().requestFocus();
			return;
		}

		// The date is compared with the current instant, so any day after today is refused.
		if ((settlementDate != null)
				&& (settlementDate.after(Calendar.getInstance().getTime()))) {
			JOptionPane
					.showMessageDialog(
							App.mainFrame,
							"<html><div style='text-align: justify;'>A data da quitação é a data em que a conta foi paga."
									+ "<br>Por isto, a data de quitação deve ser menor ou igual à data de hoje.</div></html>",
							"Mensagem", JOptionPane.INFORMATION_MESSAGE);
			owner.dataField.getEditor().selectAll();
			owner.dataField.getEditor().requestFocus();
			return;
		}

		if (owner.usedDrawerCombo.getSelectedIndex() == 0) {
			JOptionPane
					.showMessageDialog(
							App.mainFrame,
							"Informe se você usou dinheiro da gaveta do caixa \npara pagar esta conta.",
							"Mensagem", JOptionPane.INFORMATION_MESSAGE);
			owner.usedDrawerCombo.requestFocus();
			return;
		}

		if ((settlementDate != null)
				&& (owner.usedDrawerCombo.getSelectedIndex() == 1)
				&& (owner.caixaSelector.getSelected() != null)
				&& (owner.caixaSelector.getSelected().getId() > 0)) {
			// o rótulo do caixa começa com a sua data no formato do padrão
			String s = owner.caixaSelector.getSelected().getLabel();
			String pattern = "dd/MM/yyyy";
			// Cuts the label to the pattern's length, 10 characters, and parses only that leading
			// part as the caixa's date.
			String strDate = s.substring(0, pattern.length());
			try {
				Date d = new SimpleDateFormat(pattern).parse(strDate);
				// A settlement earlier than the caixa's date is refused; a label that fails to
				// parse skips this check.
				if (settlementDate.before(d)) {
					JOptionPane
							.showMessageDialog(
									App.mainFrame,
									"A data de quitação deve ser maior ou igual à data do caixa.\n"
											+ "Altere a data de quitação ou a data do caixa.",
									"Mensagem", JOptionPane.INFORMATION_MESSAGE);
					owner.dataField.getEditor().selectAll();
					owner.dataField.getEditor().requestFocus();
					return;
				}
			} catch (ParseException ex) {
			}
		}

		// -1 stands for no caixa and is used whenever the answer is not Sim or nothing is
		// selected; otherwise the selected id is used as is.
		int caixaId = (owner.usedDrawerCombo.getSelectedIndex() != 1)
				|| (owner.caixaSelector.getSelected() == null) ? -1 : owner.caixaSelector
				.getSelected().getId();

		// Only Sim with a positive caixa id runs the balance check; an amount greater than the
		// caixa's balance blocks settlement and an equal one passes, e.g. 150 against 100 is
		// refused.
		if ((owner.usedDrawerCombo.getSelectedIndex() == 1)
				&& (owner.caixaSelector.getSelected() != null)
				&& (owner.caixaSelector.getSelected().getId() > 0)) {
			Money saldo = CaixaDao.findById(owner.caixaSelector.getSelected()
					.getId()).getBalance();
			if (balance.isGreaterThan(saldo)) {
				JOptionPane
						.showMessageDialog(
								App.mainFrame,
								" Valor insuficiente no caixa selecionado.\n Realize um reforço no caixa antes, ou marque a opção \"Não\" no campo \"Usou dinheiro da gaveta\".",
								"Mensagem", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		// count comes from PayableDao; 0 is treated as failure and any other value as success.
		int count = PayableDao.markPaid(items, settlementDate, caixaId);

		if (count == 0) {
			JOptionPane.showMessageDialog(App.mainFrame,
					"Não foi possível quitar as contas selecionadas.",
					"Mensagem", JOptionPane.ERROR_MESSAGE);
			owner.result = Boolean.FALSE;
			owner.close();
			return;
		}

		owner.result = Boolean.TRUE;
		owner.close();
	
	}
	
}
