// MVis_PointsDialog: modal editor of a group's primary or secondary points symbols.
package quavilin;

import javax.swing.JDialog;

/** Edits the primary or secondary points part of a symbol set; see MVis_SymbolDialog. */
public class MVis_PointsDialog extends MVis_SymbolDialog {

	private static final long serialVersionUID = 1L;

	public MVis_PointsDialog(JDialog owner, MVis_SymbolSet set, boolean primary) {
		super(owner, primary ? "Points" : "Secondary Points", set, primary ? MVis_SymbolSet.POINTS : MVis_SymbolSet.SEC_POINTS);
	}
}
