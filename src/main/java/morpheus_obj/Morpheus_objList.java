/*
 * Holds every object of a data set together with the definitions they share, and applies the
 * editing commands to them. Each edit resolves its object number through selected: 0 gives the
 * whole list and any other number a one-element view, so the same loop serves both cases. A point
 * deleted from or inserted into every object renumbers the links, polygons and surfaces through
 * shiftPointRefs, while an edit to a single object leaves them as they are. Each object stores a
 * group index into groupLabels, and setGroups and ungroup keep that index in step with
 * groupingType.
 */
package morpheus_obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import morpheus_display.Morpheus_display;
import morpheus_display.Morpheus_numberFormatter;

/**
 * The objects of one data set and what they share: dimension, missing-value string, links,
 * polygons, surfaces, measurements, embedded commands, groups and user variable labels. Point,
 * object and uservar numbers given to the edit methods are 1-based as typed by the user, and
 * object number 0 means every object. Errors are reported on the display.
 */
public class Morpheus_objList {

	/**
	 * Receives every error message and listing line; the edit methods report problems here instead
	 * of throwing.
	 */
	private Morpheus_display display;
	private int dim = 0;
	/**
	 * Written in place of a single object's deleted uservar value, and printed for each coordinate
	 * of a missing point in listings.
	 */
	private String missing = "-999";
	private LinkedList<Morpheus_obj> objects = new LinkedList<Morpheus_obj>();
	private LinkedList<Morpheus_link> links = new LinkedList<Morpheus_link>();
	/**
	 * Polygons and surfaces store point numbers, not point objects, so shiftPointRefs has to
	 * renumber them when points move.
	 */
	private LinkedList<int[]> polygons = new LinkedList<int[]>();
	private LinkedList<int[]> surfaces = new LinkedList<int[]>();
	private LinkedList<Morpheus_mea> measurements = new LinkedList<Morpheus_mea>();
	private LinkedList<String> commands = new LinkedList<String>();
	private List<String> uservarLabels = new ArrayList<String>();
	/** 1 = by counts, 2 = by file of labels, 3 = ungrouped. */
	private int groupingType = 3;
	private List<String> groupLabels = new ArrayList<String>();
	private boolean hasAppends = false;

	/**
	 * Set only by a successful computeCentroidSizes and reset by clear.
	 */
	public boolean hasCentroidSizes = false;

	public Morpheus_objList(Morpheus_display d) {
		display = d;
	}

	// ------------------------------------------------------------------ contents

	public int getNObjects() { return objects.size(); }

	public ListIterator<Morpheus_obj> getObjects() { return objects.listIterator(); }

	/** 0-based. */
	public Morpheus_obj getObjectI(int i) { return objects.get(i); }

	public void addObject(Morpheus_obj o) { objects.add(o); }

	public int getDim() { return dim; }

	public void setDim(int d) { dim = d; }

	public String getMissing() { return missing; }

	public void setMissing(String s) { missing = s; }

	public ListIterator<Morpheus_link> getLinks() { return links.listIterator(); }

	public LinkedList<Morpheus_link> getLinkList() { return links; }

	/** Each polygon is an array of 1-based point numbers. */
	public LinkedList<int[]> getPolygons() { return polygons; }

	/** Each surface triangle is an array of three 1-based point numbers. */
	public LinkedList<int[]> getSurfaces() { return surfaces; }

	public ListIterator<Morpheus_mea> getMeasurements() { return measurements.listIterator(); }

	public void addMeasurement(Morpheus_mea m) { measurements.add(m); }

	public List<String> getUservarLabels() { return uservarLabels; }

	public boolean hasData() { return objects.size() > 0; }

	/**
	 * The missing string and the display survive a clear; everything else goes back to its
	 * starting value.
	 */
	public void clear() {
		dim = 0;
		objects.clear();
		links.clear();
		polygons.clear();
		surfaces.clear();
		measurements.clear();
		commands.clear();
		uservarLabels.clear();
		groupingType = 3;
		groupLabels.clear();
		hasAppends = false;
		hasCentroidSizes = false;
	}

	public void setHasAppends() { hasAppends = true; }

	public boolean hasCommands() { return !commands.isEmpty(); }

	public ListIterator<String> getCommands() { return commands.listIterator(); }

	public void addCommand(String s) { commands.add(s); }

	public void clearCommands() { commands.clear(); }

	// ------------------------------------------------------------------ helpers

	/** The objects that object number obj (0 = all) names, or null after reporting a bad one. */
	private List<Morpheus_obj> selected(int obj) {
		// With 0 the backing list itself is returned, so edits made through it reach every object.
		if (obj == 0) return objects;
		if (obj < 1 || obj > objects.size()) {
			display.error("Object index out of range: 1-" + objects.size());
			return null;
		}
		// A one-element subList view backed by objects, so changes made through it change the
		// list.
		return objects.subList(obj - 1, obj);
	}

