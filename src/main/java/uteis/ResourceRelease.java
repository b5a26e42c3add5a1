package uteis;

import java.awt.Window;

/** Fecha as janelas do programa, inclusive as de progresso das tarefas. */
public class ResourceRelease
{
	public static void run()
	{
		for( Window w : Window.getWindows() )
		{
			w.dispose();
		}
	}
}
