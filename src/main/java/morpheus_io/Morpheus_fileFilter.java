// Shared base of the file chooser filters: directories and files with the given extensions.
package morpheus_io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts directories and files ending in one of the extensions (any case). */
abstract class Morpheus_fileFilter extends FileFilter {

	private String description;
	private String[] extensions;

	protected Morpheus_fileFilter(String description, String... extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		for (String e : extensions) {
			if (f.getName().toLowerCase().endsWith(e.toLowerCase())) return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
