/*
 * Each test drives the command interpreter with typed command strings through a Session and then
 * checks the object list or the text the command printed. Before every test, a fresh temporary
 * directory gets the same two-object file, and OPEN loads it, so no test sees another's edits. The
 * fields s and ol are reset for each test. Object and point indexes in commands and in the helpers
 * are 1-based. Bad input is checked either by a false return or by words in the printed message.
 */
package prirodex;

import static org.junit.Assert.*;

import java.io.File;

import morpheus_obj.Morpheus_objList;
import org.junit.Before;
import org.junit.Test;

import testsupport.Session;

/** The edit, label, object, measurement and session commands, through Prirodex.process. */
public class DataCommandsTest {

	/**
	 * Object b is object a with every coordinate doubled: the triangle (0,0),(3,0),(3,4) against
	 * (0,0),(6,0),(6,8), and a 2-by-2 against a 4-by-4 closed square. Every measurement therefore
	 * scales by 2 for lengths and by 4 for areas, e.g. TRIAREA 6 against 24. The fourth point of
	 * each object comes from an S line, not a P line.
	 */
	static final String DATA = "[dimension] 2\n[missing] -999\n[uservars] size mass\n[links]\n1 2\n2 3\n"
			+ "[measurements]\nDIST 1 2 width\nANGLE 1 2 3\nTRIAREA 1 2 3\nPERIMETER 1\nARCLENGTH 1\nAREA 1\n"
			+ "[object] a\n[values] 1 2\nP 0 0\nP 3 0\nP 3 4\nS 1 1\n[curve] c1 CLOSED\n0 0\n2 0\n2 2\n0 2\n"
			+ "[object] b\n[values] 3 4\nP 0 0\nP 6 0\nP 6 8\nS 2 2\n[curve] c1 CLOSED\n0 0\n4 0\n4 4\n0 4\n";

	Session s;
	Morpheus_objList ol;

	@Before
	public void open() {
		s = new Session();
		s.write("data.mdt", DATA);
		assertTrue(s.run("OPEN data.mdt"));
		// Cached after OPEN; tests that open another file later read globals.getObjList() again
		// instead of trusting this field.
		ol = s.globals.getObjList();
	}

	/**
	 * Converts the 1-based indexes used by the commands into the list's 0-based ones.
	 */
	private boolean primary(int o, int p) {
		return ol.getObjectI(o - 1).getPointList().get(p - 1).isPrimary();
	}

	@Test
	public void demoteAndPromote() {
		// With no O clause the command applies to point 1 of every object.
		s.run("DEMOTE POINT 1");
		assertFalse(primary(1, 1) || primary(2, 1));
		// The * selects every point of object 1, including point 4 from the S line, while object 2
		// stays demoted.
		s.run("PROMOTE POINT * O 1");
		assertTrue(primary(1, 1) && primary(1, 4));
		assertFalse(primary(2, 1));
		assertTrue(s.out("DEMOTE POINT 9").contains("out of range"));
		// Object indexes start at 1, so O 0 is rejected.
		assertTrue(s.out("DEMOTE POINT 1 O 0").contains("Invalid object index"));
		// PROMOTE * on a one-object list
		s.run("DELETE OBJECT 1");
		s.run("PROMOTE POINT *");
		assertTrue(primary(1, 1) && primary(1, 4));
	}

