/*
 * Runs the MEA command, which lists measurement definitions or values or saves them to a file.
 * Each case is handed to a new Morpheus_meaUtil built on the shared globals. cmdProcessor first
 * requires at least one object and at least one defined measurement, then dispatches on the first
 * token. SAVE takes exactly one file name, and LIST takes nothing, '*' or a 1-based object index
 * checked against the object count.
 */
package prirodex;

import java.util.StringTokenizer;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

import morpheus_obj.Morpheus_objList;

import obdaDex.Morpheus_meaUtil;

public class Morpheus_meaCmdProcessor {
  
  Morpheus_globals  globals = null;
  Morpheus_display  display = null;

  public Morpheus_meaCmdProcessor(Morpheus_globals g) {
    globals = g;
    display = globals.getDisplay();
  }
  
  private void noObjectsError() {
    display.error("No objects.");
  }

  private void noMeaError() {
    display.error("No measurements defined.");
  }

  private void syntax() {
    display.beep();
    display.text("SYNTAX: MEA cmd[LIST|SAVE] [options]");
  }
  
  private void listSyntax() {
    display.beep();
    display.text("SYNTAX: MEA LIST [*|i]");
    display.text("  By itself, MEA LIST will list the current ");
    display.text("  measurement definitions. Adding one of the optional");
    display.text("  parameters will list the computed values for all");
    display.text("  objects (*) or the specified object (i).");
    display.text("  Shortcut: MEA L [*|i]");
  }
  
  private void saveSyntax() {
    display.beep();
    display.text("SYNTAX: MEA SAVE filename");
    display.text("  MEA SAVE will save measurements for all objects");
    display.text("  in RData format to the specified file.");
    display.text("  Shortcut: MEA S filename");
  }
  
  public void cmdProcessor(String cmdParms) {

    if(globals.getObjList().getNObjects() < 1) {
      noObjectsError();
      return;
    }
    // hasNext() on the measurements is how the presence of at least one definition is tested.
    if(!(globals.getObjList().getMeasurements().hasNext())) {
      noMeaError();
      return;
    }
    
    StringTokenizer st = new StringTokenizer(cmdParms);
    
    if(!st.hasMoreTokens()) {
      syntax(); return;
    }  
    
    String cmd = st.nextToken().toUpperCase();
    
    if(cmd.equalsIgnoreCase("S") | cmd.equalsIgnoreCase("SAVE")){
      if(!(globals.getObjList().getMeasurements().hasNext())) {
        display.error("No measurements defined.");
        return;
      }
      if(!st.hasMoreTokens()) {
        saveSyntax();
        return;
      } else {
        String oFileName = st.nextToken();
        // A token after the file name is a syntax error, so the name cannot contain spaces.
        if(st.hasMoreTokens()) {
           saveSyntax();
           return;
        } else {
          Morpheus_meaUtil  meaUtil = new Morpheus_meaUtil(globals);
          meaUtil.saveAll(oFileName);
        }
      }
    
    } else if(cmd.equalsIgnoreCase("L") | cmd.equalsIgnoreCase("LIST")){
      if(!st.hasMoreTokens()) { // List measurements definitions
        Morpheus_meaUtil  meaUtil = new Morpheus_meaUtil(globals);
        meaUtil.listDefs();
      } else { //List measurement values for one or all objects
        Morpheus_objList  ol = globals.getObjList();
        boolean bail;
        // Only this one argument is read, and any tokens after it are ignored.
        cmd = st.nextToken();
        if(cmd.equalsIgnoreCase("*")) {
          Morpheus_meaUtil  meaUtil = new Morpheus_meaUtil(globals);
          meaUtil.listAll();
        } else { // Get and check index for single object
          int oIndex;
          try{
            // bail starts true for 0 or below and is then ORed with the upper-bound check. With 5
            // objects, 'MEA L 6' prints 'Index, 6, out of range: 1-5'.
            oIndex = Integer.parseInt(cmd);
            bail  = (oIndex < 1);
          } catch (Exception e) {
            display.error("Problem parsing index.");
            return;
          }
          bail |= (oIndex > ol.getNObjects());
          if(bail) {
            display.error("Index, " +oIndex+ ", out of range: 1-"+
                           ol.getNObjects());
          } else {
            Morpheus_meaUtil  meaUtil = new Morpheus_meaUtil(globals);
            meaUtil.listI(oIndex);
          }
        }
      }
    } else {
      // The full parameter text is echoed in the message.
      display.error("(MEA) Command not recognized - " + cmdParms);
    }
  }
} // Class
