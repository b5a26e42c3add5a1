package uteis;

import java.net.URL;

public class Resources
{
	/** Arquivo do classpath, como "imagens/bannerLogoPeq.png". */
	public static URL get( String path )
	{
		return Resources.class.getClassLoader().getResource( path );
	}
}
