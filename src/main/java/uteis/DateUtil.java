/*
 * Date helpers. today() zeroes the hour, minute, second and millisecond of the current local time,
 * so results from the same day compare equal; format writes dd/MM/yyyy.
 */
package uteis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
	/** Hoje, à meia-noite. */
	public static Date today()
	{
		Calendar cal=Calendar.getInstance();
		cal.set( Calendar.HOUR_OF_DAY, 0 );
		cal.set( Calendar.MINUTE, 0 );
		cal.set( Calendar.SECOND, 0 );
		cal.set( Calendar.MILLISECOND, 0 );
		return cal.getTime();
	}

	/** dd/MM/yyyy; "" para null. */
	public static String format( Date date )
	{
		return date==null ? "" : new SimpleDateFormat( "dd/MM/yyyy" ).format( date );
	}
}
