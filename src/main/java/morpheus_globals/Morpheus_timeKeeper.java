package morpheus_globals;

/** Holds the start of the timer for the TIME command. */
public class Morpheus_timeKeeper {

	private long start = System.currentTimeMillis();

	public void restart() { start = System.currentTimeMillis(); }

	public long getStart() { return start; }
}
