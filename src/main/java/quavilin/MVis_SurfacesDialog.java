// MVis_SurfacesDialog: modal editor of a group's surfaces symbols.
package quavilin;

import javax.swing.JDialog;

/** Edits the surfaces part of a symbol set; see MVis_SymbolDialog. */
public class MVis_SurfacesDialog extends MVis_SymbolDialog {

	private static final long serialVersionUID = 1L;

	public MVis_SurfacesDialog(JDialog owner, MVis_SymbolSet set) {
		super(owner, "Surfaces", set, MVis_SymbolSet.SURFACES);
	}
}
