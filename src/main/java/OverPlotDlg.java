/*
 * Shows a modal dialog for editing the eight overplot entries of the display window that
 * DSP.nActiveWindow picks, each row pairing a fixed colour swatch with a text field. The
 * constructor builds no components, so init() must run before the dialog is shown; it copies
 * overplt[0..7].cEdit into the fields. Ok writes the eight texts back into the same slots, calls
 * DSP.LoadOverPlotData for that window and closes. Cancel closes without writing. processEvent
 * shrinks the window once, on its first focus gain.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

class OverPlotDlg extends JDialog
{
    /**
     * Shared owner of the window table; the dialog reads and writes only the overplt entries of
     * DSP.dspwin[DSP.nActiveWindow].
     */
    DSPw DSP;
    /**
     * Field txwN is bound to overplt[N] of the active window and is shown beside the N-th colour
     * swatch.
     */
    JTextField txw0,txw1,txw2,txw3,txw4,txw5,txw6,txw7;
    public JButton buttonOverplotDlgOK, buttonOverplotDlgCancel;
    JLabel l1;
    JLabel l2;
    ColorRect lab0;
    ColorRect lab1;
    ColorRect lab2;
    ColorRect lab3;
    ColorRect lab4;
    ColorRect lab5;
    ColorRect lab6;
    ColorRect lab7;

    public OverPlotDlg( Frame parent, DSPw DSP )
    {
        // The true flag makes the dialog modal, so input to the parent frame is blocked until
        // dispose() runs.
        super(parent, "Overplot", true);
        this.DSP=DSP;
        // Starts true so that processEvent resizes the dialog only once; the first focus gain
        // clears it.
        bResize=true;
    }
    boolean bResize;
// Initializes the dialog contents
    public void init()
    {
        // Read once, so all eight fields load from the same window even if later code changes the
        // index.
        int nActiveWindow=DSP.nActiveWindow;
        buttonOverplotDlgOK=new JButton("Ok");
        buttonOverplotDlgOK.setToolTipText("Ok");

        buttonOverplotDlgCancel=new JButton("Cancel");
        buttonOverplotDlgCancel.setToolTipText("Cancel");
        buttonOverplotDlgCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                OnCancel(evt);
            }
        });
        buttonOverplotDlgOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                OnExit(evt);
            }
        });

        // The two-space text is replaced at once by the stored cEdit values below.
        txw0=new JTextField("  ");
        txw1=new JTextField("  ");
        txw2=new JTextField("  ");
        txw3=new JTextField("  ");
        txw4=new JTextField("  ");
        txw5=new JTextField("  ");
        txw6=new JTextField("  ");
        txw7=new JTextField("  ");
        txw0.setText(DSP.dspwin[nActiveWindow].overplt[0].cEdit);
        txw1.setText(DSP.dspwin[nActiveWindow].overplt[1].cEdit);
        txw2.setText(DSP.dspwin[nActiveWindow].overplt[2].cEdit);
        txw3.setText(DSP.dspwin[nActiveWindow].overplt[3].cEdit);
        txw4.setText(DSP.dspwin[nActiveWindow].overplt[4].cEdit);
        txw5.setText(DSP.dspwin[nActiveWindow].overplt[5].cEdit);
        txw6.setText(DSP.dspwin[nActiveWindow].overplt[6].cEdit);
        txw7.setText(DSP.dspwin[nActiveWindow].overplt[7].cEdit);
        // The colours are fixed in code, so a colour is tied to an overplot slot only by the order
        // in which rows are added.
        ColorRect lab0=new ColorRect(new Color(0,0,0));
        ColorRect lab1=new ColorRect(new Color(255,255,255));
        ColorRect lab2=new ColorRect(new Color(0,255,0));
        ColorRect lab3=new ColorRect(new Color(255,0,0));
        ColorRect lab4=new ColorRect(new Color(255,0,255));
        ColorRect lab5=new ColorRect(new Color(0,255,255));
        ColorRect lab6=new ColorRect(new Color(128,0,128));
        ColorRect lab7=new ColorRect(new Color(255,255,0));

        l1=new JLabel("Color");
        l2=new JLabel("Window (w0,w1,...)");

        // Ten rows of two cells: a header row, eight swatch and field rows, and the button row.
        // GridLayout fills cells left to right, so the add order below decides where each
        // component appears.
        getContentPane().setLayout(new GridLayout( 10, 2 ));
        getContentPane().add(l1);
        getContentPane().add(l2);

        getContentPane().add(lab0);
        getContentPane().add(txw0);

        getContentPane().add(lab1);
        getContentPane().add(txw1);

        getContentPane().add(lab2);
        getContentPane().add(txw2);

        getContentPane().add(lab3);
        getContentPane().add(txw3);

        getContentPane().add(lab4);
        getContentPane().add(txw4);

        getContentPane().add(lab5);
        getContentPane().add(txw5);

        getContentPane().add(lab6);
        getContentPane().add(txw6);

        getContentPane().add(lab7);
        getContentPane().add(txw7);

        getContentPane().add(buttonOverplotDlgOK);
        getContentPane().add(buttonOverplotDlgCancel);

        // This 250 by 250 start size lasts only until the first focus gain, when processEvent
        // replaces it with the minimum size.
        Dimension dm = new Dimension(250, 250);
        setSize(dm);

    }
// On the first focus gain shrink the dialog to its minimum size

    public void processEvent( AWTEvent evt ){
        if( evt.getID() == FocusEvent.FOCUS_GAINED && bResize){
            Dimension dm;
            bResize=false;
            dm=getMinimumSize();
            setSize(dm);
        }
        // Runs on every event, including the one that triggered the resize, so listeners still
        // receive focus events.
        super.processEvent(evt);
    }


///////////////////////////////////////////////////////////////////////////
//  OnCancel - Cancel button
//////////////////////////////////////////////////////////////////////////

    void OnCancel(ActionEvent e)
    {
        // Discards the edits, because the fields are never copied back into DSP.
        dispose();
    }
///////////////////////////////////////////////////////////////////////////
//  OnExit - Ok button - stores the overplot settings and reloads the data
//////////////////////////////////////////////////////////////////////////

    void OnExit(ActionEvent e)
    {
        int nActiveWindow=DSP.nActiveWindow;
        // Texts are stored exactly as typed, with no parsing or checking here.
        DSP.dspwin[nActiveWindow].overplt[0].cEdit=txw0.getText();
        DSP.dspwin[nActiveWindow].overplt[1].cEdit=txw1.getText();
        DSP.dspwin[nActiveWindow].overplt[2].cEdit=txw2.getText();
        DSP.dspwin[nActiveWindow].overplt[3].cEdit=txw3.getText();
        DSP.dspwin[nActiveWindow].overplt[4].cEdit=txw4.getText();
        DSP.dspwin[nActiveWindow].overplt[5].cEdit=txw5.getText();
        DSP.dspwin[nActiveWindow].overplt[6].cEdit=txw6.getText();
        DSP.dspwin[nActiveWindow].overplt[7].cEdit=txw7.getText();
        // Runs after all eight slots are written, so the reload sees the complete new set.
        DSP.LoadOverPlotData(nActiveWindow);
        dispose();
    }
}
