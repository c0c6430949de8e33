/*
 * Wraps a Swing JFileChooser. Callers may set extension filters and a start directory, then call
 * DoModal, which shows an open or save dialog and, on approval, stores the chosen file's absolute
 * path in filename.
 */
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

class GetOpenFileName
{
	final static short LOADMODE=0;
	final static short SAVEMODE=1;
	final JFileChooser fc = new JFileChooser();
	final XFileFilter filter = new XFileFilter();

	String filename = new String("");
	String sdir = new String(".");
	void addExtensions(int nExt,String[] ext,String descr)
	{
		// A non-positive count leaves the chooser's current filter unchanged.
		if(nExt<=0)
		return;
		XFileFilter filter = new XFileFilter();
		filter.setDescription(descr);
		for(int i=0;i<nExt;i++)
		filter.addExtension(ext[i]);
		fc.setFileFilter(filter);
	}	
	void setCurrentDirectory(String sdirName)
	{
		sdir = sdirName;
	}
	boolean DoModal(JFrame parent)
	{
		return DoModal(parent,LOADMODE);
	}
	boolean DoModal(JFrame parent,int mode)
	{
		fc.setCurrentDirectory(new File(sdir));
		int returnVal;
		switch(mode)
		{
			case SAVEMODE:
			 returnVal = fc.showSaveDialog(parent);
			 break; 
			case LOADMODE:
			 returnVal = fc.showOpenDialog(parent);
			 break; 
			// Unknown modes show nothing and count as cancelled, so the method returns false and
			// leaves filename unchanged.
			default:
			 returnVal = JFileChooser.CANCEL_OPTION; 
		}
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{ 
			File file = fc.getSelectedFile();
			filename = file.getAbsolutePath();
			return true;
		}
		return false;
	}	
}
