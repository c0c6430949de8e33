/*
 * Modal dialog that lists the formula functions, constants and operators in a two-column read-only
 * table and reports which entry the user picked. The constructor fills the shared sFormulas array,
 * then jbInit builds the table, its scroll pane and the OK and Cancel buttons; the inner table
 * model reads every cell straight from that array. Pressing OK records the selected table row in
 * nSelectedRow and closes the dialog. GetSelectedFunction later turns that row into its function
 * text, or an empty string when nothing was chosen.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class GetFormula extends JDialog implements ListSelectionListener
{
  JPanel jPanelN = new JPanel();
  JPanel jPanelS = new JPanel();
  JButton jButtonOk = new JButton();
  JButton jButtonCancel = new JButton();
   GetFormulaTableModel  tabmodel = new GetFormulaTableModel();
   JTable   jFormulaTable  = new JTable(tabmodel);
/**
 * Static 41-by-2 table of entry text and description, shared by every instance and by the model;
 * its row count must match getRowCount.
 */
static String[][] sFormulas = new String[41][2];
/**
 * Index of the row chosen with OK, or -1 when none.
 */
int nSelectedRow;


/**
 * Selection changes are not acted on here; the row is read only when OK is pressed.
 */
public void valueChanged(ListSelectionEvent e)
{	
}
public GetFormula(JFrame parent)
{
	// The final true makes the dialog modal.
	super(parent, "Select Formula",true);
try  
{
	// Rows 0 to 28 hold functions, 29 to 31 named constants, 32 to 39 operators and brackets, and
	// 40 the current-window keyword; since the array is static, each new dialog rewrites the same
	// rows.
	sFormulas[0][0] = "abs(W)"; 
	sFormulas[0][1] = "Produces the absolute value of any expression"; 
	sFormulas[1][0] = "atan(W)"; 
	sFormulas[1][1] = "Calculates the arc-tangent of any expression"; 
	sFormulas[2][0] = "ceil(W)"; 
	sFormulas[2][1] = "Finds the smallest integer greater than or equal to the input value"; 
	sFormulas[3][0] = "hanning(W)"; 
	sFormulas[3][1] = "Multiplies a signal by Hanning Window 0.5*(1.-cos(2*pi*i/(nn-1)))"; 
	sFormulas[4][0] = "conv(W1,W2)"; 
	sFormulas[4][1] = "Convolves two signal W1 and W2"; 
	sFormulas[5][0] = "cos(W)"; 
	sFormulas[5][1] = "Applying the cosine function of any expression"; 
	sFormulas[6][0] = "sin(W)"; 
	sFormulas[6][1] = "Applying the sine function of any expression"; 
	sFormulas[7][0] = "tan(W)"; 
	sFormulas[7][1] = "Applying the tangent function of any expression"; 
	sFormulas[8][0] = "deriv(W)"; 
	sFormulas[8][1] = "Derivative of signal W. Calculates by 3 points"; 
	sFormulas[9][0] = "exp(W)"; 
	sFormulas[9][1] = "e**W (e=2.71828...)"; 
	sFormulas[10][0]= "extract(W, start, length)"; 
	sFormulas[10][1] = "Makes a new signal by extracting a portion of another signal"; 
	sFormulas[11][0]= "floor(W)"; 
	sFormulas[11][1] = "Finds the greatest integer less or equal to the input value"; 
	sFormulas[12][0] = "gcos(points, spacing[, v [, fi ]])"; 
	sFormulas[12][1] = "Generates a cosine curve cos(2*pi*v*t+fi)";
	sFormulas[13][0] = "gline(points, spacing, a, b)"; 
	sFormulas[13][1] = "Generates a line y=a*t+b";
	sFormulas[14][0] = "gsin(points, spacing[, v [, fi ]])"; 
	sFormulas[14][1] = "Generates a sine curve sin(2*pi*v*t+fi)";
	sFormulas[15][0] = "imfft(W)"; 
	sFormulas[15][1] = "Imaginary part of the first half of the FFT of the W"; 
	sFormulas[16][0] = "integ(W)";
	sFormulas[16][1] = "Calculates the integral of the W"; 
	sFormulas[17][0] = "linreg(W)"; 
	sFormulas[17][1] = "Determines the best linear fit to a signal. Returns generated line"; 
	sFormulas[18][0] = "log10(W)"; 
	sFormulas[18][1] = "Calculates the based 10 logarithm of the W"; 
	sFormulas[19][0] = "log10(W)";
	sFormulas[19][1] = "Calculates the based 10 logarithm of the W"; 
	sFormulas[20][0] = "log(W)"; 
	sFormulas[20][1] = "Calculates the natural logarithm of the W"; 
	sFormulas[21][0] = "max(W)"; 
	sFormulas[21][1] = "Finds maximum value of the W"; 
	sFormulas[22][0] = "mean(W)"; 
	sFormulas[22][1] = "Finds the mean value of the W"; 
	sFormulas[23][0] = "min(W)"; 
	sFormulas[23][1] = "Finds minimum value of the W"; 
	sFormulas[24][0] = "rand(points, spacing)";
	sFormulas[24][1] = "Generates points pseudorandom numbers between 0.0 and 1.0";
	sFormulas[25][0] = "refft(W)"; 
	sFormulas[25][1] ="Real part of the first half of the FFT of the W. W padding by zeros to signal length will be power of 2";
	sFormulas[26][0]= "spectrum(W)"; 
	sFormulas[26][1] = "Returns the magnitude of the first half of the FFT of a signal. W padding by zeros to signal length will be power of 2";
	sFormulas[27][0] = "sqrt(W)";
	sFormulas[27][1] = "Calculates the square root of the W"; 
	sFormulas[28][0] = "Butter(W, lfr, hfr, n)"; 
	sFormulas[28][1] = "Applying Butterworth filter to the W. lfr, hfr - low and high cutoff frequences, n - filter order"; 

	sFormulas[29][0] = "pi"; 
	sFormulas[29][1] = "3.1415926535897932384626";
	sFormulas[30][0] = "e"; 
	sFormulas[30][1] = "2.7182818284590452353602874";
	sFormulas[31][0] = "deg";
	sFormulas[31][1] = "57.29577951308232087680";
	
	sFormulas[32][0] = "-"; 
	sFormulas[32][1] = "Subtraction";
	sFormulas[33][0] = "+";
	sFormulas[33][1] = "Addition";
	sFormulas[34][0] = "/";
	sFormulas[34][1] = "Dividing";
	sFormulas[35][0] = "*"; 
	sFormulas[35][1] = "Multiplying";
	sFormulas[36][0] = "sizeof(W)"; 
	sFormulas[36][1] = "Number of counts in the W";
	sFormulas[37][0] = "interpolate(W,n)"; 
	sFormulas[37][1] = "Interpolate W. n-interpolation order";
	sFormulas[38][0] = "("; 
	sFormulas[38][1] = "left bracket";
	sFormulas[39][0] = ")"; 
	sFormulas[39][1] = "right bracket";
	sFormulas[40][0] = "current"; 
	sFormulas[40][1] = "Current window identifier"; 
	// Starts with no selection, so closing with Cancel yields an empty result.
	nSelectedRow = -1;
	jbInit();
}
catch(Exception e) 
{
	// A failure in jbInit is only printed, which leaves the dialog partly built.
	e.printStackTrace();
}	
}
String GetSelectedFunction()
{
    // For example, OK with row 6 selected returns "sin(W)"; no selection or Cancel returns "".
    if(nSelectedRow == -1) return "";
	return sFormulas[nSelectedRow][0];
}
private void jbInit() throws Exception
{
	Container contentPane = getContentPane();
	jButtonOk.setToolTipText("OK");
    jButtonOk.setText("OK");
    jButtonOk.addActionListener(new java.awt.event.ActionListener() 
	{
      public void actionPerformed(ActionEvent e) 
	  {
        jButtonOk_actionPerformed(e);
      }
    });

	jButtonCancel.setToolTipText("Cancel");
	jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() 
	{
      public void actionPerformed(ActionEvent e) 
	  {
        // Cancel closes without touching nSelectedRow, so it keeps the -1 set at construction.
        dispose();
      }
    });
	// A one-row, two-column grid gives the two buttons equal halves of the bottom strip.
	jPanelS.setLayout(new GridLayout(1,2));
	contentPane.setLayout(new BorderLayout());
    JScrollPane scrollpane = new JScrollPane(jFormulaTable);
    contentPane.add("North",scrollpane);
	 
	scrollpane.setVisible(true);
	getContentPane().add(jPanelS,"South");
	jPanelS.add(jButtonOk);
	jPanelS.add(jButtonCancel);

	// Registers the empty valueChanged handler on the table's row selection.
	jFormulaTable.getSelectionModel().addListSelectionListener(this);
}

