package morpheus_obj;

/**
 * A link drawn between two points, given by their 1-based numbers.
 */
public class Morpheus_link {

	public int i;
	public int j;

	public Morpheus_link(int i, int j) {
		this.i = i;
		this.j = j;
	}
}
