/*
 * Stand-in for the subscription (plan) service, which cannot be reached from here.
 * It always answers that no plan is paid; only test code (package plan, under src/test) may set it paid.
 */
package plan;

public class Plan
{
	static boolean paid;

	public static boolean isPremium()
	{
		return paid;
	}

	public static boolean isBasic()
	{
		return false;
	}

	public static boolean isEnterprise()
	{
		return false;
	}

	public static boolean isTrial()
	{
		return false;
	}
}
