package morpheus_globals;

/** What the program needs to know of the machine it runs on. */
public class Morpheus_environmentProbe {

	public boolean javaGood;
	public String osType;
	public String osNameString;
	public boolean hasJOGL2 = false;
	public static boolean hasJava3D = false;

	public Morpheus_environmentProbe() {
		// "1.5", "1.8", "17": the part before the first dot, or after "1.", is the major version.
		String v = System.getProperty("java.specification.version", "0");
		String[] parts = v.split("\\.");
		int major = parts[0].equals("1") && parts.length > 1 ? Integer.parseInt(parts[1]) : Integer.parseInt(parts[0]);
		javaGood = major >= 5;
		osNameString = System.getProperty("os.name", "");
		String os = osNameString.toLowerCase();
		osType = os.startsWith("windows") ? "WINDOWS" : os.startsWith("mac") ? "MAC" : "UNIX";
	}

	public void setJOGL2(boolean b) { hasJOGL2 = b; }

	public void setJava3D(boolean b) { hasJava3D = b; }
}
