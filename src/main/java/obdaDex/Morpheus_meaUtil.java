package obdaDex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

import morpheus_obj.Morpheus_curve;
import morpheus_obj.Morpheus_mea;
import morpheus_obj.Morpheus_obj;
import morpheus_obj.Morpheus_objList;
import morpheus_obj.Morpheus_point;

public class Morpheus_meaUtil {

    Morpheus_globals globals = null;
    Morpheus_display display = null;

    public Morpheus_meaUtil(Morpheus_globals g) {
        globals = g;
        display = globals.getDisplay();
    }

    public void listDefs() {
        ListIterator<Morpheus_mea> mli = globals.getObjList().getMeasurements();
        int count = 0;
        while (mli.hasNext()) {
            count++;
            Morpheus_mea m = mli.next();
            String s = count + ". " + m.getTypeString();
            String s2 = m.getLabel();
            if (s2.length() == 0) {
                s2 = m.getTypeString(); // default = mea type
            }
            s += " \t\"" + s2 + "\"";
            int nParms = m.getNParms();
            s2 = "";
            // The cases fall through on purpose. Three parameters print K, then J, then I; two
            // print J, then I; any other count prints only I.
            switch (nParms) {
                case 3:
                    s2 += " " + m.getK();
                case 2:
                    s2 += " " + m.getJ();
                default:
                    break;
            }
            s2 += " " + m.getI();
            s += s2;
            display.text(s);
        }
    }

    public void listAll() {
        listDefs(); // first list defs

        display.text(""); // add a new line

        // list the measurements for each object
        Morpheus_objList ol = globals.getObjList();
        int nObj = ol.getNObjects();
        for (int i = 0; i < nObj; i++) {
            display.text(getObjRow(ol, i));
        }

        display.text("\n\tListAll Under construction.");

    }

    // i is the 1-based object number
    public void listI(int i) {
        listDefs();
        display.text("");
        display.text(getObjRow(globals.getObjList(), i - 1));
    }

    // one object's number, label and tab-separated measurement values; i is 0-based
    private String getObjRow(Morpheus_objList ol, int i) {
        // A fresh iterator is needed for each object because the previous one has been
        // consumed.
        ListIterator<Morpheus_mea> mli = ol.getMeasurements();
        Morpheus_obj o = ol.getObjectI(i);
        String s = (i + 1) + ". \"" + o.getLabel() + "\"";
        while (mli.hasNext()) {
            Morpheus_mea m = mli.next();
            s += "\t" + getMeaValString(o, m);
        }
        return s;
    }

    // save all of the measurements to text file named by fn
    public void saveAll(String fn) {
        // check to see if file exists
        String outFileName = globals.getCurrentDirectory() + File.separator + fn;
        File outFile = new File(outFileName);
        // For an existing file, ASK mode lets the user cancel. Any other file mode overwrites it
        // without asking.
        if (outFile.exists()) {
            if (globals.getFilemode() == Morpheus_eFilemode.ASK) {
                if (!display.queryYesNo("File Exists", outFileName + " exists. Overwrite?")) {
                    display.text("\tSaving to existing file \"" + fn + "\" in \"" + globals.getCurrentDirectory() + "\" cancelled.");
                    return; // ************************************** early return
                }
            }
            display.text("\tOverwriting existing file \"" + fn + "\" in \"" + globals.getCurrentDirectory() + "\".");
            display.newline();
        }
        // file does not exist or is not in filemode ASK and we are OK to save it
        // write the file with the measurements for each object
        // The false argument truncates any existing content instead of appending. The writer is
        // closed even when a write fails.
        try (BufferedWriter outFileWriter = new BufferedWriter(new FileWriter(new File(outFileName), false))) {
            Morpheus_objList ol = globals.getObjList();
            outFileWriter.write("Object ");
            // column headers
            ListIterator<Morpheus_mea> mli = ol.getMeasurements();
            while (mli.hasNext()) {
                Morpheus_mea m = mli.next();
                String mLabel = m.getLabel();
                // Empty labels default to the type string plus the parameters. For example, type 3
                // with parameters 4, 7 and 9 gives "<type>.4.7.9".
                if (mLabel.length() <= 0) {
                    // create default label
                    mLabel = m.getTypeString() + "." + m.getI();
                    switch (m.getType()) {
                        case 1:	// interpoint distance 2d
                            mLabel += "." + m.getJ();
                            break;
                        case 2: // angle 2d
                        case 3: // triangle area
                            mLabel += "." + m.getJ();
                            mLabel += "." + m.getK();
                            break;
                        default:
                            break;
                    }
                }
                outFileWriter.write("\"" + mLabel + "\" ");
            }
            outFileWriter.newLine();
            // individual objects
            int nObj = ol.getNObjects();
            for (int i = 0; i < nObj; i++) {
                mli = ol.getMeasurements();
                Morpheus_obj o = ol.getObjectI(i);
                // Each row holds the 1-based object number, the quoted label, then one value per
                // measurement in the same order as the header.
                String s = (i + 1) + " \"" + o.getLabel() + "\"";
                while (mli.hasNext()) {
                    Morpheus_mea m = mli.next();
                    s += " " + getMeaValString(o, m);
                }
                outFileWriter.write(s);
                outFileWriter.newLine();
            }
            outFileWriter.close();
            display.text("\tMeasurements saved to " + outFile.toString());

        } catch (IOException ex) {
            // An IOException is logged and reported on the display.
            Logger.getLogger(Morpheus_meaUtil.class.getName()).log(Level.SEVERE, null, ex);
            display.error("Problem saving measurements to " + outFile.toString());
        }

    }

