/*
 * Checks Morpheus_Mahalanobis in two forms: one from a vector, a mean and a matrix, and one that
 * takes mean and covariance from the single point of each object in a list and keeps a given
 * number of dimensions.
 */
package obdaDex;

import static org.junit.Assert.*;

import morpheus_display.Morpheus_display;
import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;
import org.junit.Test;


/** Mahalanobis D2, both forms, on data with a known answer. */
public class MahalanobisTest {

	private static Morpheus_obj obj(double x, double y) {
		Morpheus_obj o = new Morpheus_obj("o", 2);
		o.addPoint(new Morpheus_point(new double[] {x, y}, true, false, ""));
		return o;
	}

	@Test
	public void computeD2() {
		Morpheus_Mahalanobis m = new Morpheus_Mahalanobis();
		// The matrix enters between the differences: (1, 2) against (0, 0) gives 1*2*1 + 2*2*2 =
		// 10.
		m.computeD2(new double[] {1, 2}, new double[] {0, 0}, new double[][] {{2, 0}, {0, 2}});
		assertEquals(10, m.getD2(), 1e-6);

		// Points (2,0) (-2,0) (0,1) (0,-1): mean 0, covariance diag(8/3, 2/3).
		Morpheus_display d = new Morpheus_display();
		Morpheus_globals g = new Morpheus_globals(null, "test", "0", d);
		Morpheus_objList ol = new Morpheus_objList(d);
		ol.setDim(2);
		ol.addObject(obj(2, 0));
		ol.addObject(obj(-2, 0));
		// Two objects are expected to be too few.
		assertFalse(m.computeD2(g, obj(1, 0), ol, 2));
		ol.addObject(obj(0, 1));
		ol.addObject(obj(0, -1));
		assertTrue(m.computeD2(g, obj(1, 1), ol, 2));
		// (1, 1) against diag(8/3, 2/3) gives 1/(8/3) + 1/(2/3) = 3/8 + 3/2.
		assertEquals(3 / 8.0 + 3 / 2.0, m.getD2(), 1e-6);
		assertEquals(2, m.getRank());
		// Keeping one dimension drops the direction with the smaller singular value.
		assertTrue(m.computeD2(g, obj(1, 1), ol, 1));
		assertEquals(3 / 8.0, m.getD2(), 1e-6);
	}
}
