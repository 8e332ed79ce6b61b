package morpheus_globals;

/** Whether the JOGL and Java3D classes can be loaded. */
public class Morpheus_environmentProbe3D {

	public boolean getJOGL2() { return loads("com.jogamp.opengl.GLProfile"); }

	public boolean getJava3D() { return loads("org.jogamp.java3d.Canvas3D"); }

	private static boolean loads(String className) {
		try {
			Class.forName(className, false, Morpheus_environmentProbe3D.class.getClassLoader());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
