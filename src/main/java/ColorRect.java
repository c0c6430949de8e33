/*
 * Canvas that paints a horizontal line three pixels thick, across its full width and centred
 * vertically, in the colour given at construction.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

class ColorRect extends java.awt.Canvas
{
	Color   RectColor;
	ColorRect(Color c)
	{
	  RectColor = c;
	}  
	public void paint(Graphics g)
	{
	 Rectangle rc = getBounds();
	 g.setColor(RectColor);
	 g.drawLine(0, rc.height/2,rc.width, rc.height/2);
	 g.drawLine(0, rc.height/2+1,rc.width, rc.height/2+1);
	 g.drawLine(0, rc.height/2-1,rc.width, rc.height/2-1);
	}
}
