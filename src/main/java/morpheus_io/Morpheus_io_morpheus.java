// Reads, appends and writes the program's own data file (.mdt).
package morpheus_io;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_link;
import morpheus_obj.Morpheus_mea;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * The .mdt file: keywords in square brackets (any case) start the sections [dimension],
 * [missing], [uservars], [links], [polygons], [surfaces], [measurements], [commands], then one
 * [object] block per object with [values], P/S point lines and [curve] blocks. Groups are not
 * saved.
 */
public class Morpheus_io_morpheus extends Morpheus_io_base {

	public Morpheus_io_morpheus(Morpheus_globals globals) {
		super(globals);
	}

	/** OPEN: the file's data replaces the current list. */
	public boolean readMorpheusDataFile(String fn) {
		// load parses the file and, only on success, installs it as the current list.
		return load(fn, this::parse);
	}

	/** APPEND: the file's objects and commands are added to the current list. */
	public boolean appendMorpheusDataFile(String fn) {
		// The file is parsed into its own list first, so a read or parse error leaves the current
		// data untouched.
		Morpheus_objList add = read(fn, this::parse);
		if (add == null) return false;
		Morpheus_objList ol = globals.getObjList();
		// The dimension check applies only when the current list already has data; an empty list
		// takes the file's dimension.
		if (ol.hasData() && ol.getDim() != add.getDim()) {
			display.error("\"" + fn + "\" has dimension " + add.getDim() + ", the data " + ol.getDim() + ".");
			return false;
		}
		// Dimension, missing string, links, polygons, surfaces, user variables and measurements
		// come from the file only when the current list is empty; otherwise the current ones are
		// kept and only objects and commands are added.
		if (!ol.hasData()) {
			ol.setDim(add.getDim());
			ol.setMissing(add.getMissing());
			ol.getLinkList().addAll(add.getLinkList());
			ol.getPolygons().addAll(add.getPolygons());
			ol.getSurfaces().addAll(add.getSurfaces());
			ol.getUservarLabels().addAll(add.getUservarLabels());
			for (ListIterator<Morpheus_mea> it = add.getMeasurements(); it.hasNext();) ol.addMeasurement(it.next());
		}
		for (ListIterator<Morpheus_obj> it = add.getObjects(); it.hasNext();) ol.addObject(it.next());
		for (ListIterator<String> it = add.getCommands(); it.hasNext();) ol.addCommand(it.next());
		display.text("\tData appended from \"" + fn + "\": " + add.getNObjects() + " objects.");
		return true;
	}

	/** SAVEAS: writes the current list so that OPEN reads it back. */
	public boolean writeMorpheusDataFile(String fn) {
		return save(fn, this::print);
	}

	/**
	 * Walks the lines, keeping the current section, object o and curve c; text after "]" on a
	 * keyword line is handled as that section's content, so "[dimension] 2" sets the dimension on
	 * one line.
	 */
	private Morpheus_objList parse(List<Line> ls) throws Bad {
		Morpheus_objList ol = newList(0);
		String sec = "";
		Morpheus_obj o = null;
		Morpheus_curve c = null;
		for (Line l : ls) {
			String s = l.s;
			// Read afresh on each line because a [dimension] line changes it for every later line.
			int dim = ol.getDim();
			if (s.startsWith("[")) {
				int e = s.indexOf(']');
				if (e < 0) throw new Bad(l.n, "missing ]");
				sec = s.substring(1, e).trim().toLowerCase();
				s = s.substring(e + 1).trim();
				if (sec.equals("object")) {
					if (dim < 1) throw new Bad(l.n, "no [dimension] before the first [object]");
					o = new Morpheus_obj(s, dim);
					ol.addObject(o);
				} else if (sec.equals("curve")) {
					if (o == null) throw new Bad(l.n, "[curve] outside an [object]");
					String[] t = s.split("\\s+");
					int n = t.length;
					// Trailing keywords are removed from the end: "[curve] rim 3 CLOSED SECONDARY"
					// gives primary false, closed true and the label "rim 3"; with neither OPEN
					// nor CLOSED the curve is open.
					boolean primary = !t[n - 1].equalsIgnoreCase("SECONDARY");
					if (!primary) n--;
					boolean closed = n > 0 && t[n - 1].equalsIgnoreCase("CLOSED");
					if (n > 0 && (closed || t[n - 1].equalsIgnoreCase("OPEN"))) n--;
					c = new Morpheus_curve(String.join(" ", Arrays.copyOf(t, n)), closed, primary);
					o.addCurve(c);
				}
				// For [object] and [curve] the rest of the line is the label, so it must not also
				// be treated as content.
				if (s.length() == 0 || sec.equals("object") || sec.equals("curve")) continue;
			}
			String[] t = s.split("\\s+");
			// P and S lines are recognised in any section once an object exists, and they are
			// checked before the section switch.
			if (o != null && (t[0].equalsIgnoreCase("P") || t[0].equalsIgnoreCase("S"))) {
				// The split limit keeps a label with spaces as one token: with dim 2, "P 1.5 2
				// left tip" gives the label "left tip".
				t = s.split("\\s+", dim + 2);
				o.addPoint(point(t, 1, dim, ol.getMissing(), l.n, t[0].equalsIgnoreCase("P"), t.length > dim + 1 ? t[dim + 1] : ""));
				continue;
			}
			switch (sec) {
			case "dimension":
				ol.setDim(integer(l.n, t[0]));
				break;
			case "missing":
				ol.setMissing(t[0]);
				break;
			case "uservars":
				ol.getUservarLabels().addAll(Arrays.asList(t));
				break;
			case "links":
				if (t.length % 2 != 0) throw new Bad(l.n, "links are pairs of point numbers");
				for (int k = 0; k < t.length; k += 2) ol.getLinkList().add(new Morpheus_link(integer(l.n, t[k]), integer(l.n, t[k + 1])));
				break;
			case "polygons":
			case "surfaces":
				// A polygon takes any number of point numbers; a surface takes exactly three.
				if (sec.equals("surfaces") && t.length != 3) throw new Bad(l.n, "a surface has three point numbers");
				int[] q = new int[t.length];
				for (int k = 0; k < t.length; k++) q[k] = integer(l.n, t[k]);
				(sec.equals("surfaces") ? ol.getSurfaces() : ol.getPolygons()).add(q);
				break;
			case "measurements":
				// typeOf gives 0 for an unknown name; nParmsOf gives how many point numbers
				// follow, and anything after them is the label.
				int type = Morpheus_mea.typeOf(t[0]);
				if (type == 0) throw new Bad(l.n, "unknown measurement type \"" + t[0] + "\"");
				int np = Morpheus_mea.nParmsOf(type);
				t = s.split("\\s+", np + 2);
				if (t.length < np + 1) throw new Bad(l.n, np + " point numbers expected");
				// Sized for three so the constructor always gets i, j and k; indices the type does
				// not use stay 0.
				int[] ijk = new int[3];
				for (int k = 0; k < np; k++) ijk[k] = integer(l.n, t[k + 1]);
				ol.addMeasurement(new Morpheus_mea(type, t.length > np + 1 ? t[np + 1] : "", ijk[0], ijk[1], ijk[2]));
				break;
			case "commands":
				ol.addCommand(s);
				break;
			case "values":
				if (o == null) throw new Bad(l.n, "[values] outside an [object]");
				o.getValues().addAll(Arrays.asList(t));
				break;
			case "curve":
				// A curve line must hold exactly dim values; one missing coordinate marks the
				// whole curve missing.
				if (t.length != dim) throw new Bad(l.n, dim + " coordinates expected");
				Morpheus_point p = point(l, 0, dim, ol.getMissing());
				if (p.isMissing()) c.setMissing(true);
				c.addPoint(p.getCoordinates());
				break;
			default:
				throw new Bad(l.n, "unexpected \"" + l.s + "\"");
			}
		}
		if (ol.getDim() < 1) throw new Bad(0, "no [dimension]");
		return ol;
	}

