// Morpheus_cliProcessor: the directory commands LS, DIR, CD and PWD.
package prirodex;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

/**
 * LS and DIR list the current directory or the one named, CD changes the current directory
 * (relative to it, absolute, or ..), PWD prints it.
 */
public class Morpheus_cliProcessor {

	private Morpheus_globals globals;
	private Morpheus_display display;

	public Morpheus_cliProcessor(Morpheus_globals globals) {
		this.globals = globals;
		display = globals.getDisplay();
	}

	public boolean process(String cmd, String parms) {
		if (cmd.equals("PWD")) {
			display.text("  " + globals.getCurrentDirectory().getPath());
			return true;
		}
		File dir = new File(parms.trim());
		if (!dir.isAbsolute()) dir = new File(globals.getCurrentDirectory(), parms.trim());
		try {
			dir = dir.getCanonicalFile();
		} catch (IOException e) {
			dir = dir.getAbsoluteFile();
		}
		if (!dir.isDirectory()) {
			display.error("No such directory: " + parms.trim());
			return false;
		}
		if (cmd.equals("CD")) {
			globals.setCurrentDirectory(dir);
			display.text("  " + dir.getPath());
			return true;
		}
		String[] names = dir.list();
		Arrays.sort(names);
		display.text("  " + dir.getPath() + ":");
		for (String n : names) display.text("    " + n + (new File(dir, n).isDirectory() ? File.separator : ""));
		return true;
	}
}
