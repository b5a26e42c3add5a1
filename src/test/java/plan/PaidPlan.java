package plan;

/** Test code alone sets the plan stand-in paid. */
public class PaidPlan
{
	public static void set(boolean paid)
	{
		Plan.paid = paid;
	}
}
