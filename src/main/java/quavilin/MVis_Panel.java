// MVis_Panel: the 3D viewer's panel, a Java3D canvas showing the plotter's scene.
package quavilin;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Raster;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Point3f;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_objList;

/**
 * Holds the canvas of the plotter's scene (mouse: rotate and zoom) and a right-click popup whose
 * "Plot Options..." item opens the plot option dialog.
 */
public class MVis_Panel extends JPanel {

	private static final long serialVersionUID = 1L;
	private MVis_MainFrame mainProgramFrame;
	private Canvas3D canvas;
	private MVis_Plotter plotter;

	/** The plotter reads the data from globals, so objList is not kept. */
	public MVis_Panel(MVis_MainFrame mainProgramFrame, Morpheus_globals globals, Morpheus_objList objList) {
		super(new BorderLayout());
		this.mainProgramFrame = mainProgramFrame;
		canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
		add(canvas, BorderLayout.CENTER);
		plotter = new MVis_Plotter(globals, canvas);
		final JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem("Plot Options...");
		item.addActionListener(e -> new MVis_PlotOptionDialog(this));
		popup.add(item);
		canvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { mouseReleased(e); }
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) popup.show(canvas, e.getX(), e.getY());
			}
		});
	}

	public MVis_MainFrame getMainProgramFrame() { return mainProgramFrame; }

	public MVis_Plotter getPlotter() { return plotter; }

	public void init() { plotter.init(); }

	public void reset() { plotter.reset(); }

	public void redoPlot() { plotter.redoPlot(); }

	/** The canvas as it is drawn now, read back from the frame buffer. */
	public BufferedImage getScreenShot() {
		int w = canvas.getWidth(), h = canvas.getHeight();
		Raster r = new Raster(new Point3f(), Raster.RASTER_COLOR, 0, 0, w, h,
				new ImageComponent2D(ImageComponent.FORMAT_RGB, new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)), null);
		canvas.getGraphicsContext3D().readRaster(r);
		return r.getImage().getImage();
	}
}
