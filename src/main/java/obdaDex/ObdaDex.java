// ObdaDex: static geometry, mean and deviation helpers, grouping and merging of object lists.
package obdaDex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import morpheus_globals.Morpheus_globals;

import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * Static helpers: geometry of points and curves, the mean object and the deviation matrix of the
 * primary points, GROUP and MERGE.
 */
public class ObdaDex {

	/** Objects x primary coordinates (all primary points, in order), minus each column's mean. */
	public static double[][] getPriPtsDeviationMatrix(Morpheus_globals globals, Morpheus_objList ol) {
		int nObj = ol.getNObjects();
		if (nObj == 0) return new double[0][0];
		int nDim = ol.getDim();
		double[][] x = new double[nObj][ol.getObjectI(0).getNPrimaryPoints() * nDim];
		for (int i = 0; i < nObj; i++) {
			int c = 0;
			for (Morpheus_point p : ol.getObjectI(i).getPointList()) {
				if (!p.isPrimary()) continue;
				for (int k = 0; k < nDim && c < x[i].length; k++) x[i][c++] = p.getCoordinates()[k];
			}
		}
		for (int c = 0; c < x[0].length; c++) {
			double m = 0;
			for (int i = 0; i < nObj; i++) m += x[i][c];
			m /= nObj;
			for (int i = 0; i < nObj; i++) x[i][c] -= m;
		}
		return x;
	}

	/**
	 * The mean object: each point is the mean of that point over the objects where it is not
	 * missing (missing when it is missing in all), primary as in the first object. Null with no
	 * objects.
	 */
	public static Morpheus_obj computeObjMeanPts(Morpheus_globals globals, Morpheus_objList ol) {
		if (ol.getNObjects() == 0) return null;
		int nDim = ol.getDim();
		Morpheus_obj first = ol.getObjectI(0);
		Morpheus_obj mean = new Morpheus_obj("Grand mean", nDim);
		for (int k = 0; k < first.getNPoints(); k++) {
			double[] c = new double[nDim];
			int n = 0;
			for (int i = 0; i < ol.getNObjects(); i++) {
				Morpheus_obj o = ol.getObjectI(i);
				if (k >= o.getNPoints() || o.getPointList().get(k).isMissing()) continue;
				for (int d = 0; d < nDim; d++) c[d] += o.getPointList().get(k).getCoordinates()[d];
				n++;
			}
			for (int d = 0; d < nDim; d++) c[d] = (n == 0) ? Double.NaN : c[d] / n;
			Morpheus_point p = first.getPointList().get(k);
			mean.addPoint(new Morpheus_point(c, p.isPrimary(), n == 0, p.getLabel()));
		}
		return mean;
	}

	public static double interPointDistance(int nDim, double[] a, double[] b) {
		double s = 0;
		for (int k = 0; k < nDim; k++) s += (a[k] - b[k]) * (a[k] - b[k]);
		return Math.sqrt(s);
	}

