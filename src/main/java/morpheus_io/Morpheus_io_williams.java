// Imports the plain Williams table of landmarks.
package morpheus_io;

import java.util.List;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;

/**
 * A header line "nObjects nPoints dim", then per object a label line and nPoints lines of dim
 * coordinates; a coordinate equal to the missing string marks a missing point.
 */
public class Morpheus_io_williams extends Morpheus_io_base {

	public Morpheus_io_williams(Morpheus_globals globals) {
		super(globals);
	}

	public boolean readWilliamsDataFile(String fn) {
		return load(fn, (List<Line> ls) -> {
			Line h = at(ls, 0);
			if (h.t.length < 3) throw new Bad(h.n, "header \"nObjects nPoints dim\" expected");
			int n = integer(h.n, h.t[0]), p = integer(h.n, h.t[1]), dim = integer(h.n, h.t[2]);
			Morpheus_objList ol = newList(dim);
			for (int k = 0, line = 1; k < n; k++) {
				Morpheus_obj o = new Morpheus_obj(at(ls, line++).s, dim);
				for (int i = 0; i < p; i++) o.addPoint(point(at(ls, line++), 0, dim, ol.getMissing()));
				ol.addObject(o);
			}
			return ol;
		});
	}
}
