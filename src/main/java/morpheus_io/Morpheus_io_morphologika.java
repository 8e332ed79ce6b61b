// Imports and exports Morphologika files (2D or 3D), with the wireframe as links.
package morpheus_io;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_link;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * Morphologika: sections [individuals] n, [landmarks] p, [dimensions] d, [names] one a line,
 * [rawpoints] with a 'label line before each individual's p coordinate lines, and [wireframe]
 * point pairs. Lines starting with ' are comments; other sections are skipped.
 */
public class Morpheus_io_morphologika extends Morpheus_io_base {

	public Morpheus_io_morphologika(Morpheus_globals globals) {
		super(globals);
	}

	public boolean readMorphologikaDataFile(String fn) {
		return load(fn, this::parse);
	}

	public boolean writeMorphologikaDataFile(String fn) {
		return save(fn, this::print);
	}

	/**
	 * Groups the lines into sections keyed by their lowercased header line. Lines before the first
	 * header go into a list that is never stored, so they are dropped. A repeated header replaces
	 * the earlier section. Because every line starting with ' is skipped, the 'label lines inside
	 * [rawpoints] vanish, so raw holds only coordinate lines.
	 */
	private Morpheus_objList parse(List<Line> ls) throws Bad {
		Map<String, List<Line>> sec = new HashMap<String, List<Line>>();
		List<Line> cur = new ArrayList<Line>();
		for (Line l : ls) {
			// The key is the whole trimmed header line, so "[Individuals]" matches but
			// "[individuals] 3" does not.
			if (l.s.startsWith("[")) sec.put(l.s.toLowerCase(), cur = new ArrayList<Line>());
			else if (!l.s.startsWith("'")) cur.add(l);
		}
		int n = number(sec, "[individuals]"), p = number(sec, "[landmarks]"), dim = number(sec, "[dimensions]");
		List<Line> names = sec.get("[names]"), raw = sec.get("[rawpoints]"), wire = sec.get("[wireframe]");
		// For example, n=3 and p=4 need at least 12 coordinate lines; any beyond 12 are ignored.
		if (raw == null || raw.size() < n * p) throw new Bad(0, n * p + " lines of [rawpoints] expected");
		Morpheus_objList ol = newList(dim);
		for (int k = 0; k < n; k++) {
			// An individual with no matching line in [names] gets an empty label.
			Morpheus_obj o = new Morpheus_obj(names != null && k < names.size() ? names.get(k).s : "", dim);
			// Individual k's landmark i is raw line k*p+i; tokens past the first dim are ignored.
			for (int i = 0; i < p; i++) o.addPoint(point(raw.get(k * p + i), 0, dim, ol.getMissing()));
			ol.addObject(o);
		}
		if (wire != null) {
			for (Line l : wire) {
				if (l.t.length != 2) throw new Bad(l.n, "a [wireframe] line is a pair of point numbers");
				// Point numbers are stored as written, with no check against the landmark count.
				ol.getLinkList().add(new Morpheus_link(integer(l.n, l.t[0]), integer(l.n, l.t[1])));
			}
		}
		return ol;
	}

	/**
	 * The count is the first token of the section's first line; a missing or empty section is an
	 * error.
	 */
	private static int number(Map<String, List<Line>> sec, String key) throws Bad {
		List<Line> l = sec.get(key);
		if (l == null || l.isEmpty()) throw new Bad(0, "no " + key);
		return integer(l.get(0).n, l.get(0).t[0]);
	}

	private void print(PrintWriter w, Morpheus_objList ol) {
		// The landmark count is taken from the first object.
		w.println("[individuals]\n" + ol.getNObjects() + "\n[landmarks]\n" + ol.getObjectI(0).getNPoints()
				+ "\n[dimensions]\n" + ol.getDim() + "\n[names]");
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) w.println(it.next().getLabel());
		w.println("[rawpoints]");
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
			Morpheus_obj o = it.next();
			// The label is written as a ' line, which parse drops as a comment when reading back.
			w.println("'" + o.getLabel());
			for (Morpheus_point p : o.getPointList()) w.println(coords(p, globals.getMissingString()));
		}
		// The [wireframe] header is written only when there are links.
		if (!ol.getLinkList().isEmpty()) w.println("[wireframe]");
		for (Morpheus_link k : ol.getLinkList()) w.println(k.i + " " + k.j);
	}
}
