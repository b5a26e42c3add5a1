/*
 * Shows a dialog that splits a payable amount into 1 to 24 monthly installments and lists them in
 * a table. The constructor seeds the combos and payable from the parent form's values. It then
 * shows the existing installments, if there are two or more, or builds new ones with recalculate.
 * recalculate rebuilds installments from payable and the combos, and show copies them into the
 * table model. confirm stores the list in result, so showDialog returns null unless Ok succeeded.
 */
package app.payable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import main.App;
import ui.ActionButton;
import ui.ComboBoxVini;
import ui.Dialog;
import ui.fields.DateField;
import ui.lookup.CaixaSelector;
import uteis.DateUtil;
import uteis.Money;

/**
 * Divide o valor da conta em parcelas mensais. showDialog retorna as parcelas, ou null se cancelado.
 */
public class PaymentForm
{
	final Dialog dialog;
	/** Modelo das parcelas: valor total, primeiro vencimento, programada, data de quitação e caixa. */
	PayableEntry payable;
	Vector installments=new Vector();
	/**
	 * Stays null unless confirm runs, so Cancel or closing the window makes showDialog return
	 * null.
	 */
	private Vector result;

	final ComboBoxVini countCombo;
	final DateField firstDueField=new DateField();
	final ComboBoxVini statusCombo=new ComboBoxVini( new String[]{ "Quitada", "Pendente" } );
	final ComboBoxVini scheduledCombo=new ComboBoxVini( new String[]{ "Sim", "Não" } );
	final ComboBoxVini sourceCombo=new ComboBoxVini( new String[]{ "", "Gaveta do caixa", "Outra" } );
	final CaixaSelector caixaSelector=new CaixaSelector( new InstallmentCaixaProvider( this ) );
	final DefaultTableModel model=new DefaultTableModel( new String[]{ "Parcela", "Vencimento", "Valor", "Situação" }, 0 );

	/**
	 * @param onlyPending as parcelas ficam pendentes
	 * @param current parcelas atuais (mostradas quando são duas ou mais)
	 */
	public PaymentForm( boolean onlyPending, Vector current, Money amount, Date dueDate, boolean scheduled, Date settlementDate, int caixaId,
		boolean tiedToCashRegister, int statusIndex, int sourceIndex )
	{
		dialog=new Dialog( App.mainFrame, "Parcelas" );
		// Combo index i stands for i + 1 installments, so the maximum is 24.
		String[] counts=new String[24];
		for( int i=0; i<counts.length; i++ )
		{
			counts[i]=String.valueOf( i+1 );
		}
		countCombo=new ComboBoxVini( counts );
		boolean several=current!=null && current.size()>1;
		// An existing group selects its own count, capped at 24: 3 entries select index 2, shown
		// as "3", and 30 entries select index 23.
		countCombo.setSelectedIndex( several ? Math.min( current.size(), counts.length )-1 : 0 );
		Date first=several ? ( (PayableEntry)current.get( 0 ) ).getDueDate() : dueDate;
		// With no date from the group or the parent form, the first due date is today, so payable
		// below always starts with a date.
		firstDueField.setDate( first!=null ? first : DateUtil.today() );
		// When onlyPending is set, the status is forced to pending (index 1) and can't be changed.
		statusCombo.setSelectedIndex( onlyPending ? 1 : statusIndex );
		statusCombo.setEnabled( !onlyPending );
		scheduledCombo.setSelectedIndex( scheduled ? 0 : 1 );
		sourceCombo.setSelectedIndex( tiedToCashRegister ? 1 : sourceIndex );
		caixaSelector.select( caixaId );

		JPanel fields=new JPanel( new GridLayout( 0, 2, 5, 5 ) );
		Component[] rows={ new JLabel( "Quantidade de parcelas:" ), countCombo, new JLabel( "Primeiro vencimento:" ), firstDueField,
			new JLabel( "Situação:" ), statusCombo, new JLabel( "Quitar no vencimento:" ), scheduledCombo,
			new JLabel( "Dinheiro saiu da:" ), sourceCombo, new JLabel( "Caixa:" ), caixaSelector };
		for( Component c : rows )
		{
			fields.add( c );
		}
		JTable table=new JTable( model );
		table.setDefaultEditor( Object.class, null );
		JScrollPane scroll=new JScrollPane( table );
		scroll.setPreferredSize( new Dimension( 420, 200 ) );

		ActionButton ok=new ActionButton( "Ok" );
		ok.addActionListener( e -> confirm() );
		ActionButton cancel=new ActionButton( "Cancelar" );
		cancel.addActionListener( e -> dialog.dispose() );
		JPanel buttons=new JPanel( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );
		buttons.add( ok );
		buttons.add( cancel );

		JPanel content=new JPanel( new BorderLayout( 0, 10 ) );
		content.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );
		content.add( fields, BorderLayout.NORTH );
		content.add( scroll, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		dialog.add( content );

		payable=new PayableEntry( amount, firstDueField.getDate(), scheduled, settlementDate, caixaId );
		// Existing installments are shown unchanged, keeping their own amounts and dates, until
		// something calls recalculate.
		if( several )
		{
			installments=current;
			show();
		}
		else
		{
			recalculate();
		}
		// Listeners are attached after the initial selections, so setting up the combos fires none
		// of them.
		countCombo.addItemListener( new PaymentFieldListener( this ) );
		for( ComboBoxVini c : new ComboBoxVini[]{ statusCombo, scheduledCombo, sourceCombo } )
		{
			c.addItemListener( new DependentFieldListener( this ) );
		}
		caixaSelector.addItemListener( new DependentFieldListener( this ) );
		// Pressing Enter in the date editor rebuilds the installments from the typed date.
		firstDueField.getEditor().addActionListener( e -> recalculate() );
		dialog.pack();
		dialog.setLocationRelativeTo( App.mainFrame );
	}

