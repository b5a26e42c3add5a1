/*
 * Moves a draggable dialog by the mouse's offset from the recorded drag origin. With the dialog at
 * (100,100), origin (10,10) and an event at (15,12), the dialog moves to (105,102).
 */
package login;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class WindowDragListener extends MouseMotionAdapter
{
	final DraggableDialog owner_;
	
	WindowDragListener( DraggableDialog owner )
	{
		owner_=owner;
	}
	
	@Override
	public void mouseDragged ( MouseEvent evt )
    {
		int x = owner_.getLocation().x;
		int y = owner_.getLocation().y;
		// When no origin has been recorded, the drag is ignored.
		if( owner_.dragOrigin != null )
		{
		  int dx = evt.getX () - owner_.dragOrigin.x;
		  int dy = evt.getY () - owner_.dragOrigin.y;
		  owner_.setLocation ( x + dx, y + dy );
		}	
    }
}
