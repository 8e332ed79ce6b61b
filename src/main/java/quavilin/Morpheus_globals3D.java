// Morpheus_globals3D: what the 3D viewer's Help>About shows of Java3D.
package quavilin;

import java.util.Map;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

/** The Java3D version and the renderer it draws with, queried once at start. */
public class Morpheus_globals3D {

	private String version;
	private String renderer;

	public Morpheus_globals3D() {
		Map<?, ?> j3d = VirtualUniverse.getProperties();
		Map<?, ?> gl = new Canvas3D(SimpleUniverse.getPreferredConfiguration()).queryProperties();
		version = j3d.get("j3d.version") + " (" + j3d.get("j3d.pipeline") + ")";
		renderer = j3d.get("j3d.renderer") + " " + gl.get("native.version") + ", " + gl.get("native.renderer");
	}

	public String getVersion() { return version; }

	public String getRenderer() { return renderer; }
}
