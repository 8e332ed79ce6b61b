// MVis_PolygonsDialog: modal editor of a group's polygons symbols.
package quavilin;

import javax.swing.JDialog;

/** Edits the polygons part of a symbol set; see MVis_SymbolDialog. */
public class MVis_PolygonsDialog extends MVis_SymbolDialog {

	private static final long serialVersionUID = 1L;

	public MVis_PolygonsDialog(JDialog owner, MVis_SymbolSet set) {
		super(owner, "Polygons", set, MVis_SymbolSet.POLYGONS);
	}
}
