// Tests of the analysis and session commands: SAMPLE, MERGE, GROUP, SUPER, TEST, SET, LIST, LS/CD/PWD, TIME.
package prirodex;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_superimposition.Morpheus_superimposition;
import testsupport.Session;

public class AnalysisCommandsTest {

	/**
	 * A closed 2 x 2 square through four corners, 8 units around; every object gets it as curve 1
	 * and the only curve.
	 */
	private static final String RIM = "[curve] rim CLOSED\n0 0\n2 0\n2 2\n0 2\n";

	/**
	 * Three objects of 4 primary points and 1 secondary point: b is a turned 90 degrees, doubled
	 * and moved, c is a halved and moved. Each has the curve "rim", a 2 x 2 square.
	 */
	private Session open() {
		Session s = new Session();
		s.write("d.mdt", "[dimension] 2\n"
				+ "[object] a\nP 0 0\nP 2 0\nP 2 1\nP 0 3\nS 1 1\n" + RIM
				+ "[object] b\nP 5 5\nP 5 9\nP 3 9\nP -1 5\nS 3 7\n" + RIM
				+ "[object] c\nP -1 2\nP 0 2\nP 0 2.5\nP -1 3.5\nS -0.5 2.5\n" + RIM);
		assertTrue(s.run("OPEN d.mdt"));
		return s;
	}

	/**
	 * Compares within 1e-9, since sampled and superimposed coordinates come from floating
	 * arithmetic.
	 */
	private static void assertXY(double x, double y, double[] p) {
		assertEquals(x, p[0], 1e-9);
		assertEquals(y, p[1], 1e-9);
	}

	@Test
	public void sampleAndMerge() {
		Session s = open();
		// OPEN: from (0,0) along the 6 units to (0,2); the middle of 3 points is 3 units along.
		assertTrue(s.run("SAMPLE 1 3 OPEN"));
		// Sampled points go to a temporary list; the objects keep their 5 points until MERGE.
		Morpheus_objList t = s.globals.getTempObjList();
		assertEquals(3, t.getNObjects());
		assertEquals(3, t.getObjectI(2).getNPoints());
		// The middle point 3 units along the path (0,0), (2,0), (2,2), (0,2) is (2, 1).
		assertXY(2, 1, t.getObjectI(0).getPointList().get(1).getCoordinates());
		assertEquals(5, s.globals.getObjList().getObjectI(0).getNPoints());
		assertTrue(s.run("MERGE"));
		assertNull(s.globals.getTempObjList());
		// MERGE appends the 3 sampled points to each object's 5 and clears the temporary list.
		assertEquals(8, s.globals.getObjList().getObjectI(1).getNPoints());
		// Point 8 of object 2 is the open path's end, (0, 2).
		assertXY(0, 2, s.xy(2, 8));
		// CLOSED by label: 8 points around the 8-unit loop, the last one back on the closing side.
		assertTrue(s.run("SAMPLE rim 8 CLOSED MERGE"));
		assertNull(s.globals.getTempObjList());
		// 8 more points give 16; with a step of 1 they run (0,0), (1,0), ... back to (0,1), which
		// is why point 10 is (1,0) and point 16 is (0,1).
		assertEquals(16, s.globals.getObjList().getObjectI(2).getNPoints());
		assertXY(1, 0, s.xy(3, 10));
		assertXY(0, 1, s.xy(3, 16));
		assertTrue(s.globals.getObjList().getObjectI(2).getPointList().get(15).isPrimary());

		// There is no curve 2 and no curve labelled "nope"; a failed SAMPLE leaves no temporary
		// list.
		assertFalse(s.run("SAMPLE 2 5"));
		assertFalse(s.run("SAMPLE nope 5"));
		assertNull(s.globals.getTempObjList());
		// Temporary objects no longer matching the objects are not merged and are kept.
		assertTrue(s.run("SAMPLE 1 4"));
		s.run("DELETE OBJECT 3");
		assertFalse(s.run("MERGE"));
		assertNotNull(s.globals.getTempObjList());
		assertEquals(16, s.globals.getObjList().getObjectI(0).getNPoints());
	}

	@Test
	public void groupByCountsAndFile() {
		Session s = open();
		Morpheus_objList ol = s.globals.getObjList();
		// Two spaces give an empty token, which is skipped.
		assertTrue(s.run("GROUP 2  1"));
		assertEquals(1, ol.getGroupingType());
		assertEquals(2, ol.getNGroups());
		assertEquals("2", ol.getGroupILabel(1));
		assertEquals(1, ol.getObjectI(2).getGroup());
		// Counts 1 and 1 cover 2 of 3 objects, so both calls fail and the grouping stays.
		assertFalse(s.out("GROUP 1 1").indexOf("ERROR") < 0);
		assertFalse(s.run("GROUP 1 1"));
		assertEquals(1, ol.getObjectI(2).getGroup());

		// Blank lines in the file are skipped.
		s.write("g.grp", "x\ny\n\nx\n");
		assertTrue(s.run("GROUP g.grp"));
		assertEquals(2, ol.getGroupingType());
		assertEquals(2, ol.getNGroups());
		assertEquals("y", ol.getGroupILabel(1));
		assertEquals(0, ol.getObjectI(2).getGroup());
		assertEquals(1, ol.getObjectI(1).getGroup());
		s.write("h.grp", "x\ny\n");
		// Two labels for three objects is an error and leaves the file grouping in place.
		assertFalse(s.out("GROUP h.grp").indexOf("ERROR") < 0);
		assertEquals(2, ol.getGroupingType());

		assertTrue(s.run("UNGROUP"));
		assertFalse(ol.hasGroups());
	}

