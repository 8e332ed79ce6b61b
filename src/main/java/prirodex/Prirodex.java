/*
 * Interprets one command line at a time, working on the object list held in the shared globals. It
 * expands user definitions, splits off the command word, and hands the work to loaders, writers,
 * editing processors and analysis processors. process() returns true on success; on failure it
 * prints an error and the command separator and returns false. It calls itself again for the
 * commands stored with a loaded file, for each line of a batch file, and for SAMPLE with a
 * trailing MERGE, and the instance fields track that re-entry. Loading, saving, appending,
 * sampling, importing, exporting and exiting first call checkTempData so that pending temporary
 * data is dealt with before the object list changes.
 */
package prirodex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import quatania.Quatania;

import morpheus_display.Morpheus_display;
import morpheus_display.Morpheus_numberFormatter;

import morpheus_globals.Morpheus_defines;
import morpheus_globals.Morpheus_definition;
import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_integrate;
import morpheus_io.Morpheus_io_morpheus;
import morpheus_io.Morpheus_io_morphologika;
import morpheus_io.Morpheus_io_ntsys;
import morpheus_io.Morpheus_io_r;
import morpheus_io.Morpheus_io_tps;
import morpheus_io.Morpheus_io_williams;

import morpheus_list.Morpheus_list;

import obdaDex.Morpheus_curveSampler;
import obdaDex.ObdaDex;

import morpheus_set.Morpheus_set;

public class Prirodex {

    /**
     * Taken from the globals in the constructor and used for all output, cursor changes and
     * scrolling.
     */
    private Morpheus_display display = null;
    private Morpheus_globals globals = null;
    /**
     * Supplies the superimposition processor for SUPER and is passed to the list processor for L
     * and LIST.
     */
    private Quatania analyses = null;

    // Prevents recursive calls when executing the commands stored with the object list
    // (e.g. after an OPEN command).
    private boolean processingObjListCommands = false;
    
    private boolean isNested = false;     // Indicates a call was made as a result of a call to process()
    /**
     * Depth of BATCH commands now running, 0 when none. processBatch uses it to build one dot of
     * indent per level and to clear circularBatchError when an outermost batch starts.
     */
    private int batchLevel = 0;
    /**
     * Full paths of the batch files now open, outermost first. A path already in the list marks a
     * circular reference, and STOP reports the last entry.
     */
    private List<String> batchFileNameList = new LinkedList<>();
    private boolean batchError = false;
    /**
     * When true, processBatch keeps reading after a line fails, because this flag is ORed into the
     * line's result.
     */
    private boolean ignoreBatchError = false;
    /**
     * Set when a batch file names one that is already open. It stays set while the chain unwinds,
     * so every enclosing BATCH command also fails.
     */
    private boolean circularBatchError = false;

    public Prirodex(Morpheus_globals g, Quatania a) {

        this.globals = g;
        this.display = this.globals.getDisplay();
        this.analyses = a;

    }

