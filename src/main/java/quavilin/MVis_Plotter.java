// MVis_Plotter: the Java3D scene of the 3D viewer.
package quavilin;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.java3d.utils.behaviors.vp.OrbitBehavior;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

import morpheus_globals.Morpheus_globals;
import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_link;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

/**
 * Draws the objects of globals' current list (OPEN replaces the list, so it is always read from
 * globals): per group its primary and secondary points and curves, links, polygons and surface
 * triangles, with that group's symbol set. Missing points are left out, 2D data lies at z = 0,
 * and the data is centred and scaled to fit the view. The mouse rotates and zooms the view.
 */
public class MVis_Plotter {

	/** A SimpleUniverse whose projection policy (0 parallel, 1 perspective) is that of its view. */
	public static class Universe extends SimpleUniverse {
		public Universe(Canvas3D c) { super(c); }
		public int getProjectionPolicy() { return getViewer().getView().getProjectionPolicy(); }
		public void setProjectionPolicy(int p) { getViewer().getView().setProjectionPolicy(p); }
	}

	public Universe universe;
	private Morpheus_globals globals;
	private MVis_SymbolSet[] groupSymbolSet;
	private Color backgroundColor = Color.BLACK;
	private Background background = new Background();
	private BranchGroup root = new BranchGroup();
	private BranchGroup scene = null;
	private OrbitBehavior orbit;
	private double[] center = new double[3];
	private double scale = 1;

