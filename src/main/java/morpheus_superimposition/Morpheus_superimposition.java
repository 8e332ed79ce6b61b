// Morpheus_superimposition: generalized Procrustes analysis of the objects (SUPER, MVis Points>GPA).
package morpheus_superimposition;

import java.util.ArrayList;
import java.util.List;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Superimposes the objects by generalized Procrustes analysis of their primary points and keeps
 * the last result (consensus and Procrustes distances) for listing.
 */
public class Morpheus_superimposition {

	private static final int MAX_ITERATIONS = 100;

	private Morpheus_globals globals;
	private Morpheus_display display;
	private String title;
	// The last result: 1-based numbers of the points used, consensus, object labels, distances.
	private List<Integer> used = null;
	private double[][] consensus;
	private String[] labels;
	private double[] distances;

	public Morpheus_superimposition(Morpheus_globals globals, Morpheus_display display, String title,
			Morpheus_objList objList) {
		this.globals = globals;
		this.display = display;
		this.title = title;
	}

	/** SUPER GPA superimposes the current objects; SUPER LIST prints the last result. */
	public void cmdProcessor(String parms) {
		String cmd = parms.trim().toUpperCase();
		Morpheus_objList ol = globals.getObjList();
		if (cmd.equals("GPA")) {
			if (!ol.hasData()) {
				display.error("No objects.");
				return;
			}
			if (basicGPA(Morpheus_obj.newInstance_PointsOnly(ol.getObjectI(0)), ol, true)) cmdProcessor("LIST");
		} else if (cmd.equals("LIST")) {
			if (used == null) {
				display.text("  No superimposition results.");
				return;
			}
			display.text("  " + title + ": consensus of " + labels.length + " objects");
			for (int k = 0; k < used.size(); k++) {
				String s = "    " + used.get(k);
				for (double c : consensus[k]) s += globals.format(c);
				display.text(s);
			}
			display.text("  Procrustes distances:");
			for (int i = 0; i < labels.length; i++) {
				display.text("    " + (i + 1) + ". \"" + labels[i] + "\"" + globals.format(distances[i]));
			}
		} else {
			display.error("SYNTAX: SUPER GPA|LIST");
		}
	}

