/*
 * Reads a text index of 283-character fixed-width lines, cutting fields from fixed character
 * columns into WfdiscRecord objects that are appended to vwfd, with nRecords counting them.
 * Loading stops silently at end of file, at a line of another length, or at a parse error, and
 * records read before that are kept. vwfd is not cleared, so repeated calls add to it while
 * nRecords restarts at zero.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

class Wfdisc
{
	Vector  vwfd = new Vector();
	int		nRecords =0; 

int LoadWfdiscRecords( String sFileName )
{
	int nBufSize = 284;
	byte  Buff[] = new byte[nBufSize];
	String s = new String();
	BufferedReader breader = null;

	nRecords = 0;

	try
	{
		File f = new File(sFileName);
		breader = new BufferedReader(new FileReader(sFileName));

		while(true)
		{
			String text = breader.readLine();
			if( text == null )
				break;
			int len = text.length();

			// Any other length, a blank line included, ends loading rather than skipping the line.
			if( len == nBufSize-1 )	
			{
				/* good read of a 283 character record line */
				Buff = text.getBytes();
			}
			else
				break;

			WfdiscRecord wfdrec =  new WfdiscRecord();

			// this mimics sscanf, pulling out the piece of string from the line
			text = new String(Buff,0,6);
			wfdrec.sta = text.trim();

			text = new String(Buff,7,8);
			wfdrec.chan = text.trim();

			s = new String(Buff, 79, 8);
			s = s.trim();
			wfdrec.nsamp = Integer.parseInt(s);

			s = new String(Buff, 88, 11);
			s = s.trim();
			wfdrec.smprate = Float.parseFloat(s);

			s = new String(Buff, 246, 10);
			s = s.trim();
			wfdrec.foff = Integer.parseInt(s);

			s = new String(Buff, 143, 2);
			s = s.trim();
			wfdrec.datatype = s;

			s = new String(Buff, 16, 17);
			s = s.trim();
			wfdrec.time = Double.parseDouble(s);
		
			text = new String(Buff, 148, 64);
			wfdrec.dir = text.trim();

			text = new String(Buff, 213, 32);
			wfdrec.dfile = text.trim();

			// A directory of "." means the index file's own directory; getParent gives null when
			// sFileName has no directory part.
			if( wfdrec.dir.compareTo(".") == 0 )
				wfdrec.dir = f.getParent();

			vwfd.add(wfdrec);
			nRecords++;
		}
	}
	catch(Exception e)
	{
		// A read or number-parse failure stops loading; the reader is still closed below.
	}
		
	// breader is still null if opening failed, so this close throws and is swallowed.
	try{ breader.close(); }catch(Exception e){ }

	return(nRecords);
}
}
