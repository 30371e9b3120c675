/*
 * Plays a looping wait animation by cutting one image into 41 by 41 sprite frames drawn at (67,
 * 83). init must run before paint; each paint draws the current frame and then advances one.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * @private
 */
public final class WaitAnimator {
	
	private static WaitAnimator instance;
		
	private static final int ANIM_WIDTH = 41;
	private static final int ANIM_HEIGHT = 41;
	
	/** The animation described with a bitmapped image. */
	private static Sprite animSprite;
	
	
	
	/**
	 * @private
	 */
	private WaitAnimator() {
		
	}
	
	/**
	 * @private
	 */
	public static void init(Image img) {
		if(instance == null){
			instance = new WaitAnimator();
		}
		
		try {
			// Sprite throws if the image width or height is not a multiple of 41; the error is
			// only logged.
			animSprite = new Sprite(img, ANIM_WIDTH, ANIM_HEIGHT);
		} catch(Exception e) {
			Logger.debug(e.toString());
		}
		
		animSprite.setPosition(67, 83);
	}
	
	/**
	 * @private
	 */
	public static WaitAnimator getInstance(){
		if(instance == null){
			instance = new WaitAnimator();
		}
		return instance;
	}
	
	/**
	 * @private
	 */
	public static void paint(Graphics g) {
		animSprite.paint(g);
		animSprite.nextFrame();
	}

}//end WaitAnimator
