package web;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Pedidos HTTP ao site do programa. -Dweb.host=http://127.0.0.1:PORTA troca https://app.example nos endereços.
 */
public class Http
{
	/** @return o corpo da resposta, ou "" em caso de falha. */
	public static String request( String url )
	{
		String host=System.getProperty( "web.host" );
		if( host!=null )
		{
			url=url.replace( "https://app.example", host );
		}
		try
		{
			HttpURLConnection c=(HttpURLConnection)new URL( url ).openConnection();
			c.setConnectTimeout( 5000 );
			c.setReadTimeout( 15000 );
			try( InputStream in=c.getInputStream() )
			{
				return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
			}
		}
		catch( Exception ex )
		{
			return "";
		}
	}

	public static boolean isOnline()
	{
		return !request( "https://app.example/" ).isEmpty();
	}
}
