/*
 * Drives the payable screens with the support.Ui helpers: the list tab opened from the main
 * window, the entry form, the installment form, supplier creation and the settlement dialog. Each
 * test starts from the DAO test's seed plus three entries, logged in as admin. Each test ends by
 * closing all windows and turning the paid plan off, so tests that need plan-gated actions switch
 * it on themselves. Open forms are reached through listeners attached to the showing window or its
 * combo boxes, whose form or owner field leads back to the screen object. The empty edt calls sit
 * between an action and its assertions, so queued updates run before the results are read.
 */
package app.payable;

import static app.payable.PayableDaoTest.days;
import static app.payable.PayableDaoTest.entry;
import static org.junit.jupiter.api.Assertions.*;
import static support.Ui.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import database.Database;
import login.UserService;
import main.App;
import plan.PaidPlan;
import supplier.SupplierLookup;
import uteis.DateUtil;

class PayableScreensTest
{
	/**
	 * The payables tab, taken as the first tab once the main window is open.
	 */
	OwnerForm list;

	@BeforeEach
	void setUp() throws Exception
	{
		// Reuses the DAO test's seed: two suppliers and register 1 holding 10000 cents.
		new PayableDaoTest().setUp();
		Vector v = new Vector();
		// Aluguel is for supplier 1, scheduled, and three days overdue. Luz is for supplier 2, as
		// installments 1 and 2 of group 2, 8000 cents each, due in 4 and 34 days; these become ids
		// 1, 2 and 3.
		v.add(entry("Aluguel", 1, 1, 1, 5000, days(-3), null, true));
		v.add(entry("Luz", 2, 2, 1, 8000, days(4), null, false));
		v.add(entry("Luz", 2, 2, 2, 8000, days(34), null, false));
		PayableDao.saveAll(v);
		UserService.setLoggedIn(UserService.findByLogin("admin"));
		edt(App::openMainWindow);
		list = (OwnerForm)App.tabs.getComponentAt(0);
	}

	@AfterEach
	void tearDown() throws Exception
	{
		closeAll();
		PaidPlan.set(false);
	}

