// MVis_WindowResizeDialog: asks for a new size of the 3D viewer's window.
package quavilin;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal: width and height fields, bounded by the screen, starting at the window's size; shown at
 * once. After OK, isOK is true and getWidth()/getHeight() return the entered size (before, the
 * dialog's own, which its layout uses).
 */
public class MVis_WindowResizeDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	public boolean isOK = false;
	private int newWidth, newHeight;

	public MVis_WindowResizeDialog(JFrame owner, int height, int screenHeight, int width, int screenWidth) {
		super(owner, "Resize Program Window", true);
		final JSpinner w = new JSpinner(new SpinnerNumberModel(Math.min(width, screenWidth), 1, screenWidth, 10));
		final JSpinner h = new JSpinner(new SpinnerNumberModel(Math.min(height, screenHeight), 1, screenHeight, 10));
		JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fields.add(new JLabel("Width (max " + screenWidth + "):"));
		fields.add(w);
		fields.add(new JLabel("Height (max " + screenHeight + "):"));
		fields.add(h);
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			newWidth = (Integer) w.getValue();
			newHeight = (Integer) h.getValue();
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
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public int getWidth() { return isOK ? newWidth : super.getWidth(); }

	public int getHeight() { return isOK ? newHeight : super.getHeight(); }
}
