// Exports the coordinates or the centroid sizes as tables for R (or as raw numbers).
package morpheus_io;

import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_point;

/**
 * R: a header row of column names (x.1 y.1 ...) and a row per object starting with its quoted
 * label, for read.table; missing values are NA. RAW: numbers only, one row per object, missing
 * values written as the missing string.
 */
public class Morpheus_io_r extends Morpheus_io_base {

	public Morpheus_io_r(Morpheus_globals globals) {
		super(globals);
	}

	public boolean writeRDataFile(String fn, boolean r) {
		return save(fn, (w, ol) -> {
			int dim = ol.getDim();
			if (r) {
				String s = "";
				for (int i = 1; i <= ol.getObjectI(0).getNPoints(); i++) {
					for (int k = 0; k < dim; k++) s += " " + (dim <= 3 ? "xyz".substring(k, k + 1) : "d" + (k + 1)) + "." + i;
				}
				w.println(s.trim());
			}
			for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
				Morpheus_obj o = it.next();
				String s = r ? quote(o.getLabel()) : "";
				for (Morpheus_point p : o.getPointList()) s += " " + coords(p, r ? "NA" : globals.getMissingString());
				w.println(s.trim());
			}
		});
	}

	/** A row per object: its label and centroid size. */
	public boolean writeRDataCentroidSizeFile(String fn) {
		return save(fn, (w, ol) -> {
			w.println("CentroidSize");
			for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
				Morpheus_obj o = it.next();
				w.println(quote(o.getLabel()) + " " + o.centroidSize);
			}
		});
	}

	private static String quote(String s) {
		return "\"" + s.replace("\"", "\\\"") + "\"";
	}
}
