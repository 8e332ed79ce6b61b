// MVis_SymbolDialog: shared base of the modal editors of one part of a group's symbol set.
package quavilin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits one part of a symbol set: its colour, whether it is shown, and the point size (points)
 * or transparency (polygons, surfaces). The values go into the set only on OK, which sets isOK.
 * The caller packs and shows the dialog.
 */
public class MVis_SymbolDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean isOK = false;
	private Color color;

	public MVis_SymbolDialog(JDialog owner, String title, final MVis_SymbolSet set, final int part) {
		super(owner, title, true);
		color = set.color[part];
		final JButton colorButton = new JButton("Color...");
		colorButton.setForeground(color);
		colorButton.addActionListener(e -> {
			Color c = JColorChooser.showDialog(this, title + " Color", color);
			if (c != null) colorButton.setForeground(color = c);
		});
		final JCheckBox shown = new JCheckBox("Shown", set.shown[part]);
		final JSpinner size = new JSpinner(new SpinnerNumberModel(set.size[part], 1, 50, 1));
		final JSpinner transparency = new JSpinner(new SpinnerNumberModel(set.transparency[part], 0, 1, 0.1));
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fields.add(colorButton);
		fields.add(shown);
		if (part <= MVis_SymbolSet.SEC_POINTS) {
			fields.add(new JLabel("Size:"));
			fields.add(size);
		}
		if (part >= MVis_SymbolSet.POLYGONS) {
			fields.add(new JLabel("Transparency:"));
			fields.add(transparency);
		}
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			set.color[part] = color;
			set.shown[part] = shown.isSelected();
			set.size[part] = ((Number) size.getValue()).floatValue();
			set.transparency[part] = ((Number) transparency.getValue()).floatValue();
			isOK = true;
			setVisible(false);
		});
		cancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel();
		buttons.add(cancel);
		buttons.add(ok);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}
}
