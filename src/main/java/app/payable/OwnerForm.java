/*
 * Builds the payables tab: a row of filters, a read-only table of entries and buttons to add,
 * edit, settle, reload and exit. refresh queries PayableDao with the current filters and keeps the
 * returned entries in rows, in the same order as the table rows. edit and settle map selected
 * table indexes straight into rows. open hands an installment group to PayableForm and reloads the
 * list when that form reports a change.
 */
package app.payable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import main.App;
import panels.PayableTab;
import supplier.SupplierCombo;
import ui.ActionButton;
import ui.Messages;
import ui.fields.DateField;
import uteis.DateUtil;
import uteis.Money;

/**
 * Aba das contas a pagar: filtros, lista, inclusão, alteração e quitação.
 */
public class OwnerForm extends PayableTab
{
	final DateField startField=new DateField();
	final DateField endField=new DateField();
	final SupplierCombo supplierCombo=new SupplierCombo();
	final JCheckBox settledBox=new JCheckBox( "Quitadas", true );
	final JCheckBox pendingBox=new JCheckBox( "Pendentes", true );
	final DefaultTableModel model=new DefaultTableModel( new String[]{ "Vencimento", "Descrição", "Fornecedor", "Parcela", "Valor", "Quitação" }, 0 );
	final JTable table=new JTable( model );
	/**
	 * Holds the entries behind the table rows, by index; refresh replaces it on every search.
	 */
	Vector rows=new Vector();

	public OwnerForm()
	{
		super();
		setLayout( new BorderLayout( 0, 5 ) );
		JPanel filters=new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
		filters.add( new JLabel( "Vencimento de:" ) );
		filters.add( startField );
		filters.add( new JLabel( "até:" ) );
		filters.add( endField );
		filters.add( new JLabel( "Fornecedor:" ) );
		filters.add( supplierCombo );
		filters.add( settledBox );
		filters.add( pendingBox );
		ActionButton search=new ActionButton( "Pesquisar" );
		search.addActionListener( new SearchListener( this ) );
		filters.add( search );

		// With no editor for Object, no cell of this model can be edited, so a double-click
		// reaches the mouse listener instead of starting a cell edit.
		table.setDefaultEditor( Object.class, null );
		table.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				if( e.getClickCount()==2 )
				{
					edit();
				}
			}
		} );

		ActionButton add=new ActionButton( "Nova conta" );
		add.addActionListener( e -> open( 0 ) );
		ActionButton edit=new ActionButton( "Alterar" );
		edit.addActionListener( e -> edit() );
		ActionButton settle=new ActionButton( "Quitar" );
		settle.addActionListener( e -> settle() );
		ActionButton reload=new ActionButton( "Recarregar" );
		reload.addActionListener( new ReloadListener( this ) );
		ActionButton exit=new ActionButton( "Sair" );
		exit.addActionListener( new ExitListener( this ) );
		JPanel buttons=new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 5 ) );
		buttons.add( add );
		buttons.add( edit );
		buttons.add( settle );
		buttons.add( reload );
		buttons.add( exit );

		add( filters, BorderLayout.NORTH );
		add( new JScrollPane( table ), BorderLayout.CENTER );
		add( buttons, BorderLayout.SOUTH );

		// Runs before the first refresh, so the first list shown already reflects this call.
		PayableDao.settleOverdue();
		refresh();
	}

	@Override
	public void refresh()
	{
		Vector found=PayableDao.search( startField.getDate(), endField.getDate(), supplierCombo.getSelectedId(), settledBox.isSelected(), pendingBox.isSelected() );
		// A null search result becomes an empty Vector, so later rows.size() and rows.get calls
		// need no null check.
		rows=found!=null ? found : new Vector();
		// Clearing before refilling keeps model rows and rows in step: row i of the table is
		// always rows.get(i).
		model.setRowCount( 0 );
		for( int i=0; i<rows.size(); i++ )
		{
			PayableEntry e=(PayableEntry)rows.get( i );
			model.addRow( new Object[]{ DateUtil.format( e.getDueDate() ), e.getDescription(), e.getSupplierName(), e.getInstallmentLabel(),
				e.getAmount().format( false, 2 ), DateUtil.format( e.getSettlementDate() ) } );
		}
	}

	void exit()
	{
		App.tabs.remove( this );
	}

	private void open( int installmentGroupId )
	{
		// Zero opens an empty new-payable form; a positive id loads that group.
		PayableForm form=new PayableForm( this, installmentGroupId );
		form.showDialog();
		// The supplier list may change while the form is open, so the current selection is saved
		// by id, the combo reloaded and the same id selected again.
		int supplierId=supplierCombo.getSelectedId();
		supplierCombo.reload();
		supplierCombo.select( supplierId );
		// These lines read form.changed after showDialog, so they expect showDialog to return only
		// after the form has closed.
		if( form.changed )
		{
			refresh();
		}
	}

	private void edit()
	{
		int row=table.getSelectedRow();
		if( row<0 )
		{
			Messages.show( "Selecione a conta que deseja alterar." );
			return;
		}
		// The whole installment group of the selected row is opened, not just that one
		// installment.
		open( ( (PayableEntry)rows.get( row ) ).getInstallmentGroupId() );
	}

	/** Quita as contas pendentes selecionadas. */
	private void settle()
	{
		Vector ids=new Vector();
		Money total=new Money( 0L );
		for( int row : table.getSelectedRows() )
		{
			PayableEntry e=(PayableEntry)rows.get( row );
			// Settled rows in the selection are skipped, so they add nothing to the ids or the
			// total.
			if( !e.isSettled() )
			{
				ids.add( e.getId() );
				total.add( e.getAmount() );
			}
		}
		if( ids.isEmpty() )
		{
			Messages.show( "Selecione as contas pendentes que deseja quitar." );
			return;
		}
		// Boolean.TRUE.equals treats a null or false result as "nothing settled" and leaves the
		// list as it is.
		if( Boolean.TRUE.equals( new PaySettlementDialog( ids, 0, total ).show() ) )
		{
			refresh();
		}
	}
}
