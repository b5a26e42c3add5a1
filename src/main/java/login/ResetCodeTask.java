/*
 * Runnable that calls the dialog's requestResetCode on its own thread and discards the result.
 */
package login;

class ResetCodeTask implements Runnable
{
	final ForgotPasswordDialog owner_;
	
	ResetCodeTask( ForgotPasswordDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void run()
	{
		owner_.requestResetCode();
	}
}
