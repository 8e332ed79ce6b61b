// MVis_HelpAbout: the 3D viewer's Help>About box.
package quavilin;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import morpheus_globals.Morpheus_globals;

/** Modal box showing the program's title and version, the OS, Java and Java3D; shown at once. */
public class MVis_HelpAbout extends JDialog {

	private static final long serialVersionUID = 1L;

	public MVis_HelpAbout(Morpheus_globals globals, Morpheus_globals3D globals3D) {
		// The dialog is modal and owned by the main frame, so the frame takes no input while the
		// box is open.
		super(globals.getMainFrame(), "About", true);
		JTextArea text = new JTextArea(globals.getProgramTitle()
				+ "\n\nVersion: " + globals.getVersion()
				+ "\nOS: " + globals.getOSName() + " (" + globals.getOSType() + ")"
				+ "\nJava: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")"
				+ "\nJava3D: " + globals3D.getVersion()
				+ "\nRenderer: " + globals3D.getRenderer());
		text.setEditable(false);
		// The text area is transparent, read-only and not focusable, so it looks like a multi-line
		// label on the dialog's background.
		text.setOpaque(false);
		text.setFocusable(false);
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// As the default button, OK also closes the box when Enter is pressed.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(globals.getMainFrame());
		// On a modal dialog, setVisible blocks until OK disposes it, so pack and positioning must
		// come first.
		setVisible(true);
	}
}
