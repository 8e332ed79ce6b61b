package morpheus_obj;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * One specimen: a label, its points, curves and user variable values, the group it belongs to,
 * and what the last superimposition found for it.
 */
public class Morpheus_obj {

	private String label;
	private int nDim;
	private LinkedList<Morpheus_point> points = new LinkedList<Morpheus_point>();
	private LinkedList<Morpheus_curve> curves = new LinkedList<Morpheus_curve>();
	private List<String> values = new ArrayList<String>();
	/** 0-based group index; 0 while the list is ungrouped. */
	private int group = 0;

	// Set by the centroid size computation and by a GPA.
	public double centroidSize = 0;
	public double[] translation = null;
	public double[][] rotation = null;

	public Morpheus_obj(String lbl, int dim) {
		label = (lbl == null) ? "" : lbl;
		nDim = dim;
	}

	/** A deep copy of the label and the points only. */
	public static Morpheus_obj newInstance_PointsOnly(Morpheus_obj o) {
		Morpheus_obj c = new Morpheus_obj(o.label, o.nDim);
		for (Morpheus_point p : o.points) c.points.add(p.getCopy());
		return c;
	}

	public String getLabel() { return label; }

	public void setLabel(String s) { label = s; }

	public int getNDim() { return nDim; }

	/** True when every point is missing. */
	public boolean isMissing() {
		for (Morpheus_point p : points) {
			if (!p.isMissing()) return false;
		}
		return true;
	}

	public int getNPoints() { return points.size(); }

	public int getNPrimaryPoints() { return count(true, false); }

	public int getNMissingPrimaryPoints() { return count(true, true); }

	public int getNSecondaryPoints() { return count(false, false); }

	public int getNMissingSecondaryPoints() { return count(false, true); }

	private int count(boolean primary, boolean missingOnly) {
		int n = 0;
		for (Morpheus_point p : points) {
			if (p.isPrimary() == primary && (!missingOnly || p.isMissing())) n++;
		}
		return n;
	}

	public ListIterator<Morpheus_point> getPoints() { return points.listIterator(); }

	public LinkedList<Morpheus_point> getPointList() { return points; }

	public void addPoint(Morpheus_point p) { points.add(p); }

	public ListIterator<Morpheus_curve> getCurves() { return curves.listIterator(); }

	public LinkedList<Morpheus_curve> getCurveList() { return curves; }

	public int getNCurves() { return curves.size(); }

	/** The i-th curve, 1-based; null when out of range. */
	public Morpheus_curve getCurve(int i) {
		if (i < 1 || i > curves.size()) return null;
		return curves.get(i - 1);
	}

	public void addCurve(Morpheus_curve c) { curves.add(c); }

	/** User variable values, as text. */
	public List<String> getValues() { return values; }

	public int getGroup() { return group; }

	public void setGroup(int g) { group = g; }
}
