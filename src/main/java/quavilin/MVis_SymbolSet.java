// MVis_SymbolSet: how the 3D viewer draws one group of objects.
package quavilin;

import java.awt.Color;

/**
 * The symbols of one group, each array indexed by part (POINTS ... SURFACES): colour and shown
 * of every part, size of primary and secondary points, transparency of polygons and surfaces.
 */
public class MVis_SymbolSet {

	public static final int POINTS = 0, SEC_POINTS = 1, CURVES = 2, SEC_CURVES = 3, LINKS = 4, POLYGONS = 5, SURFACES = 6;

	public Color[] color;
	public boolean[] shown = {true, true, true, true, true, true, true};
	/** Point size in pixels; used by POINTS and SEC_POINTS. */
	public float[] size = {7, 4, 1, 1, 1, 1, 1};
	/** 0 opaque to 1 clear; used by POLYGONS and SURFACES. */
	public float[] transparency = {0, 0, 0, 0, 0, 0.5f, 0.3f};

	/** The default symbols of group g (0-based): each group has its own hue. */
	public MVis_SymbolSet(int g) {
		Color c = Color.getHSBColor(g * 0.382f % 1f, 0.75f, 1f);
		color = new Color[] {c, c.darker(), c, c.darker(), Color.LIGHT_GRAY, c, c};
	}

	/** A deep copy. */
	public MVis_SymbolSet getCopy() {
		MVis_SymbolSet s = new MVis_SymbolSet(0);
		s.color = color.clone();
		s.shown = shown.clone();
		s.size = size.clone();
		s.transparency = transparency.clone();
		return s;
	}
}
