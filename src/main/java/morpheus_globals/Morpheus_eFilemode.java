package morpheus_globals;

/** ASK: prompt before overwriting a file. OVERWRITE: overwrite without asking. */
public enum Morpheus_eFilemode {
	ASK, OVERWRITE
}
