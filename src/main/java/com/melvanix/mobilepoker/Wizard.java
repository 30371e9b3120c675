package com.melvanix.mobilepoker;

public class Wizard {

	private StringBuffer[]   m_headlines;
	private StringBuffer[]   m_shortNames;
	
	/**
	 * The label values start at 1, so the 0 that fills a fresh m_levelLabels matches no label.
	 */
	public static final int LABEL_MONEY_TYPE  = 1;
	public static final int LABEL_GAME_TYPE   = 2;
	public static final int LABEL_LIMIT_RANGE = 3;
	public static final int LABEL_PLAYERS     = 4;
	public static final int LABEL_LIMITS      = 5;
	public static final int LABEL_SKILL_LEVELS= 6;
	
	private StringBuffer[][] m_levelButtonTexts;
	private StringBuffer[][] m_levelShortTexts;
	private StringBuffer[][] m_levelHelpTexts;
	private int              m_level;
	private int[]            m_finalSelections;
	private int              m_numLevels;
	private int[]            m_levelLabels;
	private int[][]          m_buttonValues;

	/**
	 *	@param headlines Name of each level, used as headlines in Navigator.
	 */
	public Wizard(StringBuffer[] headlines) {
		this(headlines, headlines);
	}

	/**
	 *	@param headlines Name of each level, used as headlines in Navigator.
	 *  @param shortNames      Short names of levels, used in step description in Navigator.
	 */
	public Wizard(StringBuffer[] headlines, StringBuffer[] shortNames) {
		m_headlines = headlines;		
		m_shortNames = shortNames;
		
		m_numLevels = m_headlines.length;
		m_finalSelections = new int[m_numLevels];
		m_levelLabels = new int[m_numLevels];
		m_levelButtonTexts = new StringBuffer[m_numLevels][];
		m_levelShortTexts  = new StringBuffer[m_numLevels][];
		m_levelHelpTexts   = new StringBuffer[m_numLevels][];
		m_buttonValues     = new int[m_numLevels][];
		for (int i=0; i<m_numLevels; ++i) {
			// -1 marks a level with no selection yet.
			m_finalSelections[i] = -1;
		}
		m_level = 0;
	}
	
	/**
	 * 
	 * Call when on each level after level setup has been done to copy the data into storage. 
	 * 
	 * @param names
	 * @param texts
	 * @param shortNames
	 */
	public void setLevelData(StringBuffer[] names, StringBuffer[] texts, StringBuffer[] shortNames) {
		m_levelButtonTexts[m_level] = names;
		m_levelHelpTexts[m_level]   = texts;
		m_levelShortTexts[m_level]  = shortNames;
	}

	public void setLevelData(StringBuffer[] names, StringBuffer[] texts) {
		setLevelData(names, texts, names);
	}

	public void setButtonValues(int[] values) {
		m_buttonValues[m_level] = values;
	}

	/**
	 * choices must have at least one entry per level. Every level's selection is overwritten,
	 * including levels already passed.
	 */
	public void setDefaultChoices(int[] choices) {
		for (int i=0; i<m_numLevels; ++i) {
			m_finalSelections[i] = choices[i];
		}
	}
	
	/**
	 * 
	 * @param choice
	 * @return Value in button with given index, or -1 if no value array has been
	 *         stored in this level.
	 */
	public int getButtonValue(int choice) {
		int value = -1;
		if (m_buttonValues[m_level] != null) {
			value = m_buttonValues[m_level][choice]; 
		}
		return value; 
	}
	
	/**
	 * 
	 * Call when a user has made a selection for a level.
	 * 
	 * @param choice
	 */
	public void goToNextLevel(int choice) {
		// A changed choice clears every later level's selection, since those were picked under the
		// old choice. Repeating the same choice keeps them.
		if(m_finalSelections[m_level] != choice) {
			m_finalSelections[m_level] = choice;
			for (int i=m_level+1; i<m_numLevels; ++i) {
				m_finalSelections[i] = -1;
			}
		}
    	// On the last level the choice is recorded but the level does not advance.
    	if(m_level < m_numLevels-1) {
    		++m_level;
    	}
	}
	
	/**
	 * 
	 * Goes back to the previous level, clearing the selection of the current one.
	 * 
	 */
	public void goToPreviousLevel() {
    	// At level 0 nothing changes and that level's selection is kept.
    	if(m_level > 0) {
    		m_finalSelections[m_level] = -1;
    		--m_level;	    		
    	}		
	}
	
	public int getLevel() {
		return m_level;
	}
	
	/**
	 * 
	 * Setup hint label.
	 * 
	 * @param labels
	 */
	public void setLabels(int[] labels) {
		// This replaces the whole array. It needs an entry for every level that getLabel will be
		// called on.
		m_levelLabels = labels;
	}
	
	/**
	 * 
	 * @return Hint label for current level.
	 */
	public int getLabel() {
		return m_levelLabels[m_level];
	}
	
	/**
	 * 
	 * @param level
	 * @return The selection made on the given level, or -1 if none.
	 */
	public int getLevelChoice(int level) {
		return m_finalSelections[level];
	}

	/**
	 * 
	 * Copies the current level's steps, headline, buttons and help text into the navigator.
	 * 
	 * @param nav
	 */
	public void setNavigatorInfo(Navigator nav) {
		// Steps before the current level show the short text of the button chosen there, and the
		// current step shows the level's short name. Later entries stay null. For example, at
		// level 2 the array is [chosen text of 0, chosen text of 1, m_shortNames[2], null, ...].
		StringBuffer[] shortNames = new StringBuffer[m_numLevels];
		int i=0;
		for (;i<m_level;++i) {
			// Every earlier level must have a selection of 0 or more and short texts set, or this
			// throws.
			shortNames[i] = m_levelShortTexts[i][m_finalSelections[i]];
		}
		shortNames[i] = m_shortNames[i];
				
		nav.clear();			
		nav.setSteps(m_level, shortNames);
		nav.setHeadline(m_headlines[m_level]);
		nav.setButtons(m_levelButtonTexts[m_level]);
		// With no selection (-1), the navigator keeps its own default after clear.
		if (m_finalSelections[m_level] >= 0) {
			nav.setDefaultSelection(m_finalSelections[m_level]);
		}
		if (m_levelHelpTexts[m_level] != null) {
			nav.setHelpText(m_levelHelpTexts[m_level], true);
		}
		nav.updateLayout();
	}
	
	
};
