/*
 * Drives a MainDSPWindow through its buttons, menus, dialogs and DSPw methods, then checks the
 * fields of the affected DSPWind. Each test builds and shows a fresh 1000x800 frame, and every
 * window is disposed afterwards. Swing work goes through edt, which runs a step on the event
 * thread and waits, so asserts on the test thread see its results. Modal dialogs are opened
 * through modal instead, because their setVisible call blocks. Loaders are fed files that the
 * tests build in a temporary folder.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window's jobs, run under Xvfb on a real MainDSPWindow after init().
 */
public class MainDSPWindowTest {
	/**
	 * Holds the text, SEG-Y, wfdisc and data files written by the tests; the rule deletes them
	 * after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	MainDSPWindow frame;
	DSPw dsp;

	interface Step { void run() throws Exception; }

	/**
	 * invokeAndWait takes only a Runnable, so a checked exception is caught on the event thread,
	 * parked in the one-element array and rethrown here, which fails the test instead of losing
	 * the exception.
	 */
	static void edt(Step s) throws Exception {
		Exception[] ex = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { ex[0] = e; } });
		if (ex[0] != null) throw ex[0];
	}

	/** Starts a modal dialog on the event thread and returns it once it shows. */
	static <T extends Window> T modal(Runnable open, Class<T> type) throws Exception {
		// invokeLater, not invokeAndWait: a modal dialog's setVisible does not return until the
		// dialog closes, so waiting on it would hang. The dialog is then polled for up to 200
		// rounds of 50 ms, 10 seconds in all.
		SwingUtilities.invokeLater(open);
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/**
	 * The frame is built and shown on the event thread, and dsp is the plot panel it holds.
	 */
	@Before public void start() throws Exception {
		edt(() -> {
			frame = new MainDSPWindow();
			frame.setSize(1000, 800);
			frame.init();
			frame.setVisible(true);
			dsp = frame.DSP;
		});
	}

	/**
	 * Disposes any dialog left open as well as the frame, so no window carries over into the next
	 * test.
	 */
	@After public void stop() throws Exception {
		edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	/**
	 * Typing into the edit field and clicking Run, the same path a user takes.
	 */
	void formula(String f) throws Exception {
		edt(() -> { frame.EdStr.setText(f); frame.buttonRun.doClick(); });
	}

	DSPWind active() { return dsp.dspwin[dsp.nActiveWindow]; }

	/**
	 * Only the first nQty samples count, so the array is cut to that length before comparing.
	 */
	static double[] data(DSPWind w) { return java.util.Arrays.copyOf(w.dData, w.nQty); }

	@Test public void startShowsW0Alone() {
		assertEquals(15, dsp.dspwin.length);
		assertTrue(dsp.dspwin[0].bShow);
		for (int i = 1; i < 15; i++) assertFalse(dsp.dspwin[i].bShow);
		assertEquals(0, dsp.nActiveWindow);
		assertEquals("W0", frame.WinName.getText());
		assertTrue(dsp.isShowing());
	}

	/**
	 * Four bad inputs, an empty one among them, must each report an error and leave the last good
	 * data, 0 to 3, in place.
	 */
	@Test public void runAndEnterComputeAndErrorsKeepData() throws Exception {
		formula("gsin(200,0.01,1)");
		assertEquals(200, active().nQty);
		assertEquals(0.01, active().dx, 0);
		assertEquals(1, active().DataMax, 1e-3);
		assertEquals(-1, active().amin, 1e-3);
		edt(() -> {
			frame.EdStr.setText("gline(4,1,1,0)");
			// A raw Enter key press in the edit field must apply the formula just as Run does.
			frame.EdStr.dispatchEvent(new KeyEvent(frame.EdStr, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertArrayEquals(new double[] {0, 1, 2, 3}, data(active()), 0);
		for (String bad : new String[] {"2x", "deriv(1)", "", "nosuch(w0)"}) {
			formula(bad);
			assertTrue(bad, frame.StatusLine.getText().startsWith("Error"));
			assertArrayEquals(new double[] {0, 1, 2, 3}, data(active()), 0);
		}
	}

	/**
	 * "current" is replaced by the active window's name, so on W0, "current*2" doubles W0's own
	 * samples 1, 2, 3.
	 */
	@Test public void currentNamesTheWindowComputed() throws Exception {
		formula("gline(3,1,1,1)");
		formula("current*2");
		assertArrayEquals(new double[] {2, 4, 6}, data(active()), 0);
	}

	@Test public void wizardInsertsAtCaret() throws Exception {
		// Caret 3 sits between "w1+" and "w2", where the wizard's choice must be inserted.
		edt(() -> { frame.EdStr.setText("w1+w2"); frame.EdStr.setCaretPosition(3); });
		// The wizard is modal, so it is opened through modal and found once it shows.
		GetFormula dlg = modal(() -> frame.RunGetFormula(), GetFormula.class);
		edt(() -> { dlg.jFormulaTable.setRowSelectionInterval(6, 6); dlg.jButtonOk.doClick(); });
		// An empty step waits until the events queued by the OK click, such as the dialog closing,
		// have run.
		edt(() -> {});
		assertEquals("w1+sin(W)w2", frame.EdStr.getText());
	}

	/**
	 * W1 is added, computed from W0 and deleted; deletion must reset it fully and reselect W0.
	 */
	@Test public void addAndDeleteWindows() throws Exception {
		formula("gline(3,1,1,0)");
		edt(() -> frame.buttonWadd.doClick());
		assertTrue(dsp.dspwin[1].bShow);
		assertEquals(1, dsp.nActiveWindow);
		assertEquals("W1", frame.WinName.getText());
		formula("w0*2");
		edt(() -> frame.buttonWdel.doClick());
		assertFalse(dsp.dspwin[1].bShow);
		assertEquals(0, dsp.dspwin[1].nQty);
		assertEquals("", dsp.dspwin[1].EditBuff);
		assertEquals(0, dsp.nActiveWindow);
		// W0 is now the only shown window, so this delete is refused and its data stays.
		edt(() -> frame.buttonWdel.doClick());
		assertTrue(dsp.dspwin[0].bShow);
		assertEquals(3, dsp.dspwin[0].nQty);
		// Fourteen clicks fill W1 to W14; the fifteenth finds no hidden slot and says so.
		for (int i = 0; i < 15; i++) edt(() -> frame.buttonWadd.doClick());
		assertEquals(14, dsp.nActiveWindow);
		assertTrue(frame.StatusLine.getText().contains("All 15"));
	}

	@Test public void leftClickSelectsWindow() throws Exception {
		formula("gline(3,1,1,0)");
		// W1 is added and then locked, so selecting W0 must load W0's unlocked state back into the
		// checkbox.
		edt(() -> { frame.buttonWadd.doClick(); frame.checkWlock.doClick(); });
		edt(() -> {
			dsp.PlaceWindows();
			DSPWind w0 = dsp.dspwin[0];
			// A left press at the vertical centre of W0's strip; positions are placed first, just
			// as the panel does before its hit test.
			dsp.dispatchEvent(new MouseEvent(dsp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				w0.x1 + 5, (w0.y1 + w0.y2) / 2, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(0, dsp.nActiveWindow);
		assertEquals("W0", frame.WinName.getText());
		assertEquals("gline(3,1,1,0)", frame.EdStr.getText());
		assertFalse(frame.checkWlock.isSelected());
		assertTrue(frame.StatusLine.getText().contains("3 samples"));
	}

	/**
	 * 11 samples fit to nCount2 10 and amax 10. While locked, a larger 21-sample line keeps that
	 * fit; once unlocked, the refit reaches 40.
	 */
	@Test public void lockKeepsAxes() throws Exception {
		formula("gline(11,1,1,0)");
		edt(() -> frame.checkWlock.doClick());
		assertTrue(active().bFixed);
		formula("gline(21,1,2,0)");
		assertEquals(21, active().nQty);
		assertEquals(10, active().amax, 0);
		assertEquals(10, active().nCount2);
		edt(() -> frame.checkWlock.doClick());
		formula("gline(21,1,2,0)");
		assertEquals(40, active().amax, 0);
	}

	void range(int c1, int c2, double amin, double amax) {
		assertEquals(c1, active().nCount1);
		assertEquals(c2, active().nCount2);
		assertEquals(amin, active().amin, 1e-9);
		assertEquals(amax, active().amax, 1e-9);
	}

	/**
	 * Each step traces SetRange or ScaleVert on 0..100. Zooming in halves the range to 25..75,
	 * right moves it by half to 50..100, a second right is clamped at the end, and zooming out
	 * doubles it and is pulled back to 0..100. The vertical buttons act the same way on
	 * amin..amax.
	 */
	@Test public void shiftsZoomsAndFit() throws Exception {
		formula("gline(101,1,1,0)");
		range(0, 100, 0, 100);
		edt(() -> frame.buttonExpandHor.doClick());
		range(25, 75, 0, 100);
		edt(() -> frame.buttonWright.doClick());
		range(50, 100, 0, 100);
		edt(() -> frame.buttonWright.doClick());
		range(50, 100, 0, 100);
		edt(() -> frame.buttonWleft.doClick());
		range(25, 75, 0, 100);
		edt(() -> frame.buttonContractHor.doClick());
		range(0, 100, 0, 100);
		edt(() -> frame.buttonExpandVert.doClick());
		range(0, 100, 25, 75);
		edt(() -> frame.buttonWup.doClick());
		range(0, 100, 50, 100);
		edt(() -> frame.buttonWdown.doClick());
		range(0, 100, 25, 75);
		edt(() -> frame.buttonContractVert.doClick());
		range(0, 100, 0, 100);
		// Restore must refit even after both zooms.
		edt(() -> { frame.buttonExpandHor.doClick(); frame.buttonExpandVert.doClick(); frame.buttonWrest.doClick(); });
		range(0, 100, 0, 100);
		// Flat data at 3 is widened to 2..4.
		formula("gline(5,1,0,3)");
		range(0, 4, 2, 4);
	}

	/**
	 * The grid's rate field starts at 1/dx, 2.0 for dx 0.5. After an edit, an inserted row and a
	 * rate of 10, OK must load the grid's values at dx 0.1 and clear the formula.
	 */
	@Test public void gridEditsData() throws Exception {
		formula("gline(3,0.5,1,0)");
		ImportDataDlg[] dlg = new ImportDataDlg[1];
		edt(() -> dlg[0] = new ImportDataDlg(frame, dsp));
		assertEquals("2.0", dlg[0].tsps.getText());
		edt(() -> {
			dlg[0].myModel.setValueAt("7", 3, 1);
			dlg[0].myModel.InsertRow(0);
			dlg[0].tsps.setText("10");
			dlg[0].buttonOK.doClick();
		});
		assertArrayEquals(new double[] {0, 0.5, 1, 7}, data(active()), 0);
		assertEquals(0.1, active().dx, 1e-12);
		assertEquals("", active().EditBuff);
	}

	/**
	 * The three formulas are good, blank and malformed: only the first may be evaluated and
	 * counted, and the malformed one's error must stay on the status line.
	 */
	@Test public void overplotLoadsFormulas() throws Exception {
		formula("gline(4,1,1,0)");
		OverPlotDlg dlg = new OverPlotDlg(frame, dsp);
		edt(() -> {
			dlg.init();
			dlg.txw0.setText("w0*2");
			dlg.txw1.setText("   ");
			dlg.txw2.setText("w0+");
			dlg.buttonOverplotDlgOK.doClick();
		});
		OverPlot[] op = active().overplt;
		assertEquals("w0*2", op[0].cEdit);
		assertArrayEquals(new double[] {0, 2, 4, 6}, java.util.Arrays.copyOf(op[0].dData, op[0].nQty), 0);
		assertEquals(0, op[1].nQty);
		assertEquals(0, op[2].nQty);
		assertEquals(1, active().nOverPlotGraph);
		assertTrue(frame.StatusLine.getText().contains("w0+"));
	}

	/**
	 * Opened from its button, the overplot dialog must close on the window's close event.
	 */
	@Test public void overplotDialogCloses() throws Exception {
		OverPlotDlg dlg = modal(() -> frame.buttonSelectOverplot.doClick(), OverPlotDlg.class);
		edt(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dlg.isShowing());
	}

	/**
	 * Double.toString values parse back exactly, so the saved and reloaded samples must be equal;
	 * the load goes into the newly added W1.
	 */
	@Test public void saveAndLoadAscii() throws Exception {
		formula("gsin(50,0.01,3)");
		double[] before = data(active());
		String f = tmp.newFile("a.txt").getPath();
		edt(() -> { dsp.SaveDataToFile(f); frame.buttonWadd.doClick(); dsp.LoadDataFromFile(f); });
		assertEquals(1, dsp.nActiveWindow);
		assertArrayEquals(before, data(active()), 0);
		assertEquals("", active().EditBuff);
		// Commas, spaces, tabs and line breaks all separate numbers.
		Files.write(tmp.newFile("b.txt").toPath(), "1, 2,3\n4\t5\n".getBytes());
		edt(() -> dsp.LoadDataFromFile(new File(tmp.getRoot(), "b.txt").getPath()));
		assertArrayEquals(new double[] {1, 2, 3, 4, 5}, data(active()), 0);
		// A non-number token and a missing file must each be reported and leave 1 to 5 in place.
		Files.write(tmp.newFile("c.txt").toPath(), "1 x 3".getBytes());
		for (String bad : new String[] {"c.txt", "missing.txt"}) {
			edt(() -> dsp.LoadDataFromFile(new File(tmp.getRoot(), bad).getPath()));
			assertArrayEquals(new double[] {1, 2, 3, 4, 5}, data(active()), 0);
			assertTrue(frame.StatusLine.getText().startsWith("Cannot load"));
		}
	}

	/** A SEG-Y file of two traces with the given format code, interval in microseconds and samples. */
	File segy(int format, int interval, int[] words, int size) throws Exception {
		// Writes the 3600 header bytes with the interval at byte 3216, the sample count at 3220
		// and the format code at 3224, then two traces. The second trace holds zeros, or doubled
		// values for 2-byte samples, so reading the wrong trace would fail the asserts.
		File f = tmp.newFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.write(new byte[3216]);
			out.writeShort(interval);
			out.writeShort(0);
			out.writeShort(words.length);
			out.writeShort(0);
			out.writeShort(format);
			out.write(new byte[374]);
			for (int t = 0; t < 2; t++) {
				out.write(new byte[240]);
				for (int w : words) {
					if (size == 2) out.writeShort(w * (t + 1)); else out.writeInt(t == 0 ? w : 0);
				}
			}
		}
		return f;
	}

	@Test public void loadSegyFirstTrace() throws Exception {
		// Format 5: IEEE floats passed as their bit patterns; the 2000-microsecond interval must
		// become dx 0.002.
		File f = segy(5, 2000, new int[] {Float.floatToIntBits(1.5f), Float.floatToIntBits(-2f), 0}, 4);
		edt(() -> dsp.LoadDataFromSegyFile(f.getPath()));
		assertArrayEquals(new double[] {1.5, -2, 0}, data(active()), 0);
		assertEquals(0.002, active().dx, 1e-12);
	}

	@Test public void segyFormatsAndErrors() throws Exception {
		// IBM float: 0x41100000 is 1.0, 0xC2640000 is -100.0.
		edt(() -> dsp.LoadDataFromSegyFile(segy(1, 1000, new int[] {0x41100000, 0xC2640000}, 4).getPath()));
		assertArrayEquals(new double[] {1, -100}, data(active()), 0);
		// Format 2 uses -70000, outside 16 bits, to show that all 32 bits are read; format 3 uses
		// 2-byte samples.
		edt(() -> dsp.LoadDataFromSegyFile(segy(2, 1000, new int[] {-70000, 3}, 4).getPath()));
		assertArrayEquals(new double[] {-70000, 3}, data(active()), 0);
		edt(() -> dsp.LoadDataFromSegyFile(segy(3, 1000, new int[] {-5, 6}, 2).getPath()));
		assertArrayEquals(new double[] {-5, 6}, data(active()), 0);
		File shortFile = tmp.newFile();
		// 3844 bytes end inside the first trace's samples, which need 3848, so the load must be
		// refused.
		Files.write(shortFile.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(segy(2, 1000, new int[] {1, 2}, 4).toPath()), 3844));
		// The unsupported code 8 and the short file must each leave the last good data, -5 and 6.
		for (File bad : new File[] {segy(8, 1000, new int[] {1}, 4), shortFile}) {
			edt(() -> dsp.LoadDataFromSegyFile(bad.getPath()));
			assertArrayEquals(new double[] {-5, 6}, data(active()), 0);
			assertTrue(frame.StatusLine.getText().startsWith("Cannot load SEG-Y"));
		}
	}

	/**
	 * Left-justified and space-padded to the column width of the fixed-width wfdisc line.
	 */
	static String field(String s, int width) {
		return String.format("%-" + width + "s", s);
	}

	@Test public void loadCssRecord() throws Exception {
		File dat = tmp.newFile("st.w");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dat))) {
			// A leading word sits ahead of the samples; the record's offset field is 4, and the
			// asserts expect only 10, -20 and 30.
			out.writeInt(99);
			for (int v : new int[] {10, -20, 30}) out.writeInt(v);
		}
		// sta, chan, time, wfid…endtime, nsamp, smprate, calib, calper, instype, segtype, datatype,
		// clip, dir, dfile, foff, commid, lddate: 283 characters in all.
		String line = field("STA", 6) + " " + field("BHZ", 8) + " " + field("1000.0", 17) + " "
			+ field("", 44) + " " + field("3", 8) + " " + field("20.0", 11) + " " + field("", 42) + " "
			+ field("s4", 2) + " " + field("", 1) + " " + field(".", 64) + " " + field("st.w", 32) + " "
			+ field("4", 10) + " " + field("", 26);
		// The length is checked here so a column error shows up as this failure rather than as a
		// failed parse.
		assertEquals(283, line.length());
		File wfd = tmp.newFile("x.wfdisc");
		try (PrintWriter pw = new PrintWriter(wfd)) { pw.println(line); }
		Wfdisc wfds = new Wfdisc();
		assertEquals(1, wfds.LoadWfdiscRecords(wfd.getPath()));
		SelectWfdRecordDlg[] dlg = new SelectWfdRecordDlg[1];
		edt(() -> {
			dlg[0] = new SelectWfdRecordDlg(frame, wfds.vwfd);
			dlg[0].table.setRowSelectionInterval(0, 0);
			dlg[0].buttonOK.doClick();
			// nRecord is the row picked in the dialog's table.
			dsp.LoadDataFromCSSFile((WfdiscRecord) wfds.vwfd.elementAt(dlg[0].nRecord));
		});
		assertArrayEquals(new double[] {10, -20, 30}, data(active()), 0);
		// smprate 20 gives dx 0.05.
		assertEquals(0.05, active().dx, 1e-9);
		// With the data file gone, the load must report it and keep the samples.
		dat.delete();
		edt(() -> dsp.LoadDataFromCSSFile((WfdiscRecord) wfds.vwfd.elementAt(0)));
		assertTrue(frame.StatusLine.getText().startsWith("Data file not found"));
		assertArrayEquals(new double[] {10, -20, 30}, data(active()), 0);
	}

	/**
	 * Copy must put one Double.toString value per line on the clipboard.
	 */
	@Test public void copyPutsSamplesOnClipboard() throws Exception {
		formula("gline(3,1,1,1)");
		edt(() -> frame.buttonCopy.doClick());
		String s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals("1.0\n2.0\n3.0\n", s);
	}

	/**
	 * AWT Buttons have no doClick, so an ACTION_PERFORMED event carrying the label is dispatched
	 * on the event thread.
	 */
	static void press(Button b) throws Exception {
		edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	@Test public void pasteLoadsTextAtRate() throws Exception {
		formula("gline(3,0.5,1,0)");
		StringSelection sel = new StringSelection("1\n2, 3");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		Dialog d = modal(() -> dsp.PasteData(), Dialog.class);
		// The paste form's components by index: 0 is OK, 1 Cancel, 2 the text and 3 the rate, as
		// these casts assume.
		java.awt.TextArea text = (java.awt.TextArea) d.getComponent(2);
		java.awt.TextField rate = (java.awt.TextField) d.getComponent(3);
		assertEquals("1\n2, 3", text.getText());
		assertEquals("2.0", rate.getText());
		// A rate that does not parse must keep the dialog open.
		rate.setText("four");
		press((Button) d.getComponent(0));
		assertTrue(d.isShowing());
		// At 4 samples per second, the pasted 1, 2, 3 get dx 0.25.
		rate.setText("4");
		press((Button) d.getComponent(0));
		edt(() -> {});
		assertFalse(d.isShowing());
		assertArrayEquals(new double[] {1, 2, 3}, data(active()), 0);
		assertEquals(0.25, active().dx, 0);
		// Cancel must close the form without loading anything.
		Dialog d2 = modal(() -> dsp.PasteData(), Dialog.class);
		press((Button) d2.getComponent(1));
		edt(() -> {});
		assertFalse(d2.isShowing());
		assertArrayEquals(new double[] {1, 2, 3}, data(active()), 0);
	}

	/**
	 * W0 is reselected before every click, so each menu item computes its formula on W0 into a
	 * newly added window, W1 to W5 in turn.
	 */
	@Test public void quickFunctionsFromMenu() throws Exception {
		formula("gline(4,1,1,1)");
		JMenuItem[] items = {frame.menuItemSpectrum, frame.menuItemMean, frame.menuItemRemoveMean, frame.menuItemDeriv, frame.menuItemInteg};
		String[] formulas = {"spectrum(W0-mean(W0))", "mean(W0)", "W0-mean(W0)", "deriv(W0)", "integ(W0)"};
		// Expected first samples for data 1 to 4: zero for the spectrum of the mean-removed data,
		// mean 2.5, 1-2.5 = -1.5, derivative 1 and integral 0.
		double[] first = {0, 2.5, -1.5, 1, 0};
		for (int i = 0; i < 5; i++) {
			edt(() -> { dsp.SelectWindow(0); });
			edt(items[i]::doClick);
			assertEquals(i + 1, dsp.nActiveWindow);
			assertEquals(formulas[i], active().EditBuff);
			assertEquals(formulas[i], active().dData[0], first[i], 1e-9);
		}
	}

	@Test public void quickFunctionsFromRightClick() throws Exception {
		formula("gline(4,1,1,1)");
		// The last flag but one marks the press as a popup trigger; the left-button listener
		// ignores button 3.
		edt(() -> dsp.dispatchEvent(new MouseEvent(dsp, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
			100, 100, 1, true, MouseEvent.BUTTON3)));
		assertTrue(frame.popup.isVisible());
		// The popup has five items, and the fourth is the derivative, which must fill W1 with
		// ones.
		assertEquals(5, frame.popup.getComponentCount());
		edt(() -> ((JMenuItem) frame.popup.getComponent(3)).doClick());
		assertEquals(1, dsp.nActiveWindow);
		assertEquals("deriv(W0)", active().EditBuff);
		assertArrayEquals(new double[] {1, 1, 1, 1}, data(active()), 1e-9);
	}
}
