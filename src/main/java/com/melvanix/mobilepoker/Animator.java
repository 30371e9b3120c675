/*
 * Times a short body animation for an opponent figure and reports which head, right-arm and
 * left-arm frames to draw. startSequence records the start time and the sequence type. Each later
 * update turns the elapsed time into a frame index and returns whether that index changed, and the
 * three frame getters read their tables with that type and index. A sequence ends by itself, going
 * back to DEFAULT once its total time has passed.
 */
package com.melvanix.mobilepoker;

class Animator
{
	/* SEQUENCE IDs */	
	
	public static final int DEFAULT = 0;
	public static final int CHECK = 1;
	public static final int BET_RAISE = 2;
	public static final int FOLD = 3;
	
	/* FRAME IDs */
		
	static final int HEAD_NORMAL = 1;
	static final int HEAD_RIGHT = 2;
	static final int HEAD_LEFT = 3;
	static final int HEAD_DOWN = 4;
	static final int RIGHTARM_NORMAL = 5;
	static final int RIGHTARM_KNOCK_1 = 6;
	static final int RIGHTARM_KNOCK_2 = 7;
	static final int RIGHTARM_KNOCK_3 = 8;
	static final int RIGHTARM_FOLD = 9; 
	static final int LEFTARM_NORMAL = 10;
	static final int LEFTARM_GRAB_1 = 11;
	static final int LEFTARM_GRAB_2 = 12;
	static final int LEFTARM_GRAB_3 = 13;
	static final int LEFTARM_FOLD = 14;
	
	/* Animation sequences */
	//Fill frames in order.
	static final int HEAD_SEQUENCES[][] = 
		{
			{HEAD_NORMAL},	
			{HEAD_RIGHT, HEAD_RIGHT, HEAD_NORMAL}, //check 
			{HEAD_LEFT, HEAD_LEFT, HEAD_NORMAL}, //bet/raise
			{HEAD_DOWN}//fold
		};
		
		static final int RIGHT_ARM_SEQUENCES[][] = 
		{
			{RIGHTARM_NORMAL},
			{RIGHTARM_KNOCK_1, RIGHTARM_KNOCK_2, RIGHTARM_KNOCK_3},
			{RIGHTARM_NORMAL, RIGHTARM_NORMAL, RIGHTARM_NORMAL}, //same frame
			{RIGHTARM_FOLD}
		};

		static final int LEFT_ARM_SEQUENCES[][] =
		{				
			{LEFTARM_NORMAL},
			{LEFTARM_NORMAL, LEFTARM_NORMAL, LEFTARM_NORMAL}, //same frame
			{LEFTARM_GRAB_1, LEFTARM_GRAB_2, LEFTARM_GRAB_3},
			{LEFTARM_FOLD}
		};			
	
		/**
		 * Milliseconds each frame is shown, so a sequence lasts the sum of its row, for example
		 * 650 ms for BET_RAISE.
		 */
		static final int SEQUENCE_FRAME_TIMES[][] = 
		{
			{0},
			{150, 150, 150},
			{150, 350, 150},
			{700}			
		};
	
	/* Animation */
	
	private long m_animationStartTime;
	private int m_animationType = DEFAULT;
	private int m_animationFrame = 0;
	private int m_previousFrame;
	
	public boolean update()
	{				
		int newAnimationFrame = 0;
		if(m_animationType != DEFAULT)
		{					
			long timeSinceStart = System.currentTimeMillis() - m_animationStartTime;
				
			//Find the frame for this sequence that corresponds to timeSinceStart
			int max = 0;
			max += SEQUENCE_FRAME_TIMES[m_animationType][0];
			
			// Adds frame times until the total passes the elapsed time. For BET_RAISE at 400 ms,
			// 150 < 400 moves to frame 1 with max 500, which stops the loop, so frame 1 shows. At
			// 700 ms the loop reaches the last frame with max 650 and breaks, and the check below
			// ends the sequence.
			while (max < timeSinceStart)
			{
				if(newAnimationFrame < SEQUENCE_FRAME_TIMES[m_animationType].length - 1)
				{
					newAnimationFrame++;
				}
				else
				{
					break;
				}
				
				max += SEQUENCE_FRAME_TIMES[m_animationType][newAnimationFrame];
			}

			//Animation done check
			if (max < timeSinceStart)
			{
				m_animationType = DEFAULT;
				m_animationFrame = 0;
				m_previousFrame = -1;
			}
			else
			{
				m_animationFrame = newAnimationFrame;
			}
		}
		
		// True when the frame index differs from the last call, so callers can redraw only then;
		// the -1 set by startSequence makes the first update after it report true.
		boolean returnValue = newAnimationFrame != m_previousFrame;
		m_previousFrame = newAnimationFrame;
		
		return returnValue;
	}

	public int getSequenceType()
	{
		return m_animationType;
	}
	
	public int getHeadFrame()
	{
		return HEAD_SEQUENCES[m_animationType][m_animationFrame];
	}
	
	public int getRightArmFrame()
	{
		return RIGHT_ARM_SEQUENCES[m_animationType][m_animationFrame];
	}

	public int getLeftArmFrame()
	{
		return LEFT_ARM_SEQUENCES[m_animationType][m_animationFrame];
	}
	
	/**
	 * m_animationFrame starts again at 0, since the new sequence may have fewer frames.
	 */
	public void startSequence(int a_sequenceType)
	{
		m_animationStartTime = System.currentTimeMillis();
		m_animationType = a_sequenceType;
		m_animationFrame = 0;
		m_previousFrame = -1;
	}
}
