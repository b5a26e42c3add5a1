/*
 * Stand-in for the cloud backup service, which cannot be had here. It works over a folder (-Dcloud.dir,
 * default "nuvem" in the data folder) with one sub-folder per account e-mail holding conta.properties
 * (nome, cpf, senha, codigo_backup; codigo_reset is written here) and the backups (*.sql, H2 SCRIPT format).
 * A reset code is "mailed" by appending the message to emails.txt in the account's folder.
 */
package backup;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;

import core.Installation;
import database.Database;
import login.User;

public class CloudBackup
{
	private static File folder( String email )
	{
		String dir=System.getProperty( "cloud.dir", new File( Database.dataDir(), "nuvem" ).getPath() );
		return new File( dir, String.valueOf( email ).trim().toLowerCase() );
	}

	private static Properties account( String email )
	{
		File file=new File( folder( email ), "conta.properties" );
		if( email==null || email.isBlank() || !file.isFile() )
		{
			return null;
		}
		Properties p=new Properties();
		try( FileReader in=new FileReader( file, StandardCharsets.UTF_8 ) )
		{
			p.load( in );
			return p;
		}
		catch( IOException ex )
		{
			return null;
		}
	}

	private static boolean sameCpf( Properties account, String cpf )
	{
		return cpf!=null && account.getProperty( "cpf", "" ).replaceAll( "\\D", "" ).equals( cpf.replaceAll( "\\D", "" ) );
	}

	/** @return a conta da nuvem com este e-mail, ou null. */
	public static User findAccount( String email )
	{
		Properties p=account( email );
		return p==null ? null : new User( 0, p.getProperty( "nome" ), email.trim().toLowerCase(), p.getProperty( "cpf" ), p.getProperty( "senha", "" ), null, p.getProperty( "codigo_backup" ), true );
	}

	/** Sorteia e envia o código para resetar a senha. @return "chave senha", ou "ERRO" se a conta não existe. */
	public static String requestResetCode( User user )
	{
		Properties p=account( user.getEmail() );
		if( p==null )
		{
			return "ERRO";
		}
		String code=String.valueOf( 100000+new SecureRandom().nextInt( 900000 ) );
		p.setProperty( "codigo_reset", code );
		File dir=folder( user.getEmail() );
		try( FileWriter out=new FileWriter( new File( dir, "conta.properties" ), StandardCharsets.UTF_8 );
			FileWriter mail=new FileWriter( new File( dir, "emails.txt" ), StandardCharsets.UTF_8, true ) )
		{
			p.store( out, null );
			mail.write( "Para: "+user.getEmail()+"\nCódigo para resetar a senha: "+code+"\n\n" );
		}
		catch( IOException ex )
		{
			return "ERRO";
		}
		return Installation.getKey()+" "+p.getProperty( "senha", "" );
	}

	public static boolean validateResetCode( String email, String cpf, String code )
	{
		Properties p=account( email );
		return p!=null && sameCpf( p, cpf ) && code!=null && code.equals( p.getProperty( "codigo_reset" ) );
	}

	/** @return o backup mais novo da conta, ou null se a conta, o CPF ou o código não conferem. */
	public static File downloadLatest( String cpf, String email, String code )
	{
		Properties p=account( email );
		String c=code==null ? "" : code.trim();
		if( p==null || !sameCpf( p, cpf ) || c.isEmpty() || !( c.equals( p.getProperty( "codigo_backup" ) ) || c.equals( p.getProperty( "codigo_reset" ) ) ) )
		{
			return null;
		}
		File latest=null;
		File[] files=folder( email ).listFiles( ( d, name ) -> name.endsWith( ".sql" ) );
		for( File f : files==null ? new File[0] : files )
		{
			if( latest==null || f.lastModified()>latest.lastModified() )
			{
				latest=f;
			}
		}
		return latest;
	}
}
