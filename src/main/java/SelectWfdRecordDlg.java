/*
 * Shows a modal dialog that lists a Vector of WfdiscRecord objects in a read-only,
 * single-selection table with six text columns. The nested table model reads the dialog's vwfd on
 * each call, so rows are built from the vector when the table asks for them. Ok stores the
 * selected row index in nRecord and closes the dialog. Cancel closes it and leaves nRecord at -1.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

class SelectWfdRecordDlg extends JDialog
{
    JFrame parent;
    JTable table;
    JButton buttonOK,buttonCancel;
	JPanel Panelx;
	WfdRecordTableModel myModel;
	Vector vwfd;
	/**
	 * -1 means no choice. OnOk overwrites it with table.getSelectedRow(), which is also -1 when no
	 * row is selected.
	 */
	int nRecord;

    public SelectWfdRecordDlg( JFrame parent,Vector vwfd )
	{
		super(parent, "Select wfdisc record", true);
		nRecord=-1;
		this.parent=parent;
        this.vwfd=vwfd;
		// Built after vwfd is assigned, because the model reads dlg.vwfd for the row count and
		// every cell.
		myModel=new WfdRecordTableModel(this);
		table=new JTable(myModel);
		// With single selection, getSelectedRow in OnOk names exactly one record.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		buttonOK=new JButton("Ok");
		buttonCancel=new JButton("Cancel");
        buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {OnOk(evt);}
		});
        buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {OnCancel(evt);}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
        JScrollPane scrollpane=new JScrollPane( table );
        contentPane.add("North",scrollpane );
		Panelx=new JPanel();
		Panelx.setLayout(new GridLayout(1,2));
		Panelx.add(buttonOK);
		Panelx.add(buttonCancel);
		contentPane.add("South",Panelx );
		Panelx.setVisible(true);
        // Set before pack() so that pack sizes the dialog around a 245 by 250 table area plus the
        // button row.
        scrollpane.setPreferredSize(new Dimension(245,250));
		pack();
		Dimension dm = getPreferredSize();
                    setSize(dm);
    }
    static class WfdRecordTableModel extends AbstractTableModel
	{
        final String[] columnNames;
        private final SelectWfdRecordDlg dlg;
		WfdRecordTableModel(SelectWfdRecordDlg dlg)
		{
			this.dlg=dlg;
            columnNames= new String[]{"Station","Chan","SpS","Time","Counts","File"};
		}
		public int getColumnCount(){
			return 6;
		}
		public int getRowCount(){
			return dlg.vwfd.size();
		}
		public String getColumnName(int col){
			return columnNames[col];
		}
		public Object getValueAt( int row, int col ){
			// The cast requires every element of vwfd to be a WfdiscRecord.
			WfdiscRecord wfdr=(WfdiscRecord)dlg.vwfd.elementAt(row);
			switch(col)
			{
			case 0:
					return wfdr.sta;
			case 1:
					return wfdr.chan;
			case 2:
					return Float.toString(wfdr.smprate);
			case 3:
					return Double.toString(wfdr.time);
			case 4:
					// Double.toString adds a decimal part, so a count of 1000 is shown as
					// "1000.0".
					return Double.toString(wfdr.nsamp);
			case 5:
					return wfdr.dfile;
			}
			return "";
		}
		public Class getColumnClass(int c){
			// The type comes from the cell in row 0, so this relies on vwfd having at least one
			// element.
			return getValueAt(0,c).getClass(); // All columns are strings
		}
		public boolean isCellEditable( int row, int col ){
		   return(false);
		}
		/**
		 * Left empty because isCellEditable always returns false.
		 */
		public void setValueAt( Object value, int row, int col ){
		}
	}
    void OnCancel(ActionEvent evt)
	{
		dispose();
	}
    void OnOk(ActionEvent evt)
	{
		// No row sorter is installed, so the view row index is also the index into vwfd.
		nRecord=table.getSelectedRow();
		dispose();
	}
}