	/**
	 * Aligns the objects on the primary points present in all of them: each is centred, scaled to
	 * unit centroid size when scale is true, and rotated (no reflection) onto the mean shape,
	 * which starts as refObj and is recomputed until it no longer changes. Every point and curve
	 * of each object is moved by the same transform, stored in the object's centroidSize,
	 * translation and rotation.
	 */
	public boolean basicGPA(Morpheus_obj refObj, Morpheus_objList ol, boolean scale) {
		int nObj = ol.getNObjects(), nDim = ol.getDim(), nPts = refObj.getNPoints();
		List<Integer> pts = new ArrayList<Integer>();
		for (int k = 0; k < nPts; k++) {
			boolean ok = usable(refObj.getPointList().get(k));
			for (int i = 0; i < nObj; i++) {
				if (ol.getObjectI(i).getNPoints() != nPts) {
					display.error("Objects differ in number of points.");
					return false;
				}
				ok &= usable(ol.getObjectI(i).getPointList().get(k));
			}
			if (ok) pts.add(k);
		}
		if (pts.size() < 2) {
			display.error("Too few primary points present in every object.");
			return false;
		}
		RealMatrix[] x = new RealMatrix[nObj], rot = new RealMatrix[nObj], y = new RealMatrix[nObj];
		double[][] centre = new double[nObj][];
		double[] size = new double[nObj];
		for (int i = 0; i < nObj; i++) {
			x[i] = matrix(ol.getObjectI(i), pts, nDim);
			centre[i] = centre(x[i]);
			size[i] = x[i].getFrobeniusNorm();
			if (scale) x[i] = x[i].scalarMultiply(1 / size[i]);
		}
		RealMatrix mean = matrix(refObj, pts, nDim);
		centre(mean);
		if (scale) mean = mean.scalarMultiply(1 / mean.getFrobeniusNorm());
		int it = 0;
		double change = 1;
		while (change > 1e-10 && it++ < MAX_ITERATIONS) {
			RealMatrix next = new Array2DRowRealMatrix(pts.size(), nDim);
			for (int i = 0; i < nObj; i++) {
				rot[i] = rotation(x[i], mean);
				y[i] = x[i].multiply(rot[i]);
				next = next.add(y[i].scalarMultiply(1.0 / nObj));
			}
			if (scale) next = next.scalarMultiply(1 / next.getFrobeniusNorm());
			change = next.subtract(mean).getFrobeniusNorm();
			mean = next;
		}
		used = new ArrayList<Integer>();
		for (int k : pts) used.add(k + 1);
		consensus = mean.getData();
		labels = new String[nObj];
		distances = new double[nObj];
		for (int i = 0; i < nObj; i++) {
			Morpheus_obj o = ol.getObjectI(i);
			labels[i] = o.getLabel();
			distances[i] = y[i].subtract(mean).getFrobeniusNorm();
			double s = scale ? size[i] : 1;
			for (Morpheus_point p : o.getPointList()) {
				if (!p.isMissing()) transform(p.getCoordinates(), centre[i], s, rot[i]);
			}
			for (Morpheus_curve c : o.getCurveList()) {
				if (c.isMissing()) continue;
				for (double[] p : c.getPointList()) transform(p, centre[i], s, rot[i]);
			}
			o.centroidSize = size[i];
			o.translation = new double[nDim];
			for (int d = 0; d < nDim; d++) o.translation[d] = -centre[i][d];
			o.rotation = rot[i].getData();
		}
		ol.hasCentroidSizes = true;
		display.text("  GPA of " + nObj + " objects on " + pts.size() + " points: " + it + " iterations.");
		globals.setPlotNeedsReset();
		return true;
	}

	private static boolean usable(Morpheus_point p) {
		return p.isPrimary() && !p.isMissing();
	}

	private static RealMatrix matrix(Morpheus_obj o, List<Integer> pts, int nDim) {
		RealMatrix m = new Array2DRowRealMatrix(pts.size(), nDim);
		for (int k = 0; k < pts.size(); k++) {
			double[] c = o.getPointList().get(pts.get(k)).getCoordinates();
			for (int d = 0; d < nDim; d++) m.setEntry(k, d, c[d]);
		}
		return m;
	}

	/** Moves m's centroid to the origin and returns the centroid. */
	private static double[] centre(RealMatrix m) {
		double[] c = new double[m.getColumnDimension()];
		for (int d = 0; d < c.length; d++) {
			for (int k = 0; k < m.getRowDimension(); k++) c[d] += m.getEntry(k, d) / m.getRowDimension();
			for (int k = 0; k < m.getRowDimension(); k++) m.addToEntry(k, d, -c[d]);
		}
		return c;
	}

	/** The rotation R (no reflection) minimizing |xR - target|. */
	private static RealMatrix rotation(RealMatrix x, RealMatrix target) {
		SingularValueDecomposition svd = new SingularValueDecomposition(x.transpose().multiply(target));
		RealMatrix u = svd.getU(), vt = svd.getVT();
		RealMatrix r = u.multiply(vt);
		if (new LUDecomposition(r).getDeterminant() < 0) {
			int last = u.getColumnDimension() - 1;
			u.setColumnVector(last, u.getColumnVector(last).mapMultiply(-1));
			r = u.multiply(vt);
		}
		return r;
	}

	/** p = ((p - centre) / s) R, in place. */
	private static void transform(double[] p, double[] centre, double s, RealMatrix r) {
		double[] q = new double[centre.length];
		for (int d = 0; d < q.length; d++) q[d] = (p[d] - centre[d]) / s;
		q = r.preMultiply(q);
		System.arraycopy(q, 0, p, 0, q.length);
	}
}
