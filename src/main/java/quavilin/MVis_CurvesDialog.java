// MVis_CurvesDialog: modal editor of a group's primary or secondary curves symbols.
package quavilin;

import javax.swing.JDialog;

/** Edits the primary or secondary curves part of a symbol set; see MVis_SymbolDialog. */
public class MVis_CurvesDialog extends MVis_SymbolDialog {

	private static final long serialVersionUID = 1L;

	public MVis_CurvesDialog(JDialog owner, MVis_SymbolSet set, boolean primary) {
		super(owner, primary ? "Curves" : "Secondary Curves", set, primary ? MVis_SymbolSet.CURVES : MVis_SymbolSet.SEC_CURVES);
	}
}
