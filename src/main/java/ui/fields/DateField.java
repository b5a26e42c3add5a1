/*
 * A panel holding an 8-column text field for dates typed as dd/MM/yyyy. getDate parses the trimmed
 * text strictly, and setDate writes through DateUtil.format, so passing null clears the field.
 */
package ui.fields;

import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import uteis.DateUtil;

/** Campo de data no formato dd/MM/yyyy. */
public class DateField extends JPanel
{
	private final JTextField editor=new JTextField( 8 );

	public DateField()
	{
		super( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		add( editor );
	}

	public JTextField getEditor()
	{
		return editor;
	}

	/** @return a data digitada, ou null quando vazia ou inválida. */
	public Date getDate()
	{
		SimpleDateFormat f=new SimpleDateFormat( "dd/MM/yyyy" );
		// Strict parsing rejects impossible dates such as 32/01/2027 instead of rolling them over
		// into the next month.
		f.setLenient( false );
		try
		{
			return f.parse( editor.getText().trim() );
		}
		catch( ParseException ex )
		{
			return null;
		}
	}

	public void setDate( Date date )
	{
		editor.setText( DateUtil.format( date ) );
	}
}
