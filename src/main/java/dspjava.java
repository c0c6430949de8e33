/*
 * main probes for Swing and prints the result, but builds the window either way. It sizes the
 * window to the full screen, then calls init and shows it.
 */
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JButton;

public class dspjava
{
   public static void main(String args[])
   {
      dspjava.CheckSwing();
      MainDSPWindow MainDSPFrameWindow = new MainDSPWindow();

      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      MainDSPFrameWindow.setSize(d);
      MainDSPFrameWindow.init();
      MainDSPFrameWindow.setVisible(true);
   }

   static boolean CheckSwing()
   {
   try
   {
      // Creating any Swing component loads its classes; if Swing is absent this throws
      // NoClassDefFoundError.
      JButton button = new JButton("button");
      System.out.println("Swing is here");
      return true;
   }
   catch(java.lang.NoClassDefFoundError ex)
   {
      System.out.println("Swing is not here, you must download or install it");
      return false;
   }
   }
}
