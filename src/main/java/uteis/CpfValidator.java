package uteis;

public class CpfValidator
{
	/** Confere os dígitos verificadores de um CPF, com ou sem pontuação. */
	public static boolean isValid( String cpf )
	{
		String d=cpf==null ? "" : cpf.replaceAll( "\\D", "" );
		if( d.length()!=11 || d.chars().distinct().count()==1 )
		{
			return false;
		}
		for( int n=9; n<11; n++ )
		{
			int sum=0;
			for( int i=0; i<n; i++ )
			{
				sum+=( d.charAt( i )-'0' )*( n+1-i );
			}
			if( ( sum*10%11 )%10!=d.charAt( n )-'0' )
			{
				return false;
			}
		}
		return true;
	}
}
