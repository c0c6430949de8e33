import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

public class Dlg2
{
    // Member variables
    Container         m_Parent = null;
    /**
     * Set once the controls are built, so further CreateControls calls add no second set.
     */
    boolean           m_fInitialized = false;

    // Dialog Layout Info 
    DialogLayout      m_Layout;

    // The Controls
    Button   Btn1;
    Button   Btn2;
    TextArea Txt1;
    TextField Txt2;
    Label Lbl1;
    Label Lbl2;
    // Construction
public Dlg2(Container parent)
    {
   	 m_Parent = parent;
	 }

    /**
     * Builds the controls once. Returns true only on the first call with a non-null parent, and
     * false on every other call.
     */
    public boolean CreateControls()
    {
        if (!m_fInitialized && m_Parent != null)
        {
	    if (!(m_Parent instanceof Container)) return false;
	    // save the current font
	    Font OldFnt = m_Parent.getFont();
	    // set a new one
	    if (OldFnt != null)
	    {
		// Keeps the parent's face and style but forces 8 point.
		Font NewFnt = new Font(OldFnt.getName(),OldFnt.getStyle(),8);
		m_Parent.setFont(NewFnt);
	     }
	// Create the dialog  layout                             
	m_Layout = new DialogLayout(m_Parent, 196, 116);
	// The layout is installed and the peer created before the insets are read, because insets stay
	// zero until the native peer exists.
	m_Parent.setLayout(m_Layout);

	// Tell the parent that we are now on display 
	m_Parent.addNotify();

	// Get the size of a new client area
	Dimension size = m_Layout.getDialogSize();

	// Get the Inset of m_Parent
	Insets insets = m_Parent.getInsets();

	// Resize m_Parent
	m_Parent.setSize(insets.left + size.width + insets.right, 
		insets.top + size.height + insets.bottom);
      	Btn1 = new Button("OK");
	m_Parent.add(Btn1); 
	m_Layout.setShape(Btn1,102,46,50,14);
	
	Btn2 = new Button("Cancel");
	m_Parent.add(Btn2); 
	m_Layout.setShape(Btn2,102,64,50,14);

	Txt1 = new TextArea("");
	m_Parent.add(Txt1); 
	m_Layout.setShape(Txt1,7,24,73,85);

	Txt2 = new TextField("");
	m_Parent.add(Txt2); 
	m_Layout.setShape(Txt2,100,24,53,14);

	 Lbl1 = new Label("Samples per second",Label.LEFT);
	 m_Parent.add(Lbl1); 
  	 m_Layout.setShape(Lbl1,99,7,90,8);

	Lbl2 = new Label("Paste or type data",Label.LEFT);
	 m_Parent.add(Lbl2); 
  	 m_Layout.setShape(Lbl2,7,7,74,8);
            
	// We're done
	 m_fInitialized = true;
         return true;
	}
	
	return false;
   }
}
