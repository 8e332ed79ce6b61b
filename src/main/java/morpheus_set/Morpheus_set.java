// Morpheus_set: the SET command, which shows and changes the session settings.
package morpheus_set;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

/**
 * SET DECIMALPLACES n, SET FIELDWIDTH n, SET FILEMODE ASK|OVERWRITE, SET MISSING text; SET alone
 * lists the settings.
 */
public class Morpheus_set {

	private Morpheus_globals globals;
	private Morpheus_display display;

	public Morpheus_set(Morpheus_globals globals) {
		this.globals = globals;
		display = globals.getDisplay();
	}

	/**
	 * The split limit of 2 keeps everything after the keyword as one value, so "SET MISSING n a"
	 * stores "n a". A blank parms leaves tok[0] empty, and that lists the settings.
	 */
	public boolean process(String parms) {
		String[] tok = parms.trim().split("\\s+", 2);
		String what = tok[0].toUpperCase();
		if (what.length() == 0) {
			display.text("  DECIMALPLACES " + globals.getDecimalPlaces());
			display.text("  FIELDWIDTH    " + globals.getFieldWidth());
			display.text("  FILEMODE      " + globals.getFilemode());
			display.text("  MISSING       " + globals.getMissingString());
			return true;
		}
		String value = (tok.length > 1) ? tok[1].trim() : "";
		// MISSING with no text, or FILEMODE with any value other than ASK or OVERWRITE (case
		// ignored), fails these tests and ends at the syntax error below.
		if (what.equals("MISSING") && value.length() > 0) {
			globals.setMissingString(value);
		} else if (what.equals("FILEMODE") && (value.equalsIgnoreCase("ASK") || value.equalsIgnoreCase("OVERWRITE"))) {
			globals.setFilemode(Morpheus_eFilemode.valueOf(value.toUpperCase()));
		} else if (what.equals("DECIMALPLACES") || what.equals("FIELDWIDTH")) {
			int n;
			try {
				n = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// Unparsable text becomes -1, so "abc" gets the same error as a negative number.
				n = -1;
			}
			// Zero is accepted for DECIMALPLACES but rejected for FIELDWIDTH. For example, "SET
			// FIELDWIDTH 0" fails.
			if (n < 0 || (n == 0 && what.equals("FIELDWIDTH"))) {
				display.error("Invalid " + what + " value: \"" + value + "\"");
				return false;
			}
			if (what.equals("FIELDWIDTH")) globals.setFieldWidth(n);
			else globals.setDecimalPlaces(n);
		} else {
			display.error("SYNTAX: SET [DECIMALPLACES n|FIELDWIDTH n|FILEMODE ASK|OVERWRITE|MISSING text]");
			return false;
		}
		// The echo upper-cases the value, so "SET MISSING na" reports NA while the stored text
		// stays "na".
		display.text("  " + what + " set to " + value.toUpperCase());
		return true;
	}
}
