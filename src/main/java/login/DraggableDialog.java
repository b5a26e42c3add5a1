package login;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * Janela sem bordas que se move arrastando com o mouse; ajusta o tamanho e centraliza ao ser mostrada.
 */
public class DraggableDialog extends JDialog
{
	Point dragOrigin;

	public DraggableDialog()
	{
		setUndecorated( true );
		addMouseListener( new MouseAdapter()
		{
			@Override
			public void mousePressed( MouseEvent e )
			{
				dragOrigin=e.getPoint();
			}
		} );
		addMouseMotionListener( new WindowDragListener( this ) );
	}

	@Override
	public void setVisible( boolean visible )
	{
		if( visible )
		{
			pack();
			setLocationRelativeTo( null );
		}
		super.setVisible( visible );
	}
}
