/*
 * Evaluates formulas with Parser against a 15-window DSPWind array and checks the resulting
 * WSGVector samples, step and error text. Before each test, windows() rebuilds every window and
 * fills windows 0 and 1. The eval, error and check helpers pass the formula as a NUL-terminated
 * char array together with a 256-char message buffer. A null result means the parser rejected the
 * formula and wrote a message.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Formulas evaluated by Parser over the 15 display windows, as DSPw evaluates them.
 */
public class ParserTest {
	DSPWind[] win = new DSPWind[15];

	@Before public void windows() throws Exception {
		for (int i = 0; i < 15; i++) win[i] = new DSPWind();
		put(0, new double[] {0, 1, 2, 3}, 0.5);
		put(1, new double[] {0, 2, 1, 3}, 1);
	}

	void put(int n, double[] d, double dx) {
		win[n].dData = d;
		win[n].nQty = d.length;
		win[n].dx = dx;
	}

	String error(String f) throws Exception {
		char[] msg = new char[256];
		// The formula must fail, so a non-null result fails the test before the message is read.
		assertNull(f, new Parser(win).ParserString((f + "\0").toCharArray(), msg));
		// The message is cut at the first NUL the parser wrote into the buffer.
		return new String(msg, 0, new String(msg).indexOf('\0'));
	}

	WSGVector eval(String f) throws Exception {
		char[] msg = new char[256];
		WSGVector v = new Parser(win).ParserString((f + "\0").toCharArray(), msg);
		assertNotNull(f + ": " + new String(msg), v);
		return v;
	}

	void check(String f, double[] expected, double dx) throws Exception {
		WSGVector v = eval(f);
		// Only the first nQty samples are compared, so unused entries at the end of dData are
		// ignored.
		assertArrayEquals(f, expected, Arrays.copyOf(v.dData, v.nQty), 1e-6);
		assertEquals(f + " dx", dx, v.dx, 1e-12);
	}

	@Test public void generators() throws Exception {
		double r = Math.sqrt(0.5);
		// The expected values are sin(2π·k·0.125) for k=0..7; for example, k=1 gives sin(π/4)=r.
		check("gsin(8,0.125,1)", new double[] {0, r, 1, r, 0, -r, -1, -r}, 0.125);
		// A phase of pi shifts the cosine, so the first sample is cos(π)=-1.
		check("gcos(4, 0.25, 1, pi)", new double[] {-1, 0, 1, 0}, 0.25);
		// The values follow 1+2·(0.5k): 1, 2 and 3.
		check("gline(3, 0.5, 2, 1)", new double[] {1, 2, 3}, 0.5);
		WSGVector v = eval("rand(100,0.1)");
		assertEquals(100, v.nQty);
		assertEquals(0.1, v.dx, 0);
		for (double d : v.dData) assertTrue(d >= 0 && d < 1);
		// Two different leading samples show that the generator does not repeat one value.
		assertNotEquals(v.dData[0], v.dData[1], 0);
	}

	@Test public void blanksSeparateTokens() throws Exception {
		check("w0 + 1", new double[] {1, 2, 3, 4}, 0.5);
		check("\textract(w0, 2, 4) ", new double[] {1, 2, 3, 0}, 0.5);
	}

	@Test public void arithmeticAndScalarRules() throws Exception {
		check("5-w0", new double[] {5, 4, 3, 2}, 0.5);
		check("w0*extract(w0,1,2)", new double[] {0, 1}, 0.5);
		check("w0/0", new double[] {1, 0, 0, 0}, 0.5);
		check("w0%2", new double[] {0, 1, 0, 1}, 0.5);
		// A formula made only of scalars yields a single sample with dx 1.
		check("2+3*4-(1+1)", new double[] {12}, 1);
		// The power operator groups from the right: 3^2=9, then 2^9=512.
		check("2^3^2", new double[] {512}, 1);
		check("2^w0", new double[] {1, 2, 4, 8}, 0.5);
		check("w0^2", new double[] {0, 1, 4, 9}, 0.5);
		// Addition works element by element: 0+0, 2+1, 1+2 and 3+3.
		check("w1+w0", new double[] {0, 3, 3, 6}, 0.5);
		check("w0+gline(4,0.25,1,0)", new double[] {0, 1.25, 2.5, 3.75}, 1);
		check("-W0*deg/deg", new double[] {0, -1, -2, -3}, 0.5);
		// The result is 4 samples in w0 plus 1 for a scalar, which gives 5.
		check("sizeof(w0)+sizeof(5)", new double[] {5}, 1);
	}

