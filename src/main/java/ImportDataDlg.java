/*
 * Lets the user edit the active window's samples in a two-column table and set a sample rate, then
 * hands both to DSPw. The constructor seeds the rate field with 1/dx of the active window. init
 * builds a MyTableModel whose Vector of strings is copied from that window's dData. Cell edits,
 * Delete and Enter change that Vector directly. Ok passes the same Vector and the parsed rate to
 * LoadDataFromVector before closing, and Cancel just closes.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

class ImportDataDlg extends JDialog 
{
  	 DSPw DSP;
  	 JTable ta;
	 JTextField tsps;

   	 JLabel Lbl1;
   	 JLabel Lbl0;	
  	 JButton buttonOK;
   	 JButton buttonCancel;
	 JPanel Panelx; 
	MyTableModel myModel;

	public ImportDataDlg(JFrame parent,DSPw DSP) 
	{
		super(parent, "Edit data", true);
		this.DSP=DSP;
		// DSP must be set first: both this field and the model that init builds read the active
		// window through it.
		tsps=new JTextField(Double.toString(1./DSP.dspwin[DSP.nActiveWindow].dx));
		init();
  	}
 public void init() 
 {
	Container contentPane = getContentPane();	
	myModel = new MyTableModel(this);
	// The list is filled before the JTable exists, so the table's first row count and column
	// classes already see the data.
	myModel.MakeDataList(DSP);
	ta=new JTable(myModel);

	// Delete in the "#" column removes a row, Enter inserts an empty row
	ta.addKeyListener(new KeyListener()
	{
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) {}
       

        public void keyReleased(KeyEvent e) { 
         int keyCode = e.getKeyCode();
	// Only Delete with the index column selected removes the row, and DeleteRow ignores the
	// trailing blank row.
	if(keyCode==KeyEvent.VK_DELETE){
             int m=ta.getSelectedColumn();
	if(m==0){
        int n = ta.getSelectedRow();
	myModel.DeleteRow(n);
  		}
		}
	
	// Enter inserts an empty entry before the selected row; with no selection the row is -1, which
	// InsertRow ignores.
	if(keyCode==KeyEvent.VK_ENTER){
        int n = ta.getSelectedRow();
	myModel.InsertRow(n);
  		}
		}
              
        });

	Lbl1 = new JLabel("Samples per second");
	Lbl0= new JLabel("Data");
	buttonOK = new JButton("Ok");	
	buttonCancel = new JButton("Cancel"); 
	buttonOK.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {OnOk(evt);}});
	buttonCancel.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {OnCancel(evt);}});
	Lbl1.setVisible(true);
	Lbl0.setVisible(true);
	
	buttonOK.setVisible(true);
	buttonCancel.setVisible(true);
	tsps.setVisible(true);
	ta.setVisible(true);
	
	contentPane.setLayout(new BorderLayout());

	JScrollPane scrollpane=new JScrollPane(ta);

	contentPane.add("North",scrollpane);

        Panelx = new JPanel();
        Panelx.setLayout(new GridLayout(2, 2));
        Panelx.add(Lbl1);
	Panelx.add(tsps);

        Panelx.add(buttonOK);
        Panelx.add(buttonCancel);
	contentPane.add("South", Panelx);
	Panelx.setVisible(true);
	scrollpane.setPreferredSize(new Dimension(245,250));
	pack();

	    Dimension dm4=getPreferredSize();
	        setSize(dm4); 
        }

 static class MyTableModel extends AbstractTableModel 
	{
	final String[] columnNames ;
        /**
         * Equals vData's size; the table shows one extra blank row after it.
         */
        int nCounts;
	public Object[] data;
	Vector vData;
    	private final ImportDataDlg dialog;
 
	MyTableModel(ImportDataDlg dialog) 
	{
		this.dialog=dialog;
		columnNames = new String[]{"#","Value" };
		nCounts=	this.dialog.DSP.dspwin[this.dialog.DSP.nActiveWindow].nQty;
		vData=new Vector();
	}

	public void DeleteRow(int n)
	{
			if(n>=nCounts)return;
			if(nCounts==0)return;
		    vData.removeElementAt(n);
			nCounts--;
	 		fireTableDataChanged();
	}
	public void InsertRow(int n){
		if(n<0)return;
		vData.insertElementAt("",n);
		nCounts++;
	 		fireTableDataChanged();
		}
	public void MakeDataList(DSPw DSP)
	{
  		data = new Object[nCounts];
  		for (int i = 0; i < nCounts; i++) 
		{
		   vData.add(Double.toString(DSP.dspwin[DSP.nActiveWindow].dData[i]));
		}
	}
 
		 public int getColumnCount() 
		{
			return 2;
		}
 
		 public int getRowCount() 
		{
		// one extra empty row for appending values
		return nCounts+1;
		}
 
		 public String getColumnName(int col) 
		{
			return columnNames[col];
		}
 
		 public Object getValueAt(int row, int col) 
		{
			// The trailing blank row shows an empty value, while its index column still shows
			// nCounts.
			if(col==1 && row==nCounts)return "";
			if(col==0)return  Integer.toString(row);
			return vData.elementAt(row);
		}
 
		 public Class getColumnClass(int c) 
		{
			// Row 0 exists even for an empty list because of the blank row, so this lookup always
			// finds a value.
			return getValueAt(0, c).getClass();
		}
 

	 public boolean isCellEditable(int row, int col) 
		{
			if (col < 1) 	return false;
			else return true;
		}
 
		   public void setValueAt(Object value, int row, int col) 
		{
			   System.out.println("Setting value at " + row+ "," + col+ " to "  +value	                                + " (an instance of "+  value.getClass() + ")");
			 // Editing the blank row appends the value and grows nCounts, so a fresh blank row
			 // appears below it.
			 if(row==nCounts)
			{
				nCounts++;
				vData.add(value);
				fireTableDataChanged();	 
			}
			else vData.setElementAt(value,row);
			fireTableCellUpdated(row,col); 		
		}
		
 	}


	void OnCancel(ActionEvent evt) 
	{  	dispose();	}


void OnOk(ActionEvent evt) 
{
	double dSpS;
  	try 
	{
		// If the rate does not parse, the dialog stays open with the field text selected.
		dSpS= Double.parseDouble(tsps.getText());
		} 
	catch (NumberFormatException e) {tsps.requestFocus();  tsps.selectAll(); return;}
  	DSP.LoadDataFromVector(myModel.vData,dSpS);
  	dispose();
	}
}
