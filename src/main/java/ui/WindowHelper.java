package ui;

import java.awt.Window;

import javax.swing.ImageIcon;

import uteis.Resources;

public class WindowHelper
{
	/** Põe o ícone do programa na janela. */
	public static void configure( Window window )
	{
		window.setIconImage( new ImageIcon( Resources.get( "imagens/bannerLogoPeq.png" ) ).getImage() );
	}
}