	@Test public void signalFunctions() throws Exception {
		check("extract(w0,2,4)", new double[] {1, 2, 3, 0}, 0.5);
		// This is the running trapezoid sum with dx 0.5: 0, then (0+1)/2·0.5=0.25, then
		// +(1+2)/2·0.5=1, then +(2+3)/2·0.5=2.25.
		check("integ(w0)", new double[] {0, 0.25, 1, 2.25}, 0.5);
		// Each step rises by 1 over dx 0.5, which gives a slope of 2.
		check("deriv(w0)", new double[] {2, 2, 2, 2}, 0.5);
		check("lderiv(w0)", new double[] {2, 2, 2}, 0.5);
		check("redriv(w1)", new double[] {2, -1, 2}, 1);
		// The least-squares fit of 0,2,1,3 has slope 0.8 and intercept 0.3.
		check("linreg(w1)", new double[] {0.3, 1.1, 1.9, 2.7}, 1);
		// extract gives {1,2}, and {1,2} convolved with itself is {1,4,4}.
		check("conv(extract(w0,2,2),extract(w0,2,2))", new double[] {1, 4, 4}, 0.5);
		check("revers(w0)", new double[] {3, 2, 1, 0}, 0.5);
		double r = Math.sqrt(0.5);
		check("interpolate(gsin(4,1,0.25),2)", new double[] {0, r, 1, r, 0, -r, -1, -r}, 0.5);
	}

	@Test public void fftFamily() throws Exception {
		check("spectrum(gcos(8,0.125,1))", new double[] {0, 1, 0, 0}, 1);
		check("refft(gcos(8,0.125,3))", new double[] {0, 0, 0, 4}, 1);
		check("imfft(gsin(8,0.125,3))", new double[] {0, 0, 0, 4}, 1);
	}

	/** Spectrum magnitudes at 8 and 128 Hz of two unit sines filtered by the given butter call. */
	double[] filtered(String args) throws Exception {
		// 1024 samples spaced 1/1024 apart span one second, so spectrum bin k is k Hz.
		WSGVector s = eval("spectrum(butter(gsin(1024,1/1024,8)+gsin(1024,1/1024,128)," + args + "))");
		return new double[] {s.dData[8], s.dData[128]};
	}

	@Test public void butterworthFilters() throws Exception {
		double[] low = filtered("0,32,4");
		assertTrue(low[0] > 0.8 && low[1] < 0.05);
		double[] high = filtered("32,0,4");
		assertTrue(high[0] < 0.05 && high[1] > 0.8);
		double[] band = filtered("64,256,4");
		assertTrue(band[0] < 0.05 && band[1] > 0.8);
	}

	/** I0 by its power series. */
	static double besselI0(double x) {
		double sum = 1, term = 1;
		// Each term is the previous one times (x/2)²/k².
		for (int k = 1; k < 60; k++) { term *= (x / 2) * (x / 2) / k / k; sum += term; }
		return sum;
	}

	@Test public void hanningAndKaiser() throws Exception {
		check("hanning(gline(3,1,0,1))", new double[] {0, 0.75, 0.75, 0}, 1);
		put(3, new double[] {1, 1, 1, 1, 1, 1, 1, 1}, 1);
		for (String beta : new String[] {"", ",3.7/pi"}) {
			WSGVector v = eval("kaiser(w3" + beta + ")");
			// With no argument the window uses π·7.865; an argument of 3.7/pi is checked against
			// 3.7.
			double pb = beta.isEmpty() ? Math.PI * 7.865 : 3.7;
			for (int i = 0; i < 8; i++) {
				// n runs from -1 to 0.75 across the eight samples.
				double n = (i - 4) / 4.0;
				double expected = besselI0(pb * Math.sqrt(1 - n * n)) / besselI0(pb);
				assertEquals(beta + " " + i, 1, v.dData[i] / expected, 1e-6);
			}
		}
	}

	@Test public void errorMessages() throws Exception {
		assertTrue(error("gsin(10,1").startsWith("Нет парной скобки"));
		assertTrue(error("(1+2").startsWith("Отсутствует )"));
		assertTrue(error("foo(1)").contains("Неопределенная переменная или функция"));
		assertEquals("Нет скобки '('", error("abs 1"));
		assertTrue(error("1.2.3+1").contains("NumberFormatException"));
	}
}
