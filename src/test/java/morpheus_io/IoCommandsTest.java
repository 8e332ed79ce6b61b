// Tests of the data file commands: OPEN, SAVEAS, APPEND, IMPORT, EXPORT, SAVECENTROIDSIZE.
package morpheus_io;

import static org.junit.Assert.*;

import org.junit.Test;

import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import testsupport.Session;

public class IoCommandsTest {

	/**
	 * Object a has a labelled point, a secondary S point and a point at the missing value -9. The
	 * [commands] section swaps objects 1 and 2 as the file opens, so b comes first.
	 */
	static final String MDT = "[DIMENSION] 2\n[missing] -9\n[uservars] size mass\n[links]\n1 2\n2 3\n[polygons]\n1 2 3\n"
			+ "[surfaces]\n1 2 3\n[measurements]\nDIST 1 2 width\nANGLE 1 2 3\n[commands]\nSWAP OBJECT 1 2\n"
			+ "[Object] a\n[values] 3.5 10\nP 0 0 nose\nS 0.5 0.5\nP -9 -9\n[curve] rim CLOSED\n0 0\n1 0\n"
			+ "[object] b\n[values] 4 11\nP 1 1\nS 2 2\nP 3 3 tip\n[curve] rim OPEN SECONDARY\n1 1\n2 1\n";

	/**
	 * A fresh session with MDT opened; each test that calls this starts from the same data.
	 */
	Session open() {
		Session s = new Session();
		s.write("d.mdt", MDT);
		assertTrue(s.run("OPEN d.mdt"));
		return s;
	}

	Morpheus_objList ol(Session s) {
		return s.globals.getObjList();
	}

	@Test
	public void openReplaysCommandsAndSaveAsRoundTrips() {
		// getObjectI is 0-based, so index 0 being "b" shows the swap command was replayed.
		Session s = open();
		assertEquals("b", ol(s).getObjectI(0).getLabel());
		assertTrue(s.run("SAVEAS o.mdt"));
		assertTrue(s.run("OPEN o.mdt"));
		Morpheus_objList l = ol(s);
		Morpheus_obj a = l.getObjectI(1);
		assertEquals("a", a.getLabel());
		assertEquals("nose", a.getPointList().get(0).getLabel());
		assertFalse(a.getPointList().get(1).isPrimary());
		assertTrue(a.getPointList().get(2).isMissing());
		assertEquals("[3.5, 10]", a.getValues().toString());
		assertTrue(a.getCurve(1).isClosed());
		assertFalse(l.getObjectI(0).getCurve(1).isPrimary());
		assertEquals(2, a.getCurve(1).getPointList().size());
		// Missing value, user variable labels and the counts of links, polygons and surfaces
		// joined into one string to compare at once.
		assertEquals("-9 [size, mass] 2 1 1", l.getMissing() + " " + l.getUservarLabels() + " " + l.getLinkList().size()
				+ " " + l.getPolygons().size() + " " + l.getSurfaces().size());
		assertEquals("width", l.getMeasurements().next().getLabel());
		assertTrue(s.run("SAVEAS p.mdt"));
		// Saving the reopened data must give exactly the text written the first time.
		assertEquals(s.read("o.mdt"), s.read("p.mdt"));
		// ASK mode: "no" keeps the file
		s.answer = false;
		// With answer false the save is refused and the user is asked exactly once.
		assertFalse(s.run("SAVEAS p.mdt"));
		assertEquals(1, s.questions);
		assertEquals(s.read("o.mdt"), s.read("p.mdt"));
	}

	@Test
	public void appendAddsObjectsOfTheSameDimension() {
		Session s = open();
		s.write("e.mdt", "[dimension] 2\n[object] c\nP 5 5\nP 6 6\nP 7 7\n");
		s.run("APPEND FILE e.mdt");
		assertEquals(3, ol(s).getNObjects());
		// The appended file has no links, so the two links from MDT remain.
		assertEquals(2, ol(s).getLinkList().size());
		s.write("f.mdt", "[dimension] 3\n[object] c\nP 5 5 5\n");
		s.run("APPEND f.mdt");
		// A file of dimension 3 appended to data of dimension 2 is expected to leave no objects.
		assertEquals(0, ol(s).getNObjects());
	}

