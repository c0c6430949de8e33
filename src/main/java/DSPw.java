/*
 * Keeps the state of fifteen display windows and draws the shown ones as horizontal strips, each
 * with a frame, labels, its main curve and its overplots. A formula from the shared edit field
 * goes through Evaluate to the Parser, and SetData then stores the result, finds its min and max,
 * fits the axes unless the window is locked, and updates the status line. Text files, clipboard
 * pastes, wfdisc records and SEG-Y files all end in LoadData, which also clears the window's
 * formula. Scroll and zoom commands change nCount1..nCount2 and amin..amax of the active window.
 * PlaceWindows runs again before each paint and each hit test, because strip positions depend on
 * the panel's current size.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Plot area of the main window: the display windows w0…w14, stacked top to bottom, of which
 * those with bShow set are drawn. Formulas, loads and scale commands act on the active window.
 */
class DSPw extends JPanel
{
	final int MAXWINDOWS = 15;
	DSPWind dspwin[];
	/**
	 * Index of the window that formulas, loads, scale commands and the shared controls act on; it
	 * is set only here in the constructor and in SelectWindow.
	 */
	int nActiveWindow;
	JTextField EdStr;
	MainDSPWindow parent;
	JLabel WinName;
	JCheckBox checkWlock;
	JTextField StatusLine;

