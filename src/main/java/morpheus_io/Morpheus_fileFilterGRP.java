// File chooser filter for Group files.
package morpheus_io;

/** Directories and Group files. */
public class Morpheus_fileFilterGRP extends Morpheus_fileFilter {

	public Morpheus_fileFilterGRP() {
		super("Group files (*.grp)", ".grp");
	}
}