	@Test
	public void importExportRoundTrips() {
		for (String f : new String[] {"TPS", "NTSYS", "MORPHOLOGIKA"}) {
			Session s = open();
			// Export then import under the same name; only MORPHOLOGIKA is expected to carry the
			// links through.
			assertTrue(f, s.run("EXPORT " + f + " x"));
			assertTrue(f, s.run("IMPORT " + f + " x"));
			assertEquals(f, "a", ol(s).getObjectI(1).getLabel());
			// xy takes 1-based object and point numbers: object 1, point 3 is b's "P 3 3".
			assertArrayEquals(f, new double[] {3, 3}, s.xy(1, 3), 0);
			assertTrue(f, ol(s).getObjectI(1).getPointList().get(2).isMissing());
			assertEquals(f, f.equals("MORPHOLOGIKA") ? 2 : 0, ol(s).getLinkList().size());
		}
		Session s = open();
		assertTrue(s.run("EXPORT R r.txt") && s.run("EXPORT RAW r.raw") && s.run("SAVECENTROIDSIZE c.txt"));
		// The missing point of a is written as NA for R and as -999 for RAW. Centroid size of b:
		// its points around (2, 2) give squared distances 2 + 0 + 2 = 4, and the root is 2.0.
		assertEquals("x.1 y.1 x.2 y.2 x.3 y.3\n\"b\" 1 1 2 2 3 3\n\"a\" 0 0 0.5 0.5 NA NA\n", s.read("r.txt"));
		assertEquals("1 1 2 2 3 3\n0 0 0.5 0.5 -999 -999\n", s.read("r.raw"));
		assertEquals("CentroidSize\n\"b\" 2.0\n\"a\" 0.0\n", s.read("c.txt"));
	}

	@Test
	public void importIntegrateAndWilliams() {
		Session s = new Session();
		// Each line is one 3D point, with an optional leading label.
		s.write("p.lnd", "1 2 3\nnose 4 5 6\n");
		s.write("q.lnd", "7 8 9\nx -999 -999 -999\n");
		assertTrue(s.run("IMPORT INTEGRATE p.lnd q.lnd"));
		// INTEGRATE makes one object per file and labels it with the file name.
		assertEquals("q.lnd", ol(s).getObjectI(1).getLabel());
		assertEquals("nose", ol(s).getObjectI(0).getPointList().get(1).getLabel());
		assertTrue(ol(s).getObjectI(1).getPointList().get(1).isMissing());
		// Object 1, point 2 is p.lnd's "nose 4 5 6".
		assertArrayEquals(new double[] {4, 5, 6}, s.xy(1, 2), 0);
		assertTrue(s.run("IMPORT INTEGRATE p.lnd"));
		// A second INTEGRATE replaces the data instead of adding to it.
		assertEquals(1, ol(s).getNObjects());
		s.write("w.txt", "2 2 2\nfirst one\n1 2\n3 4\nsecond\n5 6\n-999 -999\n");
		assertTrue(s.run("IMPORT WILLIAMS w.txt"));
		assertEquals("first one", ol(s).getObjectI(0).getLabel());
		assertArrayEquals(new double[] {3, 4}, s.xy(1, 2), 0);
		// The second object's -999 -999 line is read as a missing point.
		assertTrue(ol(s).getObjectI(1).getPointList().get(1).isMissing());
	}

	@Test
	public void badFilesFail() {
		Session s = new Session();
		assertFalse(s.run("OPEN none.mdt"));
		assertFalse(s.run("IMPORT FOO x"));
		// A non-numeric coordinate, a file with no dimension, and a 2D point in a 3D file after a
		// blank line; each must fail, naming the file and a line, and leave no data.
		String[] bad = {"[dimension] 2\n[object] a\nP 1 zz\n", "[object] a\nP 1 2\n", "[dimension] 3\n\n[object] a\nP 1 2\n"};
		for (String b : bad) {
			s.write("bad.mdt", b);
			String out = s.out("OPEN bad.mdt");
			assertTrue(out, out.contains("bad.mdt\", line"));
			assertFalse(ol(s).hasData());
		}
	}
}
