/*
 * Stand-in for the support codes, which only the maker's support service can check.
 * It refuses every code.
 */
package app;

public class SupportCode
{
	public static boolean isValid( String code )
	{
		return false;
	}
}
