/*
 * Scatter and line plot panel type for this package's two-dimensional plots.
 */
package lordalix;

import org.math.plot.Plot2DPanel;

public class Morpheus_Plot2DPanel extends Plot2DPanel {

	private static final long serialVersionUID = 1L;

}
