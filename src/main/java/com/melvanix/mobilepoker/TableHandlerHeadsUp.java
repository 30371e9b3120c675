/*
 * Draws a two-player poker table (the local player and one opponent) on a 176x208 screen and
 * handles seat picking. The static init call sets up shared images, fonts, an off-screen buffer
 * and an animator, and it must run first. On each draw, the buffer is rebuilt only when m_redraw
 * is set or the animator advances. The buffer holds the table, cards, opponent avatar, names and
 * community cards; it is then copied to the screen, and the dealer button, chip stacks, pot,
 * bubbles, messages and bet amounts are drawn over it. Chip animation reads per-seat paths that
 * calculateChipStackPaths precomputes. normalModeDrawAvatars stores the opponent seat in game
 * state, and later drawing steps read it from there.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every layout position here covers just two places, the local player's and the opponent's, while
 * game-state seat numbers still run from 0 to 9.
 */
public final class TableHandlerHeadsUp extends TableHandler {
	
	/**
	 * Created only in init and shared by every instance; draw uses its update result to decide on
	 * a buffer rebuild, and its frames pose the opponent avatar.
	 */
	private static Animator animator;
	/**
	 * Row index into the AvatarPieceCoordinates tables, kept in range by setAvatar.
	 */
	private static int opponentAvatar = 0;

	/**
	 * Initializes the static resources shared by heads-up tables.
	 * @param tableImg Main image of the table
	 */
	public static void init(Image tableImg,
			Sprite cardSymbols,
			MultiImage avatars,
			MultiImage inGame,
			BitmapFont fontGray,
			BitmapFont fontWhite,
			BitmapFont fontYellow) {
		
		// These fields are static, so one call sets them for every heads-up handler; draw and
		// redrawTableBuffer use the buffer and animator without checks, so this must run before
		// any instance draws.
		tableImage = tableImg;
		TableHandlerHeadsUp.avatars = avatars;
		TableHandlerHeadsUp.inGame = inGame;
		TableHandlerHeadsUp.cardSymbols = cardSymbols;
		TableHandlerHeadsUp.fontGray = fontGray;
		TableHandlerHeadsUp.fontWhite = fontWhite;
		TableHandlerHeadsUp.fontYellow = fontYellow;
		// The buffer is as wide as the table image and 194 pixels tall; redrawTableBuffer clears
		// only its top 167 rows.
		tableBuffer = Image.createImage(tableImage.getWidth(), 194);
		
		animator = new Animator();
	}
	
