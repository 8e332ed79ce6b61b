package quatania;

import morpheus_display.Morpheus_display;

import morpheus_globals.Morpheus_globals;

import morpheus_superimposition.Morpheus_superimposition;

public class Quatania{
    
    private Morpheus_globals globals = null;
    private Morpheus_display display = null;
    private Morpheus_superimposition superimposition = null;
    
    /**
     * Quatania gains a link to the instance variables in the current image
     * 
     * 
     * @param mg
     */
    public Quatania(Morpheus_globals mg){
        globals = mg;   // Must be set first
        display = globals.getDisplay();
    }
    
    public Morpheus_superimposition getSuperimposition(){
    	// Created lazily on first request, without the confirmation prompt that superimposition()
    	// requires.
    	if(superimposition == null)	superimposition = new Morpheus_superimposition(globals, display, 
    												"Object Superimposition", globals.getObjList());
    	return superimposition;
    }

    public boolean superimposition(){
    	// If the user declines the prompt, the existing result is kept and nothing is rebuilt.
    	if(!clearAnalyses())	return false;
    	// Always builds a fresh instance from the current object list.
    	superimposition = new Morpheus_superimposition(globals, display, "Object Superimposition", 
    									globals.getObjList());
        return true;
    }
    
    
    /**
     * clearAnalyses()
     * Clears all the analysis results for the current image 
     * 
     * @return false/true.  True indicates result arrays have been emptied
     */
    private boolean clearAnalyses(){
        String warningString = "";
        if(superimposition != null)	warningString = "superimposition";
        // The prompt is shown only when a superimposition exists, and answering no aborts the
        // clear.
        if(superimposition != null && !display.queryYesNo("Previous Results", "Results for current " + warningString + " will be lost."))
        	return false;
        
        superimposition = null;
        
        return true; 
    }

}
