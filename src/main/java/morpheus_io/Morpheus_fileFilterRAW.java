// File chooser filter for Raw files.
package morpheus_io;

/** Directories and Raw files. */
public class Morpheus_fileFilterRAW extends Morpheus_fileFilter {

	public Morpheus_fileFilterRAW() {
		super("Raw files (*.raw)", ".raw");
	}
}
