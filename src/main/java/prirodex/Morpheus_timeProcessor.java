// Morpheus_timeProcessor: the TIME command (date and time, timer start, elapsed time).
package prirodex;

import java.util.Date;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_timeKeeper;

/** TIME prints the date and time, TIME START restarts the timer, TIME ELAPSED prints the time since. */
public class Morpheus_timeProcessor {

	public boolean process(Morpheus_display display, Morpheus_timeKeeper timeKeeper, String parms) {
		String what = parms.trim().toUpperCase();
		if (what.length() == 0) {
			display.text("  " + new Date());
		} else if (what.equals("START")) {
			timeKeeper.restart();
			display.text("  Timer started.");
		} else if (what.equals("ELAPSED")) {
			long ms = System.currentTimeMillis() - timeKeeper.getStart();
			display.text(String.format("  Elapsed time: %d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60,
					ms / 1000 % 60, ms % 1000));
		} else {
			display.error("SYNTAX: TIME [START|ELAPSED]");
			return false;
		}
		return true;
	}
}
