/*
 * Supplies the lookup list of open caixas for the payment form, keyed by caixa id and labelled
 * with the formatted open date, a dash and the description.
 */
package app.payable;

import java.util.Vector;

import cash.CaixaDao;
import cash.CaixaEntry;
import uteis.DateUtil;
import ui.lookup.LookupItem;
import ui.lookup.LookupProvider;

class InstallmentCaixaProvider implements LookupProvider {

	final PaymentForm form;
	
	InstallmentCaixaProvider(PaymentForm form) {
		this.form = form;	
	}
	
	@Override
	public Vector loadItems() {
		Vector caixas = CaixaDao.listOpen(false, false);
		// When no caixa is open the result is null rather than an empty list.
		if ((caixas == null) || (caixas.size() == 0))
			return null;
		Vector v = new Vector();
		for (int i = 0; i < caixas.size(); i++) {
			CaixaEntry caixa = (CaixaEntry) caixas.get(i);
			String text = DateUtil.format(caixa.getOpenDate()) + " - "
					+ caixa.getDescription();
			v.add(new LookupItem(caixa.getId(), text));
		}
		return v;
	}

	@Override
	public LookupItem findItem(String text) {
		// Free-text lookup is not supported; it always returns null.
		return null;
	}
	
}
