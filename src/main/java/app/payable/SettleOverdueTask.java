/*
 * Update block that settles each unsettled payable flagged for scheduled settlement and due before
 * today, using its due date as the settlement date; rows due today are left alone.
 */
package app.payable;

import database.Database;
import uteis.UpdateBlock;

final class SettleOverdueTask extends UpdateBlock
{
    public int execute()
    {
        String SQL = "update contas_a_pagar \n" +
                     "set data_quitacao = data_vencimento \n" +
                     "where data_quitacao is null \n" +
                     "  and flag_quitacao_programada = true \n" +
                     "  and data_vencimento < CURRENT_DATE";
        return Database.execute(SQL, null);
    }
}
