/*
 * A modal dialog that asks for a curve identifier, a point count of at least 2, and whether the
 * curve is open or closed. The constructor builds the components lazily through the getters and
 * then loads the defaults. A caller shows the dialog, which blocks until OK or CANCEL hides it.
 * The caller then checks getIsOK before reading the other three getters, which return the widgets'
 * current state. Closing the window by its frame leaves isOK as it was.
 */
package obdaDex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class Morpheus_curveSamplingDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel jLabel_CURVE_ID = null;
	private JTextField jTextField_CURVE_ID = null;
	private JLabel jLabel_NPTS = null;
	private JSpinner jSpinner_NPTS = null;
	private JPanel jPanel_OPEN_CLOSED = null;
	private JPanel jPanel_OK_CANCEL = null;
	private JButton jButton_CANCEL = null;
	private JButton jButton_OK = null;
	private JRadioButton jRadioButton_OPEN = null;
	private JRadioButton jRadioButton_CLOSED = null;
	/**
	 * Set true only by OK and false only by CANCEL, and never reset on reopening, so a reused
	 * dialog closed from its frame still reports the last button pressed.
	 */
	private boolean isOK = false;
	
	// defaults
	private String defaultCurveID = "1";
	
	/**
	 * Must be at least the spinner's minimum of 2, or setting it in the constructor is rejected by
	 * the spinner model.
	 */
	private int defaultNPoints = 2;
	private boolean defaultIsOpenCurve = true;
	
	public Morpheus_curveSamplingDialog(JFrame frame) {
		super(frame, true);
		initialize();
		jTextField_CURVE_ID.setText(defaultCurveID);
		jSpinner_NPTS.setValue(new Integer(defaultNPoints));
		// Selecting OPEN through the button group deselects CLOSED; with a false default, neither
		// button is selected and getIsOpenCurve reports false until the user picks one.
		jRadioButton_OPEN.setSelected(defaultIsOpenCurve);
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(300, 200);
		this.setTitle("Curve Sampling");
		this.setResizable(false);
		this.setContentPane(getJContentPane());
	}
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each getter creates its widget once and returns the same instance afterwards, so
		// initialize and later calls share the widgets.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));			
			jLabel_CURVE_ID = new JLabel();
			jLabel_CURVE_ID.setText("Curve [int, label]:");
			jLabel_CURVE_ID.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			jContentPane.add(jLabel_CURVE_ID, gridBagConstraints1);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			jContentPane.add(getJTextField_CURVE_ID(), gridBagConstraints2);
			jLabel_NPTS = new JLabel();
			jLabel_NPTS.setText("Number of points:");
			jLabel_NPTS.setHorizontalAlignment(SwingConstants.RIGHT);
			// The two constraint objects are reused for each row; GridBagLayout copies constraints
			// on add, so changing them here does not move components already added.
			gridBagConstraints1.gridy = 1;
			jContentPane.add(jLabel_NPTS, gridBagConstraints1);
			gridBagConstraints2.gridy = 1;
			jContentPane.add(getJSpinner_NPTS(), gridBagConstraints2);
			// gridwidth 2 and HORIZONTAL fill carry into row 3 as well, so both the radio panel
			// and the button panel span the label and field columns.
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridy = 2;
			jContentPane.add(getJPanel_OPEN_CLOSED(), gridBagConstraints1);
			gridBagConstraints1.gridy = 3;
			jContentPane.add(getJPanel_OK_CANCEL(), gridBagConstraints1);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes jTextField_CURVE_ID	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField_CURVE_ID() {
		if (jTextField_CURVE_ID == null) {
			jTextField_CURVE_ID = new JTextField();
			jTextField_CURVE_ID.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return jTextField_CURVE_ID;
	}
	
	/**
	 * This method initializes jSpinner_NPTS	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner_NPTS() {
		if (jSpinner_NPTS == null) {
			// Starts at 2, has a minimum of 2, no maximum and a step of 1.
			jSpinner_NPTS = new JSpinner(new SpinnerNumberModel(new Integer(2), new Integer(2), null, new Integer(1)));
		}
		return jSpinner_NPTS;
	}
	
	/**
	 * This method initializes jPanel_OPEN_CLOSED	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_OPEN_CLOSED() {
		if (jPanel_OPEN_CLOSED == null) {
			jPanel_OPEN_CLOSED = new JPanel();
			// The group makes the two radio buttons mutually exclusive; the group itself is not
			// kept in a field.
			ButtonGroup bg = new ButtonGroup();
			jRadioButton_OPEN = this.getJRadioButton_OPEN();
			jPanel_OPEN_CLOSED.add(jRadioButton_OPEN, null);
			bg.add(jRadioButton_OPEN);
			jRadioButton_CLOSED = this.getJRadioButton_CLOSED();
			jPanel_OPEN_CLOSED.add(jRadioButton_CLOSED, null);
			bg.add(jRadioButton_CLOSED);
		}
		return jPanel_OPEN_CLOSED;
	}
	
	/**
	 * This method initializes jPanel_OK_CANCEL	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_OK_CANCEL() {
		if (jPanel_OK_CANCEL == null) {
			jPanel_OK_CANCEL = new JPanel();
			jPanel_OK_CANCEL.add(getJButton_OK(), null);
			jPanel_OK_CANCEL.add(getJButton_CANCEL(), null);
		}
		return jPanel_OK_CANCEL;
	}
	
	/**
	 * This method initializes jButton_CANCEL	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_CANCEL() {
		if (jButton_CANCEL == null) {
			jButton_CANCEL = new JButton();
			jButton_CANCEL.setText("CANCEL");
			jButton_CANCEL.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					isOK = false;
					setVisible(false);
				}
			});
		}
		return jButton_CANCEL;
	}
	
	/**
	 * This method initializes jButton_OK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_OK() {
		if (jButton_OK == null) {
			jButton_OK = new JButton();
			jButton_OK.setText("OK");
			jButton_OK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the modal dialog returns control to the caller that showed it.
					isOK = true;
					setVisible(false);
				}
			});
		}
		return jButton_OK;
	}
	
	/**
	 * This method initializes jRadioButton_OPEN	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton_OPEN() {
		if (jRadioButton_OPEN == null) {
			jRadioButton_OPEN = new JRadioButton();
			jRadioButton_OPEN.setText("OPEN curve");
		}
		return jRadioButton_OPEN;
	}
	
	/**
	 * This method initializes jRadioButton_CLOSED	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButton_CLOSED() {
		if (jRadioButton_CLOSED == null) {
			jRadioButton_CLOSED = new JRadioButton();
			jRadioButton_CLOSED.setText("CLOSED curve");
		}
		return jRadioButton_CLOSED;
	}
	
	public boolean getIsOK(){
		return(this.isOK);
	}
	
	public String getCurveID(){
		// Returns the raw text with no parsing or check, so it may be empty or non-numeric.
		return(jTextField_CURVE_ID.getText());
	}
	
	public int getNPoints(){
		// The spinner model holds Integer values, so the cast matches and the result is at least
		// 2.
		return(((Integer)jSpinner_NPTS.getValue()).intValue());
	}
	
	public boolean getIsOpenCurve(){
		return(jRadioButton_OPEN.isSelected());
	}
	
}
