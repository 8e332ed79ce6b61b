/*
 * Parses LABEL commands and writes new labels for groups, user variables or points into the shared
 * object list. processLabelCommand picks a branch from the first token and converts the 1-based
 * uservar or point index to the 0-based index the object list calls take. On success it marks the
 * list dirty and the plot for reinitialisation, then returns true. Every failure path ends in
 * onFailure, which prints a blank line and the command separator and returns false.
 */
package prirodex;

import java.util.StringTokenizer;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

public class Morpheus_labelCmdProcessor {

  private Morpheus_globals globals = null;
  private Morpheus_display display = null;

  ////////////////////////////////////
  // Constructor
  ////////////////////////////////////
  public Morpheus_labelCmdProcessor(Morpheus_globals g) {
    globals = g;
    display = globals.getDisplay();
  }

  //////////////////////////////////////////////////////
  // Process all Label commands
  //////////////////////////////////////////////////////
  
  public boolean processLabelCommand(String cmdParms) {
    
    String newLabel;
    int index, objIndex=0;

    // Blank input is caught before tokenizing, so the nextToken call below always finds a token.
    if(cmdParms.trim().length() == 0)
      return error("No parameters.");
    StringTokenizer st = new StringTokenizer(cmdParms.trim());
    String what = st.nextToken();
    
    if(what.equalsIgnoreCase("G") | what.equalsIgnoreCase("GROUPS")) {
      // Each remaining token becomes one group label, in order; with no tokens left, an empty
      // array is passed.
      int nLabels = st.countTokens();
      String[] labelArray = new String[nLabels];
      for(int i=0; i < nLabels; i++)
        labelArray[i] = st.nextToken();
      globals.getObjList().labelGroups(labelArray);
      globals.setPlotNeedsInit();
    } else {
      
      if(what.equalsIgnoreCase("U") | what.equalsIgnoreCase("USERVAR")) {
        if(!st.hasMoreTokens()) {
          return error("Uservar index not specified.");
        } else {
          try {
            index = Integer.valueOf(st.nextToken()).intValue(); 
            if(index == 0) {return error("Invalid uservar index");}
          } catch (NumberFormatException e) {
            return error("Invalid uservar index");
          }
        }

        if(!st.hasMoreTokens()) {
          return error("Uservar label not specified.");
        } else {
          // nextToken("") switches to an empty delimiter set, so the rest of the line comes back
          // as one token. 'U 2 body mass' sets label 'body mass' at index 1.
          newLabel = st.nextToken("").trim();
        }
        // A false result from labelUserVar fails with no message of its own.
        if (!globals.getObjList().labelUserVar(index-1, newLabel))
          return onFailure();
        display.newline();
        text(" USERVAR "+index+" label set to '"+newLabel+"' for all objects.");

      } else if(what.equalsIgnoreCase("P") | what.equalsIgnoreCase("POINT")){
        if(!st.hasMoreTokens()) {
          return error("Point index not specified.");
        } else {
          try {
            index = Integer.valueOf(st.nextToken()).intValue(); 
            if(index == 0) {return error("Invalid point index");}
          } catch (NumberFormatException e) {
            return error("Invalid point index");
          }
        }
        if(!st.hasMoreTokens()) {
          return error("Point label not specified.");
        } else {
          // Point labels are a single token, unlike uservar labels, and the next token is read as
          // the object selector.
          newLabel = st.nextToken();
        }

        // obj index
        objIndex = getObjIndex(st); if(objIndex < 0) {syntaxMessage(); return onFailure();}
        
        // The point index is shifted to 0-based, while objIndex passes unchanged with 0 standing
        // for all objects.
        if (!globals.getObjList().labelPoint(index-1, newLabel, objIndex))
          {return onFailure();}
        String s = " Point "+index+" label set to '"+newLabel+"' for ";
        if(objIndex == 0)
          {s += "all objects";}
        else
          {s += "object "+objIndex;}
        display.newline();
        text(" " + s);

      } else {
        return error("Unrecognized label option.");
      }
    }

    // Reached only by the three successful branches.
    globals.setListDirty(true);
    globals.setPlotNeedsInit();
    return true;
  }
  
  
  //////////////////////////////////////////////////
  // Simple helper functions
  //////////////////////////////////////////////////
  
  private void text(String s) {display.text(s);}
  
  /**
   * Adds the syntax hint on an indented second line, then fails like every other path.
   */
  private boolean error(String s) {
    display.error(s + "\n        " + "See documentation for syntax.");  
    return onFailure();
  }

  private boolean onFailure() {
    text("");
    text(globals.getCmdSeparator());
    return false;
  }

  // Get index for an object to which change applies. First parameter is
  // "O" or "OBJECT", and second is index.  Zero is returned if there are
  // no more parameters, or index is '*'.
  // -1 is returned if something is wrong, and the error message issued.
  
  private int getObjIndex(StringTokenizer  st) {
    // Returns 0 for no selector or '*', and the number as typed for any other number except zero.
    // It returns -1 with a message for zero or non-numeric text, and -1 silently for a wrong
    // keyword or a missing index.
    int objIndex; String oString, objIndexToken;
    final int badIndex = -1;
    
    if(!st.hasMoreTokens()) {return 0;}
    oString = st.nextToken().toUpperCase();
    if( !(oString.equals("O") | oString.equals("OBJECT")) ) {return badIndex;}
    
    if(!st.hasMoreTokens()) {return badIndex;}
    objIndexToken = st.nextToken();
    if( objIndexToken.equals("*") ) {
      return 0;
    } else {   
      try {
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
   * Returns false, but processLabelCommand ignores the value and returns onFailure instead.
   */
  public boolean syntaxMessage() {
    display.error("See documentation for syntax.");
    return false;
  }

} // Class
