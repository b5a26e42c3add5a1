/*
 * Queries usuarios, permissoes and sistemas through Database and keeps the logged-in user in a
 * static field set by LoginFrame. hasPermission reads that field, so it returns false until
 * setLoggedIn has run.
 */
package login;

import java.security.SecureRandom;
import java.util.Vector;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;

/**
 * Usuários, funções (sistemas) e permissões; guarda o usuário logado.
 */
public class UserService
{
	/**
	 * Indexed by module number; entry 0 is blank, matching the module 0 of getSystemInfo's
	 * fallback.
	 */
	private static final String[] MODULES={ "", "Financeiro", "Sistema" };

	private static User loggedIn;

	public static void setLoggedIn( User user )
	{
		loggedIn=user;
	}

	/** @return o usuário com este login, ou null. */
	public static User findByLogin( String login )
	{
		String SQL="select id, nome, email, cpf, senha, codigo_reset, administrador from usuarios where login = ?";
		try
		{
			ResultRowReader r=Database.query( SQL, new Object[]{ login } );
			try
			{
				// Column order must match the User constructor; an unknown login and a query error
				// both give null.
				return r.next() ? new User( r.readInt( 1 ), r.readString( 2 ), r.readString( 3 ), r.readString( 4 ), r.readString( 5 ), r.readString( 6 ), null, r.readBoolean( 7 ) ) : null;
			}
			finally
			{
				r.close();
			}
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return null;
		}
	}

	public static Vector listLogins()
	{
		Vector v=new Vector();
		String SQL="select login from usuarios order by login";
		try
		{
			ResultRowReader r=Database.query( SQL, null );
			while( r.next() )
			{
				// A failed query still returns the Vector, empty or partly filled, so the login
				// box then shows fewer logins.
				v.add( r.readString( 1 ) );
			}
			r.close();
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
		}
		return v;
	}

	public static int savePassword( int id, String password )
	{
		// Returns the rows updated: 0 for an unknown id, -1 on error.
		return Database.execute( "update usuarios set senha = ? where id = ?", new Object[]{ password, id } );
	}

	/** Apaga a senha e sorteia um novo código para resetar a senha. */
	public static int resetPasswordAndCode( int id )
	{
		// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
		// six digits.
		String code=String.valueOf( 100000+new SecureRandom().nextInt( 900000 ) );
		// Blanking senha makes the next login through LoginFrame open NewPasswordDialog.
		return Database.execute( "update usuarios set senha = '', codigo_reset = ? where id = ?", new Object[]{ code, id } );
	}

	/** O usuário logado pode usar a função; administradores podem todas. */
	public static boolean hasPermission( int numSistema )
	{
		if( loggedIn==null )
		{
			return false;
		}
		if( loggedIn.isAdministrator() )
		{
			return true;
		}
		String SQL="select count(1) from permissoes where id_usuario = ? and id_sistema = ?";
		try
		{
			ResultRowReader r=Database.query( SQL, new Object[]{ loggedIn.getId(), numSistema } );
			try
			{
				// Any row in permissoes for this user and function grants access.
				return r.next() && r.getInt( 1 )>0;
			}
			finally
			{
				r.close();
			}
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return false;
		}
	}

	public static UserInfo getSystemInfo( int numSistema )
	{
		String SQL="select modulo, descricao from sistemas where id = ?";
		try
		{
			ResultRowReader r=Database.query( SQL, new Object[]{ numSistema } );
			try
			{
				// An unknown id or an error gives module 0 and the text "Função " plus the number,
				// e.g. "Função 7".
				return r.next() ? new UserInfo( r.readInt( 1 ), r.readString( 2 ) ) : new UserInfo( 0, "Função "+numSistema );
			}
			finally
			{
				r.close();
			}
		}
		catch( Exception ex )
		{
			ErrorLogger.log( ex, SQL );
			return new UserInfo( 0, "Função "+numSistema );
		}
	}

	public static String getModuleName( int module )
	{
		// Example: 2 gives "Sistema"; 0 or 3 give an empty name.
		return module>0 && module<MODULES.length ? MODULES[module] : "";
	}
}
