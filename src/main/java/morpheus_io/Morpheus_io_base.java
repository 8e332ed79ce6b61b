// Shared base of the data file readers and writers: file names, line reading, errors, overwrite question.
package morpheus_io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import morpheus_display.Morpheus_display;
import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * What every format shares: file names relative to the current directory, reading a file into
 * numbered non-blank lines, reporting bad input with file and line, building and installing the
 * object list, and asking before overwriting in ASK mode.
 */
abstract class Morpheus_io_base {

	protected Morpheus_globals globals;
	protected Morpheus_display display;

	/** A non-blank line of a file: its number, trimmed text and tokens. */
	protected static class Line {
		int n;
		String s;
		String[] t;

		Line(int n, String s) {
			this.n = n;
			this.s = s;
			t = s.split("\\s+");
		}
	}

	/** Bad input at line n (0 when no line applies). */
	protected static class Bad extends Exception {
		int n;

		Bad(int n, String msg) {
			super(msg);
			this.n = n;
		}
	}

	protected interface Parser {
		Morpheus_objList parse(List<Line> lines) throws Bad;
	}

	protected interface Printer {
		void print(PrintWriter w, Morpheus_objList ol);
	}

	protected Morpheus_io_base(Morpheus_globals g) {
		globals = g;
		display = g.getDisplay();
	}

	/** fn relative to the current directory; an absolute name stays absolute. */
	protected File file(String fn) {
		File f = new File(fn);
		return f.isAbsolute() ? f : new File(globals.getCurrentDirectory(), fn);
	}

	/** Reads fn with p; null after reporting the error. */
	protected Morpheus_objList read(String fn, Parser p) {
		File f = file(fn);
		if (!f.isFile()) {
			display.error("File \"" + fn + "\" not found in \"" + f.getParent() + "\".");
			return null;
		}
		List<Line> lines = new ArrayList<Line>();
		try (BufferedReader r = new BufferedReader(new FileReader(f))) {
			String s;
			for (int n = 1; (s = r.readLine()) != null; n++) {
				if (s.trim().length() > 0) lines.add(new Line(n, s.trim()));
			}
			return p.parse(lines);
		} catch (IOException e) {
			display.error("Cannot read \"" + f + "\": " + e.getMessage());
		} catch (Bad b) {
			display.error("\"" + f + "\"" + (b.n > 0 ? ", line " + b.n : "") + ": " + b.getMessage());
		}
		return null;
	}

	/** Reads fn with p and makes the result the current object list. */
	protected boolean load(String fn, Parser p) {
		Morpheus_objList ol = read(fn, p);
		return ol != null && install(ol, fn);
	}

	protected boolean install(Morpheus_objList ol, String what) {
		globals.setObjList(ol);
		display.text("\tData read from \"" + what + "\": " + ol.getNObjects() + " objects.");
		return true;
	}

	/** Writes the current list to fn with p, asking before overwriting in ASK mode. */
	protected boolean save(String fn, Printer p) {
		File f = file(fn);
		if (f.exists() && globals.getFilemode() == Morpheus_eFilemode.ASK
				&& !display.queryYesNo("File Exists", f + " exists. Overwrite?")) {
			display.text("\tSaving to existing file \"" + f + "\" cancelled.");
			return false;
		}
		try (PrintWriter w = new PrintWriter(new FileWriter(f))) {
			p.print(w, globals.getObjList());
		} catch (IOException e) {
			display.error("Cannot write \"" + f + "\": " + e.getMessage());
			return false;
		}
		display.text("\tData saved to \"" + f + "\".");
		return true;
	}

	/** A new list of dimension dim with the program's missing string. */
	protected Morpheus_objList newList(int dim) {
		Morpheus_objList ol = new Morpheus_objList(display);
		ol.setMissing(globals.getMissingString());
		ol.setDim(dim);
		return ol;
	}

	/** Line k of ls, or an error when the file ends before it. */
	protected static Line at(List<Line> ls, int k) throws Bad {
		if (k >= ls.size()) throw new Bad(ls.isEmpty() ? 0 : ls.get(ls.size() - 1).n, "unexpected end of file");
		return ls.get(k);
	}

	protected static int integer(int line, String s) throws Bad {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new Bad(line, "bad integer \"" + s + "\"");
		}
	}

	/**
	 * The point whose dim coordinates start at t[from]; a missing point when any of them equals
	 * miss.
	 */
	protected static Morpheus_point point(String[] t, int from, int dim, String miss, int line, boolean primary,
			String label) throws Bad {
		if (t.length < from + dim) throw new Bad(line, dim + " coordinates expected");
		double[] c = new double[dim];
		boolean missing = false;
		for (int k = 0; k < dim; k++) {
			String s = t[from + k];
			if (s.equals(miss)) {
				missing = true;
				continue;
			}
			try {
				c[k] = Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new Bad(line, "bad number \"" + s + "\"");
			}
		}
		if (missing) Arrays.fill(c, Double.NaN);
		return new Morpheus_point(c, primary, missing, label);
	}

	protected static Morpheus_point point(Line l, int from, int dim, String miss) throws Bad {
		return point(l.t, from, dim, miss, l.n, true, "");
	}

	/** The coordinates joined by spaces; miss for each when missing. */
	protected static String coords(double[] c, boolean missing, String miss) {
		StringBuilder b = new StringBuilder();
		for (double d : c) {
			if (b.length() > 0) b.append(' ');
			b.append(missing ? miss : d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
		}
		return b.toString();
	}

	protected static String coords(Morpheus_point p, String miss) {
		return coords(p.getCoordinates(), p.isMissing(), miss);
	}
}
