/*
 * Provides a modal options dialog for a 3D plot. The General tab changes the plotter's background
 * color and projection directly, and the Groups tab opens sub-dialogs on the symbol set of the
 * group picked in the combo box. Before the dialog shows, the constructor snapshots the
 * background, the projection and every group symbol set, so Cancel can write them back and redraw.
 * A sub-dialog that returns OK sets a pending-refresh flag that enables Apply; Apply redraws and
 * clears it, and Done hides the dialog and redraws only if the flag is still set. Widgets are
 * built lazily by getters, all reached from initialize through the content pane.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.jogamp.java3d.View;

import morpheus_obj.Morpheus_objList;

public class MVis_PlotOptionDialog extends JDialog {

    private static final long serialVersionUID = 1L;
	/**
	 * Snapshot taken by copyInitialValues at opening; the Cancel handler writes these three values
	 * back into the plotter.
	 */
	private Color initBgColor = null;
	private int initProjection = 0;
	private MVis_SymbolSet[] initGroupSymbolSets = null;
	private JButton jButton_APPLY = null;
	private JButton jButton_Background = null;
	private JButton jButton_CANCEL = null;
	private JButton jButton_Curves = null;
	private JButton jButton_DONE = null;
	private JButton jButton_Lines = null;
	private JButton jButton_Links = null;
	private JButton jButton_Points = null;
	private JButton jButton_Polygons = null;
	private JButton jButton_SecCurves = null;
	private JButton jButton_SecPoints = null;
	private JButton jButton_Surfaces = null;
	private JButton jButton_Text = null;
	/**
	 * Holds group labels in group index order, so the selected index also indexes the plotter's
	 * group symbol set array used by every sub-dialog button.
	 */
	private JComboBox jComboBox_Groups = null;
	private JPanel jContentPane = null;
	private JPanel jPanel_Buttons = null;
	private JPanel jPanel_LinksEtc = null;
	private JPanel jPanel_PlotOptionsGeneral = null;
	private JPanel jPanel_PlotOptionsGroup = null;
	private JPanel jPanel_PointsEtc = null;
	private JPanel jPanel_Projection = null;
	private JPanel jPanel_Secondaries= null;
	private JRadioButton jRadioButton_Orthogonal = null;
	private JRadioButton jRadioButton_Perspective  = null;
	private JTabbedPane jTabbedPane = null;
	/**
	 * True once a sub-dialog returned OK and no redraw has happened since; change it only through
	 * setNeedsRefresh so Apply's enabled state stays in step.
	 */
	private boolean needsRefresh = false;
	private MVis_Panel panel = null;
	/**
	 * Always this dialog; the anonymous listeners use it as owner and anchor for sub-dialogs,
	 * because inside them this names the listener.
	 */
	private JDialog parent;
	private MVis_Plotter plotter = null;

	/**
	 * Builds the dialog for the given panel and shows it modally.
	 */
	public MVis_PlotOptionDialog(MVis_Panel thePanel) {
		super();
		
		parent = this;
		
		panel = thePanel;
		
		plotter = thePanel.getPlotter();

		// Must run first, since it builds the Apply button and combo box through the content pane
		// getters, and setNeedsRefresh and loadGroupComboBox use those fields directly.
		initialize();
		// Taken before the dialog is visible, so the snapshot holds the state as it was at
		// opening.
		copyInitialValues();
		setNeedsRefresh(false);
		loadGroupComboBox();

		// Runs before pack, so the position is worked out from the 290x205 size set in initialize,
		// not the packed size.
		setLocationRelativeTo(thePanel.getMainProgramFrame());
		pack();
		// The dialog is modal, so this call blocks until a button hides it; closing the window
		// hides it without restoring or redrawing.
		setVisible(true);
	   }
	
   // ==========================================================
   // PRIVATE METHODS

	private void copyInitialValues() {
		// Rebuilds the color from its packed ARGB int, so the snapshot is its own Color object.
		initBgColor = new Color(plotter.getBackgroundColor().getRGB());
		// An int policy constant; the radio buttons only set View.PARALLEL_PROJECTION or
		// View.PERSPECTIVE_PROJECTION.
		initProjection = plotter.universe.getProjectionPolicy();
		
		MVis_SymbolSet[] groupSymbolSet = plotter.getGroupSymbolSet();
		int nGroups = groupSymbolSet.length;
		initGroupSymbolSets = new MVis_SymbolSet[nGroups];
		for (int i = 0; i < nGroups; i++) {
			// One copy per group. Cancel puts these objects back into the plotter's array, so they
			// must not share state with the live sets the sub-dialogs edit, or the restore would
			// bring back edited values.
			initGroupSymbolSets[i] = groupSymbolSet[i].getCopy();
		}
	}
	
   private JButton getJButton_APPLY() {
		if (jButton_APPLY == null) {
			jButton_APPLY = new JButton();
			jButton_APPLY.setText("Apply");
			jButton_APPLY.setMnemonic(KeyEvent.VK_A);
			jButton_APPLY.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Redraws with the plotter's current settings, then clears the flag, which
					// disables Apply until another sub-dialog returns OK.
					panel.redoPlot();
					setNeedsRefresh(false);
				}
			});
		}
		return jButton_APPLY;
	}
	

   private JButton getJButton_Background() {
		if (jButton_Background == null) {
			jButton_Background = new JButton();
			jButton_Background.setText("Background Color...");
			jButton_Background.setMnemonic(KeyEvent.VK_B);
			jButton_Background.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
			          // showDialog returns null when the chooser is cancelled, leaving the color
			          // as it was; a chosen color goes to the plotter at once without setting the
			          // pending flag.
			          Color newColor = JColorChooser.showDialog(jButton_Background,
			                                     "Choose Background Color",
			                                     plotter.getBackgroundColor());
			          if (newColor != null) plotter.setBackgroundColor(newColor);
				}
			});
		}
		return jButton_Background;
	}


   private JButton getJButton_CANCEL() {
		if (jButton_CANCEL == null) {
			jButton_CANCEL = new JButton();
			jButton_CANCEL.setText("Cancel");
			jButton_CANCEL.setMnemonic(KeyEvent.VK_C);
			jButton_CANCEL.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					plotter.setBackgroundColor(initBgColor);
					plotter.universe.setProjectionPolicy(initProjection);
					
					int nGroups = initGroupSymbolSets.length;
					MVis_SymbolSet [] groupSymbolSets = plotter.getGroupSymbolSet();
					// Copies the snapshot references into the first nGroups slots of the plotter's
					// live array, replacing the edited sets rather than editing them.
					System.arraycopy(initGroupSymbolSets, 0, groupSymbolSets, 0, nGroups);
					
					// Redraws unconditionally, because background and projection may have been
					// changed directly without setting the flag.
					panel.redoPlot();
					setVisible(false);
				}
			});
		}
		return jButton_CANCEL;
	}

   private JButton getJButton_Curves() {
		if (jButton_Curves == null) {
			jButton_Curves = new JButton();
			jButton_Curves.setText("Curves...");
			jButton_Curves.setEnabled(true);
			jButton_Curves.setMnemonic(KeyEvent.VK_C);
			jButton_Curves.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Passes the live element of the plotter's array for the selected group, not a
					// copy; the same dialog class is opened with false by the Secondary Curves
					// button.
					MVis_CurvesDialog cDlg = new MVis_CurvesDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()], true);
					cDlg.setLocationRelativeTo(parent);
			        cDlg.pack();
			        cDlg.setVisible(true);
			        // Only an OK result marks the plot as needing a redraw.
			        if (cDlg.isOK) setNeedsRefresh(true);				}
			});
		}
		return jButton_Curves;
	}

	private JButton getJButton_DONE() {
		if (jButton_DONE == null) {
			jButton_DONE = new JButton();
			jButton_DONE.setText("Done");
			jButton_DONE.setMnemonic(KeyEvent.VK_D);
			jButton_DONE.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
					// Hides first, then redraws only when something is pending; changes already
					// drawn by Apply cause no second redraw.
					if (needsRefresh) panel.redoPlot();
				}
			});
		}
		return jButton_DONE;
	}
	

   private JButton getJButton_Lines() {
		if (jButton_Lines == null) {
			jButton_Lines = new JButton();
			jButton_Lines.setText("Lines...");
			jButton_Lines.setEnabled(false);
			jButton_Lines.setMnemonic(KeyEvent.VK_L);
			jButton_Lines.setVisible(false);
		}
		return jButton_Lines;
	}
	
   private JButton getJButton_Links() {
		if (jButton_Links == null) {
			jButton_Links = new JButton();
			jButton_Links.setText("Links...");
			jButton_Links.setEnabled(true);
			jButton_Links.setMnemonic(KeyEvent.VK_L);
			jButton_Links.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same pattern as the other sub-dialog buttons, but this dialog class takes no
					// boolean argument.
					MVis_LinksDialog lDlg = new MVis_LinksDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()]);
					lDlg.setLocationRelativeTo(parent);
			        lDlg.pack();
			        lDlg.setVisible(true);
			        if (lDlg.isOK) setNeedsRefresh(true);
				}
			});
		}
		return jButton_Links;
	}


   private JButton getJButton_Points() {
		if (jButton_Points == null) {
			jButton_Points = new JButton();
			jButton_Points.setText("Points...");
			jButton_Points.setEnabled(true);
			jButton_Points.setMnemonic(KeyEvent.VK_P);
			jButton_Points.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
						// Opened with true here and with false by the Secondary Points button;
						// otherwise identical.
						MVis_PointsDialog pDlg = new MVis_PointsDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()], true);
				        pDlg.setLocationRelativeTo(parent);
				        pDlg.pack();
				        pDlg.setVisible(true);
				        if (pDlg.isOK) setNeedsRefresh(true);
				}
			});
		}
		return jButton_Points;
	}


   private JButton getJButton_Polygons() {
		if (jButton_Polygons == null) {
			jButton_Polygons = new JButton();
			jButton_Polygons.setText("Polygons...");
			jButton_Polygons.setEnabled(true);
			jButton_Polygons.setMnemonic(KeyEvent.VK_Y);
			jButton_Polygons.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The owner is the options dialog, so this sub-dialog is placed relative to
					// it.
					MVis_PolygonsDialog pDlg = new MVis_PolygonsDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()]);
						pDlg.setLocationRelativeTo(parent);
				        pDlg.pack();
				        pDlg.setVisible(true);
				        if (pDlg.isOK) setNeedsRefresh(true);
					}
			});
		}
		return jButton_Polygons;
	}



   private JButton getJButton_SecCurves() {
		if (jButton_SecCurves == null) {
			jButton_SecCurves = new JButton();
			jButton_SecCurves.setText("Secondary Curves...");
			jButton_SecCurves.setEnabled(true);
			jButton_SecCurves.setMnemonic(KeyEvent.VK_C);
			jButton_SecCurves.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MVis_CurvesDialog cDlg = new MVis_CurvesDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()], false);
					cDlg.setLocationRelativeTo(parent);
			        cDlg.pack();
			        cDlg.setVisible(true);
			        if (cDlg.isOK) setNeedsRefresh(true);				}
			});
		}
		return jButton_SecCurves;
	}

   private JButton getJButton_SecPoints() {
		if (jButton_SecPoints == null) {
			jButton_SecPoints = new JButton();
			jButton_SecPoints.setText("Secondary Points...");
			jButton_SecPoints.setEnabled(true);
			jButton_SecPoints.setMnemonic(KeyEvent.VK_P);
			jButton_SecPoints.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
						// Same points dialog as the Points button, opened with false for the
						// selected group.
						MVis_PointsDialog pDlg = new MVis_PointsDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()], false);
				        pDlg.setLocationRelativeTo(parent);
				        pDlg.pack();
				        pDlg.setVisible(true);
				        if (pDlg.isOK) setNeedsRefresh(true);
				}
			});
		}
		return jButton_SecPoints;
	}


   private JButton getJButton_Surfaces() {
		if (jButton_Surfaces == null) {
			jButton_Surfaces = new JButton();
			jButton_Surfaces.setText("Surfaces...");
			jButton_Surfaces.setMnemonic(KeyEvent.VK_S);
			jButton_Surfaces.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A Surfaces dialog that returns OK marks the plot as needing a redraw, like
					// the other group dialogs.
					MVis_SurfacesDialog sDlg = new MVis_SurfacesDialog(parent, plotter.getGroupSymbolSet()[jComboBox_Groups.getSelectedIndex()]);
					sDlg.setLocationRelativeTo(parent);
			        sDlg.pack();
			        sDlg.setVisible(true);
			        if (sDlg.isOK) setNeedsRefresh(true);  }
			});
		}
		return jButton_Surfaces;
	}
	
   private JButton getJButton_Text() {
		if (jButton_Text == null) {
			jButton_Text = new JButton();
			jButton_Text.setText("Text...");
			jButton_Text.setEnabled(false);
			jButton_Text.setMnemonic(KeyEvent.VK_T);
			jButton_Text.setVisible(false);
		}
		return jButton_Text;
	}
	
	private JComboBox getJComboBox_Groups() {
		if (jComboBox_Groups == null) {
			jComboBox_Groups = new JComboBox();
		}
		return jComboBox_Groups;
	}
	
   private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanel_Buttons(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	private JPanel getJPanel_Buttons() {
		if (jPanel_Buttons == null) {
			jPanel_Buttons = new JPanel();
			jPanel_Buttons.add(getJButton_CANCEL(), null);
			jPanel_Buttons.add(getJButton_APPLY(), null);
			jPanel_Buttons.add(getJButton_DONE(), null);
		}
		return jPanel_Buttons;
	}
	

   private JPanel getJPanel_LinksEtc() {
		if (jPanel_LinksEtc == null) {
			jPanel_LinksEtc = new JPanel();
			jPanel_LinksEtc.add(getJButton_Links(), null);
			jPanel_LinksEtc.add(getJButton_Polygons(), null);
			jPanel_LinksEtc.add(getJButton_Surfaces(), null);
		}
		return jPanel_LinksEtc;
	}
	
   private JPanel getJPanel_PlotOptionsGeneral() {
		if (jPanel_PlotOptionsGeneral == null) {
			
			// The four rows in column 0, each spanning two columns, are, top to bottom: Text,
			// Lines, Projection box and Background button.
			GridBagConstraints gbcBackground = new GridBagConstraints();
			gbcBackground.gridx = 0;
			gbcBackground.gridy = 3;
			gbcBackground.gridwidth = 2;
			
			GridBagConstraints gbcProjection = new GridBagConstraints();
			gbcProjection.gridx = 0;
			gbcProjection.gridy = 2;
			gbcProjection.gridwidth = 2;
			
			GridBagConstraints gbcLines = new GridBagConstraints();
			gbcLines.gridx = 0;
			gbcLines.gridy = 1;
			gbcLines.gridwidth = 2;
			
			GridBagConstraints gbcText = new GridBagConstraints();
			gbcText.gridx = 0;
			gbcText.gridy = 0;
			gbcText.gridwidth = 2;

			jPanel_PlotOptionsGeneral = new JPanel();
			jPanel_PlotOptionsGeneral.setLayout(new GridBagLayout());
			jPanel_PlotOptionsGeneral.add(getJButton_Text(), gbcText);
			jPanel_PlotOptionsGeneral.add(getJButton_Lines(), gbcLines);
			jPanel_PlotOptionsGeneral.add(getJButton_Background(), gbcBackground);
			jPanel_PlotOptionsGeneral.add(getJPanel_Projection(), gbcProjection);
		}
		return jPanel_PlotOptionsGeneral;
	}
	
   private JPanel getJPanel_PlotOptionsGroup() {
		if (jPanel_PlotOptionsGroup == null) {
			
			// A single column of four rows: group combo, points and curves, links, polygons and
			// surfaces, then the secondaries; all fill horizontally and only the combo carries
			// horizontal weight.
			GridBagConstraints gbcGroupCombo = new GridBagConstraints();
			gbcGroupCombo.fill = GridBagConstraints.HORIZONTAL;
			gbcGroupCombo.weightx = 1.0;
			gbcGroupCombo.gridx = 0;
			gbcGroupCombo.gridy = 0;
			gbcGroupCombo.gridwidth = 3;

			GridBagConstraints gbcPointsEtc = new GridBagConstraints();
			gbcPointsEtc.fill = GridBagConstraints.HORIZONTAL;
			gbcPointsEtc.gridy = 1;
			gbcPointsEtc.gridx = 0;
			gbcPointsEtc.gridwidth = 3;
		
			GridBagConstraints gbcLinksEtc = new GridBagConstraints();
			gbcLinksEtc.fill = GridBagConstraints.HORIZONTAL;
			gbcLinksEtc.gridy = 2;
			gbcLinksEtc.gridx = 0;
			gbcLinksEtc.gridwidth = 3;
			
			GridBagConstraints gbcSecondaries = new GridBagConstraints();
			gbcSecondaries.fill = GridBagConstraints.HORIZONTAL;
			gbcSecondaries.gridy = 3;
			gbcSecondaries.gridx = 0;
			gbcSecondaries.gridwidth = 3;

			jPanel_PlotOptionsGroup = new JPanel();
			jPanel_PlotOptionsGroup.setLayout(new GridBagLayout());
			jPanel_PlotOptionsGroup.add(getJComboBox_Groups(), gbcGroupCombo);
			jPanel_PlotOptionsGroup.add(getJPanel_PointsEtc(), gbcPointsEtc);
			jPanel_PlotOptionsGroup.add(getJPanel_LinksEtc(), gbcLinksEtc);
			jPanel_PlotOptionsGroup.add(getJPanel_Secondaries(), gbcSecondaries);
		}
		return jPanel_PlotOptionsGroup;
	}


  private JPanel getJPanel_PointsEtc() {
		if (jPanel_PointsEtc == null) {
			jPanel_PointsEtc = new JPanel();
			jPanel_PointsEtc.add(getJButton_Points(), null);
			jPanel_PointsEtc.add(getJButton_Curves(), null);
			}
		return jPanel_PointsEtc;
	}
	
  private JPanel getJPanel_Projection() {
		if (jPanel_Projection == null) {
			jPanel_Projection = new JPanel();
			jPanel_Projection.setName("Projection");
			jPanel_Projection.setBorder(BorderFactory.createTitledBorder(null, "Projection", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			jPanel_Projection.add(getJRadioButton_Perspective(), null);
			jPanel_Projection.add(getJRadioButton_Orthogonal(), null);
			// The ButtonGroup makes the two radio buttons mutually exclusive.
			ButtonGroup bg = new ButtonGroup();
			bg.add(jRadioButton_Perspective);
			bg.add(jRadioButton_Orthogonal);
			// The initial selection mirrors the universe's current policy; any other value leaves
			// neither button selected.
			switch (plotter.universe.getProjectionPolicy()) {
			   case View.PARALLEL_PROJECTION:
				  jRadioButton_Orthogonal.setSelected(true);
				  break;
			   case View.PERSPECTIVE_PROJECTION:
				  jRadioButton_Perspective.setSelected(true);
				  break;
			   default:
				  break;
			}
		}
		return jPanel_Projection;
	}
	
   private JPanel getJPanel_Secondaries() {
		if (jPanel_Secondaries == null) {
			jPanel_Secondaries = new JPanel();
			jPanel_Secondaries.add(getJButton_SecPoints(), null);
			jPanel_Secondaries.add(getJButton_SecCurves(), null);
			}
		return jPanel_Secondaries;
	}
	
   private JRadioButton getJRadioButton_Orthogonal() {
		if (jRadioButton_Orthogonal == null) {
			jRadioButton_Orthogonal = new JRadioButton();
			jRadioButton_Orthogonal.setText("Orthogonal");
			jRadioButton_Orthogonal.setMnemonic(KeyEvent.VK_O);
			jRadioButton_Orthogonal.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Acts only when this button becomes selected and sets the policy on the
					// universe at once, without marking a redraw as pending.
					if (jRadioButton_Orthogonal.isSelected()) plotter.universe.setProjectionPolicy(View.PARALLEL_PROJECTION);
				}
			});
		}
		return jRadioButton_Orthogonal;
	}
	
   private JRadioButton getJRadioButton_Perspective() {
		if (jRadioButton_Perspective == null) {
			jRadioButton_Perspective = new JRadioButton();
			jRadioButton_Perspective.setText("Perspective");
			jRadioButton_Perspective.setMnemonic(KeyEvent.VK_P);
			jRadioButton_Perspective.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Mirror of the Orthogonal handler for the perspective policy.
					if (jRadioButton_Perspective.isSelected()) plotter.universe.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
				}
			});
	 	}
		return jRadioButton_Perspective;
	}
	
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab("General", null, getJPanel_PlotOptionsGeneral(), null);
			jTabbedPane.addTab("Groups", null, getJPanel_PlotOptionsGroup(), null);
			// Mnemonics are bound by tab index: 0 is General and 1 is Groups.
			jTabbedPane.setMnemonicAt(0, KeyEvent.VK_G);
			jTabbedPane.setMnemonicAt(1, KeyEvent.VK_R);
		}
		return jTabbedPane;
	}

	/**
	 * Sets up the dialog window and its content pane.
	 */
	private void initialize() {
		// The constructor's later pack replaces this size. Modality is needed so the constructor's
		// setVisible blocks until the dialog closes.
		this.setSize(290, 205);
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Plot Options");
		this.setContentPane(getJContentPane());
	}

	private void loadGroupComboBox() {
		Morpheus_objList ol = plotter.getObjList();
		int nGroups = ol.getNGroups();
		// Adds labels for indexes 0 to nGroups-1 in order, so combo index i matches group i in the
		// symbol set array; with zero groups the combo stays empty.
		for (int i = 0; i < nGroups; i++) jComboBox_Groups.addItem(ol.getGroupILabel(i));
	}

	private void setNeedsRefresh(boolean b) {
		// Keeps Apply enabled exactly while a refresh is pending.
		jButton_APPLY.setEnabled(b);
		needsRefresh = b;
	}
  }