    /**
     * Returns true when the command succeeded, even when an operation printed a warning such as
     * "No objects". Failure paths print an error or cancellation, then a blank line and the
     * separator, and return false. A caller that reads batch lines or stored commands stops at the
     * first false.
     */
    public boolean process(String cmdString) {

        // The wait cursor is shown while a command runs; most exits put it back with resetCursor.
        this.display.setWaitCursor();
        this.display.forceBottom();

        String cmd,
               cmdParms;
        String cmdLine = cmdString;

        cmdLine = cmdLine.trim();

        // Perform any text substitutions
        // Assume a $ only occurs in a def

        if ((cmdLine.indexOf('$') >= 0)
                && (cmdLine.toUpperCase().indexOf("DEF") != 0)
                && (cmdLine.toUpperCase().indexOf("DEFINE") != 0)) {

            Morpheus_defines defList = this.globals.getUserDefs();
            Morpheus_definition def;
            int nDefs = this.globals.getUserDefs().getNDefs();

            if (nDefs > 0) {

                String uCmdLine = cmdLine.toUpperCase();

                boolean defDone = false;

                // Passes over all definitions repeat until one pass makes no replacement. This
                // expands a definition whose value itself contains another variable. Each hit
                // replaces only the first occurrence, and later occurrences are caught on later
                // passes.
                while (!defDone) {

                    defDone = true;

                    for (int i = 0; i < nDefs; i++) {

                        def = defList.getDefI(i);
                        // Matching uses the upper-cased copy, so variables match regardless of
                        // case. The splice uses the original line, so the rest of the text keeps
                        // its case. With $A defined as x.dat, "open $a" gives defPos 5 and length
                        // 2, preVar "open ", postVar "", and the result "open x.dat".
                        int defPos = uCmdLine.indexOf(def.getVar().toUpperCase());
                        if (defPos >= 0) {

                            defDone = false;

                            int defLength = def.getVar().length();
                            String preVar = "";
                            if (defPos > 0) {
                                preVar = cmdLine.substring(0, defPos);
                            }
                            String postVar = "";
                            if (cmdLine.length() > (defPos + defLength - 1)) {
                                postVar = cmdLine.substring(defPos + defLength);
                            }
                            cmdLine = preVar + def.getDef() + postVar;
                            // The upper-cased copy must be rebuilt after every splice, or later
                            // positions would index the old text.
                            uCmdLine = cmdLine.toUpperCase();

                        }

                    }

                }

            }

        }

        // Splits at the first space. The command word is upper-cased; the parameters keep their
        // case and are trimmed. For example, "open  my.dat" gives OPEN and "my.dat".
        if (cmdLine.indexOf(" ") < 0) {

            cmd = cmdLine.toUpperCase();
            cmdParms = "";

        } else {

            cmd = cmdLine.substring(0, cmdLine.indexOf(" ")).toUpperCase();
            cmdParms = cmdLine.substring(cmdLine.indexOf(" ")).trim();

        }

        this.text("Command: " + cmd + " " + cmdParms);
        
        if (cmd.equals("OPEN")) {

            // Marks the plot for re-initialization before the load is attempted, so it is reset
            // even if the load fails.
            this.globals.setPlotNeedsInit();

            // Stored commands are run while the object list's command iterator is open, and a
            // second load would replace that list mid-run.
            if (this.processingObjListCommands) {
                this.display.resetCursor();
                return this.error("Embedded \"OPEN\" command not permitted.");
            }

            // checkTempData may cancel the command if the temporary data is not resolved; it
            // prints its own message.
            if (!this.checkTempData()) {
                this.display.resetCursor();
                return this.onFailure();
            }

            Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(this.globals);

            if (dataLoader == null) {
                this.display.resetCursor();
                return this.error("Problem loading data.");
            }

            if (!dataLoader.readMorpheusDataFile(cmdParms)) {

                // Leave the object list uninitialized after a failed load.
                this.globals.getObjList().clear();
                this.display.resetCursor();
                return this.onFailure();

            }
            
            // After a successful load, the commands stored with the data are run through process
            // one by one. Any failure clears the object list and aborts with false.
            if (this.globals.getObjList().hasCommands()) {

                if (!this.processingObjListCommands) {

                    this.processingObjListCommands = true;
                    this.text("");
                    // The separator is printed before the stored commands run. The return true
                    // below then skips the usual trailing separator, since each stored command
                    // prints its own.
                    this.text(this.globals.getCmdSeparator());

                    ListIterator<String> cmdIter = this.globals.getObjList().getCommands();
                    
                    while (cmdIter.hasNext()) {

                        if (!this.process( cmdIter.next() )) {

                            this.globals.getObjList().clear();
                            this.processingObjListCommands = false;
                            this.display.resetCursor();
                            
                            return this.onFailure();
                            
                        }

                    }

                    // Clearing afterwards means the stored commands run once per load.
                    this.globals.getObjList().clearCommands();

                    this.processingObjListCommands = false;

                    this.display.resetCursor();

                    return true;

                }

            }

        } else if (cmd.equals("BATCH")) {
        
            // The cursor is reset before the batch runs because each batch line sets and resets it
            // itself.
            this.display.resetCursor();
        
            // The non-short-circuit | reads circularBatchError even when processBatch returned
            // true. That flag fails every BATCH of a circular chain, up to the outermost one; the
            // next outermost batch clears it. No separator is printed here because processBatch
            // has already printed its own.
            if(!this.processBatch( cmdParms )|this.circularBatchError) {
                return false;
            }

        } else if (cmd.equals("STOP")) {
        
            // This only prints a message; the enclosing processBatch sees the STOP line and
            // returns. The name shown is the last entry in batchFileNameList, which is the
            // innermost open batch file; with no batch file open, STOP is an error.
            if (this.batchFileNameList.isEmpty()) {
                this.display.resetCursor();
                return this.error("No batch file running.");
            }
            this.display.text( "\tTerminating batch processing on \"STOP\" command in\n"
                                   + "\t\t" + this.batchFileNameList.get(this.batchFileNameList.size()-1) );

        } else if (cmd.equals("KILL")) {
        
            this.display.text("\tIntentionally crashing the program...");
            
            // The write to index 1 of a one-element array throws ArrayIndexOutOfBoundsException.
            // Nothing here catches it, so it propagates out of process.
            int[] a = new int[1];
            a[1] = 1;

        } else if (cmd.equals("TIME")) {
        
            // The time processor reports its own output through the display and the globals' time
            // keeper.
            Morpheus_timeProcessor tp = new Morpheus_timeProcessor();
           
            if(!tp.process( this.display, this.globals.getTimeKeeper(), cmdParms )) {
                return this.onFailure();
            }

        } else if (cmd.equals("SAVEAS")) {

            this.display.resetCursor();

            if (!this.checkTempData()) {
                return this.onFailure();
            }

            // checkObjList has already printed the error and separator, so the branch returns
            // false directly instead of calling onFailure.
            if (!this.checkObjList(cmd + " " + cmdParms, "No data to save.")) {
                this.display.resetCursor();
                return false;
            }

            Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(this.globals);

            if (dataLoader == null) {
                this.display.resetCursor();
                return this.error("Problem writing data.");
            }

            if (!dataLoader.writeMorpheusDataFile(cmdParms)) {
                this.display.resetCursor();
                return this.onFailure();
            }
            
        } else if (cmd.equals("SAVECENTROIDSIZE")) {

            if (!this.checkTempData()) {
                this.display.resetCursor();
                return this.onFailure();
            }

            if (!this.checkObjList(cmd + " " + cmdParms, "Nothing to save.")) {
                this.display.resetCursor();
                return false;
            }
            
            // Centroid sizes are computed only when the object list does not already hold them. A
            // failed computation ends the command before any file is opened.
            if (!this.globals.getObjList().hasCentroidSizes) {
            
                if( !this.globals.getObjList().computeCentroidSizes() ) {
                    this.display.resetCursor();
                    return this.error("Problem computing centroid sizes.");
                }
                
            }

            Morpheus_io_r dataLoader = new Morpheus_io_r(this.globals);

            if (dataLoader == null) {
                this.display.resetCursor();
                return this.error("Problem writing data.");
            }

            if (!dataLoader.writeRDataCentroidSizeFile(cmdParms)) {
                this.display.resetCursor();
                return this.onFailure();
            }

        } else if (cmd.equals("SET")) {

            this.text("");

            Morpheus_set setProcessor = new Morpheus_set(this.globals);

            setProcessor.process(cmdParms);

        } else if (cmd.equals("LS") | cmd.equals("DIR") | cmd.equals("CD") | cmd.equals("PWD")) {

            this.text("");
            Morpheus_cliProcessor cliProcessor = new Morpheus_cliProcessor(this.globals);
            cliProcessor.process(cmd, cmdParms);

        } else if (cmd.equals("L") | cmd.equals("LS") | cmd.equals("LIST")) {

            this.text("");

            Morpheus_list listProcessor = new Morpheus_list(this.globals, this.analyses);

            listProcessor.process(cmdParms);

        } else if (cmd.equals("LOG")) {

            // The log is given the current directory path with a trailing separator, and a flag
            // that is true when the file mode is ASK.
            this.display.log(cmdParms, this.globals.getCurrentDirectory().getPath() + File.separator, this.globals.getFilemode() == Morpheus_eFilemode.ASK);

        } else if (cmd.equals("DEMOTE")) {

            this.text("");

            // DEMOTE, PROMOTE, SWAP, DEL, APPEND, INS and MM share this pattern: they act only
            // when objects exist and then mark the plot for re-initialization. With no objects,
            // "No objects" goes straight to display.error and process still returns true, so a
            // batch continues.
            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processDemote(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("PROMOTE")) {

            this.text("");

            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processPromote(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("SWAP")) {

            this.text("");

            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processSwap(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("DEL") | cmd.equals("DELETE")) {
        
            this.text("");

            if (this.globals.getObjList().getNObjects() > 0) {
                
                Morpheus_dataUtilityProcessor deleteProcessor = new Morpheus_dataUtilityProcessor(this.globals);

                deleteProcessor.processDelete(cmdParms);
                
                this.globals.setPlotNeedsInit();

            } else {
                
                this.display.error("No objects");
            }

        } else if (cmd.equals("APP") | cmd.equals("APPEND")) {

            this.globals.setPlotNeedsInit();

            // Same rule as OPEN: stored commands may not add data while they are being run.
            if (this.processingObjListCommands) {
                this.display.resetCursor();
                return this.error("Embedded \"APPEND\" command not permitted.");
            }

            if (!this.checkTempData()) {
                this.display.resetCursor();
                return this.onFailure();
            }

            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processAppend(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("INS") | cmd.equals("INSERT")) {

            this.text("");

            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processInsert(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("MM") | cmd.equals("MAKEMISSING")) {

            this.text("");

            if (this.globals.getObjList().getNObjects() > 0) {

                Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(this.globals);
                processor.processMakeMissing(cmdParms);
                this.globals.setPlotNeedsInit();

            } else {
                this.display.error("No objects");
            }

        } else if (cmd.equals("SAMPLE")) {

            // Marks the plot for re-initialization both before and after sampling. A failed SAMPLE
            // still leaves the plot flagged for re-initialization.
            this.globals.setPlotNeedsInit();

            if (!this.sample(cmd, cmdParms)) {
                this.display.resetCursor();
                return false;
            }

            this.globals.setPlotNeedsInit();

        } else if (cmd.equals("IMPORT")) {

            this.globals.setPlotNeedsInit();

            if (!this.checkTempData()) {
                this.display.resetCursor();
                return this.onFailure();
            }

            // The parameters are split again: the first word is the format, and the rest is the
            // file name or names.
            cmdParms = cmdParms.trim();

            String importCmd;

            if (cmdParms.indexOf(" ") < 0) {

                importCmd = cmdParms.toUpperCase();
                cmdParms = "";

            } else {

                importCmd = cmdParms.substring(0, cmdParms.indexOf(" ")).toUpperCase();
                cmdParms = cmdParms.substring(cmdParms.indexOf(" ")).trim();

            }

            // A format with no file name is rejected before any loader is created.
            if (cmdParms.length() == 0) {
                this.display.resetCursor();
                return this.error("SYNTAX - IMPORT format filename");
            }

            if (importCmd.equals("INTEGRATE")) {

                Morpheus_io_integrate dataLoader = new Morpheus_io_integrate(this.globals);

                if (dataLoader == null) {

                    this.display.resetCursor();
                    return this.error("Problem loading data.");

                }

                // For INTEGRATE, a space left in the parameters means a list of files; otherwise a
                // single file is read.
                if (cmdParms.contains(" ")) {

                    if (!dataLoader.readMultipleLndDataFiles(cmdParms)) {

                        // Leave the object list uninitialized after a failed load.
                        this.globals.getObjList().clear();
                        this.display.resetCursor();
                        return this.onFailure();

                    }

                } else {

                    if (!dataLoader.readSingleLndDataFile(cmdParms)) {

                        // Leave the object list uninitialized after a failed load.
                        this.globals.getObjList().clear();
                        this.display.resetCursor();
                        return this.onFailure();

                    }

                }

            } else if (importCmd.equals("WILLIAMS")) {

                Morpheus_io_williams dataLoader = new Morpheus_io_williams(this.globals);

                if (dataLoader == null) {
                    this.display.resetCursor();
                    return this.error("Problem loading data.");
                }

                if (!dataLoader.readWilliamsDataFile(cmdParms)) {

                    // Leave the object list uninitialized after a failed load.
                    this.globals.getObjList().clear();
                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (importCmd.equals("MORPHOLOGIKA")) {

                Morpheus_io_morphologika dataLoader = new Morpheus_io_morphologika(this.globals);

                if (dataLoader == null) {
                    this.display.resetCursor();
                    return this.error("Problem loading data.");
                }

                if (!dataLoader.readMorphologikaDataFile(cmdParms)) {

                    // Leave the object list uninitialized after a failed load.
                    this.globals.getObjList().clear();
                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (importCmd.equals("TPS")) {

                Morpheus_io_tps dataLoader = new Morpheus_io_tps(this.globals);

                if (dataLoader == null) {
                    this.display.resetCursor();
                    return this.error("Problem loading data.");
                }

                if (!dataLoader.readTpsDataFile(cmdParms)) {

                    // Leave the object list uninitialized after a failed load.
                    this.globals.getObjList().clear();
                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (importCmd.equals("NTSYS")) {

                Morpheus_io_ntsys dataLoader = new Morpheus_io_ntsys(this.globals);

                if (dataLoader == null) {
                    this.display.resetCursor();
                    return this.error("Problem loading data.");
                }

                if (!dataLoader.readNTSYSDataFile(cmdParms)) {

                    // Leave the object list uninitialized after a failed load.
                    this.globals.getObjList().clear();
                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else {

                this.display.resetCursor();
                return this.error("Unrecognized format - " + importCmd);

            }

        } else if (cmd.equals("EXPORT")) {

            // EXPORT checks for temporary data and for loaded data before it parses the format, so
            // an empty list fails even when the syntax is wrong.
            if (!this.checkTempData()) {

                this.display.resetCursor();
                return this.onFailure();

            }

            if (!this.checkObjList(cmd + " " + cmdParms, "No data to save.")) {
                this.display.resetCursor();
                return false;
            }

            cmdParms = cmdParms.trim();

            String exportCmd;

            if (cmdParms.indexOf(" ") < 0) {

                exportCmd = cmdParms.toUpperCase();
                cmdParms = "";

            } else {

                exportCmd = cmdParms.substring(0, cmdParms.indexOf(" ")).toUpperCase();
                cmdParms = cmdParms.substring(cmdParms.indexOf(" ")).trim();

            }

            if (cmdParms.length() == 0) {
                this.display.resetCursor();
                return this.error("SYNTAX - EXPORT format filename");
            }

            if (exportCmd.equals("MORPHOLOGIKA")) {

                int nDim = this.globals.getObjList().getDim();
                // Morphologika accepts only 2 or 3 dimensions; TPS below accepts only 2. The
                // dimension is checked before any writer is created.
                if ((nDim < 2) | (nDim > 3)) {

                    this.display.resetCursor();
                    return this.error("Morphologika only supports 2- or 3D data.");

                }

                Morpheus_io_morphologika dataWriter = new Morpheus_io_morphologika(this.globals);

                if (dataWriter == null) {

                    this.display.resetCursor();
                    return this.error("Problem writing data.");

                }

                if (!dataWriter.writeMorphologikaDataFile(cmdParms)) {

                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (exportCmd.equals("TPS")) {

                int nDim = this.globals.getObjList().getDim();
                if (nDim != 2) {

                    this.display.resetCursor();
                    return this.error("TPS only supports 2D data.");

                }

                Morpheus_io_tps dataWriter = new Morpheus_io_tps(this.globals);

                if (dataWriter == null) {

                    this.display.resetCursor();
                    return this.error("Problem writing data.");

                }

                if (!dataWriter.writeTpsDataFile(cmdParms)) {

                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (exportCmd.equals("NTSYS")) {

                Morpheus_io_ntsys dataWriter = new Morpheus_io_ntsys(this.globals);

                if (dataWriter == null) {

                    this.display.resetCursor();
                    return this.error("Problem writing data.");

                }

                if (!dataWriter.writeNTSYSDataFile(cmdParms)) {

                    this.display.resetCursor();
                    return this.onFailure();

                }

            } else if (exportCmd.equals("R") | exportCmd.equals ( "RAW") ) {

                Morpheus_io_r dataWriter = new Morpheus_io_r(this.globals);

                if (dataWriter == null) {

                    this.display.resetCursor();
                    return this.error("Problem writing data.");

                }
                
                // The same writer handles both formats; R passes true and RAW passes false as the
                // second argument.
                if (exportCmd.equals("R")) {
                    
                    if (!dataWriter.writeRDataFile(cmdParms, true)) {

                        this.display.resetCursor();
                        return this.onFailure();

                    }
                    
                } else {
                    
                    if (!dataWriter.writeRDataFile(cmdParms, false)) {

                        this.display.resetCursor();
                        return this.onFailure();

                    }
                    
                }

            } else {

                this.display.resetCursor();
                return this.error("Unrecognized export format: " + exportCmd);

            }

        } else if (cmd.equals("MERGE")) {

            // MERGE needs temporary data, which a SAMPLE without MERGE leaves in the globals.
            if (this.globals.getTempObjList() == null) {

                this.display.resetCursor();
                return this.error("No temporary data to merge.");

            }

            this.globals.setPlotNeedsInit();

            if (ObdaDex.mergeObjLists(this.globals.getObjList(), this.globals.getTempObjList())) {

                this.text("");
                this.text("  Temporary data merged with current object list.");

            } else {

                this.error("Problem merging temporary with current object data.");
                this.display.resetCursor();
                return false;

            }

            // The temporary list is dropped only after a successful merge. After a failed merge
            // the command returns early and the temporary data is kept.
            this.globals.setTempObjList(null);

        } else if (cmd.equals("GROUP")) {
            if (this.globals.getObjList() == null) {
                this.error("No data.");
                this.display.resetCursor();
                return false;
            }
            if (this.globals.getObjList().getNObjects() == 0) {
                this.error("No objects.");
                this.display.resetCursor();
                return false;
            }
            // Parameters are split on single whitespace characters, so two adjacent spaces produce
            // an empty token in the array passed to group.
            if (!ObdaDex.group(this.globals, this.globals.getObjList(), cmdParms.split("\\s"))) {
                this.display.resetCursor();
                return this.onFailure();
            }
            // Grouping and ungrouping mark the list dirty and the plot for re-initialization.
            this.globals.setListDirty(true);
            this.globals.setPlotNeedsInit();
        } else if (cmd.equals("UNGROUP")) {
            if (this.globals.getObjList() == null) {
                this.error("No data.");
                this.display.resetCursor();
                return false;
            }
            // UNGROUP needs an object list but, unlike GROUP, does not require it to hold objects.
            this.globals.getObjList().ungroup();
            this.globals.setListDirty(true);
            this.globals.setPlotNeedsInit();
        } else if (cmd.equals("LABEL")) {
            if (this.globals.getObjList() == null) {
                this.error("No data.");
                this.display.resetCursor();
                return false;
            }
            Morpheus_labelCmdProcessor labelProcessor = new Morpheus_labelCmdProcessor(this.globals);
            // The label processor prints its own separator on failure.
            if (!labelProcessor.processLabelCommand(cmdParms)) {
                this.display.resetCursor();
                return false;
            }

        } else if (cmd.equals("EXIT")) {

            // EXIT can be cancelled by checkTempData; otherwise System.exit ends the program
            // without returning.
            if (!this.checkTempData()) {

                this.display.resetCursor();
                return this.onFailure();

            }

            System.exit(0);
        } else if (cmd.equals("CLS") || cmd.equals("CLEAR")) {

            this.display.clear();

        } else if (cmd.equals("REM")) {

            this.text("\n\t" + cmdParms);

        } else if (cmd.equals("CHARSET") || cmd.equals("CHARMAP")) {

            // Prints character codes 0 to 255, ten per row, each shown with its character in
            // quotes. Newline and tab are written as escapes so they do not break the layout.
            this.display.text("");
            String s = "  ";
            for (int i = 0; i < 256; i++) {

                String s2;
                if ('\n' == i) {

                    s2 = "\\n ";

                } else if ('\t' == i) {

                    s2 = "\\t ";

                } else {

                    s2 = "'" + (char) i + "'";

                }
                s = s + i + " = " + s2 + "   ";
                // Padding keeps the columns aligned. Codes below 100 get one extra space and codes
                // below 10 get two, so 5 and 55 take as much room as 155.
                if (i < 100) {
                    s = s + " ";
                }
                if (i < 10) {
                    s = s + " ";
                }
                // A row is printed after codes 9, 19, 29 and so on. Rows that start below 100 get
                // one leading space to line up with the three-digit rows. The text printed after
                // the loop holds the last row, codes 250 to 255.
                if ((i + 1) % 10 == 0) {
                    this.display.text(s);
                    s = "";
                    if (i < 90) {
                        s = s + " ";
                    }
                }
            }
            this.display.text(s);

        } else if (cmd.equals("SUPER") || cmd.equals("SUPERIMPOSITION")) {
            this.text("");
            // The superimposition processor parses and reports its own parameters; process always
            // goes on to return true.
            this.analyses.getSuperimposition().cmdProcessor(cmdParms);

        } else if (cmd.equals("O") || cmd.equals("OBJ") || cmd.equals("OBJECT") || cmd.equals("OBJECTS")) {
            this.text("");
            new Morpheus_objCmdProcessor(this.globals).cmdProcessor(cmdParms);

        } else if (cmd.equals("M") || cmd.equals("MEA")) {

            this.text("");
            new Morpheus_meaCmdProcessor(this.globals).cmdProcessor(cmdParms);

        } else if (cmd.equals("TEST")) {

            // Writes the object list's Procrustes parameters using the globals' field width and
            // decimal places.
            this.globals.getObjList().writeProcrustesParameters(new Morpheus_numberFormatter(this.globals.getFieldWidth(), this.globals.getDecimalPlaces()));

        } else if (cmd.equals("DEFINE") || cmd.equals("DEF")) {

            this.display.resetCursor();
            // Definitions are stored unexpanded, because substitution above is skipped for DEF and
            // DEFINE lines.
            if (!this.globals.getUserDefs().process(cmdParms)) {
                return this.onFailure();
            }

        } else {

            this.display.resetCursor();
            return this.error("Command not recognized.");

        }

        // isNested is set only while sample re-enters process for SAMPLE MERGE. The caller has
        // already printed the separator, so it is not printed twice.
        if (this.isNested) {

            this.display.resetCursor();

            return true;

        }

        // A normal successful command ends with a blank line, the separator, and the view scrolled
        // to the bottom.
        this.text("");
        this.text(this.globals.getCmdSeparator());
        this.display.resetCursor();
        this.globals.getDisplay().forceBottom();

        return true;

    }

    private void text(String s) {

        this.display.text(s);

    }

    /**
     * Prints the message through the display's error output, then finishes like any failure.
     * Callers can therefore write return this.error(...) as one step.
     */
    private boolean error(String s) {

        this.display.error(s);
        return this.onFailure();

    }

    /**
     * Always returns false. It does not reset the cursor, so callers that need that call
     * resetCursor themselves; processBatch also calls it just to print a separator.
     */
    private boolean onFailure() {

        this.text("");
        this.text(this.globals.getCmdSeparator());
        this.globals.getDisplay().forceBottom();

        return false;

    }

    /**
     * Fails through error() when the current object list has no data, which prints errString and
     * the separator.
     */
    public boolean checkObjList(String cmdString, String errString) {

        if (!this.globals.getObjList().hasData()) {

            return this.error(errString);

        }

        return true;

    }

    /**
     * Accepts "SAMPLE MERGE" or "SAMPLE curve npts [type] [MERGE]", where curve is a number or a
     * label. A successful sample goes into the globals as temporary data, and a trailing MERGE
     * merges it at once.
     */
    private boolean sample(String cmd, String cmdParms) {

        String mergeString = "MERGE";

        int curveID = 0;

        String curveLabel = null;

        boolean intID;

        String curveType = "";

        boolean merge = false;

        // Splitting an empty parameter string still gives one empty token, so parms[0] and the
        // last element always exist here.
        String[] parms = cmdParms.split("\\s");

        // The merge form merges the temporary list into the current one and then drops the
        // temporary list whether or not the merge worked.
        if (parms[0].equalsIgnoreCase(mergeString)) {  // Merge

            boolean result = true;

            if (ObdaDex.mergeObjLists(this.globals.getObjList(), this.globals.getTempObjList())) {

                this.text("");
                this.text("  Temporary data merged with current object list.");

            } else {

                this.error("Problem merging temporary with current object data.");
                result = false;

            }

            this.globals.setTempObjList(null);

            return (result);

        }

        // A trailing MERGE is remembered here, but it is still counted in the token checks below.
        if (parms[parms.length - 1].equalsIgnoreCase(mergeString)) {

            merge = true;

        }

        if (!this.checkObjList("", "No data from which to sample.")) {
            return false;
        }

        if (!this.checkTempData()) {

            return this.onFailure();

        }

        // At least a curve and a point count are needed. For example, "SAMPLE 3" fails here with
        // the syntax message.
        if (parms.length < 2) {

            return this.error("SAMPLE curve npts [\"OPEN\",\"CLOSED\"]");

        }

        // A curve token that parses as an integer selects a curve by number; any other text is
        // used as a label.
        try {

            curveID = Integer.valueOf(parms[0]);
            intID = true;

        } catch (NumberFormatException e) {

            curveLabel = parms[0];
            intID = false;

        }

        int nPts;

        try {

            nPts = Integer.valueOf(parms[1]);

        } catch (NumberFormatException e) {

            return this.error("Invalid number of points.");

        }

        // Fewer than two sample points is rejected, so a count of 0, 1 or a negative number fails.
        if (nPts < 2) {

            return this.error("Minimum number of sample points is 2.");

        }

        // A third token is upper-cased and passed as the curve type; with no third token an empty
        // string is passed.
        if (parms.length > 2) {

            curveType = parms[2].toUpperCase();

        }

        Morpheus_curveSampler sampler = new Morpheus_curveSampler(this.display, this.globals.getObjList());

        if (intID) {

            if (!sampler.sample(curveID, nPts, curveType)) {

                return this.onFailure();

            }

        } else {

            if (!sampler.sample(curveLabel, nPts, curveType)) {

                return this.onFailure();

            }

        }

        // The command text is stored with the temporary list, so that data can be traced back to
        // the SAMPLE that produced it.
        this.globals.setTempObjListCommand(cmd + " " + cmdParms);

        this.globals.setTempObjList(sampler.getTempObjList());

        // For a trailing MERGE, the separator is printed and process is re-entered with "SAMPLE
        // MERGE" while isNested is set. The result of that merge becomes the result of the SAMPLE
        // command.
        if (merge) {

            this.isNested = true;
            this.text("");
            this.text(this.globals.getCmdSeparator());
            boolean merged = this.process("SAMPLE " + mergeString);
            this.isNested = false;
            return merged;

        }

        return true;

    }

    /**
     * The globals decide whether pending temporary data allows the command to go on. On refusal
     * only a cancellation notice is printed, and callers add the separator with onFailure.
     */
    public boolean checkTempData() {

        if (!this.globals.checkTempData()) {

            this.display.text("");
            this.display.text("  Operation cancelled.");
            return false;

        }

        return true;

    }

    /**
     * Runs each non-blank line of a batch file through process and stops at the first line that
     * fails. Batch files may nest, and a file that is already open is rejected as circular.
     * Returns false on a syntax, file, read or line error, or on a circular reference.
     */
    private boolean processBatch( String fn ) {
        
        String syntaxString = "Syntax-> BATCH filename";
        boolean errorState = false;
        String tabString = "";
        String batchCommandString = null;
    	
        if (fn.length() <= 0) {
            
            return( this.error( syntaxString ) );
            
        }

        // The path is the current directory joined with the given name. This built string is also
        // what the circular check compares.
        String filename = this.globals.getCurrentDirectory() + File.separator + fn;
        
        FileReader inFile;
        
        try {
            
            // A missing file fails before batchLevel changes, so the nesting depth stays as it
            // was.
            inFile = new FileReader(new File( filename ) );
            
        } catch (FileNotFoundException e) {

            return ( this.error("File \"" + fn + "\" not found in \"" + this.globals.getCurrentDirectory()+ "\"" ) );
            
        }
    	
        // Only the outermost batch clears the circular flag. A nested batch must not erase a
        // circular error found deeper in the same chain.
        if (this.batchLevel == 0) {
            this.circularBatchError = false; // a new outermost batch starts clear
        }

        // From here on, the outer finally block decrements the level on every exit path, including
        // STOP and errors.
        this.batchLevel++;

        try {
            
            // One dot per nesting level; for example, a batch started from another batch prints
            // "..".
            for( int i = 0; i < this.batchLevel; i++ ) {

                tabString = tabString + ".";

            }
            
            this.text( "\n" + "\t" + tabString + "Processing batch file " + filename );

            // Called only for its output of a blank line and separator; the returned false is
            // ignored.
            this.onFailure();

            // A match means this file is already open further up the chain. The reader is closed,
            // the flag is set, and the error names the innermost open file, which is the one
            // holding the BATCH line.
            for (String name : this.batchFileNameList) {
                
                if (filename.equals(name)) {
                    
                    this.circularBatchError = true;
                    inFile.close();
                    
                    return( this.error(tabString + "Circular batch reference from \"" + this.batchFileNameList.get(this.batchFileNameList.size()-1) + "\"" ) );
                    
                }

            }
            
            this.batchFileNameList.add( filename );

            BufferedReader inFileBuf = new BufferedReader(inFile);

            int lineCount = 0;

            try {
                
                // Reading ends at end of file or after a failed line. Because & does not
                // short-circuit, readLine is still called once after a failure, and that line is
                // discarded.
                while( !(errorState) & ( (batchCommandString = inFileBuf.readLine() ) != null) ) {

                    // Lines are trimmed, and blank lines are skipped but still counted, so
                    // reported line numbers match the file.
                    batchCommandString = batchCommandString.trim();
                    lineCount++;

                    if (batchCommandString.length() > 0) {
                        
                        this.text( tabString + "Batch Line " + lineCount);

                        // process is called for every line. Its failure counts only when
                        // ignoreBatchError is false.
                        if( !(this.process( batchCommandString ) | this.ignoreBatchError) ) {
                            
                            errorState = true;

                        }
                        
                        // Only a line that is exactly STOP, in any case, ends the batch here;
                        // "STOP extra" prints the STOP message but reading goes on. The finally
                        // block below still closes the file and removes it from the list.
                        if (batchCommandString.toUpperCase().equals("STOP")) {
                            return true;
                        }
                        
                    }

                }
                
            } finally {
                
                // Closing, removing the name and printing the completion line happen on every exit
                // from the read loop, including STOP and read errors.
                inFileBuf.close();
                
                // The circular check keeps each path in the list at most once, so removing by
                // value pops this file's entry.
                this.batchFileNameList.remove(filename);

                this.text("\n" + "\t" + tabString + "Processing complete of batch file " + filename);
                
            }
            
        } catch (IOException e) {
            
            // Covers failures in reading and closing the file; the name list has already been
            // restored by the inner finally block.
            return this.error(tabString + "Problem processing batch file.");
            
        } finally {

            this.batchLevel--;

        }

        // False when a batch line failed and errors were not being ignored.
        return( !errorState );
        
    }

}
