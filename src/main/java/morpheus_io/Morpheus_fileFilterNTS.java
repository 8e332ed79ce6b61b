// File chooser filter for NTSYS files.
package morpheus_io;

/** Directories and NTSYS files. */
public class Morpheus_fileFilterNTS extends Morpheus_fileFilter {

	public Morpheus_fileFilterNTS() {
		super("NTSYS files (*.nts)", ".nts");
	}
}
