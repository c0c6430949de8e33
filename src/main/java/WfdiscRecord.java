/*
 * Holds one index record's fields and loads its samples into dData as doubles. LoadData opens
 * dir/dfile, skips foff bytes, then picks a decoder by datatype. "s2" and "s4" are read big-endian
 * by DataInputStream, while "i2" and "i4" reassemble the bytes little-endian. Any other datatype
 * leaves every sample zero. LoadData returns nsamp, or -1 when the file cannot be opened.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

class WfdiscRecord
{       String  sta;                     /* station code                    */
	String  chan;                            /* channel code                    */
	double  time;                            /* epochal start time              */
	long    wfid;                            /* waveform id                     */
	long    chanid;                          /* channel id                      */
	long    jdate;                           /* julian date                     */
	double  endtime;                         /* epochal end time                */
	long    nsamp;                           /* number of samples               */
	float   smprate;                         /* sampling rate (samples/second)  */
	float   calib;                           /* nominal calibration factor      */
	float   calper;                          /* nominal calibration period      */
	String  instype;                         /* instrument type                 */
	char    segtype;                         /* segment type                    */
	String  datatype;                        /* data type                       */
	char    clip;                            /* clip flag ('c') if clipped data */
	String  dir;                             /* waveform file directory name    */
	String  dfile;                           /* waveform file name              */
	long    foff;                            /* byte offset in file             */
	long    commid;                          /* comment id                      */
	String  lddate;                          /* date added to database          */

	double[] dData = null;                                /* waveform data */

int LoadData()
{
	// Allocated before opening, so even on a -1 return dData is a zero-filled array of nsamp
	// entries.
	dData = new double[(int)nsamp];

	File f = new File(dir, dfile);
	FileInputStream fis;
	DataInputStream dis;
	try
	{
		fis = new FileInputStream(f);
		dis = new DataInputStream(fis);
		dis.skip(foff);
	}
	catch(Exception e)
	{
		return(-1);
	}

	// Each decoder swallows its own read errors, so a short file leaves the trailing samples at
	// zero.
	if( datatype.compareTo(new String("s2")) == 0 )
		LoadShortS(dis);
	else if( datatype.compareTo(new String("s4")) == 0 )
		LoadIntS(dis);
	else if( datatype.compareTo(new String("i2")) == 0 )
		LoadShortI(dis);
	else if( datatype.compareTo(new String("i4")) == 0 )
		LoadIntI(dis);

	try{ dis.close(); fis.close(); }catch(Exception e){ }
	// Gives nsamp whatever the decoders managed to read.
	return( (int)nsamp );
}

void LoadShortS(DataInputStream dis)
{
	try
	{
	for( int i=0; i<nsamp; i++ )
		dData[i] = dis.readShort();
	}
	catch(Exception e)
	{

	}
}

/**
 * File bytes 0x34, 0x12 arrive as 0x3412; the two halves are swapped to 0x1234 = 4660, and the
 * short cast keeps the sign, so 0xFF, 0xFF gives -1.
 */
void LoadShortI(DataInputStream dis)
{
	short answer = 0;
	int B0;
	int B1;

	try
	{
		for( int i=0; i<nsamp; i++ )
		{
			B1 = dis.readUnsignedShort(); 
			B0 = (B1 & 0x00ff);
			B1 = ((B1 & 0xff00) >>> 8);
			answer = (short)((B0<<8) | B1);
			dData[i] = answer;
		}
	}
	catch(Exception e)
	{

	}
}

void LoadIntS(DataInputStream dis)
{
	try
	{
		for( int i=0; i<nsamp; i++ )
			dData[i] = dis.readInt();
	}
	catch(Exception e)
	{

	}
}

/**
 * File bytes 0x78, 0x56, 0x34, 0x12 arrive as shorts 0x7856 and 0x3412. The byte order is reversed
 * to 0x12345678, and the top byte's shift into bit 31 carries the sign.
 */
void LoadIntI(DataInputStream dis)
{
	int B0, B1;
	int B2, B3;
	int answer;

	try
	{
		for( int i=0; i<nsamp; i++ )
		{
		B1 = dis.readUnsignedShort(); 
		B3 = dis.readUnsignedShort(); 

		B0  = ( B1 & 0x00ff );
		B1  = ( ( B1 & 0xff00 ) >> 8 );
		B2  = ( B3 & 0x00ff );
		B3  = ( ( B3 & 0xff00 ) >>> 8 );

		answer = ( B2 << 24 ) | ( B3 << 16 )| ( B0 << 8 )| B1;
		dData[i] = answer; 
		}
	}
	catch(Exception e)
	{

	}
}
}