	/**
	 * Header sections are written before the first [object] so that parse knows the dimension when
	 * objects start.
	 */
	private void print(PrintWriter w, Morpheus_objList ol) {
		String miss = ol.getMissing();
		w.println("[dimension] " + ol.getDim());
		w.println("[missing] " + miss);
		if (!ol.getUservarLabels().isEmpty()) w.println("[uservars] " + String.join(" ", ol.getUservarLabels()));
		if (!ol.getLinkList().isEmpty()) w.println("[links]");
		for (Morpheus_link k : ol.getLinkList()) w.println(k.i + " " + k.j);
		printInts(w, "[polygons]", ol.getPolygons());
		printInts(w, "[surfaces]", ol.getSurfaces());
		if (ol.getMeasurements().hasNext()) w.println("[measurements]");
		for (ListIterator<Morpheus_mea> it = ol.getMeasurements(); it.hasNext();) {
			Morpheus_mea m = it.next();
			int[] ijk = {m.getI(), m.getJ(), m.getK()};
			String s = m.getTypeString();
			for (int k = 0; k < m.getNParms(); k++) s += " " + ijk[k];
			// trim drops the trailing space when the label is empty.
			w.println((s + " " + m.getLabel()).trim());
		}
		if (ol.hasCommands()) w.println("[commands]");
		for (ListIterator<String> it = ol.getCommands(); it.hasNext();) w.println(it.next());
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
			Morpheus_obj o = it.next();
			w.println(("[object] " + o.getLabel()).trim());
			if (!o.getValues().isEmpty()) w.println("[values] " + String.join(" ", o.getValues()));
			for (Morpheus_point p : o.getPointList()) {
				w.println(((p.isPrimary() ? "P " : "S ") + coords(p, miss) + " " + p.getLabel()).trim());
			}
			for (Morpheus_curve c : o.getCurveList()) {
				// OPEN or CLOSED is always written, with SECONDARY last, matching the order in
				// which parse strips them.
				w.println("[curve] " + c.getLabel() + (c.isClosed() ? " CLOSED" : " OPEN") + (c.isPrimary() ? "" : " SECONDARY"));
				// A missing curve writes the missing string for every coordinate, so parse marks
				// it missing again.
				for (double[] q : c.getPointList()) w.println(coords(q, c.isMissing(), miss));
			}
		}
	}

	/**
	 * Writes the key only when there are rows, then each row as space-separated numbers.
	 */
	private static void printInts(PrintWriter w, String key, List<int[]> rows) {
		if (!rows.isEmpty()) w.println(key);
		for (int[] r : rows) {
			String s = "";
			for (int i : r) s += (s.isEmpty() ? "" : " ") + i;
			w.println(s);
		}
	}
}