	DSPw(MainDSPWindow parent, JTextField EdStr, JLabel WinName, JCheckBox checkWlock, JTextField StatusLine)
	{
		this.parent = parent;
		this.EdStr = EdStr;
		this.WinName = WinName;
		this.checkWlock = checkWlock;
		this.StatusLine = StatusLine;
		dspwin = new DSPWind[MAXWINDOWS];
		for(int i = 0; i < MAXWINDOWS; i++)
			dspwin[i] = new DSPWind();
		// W0 is made visible and active here; the rest start hidden until OnDspAddWindow shows
		// them.
		dspwin[0].bShow = true;
		nActiveWindow = 0;
		// Grey, so that every overplot colour, black and white included, stands out.
		setBackground(Color.gray);
		// Two listeners share the panel: this one handles the popup, and the next one returns at
		// once for every button but the left.
		addMouseListener(new MainDSPWindow.PopupListener(parent));
		addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if(!SwingUtilities.isLeftMouseButton(e))
						return;
					// Strips are recomputed before the hit test so a resized panel is followed.
					// Only the y coordinate is tested, so a press in a strip's label margin also
					// selects it. The gap from one y2 to the next y1 is 20 pixels, so at most one
					// window matches.
					PlaceWindows();
					for(int i = 0; i < MAXWINDOWS; i++)
					{
						DSPWind w = dspwin[i];
						if(w.bShow && e.getY() >= w.y1 && e.getY() <= w.y2)
							SelectWindow(i);
					}
				}
			}
		);
	}

	/**
	 * Gives each shown window its strip of the panel, top to bottom in index order. x1..y2 is the
	 * frame of the plot; the margins hold the labels.
	 */
	void PlaceWindows()
	{
		int nShown = 0;
		for(int i = 0; i < MAXWINDOWS; i++)
			if(dspwin[i].bShow) nShown++;
		// Example: an 800-pixel panel with two shown windows gives h=400, so the strips span
		// 4..384 and 404..784; Math.max keeps a zero count from dividing by zero.
		int h = getHeight() / Math.max(nShown, 1);
		int k = 0;
		for(int i = 0; i < MAXWINDOWS; i++)
		{
			DSPWind w = dspwin[i];
			if(!w.bShow) continue;
			// The 70 pixels on the left hold the name, min and max labels; the 16 below y2 hold
			// the time labels drawn at y2+13.
			w.x1 = 70;
			w.x2 = getWidth() - 10;
			w.y1 = k*h + 4;
			w.y2 = (k+1)*h - 16;
			k++;
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		PlaceWindows();
		for(int i = 0; i < MAXWINDOWS; i++)
		{
			DSPWind w = dspwin[i];
			if(!w.bShow) continue;
			// The active window gets a blue frame two pixels wide, the others a single dark grey
			// line.
			g.setColor(i == nActiveWindow ? Color.blue : Color.darkGray);
			g.drawRect(w.x1, w.y1, w.x2-w.x1, w.y2-w.y1);
			if(i == nActiveWindow)
				g.drawRect(w.x1-1, w.y1-1, w.x2-w.x1+2, w.y2-w.y1+2);
			g.setColor(Color.black);
			g.drawString("W"+i, 4, w.y1+(w.y2-w.y1)/2+5);
			g.drawString(Format(w.amax), 4, w.y1+12);
			g.drawString(Format(w.amin), 4, w.y2);
			g.drawString(Format(w.nCount1*w.dx), w.x1, w.y2+13);
			String s = Format(w.nCount2*w.dx);
			g.drawString(s, w.x2-g.getFontMetrics().stringWidth(s), w.y2+13);
			// Curves are drawn through a copy clipped to the inside of the frame and translated
			// back, so DrawCurve works in panel coordinates while anything outside amin..amax or
			// the visible range is cut off.
			Graphics gc = g.create(w.x1+1, w.y1+1, w.x2-w.x1-1, w.y2-w.y1-1);
			gc.translate(-w.x1-1, -w.y1-1);
			gc.setColor(Color.blue);
			// The end index is capped at nQty-1 because a locked window can keep a range wider
			// than its new data; with no samples it becomes -1 and nothing is drawn.
			DrawCurve(gc, w, w.dData, w.dx, w.nCount1, Math.min(w.nCount2, w.nQty-1));
			for(int k = 0; k < w.MAXOVERPLOT; k++)
			{
				OverPlot op = w.overplt[k];
				gc.setColor(op.color);
				// Overplots start at their own first sample and use their own dx on the main axes;
				// one with nQty 0 draws nothing.
				DrawCurve(gc, w, op.dData, op.dx, 0, op.nQty-1);
			}
			gc.dispose();
		}
	}

	/**
	 * Draws samples n1..n2, sample i at time i*ddx, on the axes of window w.
	 */
	void DrawCurve(Graphics g, DSPWind w, double[] d, double ddx, int n1, int n2)
	{
		double t1 = w.nCount1*w.dx;
		// t2 is at least one sample past t1, so sx stays finite when the range is a single sample.
		double t2 = Math.max(w.nCount2, w.nCount1+1)*w.dx;
		double sx = (w.x2-w.x1) / (t2-t1);
		// A zero or inverted height gives sy=0, which puts every sample on the bottom edge.
		double sy = (w.amax > w.amin) ? (w.y2-w.y1) / (w.amax-w.amin) : 0;
		int xp = 0, yp = 0;
		for(int i = n1; i <= n2; i++)
		{
			// Example: x1=70, x2=990, range 0..100 and dx=1 give sx=9.2, so sample 50 lands at
			// x=530.
			int x = w.x1 + (int)Math.round((i*ddx-t1)*sx);
			int y = w.y2 - (int)Math.round((d[i]-w.amin)*sy);
			// The first point is drawn as a one-pixel line so a lone sample still shows; each
			// later point joins the previous one.
			if(i == n1)
				g.drawLine(x, y, x, y);
			else
				g.drawLine(xp, yp, x, y);
			xp = x;
			yp = y;
		}
	}

	static String Format(double v)
	{
		// Four significant digits for the labels and status line, e.g. 100 becomes 100.0.
		return String.format("%.4g", v);
	}

	void SelectWindow(int n)
	{
		// Copies the window's formula and lock flag into the shared edit field and checkbox, so
		// those controls follow the active window.
		nActiveWindow = n;
		DSPWind w = dspwin[n];
		WinName.setText("W"+n);
		EdStr.setText(w.EditBuff);
		checkWlock.setSelected(w.bFixed);
		ShowSummary(n);
		repaint();
	}

	void ShowSummary(int n)
	{
		DSPWind w = dspwin[n];
		StatusLine.setText("W"+n+": "+w.nQty+" samples, dx="+Format(w.dx)+", min="+Format(w.DataMin)+", max="+Format(w.DataMax));
	}

	void Apply()
	{
		// The field is stored in the window first, so its formula stays with it when another
		// window is selected.
		dspwin[nActiveWindow].EditBuff = EdStr.getText();
		ApplyFormula(nActiveWindow);
	}

	/**
	 * Evaluates formula s for window n; "current" names window n. On failure the status line
	 * shows the error and null is returned.
	 */
	WSGVector Evaluate(String s, int n)
	{
		String err;
		try
		{
			// Whole word, any case: for n=3, "current*2" becomes "W3*2", and any error message
			// shows the replaced text.
			s = s.replaceAll("(?i)\\bcurrent\\b", "W"+n);
			char[] msg = new char[256];
			WSGVector v = null;
			if(s.trim().length() > 0)
				v = new Parser(dspwin).ParserString((s+"\0").toCharArray(), msg);
			if(v != null)
				return v;
			// msg is read up to its first NUL; an exception from the parser reports its own text
			// instead.
			err = s.trim().length() == 0 ? "empty formula" : new String(msg, 0, new String(msg).indexOf('\0'));
		}
		catch(Exception e)
		{
			err = e.toString();
		}
		StatusLine.setText("Error in '"+s+"': "+err);
		return null;
	}

	void ApplyFormula(int n)
	{
		// On failure the window keeps its previous data.
		WSGVector v = Evaluate(dspwin[n].EditBuff, n);
		if(v != null)
			SetData(n, v.dData, v.nQty, v.dx);
	}

	/**
	 * Gives window n new samples and fits its axes unless it is locked.
	 */
	void SetData(int n, double[] d, int nQty, double dx)
	{
		DSPWind w = dspwin[n];
		// The array itself is stored, not a copy, and only its first nQty values are used.
		w.dData = d;
		w.nQty = nQty;
		w.dx = dx;
		// With no samples both DataMin and DataMax are 0.
		w.DataMin = w.DataMax = nQty > 0 ? d[0] : 0;
		for(int i = 1; i < nQty; i++)
		{
			if(d[i] < w.DataMin) w.DataMin = d[i];
			if(d[i] > w.DataMax) w.DataMax = d[i];
		}
		// A locked window keeps its range and axes even when they no longer fit the data.
		if(!w.bFixed)
			FitWindow(w);
		ShowSummary(n);
		repaint();
	}

	/**
	 * Puts data loaded from outside into the active window, whose formula is cleared.
	 */
	void LoadData(double[] d, double dx)
	{
		// With the formula cleared, a later Apply on the empty field reports "empty formula" and
		// keeps the loaded samples instead of recomputing them.
		dspwin[nActiveWindow].EditBuff = "";
		EdStr.setText("");
		SetData(nActiveWindow, d, d.length, dx);
	}

	void FitWindow(DSPWind w)
	{
		w.nCount1 = 0;
		w.nCount2 = Math.max(w.nQty-1, 0);
		w.amin = w.DataMin;
		w.amax = w.DataMax;
		// Flat data would give a zero height, so it is widened by 1 each way; samples that are all
		// 3 show on 2..4.
		if(w.amax == w.amin)
		{
			w.amin -= 1;
			w.amax += 1;
		}
	}

	void OnDspwindowadd()
	{
		OnDspAddWindow("");
	}

	void OnDspAddWindow(String sf)
	{
		for(int i = 0; i < MAXWINDOWS; i++)
		{
			// Takes the lowest hidden slot; sf is only stored as the formula, not evaluated.
			if(!dspwin[i].bShow)
			{
				dspwin[i].bShow = true;
				dspwin[i].EditBuff = sf;
				SelectWindow(i);
				return;
			}
		}
		StatusLine.setText("All "+MAXWINDOWS+" windows are shown");
	}

	void OnDspwindowremove()
	{
		int nShown = 0;
		for(int i = 0; i < MAXWINDOWS; i++)
			if(dspwin[i].bShow) nShown++;
		if(nShown <= 1)
		{
			StatusLine.setText("The last window cannot be deleted");
			return;
		}
		// A fresh DSPWind drops the removed window's data, formula, overplots and lock.
		dspwin[nActiveWindow] = new DSPWind();
		// Searches downward for a shown window, wrapping from 0 to 14; removing W0 while W3 is
		// shown visits 0, 14, 13 … 3. The search ends because the count above proved another
		// window is shown.
		for(int i = nActiveWindow; ; i = (i+MAXWINDOWS-1) % MAXWINDOWS)
		{
			if(dspwin[i].bShow)
			{
				SelectWindow(i);
				return;
			}
		}
	}

	/**
	 * Sets the visible range of w to c1..c2, moved or cut to lie within the data.
	 */
	void SetRange(DSPWind w, int c1, int c2)
	{
		int nLast = Math.max(w.nQty-1, 0);
		// A range that is too wide is first cut to the data length, then shifted to start at 0 or
		// end at nLast. With nLast=100, 100..150 becomes 50..100, and -50..150 is cut to -50..50
		// and then moved to 0..100.
		if(c2-c1 > nLast) c2 = c1+nLast;
		if(c1 < 0) { c2 -= c1; c1 = 0; }
		if(c2 > nLast) { c1 -= c2-nLast; c2 = nLast; }
		w.nCount1 = c1;
		w.nCount2 = c2;
		repaint();
	}

	void OnDspwindowshiftleft()
	{
		DSPWind w = dspwin[nActiveWindow];
		// Half the visible width, at least one sample, so 0..100 moves to 50..100 on the right.
		int s = Math.max((w.nCount2-w.nCount1)/2, 1);
		SetRange(w, w.nCount1-s, w.nCount2-s);
	}

	void OnDspwindowshiftright()
	{
		DSPWind w = dspwin[nActiveWindow];
		int s = Math.max((w.nCount2-w.nCount1)/2, 1);
		SetRange(w, w.nCount1+s, w.nCount2+s);
	}

	void OnExpandhordspwindow()
	{
		DSPWind w = dspwin[nActiveWindow];
		// Halves the width about the centre, so 0..100 becomes 25..75.
		int c = (w.nCount1+w.nCount2)/2;
		int h = Math.max((w.nCount2-w.nCount1)/4, 1);
		SetRange(w, c-h, c+h);
	}

	void OnContracthordspwindow()
	{
		DSPWind w = dspwin[nActiveWindow];
		int c = (w.nCount1+w.nCount2)/2;
		// Doubles the width about the centre, and SetRange pulls it back inside the data: 25..75
		// gives -25..125, which becomes 0..100.
		int h = Math.max(w.nCount2-w.nCount1, 1);
		SetRange(w, c-h, c+h);
	}

	/**
	 * Moves amin..amax by d times its height, then scales it about its centre by f.
	 */
	void ScaleVert(double d, double f)
	{
		DSPWind w = dspwin[nActiveWindow];
		double h = w.amax-w.amin;
		// Example on 0..100: (0, 0.5) gives 25..75, then (0.5, 1) gives 50..100, and (0, 2) on
		// 25..75 gives 0..100.
		double c = (w.amax+w.amin)/2 + d*h;
		w.amin = c - h*f/2;
		w.amax = c + h*f/2;
		repaint();
	}

	void OnDspwindowshiftup()
	{
		ScaleVert(0.5, 1);
	}

	void OnDspwindowshiftdown()
	{
		ScaleVert(-0.5, 1);
	}

	void OnExpandvertdspwindow()
	{
		ScaleVert(0, 0.5);
	}

	void OnContractvertdspwindow()
	{
		ScaleVert(0, 2);
	}

	void OnDspwindowrestorescale()
	{
		// Refits even a locked window.
		FitWindow(dspwin[nActiveWindow]);
		repaint();
	}

	void OnFixdspwindow()
	{
		// Only the active window's flag changes.
		dspwin[nActiveWindow].bFixed = checkWlock.isSelected();
	}

	/**
	 * Reads numbers separated by white space, commas or line breaks.
	 */
	static double[] ParseText(String s)
	{
		String[] t = s.trim().split("[\\s,]+");
		// Splitting a blank string yields one empty token, which would not parse. Any other
		// non-number throws NumberFormatException to the caller. "1, 2,3\n4\t5" gives 1 to 5.
		if(t.length == 1 && t[0].length() == 0)
			return new double[0];
		double[] d = new double[t.length];
		for(int i = 0; i < t.length; i++)
			d[i] = Double.parseDouble(t[i]);
		return d;
	}

	void LoadDataFromFile(String sFileName)
	{
		try
		{
			// A text file carries no rate, so the window keeps its current dx; any failure leaves
			// the window unchanged.
			LoadData(ParseText(new String(Files.readAllBytes(Paths.get(sFileName)))), dspwin[nActiveWindow].dx);
		}
		catch(Exception e)
		{
			StatusLine.setText("Cannot load "+sFileName+": "+e);
		}
	}

	void SaveDataToFile(String sFileName)
	{
		DSPWind w = dspwin[nActiveWindow];
		try
		{
			PrintWriter pw = new PrintWriter(new FileWriter(sFileName));
			for(int i = 0; i < w.nQty; i++)
				pw.println(w.dData[i]);
			pw.close();
			StatusLine.setText("Saved "+w.nQty+" samples to "+sFileName);
		}
		catch(Exception e)
		{
			StatusLine.setText("Cannot save "+sFileName+": "+e);
		}
	}

	void LoadDataFromVector(Vector v, double dSpS)
	{
		StringBuffer s = new StringBuffer();
		for(int i = 0; i < v.size(); i++)
			s.append(v.elementAt(i)).append('\n');
		try
		{
			LoadData(ParseText(s.toString()), 1./dSpS);
		}
		catch(NumberFormatException e)
		{
			StatusLine.setText("Bad data: "+e.getMessage());
		}
	}

	void LoadDataFromCSSFile(WfdiscRecord wfdr)
	{
		// A negative result is reported as a missing data file, and the window is left unchanged.
		if(wfdr.LoadData() < 0)
		{
			StatusLine.setText("Data file not found: "+wfdr.dfile);
			return;
		}
		// smprate is samples per second, so 20 gives dx=0.05.
		LoadData(wfdr.dData, 1./wfdr.smprate);
	}

	/**
	 * SEG-Y, big-endian: text and binary reel headers, then the first trace's 240-byte header and
	 * its samples.
	 */
	void LoadDataFromSegyFile(String sFileName)
	{
		try
		{
			ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(Paths.get(sFileName)));
			// 3600 bytes cover the 3200-byte text header and the 400-byte binary header; a wrapped
			// ByteBuffer reads big-endian by default.
			if(b.capacity() < 3600)
				throw new Exception("short file");
			// The interval in microseconds and the sample count are read as unsigned 16-bit
			// values; the format code is read signed.
			int nInterval = b.getShort(3216) & 0xffff;
			int nQty = b.getShort(3220) & 0xffff;
			int nFormat = b.getShort(3224);
			// Code 3 means 16-bit integers; 1, 2 and 5 use 4 bytes; 4, and anything outside 1..5,
			// is rejected.
			int nSize = (nFormat == 3) ? 2 : 4;
			if(nFormat < 1 || nFormat > 5 || nFormat == 4)
				throw new Exception("unsupported format code "+nFormat);
			// The first trace's samples start after its 240-byte header, at byte 3840.
			if(b.capacity() < 3840 + nQty*nSize)
				throw new Exception("short file");
			double[] d = new double[nQty];
			for(int i = 0; i < nQty; i++)
			{
				int p = 3840 + i*nSize;
				if(nFormat == 1)
				{
					int bits = b.getInt(p);
					// Format 1 is IBM float: the 24-bit fraction over 2^24, times 16 to the power
					// of the 7-bit exponent less 64, with the sign from the top bit. For
					// 0x41100000 the exponent is 65 and the fraction 1/16, giving 1.0.
					d[i] = (bits & 0xffffff) * Math.pow(16, ((bits >>> 24) & 0x7f) - 64) / 16777216.0;
					if(bits < 0) d[i] = -d[i];
				}
				else if(nFormat == 2)
					d[i] = b.getInt(p);
				else if(nFormat == 3)
					d[i] = b.getShort(p);
				else
					d[i] = b.getFloat(p);
			}
			// Microseconds to seconds: 2000 gives dx=0.002.
			LoadData(d, nInterval / 1e6);
		}
		catch(Exception e)
		{
			StatusLine.setText("Cannot load SEG-Y "+sFileName+": "+e.getMessage());
		}
	}

	void CopyData()
	{
		DSPWind w = dspwin[nActiveWindow];
		StringBuffer s = new StringBuffer();
		for(int i = 0; i < w.nQty; i++)
			s.append(w.dData[i]).append('\n');
		StringSelection sel = new StringSelection(s.toString());
		// The selection is also its own clipboard owner; values go one per line as
		// Double.toString, e.g. 1.0.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

	/**
	 * Opens the paste form on the clipboard's text; OK loads it into the active window.
	 */
	void PasteData()
	{
		// The dialog is modal, so setVisible at the end blocks until a handler disposes it.
		final Dialog dlg = new Dialog(parent, "Paste", true);
		final Dlg2 form = new Dlg2(dlg);
		form.CreateControls();
		try
		{
			// A clipboard with no text is ignored, and the text area keeps its default.
			form.Txt1.setText((String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		}
		catch(Exception e)
		{
		}
		// The rate field starts at the active window's rate, 1/dx, so dx 0.5 shows 2.0.
		form.Txt2.setText(Double.toString(1./dspwin[nActiveWindow].dx));
		form.Btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				double dSpS;
				try
				{
					dSpS = Double.parseDouble(form.Txt2.getText());
				}
				catch(NumberFormatException e)
				{
					// A rate that does not parse keeps the dialog open, with the field selected
					// for retyping.
					form.Txt2.requestFocus();
					form.Txt2.selectAll();
					return;
				}
				// The whole text goes in as one element; bad numbers are reported on the status
				// line, and the dialog still closes.
				Vector v = new Vector();
				v.add(form.Txt1.getText());
				LoadDataFromVector(v, dSpS);
				dlg.dispose();
			}
		});
		form.Btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dlg.dispose();
			}
		});
		dlg.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dlg.dispose();
			}
		});
		dlg.setVisible(true);
	}

	/**
	 * Evaluates each non-blank overplot formula of window n into its OverPlot.
	 */
	void LoadOverPlotData(int n)
	{
		DSPWind w = dspwin[n];
		w.nOverPlotGraph = 0;
		boolean bOk = true;
		for(int k = 0; k < w.MAXOVERPLOT; k++)
		{
			OverPlot op = w.overplt[k];
			// Every slot is reset first, so blank or failing formulas draw nothing and
			// nOverPlotGraph counts only those that evaluated.
			op.nQty = 0;
			if(op.cEdit.trim().length() == 0)
				continue;
			WSGVector v = Evaluate(op.cEdit, n);
			if(v == null)
			{
				bOk = false;
				continue;
			}
			op.dData = v.dData;
			op.nQty = v.nQty;
			op.dx = v.dx;
			w.nOverPlotGraph++;
		}
		// After any failure, the status line keeps Evaluate's error instead of showing the count.
		if(bOk)
			StatusLine.setText("W"+n+": "+w.nOverPlotGraph+" overplots");
		repaint();
	}
}
