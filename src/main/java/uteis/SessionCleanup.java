package uteis;

import login.UserService;

/** Encerra a sessão: nenhum usuário logado. */
public class SessionCleanup
{
	public static void run()
	{
		UserService.setLoggedIn( null );
	}
}
