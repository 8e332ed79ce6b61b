// MVis_LinksDialog: modal editor of a group's links symbols.
package quavilin;

import javax.swing.JDialog;

/** Edits the links part of a symbol set; see MVis_SymbolDialog. */
public class MVis_LinksDialog extends MVis_SymbolDialog {

	private static final long serialVersionUID = 1L;

	public MVis_LinksDialog(JDialog owner, MVis_SymbolSet set) {
		super(owner, "Links", set, MVis_SymbolSet.LINKS);
	}
}