	/**
	 * extra widens the range for insertion: with 10 points and extra 1, numbers 1 to 11 are
	 * accepted, and 11 appends.
	 */
	private boolean checkPoint(int i, Morpheus_obj o, int extra) {
		if (i < 1 || i > o.getNPoints() + extra) {
			display.error("Point index out of range: 1-" + (o.getNPoints() + extra) + " (" + o.getLabel() + ")");
			return false;
		}
		return true;
	}

	/** Parses "x y [z]" or "missing" into a point; null after reporting bad input. */
	private Morpheus_point parsePoint(String coords) {
		String[] tok = coords.trim().split("\\s+");
		// The single word missing, in any case, gives a point whose coordinates are all NaN, so no
		// count check applies to it.
		if (tok.length == 1 && tok[0].equalsIgnoreCase("missing")) {
			double[] c = new double[dim];
			Arrays.fill(c, Double.NaN);
			return new Morpheus_point(c, true, true, "");
		}
		// The token count must equal dim exactly; with dim 3, "1 2" is reported and null is
		// returned.
		if (tok.length != dim) {
			display.error("Expected " + dim + " coordinates: " + coords);
			return null;
		}
		double[] c = new double[dim];
		try {
			for (int k = 0; k < dim; k++) c[k] = Double.parseDouble(tok[k]);
		} catch (NumberFormatException e) {
			display.error("Invalid coordinates: " + coords);
			return null;
		}
		return new Morpheus_point(c, true, false, "");
	}

	/**
	 * After point i is deleted from (delta -1) or inserted before (delta +1) every object, moves
	 * the links, polygons and surfaces that refer to the points after it; a deleted point's links,
	 * polygons and surfaces go.
	 */
	private void shiftPointRefs(int i, int delta) {
		// Deleting point 4 removes link (4,7), turns (5,7) into (4,6) and leaves (2,3) alone.
		// Inserting at 4 turns (4,7) into (5,8).
		for (ListIterator<Morpheus_link> it = links.listIterator(); it.hasNext();) {
			Morpheus_link l = it.next();
			if (delta < 0 && (l.i == i || l.j == i)) { it.remove(); continue; }
			if (l.i >= i) l.i += delta;
			if (l.j >= i) l.j += delta;
		}
		// Polygons and surfaces are handled the same way: a deleted vertex drops the whole array,
		// and only after the loop, so every entry is still shifted first.
		for (List<int[]> list : Arrays.asList(polygons, surfaces)) {
			for (ListIterator<int[]> it = list.listIterator(); it.hasNext();) {
				int[] p = it.next();
				boolean drop = false;
				for (int k = 0; k < p.length; k++) {
					if (delta < 0 && p[k] == i) drop = true;
					if (p[k] >= i) p[k] += delta;
				}
				if (drop) it.remove();
			}
		}
	}

	// ------------------------------------------------------------------ edits

	public void demotePoints(int i, int obj) { setPrimary(i, obj, false); }

	public void promotePoints(int i, int obj) { setPrimary(i, obj, true); }

