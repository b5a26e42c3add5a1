/*
 * Shows a dialog to create or edit one payable, or a group of installments that share description,
 * supplier, invoice and note. The constructor lays out label and field pairs, sets defaults, loads
 * an existing group, and then attaches the combo listeners. installments is shared with
 * OpenInstallmentsListener, which replaces it. While it holds fewer than two entries, the due
 * date, status and settlement rows describe the single entry. With two or more, those rows hide
 * and the amount shows the read-only total. Save and delete listeners are expected to call
 * validateFields before buildEntries, and OwnerForm reads changed once the dialog closes.
 */
package app.payable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import database.Database;
import database.ResultRowReader;
import logging.ErrorLogger;
import main.App;
import supplier.SupplierCombo;
import ui.ActionButton;
import ui.ComboBoxVini;
import ui.Dialog;
import ui.HintLabel;
import ui.fields.DateField;
import ui.lookup.CaixaSelector;
import uteis.Money;

/**
 * Inclusão e alteração de uma conta a pagar e das suas parcelas.
 */
public class PayableForm
{
	final OwnerForm owner;
	final Dialog dialog;
	/**
	 * OwnerForm.open reloads its list only when this is true after the dialog has closed.
	 */
	boolean changed;
	boolean selectByIndex;
	int installmentGroupId;
	/**
	 * When positive, the payment-source row stays visible even for a pending status, and the
	 * installments dialog opens with source index 1.
	 */
	int cashRegisterId;
	/** Parcelas vindas do diálogo de parcelas; com menos de duas, valem os campos do formulário. */
	Vector installments=new Vector();

	final JTextField descriptionField=new JTextField( 30 );
	final SupplierCombo supplierCombo=new SupplierCombo();
	final JTextField invoiceField=new JTextField( 12 );
	final DateField invoiceDateField=new DateField();
	final JTextField noteField=new JTextField( 30 );
	final JTextField amountField=new JTextField( 10 );
	final ActionButton installmentsButton=new ActionButton( "Parcelas..." );

