import java.awt.Color;

class DSPWind
{

 int  x1;
 int  x2;
 int  y1;
 int  y2;     /* Rectangle coordinate for DC */
 int  xw1;
 int  xw2;
 int  yw1;
 int  yw2;    /* Rectangle coordinate for main window */
 double   dx;             /* For marking  X AXIS    */
 
 double dData[];     /* Displayed Data */
 int    nQty;            /* Number of Samples */
 double amax,amin; /* Maximum and minimum of Y axe */
 double DataMax,DataMin;
 int   nCount1,nCount2;	  /* Start and End X axes */
 
 String  EditBuff;
 String cError;

 boolean bFixed;           
 boolean bShow;
 
 int nOverPlotGraph;
 int AxisType;
final int MAXOVERPLOT=8;
 OverPlot	overplt[];

DSPWind()
{
	EditBuff = new String("");
	cError = new String("");
	dData = new double[1];
	nQty=0;
	nCount1=nCount2=0;
	amax=amin=0;	
	dx = 1;	
	AxisType = 0;
	bShow=false;
	bFixed=false;
	// Colour i goes to overlay slot i, so this table needs MAXOVERPLOT entries. Slot 0 is black
	// and slot 1 is white.
	Color COLORREF[] = new Color[MAXOVERPLOT];
	COLORREF[0] = new Color(0,0,0);
 	COLORREF[1] = new Color(255,255,255);
	COLORREF[2] = new Color(0,255,0);
	COLORREF[3] = new Color(255,0,0);
	COLORREF[4] = new Color(255,0,255);
	COLORREF[5] = new Color(0,255,255);
	COLORREF[6] = new Color(128,0,128);
	COLORREF[7] = new Color(255,255,0);

	// Every slot is filled below, so overplt holds no null entries after construction.
	overplt = new OverPlot[MAXOVERPLOT];
	for(int i = 0;i<MAXOVERPLOT;i++)
	{
	 overplt[i]= new OverPlot();
	 overplt[i].color = COLORREF[i];
	}
}  
}