	@Test
	public void swapDeleteMakemissingInsertAppend() {
		// Only object 2 changes: its first point becomes (6,0), and object 1 keeps (0,0).
		s.run("SWAP POINT 1 2 O 2");
		assertEquals(6, s.xy(2, 1)[0], 0);
		assertEquals(0, s.xy(1, 1)[0], 0);
		s.run("SWAP OBJECT 1 2");
		assertEquals("b", ol.getObjectI(0).getLabel());
		assertTrue(s.out("SWAP OBJECT 1 5").contains("out of range"));

		// Inserting at position 1 in every object shifts link endpoints up by one, so link 1-2
		// becomes 2-3. After the swap above, object 2 is a, whose new first point has y = 9.
		s.run("INSERT POINT 1 9 9");
		assertEquals(9, s.xy(2, 1)[1], 0);
		assertEquals(2, ol.getLinkList().get(0).i);
		s.run("INSERT POINT 2 MISSING O 1");
		assertTrue(ol.getObjectI(0).getPointList().get(1).isMissing());
		// Object 2 had 4 points and got one from the INSERT, so the append makes 6.
		s.run("APPEND POINT 5 5 O 2");
		assertEquals(6, ol.getObjectI(1).getNPoints());
		// Only one coordinate is given for 2D data.
		assertTrue(s.out("APPEND POINT 5").contains("See documentation"));

		s.run("DELETE POINT 1");
		// Deleting the inserted point shifts the link back to its first endpoint 1.
		assertEquals(1, ol.getLinkList().get(0).i);
		assertTrue(s.out("DELETE POINT 0").contains("Invalid point index"));
		s.run("DELETE USERVAR 1");
		assertEquals("[mass]", ol.getUservarLabels().toString());
		// Object 1 is now b, whose values were 3 4; removing the first user variable leaves "4".
		assertEquals("4", ol.getObjectI(0).getValues().get(0));

		s.run("MAKEMISSING POINT 1 O 1");
		assertTrue(ol.getObjectI(0).getPointList().get(0).isMissing());
		s.run("MAKEMISSING OBJECT 2");
		assertTrue(ol.getObjectI(1).isMissing());
		s.run("DELETE OBJECT 2");
		assertEquals(1, ol.getNObjects());
		assertTrue(s.out("PROMOTE").contains("SYNTAX"));
	}

	@Test
	public void labels() {
		// The label may hold spaces; everything after the index is taken.
		assertTrue(s.run("LABEL USERVAR 1 body size"));
		assertEquals("body size", ol.getUservarLabels().get(0));
		assertTrue(s.run("LABEL POINT 2 tip O 1"));
		assertEquals("tip", ol.getObjectI(0).getPointList().get(1).getLabel());
		// Without the O clause only object 1 would be named; object 2's point 2 keeps an empty
		// label.
		assertEquals("", ol.getObjectI(1).getPointList().get(1).getLabel());
		assertFalse(s.run("LABEL USERVAR 5 x"));
		assertFalse(s.run("LABEL POINT 2 tip O 7"));
		assertFalse(s.run("LABEL WHAT 1"));

		assertTrue(s.out("LABEL GROUPS m f").contains("ungrouped"));
		// Moves object 1 into its own group, giving two groups, so LABEL GROUPS then needs exactly
		// two names.
		s.run("GROUP 1 1");
		s.run("LABEL GROUPS m f");
		assertEquals("f", ol.getGroupILabel(1));
		assertTrue(s.out("LABEL GROUPS x").contains("2 group labels needed"));
		assertTrue(s.out("OBJECT LIST GROUPS").contains("Group 2. f: 2"));
		s.run("UNGROUP");
		assertEquals(1, ol.getNGroups());
		// UNGROUP folds everything back into a single group labelled ALL.
		assertEquals("ALL", ol.getGroupILabel(0));
	}

	@Test
	public void objects() {
		assertTrue(s.out("OBJECT LIST *").contains("2. \"b\""));
		// The third point of b, printed to four decimals.
		assertTrue(s.out("OBJECT LIST 2").contains("6.0000    8.0000"));
		assertTrue(s.out("OBJECT RENAME 7 z").contains("Index out of range: 1-2"));
		s.run("OBJECT RENAME LAST z");
		assertEquals("z", ol.getObjectI(1).getLabel());
		s.run("OBJECT SAVE MEANS GRAND mean.mdt");
		assertTrue(s.run("OPEN mean.mdt"));
		// The grand mean of point 2 is the mean of a's 3 and b's 6, i.e. 4.5.
		assertEquals(4.5, s.xy(1, 2)[0], 1e-9);
		assertEquals(1, s.globals.getObjList().getNObjects());
	}

	/**
	 * Builds the expected tab-separated measurement row; 3 becomes a tab followed by "    3.0000"
	 * in a 10-wide field.
	 */
	private static String row(double... v) {
		String r = "";
		for (double d : v) r += "\t" + String.format("%10.4f", d);
		return r;
	}

