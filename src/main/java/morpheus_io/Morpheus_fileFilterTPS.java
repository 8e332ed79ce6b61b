// File chooser filter for TPS files.
package morpheus_io;

/** Directories and TPS files. */
public class Morpheus_fileFilterTPS extends Morpheus_fileFilter {

	public Morpheus_fileFilterTPS() {
		super("TPS files (*.tps)", ".tps");
	}
}
