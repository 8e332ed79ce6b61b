/*
 * Keeps one instance of the program's shared state, which the main frame creates and hands to the
 * analyses and the command processor. The constructor builds the object list and the user
 * definitions on the same display, so all of their output lands in one console. Commands set the
 * plot flags. After each command the main frame reads them, rebuilds or redraws the plot, and
 * clears them. Formatting reads the current width and decimal settings at each call.
 */
package morpheus_globals;

import java.io.File;

import javax.swing.JFrame;

import morpheus_display.Morpheus_display;
import morpheus_display.Morpheus_numberFormatter;

import morpheus_obj.Morpheus_objList;

/** What every part of the program shares: data, settings, display and plot flags. */
public class Morpheus_globals {

	private JFrame mainFrame;
	private String programTitle;
	private String version;
	private Morpheus_display display;
	private Morpheus_objList objList;
	/**
	 * Null means there is no temporary data; checkTempData and the data plot both take the two
	 * lists side by side.
	 */
	private Morpheus_objList tempObjList = null;
	/**
	 * Only used to name the producing command in checkTempData's question.
	 */
	private String tempObjListCommand = "";
	/**
	 * Starts at the JVM working directory; setDefaultMVisDirectory resets it to that same place.
	 */
	private File currentDirectory = new File(System.getProperty("user.dir"));
	private Morpheus_eFilemode filemode = Morpheus_eFilemode.ASK;
	/**
	 * With the defaults 10 and 4, format builds "%10.4f", so 3.14159 prints as "    3.1416".
	 */
	private int fieldWidth = 10;
	private int decimalPlaces = 4;
	/**
	 * The readers copy this into each new list they build, and that list then uses it to spot
	 * missing coordinates.
	 */
	private String missingString = "-999";
	/**
	 * Init asks for the plot to be rebuilt from both lists, reset only asks for a redraw; the main
	 * frame gives init precedence.
	 */
	private boolean plotNeedsInit = false;
	private boolean plotNeedsReset = false;
	private boolean listDirty = false;
	private String cmdSeparator = "--------------------------------------------------------------";
	private Morpheus_defines userDefs;
	private Morpheus_timeKeeper timeKeeper = new Morpheus_timeKeeper();
	private String osType = "";
	private String osName = "";

	public Morpheus_globals(JFrame mainFrame, String title, String version, Morpheus_display display) {
		this.mainFrame = mainFrame;
		this.programTitle = title;
		this.version = version;
		this.display = display;
		this.objList = new Morpheus_objList(display);
		this.userDefs = new Morpheus_defines(display);
	}

	public Morpheus_display getDisplay() { return display; }

	public JFrame getMainFrame() { return mainFrame; }

	public String getProgramTitle() { return programTitle; }

	public String getVersion() { return version; }

	public Morpheus_objList getObjList() { return objList; }

	public void setObjList(Morpheus_objList ol) { objList = ol; }

	public Morpheus_objList getTempObjList() { return tempObjList; }

	public void setTempObjList(Morpheus_objList ol) { tempObjList = ol; }

	public void setTempObjListCommand(String s) { tempObjListCommand = s; }

	/**
	 * When temporary data exists, asks whether to drop it: false when the user says no, otherwise
	 * the temporary data is dropped and true returned.
	 */
	public boolean checkTempData() {
		// With no temporary data there is nothing to lose, so no question is asked.
		if (tempObjList == null) return true;
		if (!display.queryYesNo("Temporary Data", "Temporary data from \"" + tempObjListCommand
				+ "\" will be lost. Continue?")) return false;
		// The plot was built with the temporary list, so it must be rebuilt once that list is
		// gone.
		tempObjList = null;
		setPlotNeedsInit();
		return true;
	}

	public File getCurrentDirectory() { return currentDirectory; }

	public void setCurrentDirectory(File f) { currentDirectory = f; }

	public void setDefaultMVisDirectory() { currentDirectory = new File(System.getProperty("user.dir")); }

	public Morpheus_eFilemode getFilemode() { return filemode; }

	public void setFilemode(Morpheus_eFilemode m) { filemode = m; }

	/**
	 * A new formatter on each call means setFieldWidth and setDecimalPlaces take effect on the
	 * next number.
	 */
	public String format(double d) { return new Morpheus_numberFormatter(fieldWidth, decimalPlaces).format(d); }

	public int getFieldWidth() { return fieldWidth; }

	public void setFieldWidth(int n) { fieldWidth = n; }

	public int getDecimalPlaces() { return decimalPlaces; }

	public void setDecimalPlaces(int n) { decimalPlaces = n; }

	public String getMissingString() { return missingString; }

	public void setMissingString(String s) { missingString = s; }

	public void setPlotNeedsInit() { plotNeedsInit = true; }

	public boolean plotNeedsInit() { return plotNeedsInit; }

	public void clearPlotNeedsInit() { plotNeedsInit = false; }

	public void setPlotNeedsReset() { plotNeedsReset = true; }

	public boolean plotNeedsReset() { return plotNeedsReset; }

	public void clearPlotNeedsReset() { plotNeedsReset = false; }

	public void setListDirty(boolean b) { listDirty = b; }

	public String getCmdSeparator() { return cmdSeparator; }

	public Morpheus_defines getUserDefs() { return userDefs; }

	public Morpheus_timeKeeper getTimeKeeper() { return timeKeeper; }

	public void setOS(String type, String name) {
		osType = type;
		osName = name;
	}

	public String getOSType() { return osType; }

	public String getOSName() { return osName; }
}
