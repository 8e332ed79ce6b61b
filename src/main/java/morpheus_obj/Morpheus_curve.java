package morpheus_obj;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A curve of an object: a label, open or closed, primary or secondary, and its points in order.
 */
public class Morpheus_curve {

	private LinkedList<double[]> points = new LinkedList<double[]>();
	private String label;
	private boolean closed;
	private boolean primary;
	private boolean missing = false;

	public Morpheus_curve(String lbl, boolean isClosed, boolean isPrimary) {
		label = lbl;
		closed = isClosed;
		primary = isPrimary;
	}

	public boolean isPrimary() { return primary; }

	public boolean isMissing() { return missing; }

	public void setMissing(boolean b) { missing = b; }

	public boolean isClosed() { return closed; }

	public String getLabel() { return label; }

	public void addPoint(double[] p) { points.add(p); }

	public LinkedList<double[]> getPointList() { return points; }

	public ListIterator<double[]> getPoints() { return points.listIterator(); }
}