	/** The showing window's listener (window or combo item listener) of the type. */
	static <T> T listener(Class<T> type) throws Exception
	{
		for(int i = 0; i < 100; i++)
		{
			for(Window w : Window.getWindows())
			{
				List<EventListener> ls = new ArrayList<>(List.of(w.getWindowListeners()));
				for(JComboBox c : all(w, JComboBox.class))
					ls.addAll(List.of(c.getItemListeners()));
				for(Object l : ls)
					if(w.isShowing() && type.isInstance(l))
						return type.cast(l);
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName());
	}

	PayableForm openForm(String button) throws Exception
	{
		click(list, button);
		// The description-focus listener carries the form it belongs to.
		return listener(DescriptionFocusOnOpenListener.class).form;
	}

	@Test
	void listShowsFiltersReloadsAndExits() throws Exception
	{
		// Rows come back with Aluguel first, its column 5 showing the date three days back.
		assertEquals(3, list.model.getRowCount());
		assertEquals(DateUtil.format(days(-3)), list.model.getValueAt(0, 5));
		// Filtering by supplier 2 leaves the two Luz installments. Unticking the pending box then
		// leaves none, since neither is settled.
		edt(() -> list.supplierCombo.select(2));
		click(list, "Pesquisar");
		edt(() -> {});
		assertEquals(2, list.model.getRowCount());
		assertEquals("1 / 3", list.model.getValueAt(0, 3));
		edt(() -> list.pendingBox.setSelected(false));
		click(list, "Pesquisar");
		edt(() -> {});
		assertEquals(0, list.model.getRowCount());
		edt(() -> { list.pendingBox.setSelected(true); list.supplierCombo.select(0); });
		// An entry saved directly through the DAO shows up after Recarregar, making four rows.
		PayableDao.saveAll(new Vector(List.of(entry("Água", 0, 3, 1, 100, days(9), null, false))));
		click(list, "Recarregar");
		edt(() -> {});
		assertEquals(4, list.model.getRowCount());
		// Sair closes the tab, leaving no tabs open.
		click(list, "Sair");
		edt(() -> {});
		assertEquals(0, App.tabs.getTabCount());
	}

	@Test
	void formRowsFollowStatusSourceAndAmount() throws Exception
	{
		// A new account opens with the scheduled row visible and the settlement date and payment
		// source hidden. Status index 0 swaps these rows, and payment source index 1 adds the cash
		// register row.
		PayableForm f = openForm("Nova conta");
		assertTrue(f.scheduledPanel.isVisible());
		assertFalse(f.settlementDatePanel.isVisible() || f.paymentSourcePanel.isVisible());
		edt(() -> f.statusCombo.setSelectedIndex(0));
		assertTrue(f.settlementDatePanel.isVisible() && f.paymentSourcePanel.isVisible());
		assertFalse(f.scheduledPanel.isVisible() || f.cashRegisterPanel.isVisible());
		edt(() -> f.paymentSourceCombo.setSelectedIndex(1));
		assertTrue(f.cashRegisterPanel.isVisible());
		// The amount is reformatted when focus leaves: "1234,5" becomes "1.234,50", and
		// unparseable text is cleared. Each focus listener's focusLost is called directly to
		// trigger this.
		for(String[] c : new String[][]{{"1234,5", "1.234,50"}, {"abc", ""}})
		{
			edt(() -> {
				f.amountField.setText(c[0]);
				for(FocusListener l : f.amountField.getFocusListeners())
					l.focusLost(new FocusEvent(f.amountField, FocusEvent.FOCUS_LOST));
			});
			assertEquals(c[1], f.amountField.getText());
		}
	}

	@Test
	void newPayableIsValidatedAndSavedOnlyBehindThePlan() throws Exception
	{
		// Without the paid plan, Salvar shows the plan message and stores nothing.
		PayableForm f = openForm("Nova conta");
		edt(() -> { f.descriptionField.setText("Internet"); f.amountField.setText("99,90"); f.dueDateField.setDate(days(3)); });
		click(f.dialog, "Salvar");
		assertTrue(message().startsWith("Esta função requer um plano"));
		assertEquals(3, PayableDao.countAll());

		PaidPlan.set(true);
		// Each row gives the description, amount and due-date text, then the exact message
		// expected; each row has one invalid field.
		String[][] refused = {{"", "99,90", "01/01/2027", "Preencha a descrição."}, {"Internet", "abc", "01/01/2027", "Valor inválido."},
			{"Internet", "99,90", "32/01/2027", "Data de vencimento inválida."}};
		for(String[] r : refused)
		{
			edt(() -> { f.descriptionField.setText(r[0]); f.amountField.setText(r[1]); f.dueDateField.getEditor().setText(r[2]); });
			click(f.dialog, "Salvar");
			assertEquals(r[3], message());
		}
		// Valid data is stored as id 4 in installment group 3, after the seeded groups 1 and 2.
		// "99,90" becomes 9990 cents, and the list reloads to four rows.
		edt(() -> f.dueDateField.getEditor().setText("01/01/2027"));
		click(f.dialog, "Salvar");
		assertEquals("Conta inserida com sucesso!", message());
		assertEquals(4, list.model.getRowCount());
		PayableEntry saved = PayableDao.findById(4);
		assertEquals(9990, saved.getAmount().getCents());
		assertEquals(3, saved.getInstallmentGroupId());
	}

	@Test
	void installmentsSplitTheTotalAndSaveAsOneGroup() throws Exception
	{
		PaidPlan.set(true);
		PayableForm f = openForm("Nova conta");
		edt(() -> { f.descriptionField.setText("Curso"); f.amountField.setText("100"); f.dueDateField.setDate(days(1)); });
		click(f.dialog, "Parcelas...");
		// The installment form is reached through its PaymentFieldListener. Its register selector
		// defaults to register 1, labelled with its opening date and name.
		PaymentForm p = listener(PaymentFieldListener.class).form;
		assertEquals(DateUtil.format(days(-5)) + " - Caixa 1", p.caixaSelector.getSelected().getLabel());
		// Index 2 picks three installments. 100,00 splits into 33,34 + 33,33 + 33,33, with the
		// leftover cent on the first. Due dates step one calendar month from the first, so the
		// third falls two months after tomorrow.
		edt(() -> p.countCombo.setSelectedIndex(2));
		assertEquals("[33,34, 33,33, 33,33]", List.of(p.model.getValueAt(0, 2), p.model.getValueAt(1, 2), p.model.getValueAt(2, 2)).toString());
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(days(1));
		c.add(java.util.Calendar.MONTH, 2);
		assertEquals(DateUtil.format(c.getTime()), p.model.getValueAt(2, 1));
		// After Ok, the form locks the amount, hides the single due date, and keeps the total
		// 100,00.
		click(p.dialog, "Ok");
		edt(() -> {});
		assertFalse(f.amountField.isEditable() || f.dueDatePanel.isVisible());
		assertEquals("100,00", f.amountField.getText());

		// Cancelling a reopened installment form keeps the three installments chosen before.
		// Saving stores them as group 3 with "(n/3)" suffixes.
		click(f.dialog, "Parcelas...");
		PaymentForm again = listener(PaymentFieldListener.class).form;
		edt(() -> again.countCombo.setSelectedIndex(5));
		click(again.dialog, "Cancelar");
		edt(() -> {});
		assertEquals(3, f.installments.size());
		click(f.dialog, "Salvar");
		assertEquals("Conta inserida com sucesso!", message());
		assertEquals("[Curso (1/3), Curso (2/3), Curso (3/3)]", fullDescriptions(PayableDao.findByInstallmentGroup(3)));
	}

	static String fullDescriptions(Vector rows)
	{
		List<String> s = new ArrayList<>();
		for(Object o : rows)
			s.add(((PayableEntry)o).getFullDescription());
		return s.toString();
	}

	@Test
	void editReplacesTheGroupAndDeleteRemovesIt() throws Exception
	{
		PaidPlan.set(true);
		// Settling the first Luz installment (id 2) beforehand lets the test check that editing
		// keeps its settlement date.
		PayableDao.markPaid(new Vector(List.of(2)), days(-1), 0);
		// Row 1 is a Luz installment. The form loads both installments of its group and shows
		// their total, 160,00.
		edt(() -> list.table.setRowSelectionInterval(1, 1));
		PayableForm f = openForm("Alterar");
		assertEquals(2, f.installments.size());
		assertEquals("160,00", f.amountField.getText());
		// Confirming the installment form unchanged and renaming the account rewrites the group as
		// "Energia (1/2)" and "(2/2)", keeping the earlier settlement date and due dates.
		click(f.dialog, "Parcelas...");
		click(listener(PaymentFieldListener.class).form.dialog, "Ok");
		edt(() -> f.descriptionField.setText("Energia"));
		click(f.dialog, "Salvar");
		assertEquals("Conta alterada com sucesso!", message());
		Vector group = PayableDao.findByInstallmentGroup(2);
		assertEquals("[Energia (1/2), Energia (2/2)]", fullDescriptions(group));
		assertEquals(days(-1), ((PayableEntry)group.get(0)).getSettlementDate());
		assertEquals(days(34), ((PayableEntry)group.get(1)).getDueDate());

		edt(() -> list.table.setRowSelectionInterval(1, 1));
		PayableForm g = openForm("Alterar");
		// Excluir asks for a confirmation that names the 2 installments. Answering yes removes the
		// group, leaving Aluguel alone in the list.
		click(g.dialog, "Excluir");
		assertEquals("Tem certeza que deseja excluir esta conta e as suas 2 parcelas?", answer(null, JOptionPane.YES_OPTION));
		assertEquals("Conta excluída com sucesso.", message());
		assertEquals(0, PayableDao.findByInstallmentGroup(2).size());
		assertEquals(1, list.model.getRowCount());
	}

	@Test
	void newSupplierIsStoredAndSelectedBehindThePlan() throws Exception
	{
		// Supplier 2 is selected in the list filter first, so the test can later check that adding
		// a supplier updates the list combo but keeps that selection.
		edt(() -> list.supplierCombo.select(2));
		PayableForm f = openForm("Nova conta");
		click(f.dialog, "Novo");
		assertTrue(message().startsWith("Esta função requer um plano"));
		PaidPlan.set(true);
		click(f.dialog, "Novo");
		// Cancelling the name prompt adds nothing, so the combo still has three items.
		answer(null, JOptionPane.CANCEL_OPTION);
		edt(() -> {});
		assertEquals(3, f.supplierCombo.getItemCount());
		click(f.dialog, "Novo");
		// Entering Padaria stores it and selects it in the form. Closing the form leaves the list
		// combo with four items and supplier 2 still selected.
		answer("Padaria", JOptionPane.OK_OPTION);
		edt(() -> {});
		assertEquals("Padaria", f.supplierCombo.getSelectedItem());
		assertEquals("Padaria", SupplierLookup.findName(f.supplierCombo.getSelectedId()));
		click(f.dialog, "Cancelar");
		edt(() -> {});
		assertEquals(4, list.supplierCombo.getItemCount());
		assertEquals(2, list.supplierCombo.getSelectedId());
	}

	@Test
	void settlementRefusesEachBadInputThenMarksPaid() throws Exception
	{
		// Rows 1 and 2 select both Luz installments, 16000 cents in total.
		edt(() -> list.table.setRowSelectionInterval(1, 2));
		click(list, "Quitar");
		// The settlement dialog is reached through its FocusOnOpenListener, whose owner field
		// holds it.
		PaySettlementDialog d = listener(FocusOnOpenListener.class).owner;
		// Each row gives the date text, the index for the cash-drawer combo, and the start of the
		// expected message. The rows cover an empty date, an impossible date, a future date, the
		// drawer question left at index 0, a date before the register opened (six days back
		// against five), and 16000 cents exceeding the register's 10000.
		String[][] refused = {{"", "0", "Preencha a data de quitação"}, {"31/02/2026", "0", "Data de quitação inválida."},
			{DateUtil.format(days(1)), "0", "<html><div style='text-align: justify;'>A data da quitação é a data em que a conta foi paga."},
			{DateUtil.format(days(0)), "0", "Informe se você usou dinheiro"}, {DateUtil.format(days(-6)), "1", "A data de quitação deve ser maior"},
			{DateUtil.format(days(0)), "1", " Valor insuficiente no caixa selecionado."}};
		for(String[] r : refused)
		{
			edt(() -> { d.dataField.getEditor().setText(r[0]); d.usedDrawerCombo.setSelectedIndex(Integer.parseInt(r[1])); });
			// Posting an action event on the date field stands for pressing Enter there. It goes
			// through later because it opens a message dialog that message() then reads.
			later(() -> { d.dataField.getEditor().postActionEvent(); return null; });
			assertTrue(message().startsWith(r[2]), r[2]);
		}
		// Cancelling leaves the entry unsettled.
		click(d.dialog, "Cancelar");
		edt(() -> {});
		assertNull(PayableDao.findById(2).getSettlementDate());

		// A single Luz installment of 8000 cents fits in the 10000 cent register, so Ok settles it
		// today from register 1 and the list shows that date.
		edt(() -> list.table.setRowSelectionInterval(1, 1));
		click(list, "Quitar");
		PaySettlementDialog ok = listener(FocusOnOpenListener.class).owner;
		edt(() -> ok.usedDrawerCombo.setSelectedIndex(1));
		assertEquals(DateUtil.format(days(-5)) + " - Caixa 1", ok.caixaSelector.getSelected().getLabel());
		click(ok.dialog, "Ok");
		edt(() -> {});
		assertEquals(days(0), PayableDao.findById(2).getSettlementDate());
		assertEquals(1, PayableDao.findById(2).getCaixaId());
		assertEquals(DateUtil.format(days(0)), list.model.getValueAt(1, 5));
	}
}
