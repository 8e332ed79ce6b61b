/*
 * Parses the text of the DEMOTE, PROMOTE, SWAP, DELETE, MAKEMISSING, APPEND and INSERT commands
 * and applies each one to the object list held by the shared globals. The point and object
 * commands split their parameters on whitespace, check a datatype keyword and read 1-based
 * indices. Point commands also read an optional trailing object selector through getObjIndex,
 * where 0 stands for all objects. Every syntax or index error returns before the object list is
 * modified, so bad input leaves the data unchanged. After most changes the plot is flagged for
 * reinitialisation, and the private syntax helpers only beep and print usage text.
 */
package prirodex;

import java.util.StringTokenizer;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_morpheus;

import morpheus_obj.Morpheus_objList;

/** Process kit data utility commands - e.g. PROMOTE, DEMOTE, SWAP, APPEND, INSERT */

public class Morpheus_dataUtilityProcessor {
    /**
     * Shared state through which every command reaches the object list and flags the plot for
     * reinitialisation.
     */
    Morpheus_globals globals;
    /**
     * Taken from globals once in the constructor; all errors, usage text and beeps in this class
     * go through it.
     */
    Morpheus_display display;

    /** Constructor */
    public Morpheus_dataUtilityProcessor(Morpheus_globals g) {
      globals = g;
      display = globals.getDisplay();
    }

  // Get index for an object to which change applies. First parameter is
  // "O" or "OBJECT", and second is index.  Zero is returned if there are
  // no more parameters, or index is '*'.
  // -1 is returned if something is wrong, and the error message issued.
  
  private int getObjIndex(StringTokenizer  st) {
    int objIndex; String oString, objIndexToken;
    final int badIndex = -1;
    
    if(!st.hasMoreTokens()) {
      return 0;
    }
    oString = st.nextToken().toUpperCase();
    // Any word other than O or OBJECT here returns -1 without printing anything, and the caller
    // then prints its own usage text.
    if( !(oString.equals("O") | oString.equals("OBJECT")) ) {
      return badIndex;      
    }
    
    // An O with no index after it is also -1 with no message.
    if(!st.hasMoreTokens()) {
      return badIndex;
    }
    objIndexToken = st.nextToken();
    if( objIndexToken.equals("*") ) {
      return 0;
    } else {   
      try {
        // Only zero and non-numeric text get a message. A negative number is returned as parsed,
        // and every caller treats any value below zero like -1. Tokens after the index are never
        // read.
        objIndex = Integer.valueOf(objIndexToken).intValue();
        if(objIndex == 0) {
          display.error("Invalid object index");
          return badIndex;
        }
      } catch (NumberFormatException e) {
        display.error("Invalid object index");
        return badIndex;
      }
      return objIndex;
    }
  }

