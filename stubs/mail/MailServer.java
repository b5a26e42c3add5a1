/*
 * Stand-in for the e-mail web service (/uteis/enviaMsgPorEmailViaPost.php), which cannot be had here.
 * A small HTTP server on 127.0.0.1 that prints each message and appends it to mensagens.txt in its folder;
 * it answers / too, so the program sees itself online. Arguments: port [folder].
 */
package mail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MailServer
{
	public static void main( String[] args )
		throws IOException
	{
		File folder=new File( args.length>1 ? args[1] : "." );
		folder.mkdirs();
		HttpServer server=HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[0] ) ), 0 );
		server.createContext( "/", ex -> answer( ex, "OK" ) );
		server.createContext( "/uteis/enviaMsgPorEmailViaPost.php", ex ->
		{
			Map<String, String> p=new HashMap<>();
			String query=ex.getRequestURI().getRawQuery();
			for( String pair : ( query==null ? "" : query ).split( "&" ) )
			{
				int i=pair.indexOf( '=' );
				if( i>0 )
				{
					p.put( pair.substring( 0, i ), URLDecoder.decode( pair.substring( i+1 ), StandardCharsets.UTF_8 ) );
				}
			}
			String text="Para: "+p.get( "email" )+"\nAssunto: "+p.get( "assunto" )+"\n\n"+String.valueOf( p.get( "msg" ) ).replace( "_br_", "\n" )+"\n\n";
			System.out.print( text );
			try( FileWriter out=new FileWriter( new File( folder, "mensagens.txt" ), StandardCharsets.UTF_8, true ) )
			{
				out.write( text );
			}
			answer( ex, "Mensagem enviada." );
		} );
		server.start();
		System.out.println( "E-mail (substituto) em http://127.0.0.1:"+args[0]+"/" );
	}

	private static void answer( HttpExchange ex, String body )
		throws IOException
	{
		byte[] b=body.getBytes( StandardCharsets.UTF_8 );
		ex.sendResponseHeaders( 200, b.length );
		try( OutputStream out=ex.getResponseBody() )
		{
			out.write( b );
		}
	}
}
