/*
 * Adds the payable count, raised to at least zero, to the fornecedores and caixas counts from
 * UsageStats.
 */
package records;

import app.payable.PayableDao;
import usage.UsageStats;

/** Registros das tabelas de dados. */
public class RecordStats
{
	public static int total()
	{
		return Math.max( 0, PayableDao.countAll() )+UsageStats.count( "fornecedores" )+UsageStats.count( "caixas" );
	}
}
