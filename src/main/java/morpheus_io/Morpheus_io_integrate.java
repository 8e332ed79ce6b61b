// Imports .lnd landmark files, one 3D object per file.
package morpheus_io;

import java.io.File;
import java.util.List;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * A .lnd file holds one object, labelled by the file name: one landmark a line, "x y z" or
 * "label x y z".
 */
public class Morpheus_io_integrate extends Morpheus_io_base {

	public Morpheus_io_integrate(Morpheus_globals globals) {
		super(globals);
	}

	public boolean readSingleLndDataFile(String fn) {
		return readMultipleLndDataFiles(fn);
	}

	/** fns: file names separated by spaces. */
	public boolean readMultipleLndDataFiles(String fns) {
		Morpheus_objList all = newList(3);
		for (String fn : fns.trim().split("\\s+")) {
			Morpheus_objList one = read(fn, ls -> {
				Morpheus_objList ol = newList(3);
				Morpheus_obj o = new Morpheus_obj(new File(fn).getName(), 3);
				for (Line l : ls) {
					Morpheus_point p = point(l, l.t.length > 3 ? 1 : 0, 3, ol.getMissing());
					if (l.t.length > 3) p.setLabel(l.t[0]);
					o.addPoint(p);
				}
				ol.addObject(o);
				return ol;
			});
			if (one == null) return false;
			all.addObject(one.getObjectI(0));
		}
		return install(all, fns);
	}
}
