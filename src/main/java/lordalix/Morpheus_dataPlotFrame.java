/*
 * Shows one object, or all objects, from an object list as jmathplot scatter and line plots inside
 * an internal frame. Callers pass the lists to init, which refills the object selector and picks a
 * 3D panel for three-dimensional data and a 2D panel otherwise. init then calls reset, which
 * clears the panel and, for the chosen object or every object, draws primary and secondary points,
 * curves and links in blue and green. When a second list is given, the object at the same index in
 * it is drawn on top in red. The selector, the axis boxes and the toggle buttons all call reset
 * again when used, so the plot follows the controls.
 */
package lordalix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyVetoException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_link;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

import org.math.plot.PlotPanel;

public class Morpheus_dataPlotFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	
	private JPanel jContentPane = null;
	private JPanel jPanel_Controls = null;
	private JComboBox<String> jComboBox_Objects = null;
	
	/**
	 * Main list being plotted. Its dimension chooses the panel type and the plotting method, and
	 * its links are drawn over each object.
	 */
	private Morpheus_objList objList;
	/**
	 * Optional second list, indexed like objList. When it is not null, the object at the same
	 * index in it is drawn in red over each object drawn.
	 */
	private Morpheus_objList tempObjList;
	/**
	 * Current plot panel. It is null until init has run, and init replaces it each time because
	 * the dimension may change.
	 */
	private PlotPanel plotPanel = null;
	/**
	 * Set false by init while the combo boxes are refilled, because each change to a combo box
	 * fires its action listener, which would otherwise call reset part-way through.
	 */
	private boolean allowResets = true;
	private JComboBox<String> jComboBox_X = null;
	private JComboBox<String> jComboBox_Y = null;
	private JLabel jLabel_X = null;
	private JLabel jLabel_Y = null;
	private JLabel jLabel_Current = null;
	 /**
	  * Prefix of the axis names in the X and Y boxes, so five dimensions give the names Dim1 to
	  * Dim5.
	  */
	 private String axisString = "Dim";
	 /**
	  * True when the selector is on its first entry, "ALL". reset recomputes it on every call.
	  */
	 private boolean plotAll = false;
	/**
	 * For these buttons, the selected state hides that kind of item. The plotting code draws
	 * points, curves or links only when the matching button is not selected.
	 */
	private JToggleButton jToggleButton_ShowLinks = null;
	private JToggleButton jToggleButton_ShowCurves = null;
	private JToggleButton jToggleButton_ShowPoints = null;
	private JToggleButton jToggleButton_ShowImage = null;
	private JButton jButton_PlotOptions = null;

	/**
	 * Builds the frame with the lists kept as given. The plot itself is only created when init is
	 * called.
	 */
	public Morpheus_dataPlotFrame(Morpheus_objList oList, Morpheus_objList tList) {
		
		super();
		objList = oList;
		tempObjList = tList;
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		
		this.setSize(581,200);
		this.setTitle("Current Data Plot");
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setResizable(true);
		this.setContentPane(getJContentPane());
		this.setVisible(true);
	}
	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		
		if (jContentPane == null) {
			
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setBackground(Color.black);
			// Only the control bar is added here. init later adds the plot panel to the content
			// pane with the layout's default centre position.
			jContentPane.add(getJPanel_Controls(), java.awt.BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	
	/**
	 * This method initializes jPanel_Controls	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Controls() {
		if (jPanel_Controls == null) {
			jPanel_Controls = new JPanel();
			jLabel_Current = new JLabel();
			jPanel_Controls.add(getJToggleButton_ShowPoints(), null);
			jPanel_Controls.add(getJToggleButton_ShowCurves(), null);
			jPanel_Controls.add(getJToggleButton_ShowLinks(), null);
			jPanel_Controls.add(getJToggleButton_ShowImage(), null);
			jPanel_Controls.add(getJButton_PlotOptions(), null);
			jLabel_Current.setText("Current:");
			jPanel_Controls.add(jLabel_Current, null);
			jPanel_Controls.add(getJComboBox_Objects(), null);
			jLabel_X = new JLabel();
			jLabel_X.setText("X:");
			jLabel_X.setVisible(false);
			jPanel_Controls.add(jLabel_X, null);
			jPanel_Controls.add(getJComboBox_X(), null);
			jLabel_Y = new JLabel();
			jLabel_Y.setText("Y:");
			jLabel_Y.setVisible(false);
			jPanel_Controls.add(jLabel_Y, null);
			jPanel_Controls.add(getJComboBox_Y(), null);
			// jComboBox_Objects already exists at this point, because getJComboBox_Objects was
			// called a few lines above.
			jComboBox_Objects.requestFocusInWindow();
		}
		return jPanel_Controls;
	}
	/**
	 * This method initializes jComboBox_Objects	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox<String> getJComboBox_Objects() {
		if (jComboBox_Objects == null) {
			jComboBox_Objects = new JComboBox<String>();			
			jComboBox_Objects.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
				}
			});
			// Fires both on user choice and on programmatic changes. Those changes happen during
			// init, where allowResets keeps them from replotting.
			jComboBox_Objects.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jComboBox_Objects;
	}
	
	/**
	 * Rebinds the frame to new lists and rebuilds the controls and the plot panel. The old panel
	 * is removed first so that only one plot sits in the centre. If the list is null, empty or has
	 * no iterator, the frame returns with empty, hidden selectors, allowResets left false and the
	 * old panel reference still held.
	 */
	public void init(Morpheus_objList oList,Morpheus_objList tList ) {
		
		objList = oList;
		tempObjList = tList;
		allowResets = false;
		if(plotPanel!=null) 
			remove(plotPanel);
		jComboBox_Objects.removeAllItems();
		jComboBox_X.removeAllItems();
		jComboBox_Y.removeAllItems();
		jLabel_X.setVisible(false);
		jComboBox_X.setVisible(false);
		jLabel_Y.setVisible(false);
		jComboBox_Y.setVisible(false);
		if(objList==null) return;
		if(objList.getNObjects()<=0) return;
		ListIterator<Morpheus_obj> objects = objList.getObjects();
		if(objects==null) return;	
		// Entry 0 stands for all objects, so entry k refers to the object at index k-1 in reset.
		jComboBox_Objects.addItem("ALL");
		Morpheus_obj curObject;
		int count = 0;
		while(objects.hasNext()){
			curObject = objects.next();
			count++;
			// Labels count from 1. For example, the third object with label "cell" appears as "Obj
			// 3. cell", and with no label as "Obj 3. ".
			String itemString = "Obj " + count + ". ";
			String lbl = curObject.getLabel();
			if(lbl!=null)
				itemString = itemString.concat(lbl);
			jComboBox_Objects.addItem(itemString);
		}
		jComboBox_Objects.validate();
		// Index 1 selects the first object rather than "ALL", so a single object is shown at
		// first.
		if(jComboBox_Objects.getItemCount() >0) {
			jComboBox_Objects.setSelectedIndex(1);				
		}
		// An iconified frame is restored so the new plot can be seen. A veto of the change is
		// ignored.
		if (isIcon()) {
		    try {
		      setIcon(false);
		    } catch (PropertyVetoException e) {
		    }
		}
		// Three dimensions get a 3D panel. Every other dimension gets a 2D panel, and one
		// dimension is drawn along a flat line by load1DObjPlots.
		int nDim = objList.getDim();
		if(nDim==3) {
			plotPanel = new Morpheus_Plot3DPanel();
		} else {
			plotPanel = new Morpheus_Plot2DPanel();
			// Above three dimensions, only two coordinates are plotted at a time. The user picks
			// them in the X and Y boxes, and their indices are used directly as coordinate
			// indices.
			if(nDim>3) {
				jLabel_X.setVisible(true);
				jComboBox_X.setVisible(true);
				jLabel_Y.setVisible(true);
				jComboBox_Y.setVisible(true);
				for (int i=0;i<nDim;i++) {
					jComboBox_X.addItem(axisString+(i+1));
					jComboBox_Y.addItem(axisString+(i+1));
					 
				}
				// The default view is Dim1 against Dim2, which needs nDim of at least 2; that
				// holds inside this branch.
				jComboBox_X.setSelectedIndex(0);
				jComboBox_Y.setSelectedIndex(1);
				
			}
		}
		add(plotPanel);
		// Resets are re-enabled only once panel and boxes are consistent, and a single reset then
		// draws the initial plot.
		allowResets = true;
		reset();
		return;
	}
	
	/**
	 * Redraws from scratch on every call, so each control change costs a full rebuild of all
	 * plots. It does nothing before init has created a panel, or while init is running.
	 */
	public void reset() {
		
		if(!allowResets) return;
		if(plotPanel==null) return;
		// Old plots are cleared before the empty-list and no-selection checks, so those cases
		// leave a blank panel.
		plotPanel.removeAllPlots();
		int nObj = objList.getNObjects();
		if(nObj<=0) return;
		if(jComboBox_Objects.getSelectedIndex()<0) return;		
		if(jComboBox_Objects.getSelectedIndex()==0) 
			plotAll = true;
		else
			plotAll=false;
		if(plotAll) {
			for(int i = 0;i<nObj;i++) {
				loadObjPlots(i);
			}
		}
		else {
			// The selector index is moved back by one to skip the "ALL" entry. For example, "Obj
			// 2." sits at index 2 and loads object 1.
			loadObjPlots(jComboBox_Objects.getSelectedIndex()-1);				
		}	
		validate();
		plotPanel.repaint();
	}
	
	/**
	 * Sends the object at objIndex to the plotting method for the list's dimension. If tempObjList
	 * is not null, it then draws that list's object at the same index in red. The missing check
	 * covers only the object from objList; the second list's object is plotted whatever its state.
	 */
	private void loadObjPlots(int objIndex) {

		int nDim = objList.getDim();
		Morpheus_obj obj = objList.getObjectI(objIndex);
		if(obj.isMissing()) return;
		if(nDim==1) {
			load1DObjPlots(obj,Color.BLUE, Color.GREEN);
			if(tempObjList != null) {
				obj = tempObjList.getObjectI(objIndex);
				load1DObjPlots(obj,Color.RED, Color.RED);
			}
		} else if(nDim < 4){
			load2D3DObjPlots(obj,Color.BLUE, Color.GREEN);
			if(tempObjList != null) {
				obj = tempObjList.getObjectI(objIndex);
				load2D3DObjPlots(obj,Color.RED, Color.RED);
			}
		} else {
			loadNDObjPlots(obj,Color.BLUE, Color.GREEN);
			if(tempObjList != null) {
				obj = tempObjList.getObjectI(objIndex);
				loadNDObjPlots(obj,Color.RED, Color.RED);
			}
		}
	}
	
	/**
	 * Plots only the primary, non-missing points, each with a y value of 0.0, so one-dimensional
	 * data lies along a horizontal line. secondaryColor, curves and links are not used here.
	 */
	private void load1DObjPlots(Morpheus_obj obj, Color primaryColor ,Color secondaryColor) {

		
		int nDim = 1;
		int nPts =  obj.getNPoints();
		int nPrimaryPts = obj.getNPrimaryPoints(); 
		int nMissingPrimaryPts = obj.getNMissingPrimaryPoints();
		if(nPrimaryPts>0) {
			double[] coords;
			Morpheus_point p;
			int count = 0;
			// The row count assumes the object's primary and missing-primary counts match what the
			// iterator yields. The loop also calls next exactly nPts times without checking
			// hasNext.
			double[][]data = new double[nPrimaryPts-nMissingPrimaryPts][nDim+1];
			ListIterator<Morpheus_point> pts = obj.getPoints();
	    	for ( int i = 0; i < nPts; i++ ) {
	    		 p = pts.next();
	    		 if(p.isPrimary() && !p.isMissing()) {
	    			coords = p.getCoordinates();  
	    			data[count][0] = coords[0];
	    			data[count][1] = 0.0;	    			
	    			count++;
	    		 }
			}
		    plotPanel.addPlot("SCATTER","Primary Points",primaryColor,data);
		    // Fixes axis 1, the y axis, to the range -1 to 1, so the line of points sits in the
		    // middle whatever the point count.
		    plotPanel.setFixedBounds(1, -1, 1);
		}
	}
	
	/**
	 * Projects each primary, non-missing point onto the two coordinates chosen in the X and Y
	 * boxes. Only primary points are drawn here; curves, links and secondary points are left out.
	 */
	private void loadNDObjPlots(Morpheus_obj obj, Color primaryColor, Color secondaryColor ) {

		int nPts =  obj.getNPoints();
		int nPrimaryPts = obj.getNPrimaryPoints(); 
		int nMissingPrimaryPts = obj.getNMissingPrimaryPoints();
		if(nPrimaryPts>0) {
			double[] coords;
			Morpheus_point p;
			int count = 0;
			double[][]data = new double[nPrimaryPts-nMissingPrimaryPts][2];
			ListIterator<Morpheus_point> pts = obj.getPoints();
	    	for ( int i = 0; i < nPts; i++ ) {
	    		 p = pts.next();
	    		 if(p.isPrimary() && !p.isMissing()) {
	    			coords = p.getCoordinates();
	    			// With X on Dim3 and Y on Dim1, each row is (coords[2], coords[0]).
	    			data[count][0] = coords[jComboBox_X.getSelectedIndex()];
	    			data[count][1] = coords[jComboBox_Y.getSelectedIndex()];
	    			count++;
	    		 }
			}
		    plotPanel.addPlot("SCATTER","Primary Points",primaryColor,data);
		}
	}
	
	/**
	 * Draws, in this order, primary points, primary curves, secondary points, secondary curves and
	 * links. Each row holds nDim coordinates, so two-dimensional data gives x,y rows for the 2D
	 * panel and three-dimensional data gives x,y,z rows for the 3D panel.
	 */
	private void load2D3DObjPlots(Morpheus_obj obj, Color primaryColor, Color secondaryColor) {
		
		int nDim = objList.getDim();
		if(!jToggleButton_ShowPoints.isSelected()) {
			int nPts =  obj.getNPoints();
			int nPrimaryPts = obj.getNPrimaryPoints(); 
			int nMissingPrimaryPts = obj.getNMissingPrimaryPoints();
			// The check uses the count of drawable points, so an object whose primary points are
			// all missing adds no empty plot.
			if(nPrimaryPts-nMissingPrimaryPts>0) {
				double[] coords;
				Morpheus_point p;
				int count = 0;
				double[][]data = new double[nPrimaryPts-nMissingPrimaryPts][nDim];
				ListIterator<Morpheus_point> pts = obj.getPoints();
		    	for ( int i = 0; i < nPts; i++ ) {
		    		 p = pts.next();
		    		 if(p.isPrimary() && !p.isMissing()) {
		    			coords = p.getCoordinates();  
		    			for (int j=0;j<nDim;j++) {
		    				data[count][j] = coords[j];
		    			}
		    			count++;
		    		 }
				}
			    plotPanel.addPlot("SCATTER","Primary Points",primaryColor,data);
			}
		}
		if(!jToggleButton_ShowCurves.isSelected()) {
			Morpheus_curve c;
			ListIterator<Morpheus_curve> curves = obj.getCurves();
			// The count goes up for every primary curve, missing ones included, so "Curve n" keeps
			// the curve's place among primary curves even when some are skipped.
			int count = 0;
			while ( curves.hasNext() ) {
				c = curves.next();
				int pcount = 0;
				if(c.isPrimary()) {
					count++;
					if(!c.isMissing()){
						int nCurvePts = c.getPointList().size();
						double[][] data = new double[nCurvePts][nDim];
						ListIterator<double[]> points = c.getPoints();
				    	while ( points.hasNext() ) {
				    		double[] p = points.next();
				    		for (int i=0;i<nDim;i++) {
				    			data[pcount][i] = p[i];
				    		}
				    		pcount++;
				    	}
					    // add a line wth the given name, color and data points.
					    plotPanel.addPlot("LINE","Curve "+count,primaryColor,data);
					    
						
					}
				}
			}
		}
		// Secondary points and curves do not depend on any toggle button, so they are always drawn
		// in secondaryColor.
		int nPts =  obj.getNPoints();
		int nSecondaryPts = obj.getNSecondaryPoints(); 
		int nMissingSecondaryPts = obj.getNMissingSecondaryPoints();
		if(nSecondaryPts-nMissingSecondaryPts>0) {
			double[] coords;
			Morpheus_point p;
			int count = 0;
			double[][]data = new double[nSecondaryPts-nMissingSecondaryPts][nDim];
			ListIterator<Morpheus_point> pts = obj.getPoints();
	    	for ( int i = 0; i < nPts; i++ ) {
	    		 p = pts.next();
	    		 if(!p.isPrimary() && !p.isMissing()) {
	    			coords = p.getCoordinates();  
	    			for (int j=0;j<nDim;j++) {
	    				data[count][j] = coords[j];
	    			}
	    			count++;
	    		 }
			}
		    plotPanel.addPlot("SCATTER","Secondary Points",secondaryColor,data);
		}
		// This pass mirrors the primary curve loop for non-primary curves. Its labels have no
		// space before the number, as in "Secondary Curve2".
		Morpheus_curve c;
		ListIterator<Morpheus_curve> curves = obj.getCurves();
		int count = 0;
		while ( curves.hasNext() ) {
			c = curves.next();
			int pcount = 0;
			if(!c.isPrimary()) {
				count++;
				if(!c.isMissing()){
					int nCurvePts = c.getPointList().size();
					double[][] data = new double[nCurvePts][nDim];
					ListIterator<double[]> points = c.getPoints();
			    	while ( points.hasNext() ) {
			    		double[] p = points.next();
			    		for (int i=0;i<nDim;i++) {
			    			data[pcount][i] = p[i];
			    		}
			    		pcount++;
			    	}
				    // add a line wth the given name, color and data points.
				    plotPanel.addPlot("LINE","Secondary Curve"+count,secondaryColor,data);
				    
					
				}
			}
		}
		Morpheus_link link;
		// Links come from the list, not from the object, so the same links are applied to each
		// object's own points. The count goes up for every link, so "Link k" is the k-th link even
		// when earlier ones are skipped.
		if(!jToggleButton_ShowLinks.isSelected()) {
			ListIterator<Morpheus_link> links = objList.getLinks();
			LinkedList<Morpheus_point> pointList = obj.getPointList();
			count = 0;
			while ( links.hasNext() ) {
				link = links.next();
				count++;
				double[][]data = new double[2][nDim];
				// Link endpoints i and j are 1-based positions in the object's point list; an end
				// beyond that list (as in a temp object of sampled points) is absent.
				Morpheus_point p1 = link.i <= pointList.size() ? pointList.get(link.i-1) : null;
				Morpheus_point p2 = link.j <= pointList.size() ? pointList.get(link.j-1) : null;
				if(p1 != null && p2 != null) {
					if(!p1.isMissing() && !p2.isMissing()) {
			    		double[] p1Coords = p1.getCoordinates();
			    		double[] p2Coords = p2.getCoordinates();
			    		// A link is drawn as a two-point line only when both ends exist, are not
			    		// missing and have coordinates.
			    		if(p1Coords!=null && p2Coords!=null) {
			    			for (int i=0;i<nDim;i++) {
			    				data[0][i] = p1Coords[i];
			    				data[1][i] = p2Coords[i];
			    			}		    		  
						    plotPanel.addPlot("LINE","Link "+count,primaryColor,data);
			    		}				
					}
				}
			}			
		}
	}
	
	/**
	 * This method initializes jComboBox_X	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox<String> getJComboBox_X() {
		// The box stays hidden until init finds more than three dimensions.
		if (jComboBox_X == null) {
			jComboBox_X = new JComboBox<String>();
			jComboBox_X.setVisible(false);
			jComboBox_X.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jComboBox_X;
	}
	/**
	 * This method initializes jComboBox_Y	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox<String> getJComboBox_Y() {
		if (jComboBox_Y == null) {
			jComboBox_Y = new JComboBox<String>();
			jComboBox_Y.setVisible(false);
			jComboBox_Y.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jComboBox_Y;
	}
	/**
	 * This method initializes jToggleButton_ShowLinks	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getJToggleButton_ShowLinks() {
		if (jToggleButton_ShowLinks == null) {
			jToggleButton_ShowLinks = new JToggleButton();
			jToggleButton_ShowLinks.setText("L");
			// Unselected means shown. Pressing the button hides links and calls reset.
			jToggleButton_ShowLinks.setSelected(false);
			jToggleButton_ShowLinks.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jToggleButton_ShowLinks;
	}
	/**
	 * This method initializes jToggleButton_ShowCurves	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getJToggleButton_ShowCurves() {
		if (jToggleButton_ShowCurves == null) {
			jToggleButton_ShowCurves = new JToggleButton();
			jToggleButton_ShowCurves.setText("C");
			jToggleButton_ShowCurves.setSelected(false);
			jToggleButton_ShowCurves.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jToggleButton_ShowCurves;
	}
	/**
	 * This method initializes jToggleButton_ShowPoints	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getJToggleButton_ShowPoints() {
		if (jToggleButton_ShowPoints == null) {
			jToggleButton_ShowPoints = new JToggleButton();
			jToggleButton_ShowPoints.setText("P");
			jToggleButton_ShowPoints.setSelected(false);
			jToggleButton_ShowPoints.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jToggleButton_ShowPoints;
	}
	/**
	 * This method initializes jToggleButton_ShowImage	
	 * 	
	 * @return javax.swing.JToggleButton	
	 */
	private JToggleButton getJToggleButton_ShowImage() {
		if (jToggleButton_ShowImage == null) {
			jToggleButton_ShowImage = new JToggleButton();
			jToggleButton_ShowImage.setText("I");
			// The image toggle is disabled, so its listener cannot fire from the user, and no
			// plotting code reads its state.
			jToggleButton_ShowImage.setEnabled(false);
			jToggleButton_ShowImage.setSelected(false);
			jToggleButton_ShowImage.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					reset();
				}
			});
		}
		return jToggleButton_ShowImage;
	}
	/**
	 * This method initializes jButton_PlotOptions	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton_PlotOptions() {
		if (jButton_PlotOptions == null) {
			jButton_PlotOptions = new JButton();
			// The options button is disabled and has no listener.
			jButton_PlotOptions.setEnabled(false);
			jButton_PlotOptions.setText("Opts...");
		}
		return jButton_PlotOptions;
	}
}
