import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: accepts directories and the files whose extension is one of those added.
 */
class XFileFilter extends FileFilter
{
	Vector extensions = new Vector();
	String description = "";

	void setDescription(String descr)
	{
		description = descr;
	}
	void addExtension(String ext)
	{
		extensions.add(ext.toLowerCase());
	}
	public boolean accept(File f)
	{
		if(f.isDirectory())
			return true;
		String name = f.getName();
		int n = name.lastIndexOf('.');
		return n >= 0 && extensions.contains(name.substring(n+1).toLowerCase());
	}
	public String getDescription()
	{
		return description;
	}
}
