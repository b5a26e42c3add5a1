package app.payable;

import java.util.Date;
import java.util.Vector;

import caixa.CaixaDao;
import caixa.CaixaEntry;
import uteis.DateUtil;
import widgets.lookup.LookupItem;
import widgets.lookup.LookupProvider;

class PayableSuggestionProvider implements LookupProvider
{
    final PayableForm form;

    PayableSuggestionProvider(PayableForm f)
    {
        form = f;
    }

    /**
     * Items are labelled "date - description" and keyed by cash register id. Returns null, not an
     * empty Vector, when the register list is null or empty.
     */
    public Vector getItems()
    {
        Vector c = CaixaDao.list(false, false);
        if(c==null || c.size()==0)
        {
            return null;
        }

        Vector v = new Vector();
        for(int a = 0; a < c.size(); a++)
        {
            CaixaEntry entry = (CaixaEntry)c.get(a);
            String s = DateUtil.formatDate((Date)entry.getDate()) + " - " +
                       entry.getDescription();

            v.add(new LookupItem(entry.getId(), s));
        }
        return v;
    }

    /**
     * Lookup by id never resolves; it always returns null.
     */
    public LookupItem find(String id)
    {
        return null;
    }
}