    public String getMeaValString(Morpheus_obj o, Morpheus_mea m) {
        String s = "NaN";
        String missingString = "*MISSING*";
        int i = m.getI();	// first parameter

        switch (m.getType()) { // measurement type
            case 1:	// interpoint distance 2d
            {
                int j = m.getJ();
                int n = o.getNPoints();
                // check parms
                if ((i < 1) | (j < 1) | (i > n) | (j > n)) {
                    return (s); // ************************* exits here
                }
                // get ij in order
                if (i > j) {
                    int hold = i;
                    i = j;
                    j = hold;
                }
                // get the requested points
                Morpheus_point p1 = null;
                Morpheus_point p2 = null;
                ListIterator<Morpheus_point> pli = o.getPoints();
                boolean notDone = true;
                int count = 0;
                // Each index is tested separately, so equal indices resolve to the same point.
                while (pli.hasNext() & notDone) {
                    count++;
                    Morpheus_point p = pli.next();
                    if (count == i) {
                        p1 = p;
                    }
                    if (count == j) {
                        p2 = p;
                        notDone = false;
                    }
                }
                if (p1.isMissing() | p2.isMissing()) {
                    return (missingString); // ************************* exits here
                }
                // compute the interpoint distance
                double d = ObdaDex.interPointDistance(o.getNDim(), p1.getCoordinates(), p2.getCoordinates());
                s = globals.format(d);
                break; // case 1
            } // case 1

            case 2: // angle 2d
            case 3: // triangle area
            {
                int j = m.getJ();
                int k = m.getK();
                int n = o.getNPoints();
                // check parms
                if ((i < 1) | (i > n)) {
                    return (s); // ************************* exits here
                }
                if ((j < 1) | (j > n)) {
                    return (s); // ************************* exits here
                }
                if ((k < 1) | (k > n)) {
                    return (s); // ************************* exits here
                }
                // get the requested points
                Morpheus_point p1 = null;
                Morpheus_point p2 = null;
                Morpheus_point p3 = null;
                ListIterator<Morpheus_point> pli = o.getPoints();
                int count = 0;
                boolean notDone = true;
                // Each index is tested separately, so repeated indices resolve to the same point.
                // The loop ends once all three points are found.
                while (pli.hasNext() & notDone) {
                    count++;
                    Morpheus_point p = pli.next();
                    if (count == i) {
                        p1 = p;
                    }
                    if (count == j) {
                        p2 = p;
                    }
                    if (count == k) {
                        p3 = p;
                    }
                    notDone = (p1 == null) | (p2 == null) | (p3 == null);
                }
                if ((p1 == null) | (p2 == null) | (p3 == null)) {
                    break; // should never happen
                }
                if (p1.isMissing() | p2.isMissing() | p3.isMissing()) {
                    return (missingString); // ************************* exits here
                }
                // compute the angle at apex p2
                if (m.getType() == 2) {
                    double theta = ObdaDex.getAngle(o.getNDim(), p1.getCoordinates(), p2.getCoordinates(), p3.getCoordinates());
                    // A negative or NaN angle leaves the result as "NaN".
                    if (!(theta < 0)) { // checks for NaN as well 
                        s = globals.format(theta);
                    }
                }
                else { // triangle area
                    double area = ObdaDex.getTriArea(o.getNDim(), p1.getCoordinates(), p2.getCoordinates(), p3.getCoordinates());
                    // The absolute value is reported, so the triangle area written out is never
                    // negative.
                    s = globals.format(Math.abs(area));
                }
                break; // case 2-3
            } // case 2-3
            case 4: // perimeter 2d
            case 5: // arclength 2d
            { // check parms
                // The curve index is checked against getNCurves and located by 1-based position in
                // the curve list.
                int n = o.getNCurves();
                if ((i < 1) | (i > n)) {
                    return (s); // ************************* exits here
                }
                // get the curve
                Morpheus_curve c = null;
                ListIterator<Morpheus_curve> cli = o.getCurves();
                boolean notDone = true;
                int count = 0;
                while (cli.hasNext() & notDone) {
                    count++;
                    if (count == i) {
                        c = cli.next();
                        notDone = false;
                    } else {
                        cli.next();
                    }
                }
                if (c.isMissing()) {
                    return (missingString); // ************************* exits here
                }
                double l;
                // compute the perimeter or arc length
                if (m.getType() == 5) {
                    l = ObdaDex.getCurveArcLength(c);
                } else {
                    l = ObdaDex.getCurvePerimeter(c);
                }
                s = globals.format(l);
                break; // case 4-5
            } // case 4-5
            case 6: {   // area of curve in object
                int nDim = o.getNDim();
                // Any dimension other than 2 returns "NaN".
                if (nDim != 2) {
                    break; // not yet implemented
                }
                Morpheus_curve c = o.getCurve(i);
                if (c != null && !c.isMissing()) {
                    double area = ObdaDex.getArea(o.getNDim(), c);
                    // A negative or NaN area leaves the result as "NaN".
                    if (!(area < 0)) {
                        s = globals.format(area);
                    }
                }
                break; // case 6
            }

            default:
                s = "ToDo";
        } // switch m.type

        return (s);
    }
}
