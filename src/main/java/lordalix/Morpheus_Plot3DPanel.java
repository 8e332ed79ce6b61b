/*
 * Plot panel type for three-dimensional plots of three-dimensional object lists.
 */
package lordalix;

import org.math.plot.Plot3DPanel;

public class Morpheus_Plot3DPanel extends Plot3DPanel {

	private static final long serialVersionUID = 1L;

}