	final DateField dueDateField=new DateField();
	// Situação: 0 quitada, 1 pendente. Programada: 0 sim, 1 não. Origem: 1 gaveta do caixa, 2 outra.
	final ComboBoxVini statusCombo=new ComboBoxVini( new String[]{ "Quitada", "Pendente" } );
	final ComboBoxVini scheduledCombo=new ComboBoxVini( new String[]{ "Sim", "Não" } );
	final DateField settlementDateField=new DateField();
	final ComboBoxVini paymentSourceCombo=new ComboBoxVini( new String[]{ "", "Gaveta do caixa", "Outra" } );
	final CaixaSelector cashRegisterLookup=new CaixaSelector( new FormCaixaProvider( this ) );
	final JPanel cashRegisterPanel=new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );

	final JLabel dueDateLabel=new JLabel( "Vencimento:" );
	final JLabel statusLabel=new JLabel( "Situação:" );
	final JLabel scheduledLabel=new JLabel( "Quitar no vencimento:" );
	final JLabel settlementDateLabel=new JLabel( "Data da quitação:" );
	final JLabel paymentSourceLabel=new JLabel( "Dinheiro saiu da:" );
	/**
	 * Each label below is shown or hidden together with its matching panel, both by showRows and
	 * by OpenInstallmentsListener.
	 */
	final JPanel dueDatePanel=row( dueDateField );
	final JPanel statusPanel=row( statusCombo );
	final JPanel scheduledPanel=row( scheduledCombo, new HintLabel( 6, "Quita a conta automaticamente na data do vencimento." ) );
	final JPanel settlementDatePanel=row( settlementDateField );
	final JPanel paymentSourcePanel=row( paymentSourceCombo, cashRegisterPanel );

	/** @param installmentGroupId grupo de parcelas a alterar; 0 para uma conta nova. */
	public PayableForm( OwnerForm owner, int installmentGroupId )
	{
		this.owner=owner;
		this.installmentGroupId=installmentGroupId;
		dialog=new Dialog( App.mainFrame, installmentGroupId>0 ? "Alterar Conta a Pagar" : "Nova Conta a Pagar" );

		cashRegisterPanel.add( new JLabel( "Caixa:" ) );
		cashRegisterPanel.add( cashRegisterLookup );
		ActionButton newSupplier=new ActionButton( "Novo" );
		newSupplier.addActionListener( new NewSupplierListener( this ) );
		// false lets the installments dialog keep the chosen status instead of forcing it to
		// pending.
		installmentsButton.addActionListener( new OpenInstallmentsListener( this, false ) );
		amountField.addFocusListener( new MoneyFieldFocusListener( this ) );
		amountField.addMouseListener( new EditableFieldClickListener( this ) );

		// labels and fields are parallel arrays of 11 each: entry i of each goes on the same grid
		// row, so an item added to one needs a matching item in the other.
		JLabel[] labels={ new JLabel( "Descrição:" ), new JLabel( "Fornecedor:" ), new JLabel( "Nota fiscal:" ), new JLabel( "Data da nota:" ), new JLabel( "Valor:" ),
			dueDateLabel, statusLabel, scheduledLabel, settlementDateLabel, paymentSourceLabel, new JLabel( "Observação:" ) };
		Component[] fields={ descriptionField, row( supplierCombo, newSupplier ), row( invoiceField ), invoiceDateField, row( amountField, installmentsButton ),
			dueDatePanel, statusPanel, scheduledPanel, settlementDatePanel, paymentSourcePanel, noteField };
		JPanel form=new JPanel( new GridBagLayout() );
		GridBagConstraints c=new GridBagConstraints();
		for( int i=0; i<labels.length; i++ )
		{
			c.anchor=GridBagConstraints.EAST;
			// RELATIVE puts the label in the next-to-last cell and REMAINDER ends the row with the
			// field, so each pair fills exactly one grid row.
			c.gridwidth=GridBagConstraints.RELATIVE;
			c.fill=GridBagConstraints.NONE;
			c.insets=new Insets( 3, 10, 3, 5 );
			form.add( labels[i], c );
			c.anchor=GridBagConstraints.WEST;
			c.gridwidth=GridBagConstraints.REMAINDER;
			c.insets=new Insets( 3, 0, 3, 10 );
			form.add( fields[i], c );
		}

		ActionButton save=new ActionButton( "Salvar" );
		save.addActionListener( new SavePayableListener( this ) );
		ActionButton cancel=new ActionButton( "Cancelar" );
		cancel.addActionListener( new CloseFormListener( this ) );
		JPanel buttons=new JPanel( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );
		buttons.add( save );
		// Only an existing group can be deleted, so a new payable gets no delete button.
		if( installmentGroupId>0 )
		{
			ActionButton delete=new ActionButton( "Excluir" );
			delete.addActionListener( new DeletePayableListener( this ) );
			buttons.add( delete );
		}
		buttons.add( cancel );

		JPanel content=new JPanel( new BorderLayout() );
		content.add( form, BorderLayout.CENTER );
		content.add( buttons, BorderLayout.SOUTH );
		dialog.add( content );
		dialog.addWindowListener( new DescriptionFocusOnOpenListener( this ) );

		// Defaults are pending, not scheduled and source "Outra". They, and any values load sets,
		// are applied before the item listeners are added at the next lines, so setup doesn't
		// trigger the listeners' pack and reposition.
		statusCombo.setSelectedIndex( 1 );
		scheduledCombo.setSelectedIndex( 1 );
		paymentSourceCombo.setSelectedIndex( 2 );
		if( installmentGroupId>0 )
		{
			load();
		}
		statusCombo.addItemListener( new PaymentModeListener( this ) );
		paymentSourceCombo.addItemListener( new CashRegisterToggleListener( this ) );
		showRows();
		dialog.pack();
		adjustPosition( dialog );
	}

	private static JPanel row( Component... items )
	{
		JPanel p=new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		for( Component item : items )
		{
			p.add( item );
		}
		return p;
	}

	/** Carrega o grupo de parcelas; uma parcela só vai para os campos do formulário. */
	private void load()
	{
		Vector group=PayableDao.findByInstallmentGroup( installmentGroupId );
		// A missing or empty group leaves the defaults in place, so the form opens as if it were
		// blank.
		if( group==null || group.isEmpty() )
		{
			return;
		}
		PayableEntry first=(PayableEntry)group.get( 0 );
		descriptionField.setText( first.getDescription() );
		supplierCombo.select( first.getSupplierId() );
		invoiceField.setText( first.getInvoiceNumber() );
		invoiceDateField.setDate( first.getInvoiceDate() );
		noteField.setText( first.getNote() );
		// The amount shown is the sum over the group: two installments of 50,00 show 100,00.
		Money total=new Money( 0L );
		for( int i=0; i<group.size(); i++ )
		{
			total.add( ( (PayableEntry)group.get( i ) ).getAmount() );
		}
		amountField.setText( total.format( false, 2 ) );
		// For a real group, the per-installment fields keep their defaults. showRows hides them
		// because installments now has two or more entries.
		if( group.size()>1 )
		{
			installments=group;
			return;
		}
		dueDateField.setDate( first.getDueDate() );
		statusCombo.setSelectedIndex( first.isSettled() ? 0 : 1 );
		scheduledCombo.setSelectedIndex( first.getScheduled() ? 0 : 1 );
		settlementDateField.setDate( first.getSettlementDate() );
		paymentSourceCombo.setSelectedIndex( first.getCaixaId()>0 ? 1 : 2 );
		cashRegisterLookup.select( first.getCaixaId() );
	}

	/** Mostra as linhas de cada situação; com várias parcelas o valor é o total, só de leitura. */
	private void showRows()
	{
		// editable is false only for two or more installments; amount is then read-only and shows
		// a hand cursor.
		boolean editable=installments.size()<2;
		boolean settled=statusCombo.getSelectedIndex()==0;
		amountField.setEditable( editable );
		amountField.setCursor( Cursor.getPredefinedCursor( editable ? Cursor.TEXT_CURSOR : Cursor.HAND_CURSOR ) );
		dueDateLabel.setVisible( editable );
		dueDatePanel.setVisible( editable );
		statusLabel.setVisible( editable );
		statusPanel.setVisible( editable );
		scheduledLabel.setVisible( editable && !settled );
		scheduledPanel.setVisible( editable && !settled );
		settlementDateLabel.setVisible( editable && settled );
		settlementDatePanel.setVisible( editable && settled );
		// The source row needs a settled status or a positive cashRegisterId. The register panel
		// inside it follows source index 1, but it is only seen while the source row itself is
		// visible.
		paymentSourceLabel.setVisible( editable && ( settled || cashRegisterId>0 ) );
		paymentSourcePanel.setVisible( editable && ( settled || cashRegisterId>0 ) );
		cashRegisterPanel.setVisible( paymentSourceCombo.getSelectedIndex()==1 );
	}

	public void showDialog()
	{
		dialog.setVisible( true );
	}

	void adjustPosition( Dialog d )
	{
		d.setLocationRelativeTo( App.mainFrame );
	}

	void close()
	{
		// Hidden first, then disposed, so the window's resources are released once it is gone.
		dialog.setVisible( false );
		dialog.dispose();
	}

	/** Mostra a mensagem depois de fechar; com refresh, seleciona e recarrega a aba de origem. */
	void showResult( String message, boolean refresh )
	{
		// invokeLater runs the message after the current event is handled. The owner's tab index
		// is looked up now, and -1 is passed when no refresh is wanted.
		SwingUtilities.invokeLater( new ShowMessageRunnable( this, refresh ? App.tabs.indexOfComponent( owner ) : -1, owner, message ) );
	}

	private boolean refuse( String message, JTextField field )
	{
		// Always returns false, so each check can end with return refuse(...), leaving the focus
		// on the field to correct.
		JOptionPane.showMessageDialog( dialog, message, "Mensagem", JOptionPane.INFORMATION_MESSAGE );
		field.requestFocus();
		return false;
	}

	boolean validateFields()
	{
		Money amount=new Money( amountField.getText() );
		if( descriptionField.getText().trim().isEmpty() )
		{
			return refuse( "Preencha a descrição.", descriptionField );
		}
		// An amount that doesn't parse, or one of 0,00 or less, is refused.
		if( !amount.isValid() || amount.getCents()<=0 )
		{
			return refuse( "Valor inválido.", amountField );
		}
		// A blank invoice date is allowed; only text that fails to parse as a date is refused.
		if( !invoiceDateField.getEditor().getText().trim().isEmpty() && invoiceDateField.getDate()==null )
		{
			return refuse( "Data da nota fiscal inválida.", invoiceDateField.getEditor() );
		}
		// Due and settlement dates are checked only when fewer than two installments remain,
		// because for a group those rows are hidden and each entry carries its own dates.
		if( installments.size()<2 && dueDateField.getDate()==null )
		{
			return refuse( "Data de vencimento inválida.", dueDateField.getEditor() );
		}
		if( installments.size()<2 && statusCombo.getSelectedIndex()==0 && settlementDateField.getDate()==null )
		{
			return refuse( "Data de quitação inválida.", settlementDateField.getEditor() );
		}
		return true;
	}

	/** As parcelas a gravar, com os dados comuns do formulário; um grupo novo recebe um novo id. */
	Vector buildEntries()
	{
		Money total=new Money( amountField.getText() );
		// An existing group keeps its id; a new one gets max plus one from nextGroupId.
		int group=installmentGroupId>0 ? installmentGroupId : nextGroupId();
		Vector v=installments;
		// With fewer than two installments, one entry is built from the visible fields. A register
		// id is set only when the status is settled, source index 1 is chosen and a register is
		// selected. Scheduling applies only to pending entries. It relies on validateFields having
		// passed, so that the due date is set.
		if( v.size()<2 )
		{
			boolean settled=statusCombo.getSelectedIndex()==0;
			int caixaId=settled && paymentSourceCombo.getSelectedIndex()==1 && cashRegisterLookup.getSelected()!=null ? cashRegisterLookup.getSelected().getId() : 0;
			v=new Vector();
			v.add( new PayableEntry( total, dueDateField.getDate(), !settled && scheduledCombo.getSelectedIndex()==0, settled ? settlementDateField.getDate() : null, caixaId ) );
		}
		// Shared fields are written into every entry, numbered 1..n with count n, and each gets
		// the form's full amount as its total. For two or more, these are the same objects held in
		// installments, so they are changed in place.
		for( int i=0; i<v.size(); i++ )
		{
			PayableEntry e=(PayableEntry)v.get( i );
			e.setDescription( descriptionField.getText().trim() );
			e.setSupplierId( supplierCombo.getSelectedId() );
			e.setInvoiceNumber( invoiceField.getText().trim() );
			e.setInvoiceDate( invoiceDateField.getDate() );
			e.setNote( noteField.getText().trim() );
			e.setInstallmentGroupId( group );
			e.setInstallmentNumber( i+1 );
			e.setInstallmentCount( v.size() );
			e.setTotalAmount( total );
		}
		return v;
	}

	private static int nextGroupId()
	{
		// max plus one: if the highest existing group is 41, the new group is 42; coalesce turns
		// an empty table into 0 + 1 = 1.
		String SQL="select coalesce(max(id_junta_parcelas), 0) + 1 from contas_a_pagar";
		try
		{
			ResultRowReader r=Database.query( SQL, null );
			try
			{
				return r.next() ? r.getInt( 1 ) : 1;
			}
			finally
			{
				// The reader is closed in finally, even when next or getInt throws.
				r.close();
			}
		}
		catch( Exception ex )
		{
			// Any query failure is logged with the SQL and falls back to group 1, as does a query
			// that returns no row.
			ErrorLogger.log( ex, SQL );
			return 1;
		}
	}
}
