// Main window: typed commands reach the command processor, and the data plot follows OPEN.
package jallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import morpheus_globals.Morpheus_environmentProbe;

import org.junit.Test;

public class MainFrameTest {

	/** The first component of class c under root, in tree order. */
	static <T> T find(Container root, Class<T> c) {
		for (Component k : root.getComponents()) {
			if (c.isInstance(k)) return c.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, c);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	public void typedCommandsRunAndOpenReinitialisesThePlot() throws Exception {
		File dir = Files.createTempDirectory("mainframe").toFile();
		Files.write(new File(dir, "two.mdt").toPath(), ("[dimension] 2\n[links]\n1 2\n"
				+ "[object] a\nP 0 0\nP 1 0\nP 0 1\n[object] b\nP 0 0\nP 2 0\nP 0 2\n").getBytes());
		final Morpheus_mainFrame f = new Morpheus_mainFrame(new String[0], new Morpheus_environmentProbe());
		final JTextField cmd = find(f.getContentPane(), JTextField.class);
		JTextArea console = find(f.getContentPane(), JTextArea.class);
		for (final String c : new String[] { "CD " + dir, "OPEN two.mdt", "NOSUCHCMD" })
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					cmd.setText(c);
					cmd.postActionEvent();
				}
			});
		String out = console.getText();
		assertTrue(out, out.contains("Command: OPEN two.mdt"));
		assertTrue(out, out.contains("Command not recognized."));
		assertEquals("", cmd.getText());
		// The plot frame's object chooser is the first combo box: ALL, then one entry per object.
		JComboBox<?> objects = find(f.getContentPane(), JComboBox.class);
		assertEquals(3, objects.getItemCount());
		assertEquals("ALL", objects.getItemAt(0));
		assertEquals("Obj 2. b", objects.getItemAt(2));
		f.dispose();
	}
}
