/*
 * Feeds the settlement dialog's caixa selector with the open caixas, each a lookup item keyed by
 * caixa id and labelled with its formatted open date, a dash and its description; SettleAction
 * parses the leading date back out of this label.
 */
package app.payable;

import java.util.Vector;

import cash.CaixaDao;
import cash.CaixaEntry;
import uteis.DateUtil;
import ui.lookup.LookupItem;
import ui.lookup.LookupProvider;

class SettlementCaixaProvider implements LookupProvider {
	
	final PaySettlementDialog owner;
	
	SettlementCaixaProvider(PaySettlementDialog owner) {
		this.owner = owner;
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
		// Typed lookup is not supported and always yields null.
		return null;
	}
	
}
