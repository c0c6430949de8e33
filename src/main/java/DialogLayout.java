/*
 * Lays out a container by placing each registered component at a rectangle given in dialog units,
 * scaled to pixels from the parent's font and offset by the container's insets. setShape records
 * one rectangle per component; layoutContainer applies them and leaves unregistered components
 * where they are. Preferred and minimum size are both the constructor's width and height in the
 * same units, plus insets. The units are measured once, in the constructor, so a later font change
 * does not rescale anything.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Places each component at a rectangle given in dialog units. A horizontal unit is a quarter of
 * the average character width of the parent's font, a vertical unit an eighth of its height.
 */
class DialogLayout implements LayoutManager
{
	Hashtable shapes = new Hashtable();
	double unitX;
	double unitY;
	int width;
	int height;

	DialogLayout(Container parent, int width, int height)
	{
		this.width = width;
		this.height = height;
		Font font = parent.getFont();
		if(font == null)
			font = new Font("Dialog", Font.PLAIN, 8);
		FontMetrics fm = parent.getFontMetrics(font);
		String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		// Average width over the 52 letters: a 364-pixel string gives 7 pixels per character, so
		// unitX is 1.75.
		unitX = fm.stringWidth(s) / (double)s.length() / 4;
		unitY = fm.getHeight() / 8.0;
	}
	void setShape(Component c, int x, int y, int w, int h)
	{
		shapes.put(c, new Rectangle(x, y, w, h));
	}
	Dimension getDialogSize()
	{
		return new Dimension((int)Math.round(width*unitX), (int)Math.round(height*unitY));
	}
	public void addLayoutComponent(String name, Component c)
	{
	}
	public void removeLayoutComponent(Component c)
	{
		shapes.remove(c);
	}
	public Dimension preferredLayoutSize(Container parent)
	{
		Dimension size = getDialogSize();
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + size.width + insets.right, insets.top + size.height + insets.bottom);
	}
	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}
	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Component[] comps = parent.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			Rectangle r = (Rectangle)shapes.get(comps[i]);
			if(r != null)
				comps[i].setBounds(insets.left + (int)Math.round(r.x*unitX), insets.top + (int)Math.round(r.y*unitY),
					(int)Math.round(r.width*unitX), (int)Math.round(r.height*unitY));
		}
	}
}
