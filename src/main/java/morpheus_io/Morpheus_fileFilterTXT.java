// File chooser filter for Text files.
package morpheus_io;

/** Directories and Text files. */
public class Morpheus_fileFilterTXT extends Morpheus_fileFilter {

	public Morpheus_fileFilterTXT() {
		super("Text files (*.txt)", ".txt");
	}
}
