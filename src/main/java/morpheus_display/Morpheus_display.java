package morpheus_display;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's text output. It keeps the text in a JTextArea that the main window places in its
 * console, and copies it to a log file while LOG is on.
 */
public class Morpheus_display {

	private JTextArea textArea = new JTextArea();
	private PrintWriter logWriter = null;

	public Morpheus_display() {
		textArea.setEditable(false);
		textArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
	}

	public JTextArea getTextArea() { return textArea; }

	public void text(String s) {
		textArea.append(s + "\n");
		if (logWriter != null) {
			logWriter.println(s);
			logWriter.flush();
		}
	}

	public void error(String s) {
		beep();
		text("  ERROR: " + s);
	}

	public void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	public void newline() { text(""); }

	public void clear() { textArea.setText(""); }

	public void forceBottom() { textArea.setCaretPosition(textArea.getDocument().getLength()); }

	public boolean queryYesNo(String title, String question) {
		return JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(textArea), question, title,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void setWaitCursor() { setCursor(Cursor.WAIT_CURSOR); }

	public void resetCursor() { setCursor(Cursor.DEFAULT_CURSOR); }

	private void setCursor(int type) {
		Window w = SwingUtilities.getWindowAncestor(textArea);
		if (w != null) w.setCursor(Cursor.getPredefinedCursor(type));
	}

	/**
	 * LOG fn: copies all further output to fn in the given directory (ending in a separator);
	 * LOG alone stops logging.
	 */
	public void log(String fileName, String directory, boolean askBeforeOverwrite) {
		if (logWriter != null) {
			logWriter.close();
			logWriter = null;
			text("  Logging stopped.");
		}
		if (fileName.trim().length() == 0) return;
		File f = new File(fileName);
		if (!f.isAbsolute()) f = new File(directory + fileName);
		if (f.exists() && askBeforeOverwrite && !queryYesNo("File Exists", f + " exists. Overwrite?")) {
			text("  Logging cancelled.");
			return;
		}
		try {
			logWriter = new PrintWriter(new FileWriter(f, false));
			text("  Logging to " + f);
		} catch (IOException e) {
			error("Cannot open log file " + f);
		}
	}
}
