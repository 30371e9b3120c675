/*
 * Renders a ten-seat poker table on a 176-pixel-wide screen and handles seat picking. init fills
 * the shared static images and fonts and a 176x167 offscreen buffer. refreshTableBuffer paints the
 * slow-changing layer into that buffer: the table, avatars, bets and cards, or the seat-selection
 * info. draw copies the buffer to the screen and paints the moving parts over it: dealer button,
 * pot animation, flying chips, word bubbles and messages. Normal-mode coordinate tables are
 * indexed by the seat after adjustSeat, with entry 0 used as the player's own place;
 * seat-selection tables use the raw seat number.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TableHandlerTenSeat extends TableHandler {

	/**
	 * Drawing context of the shared tableBuffer, created together with it in init; all buffer
	 * painting in this class goes through it.
	 */
	private static Graphics bufferGraphics;
	
	public static final int PICK_SEAT_BLINK_TIME = 250;

	/**
	 * Set when a navigation key actually moves the picked seat; a move that fails leaves it
	 * unchanged.
	 */
	private boolean m_drawPickSeatAvatar;
	private long m_pickSeatBlinkTime;

	/**
	 * Must run before any instance draws. It shares the graphics and fonts through TableHandler
	 * statics, allocates the 176x167 buffer for the table layer, sizes text mode for that height
	 * and precomputes the chip paths, which depend only on the stack and pot coordinates.
	 */
	public static void init(Image tableImage, Sprite cardSymbols, MultiImage avatars, MultiImage inGameImage, Sprite potAnimS, BitmapFont fontGray, BitmapFont fontWhite, BitmapFont fontYellow, BitmapFont fontWhiteSlim) {
		TableHandler.tableImage = tableImage;
		TableHandler.cardSymbols = cardSymbols;
		inGame = inGameImage;
		potAnim = potAnimS;
		TableHandler.fontGray = fontGray;
		TableHandler.fontWhite = fontWhite;
		TableHandler.fontYellow = fontYellow;
		TableHandler.fontWhiteSlim = fontWhiteSlim;
		tableBuffer = Image.createImage(176, 167);
		bufferGraphics = tableBuffer.getGraphics();
		TableHandler.avatars = avatars;
		// Counts whole lines of the small white font in the 167-pixel table area, e.g. a 12-pixel
		// line height gives 167 / 12 = 13 lines.
		m_textModeNumVisibleLines = 167 / ApplicationManager.smallFontWhite.getLineHeight();
		calculateChipStackPaths();
	}

	/**
	 * Drops the shared images and fonts; init must be called again before this class draws.
	 */
	public static void cleanup() {
		avatars = null;
		tableBuffer = null;
		tableImage = null;
		cardSymbols = null;
		fontGray = null;
		fontWhite = null;
		fontYellow = null;
		fontWhiteSlim = null;
	}

	public TableHandlerTenSeat(TableScreen tableScreen, Graphics g) {
		super(tableScreen, g);
	}

	public void initGame(GameState tableData) {
		super.initGame(tableData);
	}

	/**
	 * Rebuilds the buffer only when m_redraw is set, so most frames cost one image copy plus the
	 * overlays. The caller's clip is saved first and restored at the end.
	 */
	public void draw() {
		if (m_redraw) {
			m_redraw = false;
			refreshTableBuffer();
		}
		int clipX = m_graphics.getClipX();
		int clipY = m_graphics.getClipY();
		int clipWidth = m_graphics.getClipWidth();
		int clipHeight = m_graphics.getClipHeight();
		// Resets the clip to the full 176x208 screen first, so the intersection below yields
		// exactly the table area whatever clip the caller had, and overlays cannot spill below row
		// 167.
		m_graphics.setClip(0, 0, 176, 208);

		m_graphics.clipRect(0, 0, 176, 167);
		
		switch (m_drawingMode) {
		case DRAWING_MODE_NORMAL: // table view
			
			m_graphics.drawImage(tableBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawDealerButton(m_graphics);

			// A pot frame of 0 means idle. Once started, the animation advances one frame per draw
			// and drops back to 0 after its last frame, so it plays once.
			if (m_potFrame > 0) {
				m_potFrame++;
				if (m_potFrame >= potAnim.getRawFrameCount()) {
					m_potFrame = 0;
				}
			}
			// While chips fly from the pot, the pot is not drawn. One chip is painted for each
			// seat with a win amount, at the current frame of that seat's path.
			if (m_currentChipAnimationState == CHIP_ANIMATION_STATE_FROM_POT) {
				inGame.setFrame(InGameGfx.CHIP);
				for (int i = 0; i < 10; i++) {
					if (m_gameState.getWinAmount(i) > 0) {
						int j = m_gameState.adjustSeat(i);
						inGame.paint(normalModeChipStackPathX[j][m_chipAnimationFrame], normalModeChipStackPathY[j][m_chipAnimationFrame], m_graphics);
					}
				}
			} else {
				if (m_gameState.getTotalPot() > 0) {
					drawPot(m_gameState.getTotalPot(), m_graphics);
				}
				// Chips fly toward the pot only for seats that still have a bet, each taking its
				// point from the same per-seat path.
				if (m_currentChipAnimationState == CHIP_ANIMATION_STATE_TO_POT) {
					inGame.setFrame(InGameGfx.CHIP);
					for (int i = 0; i < 10; i++) {
						if (m_gameState.getBet(i) > 0) {
							int j = m_gameState.adjustSeat(i);
							inGame.paint(normalModeChipStackPathX[j][m_chipAnimationFrame], normalModeChipStackPathY[j][m_chipAnimationFrame], m_graphics);
						}
					}
				}
			}
			drawWordBubbles(m_graphics);
			drawMessage(m_graphics, 0);
			break;
		case DRAWING_MODE_CHAT: // chat view
			drawChatMode(m_graphics);
			break;
		case DRAWING_MODE_PICK_SEAT: // seat selection
			m_graphics.drawImage(tableBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			// center avatar
			ApplicationManager.wizGfx.setFrame(WizGfx.SEAT_TABLE);
			ApplicationManager.wizGfx.paint(TableHandlerCoordinates.SEAT_SELECTION_TABLE_X, TableHandlerCoordinates.SEAT_SELECTION_TABLE_Y, m_graphics);
			for (int i = 0; i < 10; i++) {
				// draw avatars at its seats
				ApplicationManager.wizGfx.setFrame(WizGfx.SEAT_EMPTY);
				// Every seat first gets the empty-seat frame, centred on its point by subtracting
				// half the frame size; a picked or taken frame is then painted on top.
				ApplicationManager.wizGfx.paint((SEAT_SELECTION_SEAT_X[i] - (ApplicationManager.wizGfx.getFrameWidth() >> 1)), (SEAT_SELECTION_SEAT_Y[i] - (ApplicationManager.wizGfx.getFrameHeight() >> 1)), m_graphics);
				// The picked seat is tested before occupancy, so it shows the picked frame even
				// when the seat is occupied.
				if (i == m_gameState.getCurrentPickedSeat()) {
					ApplicationManager.wizGfx.setFrame(WizGfx.SEAT_YOUR);
					ApplicationManager.wizGfx.paint((SEAT_SELECTION_SEAT_X[i] - (ApplicationManager.wizGfx.getFrameWidth() >> 1)), (SEAT_SELECTION_SEAT_Y[i] - (ApplicationManager.wizGfx.getFrameHeight() >> 1)), m_graphics);
				} else if (m_gameState.seatIsOccupied(i)) {
					ApplicationManager.wizGfx.setFrame(WizGfx.SEAT_TAKEN);
					ApplicationManager.wizGfx.paint((SEAT_SELECTION_SEAT_X[i] - (ApplicationManager.wizGfx.getFrameWidth() >> 1)), (SEAT_SELECTION_SEAT_Y[i] - (ApplicationManager.wizGfx.getFrameHeight() >> 1)), m_graphics);
				}
				// draw dealer if needed
				if (m_gameState.getDealerSeat() == i) {
					ApplicationManager.wizGfx.setFrame(WizGfx.SEAT_DEALER);
					ApplicationManager.wizGfx.paint(SEAT_SELECTION_DEALER_X[i], SEAT_SELECTION_DEALER_Y[i], m_graphics);
				}
			}
			break;
		default:
			break;
		}
		
		m_graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Keys are consumed here only while picking a seat, with room at the table and no seat of our
	 * own. In that case any key not listed returns false without reaching the superclass.
	 */
	public boolean handleKeyPressed(int keyCode) {
		// picking a seat
		if (m_state == STATE_PICK_SEAT && !m_gameState.tableIsFull() && m_gameState.getMySeat() < 0) {

			switch (keyCode) {

			// Codes -5 and -6 both confirm. The seat is read first, then the handler enters the
			// waiting state, then the screen is asked to seat the player there.
			case -5:
			case -6:
				int seat = m_gameState.getCurrentPickedSeat();
				setState(STATE_WAITING_TO_SIT_DOWN);
				m_tableScreen.sitDown(seat);
				return true;

			case -1: // up
				if (m_gameState.pickSeatUp()) {
					m_drawPickSeatAvatar = true;
				}
				return true;

			case -3: // left
				if (m_gameState.pickSeatPrevious()) {
					m_drawPickSeatAvatar = true;
				}
				return true;

			case -4: // right
				if (m_gameState.pickSeatNext()) {
					m_drawPickSeatAvatar = true;
				}
				return true;

			case -2: // down
				if (m_gameState.pickSeatDown()) {
					m_drawPickSeatAvatar = true;
				}
				return true;

			default:
				return false;
			}
		}

		return super.handleKeyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
	}

	/**
	 * Repaints the cached layer for the current mode; chat mode has no case, so the buffer is left
	 * as it was. In normal mode each occupied seat is drawn at its adjusted position, while the
	 * raw index is still used for game-state lookups.
	 */
	public void refreshTableBuffer() {
		
		switch (m_drawingMode) {
		case DRAWING_MODE_NORMAL:
			//draw table, avatars and cards
			bufferGraphics.drawImage(tableImage, 0, 0, 0);
			for (int i = 0; i < 10; i++) {
				if (m_gameState.seatIsOccupied(i)) {
					repaintAvatar(m_gameState.adjustSeat(i), i);
				}
			}
			drawCommunityCards(bufferGraphics);
			break;
		case DRAWING_MODE_PICK_SEAT:
			bufferGraphics.setColor(ApplicationManager.colors[Colors.BACKGROUND]);
			bufferGraphics.fillRect(0, 0, 176, 167);
			drawTableInfoSeatSelection(bufferGraphics);
			drawPlayerInfoSeatSelection(bufferGraphics);
			break;
		}
	}

	public void update() {
		super.update();
	}

	//dealer
	private static final int DEALER_BUTTON_NORMAL_X[] = {54, // 0
			37, // 1
			39, 39, 47, 77, 110, 123, 123, 125 };
	private static final int DEALER_BUTTON_NORMAL_Y[] = {154, // 0
			151, // 1
			105, 55, 39, 37, 37, 60, 104, 150 };

	/**
	 * Moves the dealer button one step toward its target per call. The target is the dealer seat,
	 * or the player's own seat when there is no dealer, and nothing moves when neither exists. A
	 * value of -1 in either coordinate means not yet placed, so the first call snaps straight to
	 * the target. Each axis then moves DEALER_BUTTON_SPEED per call and snaps once closer than
	 * that. Example: from adjusted seat 0 to seat 1, x runs from 54 toward 37 (dx = -17), and y
	 * (154 toward 151) snaps at once if the speed exceeds 3.
	 */
	protected void updateDealerButton() {
		int seat = m_gameState.getDealerSeat();
		if (seat == -1) {
			seat = m_gameState.getMySeat();
		}
		if (seat == -1) {
			return;
		}
		int normalModeTargetDButtonX = DEALER_BUTTON_NORMAL_X[m_gameState.adjustSeat(seat)];
		int normalModeTargetDButtonY = DEALER_BUTTON_NORMAL_Y[m_gameState.adjustSeat(seat)];
		if (m_normalModeDealerButtonX == -1 || m_normalModeDealerButtonY == -1) {
			m_normalModeDealerButtonX = normalModeTargetDButtonX;
			m_normalModeDealerButtonY = normalModeTargetDButtonY;
			return;
		}
		int dx = normalModeTargetDButtonX - m_normalModeDealerButtonX;
		int dy = normalModeTargetDButtonY - m_normalModeDealerButtonY;
		if (Math.abs(dx) < DEALER_BUTTON_SPEED) {
			m_normalModeDealerButtonX = normalModeTargetDButtonX;
		} else if (dx < 0) {
			m_normalModeDealerButtonX -= DEALER_BUTTON_SPEED;
		} else {
			m_normalModeDealerButtonX += DEALER_BUTTON_SPEED;
		}
		if (Math.abs(dy) < DEALER_BUTTON_SPEED) {
			m_normalModeDealerButtonY = normalModeTargetDButtonY;
		} else if (dy < 0) {
			m_normalModeDealerButtonY -= DEALER_BUTTON_SPEED;
		} else {
			m_normalModeDealerButtonY += DEALER_BUTTON_SPEED;
		}
	}

	/**
	 * Paints nothing while y is not positive, which covers the unplaced value -1.
	 */
	private void drawDealerButton(Graphics g) {
		int x = m_normalModeDealerButtonX;
		int y = m_normalModeDealerButtonY;
		if (y > 0) {
			inGame.setFrame(InGameGfx.DEALER_BUTTON);
			inGame.paint(x, y, g);
		}
	}

	//pots

	private static final int CHIP_STACK_NORMAL_X[] = {73, // 0
			34, // 1
			30, 30, 40, 73, 122, 138, 138, 132 };
	/**
	 * Chip stack points per adjusted seat; each is also the start of that seat's chip path and the
	 * place where face-down cards are drawn.
	 */
	private static final int CHIP_STACK_NORMAL_Y[] = {132, // 0
			141, // 1
			107, 61, 32, 27, 32, 61, 107, 140 };
	private int[] m_chipAnimationState = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public void animatePotToSeat(int startSeat) {
		super.animatePotToSeat(startSeat);
	}

	/**
	 * Fills each adjusted seat's path with CHIP_STACK_ANIMATION_NUM_FRAMES points on a straight
	 * line from its stack toward the pot stack. The step is kept in fixed point, scaled by
	 * CHIP_ANIM_PRECISION, so fractions add up instead of being cut off every frame. Example: a
	 * 15-pixel gap with precision 100 and 10 frames gives a step of 150, so frame 3 sits 450 / 100
	 * = 4 pixels out. Frame 0 is the stack itself, and the last frame stops one step short of the
	 * pot.
	 */
	public static void calculateChipStackPaths() {
		for (int i = 0; i < 10; i++) {
			int dx = (TableHandlerCoordinates.POT_STACK_X - CHIP_STACK_NORMAL_X[i]) * CHIP_ANIM_PRECISION / CHIP_STACK_ANIMATION_NUM_FRAMES;
			int dy = (TableHandlerCoordinates.POT_STACK_Y - CHIP_STACK_NORMAL_Y[i]) * CHIP_ANIM_PRECISION / CHIP_STACK_ANIMATION_NUM_FRAMES;
			for (int j = 0; j < CHIP_STACK_ANIMATION_NUM_FRAMES; j++) {
				normalModeChipStackPathX[i][j] = CHIP_STACK_NORMAL_X[i] + j * dx / CHIP_ANIM_PRECISION;
				normalModeChipStackPathY[i][j] = CHIP_STACK_NORMAL_Y[i] + j * dy / CHIP_ANIM_PRECISION;
			}
		}
	}

	/**
	 * Paints the pot strip with the amount centred over the strip's frame width, then the pot
	 * stack sprite at m_potFrame, so the current animation step shows.
	 */
	protected void drawPot(int potGain, Graphics g) {
		inGame.setFrame(InGameGfx.POT_BACKGROUND);
		inGame.paint(TableHandlerCoordinates.POT_STRIP_X, TableHandlerCoordinates.POT_STRIP_Y, g);
		drawAmount(potGain, true, (TableHandlerCoordinates.POT_STRIP_X + (inGame.getFrameWidth() / 2)), TableHandlerCoordinates.POT_STRIP_Y + TableHandlerCoordinates.POT_AMOUNT_OFFSET_Y, Graphics.TOP | Graphics.HCENTER, ApplicationManager.smallFontWhite, g);
		potAnim.setFrame(m_potFrame);
		potAnim.setPosition(TableHandlerCoordinates.POT_STACK_X, TableHandlerCoordinates.POT_STACK_Y);
		potAnim.paint(g);
	}

	// avatars
	public static final int AVATAR_X[] = {0, // 0 personal
			-10, // 1
			-7, -7, 18, 66, 119, 142, 145, 135 };
	/**
	 * Avatar positions per adjusted seat; negative values place an avatar partly past the top or
	 * left edge. Entry 0 is never painted, because the own seat draws no avatar here.
	 */
	public static final int AVATAR_Y[] = {0, // 0 personal
			134, // 1
			87, 40, -3, -10, -5, 41, 88, 133 };

	/**
	 * Halo positions per adjusted seat; entry 0 is used with the own-seat halo frame.
	 */
	public static final int HALO_X[] = {63, // 0 personal
			-3, // 1
			-7, -7, 6, 61, 120, 138, 138, 131 };
	public static final int HALO_Y[] = {135, // 0 personal
			133, // 1
			87, 41, -9, -10, -5, 41, 87, 133 };

	/**
	 * Top-left of the name line per adjusted seat; the money or all-in line goes one font line
	 * lower.
	 */
	private static final int AVATAR_NAME_X[] = {3, // 0 personal
			2, // 1
			2, 2, 2, 54, 144, 144, 144, 144 };
	private static final int AVATAR_NAME_Y[] = {54, // 0 personal
			152, // 1
			118, 72, 11, 3, 11, 72, 118, 152 };

	//seat selection
	private static final int SEAT_SELECTION_NAME_X[] = {47, // 0 personal
			70, // 1
			97, 122, 135, 135, 121, 86, 57, 42 };
	/**
	 * These seat-selection tables are indexed by raw seat number, not by adjustSeat.
	 */
	private static final int SEAT_SELECTION_NAME_Y[] = {55, // 0 personal
			34, // 1
			30, 48, 68, 93, 117, 137, 117, 93 };
	private static final int SEAT_SELECTION_SEAT_X[] = {52, // 0 personal
			66, // 1
			88, 112, 125, 125, 112, 88, 66, 52 };
	private static final int SEAT_SELECTION_SEAT_Y[] = {75, // 0 personal
			56, // 1
			48, 56, 75, 98, 118, 126, 118, 98 };
	private static final int SEAT_SELECTION_DEALER_X[] = {66, // 0 personal
			72, // 1
			83, 92, 99, 99, 92, 83, 72, 66 };
	private static final int SEAT_SELECTION_DEALER_Y[] = {77, // 0 personal
			69, // 1
			65, 69, 77, 88, 96, 100, 96, 88 };
	
	/**
	 * Reused for the seat-selection title: cleared with setLength(0) on each refresh instead of
	 * being reallocated.
	 */
	StringBuffer m_seatSelectionTitle = new StringBuffer();
	
	/**
	 * Builds the title from the table name, money type, game type and limits, joined first by a
	 * space and then by slashes. It is centred at x 88, half the 176-pixel width.
	 */
	private void drawTableInfoSeatSelection(Graphics g) {
		g.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
		g.fillRect(0, 0, 176, TableHandlerCoordinates.SEAT_SELECTION_TITLE_HEIGHT);	
		m_seatSelectionTitle.setLength(0);
		m_seatSelectionTitle.append(ApplicationManager.getInstance().getTableName());
		m_seatSelectionTitle.append(" ");
		m_seatSelectionTitle.append(ApplicationManager.getInstance().getMoneyType());
		m_seatSelectionTitle.append("/");
		m_seatSelectionTitle.append(ApplicationManager.getInstance().getGameType());
		m_seatSelectionTitle.append("/");
		m_seatSelectionTitle.append(ApplicationManager.getInstance().getLimits());
		ApplicationManager.smallFontWhite.drawText(m_seatSelectionTitle, false, 88, 12, Graphics.HCENTER | Graphics.VCENTER, g);
	}

	/**
	 * Writes the name and table money of every occupied seat, with the money one line under the
	 * name. Right anchors put the text left of its point for seats 0, 1, 8 and 9; seats 2 to 7
	 * extend to the right.
	 */
	private void drawPlayerInfoSeatSelection(Graphics g) {
		int anchor[] = {Graphics.TOP | Graphics.RIGHT, Graphics.TOP | Graphics.RIGHT, Graphics.LEFT | Graphics.TOP, Graphics.LEFT | Graphics.TOP, Graphics.LEFT | Graphics.TOP, Graphics.LEFT | Graphics.TOP, Graphics.LEFT | Graphics.TOP, Graphics.LEFT | Graphics.TOP, Graphics.TOP | Graphics.RIGHT, Graphics.TOP | Graphics.RIGHT};
		for (int i = 0; i < 10; i++) {
			int seat = i;
			if (m_gameState.seatIsOccupied(i)) {
				BitmapFont font = fontWhiteSlim;
				int money = m_gameState.getMoneyAtTable(i);
				font.drawText(m_gameState.getNickname(i), false, SEAT_SELECTION_NAME_X[seat], SEAT_SELECTION_NAME_Y[seat], anchor[seat], g);
				drawAmount(money, true,  SEAT_SELECTION_NAME_X[seat], SEAT_SELECTION_NAME_Y[seat] + font.getLineHeight(), anchor[seat], font, g);
			}
		}
	}

	//cards
	private static final int FACE_UP_CARD_X[] = {68, // 0
			5, // 1
			1, 1, 10, 68, 123, 137, 138, 133 };
	private static final int FACE_UP_CARD_Y[] = {143, // 0
			134, // 1
			92, 47, 18, 12, 18, 46, 91, 134 };

	/**
	 * Draws up to five community cards into the table buffer. Negative values are skipped without
	 * advancing x, so the dealt cards pack from the left.
	 */
	private void drawCommunityCards(Graphics g) {
		int x = TableHandlerCoordinates.COMMUNITY_CARD_X;
		int y = TableHandlerCoordinates.COMMUNITY_CARD_Y;
		for (int i = 0; i < 5; i++) {
			int card = m_gameState.getCommunityCard(i);
			if (card >= 0) {
				ApplicationManager.getInstance().drawBigCard(card, x, y, m_gameState.isCommunityCardActive(i), bufferGraphics);
				x += TableHandlerCoordinates.COMMUNITY_CARD_WIDTH;
			}
		}
	}

	//word bubbles
	private static final int WORD_BUBBLE_X[] = {68, // 0
			2, // 1
			0, 0, 1, 53, 137, 137, 138, 133 };

	private static final int WORD_BUBBLE_Y[] = {147, // 0
			153, // 1
			118, 73, 12, 4, 12, 72, 118, 152 };

	/**
	 * Starts all ten seats at bubble state -1 with zero duration.
	 */
	protected void initWordBubbles() {
		m_wordBubbleStates = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		m_wordBubbleDurations = new long[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	/**
	 * Bubble position comes from the adjusted seat, and the state array is indexed by raw seat.
	 * The bubble width is read before the loop, because setting the text frame changes the current
	 * frame size.
	 */
	private void drawWordBubbles(Graphics g) {
		inGame.setFrame(InGameGfx.BUBBLE);
		int w = inGame.getFrameWidth();
		for (int i = 0; i < m_wordBubbleStates.length; i++) {
			if (m_wordBubbleStates[i] != WORD_BUBBLE_STATE_NONE) {
				int j = m_gameState.adjustSeat(i);
				inGame.setFrame(InGameGfx.BUBBLE);
				int x = WORD_BUBBLE_X[j];
				int y = WORD_BUBBLE_Y[j];
				inGame.paint(x, y, g);
				// action text frames follow the bubble frames
				inGame.setFrame(InGameGfx.TEXT_FOLD + m_wordBubbleStates[i]);
				// Centres the text inside the bubble, e.g. a 30-pixel bubble and 20-pixel text
				// give an offset of 5.
				x += ((w - inGame.getFrameWidth()) / 2);
				y += TableHandlerCoordinates.WORD_BUBBLE_TEXT_OFFSET_Y;
				inGame.paint(x, y, g);
			}
		}
	}

	/**
	 * Text mode fits whole lines of the big font into the full 167-pixel table height.
	 */
	protected void initTextMode() {
		super.initTextMode();
		m_textModeHeight = 167;
		m_textModeNumVisibleLines = m_textModeHeight / ApplicationManager.bigFontWhite.getLineHeight();
	}

	protected void initChatMode() {
		super.initChatMode();
		m_chatModeHeight = 167;
		m_chatModeNumVisibleLines = m_chatModeHeight / ApplicationManager.smallFontWhite.getLineHeight();
	}

	/**
	 * Per adjusted seat, the rectangles that repaintAvatar restores from the table image before it
	 * redraws a seat.
	 */
	private static final int PLAYER_BOX_X[] = {63, // 0
			0, // 1
			0, 0, 6, 61, 120, 138, 138, 132 };
	private static final int PLAYER_BOX_Y[] = {143, // 0
			133, // 1
			87, 41, 0, 0, 0, 41, 87, 133 };
	private static final int PLAYER_BOX_WIDTH[] = {49, // 0
			43, // 1
			39, 39, 46, 46, 46, 38, 38, 44 };
	private static final int PLAYER_BOX_HEIGHT[] = {36, // 0
			34, // 1
			46, 46, 41, 36, 41, 46, 46, 46 };

	/**
	 * Redraws one seat into the buffer: normalModeSeat picks the coordinates, and seat is used for
	 * game-state queries. The box is first restored from the table image so stale text and cards
	 * disappear, then the clip goes back to the full screen.
	 */
	private void repaintAvatar(int normalModeSeat, int seat) {
		bufferGraphics.setClip(PLAYER_BOX_X[normalModeSeat], PLAYER_BOX_Y[normalModeSeat], PLAYER_BOX_WIDTH[normalModeSeat], PLAYER_BOX_HEIGHT[normalModeSeat]);
		bufferGraphics.drawImage(tableImage, 0, 0, 0);
		bufferGraphics.setClip(0, 0, 176, 208);
		// Gray for seats not sitting in, white for seats sitting in, and yellow for the acting
		// seat once the betting round is 2 or more.
		BitmapFont fontToUse = fontGray;
		if (m_gameState.isSittingIn(seat)) {
			fontToUse = fontWhite;
			if (m_gameState.getActingSeat() == seat && m_gameState.getBettingRound() >= 2) {
				fontToUse = fontYellow;
			}
		}

		// The own seat gets a halo only when yellow and passes its font out through ownFont. Other
		// seats get a halo when acting and avatar frame normalModeSeat - 1, plus name and money
		// only when sitting in with a first pocket card.
		if (normalModeSeat == 0) {
			if (fontToUse.equals(fontYellow)) {
				inGame.setFrame(InGameGfx.SELF_HALO);
				inGame.paint(HALO_X[0], HALO_Y[0], bufferGraphics);
			}
			ownFont = fontToUse;
		} else {
			if (m_gameState.getActingSeat() == seat && m_gameState.getBettingRound() >= 2) {
				inGame.setFrame(InGameGfx.HALO);
				inGame.paint(HALO_X[normalModeSeat], HALO_Y[normalModeSeat], bufferGraphics);
			}
			avatars.setFrame(normalModeSeat - 1);
			avatars.paint(AVATAR_X[normalModeSeat], AVATAR_Y[normalModeSeat], bufferGraphics);
			if (m_gameState.isSittingIn(seat) && m_gameState.getPocketCard(seat, 0) != GameState.CARD_NONE) {
				fontToUse.drawText(m_gameState.getNickname(seat), false, AVATAR_NAME_X[normalModeSeat], AVATAR_NAME_Y[normalModeSeat], Graphics.TOP | Graphics.LEFT, bufferGraphics);
				// Money stays hidden until WIN_AMOUNT_TIME has passed since this seat's win-amount
				// timestamp. Zero money while sitting in, or all-in protection, shows the all-in
				// text instead.
				if (m_displayWinAmountTimeStamp[seat] + WIN_AMOUNT_TIME <= System.currentTimeMillis()) {
					int money = m_gameState.getMoneyAtTable(seat);
					if ((money == 0 && m_gameState.isSittingIn(seat)) || m_gameState.isAllInProtected(seat)) {
						fontToUse.drawText(TextHandler.TABLE_TEXTS[TableTexts.ALL_IN], false, AVATAR_NAME_X[normalModeSeat], AVATAR_NAME_Y[normalModeSeat] + fontToUse.getLineHeight(), Graphics.TOP | Graphics.LEFT, bufferGraphics);
					} else {
						drawAmount(money, true, AVATAR_NAME_X[normalModeSeat], AVATAR_NAME_Y[normalModeSeat] + fontToUse.getLineHeight(), Graphics.TOP | Graphics.LEFT, fontToUse, bufferGraphics);
					}
				}
			}
		}

		int betAmount = m_gameState.getBet(seat);
		if (betAmount > 0) {
			inGame.setFrame(InGameGfx.CHIP);
			// The flag passed is whether the stack x lies left of one and a half times the box x.
			// Seat 6 compares 122 with 180 and gets true; seat 1 compares 34 with 0 and gets
			// false.
			drawBet(betAmount, 
					CHIP_STACK_NORMAL_X[normalModeSeat], 
					CHIP_STACK_NORMAL_Y[normalModeSeat], 
					inGame.getFrameWidth(), 
					inGame.getFrameHeight(), CHIP_STACK_NORMAL_X[normalModeSeat] < (PLAYER_BOX_X[normalModeSeat] + (PLAYER_BOX_X[normalModeSeat] / 2)), 
					fontWhiteSlim, bufferGraphics);
		}
		int card = m_gameState.getPocketCard(seat, 0);
		
		// A face-up first card is drawn large. A face-down one shows a small card frame at the
		// chip stack point, doubled when the second card is also face-down.
		if (card >= 0) {
			ApplicationManager.getInstance().drawBigCard(card, FACE_UP_CARD_X[normalModeSeat], FACE_UP_CARD_Y[normalModeSeat], m_gameState.isPocketCardActive(seat, 0), bufferGraphics);
		} else if (card == GameState.CARD_FACE_DOWN) {
			// face-down cards
			inGame.setFrame(m_gameState.getPocketCard(seat, 1) == GameState.CARD_FACE_DOWN ? InGameGfx.DOUBLE_SMALL_CARD : InGameGfx.SINGLE_SMALL_CARD);
			inGame.paint(CHIP_STACK_NORMAL_X[normalModeSeat], CHIP_STACK_NORMAL_Y[normalModeSeat], bufferGraphics);
		}
		// Only a face-up second card is drawn here, shifted right by FACE_UP_CARD_OFFSET_X.
		card = m_gameState.getPocketCard(seat, 1);
		if (card >= 0) {
			ApplicationManager.getInstance().drawBigCard(card, FACE_UP_CARD_X[normalModeSeat] + TableHandlerCoordinates.FACE_UP_CARD_OFFSET_X, FACE_UP_CARD_Y[normalModeSeat], m_gameState.isPocketCardActive(seat, 1), bufferGraphics);
		}
	}
}
