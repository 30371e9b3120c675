package com.melvanix.mobilepoker;

/**
 * @private
 */
public final class TextHandler {
	
	/**
	 * The instance holds no state. The text arrays are static fields, so every caller sees the
	 * same arrays whichever instance it uses.
	 */
	private static TextHandler instance;
	
	public static TextHandler getInstance() {
		if(instance == null) {
			instance  = new TextHandler();
		}
		return instance;
	}
	private static final String SHARED_FILENAME		= "SharedTexts.dat";
	private static final String AGGREGATE_FILENAME		= "AggregateTexts.dat";
	private static final String TABLE_FILENAME			= "TableTexts.dat";	
	private static final String OFFLINE_TABLE_FILENAME	= "OfflineTableTexts.dat";
	
	/** The shared instance containing the strings 
	 *  loaded from the SHARED_FILENAME. */
	public static StringBuffer[] SHARED_TEXTS;
	/** The shared instance containing the strings 
	 *  loaded from the AGGREGATE_FILENAME. */
	public static StringBuffer[] AGGREGATE_TEXTS;
	/** The shared instance containing the strings 
	 *  loaded from the TABLE_FILENAME. */
	public static StringBuffer[] TABLE_TEXTS;
	/** The shared instance containing the strings 
	 *  loaded from the OFFLINE_TABLE_FILENAME. */
	public static StringBuffer[] OFFLINE_TABLE_TEXTS;
	
	/** @private Constructor. */
	private TextHandler() {

	}
	
	/**
	 * @private
	 */
	public void loadAggregateTexts() {
		// Loading replaces any previously loaded array outright.
		AGGREGATE_TEXTS = ApplicationManager.loadLocales(AGGREGATE_FILENAME);
	}
	
	/**
	 * @private
	 */
	public void loadOfflineTableTexts() {
		OFFLINE_TABLE_TEXTS = ApplicationManager.loadLocales(OFFLINE_TABLE_FILENAME);
	}
	
	/**
	 * @private
	 */
	public void loadSharedTexts() {
		SHARED_TEXTS = ApplicationManager.loadLocales(SHARED_FILENAME);
	}
	
	/**
	 * @private
	 */
	public void loadTableTexts() {
		TABLE_TEXTS = ApplicationManager.loadLocales(TABLE_FILENAME);	
	}

	/**
	 * @private
	 */
	public void unloadAggregateTexts() {
		// The reference is cleared before collecting so the array can be reclaimed. Until the
		// texts are reloaded, indexing this field throws NullPointerException.
		AGGREGATE_TEXTS = null;
		ApplicationManager.garbageCollect();
	}
	
	/**
	 * @private
	 */
	public void unloadOfflineTableTexts() {
		OFFLINE_TABLE_TEXTS = null;
		ApplicationManager.garbageCollect();
	}
	
	/**
	 * @private
	 */
	public void unloadSharedTexts() {
		SHARED_TEXTS = null;
		ApplicationManager.garbageCollect();
	}
	
	/**
	 * @private
	 */
	public void unloadTableTexts() {
		TABLE_TEXTS = null;
		ApplicationManager.garbageCollect();
	}

} //end TextHandler
