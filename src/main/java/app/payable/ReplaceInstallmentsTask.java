/*
 * Transaction block that deletes a payable's whole installment group, then inserts the given
 * entries through PayableDao.saveAll.
 */
package app.payable;

import java.util.Vector;

import uteis.TransactionBlock;

final class ReplaceInstallmentsTask extends TransactionBlock
{
    final int id;
    final Vector items;

    ReplaceInstallmentsTask(int i, Vector t)
    {
        super();
        id = i;
        items = t;
    }

    @Override
    public boolean execute()
    {
        int n = PayableDao.deleteByInstallmentGroup(id);
        // A group with no rows to delete counts as failure, and nothing is inserted.
        if(n>0)
        {
            if(PayableDao.saveAll(items))
            {
                return true;
            }
        }
        return false;
    }
}
