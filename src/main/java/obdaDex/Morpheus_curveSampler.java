// Morpheus_curveSampler: resamples one curve of every object to evenly spaced points (SAMPLE).
package obdaDex;

import java.util.ArrayList;
import java.util.List;

import morpheus_display.Morpheus_display;

import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * Resamples a curve, chosen by 1-based number or by label, of every object of a list to n points
 * evenly spaced along its length. The results go into a new list, one object per object with the
 * sampled points as primary points.
 */
public class Morpheus_curveSampler {

	private Morpheus_display display;
	private Morpheus_objList objList;
	private Morpheus_objList tempObjList = null;

	public Morpheus_curveSampler(Morpheus_display display, Morpheus_objList ol) {
		this.display = display;
		objList = ol;
	}

	public Morpheus_objList getTempObjList() { return tempObjList; }

	public boolean sample(int curve, int n, String type) {
		List<Morpheus_curve> curves = new ArrayList<Morpheus_curve>();
		for (int i = 0; i < objList.getNObjects(); i++) {
			Morpheus_curve c = objList.getObjectI(i).getCurve(curve);
			if (c == null) {
				display.error("No curve " + curve + " in object " + (i + 1) + ".");
				return false;
			}
			curves.add(c);
		}
		return sample(curves, n, type);
	}

	public boolean sample(String label, int n, String type) {
		List<Morpheus_curve> curves = new ArrayList<Morpheus_curve>();
		for (int i = 0; i < objList.getNObjects(); i++) {
			for (Morpheus_curve c : objList.getObjectI(i).getCurveList()) {
				if (c.getLabel().equalsIgnoreCase(label)) {
					curves.add(c);
					break;
				}
			}
			if (curves.size() != i + 1) {
				display.error("No curve \"" + label + "\" in object " + (i + 1) + ".");
				return false;
			}
		}
		return sample(curves, n, type);
	}

	/** curves holds the chosen curve of each object, in object order. */
	private boolean sample(List<Morpheus_curve> curves, int n, String type) {
		boolean closed = type.equalsIgnoreCase("CLOSED");
		int nDim = objList.getDim();
		Morpheus_objList temp = new Morpheus_objList(display);
		temp.setDim(nDim);
		temp.setMissing(objList.getMissing());
		for (int i = 0; i < curves.size(); i++) {
			Morpheus_curve c = curves.get(i);
			Morpheus_obj o = new Morpheus_obj(objList.getObjectI(i).getLabel(), nDim);
			for (double[] p : resample(c.getPointList(), n, closed, nDim)) {
				o.addPoint(new Morpheus_point(p, true, c.isMissing(), ""));
			}
			temp.addObject(o);
		}
		tempObjList = temp;
		return true;
	}

	/**
	 * n points at equal arc length steps: an open curve from its first point to its last, a
	 * closed one around the loop (n distinct points, starting at the first).
	 */
	private static List<double[]> resample(List<double[]> pts, int n, boolean closed, int nDim) {
		List<double[]> p = new ArrayList<double[]>(pts);
		if (closed || p.size() == 1) p.add(pts.get(0));
		double[] cum = new double[p.size()];
		for (int k = 1; k < p.size(); k++) {
			cum[k] = cum[k - 1] + ObdaDex.interPointDistance(nDim, p.get(k - 1), p.get(k));
		}
		double length = cum[cum.length - 1];
		List<double[]> out = new ArrayList<double[]>();
		int seg = 1;
		for (int k = 0; k < n; k++) {
			double s = length * k / (closed ? n : n - 1);
			while (seg < p.size() - 1 && cum[seg] < s) seg++;
			double len = cum[seg] - cum[seg - 1];
			double t = (len > 0) ? (s - cum[seg - 1]) / len : 0;
			double[] a = p.get(seg - 1), b = p.get(seg), q = new double[nDim];
			for (int d = 0; d < nDim; d++) q[d] = a[d] + t * (b[d] - a[d]);
			out.add(q);
		}
		return out;
	}
}
