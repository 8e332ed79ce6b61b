// File chooser filter for Data files.
package morpheus_io;

/** Directories and Data files. */
public class Morpheus_fileFilterMDT extends Morpheus_fileFilter {

	public Morpheus_fileFilterMDT() {
		super("Data files (*.mdt)", ".mdt");
	}
}