	/** The angle p1-p2-p3 at p2, in degrees. */
	public static double getAngle(int nDim, double[] p1, double[] p2, double[] p3) {
		double dot = 0;
		for (int k = 0; k < nDim; k++) dot += (p1[k] - p2[k]) * (p3[k] - p2[k]);
		double c = dot / (interPointDistance(nDim, p1, p2) * interPointDistance(nDim, p3, p2));
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c))));
	}

	/** Area of the triangle p1 p2 p3 in any dimension. */
	public static double getTriArea(int nDim, double[] p1, double[] p2, double[] p3) {
		double aa = 0, bb = 0, ab = 0;
		for (int k = 0; k < nDim; k++) {
			double a = p1[k] - p2[k], b = p3[k] - p2[k];
			aa += a * a;
			bb += b * b;
			ab += a * b;
		}
		return 0.5 * Math.sqrt(Math.max(0, aa * bb - ab * ab));
	}

	/** Sum of the segment lengths from the first point to the last. */
	public static double getCurveArcLength(Morpheus_curve c) {
		List<double[]> p = c.getPointList();
		double l = 0;
		for (int i = 1; i < p.size(); i++) l += interPointDistance(p.get(i).length, p.get(i - 1), p.get(i));
		return l;
	}

	/** Arc length plus the segment closing the curve. */
	public static double getCurvePerimeter(Morpheus_curve c) {
		List<double[]> p = c.getPointList();
		if (p.size() < 2) return 0;
		double[] a = p.get(0), b = p.get(p.size() - 1);
		return getCurveArcLength(c) + interPointDistance(a.length, a, b);
	}

	/** Area inside a 2D curve taken as closed (shoelace formula). */
	public static double getArea(int nDim, Morpheus_curve c) {
		List<double[]> p = c.getPointList();
		double s = 0;
		for (int i = 0; i < p.size(); i++) {
			double[] a = p.get(i), b = p.get((i + 1) % p.size());
			s += a[0] * b[1] - b[0] * a[1];
		}
		return Math.abs(s) / 2;
	}

	/**
	 * GROUP: either counts ("3 2": the first 3 objects form group 1, the next 2 group 2; they must
	 * add up to the number of objects), or one file name, relative to the current directory,
	 * whose non-blank lines give each object's group label in object order.
	 */
	public static boolean group(Morpheus_globals globals, Morpheus_objList ol, String[] parms) {
		List<String> tok = new ArrayList<String>();
		for (String s : parms) {
			if (s.length() > 0) tok.add(s);
		}
		int nObj = ol.getNObjects();
		int[] groupOf = new int[nObj];
		List<String> labels = new ArrayList<String>();
		if (tok.isEmpty()) {
			globals.getDisplay().error("SYNTAX: GROUP n1 n2 ... | GROUP filename");
			return false;
		}
		if (tok.size() == 1 && !tok.get(0).matches("\\d+")) {
			File f = new File(globals.getCurrentDirectory(), tok.get(0));
			List<String> lines = new ArrayList<String>();
			try {
				for (String s : Files.readAllLines(f.toPath())) {
					if (s.trim().length() > 0) lines.add(s.trim());
				}
			} catch (IOException e) {
				globals.getDisplay().error("Cannot read group file " + f);
				return false;
			}
			if (lines.size() != nObj) {
				globals.getDisplay().error("Group file gives " + lines.size() + " labels for " + nObj + " objects.");
				return false;
			}
			for (int i = 0; i < nObj; i++) {
				if (!labels.contains(lines.get(i))) labels.add(lines.get(i));
				groupOf[i] = labels.indexOf(lines.get(i));
			}
			ol.setGroups(2, groupOf, labels);
			return true;
		}
		int i = 0;
		try {
			for (int g = 0; g < tok.size(); g++) {
				int n = Integer.parseInt(tok.get(g));
				labels.add(String.valueOf(g + 1));
				for (int k = 0; k < n; k++, i++) {
					if (i < nObj) groupOf[i] = g;
				}
			}
		} catch (NumberFormatException e) {
			globals.getDisplay().error("Invalid group count: " + e.getMessage());
			return false;
		}
		if (i != nObj) {
			globals.getDisplay().error("Group counts add up to " + i + ", not to the " + nObj + " objects.");
			return false;
		}
		ol.setGroups(1, groupOf, labels);
		return true;
	}

	/** Appends the points of each temporary object to the matching object of ol. */
	public static boolean mergeObjLists(Morpheus_objList ol, Morpheus_objList temp) {
		if (temp == null || temp.getNObjects() != ol.getNObjects()) return false;
		for (int i = 0; i < ol.getNObjects(); i++) {
			for (Morpheus_point p : temp.getObjectI(i).getPointList()) ol.getObjectI(i).addPoint(p.getCopy());
		}
		return true;
	}
}
