/*
 * Supplies the form's cash register lookup with the open entries from CaixaDao.listOpen, keyed by
 * entry id and labelled with the formatted open date, " - " and the description.
 */
package app.payable;

import java.util.Vector;

import cash.CaixaDao;
import cash.CaixaEntry;
import uteis.DateUtil;
import ui.lookup.LookupItem;
import ui.lookup.LookupProvider;

class FormCaixaProvider implements LookupProvider
{
    final PayableForm form;

    FormCaixaProvider(PayableForm f)
    {
        form = f;
    }

    public Vector loadItems()
    {
        Vector c = CaixaDao.listOpen(false, false);
        if(c==null || c.size()==0)
        {
            // When there are no open registers the result is null, not an empty vector.
            return null;
        }

        Vector v = new Vector();
        for(int a = 0; a < c.size(); a++)
        {
            CaixaEntry entry = (CaixaEntry)c.get(a);
            String s = DateUtil.format(entry.getOpenDate()) + " - " +
                       entry.getDescription();

            v.add(new LookupItem(entry.getId(), s));
        }
        return v;
    }

    public LookupItem findItem(String id)
    {
        // Any id gives null here.
        return null;
    }
}
