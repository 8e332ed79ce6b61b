/*
 * Builds small object lists of dimension 2, 3 and 5 and passes them to the data plot frame, then
 * checks which plot panel it puts first in its content pane. init takes a data list and a sampled
 * list, which may be null, and reset rebuilds the plot from what init last stored. Both helpers
 * walk the Swing component tree, so the checks rely on component order.
 */
package lordalix;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import morpheus_display.Morpheus_display;
import morpheus_obj.Morpheus_link;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;
import org.junit.Test;
import org.math.plot.PlotPanel;


/** The data plot frame builds a 2D, 3D or 2D-with-choosers plot for 2, 3 and 5 dimensions. */
public class DataPlotFrameTest {

	/**
	 * Two objects "o0" and "o1" of three points each; coordinate d of point p in object k is k + p
	 * * d, so in 3 dimensions object 1, point 2 is (1, 3, 5).
	 */
	private static Morpheus_objList list(int dim) {
		Morpheus_objList ol = new Morpheus_objList(new Morpheus_display());
		ol.setDim(dim);
		for (int k = 0; k < 2; k++) {
			Morpheus_obj o = new Morpheus_obj("o" + k, dim);
			for (int p = 0; p < 3; p++) {
				double[] c = new double[dim];
				for (int d = 0; d < dim; d++) c[d] = k + p * d;
				o.addPoint(new Morpheus_point(c, p < 2, false, ""));
			}
			ol.addObject(o);
		}
		return ol;
	}

	/**
	 * Depth first, in component order; a matching component that is also a container is added and
	 * then searched as well.
	 */
	private static <T> List<T> all(Container c, Class<T> type, List<T> out) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) out.add(type.cast(k));
			if (k instanceof Container) all((Container) k, type, out);
		}
		return out;
	}

	private static PlotPanel plot(Morpheus_dataPlotFrame f) {
		return all(f.getContentPane(), PlotPanel.class, new ArrayList<PlotPanel>()).get(0);
	}

	@Test
	public void initAndReset() {
		Morpheus_dataPlotFrame f = new Morpheus_dataPlotFrame(list(2), null);
		Morpheus_objList data = list(2), sampled = list(2);
		data.getLinkList().add(new Morpheus_link(2, 3));
		// Each sampled object keeps two of its three points, so end 3 of the link (2, 3) exists in
		// data but not in sampled.
		for (int k = 0; k < 2; k++) sampled.getObjectI(k).getPointList().removeLast();
		f.init(data, sampled); // a link end beyond the sampled points is not drawn
		assertTrue(plot(f) instanceof Morpheus_Plot2DPanel);
		f.init(list(3), list(3));
		f.reset();
		assertTrue(plot(f) instanceof Morpheus_Plot3DPanel);
		f.init(list(5), null);
		// The second combo box in tree order; with 5 dimensions it is expected to be visible and
		// to list one entry per dimension.
		JComboBox<?> x = all(f.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(1);
		assertTrue(x.isVisible());
		assertEquals(5, x.getItemCount());
		// Picks the last dimension, so reset runs with a choice other than the first.
		x.setSelectedIndex(4);
		f.reset();
	}
}
