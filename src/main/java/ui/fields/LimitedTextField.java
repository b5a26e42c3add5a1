/*
 * Text field whose document refuses any insert that would make its length exceed max.
 */
package ui.fields;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Campo de texto que aceita no máximo max caracteres. */
public class LimitedTextField extends JTextField
{
	public LimitedTextField( int columns, int max )
	{
		super( columns );
		setDocument( new PlainDocument()
		{
			@Override
			public void insertString( int offs, String str, AttributeSet a )
				throws BadLocationException
			{
				// A too-long insert is dropped whole, not truncated: with max 5 and "abc" present,
				// pasting "def" inserts nothing.
				if( str!=null && getLength()+str.length()<=max )
				{
					super.insertString( offs, str, a );
				}
			}
		} );
	}
}