	public MVis_Plotter(Morpheus_globals globals, Canvas3D canvas) {
		this.globals = globals;
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000);
		universe = new Universe(canvas);
		universe.getViewer().getView().setBackClipDistance(100);
		universe.getViewingPlatform().setNominalViewingTransform();
		orbit = new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ROTATE);
		orbit.setSchedulingBounds(bounds);
		universe.getViewingPlatform().setViewPlatformBehavior(orbit);
		Transform3D home = new Transform3D();
		universe.getViewingPlatform().getViewPlatformTransform().getTransform(home);
		orbit.setHomeTransform(home);
		background.setCapability(Background.ALLOW_COLOR_WRITE);
		background.setApplicationBounds(bounds);
		setBackgroundColor(backgroundColor);
		root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		root.setCapability(Group.ALLOW_CHILDREN_WRITE);
		root.addChild(background);
		universe.addBranchGraph(root);
		init();
	}

	public Morpheus_objList getObjList() { return globals.getObjList(); }

	public MVis_SymbolSet[] getGroupSymbolSet() { return groupSymbolSet; }

	public Color getBackgroundColor() { return backgroundColor; }

	public void setBackgroundColor(Color c) {
		backgroundColor = c;
		background.setColor(new Color3f(c.getRGBColorComponents(null)));
	}

	/** New data: default symbol sets, one per group, the view back home and the scene fitted. */
	public void init() {
		groupSymbolSet = new MVis_SymbolSet[getObjList().getNGroups()];
		for (int g = 0; g < groupSymbolSet.length; g++) groupSymbolSet[g] = new MVis_SymbolSet(g);
		orbit.goHome();
		reset();
	}

	/** New coordinates: the data fitted to the view again and redrawn. */
	public void reset() {
		double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE}, max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (ListIterator<Morpheus_obj> it = getObjList().getObjects(); it.hasNext();) {
			Morpheus_obj o = it.next();
			List<double[]> all = new ArrayList<double[]>();
			for (Morpheus_point p : o.getPointList()) if (!p.isMissing()) all.add(p.getCoordinates());
			for (ListIterator<Morpheus_curve> ci = o.getCurves(); ci.hasNext();) {
				Morpheus_curve c = ci.next();
				if (!c.isMissing()) all.addAll(c.getPointList());
			}
			for (double[] c : all) {
				for (int k = 0; k < Math.min(3, c.length); k++) {
					min[k] = Math.min(min[k], c[k]);
					max[k] = Math.max(max[k], c[k]);
				}
			}
		}
		double r2 = 0;
		for (int k = 0; k < 3; k++) {
			// No data, or no z in 2D data: that axis stays at 0.
			if (min[k] > max[k]) min[k] = max[k] = 0;
			center[k] = (min[k] + max[k]) / 2;
			r2 += (max[k] - min[k]) * (max[k] - min[k]) / 4;
		}
		// The sphere around the data fits the nominal view (45 degrees, eye at 2.41) with a margin.
		scale = r2 > 0 ? 0.65 / Math.sqrt(r2) : 1;
		redoPlot();
	}

	/** Redraws the scene with the current symbol sets. */
	public void redoPlot() {
		BranchGroup bg = new BranchGroup();
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		Morpheus_objList ol = getObjList();
		for (int g = 0; g < groupSymbolSet.length; g++) {
			List<List<double[]>> parts = new ArrayList<List<double[]>>();
			for (int part = 0; part <= MVis_SymbolSet.SURFACES; part++) parts.add(new ArrayList<double[]>());
			for (ListIterator<Morpheus_obj> it = ol.getObjects(); it.hasNext();) {
				Morpheus_obj o = it.next();
				if (o.getGroup() != g) continue;
				List<Morpheus_point> pl = o.getPointList();
				for (Morpheus_point p : pl) {
					if (!p.isMissing()) parts.get(p.isPrimary() ? MVis_SymbolSet.POINTS : MVis_SymbolSet.SEC_POINTS).add(p.getCoordinates());
				}
				for (ListIterator<Morpheus_curve> ci = o.getCurves(); ci.hasNext();) {
					Morpheus_curve c = ci.next();
					if (c.isMissing()) continue;
					List<double[]> cp = c.getPointList(), lines = parts.get(c.isPrimary() ? MVis_SymbolSet.CURVES : MVis_SymbolSet.SEC_CURVES);
					for (int k = 1; k < cp.size(); k++) {
						lines.add(cp.get(k - 1));
						lines.add(cp.get(k));
					}
					if (c.isClosed() && cp.size() > 2) {
						lines.add(cp.get(cp.size() - 1));
						lines.add(cp.get(0));
					}
				}
				for (ListIterator<Morpheus_link> li = ol.getLinks(); li.hasNext();) {
					Morpheus_link l = li.next();
					addPoints(parts.get(MVis_SymbolSet.LINKS), pl, l.i, l.j);
				}
				for (int[] poly : ol.getPolygons()) {
					for (int k = 1; k < poly.length - 1; k++) addPoints(parts.get(MVis_SymbolSet.POLYGONS), pl, poly[0], poly[k], poly[k + 1]);
				}
				for (int[] tri : ol.getSurfaces()) addPoints(parts.get(MVis_SymbolSet.SURFACES), pl, tri);
			}
			for (int part = 0; part <= MVis_SymbolSet.SURFACES; part++) {
				if (groupSymbolSet[g].shown[part] && !parts.get(part).isEmpty()) bg.addChild(shape(parts.get(part), part, groupSymbolSet[g]));
			}
		}
		if (scene != null) scene.detach();
		root.addChild(bg);
		scene = bg;
	}

	/** Adds the coordinates of the given 1-based points, unless one of them is missing. */
	private void addPoints(List<double[]> out, List<Morpheus_point> pl, int... ids) {
		for (int i : ids) {
			if (i < 1 || i > pl.size() || pl.get(i - 1).isMissing()) return;
		}
		for (int i : ids) out.add(pl.get(i - 1).getCoordinates());
	}

	/** One shape of the part's kind (points, line segments or triangles) in the set's symbols. */
	private Shape3D shape(List<double[]> pts, int part, MVis_SymbolSet s) {
		int n = pts.size();
		GeometryArray ga = part <= MVis_SymbolSet.SEC_POINTS ? new PointArray(n, GeometryArray.COORDINATES)
				: part <= MVis_SymbolSet.LINKS ? new LineArray(n, GeometryArray.COORDINATES)
				: new TriangleArray(n, GeometryArray.COORDINATES);
		for (int k = 0; k < n; k++) {
			double[] c = pts.get(k);
			ga.setCoordinate(k, new Point3d((c[0] - center[0]) * scale, (c[1] - center[1]) * scale,
					c.length > 2 ? (c[2] - center[2]) * scale : 0));
		}
		Appearance a = new Appearance();
		a.setColoringAttributes(new ColoringAttributes(new Color3f(s.color[part].getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		a.setPointAttributes(new PointAttributes(s.size[part], true));
		a.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		if (s.transparency[part] > 0) a.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, s.transparency[part]));
		return new Shape3D(ga, a);
	}
}
