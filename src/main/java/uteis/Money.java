/*
 * Holds an amount as whole cents, plus a validity flag that the text constructor clears when
 * parsing fails. add changes this instance in place, while copy returns an independent instance
 * with the same cents and flag.
 */
package uteis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Valor em dinheiro guardado em centavos.
 */
public class Money
{
	private long cents;
	private boolean valid=true;

	public Money( long cents )
	{
		this.cents=cents;
	}

	/** Valor digitado: "1.234,56", "150,5" ou "150". */
	public Money( String typed )
	{
		try
		{
			// Brazilian input: dots are thousands separators and the comma is the decimal mark, so
			// "1.234,56" becomes "1234.56" and then 123456 cents, and "150,5" gives 15050.
			String s=typed.replace( "R$", "" ).trim().replace( ".", "" ).replace( ',', '.' );
			cents=new BigDecimal( s ).movePointRight( 2 ).setScale( 0, RoundingMode.HALF_UP ).longValueExact();
		}
		catch( RuntimeException ex )
		{
			// Reached on null, empty or non-numeric text, and on amounts beyond long; cents stays
			// 0.
			valid=false;
		}
	}

	public boolean isValid()
	{
		return valid;
	}

	public long getCents()
	{
		return cents;
	}

	public Money copy()
	{
		Money m=new Money( cents );
		m.valid=valid;
		return m;
	}

	/** Soma o valor a este. */
	public Money add( Money value )
	{
		cents+=value.cents;
		return this;
	}

	public boolean isGreaterThan( Money value )
	{
		return cents>value.cents;
	}

	/** "1.234,56", ou "R$ 1.234,56" com o símbolo. */
	public String format( boolean withSymbol, int decimals )
	{
		DecimalFormat f=new DecimalFormat( decimals>0 ? "#,##0."+"0".repeat( decimals ) : "#,##0", new DecimalFormatSymbols( new Locale( "pt", "BR" ) ) );
		return ( withSymbol ? "R$ " : "" )+f.format( BigDecimal.valueOf( cents, 2 ) );
	}
}
