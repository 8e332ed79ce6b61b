/*
 * Serves as the program's entry point: it probes the Java runtime and 3D library support, shows an
 * error message and exits when either check fails, and otherwise opens the main frame with the
 * command-line arguments and the probe.
 */
package quavilin;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import morpheus_globals.Morpheus_environmentProbe;
import morpheus_globals.Morpheus_environmentProbe3D;

public class MVis_StartUp {

  public static void main(String[] args) {

	  Morpheus_environmentProbe environ = new Morpheus_environmentProbe();
	  Morpheus_environmentProbe3D e3d = new Morpheus_environmentProbe3D();
	  // Copies the JOGL2 and Java3D results from the 3D probe into the general probe, which is
	  // then handed to the main frame.
	  environ.setJOGL2(e3d.getJOGL2());
	  environ.setJava3D(e3d.getJava3D());
   //  dialog popped up when Java version is insufficient.
	  if (!environ.javaGood) {
		  JFrame frame = new JFrame();
	      JOptionPane.showMessageDialog(frame,
		     "Minimal Java version (1.5 or higher) not found.\n"
				 +"Please install the latest Java JRE.",
				 "Insufficient Java Version",
				 JOptionPane.ERROR_MESSAGE);
	      // The message dialog is modal, so the program exits only after it is dismissed, and with
	      // status 0 even on failure.
	      System.exit(0);
	  }
	  
	//dialog popped up if Java3D is not installed.
	 
		if (!Morpheus_environmentProbe.hasJava3D) {
			JFrame frame = new JFrame();
			JOptionPane.showMessageDialog(frame,
					"Java3D not found. Please install the latest Java3D.",
					"Missing Java3D Library", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

      MVis_MainFrame mainframe = new MVis_MainFrame(args, environ);
      // Show the frame
      mainframe.setVisible(true);
  }
}
