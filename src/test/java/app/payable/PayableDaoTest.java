/*
 * Tests the payable-account data access against a fresh test database. Each run is seeded with two
 * suppliers and cash register 1, which opened five days ago with 10000 cents. The helpers build
 * entries whose dates are counted from today's midnight, so the expectations hold on any day the
 * tests run. The tests cover all-or-nothing saving, search filters, group replacement, reads and
 * deletes, settlement, register balances, Money parsing, and entry labels.
 */
package app.payable;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cash.CaixaDao;
import database.Database;
import support.TestDb;
import uteis.DateUtil;
import uteis.Money;

class PayableDaoTest
{
	@BeforeEach
	void setUp() throws Exception
	{
		// The tests after this reset rely on the first saved entries getting ids 1, 2 and 3.
		TestDb.fresh();
		Database.execute("insert into fornecedores values(1, 'Papelaria'), (2, 'Gráfica')", null);
		Database.execute("insert into caixas values(1, 'Caixa 1', ?, 10000, false)", new Object[]{days(-5)});
	}

	static Date days(int n)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(DateUtil.today());
		c.add(Calendar.DATE, n);
		return c.getTime();
	}

	/**
	 * Builds an unsaved entry with id 0 that is one installment of a count of 3, and also passes
	 * cents*3 as a second Money. Supplier 0 stands for no supplier.
	 */
	static PayableEntry entry(String description, int supplier, int group, int number, long cents, Date due, Date settled, boolean scheduled)
	{
		return new PayableEntry(0, description, supplier, "NF1", null, null, group, number, 3, new Money(cents), new Money(cents * 3), due, settled, scheduled, 0);
	}

	/**
	 * Three installments of one group. Installment i costs 1000*i cents and falls due i*30 days
	 * from today, so installment 2 is 2000 cents due in 60 days.
	 */
	static Vector group(int group, String description)
	{
		Vector v = new Vector();
		for(int i = 1; i <= 3; i++)
			v.add(entry(description, 1, group, i, 1000 * i, days(i * 30), null, false));
		return v;
	}

	@Test
	void saveAllStoresEveryInstallmentOrNone()
	{
		// A valid group saves. Reading it back yields the installments in number order, with the
		// full description suffixed "(2/3)".
		assertTrue(PayableDao.saveAll(group(7, "Aluguel")));
		Vector saved = PayableDao.findByInstallmentGroup(7);
		assertEquals(3, saved.size());
		PayableEntry second = (PayableEntry)saved.get(1);
		assertEquals("Aluguel (2/3)", second.getFullDescription());
		assertEquals(2000, second.getAmount().getCents());
		assertEquals(days(60), second.getDueDate());

		// A blank description in one installment refuses the whole group. The count stays at the
		// first group's 3 rows, so nothing partial was written; an empty vector is refused as
		// well.
		Vector bad = group(8, "Luz");
		((PayableEntry)bad.get(2)).setDescription(" ");
		assertFalse(PayableDao.saveAll(bad));
		assertEquals(3, PayableDao.countAll());
		assertFalse(PayableDao.saveAll(new Vector()));
	}

	@Test
	void searchFiltersAloneAndNone()
	{
		// Noon two days ahead checks that an upper date bound of days(2) covers the whole day, not
		// only its midnight.
		Date noon = new Date(days(2).getTime() + 12 * 3600_000L);
		Vector v = new Vector();
		v.add(entry("A", 1, 1, 1, 100, days(-10), days(-10), false));
		v.add(entry("B", 2, 2, 1, 100, noon, null, false));
		v.add(entry("C", 0, 3, 1, 100, days(20), null, false));
		assertTrue(PayableDao.saveAll(v));

		// In these calls, null dates and supplier 0 apply no filter. The two booleans pick settled
		// and pending entries, and false/false still returns all three.
		assertEquals("[A, B, C]", descriptions(PayableDao.search(null, null, 0, false, false)));
		// A lower bound of today excludes A, which fell due ten days ago.
		assertEquals("[B, C]", descriptions(PayableDao.search(days(0), null, 0, true, true)));
		assertEquals("[A, B]", descriptions(PayableDao.search(null, days(2), 0, true, true)));
		assertEquals("[B]", descriptions(PayableDao.search(null, null, 2, true, true)));
		assertEquals("[A]", descriptions(PayableDao.search(null, null, 0, true, false)));
		assertEquals("[B, C]", descriptions(PayableDao.search(null, null, 0, false, true)));

		// C was saved with supplier 0, so it has no supplier name.
		Vector rows = PayableDao.search(null, null, 0, true, true);
		assertEquals("Papelaria", ((PayableEntry)rows.get(0)).getSupplierName());
		assertEquals("Gráfica", ((PayableEntry)rows.get(1)).getSupplierName());
		assertNull(((PayableEntry)rows.get(2)).getSupplierName());
	}

	static String descriptions(Vector rows)
	{
		Vector s = new Vector();
		for(Object o : rows)
			s.add(((PayableEntry)o).getDescription());
		return s.toString();
	}

	@Test
	void replaceInstallmentsSwapsAGroupInOneTransaction()
	{
		PayableDao.saveAll(group(5, "Aluguel"));
		// Keeps only the first two new installments, so the replacement shrinks group 5 from three
		// rows to two.
		Vector two = new Vector(group(5, "Aluguel novo").subList(0, 2));
		assertTrue(PayableDao.replaceInstallments(5, two));
		assertEquals("[Aluguel novo, Aluguel novo]", descriptions(PayableDao.findByInstallmentGroup(5)));

		// A blank description in the new set rejects the whole replacement, leaving the two
		// earlier rows.
		Vector bad = group(5, "X");
		((PayableEntry)bad.get(1)).setDescription("");
		assertFalse(PayableDao.replaceInstallments(5, bad));
		assertEquals(2, PayableDao.countAll());

		// A group with no stored rows is refused, and nothing is inserted.
		assertFalse(PayableDao.replaceInstallments(99, group(99, "Y")));
		assertEquals(2, PayableDao.countAll());
	}

	@Test
	void readsAndDeletes()
	{
		// Moving the first installment 200 days out makes listAll return it last of six. Only the
		// third installment is tied to register 1.
		Vector v = group(4, "Internet");
		((PayableEntry)v.get(0)).setDueDate(days(200));
		((PayableEntry)v.get(2)).setCaixaId(1);
		PayableDao.saveAll(v);
		PayableDao.saveAll(group(6, "Água"));

		Vector all = PayableDao.listAll();
		assertEquals(6, all.size());
		assertEquals(days(200), ((PayableEntry)all.get(5)).getDueDate());
		int id = ((PayableEntry)all.get(0)).getId();
		assertEquals(1000, PayableDao.findById(id).getAmount().getCents());
		assertNull(PayableDao.findById(999));
		assertEquals(1, PayableDao.findByCashRegister(1).size());
		assertEquals(6, PayableDao.countAll());

		// The delete returns the number of rows removed.
		assertEquals(3, PayableDao.deleteByInstallmentGroup(4));
		assertEquals(0, PayableDao.findByInstallmentGroup(4).size());
		assertEquals(3, PayableDao.countAll());
	}

	@Test
	void markPaidSetsDateAndRegister()
	{
		PayableDao.saveAll(group(1, "Aluguel"));
		Vector ids = new Vector();
		ids.add(1);
		ids.add(2);
		// markPaid returns how many rows it updated, 2 here; entry 3 stays open.
		assertEquals(2, PayableDao.markPaid(ids, days(-1), 1));
		assertEquals(days(-1), PayableDao.findById(2).getSettlementDate());
		assertEquals(1, PayableDao.findById(2).getCaixaId());
		assertFalse(PayableDao.findById(3).isSettled());

		// Vector.remove(1) removes by index, leaving only id 1. Paying it again with register 0
		// replaces the register 1 set earlier.
		ids.remove(1);
		assertEquals(1, PayableDao.markPaid(ids, days(0), 0));
		assertEquals(0, PayableDao.findById(1).getCaixaId());
		// An empty id list returns -1 rather than 0.
		assertEquals(-1, PayableDao.markPaid(new Vector(), days(0), 1));
	}

	@Test
	void settleOverdueSettlesScheduledPastEntriesOnTheirDueDate()
	{
		Vector v = new Vector();
		v.add(entry("vencida programada", 0, 1, 1, 100, days(-3), null, true));
		v.add(entry("vencida sem programar", 0, 2, 1, 100, days(-3), null, false));
		v.add(entry("hoje programada", 0, 3, 1, 100, days(0), null, true));
		v.add(entry("já quitada", 0, 4, 1, 100, days(-3), days(-1), true));
		PayableDao.saveAll(v);

		// Only the scheduled entry already past due is settled, dated on its due day. The
		// unscheduled, due-today and already settled entries keep their state, so 1 row changes.
		assertEquals(1, PayableDao.settleOverdue());
		assertEquals(days(-3), PayableDao.findById(1).getSettlementDate());
		assertFalse(PayableDao.findById(2).isSettled());
		assertFalse(PayableDao.findById(3).isSettled());
		assertEquals(days(-1), PayableDao.findById(4).getSettlementDate());
	}

	@Test
	void balanceIsOpeningLessWhatTheRegisterPaid()
	{
		// Installments 1 and 3 (1000 + 3000 cents) are paid from register 1, giving 4000, and the
		// register balance is 10000 - 4000 = 6000. A register with no entries sums to 0.
		Vector v = group(1, "Frete");
		((PayableEntry)v.get(0)).setCaixaId(1);
		((PayableEntry)v.get(2)).setCaixaId(1);
		PayableDao.saveAll(v);
		assertEquals(4000, PayableDao.sumByCashRegister(1).getCents());
		assertEquals(0, PayableDao.sumByCashRegister(2).getCents());
		assertEquals(6000, CaixaDao.findById(1).getBalance().getCents());
	}

	@Test
	void moneyParsesAndFormats()
	{
		// Covers the thousands dot, a single decimal digit, whole numbers and invalid text;
		// formatting pads 5 cents to "0,05".
		assertEquals(123456, new Money("1.234,56").getCents());
		assertEquals(15050, new Money("150,5").getCents());
		assertEquals(15000, new Money("150").getCents());
		assertFalse(new Money("abc").isValid());
		assertFalse(new Money("").isValid());
		assertEquals("1.234,56", new Money(123456).format(false, 2));
		assertEquals("R$ 0,05", new Money(5).format(true, 2));
		// isGreaterThan is strict, so equal amounts return false.
		assertTrue(new Money(2).isGreaterThan(new Money(1)));
		assertFalse(new Money(1).isGreaterThan(new Money(1)));
	}

	@Test
	void entryLabelsAndOrderAccumulation()
	{
		// With 3 installments the label reads "2 / 3". With one installment there is no label, and
		// the full description loses its suffix.
		PayableEntry e = entry("Aluguel", 0, 1, 2, 100, null, null, false);
		assertEquals("2 / 3", e.getInstallmentLabel());
		e.setInstallmentCount(1);
		assertNull(e.getInstallmentLabel());
		assertEquals("Aluguel", e.getFullDescription());

		// The order must not change the Money it receives: adding 50 gives 150 while start keeps
		// 100. Sorting is expected to put the lower id first.
		Money start = new Money(100);
		PayableOrder a = new PayableOrder(7, start);
		a.addValue(new Money(50));
		assertEquals(150, a.getValue().getCents());
		assertEquals(100, start.getCents());
		Vector orders = new Vector();
		orders.add(a);
		orders.add(new PayableOrder(3, start));
		java.util.Collections.sort(orders);
		assertEquals(3, ((PayableOrder)orders.get(0)).getId());
	}
}
