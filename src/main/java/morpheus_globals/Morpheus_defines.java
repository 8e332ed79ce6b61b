package morpheus_globals;

import java.util.ArrayList;
import java.util.List;

import morpheus_display.Morpheus_display;

/** The user definitions made with DEFINE, substituted for their $names in later commands. */
public class Morpheus_defines {

	private List<Morpheus_definition> defs = new ArrayList<Morpheus_definition>();
	private Morpheus_display display;

	public Morpheus_defines(Morpheus_display d) {
		display = d;
	}

	public int getNDefs() { return defs.size(); }

	public Morpheus_definition getDefI(int i) { return defs.get(i); }

	/**
	 * "$name text" adds the definition or replaces one of the same name (names ignore case);
	 * nothing lists them. A name not starting with $ is an error.
	 */
	public boolean process(String parms) {
		parms = parms.trim();
		if (parms.length() == 0) {
			if (defs.isEmpty()) display.text("  No definitions.");
			for (Morpheus_definition d : defs) display.text("  " + d.getVar() + " = " + d.getDef());
			return true;
		}
		String[] parts = parms.split("\\s+", 2);
		if (!parts[0].startsWith("$") || parts[0].length() < 2) {
			display.error("SYNTAX: DEFINE $name text");
			return false;
		}
		String text = (parts.length > 1) ? parts[1] : "";
		for (Morpheus_definition d : defs) {
			if (d.getVar().equalsIgnoreCase(parts[0])) {
				d.setDef(text);
				return true;
			}
		}
		defs.add(new Morpheus_definition(parts[0], text));
		return true;
	}
}