	/**
	 * Objects are changed one at a time, so a bad point number in a later object stops the loop
	 * after earlier objects were already changed.
	 */
	private void setPrimary(int i, int obj, boolean primary) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			if (!checkPoint(i, o, 0)) return;
			o.getPointList().get(i - 1).setPrimary(primary);
		}
	}

	public void swapPoints(int i, int j, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			if (!checkPoint(i, o, 0) || !checkPoint(j, o, 0)) return;
			LinkedList<Morpheus_point> pl = o.getPointList();
			// set returns the element it replaces: the inner call puts point i at j and hands back
			// the old point j, which the outer call puts at i.
			pl.set(i - 1, pl.set(j - 1, pl.get(i - 1)));
		}
	}

	public void swapObjects(int i, int j) {
		// Both numbers go through selected for range reporting before the same swap idiom as
		// swapPoints.
		if (selected(i) == null || selected(j) == null) return;
		objects.set(i - 1, objects.set(j - 1, objects.get(i - 1)));
	}

	public void deletePoints(int i, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			// Every object is checked before any point is removed, so a bad number changes
			// nothing.
			if (!checkPoint(i, o, 0)) return;
		}
		for (Morpheus_obj o : sel) o.getPointList().remove(i - 1);
		// Only a deletion from every object renumbers the shared references; removing a point from
		// one object leaves them untouched.
		if (obj == 0) shiftPointRefs(i, -1);
	}

	/**
	 * For every object the uservar and its label go; for one object its value is set to the
	 * missing string so the columns stay aligned.
	 */
	public void deleteUservars(int i, int obj) {
		// The range comes from the labels list, because values are stored per object and may be
		// shorter.
		if (i < 1 || i > uservarLabels.size()) {
			display.error("No such uservar: " + i);
			return;
		}
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			// Objects holding fewer values than i are skipped.
			if (i > o.getValues().size()) continue;
			// Removing shifts the later values left, matching the label removal below; for a
			// single object the value is overwritten so its later values keep their columns.
			if (obj == 0) o.getValues().remove(i - 1);
			else o.getValues().set(i - 1, missing);
		}
		if (obj == 0) uservarLabels.remove(i - 1);
	}

	public void deleteObject(int i) {
		if (selected(i) == null) return;
		objects.remove(i - 1);
	}

	public void makemissingPoint(int i, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			if (!checkPoint(i, o, 0)) return;
			o.getPointList().get(i - 1).setMissing(true);
		}
	}

	public void makemissingObject(int i) {
		List<Morpheus_obj> sel = selected(i);
		if (sel == null) return;
		// Curves are flagged as well as points, so the object's curve data counts as missing too.
		for (Morpheus_point p : sel.get(0).getPointList()) p.setMissing(true);
		for (Morpheus_curve c : sel.get(0).getCurveList()) c.setMissing(true);
	}

	public void appendPoint(String coords, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		Morpheus_point p = parsePoint(coords);
		if (p == null) return;
		// Each object receives its own getCopy() of the once-parsed point, rather than sharing one
		// instance.
		for (Morpheus_obj o : sel) o.addPoint(p.getCopy());
	}

	public void insertPoint(int i, String coords, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return;
		for (Morpheus_obj o : sel) {
			// All objects are checked with one extra place allowed, before parsing, so nothing is
			// inserted on a bad number.
			if (!checkPoint(i, o, 1)) return;
		}
		Morpheus_point p = parsePoint(coords);
		if (p == null) return;
		// Adding at index i-1 moves the old point i and those after it up by one.
		for (Morpheus_obj o : sel) o.getPointList().add(i - 1, p.getCopy());
		if (obj == 0) shiftPointRefs(i, 1);
	}

	/** i0 is 0-based. */
	public boolean labelUserVar(int i0, String label) {
		// The message turns the 0-based index back into the 1-based number the user typed.
		if (i0 < 0 || i0 >= uservarLabels.size()) {
			display.error("No such uservar: " + (i0 + 1));
			return false;
		}
		uservarLabels.set(i0, label);
		return true;
	}

	/** i0 is 0-based; obj is 1-based, 0 for every object. */
	public boolean labelPoint(int i0, String label, int obj) {
		List<Morpheus_obj> sel = selected(obj);
		if (sel == null) return false;
		for (Morpheus_obj o : sel) {
			// The check needs a 1-based number, hence i0 + 1.
			if (!checkPoint(i0 + 1, o, 0)) return false;
		}
		for (Morpheus_obj o : sel) o.getPointList().get(i0).setLabel(label);
		return true;
	}

	// ------------------------------------------------------------------ groups

	public int getGroupingType() { return groupingType; }

	public boolean hasGroups() { return groupingType != 3; }

	/** 1 with the label "ALL" while ungrouped. */
	public int getNGroups() { return hasGroups() ? groupLabels.size() : 1; }

	public String getGroupILabel(int i) { return hasGroups() ? groupLabels.get(i) : "ALL"; }

	/** Puts object k in group groupOf[k] (0-based) and names the groups. */
	public void setGroups(int type, int[] groupOf, List<String> labels) {
		// groupOf needs an entry for each object; each entry indexes the copied labels list.
		for (int k = 0; k < objects.size(); k++) objects.get(k).setGroup(groupOf[k]);
		groupLabels = new ArrayList<String>(labels);
		groupingType = type;
	}

	public void ungroup() {
		// Group 0 is also the value every object holds while the list is ungrouped.
		for (Morpheus_obj o : objects) o.setGroup(0);
		groupLabels.clear();
		groupingType = 3;
	}

	public void labelGroups(String[] labels) {
		if (!hasGroups()) {
			display.error("Objects are ungrouped.");
			return;
		}
		// Only relabelling is allowed here; the number of groups cannot change.
		if (labels.length != groupLabels.size()) {
			display.error(groupLabels.size() + " group labels needed, " + labels.length + " given.");
			return;
		}
		groupLabels = new ArrayList<String>(Arrays.asList(labels));
	}

	public void listGroups() {
		if (!hasGroups()) {
			display.text("  Objects are ungrouped.");
			return;
		}
		// With groups A and B and objects 1 and 3 in A, the line for group 1 reads "Group 1. A: 1
		// 3".
		for (int g = 0; g < groupLabels.size(); g++) {
			String s = "  Group " + (g + 1) + ". " + groupLabels.get(g) + ":";
			for (int k = 0; k < objects.size(); k++) {
				if (objects.get(k).getGroup() == g) s += " " + (k + 1);
			}
			display.text(s);
		}
	}

	// ------------------------------------------------------------------ sizes and listings

	/** Centroid size of each object's present primary points. */
	public boolean computeCentroidSizes() {
		// For each object, the centroid is the mean of its present primary points, and the size is
		// the square root of their summed squared distances from it. Points (0,0) and (2,0) give
		// centroid (1,0), a sum of 2 and a size of about 1.414.
		if (objects.isEmpty()) return false;
		for (Morpheus_obj o : objects) {
			double[] c = new double[dim];
			int n = 0;
			for (Morpheus_point p : o.getPointList()) {
				if (!p.isPrimary() || p.isMissing()) continue;
				for (int k = 0; k < dim; k++) c[k] += p.getCoordinates()[k];
				n++;
			}
			// An object with no usable point ends the run with false; objects already done keep
			// their new sizes, and hasCentroidSizes stays as it was.
			if (n == 0) return false;
			double ss = 0;
			for (Morpheus_point p : o.getPointList()) {
				if (!p.isPrimary() || p.isMissing()) continue;
				for (int k = 0; k < dim; k++) {
					// The mean is taken here as c[k] / n, because c holds the coordinate sums.
					double d = p.getCoordinates()[k] - c[k] / n;
					ss += d * d;
				}
			}
			o.centroidSize = Math.sqrt(ss);
		}
		hasCentroidSizes = true;
		return true;
	}

	public void listData() {
		display.text("  Dimension: " + dim + "   Objects: " + objects.size() + "   Missing value: " + missing);
		display.text("  Links: " + links.size() + "   Polygons: " + polygons.size() + "   Surfaces: "
				+ surfaces.size() + "   Measurements: " + measurements.size());
		display.text("  Uservars: " + uservarLabels + "   Groups: " + (hasGroups() ? groupLabels.toString() : "none"));
		listObjects("");
	}

	public void listObjects(String prefix) {
		for (int k = 0; k < objects.size(); k++) {
			Morpheus_obj o = objects.get(k);
			String s = prefix + "  " + (k + 1) + ". \"" + o.getLabel() + "\"  points: " + o.getNPoints()
					+ " (primary " + o.getNPrimaryPoints() + ", missing "
					+ (o.getNMissingPrimaryPoints() + o.getNMissingSecondaryPoints()) + ")  curves: " + o.getNCurves();
			// The object's group index picks its label, so it must lie within groupLabels.
			if (hasGroups()) s += "  group: " + groupLabels.get(o.getGroup());
			display.text(s);
		}
	}

	/** i is 1-based. */
	public void listObjectI(int i, Morpheus_numberFormatter f) {
		if (selected(i) == null) return;
		Morpheus_obj o = objects.get(i - 1);
		display.text("  Object " + i + ". \"" + o.getLabel() + "\"");
		// The loop stops at the shorter of the labels and this object's values.
		for (int k = 0; k < uservarLabels.size() && k < o.getValues().size(); k++) {
			display.text("    " + uservarLabels.get(k) + " = " + o.getValues().get(k));
		}
		int n = 0;
		for (Morpheus_point p : o.getPointList()) {
			String s = "    " + (++n) + (p.isPrimary() ? " P" : " S");
			// A missing point prints the missing string once per coordinate instead of a formatted
			// number.
			for (int k = 0; k < dim; k++) s += p.isMissing() ? " " + missing : f.format(p.getCoordinates()[k]);
			display.text(s + " " + p.getLabel());
		}
		for (Morpheus_curve c : o.getCurveList()) {
			display.text("    Curve \"" + c.getLabel() + "\" " + (c.isClosed() ? "CLOSED" : "OPEN") + ", "
					+ c.getPointList().size() + " points" + (c.isPrimary() ? "" : ", secondary"));
		}
	}

	/** The centroid size, translation and rotation the last GPA stored for each object. */
	public void writeProcrustesParameters(Morpheus_numberFormatter f) {
		// Only the first object is checked; the loop below reads every object's translation and
		// rotation.
		if (objects.isEmpty() || objects.get(0).rotation == null) {
			display.text("  No Procrustes parameters.");
			return;
		}
		for (int k = 0; k < objects.size(); k++) {
			Morpheus_obj o = objects.get(k);
			display.text("  " + (k + 1) + ". \"" + o.getLabel() + "\"  centroid size:" + f.format(o.centroidSize));
			String s = "    translation:";
			for (double t : o.translation) s += f.format(t);
			display.text(s);
			for (double[] row : o.rotation) {
				s = "    rotation:   ";
				for (double r : row) s += f.format(r);
				display.text(s);
			}
		}
	}
}
