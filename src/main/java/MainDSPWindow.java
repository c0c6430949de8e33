/*
 * Builds the main frame of a signal-processing tool: a toolbar of icon buttons on top, a DSPw plot
 * panel in the center, and a bottom strip with the window label, the formula field and a read-only
 * status line, plus File, Edit and Quick functions menus. Most toolbar buttons forward straight to
 * the DSPw panel, while the rest open dialogs that choose files, overplots, imported data, CSS
 * records or formula text and then pass the result to that panel. Quick-function menu items build
 * a formula string naming the active window and hand it to a newly added window. The constructor
 * only wires window closing, so init() must run before the frame is used, because every component,
 * including DSP, is created there.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;


class MainDSPWindow extends JFrame implements ActionListener{

	private JToolBar ToolBar;
	/**
	 * Plot panel that nearly every button and menu action calls into; it stays null until init()
	 * builds it, so no listener may fire before then.
	 */
	public DSPw DSP;

	public JLabel WinName;

	public JTextField StatusLine;
	public JTextField EdStr;

	public JButton buttonRun;
	public JButton buttonWadd;
	public JButton buttonWdel;
	public JCheckBox checkWlock;
	public JButton buttonWleft;
	public JButton buttonWright;
	public JButton buttonWup;
	public JButton buttonWdown;
	public JButton buttonWrest;
	public JButton buttonImport;
	public JButton buttonSelectOverplot;
	public JButton buttonLoad;
	public JButton buttonSave;
	public JButton buttonPaste;
	public JButton buttonCopy;

	JPanel PanelButtons1;
	JPanel PanelButtons1x;
	JPanel PanelButtons2;

	public JButton buttonExpandVert;
	public JButton buttonContractVert;
	public JButton buttonExpandHor;
	public JButton buttonContractHor;

	JButton buttonFormulaWizard;

	/**
	 * Holds only the most recent overplot dialog; each click builds a fresh one and overwrites
	 * this reference.
	 */
	OverPlotDlg ovp;
	ImportDataDlg ImpDat;

	JMenuBar DSPMenu;
	JMenu menuFile, menuEdit, menuQuick;
	JMenuItem menuLoadASCII, menuSaveASCII, menuExit, menuLoadSegy, menuLoadCSS;
	JMenuItem menuCopy, menuPaste;

	JDesktopPane desktop;
	/**
	 * Right-click menu whose items mirror the Quick functions menu; PopupListener reads it through
	 * its owner, so it must be built by init() first.
	 */
	JPopupMenu popup;

	JMenuItem menuItemSpectrum;
	JMenuItem menuItemMean;
	JMenuItem menuItemRemoveMean;
	JMenuItem menuItemDeriv;
	JMenuItem menuItemInteg;

	/**
	 * Installs only the close handler; building the components is left to init().
	 */
	MainDSPWindow()
	{
		super();
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing the frame ends the whole JVM, not just this window.
					System.exit(0);
				}
			}
		);
	}

	public void init() {
		setTitle("Digital Signal Processor");
		setBackground(Color.lightGray);

		//ToolBar--------------------
		ToolBar = new JToolBar();
		ToolBar.setVisible(true);
		
		// Keeps the toolbar docked at the top of the BorderLayout instead of letting it be dragged
		// out.
		ToolBar.setFloatable(false); 

		//Main(control) Panel---------------------------------------
		EdStr = new JTextField();
		EdStr.addKeyListener(
				new KeyListener() {
					public void keyTyped(KeyEvent e) {
					}
					public void keyReleased(KeyEvent e) {
					}
					// Pressing Enter in the formula field does the same as the Run button.
					public void keyPressed(KeyEvent e) {
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
							RunFormulaInterpreter();
					}
				}
		);

		// Starts as W0 and is handed to the DSPw constructor below, so the panel can update it.
		WinName = new JLabel("W0",SwingConstants.CENTER);

		StatusLine = new JTextField("...");
		// Read-only, so it shows messages but cannot be typed into.
		StatusLine.setEditable(false);

		buttonRun = new JButton( new ImageIcon( MainDSPWindow.class.getResource("run.gif") ) );
		buttonRun.setToolTipText("Compute formula");
		buttonRun.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					RunFormulaInterpreter();
				}
			}
		);

		buttonWadd = new JButton( new ImageIcon( MainDSPWindow.class.getResource("newwindow.gif") ) );
		buttonWadd.setToolTipText("New window");
		buttonWadd.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowadd();
				}
			}
		);

		buttonWdel = new JButton( new ImageIcon( MainDSPWindow.class.getResource("delwindow.gif") ) );
		buttonWdel.setToolTipText("Delete window");
		buttonWdel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowremove();
				}
			}
		);

		buttonWleft = new JButton( new ImageIcon( MainDSPWindow.class.getResource("shiftleft.gif") ) );
		buttonWleft.setToolTipText("Shift to the left");
		buttonWleft.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowshiftleft();
				}
			}
		);

		buttonWright = new JButton( new ImageIcon( MainDSPWindow.class.getResource("shiftright.gif") ) );
		buttonWright.setToolTipText("Shift to the right");
		buttonWright.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowshiftright();
				}
			}
		);

		buttonWup = new JButton( new ImageIcon( MainDSPWindow.class.getResource("shiftup.gif") ) );
		buttonWup.setToolTipText("Shift up");
		buttonWup.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowshiftup();
				}
			}
		);

		buttonWdown = new JButton( new ImageIcon( MainDSPWindow.class.getResource("shiftdown.gif") ) );
		buttonWdown.setToolTipText("Shift down");
		buttonWdown.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowshiftdown();
				}
			}
		);

		buttonWrest = new JButton( new ImageIcon( MainDSPWindow.class.getResource("fittowin.gif") ) );
		buttonWrest.setToolTipText("Fit to window");
		buttonWrest.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					DSP.OnDspwindowrestorescale();
				}
			}
		);

		buttonImport = new JButton( new ImageIcon( MainDSPWindow.class.getResource("grid.gif") ) );
		buttonImport.setToolTipText("Grid");
		buttonImport.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// This button is labeled Grid but opens the import dialog through OnImport().
					OnImport();
				}
			}
		);

			checkWlock = new JCheckBox("Lock");
			checkWlock.setToolTipText("Lock/Unlock");
			checkWlock.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// The checkbox's own selected state is not read here; the same checkbox is
						// passed into DSPw below, so the handler can read it there.
						DSP.OnFixdspwindow();
					}
				}
			);

			buttonExpandVert = new JButton( new ImageIcon( MainDSPWindow.class.getResource("expandvert.gif") ) );
			buttonExpandVert.setToolTipText("Expand vertical");
			buttonExpandVert.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.OnExpandvertdspwindow();
					}
				}
			);

			buttonContractVert = new JButton( new ImageIcon( MainDSPWindow.class.getResource("contractvert.gif") ) );
			buttonContractVert.setToolTipText("Contract vertical");
			buttonContractVert.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.OnContractvertdspwindow();
					}
				}
			);

			buttonExpandHor = new JButton( new ImageIcon( MainDSPWindow.class.getResource("expandhorz.gif") ) );
			buttonExpandHor.setToolTipText("Expand horizontal");
			buttonExpandHor.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.OnExpandhordspwindow();
					}
				}
			);

			buttonContractHor = new JButton( new ImageIcon( MainDSPWindow.class.getResource("contracthorz.gif") ) );
			buttonContractHor.setToolTipText("Contract horizontal");
			buttonContractHor.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.OnContracthordspwindow();
					}
				}
			);

			buttonSelectOverplot = new JButton( new ImageIcon( MainDSPWindow.class.getResource("overplot.gif") ) );
			buttonSelectOverplot.setToolTipText("Overplot");
			buttonSelectOverplot.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						RunSelectOverplotDlg();
					}
				}
			);

			buttonLoad = new JButton( new ImageIcon( MainDSPWindow.class.getResource("openfile.gif") ) );
			buttonLoad.setToolTipText("Load data from file");
			buttonLoad.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						RunLoadDataDlg();
					}
				}
			);

			buttonSave = new JButton( new ImageIcon( MainDSPWindow.class.getResource("savefile.gif") ) );
			buttonSave.setToolTipText("Save data to file");
			buttonSave.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						RunSaveDataDlg();
					}
				}
			);

			buttonPaste = new JButton( new ImageIcon( MainDSPWindow.class.getResource("paste.gif") ) );
			buttonPaste.setToolTipText("Paste");
			buttonPaste.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.PasteData();
					}
				}
			);

			buttonCopy = new JButton( new ImageIcon( MainDSPWindow.class.getResource("copy.gif") ) );
			buttonCopy.setToolTipText("Copy");
			buttonCopy.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						DSP.CopyData();
					}
				}
			);

			buttonFormulaWizard = new JButton( new ImageIcon( MainDSPWindow.class.getResource("wizard.gif") ) );
			buttonFormulaWizard.setToolTipText("Wizard");
			buttonFormulaWizard.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						RunGetFormula();
					}
				}
			);

		//------------DSP Panel---------------------
		DSP = new DSPw(this,EdStr,WinName,checkWlock,StatusLine);

		//Main window------------------------------
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add("North",ToolBar);

		PanelButtons1 = new JPanel();
		PanelButtons1x = new JPanel();

		PanelButtons1.setLayout(new FlowLayout(FlowLayout.LEFT));
		PanelButtons1x.setLayout(new FlowLayout(FlowLayout.LEFT));

		PanelButtons2 = new JPanel();
		getContentPane().add("South",PanelButtons2);

		// Bottom strip grid: WinName at column 0 with no stretch, EdStr filling the rest of row 0,
		// and StatusLine below EdStr in column 1. GridBagLayout.setConstraints stores a copy of c,
		// so reusing c for each cell leaves earlier components unchanged.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		PanelButtons2.setLayout(gridbag);

		c.fill = GridBagConstraints.BOTH;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		// Both weights start at zero, so the label keeps its preferred width instead of sharing
		// extra space.
		c.weighty = 0.0;
		c.weightx = 0.0;
		gridbag.setConstraints(WinName, c);
		PanelButtons2.add(WinName);

		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.gridheight = 1;
		// weightx 1.0 makes the formula field take all the width the label does not use.
		c.weightx = 1.0;
		gridbag.setConstraints(EdStr, c);
		PanelButtons2.add(EdStr);


		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = GridBagConstraints.REMAINDER; //end column
		c.weightx = 1.0;
		// weighty 1.0 gives the status line any extra height in the strip.
		c.weighty = 1.0;
		gridbag.setConstraints(StatusLine, c);
		PanelButtons2.add(StatusLine);

		// Center gives the plot panel all the space that the toolbar (North) and the bottom strip
		// (South) leave over.
		getContentPane().add("Center",DSP);
		DSP.setVisible(true);

		ToolBar.add(buttonRun);
		ToolBar.addSeparator();
		ToolBar.add(buttonFormulaWizard);
		ToolBar.add(buttonLoad);
		ToolBar.add(buttonSave);
		ToolBar.addSeparator();
		ToolBar.add(buttonPaste);
		ToolBar.add(buttonCopy);
		ToolBar.add(buttonWadd);
		ToolBar.add(buttonWdel);
		ToolBar.addSeparator();
		ToolBar.add(checkWlock);
		ToolBar.addSeparator();
		ToolBar.add(buttonWleft);
		ToolBar.add(buttonWright);
		ToolBar.add(buttonWup);
		ToolBar.add(buttonWdown);
		ToolBar.add(buttonExpandVert);
		ToolBar.add(buttonContractVert);
		ToolBar.add(buttonExpandHor);
		ToolBar.add(buttonContractHor);
		ToolBar.add(buttonWrest);
		ToolBar.addSeparator();
		ToolBar.add(buttonImport);
		ToolBar.add(buttonSelectOverplot);

		ToolBar.setVisible(true);

		buttonRun.setVisible(true);
		EdStr.setVisible(true);
		WinName.setVisible(true);
		StatusLine.setVisible(true);
		buttonWadd.setVisible(true);
		buttonWdel.setVisible(true);
			checkWlock.setVisible(true);

		buttonWleft.setVisible(true);
		buttonWright.setVisible(true);
		buttonWup.setVisible(true);
		buttonWdown.setVisible(true);
		buttonWrest.setVisible(true);
		buttonImport.setVisible(true);

		buttonSave.setVisible(true);

		//Menu:-----------------------------------------------------
		DSPMenu = new JMenuBar();
		setJMenuBar(DSPMenu);

		menuFile = new JMenu("File");
		// The int argument is the mnemonic key, so Alt+L style navigation picks this item when the
		// File menu is open.
		menuLoadASCII = new JMenuItem("Load ASCII file",KeyEvent.VK_L);
		// Menu items register the frame itself, and actionPerformed tells them apart by comparing
		// the event source with each item field.
		menuLoadASCII.addActionListener(this);
		menuLoadSegy = new JMenuItem("Load Segy file",KeyEvent.VK_Y);
		menuLoadSegy.addActionListener(this);
		menuLoadCSS = new JMenuItem("Load CSS file",KeyEvent.VK_C);
		menuLoadCSS.addActionListener(this);
		menuSaveASCII = new JMenuItem("Save as ASCII file",KeyEvent.VK_S);
		menuSaveASCII.addActionListener(this);
		menuExit = new JMenuItem("Exit",KeyEvent.VK_E);
		menuExit.addActionListener(this);

		menuEdit = new JMenu("Edit");
		menuCopy = new JMenuItem("Copy");
		menuCopy.addActionListener(this);
		menuPaste = new JMenuItem("Paste");
		menuPaste.addActionListener(this);

		DSPMenu.add(menuFile);
		menuFile.add(menuLoadASCII);
		menuFile.add(menuLoadSegy);
		menuFile.add(menuLoadCSS);
		menuFile.add(menuSaveASCII);
		menuFile.add(menuExit);
		DSPMenu.add(menuEdit);
		menuEdit.add(menuCopy);
		menuEdit.add(menuPaste);
		menuQuick = new JMenu("Quick functions");
		
		menuItemSpectrum = new JMenuItem("Spectrum"); 
		menuItemSpectrum.addActionListener(this);
		menuQuick.add(menuItemSpectrum);
		
		menuItemMean = new JMenuItem("Mean"); 
		menuItemMean.addActionListener(this);
		menuQuick.add(menuItemMean);
		
		menuItemRemoveMean = new JMenuItem("Remove mean"); 
		menuItemRemoveMean.addActionListener(this);
		menuQuick.add(menuItemRemoveMean);

		menuItemDeriv = new JMenuItem("Deriv"); 
		menuItemDeriv.addActionListener(this);
		menuQuick.add(menuItemDeriv);

		menuItemInteg = new JMenuItem("Integ"); 
		menuItemInteg.addActionListener(this);
		menuQuick.add(menuItemInteg);

		DSPMenu.add(menuQuick);

		// The plot's right-click menu has items of its own, each clicking its Quick functions twin.
		popup = new JPopupMenu();
		// The popup is filled once, from the five items in menuQuick at this point, so items added
		// to that menu later do not appear in it.
		for(int i = 0; i < menuQuick.getItemCount(); i++){
			// A final copy for each pass, so each popup listener keeps its own twin rather than
			// the loop variable.
			final JMenuItem item = menuQuick.getItem(i);
			popup.add(item.getText()).addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// doClick fires the twin's listeners with the twin as source, so
						// actionPerformed's identity checks route the popup choice exactly like
						// the menu choice.
						item.doClick();
					}
				}
			);
		}
	}

    void RunSelectOverplotDlg()
    {
    	// A new dialog every time; it gets the DSP panel so it can act on the plots directly.
    	ovp = new OverPlotDlg(this,DSP);
    	
		ovp.init();
    	ovp.pack();
		ovp.setVisible(true);
    }
    
    void RunLoadDataDlg()
    {
		GetOpenFileName gfn = new GetOpenFileName();

		// DoModal returning true means a file was picked; on false nothing is loaded.
		if(gfn.DoModal(this)){
			DSP.LoadDataFromFile(gfn.filename);
		}
    }
    
    void RunLoadSegyDataDlg()
    {
		GetOpenFileName gfn = new GetOpenFileName();

		if(gfn.DoModal(this)){
			DSP.LoadDataFromSegyFile(gfn.filename);
		}
    }
    
    void RunLoadCSSDataDlg()
    {
		GetOpenFileName gfn = new GetOpenFileName();
		// Filters the chooser to wfdisc or wfd extensions under one description; the count passed
		// must match the array length.
		String wfdiscfiles [] = {"wfdisc","wfd"};

		gfn.addExtensions(wfdiscfiles.length,wfdiscfiles,"CSS 3.0 files");
		
		if(gfn.DoModal(this)){
			
			Wfdisc wfds = new Wfdisc();
			
			wfds.LoadWfdiscRecords(gfn.filename);
			
			// Lists the parsed wfdisc records so one can be picked.
			SelectWfdRecordDlg Dlg = new SelectWfdRecordDlg(this,wfds.vwfd);

			Dlg.pack();
			Dlg.setVisible(true);
			
			// nRecord is used as an index into vwfd only when it is zero or more, so a negative
			// value loads nothing.
			if(Dlg.nRecord >= 0){
				// vwfd is read with elementAt and a cast, so each element must be a WfdiscRecord.
				WfdiscRecord wfdr = (WfdiscRecord)wfds.vwfd.elementAt(Dlg.nRecord);
				
				DSP.LoadDataFromCSSFile(wfdr);
			}
		}
    }
    
    void RunSaveDataDlg()
    {
		GetOpenFileName gfn = new GetOpenFileName();

		// SAVEMODE puts the chooser into save mode, and the data is written only when DoModal
		// returns true.
		if(gfn.DoModal(this,GetOpenFileName.SAVEMODE)){
			DSP.SaveDataToFile(gfn.filename);
		}
    }

    /**
     * Dispatches the menu events that were given this frame as listener; all of them come from
     * JMenuItems, which makes the cast hold. The first item whose identity matches the source
     * handles the event and returns.
     */
    public void actionPerformed(java.awt.event.ActionEvent ae) {
		JMenuItem source = (JMenuItem)(ae.getSource());
		
		if(source == menuItemInteg){
			OnInteg();
			return;
		}

		if(source == menuItemDeriv){
			OnDeriv();
			return;
		}

		if(source == menuItemSpectrum){
			OnCalcSpectrum();
			return;
		}

		if(source == menuItemMean){
			OnCalcMean();
			return;
		}

		if(source == menuItemRemoveMean){
			OnRemoveMean();
			return;
		}
		
		if(source == menuLoadSegy){
			RunLoadSegyDataDlg();
			return;
		}

		if(source == menuLoadCSS){
			RunLoadCSSDataDlg();
			return;
		}
		
        if(source == menuExit){
			// Same result as closing the window: the JVM ends here.
			System.exit(0);
			return;
		}
		if(source == menuLoadASCII){
			RunLoadDataDlg();
			return;
		}
		if(source == menuSaveASCII){
			RunSaveDataDlg();
			return;
		}
		if(source == menuCopy){
			DSP.CopyData();
			return;
		}
		if(source == menuPaste){
			DSP.PasteData();
			return;
		}
    }

	void OnImport()
	{
		// A new import dialog each call, replacing any earlier one in ImpDat.
		ImpDat = new ImportDataDlg(this, DSP);
		ImpDat.setVisible(true);
	}

	void RunFormulaInterpreter()
	{
		// Saves the current cursor so it can be put back after the possibly long DSP.Apply() call
		// finishes.
		Cursor cur = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DSP.Apply();
		setCursor(cur);
	}
	
	private void OnCalcSpectrum()
	{
		// Reads the active window index before any new window is added, so the formula refers to
		// the source window. Example: active window 3 gives "spectrum(W3-mean(W3))", the spectrum
		// of W3 with its mean subtracted.
		int nWindow = DSP.nActiveWindow;
		String sf = "spectrum(W"+Integer.toString(nWindow)+"-mean(W"+Integer.toString(nWindow)+"))";
		MakeNewDSPWindow(sf);
	}

	private void OnInteg()
	{
		int nWindow = DSP.nActiveWindow;
		// For active window 2 this gives "integ(W2)".
		String sf = "integ(W"+Integer.toString(nWindow)+")";
		MakeNewDSPWindow(sf);
	}
	
	private void OnRemoveMean()
	{
		int nWindow = DSP.nActiveWindow;
		// For active window 4 this gives "W4-mean(W4)", the signal with its mean subtracted.
		String sf = "W"+Integer.toString(nWindow)+"-mean(W"+Integer.toString(nWindow)+")";
		MakeNewDSPWindow(sf);
	}

	private void OnCalcMean()
	{
		int nWindow = DSP.nActiveWindow;
		// For active window 1 this gives "mean(W1)".
		String sf = "mean(W"+Integer.toString(nWindow)+")";
		MakeNewDSPWindow(sf);
	}

	private void OnDeriv()
	{
		int nWindow = DSP.nActiveWindow;
		// For active window 5 this gives "deriv(W5)".
		String sf = "deriv(W"+Integer.toString(nWindow)+")";
		MakeNewDSPWindow(sf);
	}
		
	/**
	 * Shared by all five quick functions: it adds a window carrying the formula, then evaluates
	 * it.
	 */
	private void MakeNewDSPWindow(String sf)
	{
		DSP.OnDspAddWindow(sf);
		// nActiveWindow is read again after the add, so the formula applied is for whatever window
		// OnDspAddWindow left active, not the source index the string was built from.
		DSP.ApplyFormula(DSP.nActiveWindow);
	}

	final void RunGetFormula()
	{
		GetFormula GetFormulaDlg = new GetFormula(this);
		GetFormulaDlg.pack();

		GetFormulaDlg.setVisible(true);
		// An empty result leaves the formula text untouched.
		String s = GetFormulaDlg.GetSelectedFunction();

		// insert the selected function at the caret position
		if(s.length() > 0){
			String s2 = "";
			String		s1 = DSP.EdStr.getText();
			int nPos = DSP.EdStr.getCaretPosition();
			int nLen = s1.length();
			if(nPos > 0){
				s2 = s1.substring(0,nPos);
			}
			s2 = s2+s;
			if(nPos < nLen){
				s2 = s2 + (s1.substring(nPos,nLen));
			}
			
			DSP.EdStr.setText(s2);
		}
	}

    /**
     * Mouse listener that opens the owner's popup menu at the click point when the event is the
     * platform's popup trigger.
     */
    static class PopupListener extends MouseAdapter {
        private final MainDSPWindow owner;
    	PopupListener(MainDSPWindow owner){
    		this.owner = owner;
    	}
        /**
         * Both press and release are checked because platforms differ on which of the two counts
         * as the popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
            	// The coordinates are relative to the clicked component, which is also passed as
            	// the popup's invoker.
            	owner.popup.show(e.getComponent(),
                           e.getX(), e.getY());
            }
        }
    }
    
}