  /**
   * Handles DEMOTE POINT i|* [OBJECT j|*]. Only P or POINT is accepted as the datatype, and any
   * other word gives an error rather than the usage text.
   */
  public void processDemote(String cmdParms) {
    int dataIndex, objIndex, nPoints; String tok, what;
    
    StringTokenizer  st = new StringTokenizer(cmdParms);

    if(!st.hasMoreTokens()) {demoteSyntax(); return;}
    what = st.nextToken().toUpperCase();
    if( !(what.equals("P") | what.equals("POINT")) ) {
      display.error("Unrecognized datatype");
      return;
    }
      
    if(!st.hasMoreTokens()) {demoteSyntax(); return;}
    tok = st.nextToken();

    // With '*', the point count is read from the object returned by getObjectI(0), and
    // demotePoints is called for each 1-based index in turn. With 3 points and OBJECT 2 that is
    // demotePoints(1,2), demotePoints(2,2), then demotePoints(3,2).
    if(tok.equals("*")) {  // ALL points specified
      nPoints = globals.getObjList().getObjectI(0).getNPoints();
      // The selector is parsed before the loop, so a bad selector aborts before any point is
      // moved.
      objIndex = getObjIndex(st); if(objIndex < 0) {demoteSyntax(); return;}
      for(int i=0; i < nPoints; i++) {
        globals.getObjList().demotePoints(i+1, objIndex);
      }
    } else { // Only one point specified
      try {
        dataIndex = Integer.valueOf(tok).intValue();
        // Zero and non-numeric text are rejected, and any other value, negative included, goes to
        // demotePoints as typed.
        if(dataIndex == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point index");
        return;
      }

      objIndex = getObjIndex(st); if(objIndex < 0) {demoteSyntax(); return;}
      globals.getObjList().demotePoints(dataIndex, objIndex);
    }
    // Plot was changed, so mark it
    globals.setPlotNeedsInit();
   }
    
  /**
   * Follows processDemote token for token, but calls promotePoints and shows the PROMOTE usage on
   * syntax errors.
   */
  public void processPromote(String cmdParms) {
    int dataIndex, objIndex, nPoints; String tok, what;
    
    StringTokenizer  st = new StringTokenizer(cmdParms);

    if(!st.hasMoreTokens()) {promoteSyntax(); return;}
    what = st.nextToken().toUpperCase();
    if(!(what.equals("P") | what.equals("POINT")) ) {
      display.error("Unrecognized datatype");
      return;
    }
      
    if(!st.hasMoreTokens()) {promoteSyntax(); return;}
    tok = st.nextToken();

    if(tok.equals("*")) {  // ALL points specified
      nPoints = globals.getObjList().getObjectI(0).getNPoints();
      // Parsing the selector before looping means a bad selector changes nothing.
      objIndex = getObjIndex(st); if(objIndex < 0) {promoteSyntax(); return;}
      for(int i=0; i < nPoints; i++) {
        globals.getObjList().promotePoints(i+1, objIndex);
      }
    } else { // Only one point specified
      try {
        dataIndex = Integer.valueOf(tok).intValue();
        if(dataIndex == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point index");
        return;
      }

      objIndex = getObjIndex(st); if(objIndex < 0) {promoteSyntax(); return;}
      globals.getObjList().promotePoints(dataIndex, objIndex);
    }
    // Plot was changed, so mark it
    globals.setPlotNeedsInit();
  }

  /**
   * Handles SWAP POINT i j [OBJECT k] and SWAP OBJECT i j, accepting the plurals POINTS and
   * OBJECTS as well.
   */
  public void processSwap(String cmdParms) {
    int objIndex, dataIndex1,dataIndex2;
    String what;

    StringTokenizer  st = new StringTokenizer(cmdParms);

    if(!st.hasMoreTokens()) {swapSyntax(); return;}
    what = st.nextToken().toUpperCase();

    if(what.equals("P") | what.equals("POINT") | what.equals("POINTS")) {

      if(!st.hasMoreTokens()) {swapSyntax(); return;}
      try {
        dataIndex1 = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex1 == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point i index");
        return;
      }

      if(!st.hasMoreTokens()) {swapSyntax(); return;}
      try {
        dataIndex2 = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex2 == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point j index");
        return;
      }
      
      // Equal indices print a note and return before the selector is read, so 'SWAP P 2 2 O x'
      // gives no syntax error and changes nothing.
      if(dataIndex1 == dataIndex2) {display.text(" Nothing to do (i=j)"); return;}
      
      objIndex = getObjIndex(st); if(objIndex < 0) {swapSyntax(); return;}
      globals.getObjList().swapPoints(dataIndex1, dataIndex2, objIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else if(what.equals("O") | what.equals("OBJECT") | what.equals("OBJECTS")) {

      if(!st.hasMoreTokens()) {swapSyntax(); return;}
      try {
        dataIndex1 = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex1 == 0) {display.error("Invalid object index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid object i index");
        return;
      }

      if(!st.hasMoreTokens()) {swapSyntax(); return;}
      try {
        dataIndex2 = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex2 == 0) {display.error("Invalid object index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid object j index");
        return;
      }
      
      if(dataIndex1 == dataIndex2) {display.text(" Nothing to do (i=j)"); return;}
      
      // Object swaps take no selector, and tokens after j are never read.
      globals.getObjList().swapObjects(dataIndex1, dataIndex2);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
      
    } else {
      display.error("Unrecognized datatype");
      return;
    }
  }
     
  /**
   * Handles DELETE POINT i [OBJECT j], DELETE USERVAR i [OBJECT j] and DELETE OBJECT i. USERVAR
   * has no short form.
   */
  public void processDelete(String cmdParms) {
    int objIndex, dataIndex;
    String what;

    StringTokenizer  st = new StringTokenizer(cmdParms);

    if(!st.hasMoreTokens()) {deleteSyntax(); return;}
    what = st.nextToken().toUpperCase();

    if(what.equals("P") | what.equals("POINT") ) {

      if(!st.hasMoreTokens()) {deleteSyntax(); return;}
      try {
        dataIndex = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point index");
        return;
      }
            
      objIndex = getObjIndex(st); if(objIndex < 0) {deleteSyntax(); return;}
      globals.getObjList().deletePoints(dataIndex, objIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else if(what.equals("USERVAR") ) {

      if(!st.hasMoreTokens()) {deleteSyntax(); return;}
      try {
        dataIndex = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex == 0) {display.error("Invalid uservar index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid uservar index");
        return;
      }
            
      objIndex = getObjIndex(st); if(objIndex < 0) {deleteSyntax(); return;}
      // Unlike the point and object branches, a uservar deletion does not call setPlotNeedsInit.
      globals.getObjList().deleteUservars(dataIndex, objIndex);
    
    } else if(what.equals("O") | what.equals("OBJECT") ) {

      if(!st.hasMoreTokens()) {deleteSyntax(); return;}
      try {
        dataIndex = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex == 0) {display.error("Invalid object index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid object index");
        return;
      }
            
      // deleteObject receives the index as typed, and no selector is read.
      globals.getObjList().deleteObject(dataIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else {
      display.error("Unrecognized datatype");
      return;
    }
  }
     
  /**
   * Parses exactly like the POINT and OBJECT branches of processDelete, but marks the chosen point
   * or object as missing through makemissingPoint or makemissingObject.
   */
  public void processMakeMissing(String cmdParms) {
    int objIndex, dataIndex;
    String what;

    StringTokenizer  st = new StringTokenizer(cmdParms);

    if(!st.hasMoreTokens()) {makemissingSyntax(); return;}
    what = st.nextToken().toUpperCase();

    if(what.equals("P") | what.equals("POINT") ) {

      if(!st.hasMoreTokens()) {makemissingSyntax(); return;}
      try {
        dataIndex = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point index");
        return;
      }
            
      objIndex = getObjIndex(st); if(objIndex < 0) {makemissingSyntax(); return;}
      globals.getObjList().makemissingPoint(dataIndex, objIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else if(what.equals("O") | what.equals("OBJECT") ) {

      if(!st.hasMoreTokens()) {makemissingSyntax(); return;}
      try {
        dataIndex = Integer.valueOf(st.nextToken()).intValue();
        if(dataIndex == 0) {display.error("Invalid object index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid object index");
        return;
      }
            
      globals.getObjList().makemissingObject(dataIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else {
      display.error("Unrecognized datatype");
      return;
    }
  }
     
  /**
   * Usage text for DEMOTE, shown after a beep when the tokens run out or the object selector is
   * bad.
   */
  private void demoteSyntax() {
    String ss;
    
    ss = " SYNTAX (for now): DEMOTE POINT i [OBJECT j]";
    display.beep(); display.text(ss);
    ss = "  Without the OBJECT argument, applied to all objects.";
    display.text(ss);
    ss = "  Use OBJECT to specify which object, and then";
    display.text(ss);
    ss = "  j may be '*' to still apply to points for all objects";
    display.text(ss);
    display.text("  Shortcut: DEMOTE P i [O j]");
  }

  private void promoteSyntax() {
    String ss;
    
    ss = " SYNTAX (for now): PROMOTE POINT i [OBJECT j]";
    display.beep(); display.text(ss);
    ss = "  Without the OBJECT argument, applied to all objects.";
    display.text(ss);
    ss = "  Use OBJECT to specify which object, and then";
    display.text(ss);
    ss = "  j may be '*' to still apply to points for all objects";
    display.text(ss);
    display.text("  Shortcut: PROMOTE P i [O j]");
  }

  private void swapSyntax() {
    String ss;
    
    ss = " SYNTAX (for now): SWAP what i j [OBJECT k]";
    display.beep(); display.text(ss);
    ss = "  where 'what' can be POINT or OBJECT.  ";
    display.text(ss);
    ss = "  If POINT, OBJECT k may be used to specify which object, ";
    display.text(ss);
    ss = "  and k may be '*' to swap for all objects";
    display.text(ss);
    display.text("  Shortcut: SWAP P (or O) i j [O k]");
  }

  private void deleteSyntax() {
    String ss;
    
    ss = " SYNTAX (for now): DELETE what i [OBJECT j]";
    display.beep(); display.text(ss);
    ss = "  where 'what' can be POINT or OBJECT.  ";
    display.text(ss);
    ss = "  If POINT, OBJECT j may be used to specify which object, ";
    display.text(ss);
    ss = "  and j may be '*' to swap for all objects";
    display.text(ss);
    display.text("  Shortcut: DEL P (or O) i [O j]");
  }

  private void makemissingSyntax() {
    String ss;
    
    ss = " SYNTAX (for now): MAKEMISSING what i [OBJECT j]";
    display.beep(); display.text(ss);
    ss = "  where 'what' can be POINT or OBJECT.  ";
    display.text(ss);
    ss = "  Without the OBJECT argument, applied to all objects.";
    display.text(ss);
    ss = "  If POINT, OBJECT j may be used to specify which object, ";
    display.text(ss);
    ss = "  and j may be '*' to swap for all objects";
    display.text(ss);
    display.text("  Shortcut: MM P (or O) i [O j]");
  }

  /**
   * Usage text for APPEND, printed only when F or FILE is given without a file name; the point
   * branch uses syntaxMessage instead.
   */
  private void appendSyntax() {
    String ss;
    
    ss = " SYNTAX I: APPEND [FILE] fn";
    display.beep(); display.text(ss);
    ss = "  The default append operation is to append a morpheus data";
    display.text(ss);
    ss = "  file, fn, to the current object list. In that case, one need";
    display.text(ss);
    ss = "  only supply the filename. Formally, though, one should specify";
    display.text(ss);
    ss = "  FILE, as there are several versions of the append command.";
    display.text(ss);
    ss = "  Shortcut: APP F fn";
    display.text(ss);
    ss = "";
    display.text(ss);
    ss = " SYNTAX II: APPEND POINT MISSING [OBJECT j]";
    display.text(ss);
    ss = "  Without the OBJECT argument, points are appended to all objects.";
    display.text(ss);
    ss = "  Otherwise, OBJECT j may be used to specify which object, ";
    display.text(ss);
    ss = "  and j may be '*' to append to for all objects";
    display.text(ss);
    display.text("  Shortcut: APP P MISSING [O j]");
  }

  /**
   * Handles APPEND POINT coords|MISSING [OBJECT j]. Every other first word leads to appending a
   * data file.
   */
  public void processAppend(String cmdParms) { 
    String what, whatOrig, coordString;
    int objIndex, nDim;
    
    StringTokenizer st = new StringTokenizer(cmdParms);
    
    if(!st.hasMoreTokens()) {
      syntaxMessage(); return;
    }
    whatOrig = st.nextToken();
    what = whatOrig.toUpperCase();
    if(what.equals("P") | what.equals("POINT")) {

      display.text("");        // Just to get newline
      if(!st.hasMoreTokens()) {syntaxMessage(); return;}
      coordString = st.nextToken(); 
      // MISSING is a single token. Otherwise getDim() coordinate tokens are joined with spaces:
      // with dimension 3, 'APPEND P 1 2 3 O 4' gives coordString '1 2 3' and leaves 'O 4' for
      // getObjIndex, which returns 4.
      if(!coordString.equalsIgnoreCase("missing")) {
        nDim = globals.getObjList().getDim();
        if(nDim > 1) {
          for(int i=0; i < nDim-1; i++) {
            if(!st.hasMoreTokens()) {
              syntaxMessage(); return;
            }
            coordString += " " + st.nextToken();
          }
        }
      }
      objIndex = getObjIndex(st); if(objIndex < 0) {syntaxMessage(); return;}
      // The coordinate text is passed on unparsed, so the numbers are not checked here.
      globals.getObjList().appendPoint(coordString, objIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else {
    
      // The default is to add a morpheus data file
      if(what.equals("F") | what.equals("FILE")) {
        if(!st.hasMoreTokens()) {appendSyntax(); return;}
        // Drops the leading F or FILE word: for 'FILE data.txt' the text after the first space,
        // trimmed, is 'data.txt'. Without F or FILE the whole parameter string is used as the file
        // name, as in 'APPEND data.txt'.
        cmdParms = cmdParms.substring(cmdParms.indexOf(" ")).trim();
      }

      Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
      if(dataLoader != null) {
        Morpheus_objList ol = globals.getObjList();
        // Any grouping type other than 3 makes the list ungroup before the file is read, with a
        // warning printed around it.
        if(ol.getGroupingType() != 3) {
          globals.getDisplay().text("\n WARNING: *** Grouping not allowed during APPEND.***");
          ol.ungroup();
        globals.getDisplay().text("\n ***************************************************");
        }
        // The list is marked as having appends before the load is attempted.
        globals.getObjList().setHasAppends();
        // If the load reports failure, clear() is called on the object list.
        if(!(dataLoader.appendMorpheusDataFile(cmdParms)))
          globals.getObjList().clear();
        // Embedded commands on the list after loading are discarded with a warning. The plot is
        // then flagged whether or not the load succeeded.
        if(ol.hasCommands()) {
          globals.getDisplay().text("\n WARNING: *** Embedded commands not allowed during APPEND.***");
          globals.getDisplay().text("\n Clearing embedded commands...");
          globals.getDisplay().text("\n ************************************************************");
          ol.clearCommands();
        }
        
        // List modified
        globals.setPlotNeedsInit();
      }  
    }
  }  

  /**
   * One-line syntax error used by APPEND and INSERT in place of a full usage text.
   */
  public void syntaxMessage() {
    display.error("See documentation for syntax.");
  }
  
  /**
   * Handles INSERT POINT i coords|MISSING [OBJECT j]. The point index comes first, then the
   * coordinates are gathered as in processAppend. With dimension 2, 'INSERT P 3 1.5 2.5 O *' calls
   * insertPoint(3, "1.5 2.5", 0).
   */
  public void processInsert(String cmdParms) { 
    String what, coordString;
    int dataIndex, objIndex, nDim;
    
    StringTokenizer st = new StringTokenizer(cmdParms);
    
    if(!st.hasMoreTokens()) {syntaxMessage(); return;}
    what = st.nextToken().toUpperCase();
    if(what.equals("P") | what.equals("POINT")) {

      if(!st.hasMoreTokens()) {syntaxMessage(); return;}
      try {
       dataIndex = Integer.valueOf(st.nextToken()).intValue();    
        if(dataIndex == 0) {display.error("Invalid point index"); return;}
      } catch (NumberFormatException e) {
        display.error("Invalid point index");
        return;
      }
      
      if(!st.hasMoreTokens()) {syntaxMessage(); return;}
      coordString = st.nextToken(); 
      if(!coordString.equalsIgnoreCase("missing")) {
        nDim = globals.getObjList().getDim();
        if(nDim > 1) {
          for(int i=0; i < nDim-1; i++) {
            if(!st.hasMoreTokens()) {
              syntaxMessage(); return;
            }
            coordString += " " + st.nextToken();
          }
        }
      }
      objIndex = getObjIndex(st); if(objIndex < 0) {syntaxMessage(); return;}
      globals.getObjList().insertPoint(dataIndex, coordString, objIndex);
      
      // Plot was changed, so mark it
      globals.setPlotNeedsInit();
    
    } else {
      // Only points can be inserted; any other datatype is an error.
      display.error("Unrecognized datatype");
      return;
    }
  }

  }
