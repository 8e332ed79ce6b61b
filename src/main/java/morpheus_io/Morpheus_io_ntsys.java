// Imports and exports NTSYS matrix files, one object per row.
package morpheus_io;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * NTSYS rectangular matrix: header "1 nObjectsL nPoints*dim 0 dim=d" ("1 code" instead of "0"
 * when values are missing), the row labels, then one row of coordinates per object. Tokens run
 * freely across lines; an L after the column count means column labels follow the row labels.
 */
public class Morpheus_io_ntsys extends Morpheus_io_base {

	public Morpheus_io_ntsys(Morpheus_globals globals) {
		super(globals);
	}

	public boolean readNTSYSDataFile(String fn) {
		return load(fn, this::parse);
	}

	public boolean writeNTSYSDataFile(String fn) {
		return save(fn, this::print);
	}

	private Morpheus_objList parse(List<Line> ls) throws Bad {
		Line h = at(ls, 0);
		if (h.t.length < 4) throw new Bad(h.n, "NTSYS header expected");
		// A trailing L on the row or column count marks labels.
		boolean rowLabels = h.t[1].toUpperCase().endsWith("L"), colLabels = h.t[2].toUpperCase().endsWith("L");
		// One trailing l or L is stripped before parsing, so "5L" gives 5 rows with row labels.
		int rows = integer(h.n, h.t[1].replaceAll("[lL]$", "")), cols = integer(h.n, h.t[2].replaceAll("[lL]$", ""));
		// The missing code is read only when the fourth token is "1" and a fifth exists; otherwise
		// it stays null and no value counts as missing.
		String miss = h.t[3].equals("1") && h.t.length > 4 ? h.t[4] : null;
		int dim = 2;
		// dim defaults to 2, and the last dim= token wins.
		for (String s : h.t) {
			if (s.toLowerCase().startsWith("dim=")) dim = integer(h.n, s.substring(4));
		}
		// For example, 24 columns with dim 3 make 8 points, while 10 columns with dim 3 fail.
		if (cols % dim != 0) throw new Bad(h.n, cols + " columns do not make points of dimension " + dim);
		// Tokens from all lines after the header are flattened, with a parallel list of line
		// numbers so errors name the source line.
		List<String> tok = new ArrayList<String>();
		List<Integer> line = new ArrayList<Integer>();
		for (Line l : ls.subList(1, ls.size())) {
			for (String s : l.t) {
				tok.add(s);
				line.add(l.n);
			}
		}
		// Row labels come first, then column labels; for example, 5L and 24L start the values at
		// token 29.
		int pos = (rowLabels ? rows : 0) + (colLabels ? cols : 0);
		if (tok.size() < pos + rows * cols) throw new Bad(h.n, rows + " rows of " + cols + " values expected");
		String[] t = tok.toArray(new String[0]);
		Morpheus_objList ol = newList(dim);
		for (int r = 0; r < rows; r++) {
			// Without row labels, objects are named 1 to rows.
			Morpheus_obj o = new Morpheus_obj(rowLabels ? t[r] : "" + (r + 1), dim);
			// pos moves dim tokens per point across all rows; the error line is the line of the
			// point's first coordinate.
			for (int c = 0; c < cols; c += dim, pos += dim) o.addPoint(point(t, pos, dim, miss, line.get(pos), true, ""));
			ol.addObject(o);
		}
		return ol;
	}

	/**
	 * Any missing point, primary or secondary, switches the header to "1 code" with the program's
	 * missing string.
	 */
	private void print(PrintWriter w, Morpheus_objList ol) {
		boolean missing = false;
		String labels = "";
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
			Morpheus_obj o = it.next();
			missing |= o.getNMissingPrimaryPoints() + o.getNMissingSecondaryPoints() > 0;
			labels += " " + o.getLabel();
		}
		Morpheus_obj first = ol.getObjectI(0);
		// With 5 objects of 8 points in 3D and nothing missing, this writes "1 5L 24 0 dim=3";
		// there are row labels but no column labels.
		w.println("1 " + ol.getNObjects() + "L " + first.getNPoints() * ol.getDim() + (missing ? " 1 " + globals.getMissingString() : " 0")
				+ " dim=" + ol.getDim());
		w.println(labels.trim());
		for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
			String s = "";
			for (Morpheus_point p : it.next().getPointList()) s += " " + coords(p, globals.getMissingString());
			w.println(s.trim());
		}
	}
}
