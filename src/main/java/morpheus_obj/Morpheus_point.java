package morpheus_obj;

/**
 * One landmark: its coordinates, whether it is primary (used in analyses) or secondary, whether
 * it is missing, and an optional label.
 */
public class Morpheus_point {

	private double[] coordinates;
	private boolean primary;
	private boolean missing;
	private String label = "";

	public Morpheus_point(double[] coords, boolean isPrimary, boolean isMissing, String lbl) {
		coordinates = coords;
		primary = isPrimary;
		missing = isMissing;
		if (lbl != null) label = lbl;
	}

	public boolean isPrimary() { return primary; }

	public void setPrimary(boolean b) { primary = b; }

	public boolean isMissing() { return missing; }

	public void setMissing(boolean b) { missing = b; }

	public double[] getCoordinates() { return coordinates; }

	public void setCoordinates(double[] coords) { coordinates = coords; }

	public String getLabel() { return label; }

	public void setLabel(String s) { label = s; }

	public Morpheus_point getCopy() {
		return new Morpheus_point(coordinates.clone(), primary, missing, label);
	}
}
