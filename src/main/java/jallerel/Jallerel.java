/*
 * Startup entry point: probes the Java environment, exits after a dialog if the version check
 * fails, copies the 3D library probe results into that same probe, then opens the main frame with
 * it.
 */
package jallerel;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import morpheus_globals.Morpheus_environmentProbe;
import morpheus_globals.Morpheus_environmentProbe3D;

public class Jallerel {
    
	public static void main(String[] args){
        Morpheus_environmentProbe environ = new Morpheus_environmentProbe();
        
        // Exit status is zero even on this failure path.
        if(environ.javaGood == false){
            JFrame frame = new JFrame();
            JOptionPane.showMessageDialog(frame, "Minimal Java version (1.5 or higher) not found.\nPlease install the latest Java JRE.",
                "Insufficient Java Version", JOptionPane.OK_OPTION);
            System.exit(0);
        }

        Morpheus_environmentProbe3D e3d = new Morpheus_environmentProbe3D();
        // Copied before the frame is built, so the probe passed to it already carries the 3D
        // results.
        environ.setJOGL2(e3d.getJOGL2());
        environ.setJava3D(e3d.getJava3D());
        
		new Morpheus_mainFrame(args, environ);
	}
    
}