	public TableHandlerHeadsUp(TableScreen tableScreen, Graphics g) {
		super(tableScreen, g);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#normalModeKeyPressed(int)
	 */
	protected boolean normalModeKeyPressed(int keyCode) {		
		// Returning false means this handler takes no keys in normal mode.
		return false;
	}
	
	public boolean handleKeyPressed(int keyCode) {
		// Seat picking only applies while the table has a free seat and the local player has none
		// (getMySeat below zero); in every other case keys go to the base class.
		if (m_state == STATE_PICK_SEAT
				&& !m_gameState.tableIsFull()
				&& m_gameState.getMySeat() < 0) {
			
			switch (keyCode) {
			// Key codes -6 and -5 both confirm the highlighted seat; any other key returns false
			// here without reaching the base handler.
			case -6:
			case -5:
				int seat = m_gameState.getCurrentPickedSeat();
				// The seat is read while still in picking mode; leaving that mode before the
				// sit-down request means later keys fall through to the base class.
				setState(STATE_WAITING_TO_SIT_DOWN);
				m_tableScreen.setPanelHandlerState(PanelHandler.STATE_NONE);
				m_tableScreen.sitDown(
						seat);
				return true;
				
			default:
				// Nothing
			}
			
			return false;
		}
		
		return super.handleKeyPressed(keyCode);
		
	}
	
	/* (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#draw()
	 */
	public void draw() {
		// A running avatar animation forces a rebuild even when nothing else changed, because the
		// avatar is painted into the buffer rather than onto the screen.
		m_redraw |= animator.update();
		
		// Redraw the image in buffer if necessary
		if (m_redraw) {
			m_redraw = false;
			redrawTableBuffer();
		}
		
		// Trigger a redraw of the panel handler
		m_tableScreen.getPanelHandler().triggerRedraw();
		
		// Save the current clip and set a full-screen clip
		int clipX = m_graphics.getClipX();
		int clipY = m_graphics.getClipY();
		int clipWidth = m_graphics.getClipWidth();
		int clipHeight = m_graphics.getClipHeight();
		
		// The clip is widened to the full screen for this frame and restored at the end, so the
		// caller's clip is left as it was.
		m_graphics.setClip(0, 0, 176, 208);
		
		// Do the drawing
		switch (m_drawingMode) {
		case DRAWING_MODE_NORMAL:
			// Clear the area behind the table
			m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
			// Only the 167 rows above the panel are cleared, and the buffer is then copied over
			// them.
			m_graphics.fillRect(0, 0, 176, 167);
			
			// Draw image buffer
			m_graphics.drawImage(tableBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			// Draw the dealer button
			drawDealerButton(m_graphics);
			
			// Draw chip stacks
			if (m_currentChipAnimationState == CHIP_ANIMATION_STATE_FROM_POT) {
				// While chips move from the pot, each of the ten seats with a positive win amount
				// gets its own stack at the current frame of that seat's path, so paths must exist
				// for every seat that can win.
				for (int i = 0; i < 10; i++) {
					if (m_gameState.getWinAmount(i) > 0) {
						drawPot(m_gameState.getWinAmount(i),
								normalModeChipStackPathX[i][m_chipAnimationFrame],
								normalModeChipStackPathY[i][m_chipAnimationFrame],
								false,
								m_graphics);
					}
				}
			} else if (m_gameState.getPot() > 0) {
				// Outside that animation the whole pot sits at the fixed pot position, with its
				// label.
				drawPot(m_gameState.getPot(),
						TableHandlerCoordinates.HEADSUP_POT_X,
						TableHandlerCoordinates.HEADSUP_POT_Y,
						true,
						m_graphics);
			}
			
			// drawing bets ..
			int mySeat = m_gameState.getMySeat();
			// Either seat may be -1, in which case no bet chips are drawn for it.
			int opponentSeat = m_gameState.getOpponentSeat();
			
			// No-limit and pot-limit bets are split into denominations from the amount;
			// fixed-limit bets are drawn as a chip count that drawChipsLimit derives from the
			// seat's bet and the low limit.
			if (m_gameState.isNoLimitOrPotLimit()) {
				// No limit
				if (mySeat != -1) {
					drawChipsNoLimit(normalModeChipStackPathX[mySeat][m_chipAnimationFrame],
							normalModeChipStackPathY[mySeat][m_chipAnimationFrame],
							TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_X, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_Y,
							m_gameState.getBet(mySeat), m_graphics);
				}
				
				if (opponentSeat != -1) {
					drawChipsNoLimit(normalModeChipStackPathX[opponentSeat][m_chipAnimationFrame],
							normalModeChipStackPathY[opponentSeat][m_chipAnimationFrame],
							TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_X, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_Y,
							m_gameState.getBet(opponentSeat), m_graphics);
				}
			} else {
				// Fixed limit
				if (mySeat != -1) {
					drawChipsLimit(normalModeChipStackPathX[mySeat][m_chipAnimationFrame],
							normalModeChipStackPathY[mySeat][m_chipAnimationFrame],
							TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_X, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_Y,
							mySeat, m_graphics);
				}
				
				if (opponentSeat != -1) {
					drawChipsLimit(normalModeChipStackPathX[opponentSeat][m_chipAnimationFrame],
							normalModeChipStackPathY[opponentSeat][m_chipAnimationFrame],
							TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_X, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_Y,
							opponentSeat, m_graphics);
				}
			}
				
			// draw word bubbles (all-in, called, etc)
			drawWordBubbles(m_graphics);
			
			// Draw information messages (all in dialog, fold dialog, etc).
			drawMessage(m_graphics, TableHandlerCoordinates.MESSAGE_Y_HEADS_UP_OFFSET);
			
			// Draw the bets.
			if (m_gameState.getMySeat() >= 0
					&& m_gameState.getBet(m_gameState.getMySeat()) > 0) {
				
				// The numeric bets go over the chips in yellow at text position 0 for the local
				// player and 1 for the opponent, and only when positive.
				drawAmount(m_gameState.getBet(m_gameState.getMySeat()),
						true,
						TableHandlerCoordinates.HEADSUP_CHIP_TEXT_0_X,
						TableHandlerCoordinates.HEADSUP_CHIP_TEXT_0_Y,
						Graphics.TOP | Graphics.LEFT,
						fontYellow,
						m_graphics);
			}
			
			if (m_gameState.getOpponentSeat() >= 0
					&& m_gameState.getBet(m_gameState.getOpponentSeat()) > 0) {
				
				drawAmount(m_gameState.getBet(m_gameState.getOpponentSeat()),
						true,
						TableHandlerCoordinates.HEADSUP_CHIP_TEXT_1_X,
						TableHandlerCoordinates.HEADSUP_CHIP_TEXT_1_Y,
						Graphics.TOP | Graphics.LEFT,
						fontYellow,
						m_graphics);
			}
			
			// draw rake
			drawRake();
			
			break;
		// Only the chat view is drawn in this mode; redrawTableBuffer paints nothing outside
		// normal mode.
		case DRAWING_MODE_CHAT:
			drawChatMode(m_graphics);
			break;
		default:
			// Do nothing
		}
		
		// Restore the clip
		m_graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Rebuilds the static part of the normal view; draw calls it only when m_redraw is set, and
	 * drawPlayerInfo may set m_redraw again during it so a win display keeps refreshing.
	 */
	private void redrawTableBuffer() {
		Graphics g = tableBuffer.getGraphics();
		
		// Draw everything to the image buffer
		switch (m_drawingMode) {
		case DRAWING_MODE_NORMAL:
			// Clear the buffer
			g.setColor(ApplicationManager.colors[Colors.PANEL_BACKGROUND]);
			// Clears to the panel background colour, not the menu colour that draw uses on screen.
			g.fillRect(0, 0, tableImage.getWidth(), 167);
			
			// Draw the table
			g.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			// Cards go over the avatars unless another seated-in player shows an open pocket card.
			// In that case the cards are drawn first and the avatars cover them.
			boolean pleaseDrawCardsAboveAvatars = false;
			
			// The opponent chip graphic is painted first so cards and avatar overlay it.
			inGame.setFrame(InGameGfx.HEADSUP_OPPONENT_CHIPS);
			inGame.paint(TableHandlerCoordinates.HEADSUP_OPPONENT_CHIPS_X, TableHandlerCoordinates.HEADSUP_OPPONENT_CHIPS_Y, g);
			pleaseDrawCardsAboveAvatars = true;
			
				// Cards go below the avatar once an opponent has an open pocket card
				for (int i = 0; i < 10; i++) {
					// One occupied, sitting-in seat other than mine with a first pocket card value
					// of zero or more is enough to clear the flag.
					if (m_gameState.seatIsOccupied(i)
							&& m_gameState.getMySeat() != i
							&& m_gameState.isSittingIn(i)
							&& m_gameState.getPocketCard(i, 0) >= 0) {
						pleaseDrawCardsAboveAvatars = false;
					}
				}
				
				// Draw the avatars, pocket cards, etc.
				if (!pleaseDrawCardsAboveAvatars) {
					// Whatever is painted second covers the first, so this order decides whether
					// the avatar hides the cards.
					drawPlayerCards(g);
					normalModeDrawAvatars(g);
				} else {
					normalModeDrawAvatars(g);
					drawPlayerCards(g);
				}
				
				// Draw player information (name, balance)
				drawPlayerInfo(g);
				
				// Draw community cards
				drawCommunityCards(g);
			
			break;
		default:
			// Do nothing
		}
	}

	/**
	 * Moves the dealer button towards the dealer's position.
	 */
	protected void updateDealerButton() {
		// Called repeatedly, and each call moves the button one step toward the dealer's spot;
		// with no dealer (-1) the position is left unchanged.
		int dealerSeat = m_gameState.getDealerSeat();
		if (dealerSeat == -1) {
			return;
		}
		
		int normalTargetX;
		int normalTargetY;
		
		// There are only two targets: spot 0 when the local player deals, spot 1 for any other
		// dealer seat.
		if (dealerSeat == m_gameState.getMySeat()) {
			normalTargetX = TableHandlerCoordinates.HEADSUP_DEALER_BUTTON_0_X;
			normalTargetY = TableHandlerCoordinates.HEADSUP_DEALER_BUTTON_0_Y;
		} else {
			normalTargetX = TableHandlerCoordinates.HEADSUP_DEALER_BUTTON_1_X;
			normalTargetY = TableHandlerCoordinates.HEADSUP_DEALER_BUTTON_1_Y;
		}
		
		// A coordinate of -1 means the button has not been placed, so it jumps straight to the
		// target.
		if (m_normalModeDealerButtonX != -1 && m_normalModeDealerButtonY != -1) {
			int normalDistanceX = normalTargetX - m_normalModeDealerButtonX;
			int normalDistanceY = normalTargetY - m_normalModeDealerButtonY;
			
			// Each axis moves by DEALER_BUTTON_SPEED and snaps once it is less than a step away;
			// e.g. with speed 3, x 50 and target 44, x goes to 47, then 44, then stays.
			if (Math.abs(normalDistanceX) < DEALER_BUTTON_SPEED) {
				m_normalModeDealerButtonX = normalTargetX;
			} else {
				if (normalDistanceX < 0) {
					m_normalModeDealerButtonX -= DEALER_BUTTON_SPEED;
				} else {
					m_normalModeDealerButtonX += DEALER_BUTTON_SPEED;
				}
			}
			
			if (Math.abs(normalDistanceY) < DEALER_BUTTON_SPEED) {
				m_normalModeDealerButtonY = normalTargetY;
			} else {
				if (normalDistanceY < 0) {
					m_normalModeDealerButtonY -= DEALER_BUTTON_SPEED;
				} else {
					m_normalModeDealerButtonY += DEALER_BUTTON_SPEED;
				}
			}
		} else {
			m_normalModeDealerButtonX = normalTargetX;
			m_normalModeDealerButtonY = normalTargetY;
		}
	}
	
	/**
	 * @param g
	 */
	private void drawDealerButton(Graphics g) {
		// Painted only when y is positive, so an unplaced button (-1) stays hidden.
		int x = m_normalModeDealerButtonX;
    	int y = m_normalModeDealerButtonY;
    	
    	inGame.setFrame(InGameGfx.HEADS_UP_DEALER_BUTTON);
        if (y > 0) {
        	inGame.paint(x, y, g);
        }
	}
	
	/**
	 * Bet stack positions, 0 for the local player and 1 for the opponent, used as the start points
	 * of the chip paths.
	 */
	private static final int[] HEADSUP_CHIP_STACK_NORMAL_X = { TableHandlerCoordinates.HEADSUP_CHIP_STACK_0_X, TableHandlerCoordinates.HEADSUP_CHIP_STACK_1_X };
	private static final int[] HEADSUP_CHIP_STACK_NORMAL_Y = { TableHandlerCoordinates.HEADSUP_CHIP_STACK_0_Y, TableHandlerCoordinates.HEADSUP_CHIP_STACK_1_Y };
	public static final int OPPONENT_X = 45;
	/**
	 * Vertical shift added to every opponent avatar piece.
	 */
	public static final int OPPONENT_Y = -12;
	
	/**
	 * Calculate the two curves of for the chips. plain linear calculation.
	 *
	 * @param seat
	 * @param huSeat
	 */
	public static void calculateChipStackPaths (int seat, int huSeat) {
		// Fills row seat of the path tables, frame by frame, with a straight line from stack
		// position huSeat toward the pot.
		Logger.debug("TableHandlerHeadsUp - seat: " + seat + " huSeat: " + huSeat);
		
		// The per-frame step is scaled by CHIP_ANIM_PRECISION so fractions survive integer
		// division; e.g. with distance -20, 10 frames and precision 16 the step is -32, and frame
		// 3 lands at start + 3 * -32 / 16 = start - 6.
		int normalDeltaX = (TableHandlerCoordinates.HEADSUP_POT_X - HEADSUP_CHIP_STACK_NORMAL_X[huSeat]) * CHIP_ANIM_PRECISION / CHIP_STACK_ANIMATION_NUM_FRAMES;
		int normalDeltaY = (TableHandlerCoordinates.HEADSUP_POT_Y - HEADSUP_CHIP_STACK_NORMAL_Y[huSeat]) * CHIP_ANIM_PRECISION / CHIP_STACK_ANIMATION_NUM_FRAMES;

		// Frame 0 is the stack itself, and the last frame stops one step short of the pot, since i
		// ends at CHIP_STACK_ANIMATION_NUM_FRAMES - 1.
		for (int i = 0; i < CHIP_STACK_ANIMATION_NUM_FRAMES; i++) {
			// bet -> pot
			normalModeChipStackPathX[seat][i] = HEADSUP_CHIP_STACK_NORMAL_X[huSeat] + i * normalDeltaX / CHIP_ANIM_PRECISION;
			normalModeChipStackPathY[seat][i] = HEADSUP_CHIP_STACK_NORMAL_Y[huSeat] + i * normalDeltaY / CHIP_ANIM_PRECISION;
		}
	}

	/**
	 * Calculate the two curves of for the chips. plain linear calculation.
	 */
	public static void calculateChipStackPaths () {
		// Calculate deltas for each player
		calculateChipStackPaths(0, 0);
		// Seats 0 and 1 map to the matching stack positions; only these two rows are filled here.
		calculateChipStackPaths(1, 1);
	}
	
	/**
	 * Draws a chip stack for the given amount, optionally with the pot label.
	 *
	 * @param amount
	 * @param potStackX
	 * @param potStackY
	 * @param drawPotText
	 * @param g
	 */
	private void drawPot(int amount, int potStackX, int potStackY, boolean drawPotText, Graphics g) {
		
		// The amount must not be negative.
		Assertions.assertTrue(amount >= 0, "TableHandlerHeadsUp.java", 415);
		
		BitmapFont font = fontWhite;
		// The stack is drawn even when no label is wanted; drawChipsNoLimit returns early for a
		// zero amount.
		drawChipsNoLimit(potStackX, potStackY, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_X, TableHandlerCoordinates.HEADSUP_CHIP_OFFSET_Y, amount, g);
		if (amount > 0 && drawPotText) {
			
			int x = TableHandlerCoordinates.HEADSUP_POT_X;
		    int y = TableHandlerCoordinates.HEADSUP_POT_TEXT_Y;
			
		    // The label sits at the pot x and pot text y, and the amount goes one line plus one
		    // pixel below it.
		    font.drawText(TextHandler.TABLE_TEXTS[TableTexts.POT], false, x, y, Graphics.TOP | Graphics.LEFT, g);
		    y += fontWhite.getLineHeight() + 1;
		    
		    drawAmount(amount, true, x, y, Graphics.TOP | Graphics.LEFT, font, g);
		}
	}
	
	/**
	 * @param xPos
	 * @param yPos
	 * @param chipOffsetX
	 * @param chipOffsetY
	 * @param seat
	 * @param g
	 */
	private void drawChipsLimit(int xPos,
			int yPos,
			int chipOffsetX,
			int chipOffsetY,
			int seat,
			Graphics g) {
		
		int cnt = 0;
		int pos = 0;
		int offsety = 0;
		
		// A fixed-limit bet shows as identical chips, one per half of the low limit; e.g. a low
		// limit of 20 and a bet of 60 give lowestValue 10 and six chips.
		int bettingRound = m_gameState.getBettingRound();
		int lowestValue = m_gameState.getLowLimit() / 2;
		int chipNumber = m_gameState.getBet(seat) / lowestValue;
		int chipIndex = CHIPS_VALUE.length;
		boolean isNormal = (m_drawingMode == DRAWING_MODE_NORMAL);
		
		if (isNormal) {
			// Scans from the last denomination down and keeps the first whose value does not
			// exceed lowestValue; setting cnt to -1 ends the scan, and outside normal mode
			// chipIndex stays at CHIPS_VALUE.length.
			for (cnt = CHIPS_VALUE.length - 1; cnt >= 0; cnt--) {
				if (lowestValue >= CHIPS_VALUE[cnt]) {
					chipIndex = cnt;
					cnt = -1;
				}
			}
		}
		
		// Stacks are two chips high up to betting round 3 and four high after it, and at most four
		// stacks are drawn, so the count is capped at 8 or 16.
		int chipsPerStack = 2;
		if (bettingRound > 3) {
			chipsPerStack = 4;
		}
		if (chipNumber > chipsPerStack * 4) {
			chipNumber = chipsPerStack * 4;
		}
		// Outside normal mode a bet of more than one chip shows as a single chip, with both
		// offsets forced to 5.
		if (!isNormal && chipNumber > 1) {
			chipNumber = 1;
			chipsPerStack = 1;
			chipOffsetX = chipOffsetY = 5;
		}
		
		for (cnt = 0; cnt < chipNumber; cnt++) {
			// Stacks alternate left and right by pos % 2 and drop a row every two stacks, and each
			// chip sits one pixel above the one below; e.g. with two per stack, chip 5 is in stack
			// 2, left column, second row, raised by 1.
			pos = cnt / chipsPerStack;
			offsety = cnt % chipsPerStack;
			
			inGame.setFrame(chipIndex + InGameGfx.HEADS_UP_CHIP_0);
			inGame.paint(xPos + (pos % 2) * chipOffsetX,
					yPos + (pos / 2) * chipOffsetY - offsety, 
					g);
		}
	}

	/**
	 * @param xPos
	 * @param yPos
	 * @param chipOffsetX
	 * @param chipOffsetY
	 * @param amount
	 * @param g
	 */
	private void drawChipsNoLimit(int xPos,
			int yPos,
			int chipOffsetX,
			int chipOffsetY,
			int amount,
			Graphics g) {
		
		// Nothing is drawn for zero or negative amounts.
		if (amount <= 0) {
			return;
		}
		
		int cnt = 0;
		int pos = 0;
		int offsety = 0;
		
		int[] number = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int money = amount;
		int index = CHIPS_VALUE.length;
		int chipsInStack = 0;
		boolean isNormal = (m_drawingMode == DRAWING_MODE_NORMAL);
		
		// In normal mode the amount is split greedily from the last denomination down; e.g. if
		// CHIPS_VALUE were {1, 5, 25}, 37 would give one 25, two 5 and two 1.
		if (isNormal) {
			for (cnt = CHIPS_VALUE.length - 1; cnt >= 0; cnt--) {
				number[cnt] = money / CHIPS_VALUE[cnt];
				money = money % CHIPS_VALUE[cnt];
			}
		}
		
		while (index >= 0) {
			for (cnt = 0; cnt < number[index]; cnt++) {
				pos = chipsInStack / 3;
				if (isNormal) {
					offsety = chipsInStack % 3;
				}
				
				// Stacks hold five chips, alternate left and right by pos % 2, and drop a row
				// every two stacks, and each chip is lifted two pixels; e.g. chipsInStack 7 lands
				// in stack 1, right column, first row, 4 pixels up.
				pos = chipsInStack / 5;
				if (isNormal) {
					offsety = chipsInStack % 5;
				}
				inGame.setFrame(index + InGameGfx.HEADS_UP_CHIP_0);
				inGame.paint(xPos + (pos % 2) * chipOffsetX,
						yPos + (pos / 2) * chipOffsetY - (offsety << 1),
						g);
				
				// At most 12 chips are painted: reaching 12 ends the inner loop and sets index to
				// 0, which the decrement below turns into -1.
				if (++chipsInStack == 12) {
					cnt = number[index];
					index = 0;
				}
			}
			index--;
			// Outside normal mode the outer loop makes a single pass.
			if (!isNormal) {
				index = -1;
			}
		}
	}
	
	/**
	 * Name positions, 0 for the local player and 1 for the opponent.
	 */
	public static final int[] HEADSUP_NAME_X = { TableHandlerCoordinates.HEADSUP_PLAYER_NAME_X, TableHandlerCoordinates.HEADSUP_OPPONENT_NAME_X };
	public static final int[] HEADSUP_NAME_Y = { TableHandlerCoordinates.HEADSUP_PLAYER_NAME_Y, TableHandlerCoordinates.HEADSUP_OPPONENT_NAME_Y };

	/**
	 * @param g
	 */
	private void normalModeDrawAvatars(Graphics g) {
		int i;

		// Find the opponent seat
		for (i = 0; i < 10; i++) {
			if (m_gameState.seatIsOccupied(i)
					&& m_gameState.getMySeat() != i) {
				
				m_gameState.setOpponentSeat(i);
			}
		}
		
		for (i = 0; i < 10; i++) {
			if (!m_gameState.seatIsOccupied(i)) {
				continue;
			}
			
			if (i == m_gameState.getOpponentSeat()) {
				// Paint the avatar
				avatars.setFrame(0);
				avatars.paint(AvatarPieceCoordinates.X_POS[opponentAvatar][0],
						AvatarPieceCoordinates.Y_POS[opponentAvatar][0] + OPPONENT_Y, g);
				int frame = animator.getHeadFrame();
				avatars.setFrame(frame);
				avatars.paint(AvatarPieceCoordinates.X_POS[opponentAvatar][frame],
						AvatarPieceCoordinates.Y_POS[opponentAvatar][frame] + OPPONENT_Y, g);
				frame = animator.getRightArmFrame();
				avatars.setFrame(frame);
				avatars.paint(AvatarPieceCoordinates.X_POS[opponentAvatar][frame],
						AvatarPieceCoordinates.Y_POS[opponentAvatar][frame] + OPPONENT_Y, g);
				frame = animator.getLeftArmFrame();
				avatars.setFrame(frame);
				avatars.paint(AvatarPieceCoordinates.X_POS[opponentAvatar][frame],
						AvatarPieceCoordinates.Y_POS[opponentAvatar][frame] + OPPONENT_Y, g);
			}
		}
	}

	/**
	 * @param g
	 */
	private void drawPlayerInfo(Graphics g) {
		int i;		
		int[] nameX = HEADSUP_NAME_X;
		int[] nameY = HEADSUP_NAME_Y;
		
		// Only the local and opponent seats are labelled; j maps the seat number to position 0 or
		// 1.
		for (i = 0; i < 10; i++) {
			if (!m_gameState.seatIsOccupied(i)
					|| (i != m_gameState.getMySeat()
							&& i != m_gameState.getOpponentSeat())) {
				
				// Do nothing
			} else {			
				int j = i;
				if (i != m_gameState.getMySeat()) {
					j=1;
				} else {
					j=0;
				}
				
				int amount;
				// Gray for a player sitting out, white when sitting in, and yellow for the acting
				// player from betting round 2 onward.
				BitmapFont font = fontGray;
				if (m_gameState.isSittingIn(i)) {
					font = fontWhite;
					if (m_gameState.getActingSeat() == i
							&& m_gameState.getBettingRound() >= 2) {
						font = fontYellow;
					}
				}
				
				font.drawText(m_gameState.getNickname(i), false, nameX[j], nameY[j], Graphics.TOP | Graphics.LEFT, g);
				
				// While a win is shown, m_redraw is forced so the buffer keeps being rebuilt until
				// WIN_AMOUNT_TIME has passed.
				if (m_displayWinAmountTimeStamp[i] + WIN_AMOUNT_TIME > System.currentTimeMillis()) {
					m_redraw = true;
					// Alternate each second between the win text and the amount
					if ((System.currentTimeMillis() - m_displayWinAmountTimeStamp[i]) / 1000 % 2 == 0) {
						// The local player in an offline game gets the DISPLAY_WINNINGS_WIN text;
						// every other case gets DISPLAY_WINNINGS_WINS.
						if (i == m_gameState.getMySeat()
								&& !m_tableScreen.isOnlineGame()) {
							
							fontYellow.drawText(TextHandler.TABLE_TEXTS[TableTexts.DISPLAY_WINNINGS_WIN], false, nameX[j], nameY[j] + fontYellow.getLineHeight(), Graphics.TOP | Graphics.LEFT, g);
						} else {
							fontYellow.drawText(TextHandler.TABLE_TEXTS[TableTexts.DISPLAY_WINNINGS_WINS], false, nameX[j], nameY[j] + fontYellow.getLineHeight(), Graphics.TOP | Graphics.LEFT, g);
						}
					} else {
						drawAmount(m_displayWinAmount[i],
								true,
								nameX[j],
								nameY[j] + fontYellow.getLineHeight(),
								Graphics.TOP | Graphics.LEFT,
								fontYellow, g);
					}
				} else {
					amount = m_gameState.getMoneyAtTable(i);
					// The all-in text replaces the balance when a sitting-in player has nothing
					// left at the table or is all-in protected.
					if ((amount == 0 && m_gameState.isSittingIn(i))
							|| m_gameState.isAllInProtected(i)) {
						
						font.drawText(TextHandler.TABLE_TEXTS[TableTexts.ALL_IN], false, nameX[j], nameY[j] + font.getLineHeight(), Graphics.TOP | Graphics.LEFT, g);
					} else {
						drawAmount(amount, true, nameX[j], nameY[j] + font.getLineHeight(), Graphics.TOP | Graphics.LEFT, font, g);
					}
					
				}
			}
		}
	}
	
	/**
	 * @param g
	 */
	private void drawPlayerCards(Graphics g) {
		int i, j;
		int k;
		
		// Only occupied, sitting-in seats are considered, and of those only my seat and the
		// opponent seat produce output.
		for (i = 0; i < 10; i++) {
			if (m_gameState.seatIsOccupied(i)
					&& m_gameState.isSittingIn(i)) {
				
				// Draw pocket cards
				for (j = 0; j < 2; j++) {
					k = m_gameState.getPocketCard(i, j);
					// Card backs are shown only for the opponent, one back frame per card index.
					if (k == GameState.CARD_FACE_DOWN) { // Draw backside
						if (i == m_gameState.getOpponentSeat()){
							inGame.setFrame(InGameGfx.HEADSUP_CARD_FACE_DOWN_0 + j);
							
							inGame.paint(TableHandlerCoordinates.HEADSUP_OPPONENT_CARD_X + j * TableHandlerCoordinates.HEADSUP_OPPONENT_CARD_X_OFFSET, TableHandlerCoordinates.HEADSUP_OPPONENT_CARD_Y, g);
						}
					} else if (k >= 0) { // Draw open card
						if (i == m_gameState.getMySeat()) {
							// While the bet request or bet edit panel is open, my cards rise by
							// the action box height minus 14; e.g. a 40-pixel box raises them 26
							// pixels.
							int y = TableHandlerCoordinates.HEADSUP_PLAYER_CARD_Y;
							int panelState = m_tableScreen.getPanelHandler().getState(); 
							if (panelState == PanelHandler.STATE_BET_REQUEST
									|| panelState == PanelHandler.STATE_EDIT_BET) {
								
								y -= m_tableScreen.getPanelHandler().getActionBoxHeight() - 14;
							}
							
							ApplicationManager.getInstance().drawBigCard(k, y, j == 0,
									m_gameState.isPocketCardActive(i, j), g);
						} else if (i == m_gameState.getOpponentSeat()) {
							ApplicationManager.getInstance().drawBigCard(k, TableHandlerCoordinates.HEADSUP_OPPONENT_CARD_X + j * TableHandlerCoordinates.HEADSUP_OPPONENT_FACE_UP_CARD_OFFSET_X, TableHandlerCoordinates.HEADSUP_OPPONENT_CARD_FACE_UP_Y,
									m_gameState.isPocketCardActive(i, j), g);
						}
					} else if (animator.getSequenceType() == Animator.FOLD) {
						if (i == m_gameState.getOpponentSeat()) {
							inGame.setFrame(InGameGfx.HEADSUP_CARD_FACE_DOWN_0 + j);
							
							inGame.paint(66 + j * 13, 103, g);
						}
					}
				}
			}
		}
	}
	
	/**
	 * @param g
	 */
	private void drawCommunityCards(Graphics g) {
		int i;
		int k;
		// Empty slots are skipped, so the shown cards pack left; e.g. three cards land at x 39, 59
		// and 79.
		int x = 39;
		int y = 132;
		
		for (i = 0; i < 5; i++) {
			k = m_gameState.getCommunityCard(i);
			if (k >= 0) {
				ApplicationManager.getInstance().drawBigCard(k, x, y, m_gameState.isCommunityCardActive(i), g);
				x += 20;
			}
		}
	}
	
	/**
	 * Per-seat bubble positions for seats 0 to 9; drawWordBubbles replaces them with heads-up
	 * coordinates for the opponent and paints no other seat's bubble.
	 */
	private static final int[] WORD_BUBBLE_X = { 68, 2, 0, 0, 1, 53, 137, 137, 138, 133 };
	private static final int[] WORD_BUBBLE_Y = { 147, 153, 118, 73, 12, 4, 12, 72, 118, 152 };
	
	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#initWordBubbles()
	 */
	protected void initWordBubbles() {
		// One slot per seat, each starting at -1 with zero duration.
		m_wordBubbleStates = new int [] {
			-1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1
		};
		m_wordBubbleDurations = new long [] {
			0L, 0L, 0L, 0L, 0L,
			0L, 0L, 0L, 0L, 0L,
		};
	}
	
	/**
	 * A bubble state other than WORD_BUBBLE_STATE_NONE is used as the index here, so it must lie
	 * in 0 to 5.
	 */
	public static final int[] HEADSUP_BUBBLE_STATES = {
		InGameGfx.TEXT_FOLD, InGameGfx.TEXT_CHECK, InGameGfx.TEXT_ALL_IN, InGameGfx.TEXT_RAISE, InGameGfx.TEXT_CALL, InGameGfx.TEXT_BET // Center Avatar Bubble
	};
	
	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#drawWordBubbles(javax.microedition.lcdui.Graphics)
	 */
	protected void drawWordBubbles(Graphics g) {
		int bubbleX;
		int bubbleY;
		
	    for (int i = 0; i < m_wordBubbleStates.length; i++) {
	    	if (m_wordBubbleStates[i] == WORD_BUBBLE_STATE_NONE) {
	    		continue;
	    	}
	    	
	        bubbleX = WORD_BUBBLE_X[i];
	        bubbleY = WORD_BUBBLE_Y[i];
	        
	        inGame.setFrame(InGameGfx.HEADSUP_BUBBLE);
	        // The width is read before the frame switches to the word, since getFrameWidth reports
	        // the current frame.
	        int wordBubbleWidth = inGame.getFrameWidth();
	        
	        // The opponent
	        if (i == m_gameState.getOpponentSeat()) {
				bubbleX = TableHandlerCoordinates.HEADSUP_OPPONENT_BUBBLE_X;
				bubbleY = TableHandlerCoordinates.HEADSUP_OPPONENT_BUBBLE_Y;
				inGame.paint(bubbleX, bubbleY, g);
			}
        
	        if (i == m_gameState.getOpponentSeat()) {
	        	inGame.setFrame(HEADSUP_BUBBLE_STATES[m_wordBubbleStates[i]]);
	        	// Centres the word in the bubble: e.g. a 40-pixel bubble and a 20-pixel word give
	        	// 20 - 10 = 10, plus the fixed offset.
	        	int textOffsetX = ((wordBubbleWidth >> 1) - (inGame.getFrameWidth() >> 1) + TableHandlerCoordinates.HEADSUP_OPPONENT_BUBBLE_WORD_OFFSET_X);
	        	inGame.paint(bubbleX + textOffsetX, bubbleY + TableHandlerCoordinates.HEADSUP_OPPONENT_BUBBLE_WORD_OFFSET_Y, g);
			}
	    }
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#initTextMode()
	 */
	protected void initTextMode() {
		super.initTextMode();
		
		m_textModeHeight = 151;
		// Only whole lines count; e.g. a 12-pixel line height gives 151 / 12 = 12 lines.
		m_textModeNumVisibleLines = m_textModeHeight / ApplicationManager.bigFontWhite.getLineHeight();
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#initChatMode()
	 */
	protected void initChatMode() {
		super.initChatMode();
		
		m_chatModeHeight = 151;
		// The same whole-line rule as text mode, using the small font.
		m_chatModeNumVisibleLines = m_chatModeHeight / ApplicationManager.smallFontWhite.getLineHeight();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#startFoldAnimation()
	 */
	public void startFoldAnimation() {
		// The animator exists only after init; before that, animation requests are dropped.
		if (animator != null) {
			animator.startSequence(Animator.FOLD);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#startBetAnimation()
	 */
	public void startBetAnimation() {
		if (animator != null) {
			animator.startSequence(Animator.BET_RAISE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.melvanix.mobilepoker.TableHandler#startCheckAnimation()
	 */
	public void startCheckAnimation() {
		if (animator != null) {
			animator.startSequence(Animator.CHECK);
		}
	}
	
	public static void setAvatar(int avatar) {
		// The modulo keeps the index within the rows of the coordinate tables; e.g. 7 with five
		// rows becomes 2.
		opponentAvatar = avatar % AvatarPieceCoordinates.X_POS.length;
	}
	
	public static int getAvatar() {
		return opponentAvatar;
	}
}
