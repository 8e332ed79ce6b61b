// File chooser filter for R files.
package morpheus_io;

/** Directories and R files. */
public class Morpheus_fileFilterRData extends Morpheus_fileFilter {

	public Morpheus_fileFilterRData() {
		super("R files (*.RData, *.txt)", ".RData", ".txt");
	}
}
