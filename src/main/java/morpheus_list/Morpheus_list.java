// Morpheus_list: the LIST command, which lists the data or the last superimposition.
package morpheus_list;

import morpheus_globals.Morpheus_globals;

import quatania.Quatania;

/** LIST lists the data; LIST SUPER the last superimposition result. */
public class Morpheus_list {

	private Morpheus_globals globals;
	private Quatania analyses;

	public Morpheus_list(Morpheus_globals globals, Quatania analyses) {
		this.globals = globals;
		this.analyses = analyses;
	}

	public boolean process(String parms) {
		String what = parms.trim().toUpperCase();
		if (what.length() == 0) {
			globals.getObjList().listData();
		} else if (what.equals("SUPER")) {
			analyses.getSuperimposition().cmdProcessor("LIST");
		} else {
			globals.getDisplay().error("SYNTAX: LIST [SUPER]");
			return false;
		}
		return true;
	}
}