	@Test
	public void superimposition() {
		Session s = open();
		assertTrue(s.out("LIST SUPER").contains("No superimposition results"));
		// Clearing the flag first shows that SUPER itself sets it.
		s.globals.clearPlotNeedsReset();
		s.run("SUPER GPA");
		assertTrue(s.globals.plotNeedsReset());
		// Every point, secondary too, lands on the same place in all three objects.
		for (int o = 2; o <= 3; o++) {
			for (int p = 1; p <= 5; p++) assertArrayEquals(s.xy(1, p), s.xy(o, p), 1e-9);
		}
		// Unit centroid size, centred.
		double ss = 0, cx = 0;
		for (int p = 1; p <= 4; p++) {
			ss += s.xy(1, p)[0] * s.xy(1, p)[0] + s.xy(1, p)[1] * s.xy(1, p)[1];
			cx += s.xy(1, p)[0];
		}
		assertEquals(1, ss, 1e-9);
		assertEquals(0, cx, 1e-9);
		Morpheus_obj b = s.globals.getObjList().getObjectI(1);
		// b is a scaled by 2, so its centroid size is twice a's.
		assertEquals(2 * s.globals.getObjList().getObjectI(0).centroidSize, b.centroidSize, 1e-9);
		// The centroid of b's four primary points is ((5+5+3-1)/4, (5+9+9+5)/4) = (3, 7), and the
		// translation takes it to the origin.
		assertArrayEquals(new double[] {-3, -7}, b.translation, 1e-9);
		assertArrayEquals(new double[] {0, -1}, b.rotation[0], 1e-9);

		String list = s.out("SUPER LIST");
		assertTrue(list.contains("Procrustes distances"));
		// c is an exact scaled and moved copy of a, so its distance is 0.
		assertTrue(list.contains("\"c\"    0.0000"));
		// Both spellings give the same text apart from the echoed command.
		assertEquals(list, s.out("LIST SUPER").replace("LIST SUPER", "SUPER LIST"));
		// b's points about (3, 7) are (2,-2), (2,2), (0,2), (-4,-2); 8 + 8 + 4 + 20 = 40, and the
		// root is 6.3246.
		assertTrue(s.out("TEST").contains("\"b\"  centroid size:    6.3246"));
		assertTrue(s.out("SUPER FOO").contains("ERROR"));

		// Rebuilding asks first; no keeps the result.
		Morpheus_superimposition before = s.analyses.getSuperimposition();
		s.answer = false;
		assertFalse(s.analyses.superimposition());
		assertSame(before, s.analyses.getSuperimposition());
		s.answer = true;
		assertTrue(s.analyses.superimposition());
		assertNotSame(before, s.analyses.getSuperimposition());
		// A rebuilt superimposition starts with no results.
		assertTrue(s.out("SUPER LIST").contains("No superimposition results"));
	}

	@Test
	public void setAndList() {
		Session s = open();
		assertTrue(s.run("SET DECIMALPLACES 2"));
		assertTrue(s.run("SET FIELDWIDTH 7"));
		// Two decimals padded to a width of 7.
		assertEquals("   1.50", s.globals.format(1.5));
		s.run("SET FILEMODE overwrite");
		// The mode is given in lower case and read as OVERWRITE.
		assertEquals(Morpheus_eFilemode.OVERWRITE, s.globals.getFilemode());
		s.run("SET MISSING NA");
		assertEquals("NA", s.globals.getMissingString());
		assertTrue(s.out("SET").contains("OVERWRITE"));
		assertTrue(s.out("SET FIELDWIDTH wide").contains("ERROR"));
		assertTrue(s.out("SET FILEMODE maybe").contains("ERROR"));
		// The failed SET FIELDWIDTH keeps the earlier 7.
		assertEquals(7, s.globals.getFieldWidth());

		assertTrue(s.out("LIST").contains("Objects: 3"));
		assertTrue(s.out("LIST FOO").contains("ERROR"));
	}

	@Test
	public void directories() throws Exception {
		Session s = open();
		// The directory checks compare against the canonical form of the session directory.
		File dir = s.dir.getCanonicalFile();
		new File(dir, "sub").mkdir();
		assertTrue(s.out("PWD").contains(s.dir.getPath()));
		// LS marks a directory with a trailing separator.
		assertTrue(s.out("LS").contains("sub" + File.separator));
		assertTrue(s.out("DIR sub").contains(new File(dir, "sub").getPath()));
		s.run("CD sub");
		assertEquals(new File(dir, "sub"), s.globals.getCurrentDirectory());
		s.run("CD ..");
		assertEquals(dir, s.globals.getCurrentDirectory());
		// CD accepts relative names, "..", and absolute paths.
		s.run("CD " + new File(dir, "sub").getPath());
		assertEquals(new File(dir, "sub"), s.globals.getCurrentDirectory());
		assertTrue(s.out("CD nothere").contains("ERROR"));
		// A failed CD leaves the current directory unchanged.
		assertEquals(new File(dir, "sub"), s.globals.getCurrentDirectory());
	}

	@Test
	public void time() {
		Session s = new Session();
		assertTrue(s.run("TIME"));
		assertTrue(s.run("TIME START"));
		// Right after TIME START the elapsed time reads zero hours and zero minutes.
		assertTrue(s.out("TIME ELAPSED").contains("Elapsed time: 0:00:"));
		// An unknown TIME subcommand fails.
		assertFalse(s.run("TIME LATER"));
	}
}
