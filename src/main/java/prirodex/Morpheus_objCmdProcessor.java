package prirodex;

import java.util.StringTokenizer;

import morpheus_display.Morpheus_display;
import morpheus_display.Morpheus_numberFormatter;

import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_morpheus;

import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;

import obdaDex.ObdaDex;

/**
 * <p>Title: morpheus_objCmdProcessor</p>
 */
public class Morpheus_objCmdProcessor {
	Morpheus_globals globals = null;
	Morpheus_display display = null;

	/**
	 * Constructor
	 * @param globals         globals
	 */
	public Morpheus_objCmdProcessor(Morpheus_globals globals) {
		this.globals = globals;
		display      = this.globals.getDisplay();
	}

	// print "no objects" message
	private void noObjectsError() {
		display.error("No objects");
	}

	// print save syntax message
	private void saveSyntax() {
		display.beep();
		display.text("SYNTAX: OBJECT SAVE what[MEANS] type[ALL|GRAND|GROUP] filename");
	}

	// print rename syntax message
	private void renameSyntax() {
		display.beep();
		display.text("SYNTAX: OBJECT RENAME i[i|LAST] new_name");
	}

	/**
	 * Process Object command.
	 * @param cmdParms       command
	 */
	public void cmdProcessor(String cmdParms) {
		StringTokenizer st = new StringTokenizer(cmdParms);
		if (!st.hasMoreTokens()) {
			display.error("(OBJECT) Nothing to do.");
			return;
		}
		String cmd = st.nextToken().toUpperCase();
		// Object Save 'what' means grand 'options' filename
		if (cmd.equalsIgnoreCase("SAVE")) {
			// what
			if (!st.hasMoreTokens()) {
				saveSyntax();
				return;
			}
			cmd = st.nextToken();
			if (cmd.equalsIgnoreCase("MEANS")) {
				// type
				if (!st.hasMoreTokens()) {
					saveSyntax();
					return;
				}
				cmd = st.nextToken();
				if (cmd.equalsIgnoreCase("GRAND")) {
					// filename
					if (!st.hasMoreTokens()) {
						saveSyntax();
						return;
					}
					String oFileName = st.nextToken();
					// end
					if (st.hasMoreTokens()) {
						saveSyntax();
					} else {
						Morpheus_obj grandMean = ObdaDex.computeObjMeanPts(globals, globals.getObjList());
						// When no mean is computed, nothing is written and no message is shown.
						if (grandMean != null) {
							// create temp list to hold mean object for writing
							Morpheus_objList meanList = new Morpheus_objList(globals.getDisplay());
							meanList.setMissing("-999");
							// The temporary list takes the dimension of the current list so the
							// mean object is written with the same dimension.
							meanList.setDim(globals.getObjList().getDim());
							meanList.addObject(grandMean);
							Morpheus_objList holdList = globals.getObjList();
							// The write runs against the global object list, so a one-object list
							// holding only the mean is swapped in here, and the original list goes
							// back right after the file is written.
							globals.setObjList(meanList);
							// write list
							Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
							// get pointer to morpheus object
							if (dataLoader == null) {
								globals.setObjList(holdList);
								display.resetCursor();
								return;
							}
							// save grand mean to file
							dataLoader.writeMorpheusDataFile(oFileName);
							globals.setObjList(holdList);
						}
					}
				} else {
					saveSyntax();
				}
			} else {
				saveSyntax();
			}
			// Object Rename n new_name
		} else if (cmd.equalsIgnoreCase("RENAME")) {
			// make sure we have some objects to work with
			if (globals.getObjList().getNObjects() <= 0) {
				noObjectsError();
				return;
			}
			if (!st.hasMoreTokens()) {
				renameSyntax();
				return;
			}
			// get index number
			cmd = st.nextToken();
			int i = 0;
			// look for last object
			int maxI = globals.getObjList().getNObjects();
			if (cmd.equalsIgnoreCase("LAST")) {
				// Indices are 1-based, so the object count is the index of the last object.
				i = maxI;
			} else {
				try {
					i = Integer.parseInt(cmd);
				} catch (Exception e) {
					renameSyntax();
					return;
				}
			}
			// Valid indices run from 1 to the object count; for example, 0 or 6 with five objects
			// is rejected.
			if (i < 1 | i > maxI) {
				display.error("Index out of range: 1-" + maxI);
			} else {
				// get new label
				if (!st.hasMoreTokens()) {
					renameSyntax();
					return;
				}
				// Tokens split on whitespace, so a label cannot contain spaces, and tokens after
				// it are ignored.
				cmd = st.nextToken();
				// Converts the 1-based index to the list's 0-based position, so "RENAME 3 x"
				// changes element 2.
				Morpheus_obj o = globals.getObjList().getObjectI(i - 1);
				String original_label = o.getLabel();
				o.setLabel(cmd);
				// The plot is flagged for re-initialisation so it shows the new label.
				globals.setPlotNeedsInit();
				display.text("\tLabel of Obj " + i + " changed from " + original_label + " to " + cmd);
			}
			// LIST ops
		} else if (cmd.equalsIgnoreCase("LIST") || cmd.equalsIgnoreCase("L")) {
			if (!st.hasMoreTokens()) {
				// no args-- LIST List all data.
				globals.getObjList().listData();
				return;
			}
			cmd = st.nextToken();
			// MORPHEUS POINTER LIST OPERATIONS
			// process LIST *
			if (cmd.equals("*")) {
				globals.getObjList().listObjects("");
				// OBJECT LIST OPERATIONS
			} else if (cmd.equalsIgnoreCase("GROUPS")) {
				globals.getObjList().listGroups();
			} else {
				// OBJECT LIST INDEX OPERATIONS
				processListObjectI(cmd);
			}
		} else {
			display.newline();
			display.error("(OBJECTS) Command not recognized - " + cmdParms);
		}
	}
	/**
	 * Process List Object I.
	 * @param listParms       list params
	 */
	 private void processListObjectI(String listParms) {
		if (globals.getObjList().getNObjects() < 1) {
			display.error("No objects");
			return;
		}
		String invalidIndexString = "Invalid object index.";
		StringTokenizer st        = new StringTokenizer(listParms);
		if (!st.hasMoreTokens()) {
			display.error(invalidIndexString);
			return;
		}
		int index;
		try {
			// Only the first token is parsed, and the index is passed to listObjectI unchanged.
			index = Integer.valueOf(st.nextToken());
		} catch (NumberFormatException e) {
			display.error(invalidIndexString);
			return;
		}
		// display index object
		globals.getObjList().listObjectI(index, new Morpheus_numberFormatter(globals.getFieldWidth(),globals.getDecimalPlaces()));
	}
}