	/**
	 * Divide o total em parcelas mensais a partir do primeiro vencimento; os centavos que sobram vão
	 * para as primeiras (100,00 em 3: 33,34 + 33,33 + 33,33). Sem valor válido não há parcelas.
	 */
	void recalculate()
	{
		// An unparseable date keeps payable's previous due date, so every installment still gets a
		// date.
		if( firstDueField.getDate()!=null )
		{
			payable.setDueDate( firstDueField.getDate() );
		}
		long cents=payable.getAmount().isValid() ? payable.getAmount().getCents() : 0;
		// An invalid or non-positive amount gives n = 0, so the list and the table end up empty.
		int n=cents>0 ? countCombo.getSelectedIndex()+1 : 0;
		boolean settled=statusCombo.getSelectedIndex()==0;
		// Every settled installment gets the same settlement date: the one passed in, or today.
		Date settlement=payable.getSettlementDate()!=null ? payable.getSettlementDate() : DateUtil.today();
		int caixaId=settled && sourceCombo.getSelectedIndex()==1 && caixaSelector.getSelected()!=null ? caixaSelector.getSelected().getId() : 0;
		installments=new Vector();
		for( int i=0; i<n; i++ )
		{
			Calendar due=Calendar.getInstance();
			due.setTime( payable.getDueDate() );
			// Each installment is the first due date plus i months; Calendar clamps the day, so
			// the 31st of January plus one month falls on the last day of February.
			due.add( Calendar.MONTH, i );
			// Dividing 10,00 into 3 gives 1000 / 3 = 333 cents each with 1 left over, so only i =
			// 0 gets the extra cent: 3,34 + 3,33 + 3,33.
			installments.add( new PayableEntry( new Money( cents/n+( i<cents%n ? 1 : 0 ) ), due.getTime(), !settled && scheduledCombo.getSelectedIndex()==0,
				settled ? settlement : null, caixaId ) );
		}
		show();
	}

	private void show()
	{
		model.setRowCount( 0 );
		for( int i=0; i<installments.size(); i++ )
		{
			PayableEntry e=(PayableEntry)installments.get( i );
			model.addRow( new Object[]{ ( i+1 )+" / "+installments.size(), DateUtil.format( e.getDueDate() ), e.getAmount().format( false, 2 ), e.isSettled() ? "Quitada" : "Pendente" } );
		}
	}

	private void confirm()
	{
		if( firstDueField.getDate()==null )
		{
			JOptionPane.showMessageDialog( dialog, "Data do primeiro vencimento inválida.", "Mensagem", JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		// A date typed without pressing Enter would not have been applied yet, so a differing date
		// forces a rebuild before the list is returned.
		if( !DateUtil.format( firstDueField.getDate() ).equals( DateUtil.format( payable.getDueDate() ) ) )
		{
			recalculate();
		}
		// result may be empty when the amount was invalid; OpenInstallmentsListener treats that as
		// "no installments".
		result=installments;
		dialog.dispose();
	}

	public Vector showDialog()
	{
		dialog.setVisible( true );
		// result is read after setVisible returns, so this expects the dialog to block until it is
		// closed.
		return result;
	}
}
