// MVis_Display: the 3D viewer's display: text to standard output, errors also in a dialog.
package quavilin;

import java.awt.Container;
import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import morpheus_display.Morpheus_display;

/**
 * The viewer has no console: the container it is given is replaced right after, so text goes to
 * standard output (and to the log while LOG is on) and errors are shown in a message dialog.
 */
public class MVis_Display extends Morpheus_display {

	private JFrame frame;

	public MVis_Display(JFrame frame, Container container) {
		this.frame = frame;
	}

	public void text(String s) {
		System.out.println(s);
		super.text(s);
	}

	public void error(String s) {
		super.error(s);
		JOptionPane.showMessageDialog(frame, s, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public void setWaitCursor() { frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }

	public void resetCursor() { frame.setCursor(Cursor.getDefaultCursor()); }
}
