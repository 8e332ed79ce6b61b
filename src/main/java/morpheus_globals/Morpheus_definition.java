package morpheus_globals;

/** One user definition: a $variable and the text that replaces it. */
public class Morpheus_definition {

	private String var;
	private String def;

	public Morpheus_definition(String var, String def) {
		this.var = var;
		this.def = def;
	}

	public String getVar() { return var; }

	public String getDef() { return def; }

	public void setDef(String s) { def = s; }
}