	@Test
	public void measurements() {
		String out = s.out("MEA LIST *");
		// The columns follow the [measurements] order. For a: DIST 3, ANGLE 90 at point 2, TRIAREA
		// 6, PERIMETER 8 and ARCLENGTH 6 of the 2-by-2 square, and AREA 4.
		assertTrue(out, out.contains("1. \"a\"" + row(3, 90, 6, 8, 6, 4)));
		assertTrue(out, out.contains("2. \"b\"" + row(6, 90, 24, 16, 12, 16)));
		assertTrue(s.out("MEA LIST").contains("1. DIST \t\"width\" 2 1"));
		// The index is checked against the two objects.
		assertTrue(s.out("MEA LIST 5").contains("Index, 5, out of range: 1-2"));
		out = s.out("MEA LIST 2");
		assertTrue(out, out.contains("1. DIST \t\"width\" 2 1") && out.contains("2. \"b\"" + row(6, 90, 24, 16, 12, 16)));
		assertFalse(out, out.contains("1. \"a\""));
		s.run("MEA SAVE m.txt");
		String saved = s.read("m.txt");
		// The saved header uses a measurement's label when it has one, and otherwise its type
		// joined to its point indexes by dots.
		assertTrue(saved, saved.startsWith("Object \"width\" \"ANGLE.1.2.3\""));
		assertTrue(saved, saved.contains("2 \"b\"     6.0000"));
		s.run("MAKEMISSING POINT 1 O 1");
		assertTrue(s.out("MEA LIST *").contains("*MISSING*"));
		// A distance from a point to itself is zero.
		s.write("same.mdt", DATA.replace("DIST 1 2", "DIST 2 2"));
		s.run("OPEN same.mdt");
		assertTrue(s.out("MEA LIST 1").contains("1. \"a\"" + row(0, 90, 6, 8, 6, 4)));
	}

	@Test
	public void defineBatchLogAndSession() {
		assertTrue(s.run("DEFINE $f data.mdt"));
		// The variable is defined as $f but used as $F; the lookup accepts either case.
		assertTrue(s.run("OPEN $F"));
		assertFalse(s.run("DEFINE f x"));
		assertTrue(s.out("DEF").contains("$f = data.mdt"));

		s.write("inner.txt", "REM inner ran\nSTOP\nREM after stop\n");
		s.write("outer.txt", "BATCH inner.txt\nOBJECT RENAME 1 fromBatch\n");
		// STOP in inner.txt ends only that batch file; outer.txt goes on to the rename.
		assertTrue(s.run("BATCH outer.txt"));
		assertEquals("fromBatch", s.globals.getObjList().getObjectI(0).getLabel());
		assertTrue(s.output().contains("inner ran"));
		assertFalse(s.output().contains("after stop"));
		s.write("loop.txt", "BATCH loop.txt\n");
		assertFalse(s.run("BATCH loop.txt"));
		assertTrue(s.output().contains("Circular batch reference"));
		s.write("outer.txt", "BATCH inner.txt\nOBJECT RENAME 1 afterCircular\n");
		// A batch run succeeds again after the circular reference failed.
		assertTrue(s.run("BATCH outer.txt"));
		assertEquals("afterCircular", s.globals.getObjList().getObjectI(0).getLabel());
		assertFalse(s.run("BATCH nothere.txt"));
		// STOP typed outside any batch file reports failure.
		assertFalse(s.run("STOP"));

		s.run("LOG log.txt");
		s.run("REM logged line");
		s.run("LOG");
		s.run("REM not logged");
		String log = s.read("log.txt");
		assertTrue(log.contains("logged line") && !log.contains("not logged"));

		assertTrue(s.out("CHARSET").contains("65 = 'A'"));
		s.run("CLS");
		assertTrue(s.output().length() < 200);
		assertFalse(s.run("FROB"));
		assertTrue(s.output().contains("Command not recognized."));
		// KILL here ends in an ArrayIndexOutOfBoundsException, which the test expects; the log
		// file written before it is still on disk afterwards.
		try {
			s.run("KILL");
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		assertTrue(new File(s.dir, "log.txt").exists());
	}
}
