package morpheus_display;

/**
 * Formats numbers right-aligned in a fixed field width with a fixed number of decimal places.
 */
public class Morpheus_numberFormatter {

	private String pattern;

	public Morpheus_numberFormatter(int fieldWidth, int decimalPlaces) {
		pattern = "%" + fieldWidth + "." + decimalPlaces + "f";
	}

	public String format(double d) {
		return String.format(pattern, d);
	}
}
