package morpheus_obj;

/**
 * A measurement definition: 1 distance (i j), 2 angle at j (i j k), 3 triangle area (i j k),
 * 4 curve perimeter (i), 5 curve arc length (i), 6 area inside curve (i).
 */
public class Morpheus_mea {

	public static final String[] TYPE_STRINGS = {"DIST", "ANGLE", "TRIAREA", "PERIMETER", "ARCLENGTH", "AREA"};
	private static final int[] N_PARMS = {2, 3, 3, 1, 1, 1};

	private int type;
	private String label;
	private int i, j, k;

	public Morpheus_mea(int type, String label, int i, int j, int k) {
		this.type = type;
		this.label = (label == null) ? "" : label;
		this.i = i;
		this.j = j;
		this.k = k;
	}

	/** Returns the type number of a type string, or 0 when there is none. */
	public static int typeOf(String s) {
		for (int t = 0; t < TYPE_STRINGS.length; t++) {
			if (TYPE_STRINGS[t].equalsIgnoreCase(s)) return t + 1;
		}
		return 0;
	}

	public static int nParmsOf(int type) { return N_PARMS[type - 1]; }

	public int getType() { return type; }

	public String getTypeString() { return TYPE_STRINGS[type - 1]; }

	public String getLabel() { return label; }

	public int getNParms() { return N_PARMS[type - 1]; }

	public int getI() { return i; }

	public int getJ() { return j; }

	public int getK() { return k; }
}
