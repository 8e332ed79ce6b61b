// Imports and exports TPS files (2D landmarks).
package morpheus_io;

import java.io.PrintWriter;
import java.util.List;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * TPS: per object "LM=n", n lines "x y", then "ID=label". Other KEY=value lines are skipped on
 * reading.
 */
public class Morpheus_io_tps extends Morpheus_io_base {

	public Morpheus_io_tps(Morpheus_globals globals) {
		super(globals);
	}

	public boolean readTpsDataFile(String fn) {
		return load(fn, this::parse);
	}

	public boolean writeTpsDataFile(String fn) {
		return save(fn, this::print);
	}

	/**
	 * Each LM= line starts a new object with an empty label, then advances k over its n point
	 * lines, so the outer loop resumes after them. at throws when the file ends early.
	 */
	private Morpheus_objList parse(List<Line> ls) throws Bad {
		Morpheus_objList ol = newList(2);
		Morpheus_obj o = null;
		for (int k = 0; k < ls.size(); k++) {
			Line l = ls.get(k);
			String u = l.s.toUpperCase();
			if (u.startsWith("LM=")) {
				o = new Morpheus_obj("", 2);
				ol.addObject(o);
				for (int n = integer(l.n, l.s.substring(3).trim()); n > 0; n--) o.addPoint(point(at(ls, ++k), 0, 2, ol.getMissing()));
			} else if (u.startsWith("ID=") && o != null) {
				o.setLabel(l.s.substring(3).trim());
			} else if (!u.contains("=")) {
				throw new Bad(l.n, "unexpected \"" + l.s + "\"");
			}
		}
		return ol;
	}

	private void print(PrintWriter w, Morpheus_objList ol) {
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
			Morpheus_obj o = it.next();
			w.println("LM=" + o.getNPoints());
			// A missing point is written as the program's missing string.
			for (Morpheus_point p : o.getPointList()) w.println(coords(p, globals.getMissingString()));
			w.println("ID=" + o.getLabel());
		}
	}
}