void jButtonOk_actionPerformed(ActionEvent e)
{
	// getSelectedRow gives -1 when no row is selected, which GetSelectedFunction maps to an empty
	// string.
	nSelectedRow = jFormulaTable.getSelectedRow();
	dispose();
}

/**
 * Read-only model whose cells come from the outer class's sFormulas array.
 */
class GetFormulaTableModel extends AbstractTableModel
{
    final String[] columnNames = { "Function","Description" };
	/**
	 * Both row methods only signal a full data change; the array itself is not altered.
	 */
	public void DeleteRow(int n)
	{
		fireTableDataChanged();
	}
	public void InsertRow(int n)
	{
	    fireTableDataChanged();
	}

    public int getColumnCount()
    {
      return 2;
	}

    public int getRowCount()
	{
		// Fixed to the 41 rows of sFormulas.
		return 41;
	}

    public String getColumnName(int col)
	{
		return columnNames[col];
	}

    public Object getValueAt(int row, int col) 
	{
		// Columns past 1 or rows past 40 read as empty strings instead of indexing outside the
		// array.
		if(col > 1) return "";
		if(row >  40) return "";
		return sFormulas[row][col];
	}
 /*
  * JTable uses this method to determine the default renderer/
  * editor for each cell.
  */

    public Class getColumnClass(int c)
	{
      // Row 0 holds Strings in both columns, so each column reports String.
      return getValueAt(0, c).getClass();//here 0 means the first row of the table
    }

    public boolean isCellEditable(int row, int col)
	{
        return false;
    }

    /**
     * Edits are discarded; isCellEditable already returns false for every cell.
     */
    public void setValueAt(Object value, int row, int col)
	{
    }
}
}
