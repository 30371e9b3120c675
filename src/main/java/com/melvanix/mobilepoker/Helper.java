/*
 * A full-screen form screen that stacks simple components (labels, text fields, a checkbox, paged
 * text, card rows, stats lines) down the display and draws and drives them for login, paged help,
 * hand history, best hands and statistics. Each setUp method calls clear, then add methods that
 * append entries to parallel per-component arrays through addComponent, which assigns each one a y
 * position below the previous one. update paints every entry by its type. handleKeyPress moves the
 * selection, scrolls pages, flips help pages or hands a text field to a native TextBox, whose
 * commandAction writes the edited text back. setFonts must run before any set-up, because clear
 * and the add methods measure with the fonts; prepareHelp must run before setUpHelp. Login details
 * are written to and read back from the record store under one key.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGKeyListener;
import com.melvanix.j2me.util.graphics.OGScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own key listener for the canvas and as command listener for the native TextBox used
 * to edit text fields.
 */
public class Helper extends OGScreen implements OGKeyListener, CommandListener {
	private StringBuffer m_headline;
	/**
	 * Index into the component arrays of the highlighted entry, or -1 when no selectable entry has
	 * been added since the last clear.
	 */
	private int m_selectedItem;
	private StringBuffer m_leftSoftCommand;
	private boolean m_fullScreenMode;
	/**
	 * One of the STATE_ constants; the left soft key acts only in STATE_LOGIN, and scrolling
	 * depends on STATE_HELP or STATE_HAND_HISTORY.
	 */
	private int m_state;
	private int m_type;
	private MultiImage m_pieces;
	private BitmapFont m_bigFont, m_smallWhite, m_smallBlack;
	/**
	 * Height of the BOTTOM frame, measured once in the constructor; every layout reserves this
	 * strip at the foot of the screen.
	 */
	private int m_bottomH;
	/**
	 * A press with the same code as m_keyPressed is ignored until handleKeyRelease resets it to 0,
	 * so holding a key acts once.
	 */
	private int m_keyPressed, m_lastKey;

	private static final int STATE_LOGIN = 0;
	private static final int STATE_HELP = 1;
	private static final int STATE_HAND_HISTORY = 2;
	private static final int STATE_BEST_HANDS = 3;
	private static final int STATE_STATISTICS = 4;

	/**
	 * Capacity of the parallel arrays below; addComponent does no bounds check, so an eleventh add
	 * between clears throws ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_COMPONENTS = 10;

	private static final int COMPONENT_LEFTRIGHT = 0;
	private static final int COMPONENT_TEXTFIELD = 1;
	private static final int COMPONENT_LABEL = 2;
	private static final int COMPONENT_LONGTEXT = 3;
	private static final int COMPONENT_CHECKBOX = 4;
	private static final int COMPONENT_HELPTEXT = 5;
	private static final int COMPONENT_HANDHISTORY = 6; // same as help text,
	// but auto paging
	private static final int COMPONENT_CARDS = 7;
	private static final int COMPONENT_STATSLINE = 8;

	/**
	 * Number of entries in use; the arrays are never emptied, and entries at or past this index
	 * are ignored.
	 */
	private int m_numItems;
	/**
	 * Next free y coordinate; addComponent places the new entry here and then advances it.
	 */
	private int m_currentY;
	private int m_numSelectable;
	private int[] m_compType = new int[MAX_COMPONENTS];
	private int[] m_compY = new int[MAX_COMPONENTS];
	private int[] m_compH = new int[MAX_COMPONENTS];
	private boolean[] m_compSelectable = new boolean[MAX_COMPONENTS];
	/**
	 * Meaning depends on type: checked state for a checkbox, masked (password) display for a text
	 * field.
	 */
	private boolean[] m_compFlag = new boolean[MAX_COMPONENTS];
	private StringBuffer[] m_compText = new StringBuffer[MAX_COMPONENTS];

	private StringBuffer[] m_helpTexts;
	private StringBuffer[] m_helpHeadlines;
	private int m_helpNumPages;
	private int m_helpPage;
	/**
	 * Rows shown per page; paging moves m_rowCount by exactly this amount, so m_rowCount stays a
	 * multiple of it starting from 0.
	 */
	private int m_maxVisibleRows;
	/**
	 * Index of the first visible row of the scrolled text.
	 */
	private int m_rowCount;
	private int[] m_helpNumRows;
	/**
	 * Set by a left or right page change and cleared in update after one paint, so the matching
	 * arrow lights for a single frame.
	 */
	private boolean m_goLeft, m_goRight;

	private int m_previousState;
	/**
	 * Screen and state captured at set-up and handed back to ApplicationManager.restoreState on
	 * Back or after login.
	 */
	private OGScreen m_previousScreen;

	private TextBox m_textBox;
	private Command m_okCommand;
	private Command m_backCommand;

	public static final String RECORD_STORE_USERNAME = "username";

	private String m_username, m_password;
	private boolean m_savePassword;

	/**
	 * Creates a new instance of Helper
	 */
	public Helper(MultiImage mi) {
		super(OGCanvas.getInstance().getGraphics());
		m_pieces = mi;
		setKeyListener(this);
		setFullScreenMode(true);

		// Native text editor shared by all text fields, limited to 20 characters; its commands are
		// routed to commandAction.
		m_textBox = new TextBox("", "", 20, TextField.ANY);
		m_okCommand = new Command("OK", Command.OK, 1);
		m_backCommand = new Command("Back", Command.BACK, 1);
		m_textBox.addCommand(m_okCommand);
		m_textBox.addCommand(m_backCommand);
		m_textBox.setCommandListener(this);

		// The bottom bar height is taken from the BOTTOM frame; update later tiles this same frame
		// across the screen width.
		m_pieces.setFrame(WizGfx.BOTTOM);
		m_bottomH = m_pieces.getFrameHeight();
	}

	public void clear() {
		// Resets the layout; the first component starts below the headline, at 9 plus the big
		// font's line height, so m_bigFont must already be set.
		m_leftSoftCommand = null;
		m_numItems = 0;
		m_currentY = 9 + m_bigFont.getLineHeight();
		m_numSelectable = 0;
		m_selectedItem = -1;
	}

	public void setFonts(BitmapFont big, BitmapFont smallWhite, BitmapFont smallBlack) {
		m_bigFont = big;
		m_smallWhite = smallWhite;
		m_smallBlack = smallBlack;
		// Calls clear now that m_bigFont exists, so the first layout has a valid start y.
		clear();
	}

	public int getSelected() {
		return m_selectedItem;
	}

	public void setLeftSoftCommand(StringBuffer lft) {
		m_leftSoftCommand = lft;
	}

	public void setHeadline(StringBuffer h) {
		m_headline = h;
	}

	private void addComponent(int height, StringBuffer txt, int type, boolean selectable,
			boolean generalFlag) {
		m_compY[m_numItems] = m_currentY;
		m_compH[m_numItems] = height;
		m_currentY += height + HelperCoordinates.COMPONENT_SPACING;
		m_compText[m_numItems] = txt;
		m_compSelectable[m_numItems] = selectable;
		m_compFlag[m_numItems] = generalFlag;
		if (selectable) {
			m_numSelectable++;
			if (m_selectedItem < 0) {
				m_selectedItem = m_numItems;
			}
		}
		m_compType[m_numItems++] = type;
	}

	public void addLeftRight(StringBuffer sb) {
		m_pieces.setFrame(WizGfx.LEFTRIGHT);
		addComponent(m_pieces.getFrameHeight(), sb, COMPONENT_LEFTRIGHT, false, false);
	}

	public void addLabel(StringBuffer sb) {
		// Breaks a copy so that the breaks lineBreakText inserts do not change the caller's
		// buffer; the height is rows times line height, so 2 rows of a 10-pixel font give 20.
		StringBuffer lineBroken = new StringBuffer(sb.toString());
		int rows = m_smallWhite.lineBreakText(lineBroken, 156);
		addComponent(rows * m_smallWhite.getLineHeight(), lineBroken, COMPONENT_LABEL, false, false);
	}

	public void addStatsLine(StringBuffer sb) {
		addComponent(m_smallWhite.getLineHeight(), sb, COMPONENT_STATSLINE, false, false);
	}

	public void addCheckbox(StringBuffer sb, boolean checked) {
		m_pieces.setFrame(WizGfx.CHECKBOX_OFF_INACTIVE);
		addComponent(m_pieces.getFrameHeight(), sb, COMPONENT_CHECKBOX, true, checked);
	}

	public void addTextField(String defaultText, boolean hidden) {
		// Capacity 20 matches the TextBox limit; a null default gives an empty field. The flag
		// marks the field for masked display.
		StringBuffer sb = new StringBuffer(20);
		if (defaultText != null) {
			sb.append(defaultText);
		}
		addComponent(HelperCoordinates.TEXTFIELD_HEIGHT, sb, COMPONENT_TEXTFIELD, true, hidden);
	}

	public void addHelpText(StringBuffer sb) {
		// Takes all height left between m_currentY and the bottom bar, so it has to be the last
		// component added, and resets scrolling to the top.
		int howHigh = OGCanvas.HEIGHT - m_bottomH - m_currentY - HelperCoordinates.COMPONENT_SPACING;
		addComponent(howHigh, sb, COMPONENT_HELPTEXT, false, false);
		m_rowCount = 0;
	}

	private void addCards(int[] cardRow) {
		// Exactly five card values are packed as characters offset by 64 (card 12 becomes char
		// 76); update subtracts 64 to get them back.
		StringBuffer sb = new StringBuffer(5);
		for (int i = 0; i < 5; i++) {
			sb.append((char) (64 + cardRow[i]));
		}
		addComponent(26, sb, COMPONENT_CARDS, false, false);
	}

	/*
	 * Screen set-up
	 */
	public void setUpLogin(int prevState) {
		// The add order fixes the indices that the left soft key reads: 0 label, 1 username, 2
		// label, 3 password, 4 checkbox. Each field sits right after its label, which the TextBox
		// title relies on. Index 1 becomes the selection.
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		clear();
		setHeadline(new StringBuffer("Login"));
		addLabel(new StringBuffer("Username"));
		addTextField(m_username, false);
		addLabel(new StringBuffer("Password"));
		addTextField(m_password, true);
		addCheckbox(new StringBuffer("Save password"), m_savePassword);
		setLeftSoftCommand(new StringBuffer("Login"));
		m_state = STATE_LOGIN;
	}

	public void prepareHelp(StringBuffer[] helpHeadlines, StringBuffer[] helpTexts) {
		// Stores the caller's buffers themselves, so lineBreakText breaks them in place, and
		// caches each page's row count for scrolling and the page indicator; helpHeadlines needs
		// at least as many entries as helpTexts.
		m_helpNumPages = helpTexts.length;
		m_helpHeadlines = helpHeadlines;
		m_helpNumRows = new int[m_helpNumPages];
		m_helpTexts = new StringBuffer[m_helpNumPages];
		for (int i = 0; i < m_helpNumPages; i++) {
			m_helpTexts[i] = helpTexts[i];
			m_helpNumRows[i] = m_smallWhite.lineBreakText(m_helpTexts[i], 156);
		}
		m_helpPage = 0;
	}

	public void setUpHelp(int prevState, int helpPage) {
		setHeadline(new StringBuffer("Help"));
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		m_helpPage = helpPage;
		// newHelpPage clears, so the headline set just before survives while the components are
		// rebuilt.
		newHelpPage();
		m_state = STATE_HELP;
	}

	private void newHelpPage() {
		clear();
		addLeftRight(m_helpHeadlines[m_helpPage]);
		// Measured after the left-right row is added, so only the space under it counts, less one
		// row; 100 free pixels with a 10-pixel line give 10 - 1 = 9 rows.
		m_maxVisibleRows = (OGCanvas.HEIGHT - m_bottomH - m_currentY - HelperCoordinates.COMPONENT_SPACING) / m_smallWhite.getLineHeight() - 1;
		addHelpText(m_helpTexts[m_helpPage]);
	}

	public void setUpBestHands(int prevState, StringBuffer headline, int[][] cards, int[] handValues) {
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		clear();
		setHeadline(headline);
		// Stops at the first hand value of 0 or less, so only the leading filled slots are shown;
		// handValues must be at least as long as the part of cards that is scanned.
		for (int i = 0; i < cards.length && handValues[i] > 0; i++) {
			addCards(cards[i]);
		}
		m_state = STATE_BEST_HANDS;
	}

	public void setUpOnlineStats(int prevState, StringBuffer headline, int[] stats) {
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		clear();
		setHeadline(headline);
		StringBuffer[] sb = new StringBuffer[7];
		for (int i = 0; i < 7; i++) {
			sb[i] = new StringBuffer(40);
		}
		sb[0].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_PLAYED_HANDS]);
		sb[1].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_WON_HANDS]);
		sb[2].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_FOLD_PREFLOP]);
		sb[3].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_FOLD_FLOP]);
		sb[4].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_FOLD_TURN]);
		sb[5].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_FOLD_RIVER]);
		sb[6].append(TextHandler.SHARED_TEXTS[SharedTexts.STATISTICS_FOLD_NO_FOLD]);
		// Entries 0 and 1 are shown as plain counts, and entries 2 to 6 as whole percentages of
		// stats[0], cut down by integer division: stats[0] = 40 and stats[3] = 7 give 700 / 40 =
		// 17%. When stats[0] is 0, "0%" is shown so nothing is divided by zero.
		for (int i = 0; i < 7; i++) {
			sb[i].append(' ');
			if (i >= 2) {
				if (stats[0] > 0) {
					sb[i].append(100 * stats[i] / stats[0]);
				} else {
					sb[i].append('0');
				}
				sb[i].append('%');
			} else {
				sb[i].append(stats[i]);
			}
			addStatsLine(sb[i]);
		}
		m_state = STATE_STATISTICS;
	}

	public void setUpOfflineStats(int prevState, byte[] stats) {
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		clear();
		setHeadline(TextHandler.SHARED_TEXTS[SharedTexts.TOURNAMENT_STATS]);
		addStatsLine(TextHandler.SHARED_TEXTS[SharedTexts.BEST_TOURNAMENT_POSITIONS]);
		StringBuffer[] sb = new StringBuffer[4];
		for (int i = 0; i < 4; i++) {
			sb[i] = new StringBuffer(20);
		}
		sb[0].append(TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_EASY]);
		sb[1].append(TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_MEDIUM]);
		sb[2].append(TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_HARD]);
		sb[3].append(TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_EXPERT]);
		for (int i = 0; i < 4; i++) {
			sb[i].append(':');
			sb[i].append(' ');
			// A 0 byte prints "-", a positive byte prints as is, and a negative byte prints "won "
			// and its magnitude, so -3 gives "won 3".
			if (stats[i] == 0) {
				sb[i].append('-');
			} else if (stats[i] > 0) {
				sb[i].append(stats[i]);
			} else {
				sb[i].append("won ");
				sb[i].append(-stats[i]);
			}
			addStatsLine(sb[i]);
		}
		m_state = STATE_STATISTICS;
	}

	/**
	 * Reused between calls: emptied and refilled by setUpHandHistory and shown as the hand history
	 * component's text.
	 */
	private StringBuffer m_handHistory = new StringBuffer(0);
	private int m_handHistoryTotalRows = 0;

	public void setUpHandHistory(int prevState) {
		StringBuffer[] hh = ApplicationManager.getInstance().getHandHistory();
		m_handHistory.setLength(0);
		m_handHistoryTotalRows = 0;
		clear();
		// Reserves 10 pixels where other layouts use COMPONENT_SPACING, matching the 10-pixel
		// offset the hand history is drawn with in update.
		m_maxVisibleRows = (OGCanvas.HEIGHT - m_bottomH - m_currentY - 10) / m_smallWhite.getLineHeight() - 1;
		for (int i = 0; i < hh.length; i++) {
			// lineBreakText breaks the shared hand buffers in place before they are appended.
			m_handHistoryTotalRows += m_smallWhite.lineBreakText(hh[i], 156);
			m_handHistory.append(hh[i]);
			Logger.debug("m_handHistoryTotalRows 1:" + m_handHistoryTotalRows);
			if (i < hh.length - 1) {
				m_handHistory.append("\n");
				// Between hands a newline ends the hand, and a blank row is added only when the
				// hand does not end exactly on a page boundary. With 9 rows per page and a 7-row
				// hand the total becomes 8; a hand ending at row 9 gets no blank row, so the next
				// page starts with the next hand.
				if (m_handHistoryTotalRows % m_maxVisibleRows != 0) {
					m_handHistory.append("\n");
					m_handHistoryTotalRows++;
				}
			}
		}
		Logger.debug("m_maxVisibleRows:" + m_maxVisibleRows);
		Logger.debug("m_handHistoryTotalRows 2:" + m_handHistoryTotalRows);
		Logger.debug("m_handHistory:\n" + m_handHistory);
		setHeadline(TextHandler.TABLE_TEXTS[TableTexts.HAND_HISTORY]);
		m_previousState = prevState;
		m_previousScreen = OGCanvas.getInstance().getCurrent();
		addComponent(OGCanvas.HEIGHT - m_bottomH - m_currentY - 10, m_handHistory, COMPONENT_HANDHISTORY, false,
				false);
		m_rowCount = 0;
		m_state = STATE_HAND_HISTORY;
	}

	/*
	 * graphics
	 */
	public synchronized void update() {
		// Paints the background only above the bottom bar, which is drawn again at the end of
		// update.
		m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
		m_graphics.fillRect(0, 0, OGCanvas.WIDTH, OGCanvas.HEIGHT - m_bottomH);
		if (m_headline != null) {
			m_bigFont.drawText(m_headline, false, 88, 5, 1, m_graphics);
		}
		for (int i = 0; i < m_numItems; i++) {
			int j, x, y;
			switch (m_compType[i]) {
			case COMPONENT_LEFTRIGHT:
				m_pieces.setFrame(WizGfx.LEFTRIGHT);
				j = m_pieces.getFrameWidth();
				x = (OGCanvas.WIDTH - j) / 2;
				m_pieces.paint(x, m_compY[i], m_graphics);
				// Checks the left arrow flag and clears it as the frame is chosen, so the lit
				// arrow is shown only on this paint.
				if (m_goLeft) {
					m_pieces.setFrame(WizGfx.ARROW_LEFT_ON);
					m_goLeft = false;
				} else {
					m_pieces.setFrame(WizGfx.ARROW_LEFT_OFF);
				}
				y = m_compY[i] + (m_compH[i] - m_pieces.getFrameHeight()) / 2;
				m_pieces.paint(x - m_pieces.getFrameWidth(), y, m_graphics);
				if (m_goRight) {
					m_pieces.setFrame(WizGfx.ARROW_RIGHT_ON);
					m_goRight = false;
				} else {
					m_pieces.setFrame(WizGfx.ARROW_RIGHT_OFF);
				}
				m_pieces.paint(x + j, y, m_graphics);
				// Centres the headline horizontally and vertically in the left-right row's height.
				m_bigFont.drawText(m_compText[i], false, (OGCanvas.WIDTH - m_bigFont.getTextWidth(m_compText[i],
						false)) / 2, m_compY[i] + (m_compH[i] - m_bigFont.getTextHeight()) / 2, 0,
						m_graphics);
				break;
			case COMPONENT_CHECKBOX:
				int iconFrame;
				// The frame is picked from the two cases, selected or not and checked or not.
				if (m_selectedItem == i) {
					if (m_compFlag[i]) {
						iconFrame = WizGfx.CHECKBOX_ON_ACTIVE;
					} else {
						iconFrame = WizGfx.CHECKBOX_OFF_ACTIVE;
					}
				} else {
					if (m_compFlag[i]) {
						iconFrame = WizGfx.CHECKBOX_ON_INACTIVE;
					} else {
						iconFrame = WizGfx.CHECKBOX_OFF_INACTIVE;
					}
				}
				m_pieces.setFrame(iconFrame);
				m_pieces.paint(HelperCoordinates.SCREEN_SIDE_MARGIN, m_compY[i], m_graphics);
				m_smallWhite.drawText(m_compText[i], false,
						HelperCoordinates.SCREEN_SIDE_MARGIN + m_pieces.getFrameWidth() + HelperCoordinates.COMPONENT_SPACING,
						m_compY[i] + (m_compH[i] - m_smallWhite.getTextHeight()) / 2, 0, m_graphics);
				break;
			case COMPONENT_LABEL:
				m_smallWhite.drawText(m_compText[i], false, HelperCoordinates.SCREEN_SIDE_MARGIN, m_compY[i], 0, m_graphics);
				break;
			case COMPONENT_TEXTFIELD:
				m_graphics.setColor(0);
				// A selected field gets a 1-pixel larger border, a palette fill and white text; an
				// unselected one gets a white fill and black text.
				if (m_selectedItem == i) {
					m_graphics.drawRect(10, m_compY[i], 129, 17);
					m_graphics.setColor(ApplicationManager.colors[11]);
					m_graphics.fillRect(11, m_compY[i] + 1, 128, 16);
				} else {
					m_graphics.drawRect(11, m_compY[i] + 1, 127, 15);
					m_graphics.setColor(0xffffff);
					m_graphics.fillRect(12, m_compY[i] + 2, 126, 14);
				}
				if (m_compText[i] != null) {
					y = m_compY[i] + (m_compH[i] - m_smallBlack.getTextHeight()) / 2;
					// A masked field draws one '*' per stored character, spaced by the black
					// font's '*' width whatever colour is used.
					if (m_compFlag[i]) {
						j = 14;
						for (int k = 0; k < m_compText[i].length(); k++) {
							if (m_selectedItem == i) {
								m_smallWhite.drawCharacter('*', j, y, m_graphics);
							} else {
								m_smallBlack.drawCharacter('*', j, y, m_graphics);
							}
							j += m_smallBlack.getCharWidth('*', false);
						}
					} else {
						if (m_selectedItem == i) {
							m_smallWhite.drawText(m_compText[i], true, 14, y, 0, m_graphics);
						} else {
							m_smallBlack.drawText(m_compText[i], true, 14, y, 0, m_graphics);
						}
					}
				}
				break;
			case COMPONENT_HELPTEXT:
				m_smallWhite.drawText(m_compText[i], m_rowCount, m_maxVisibleRows, false, HelperCoordinates.SCREEN_SIDE_MARGIN,
						m_compY[i], m_graphics);
				m_pieces.setFrame(WizGfx.ARROW_DOWN_2);
				y = m_compY[i] + m_compH[i] - m_pieces.getFrameHeight();
				x = (OGCanvas.WIDTH - m_pieces.getFrameWidth()) / 2;
				// The down arrow shows while rows remain below this page, and the up arrow, one
				// pixel above it, shows while m_rowCount is above 0.
				if (m_rowCount < m_helpNumRows[m_helpPage] - m_maxVisibleRows) {
					m_pieces.paint(x, y, m_graphics);
				}
				y -= 1 + m_pieces.getFrameHeight();
				m_pieces.setFrame(WizGfx.ARROW_UP_2);
				if (m_rowCount > 0) {
					m_pieces.paint(x, y, m_graphics);
				}
				if (m_helpNumRows[m_helpPage] > m_maxVisibleRows) {
					StringBuffer sb = new StringBuffer(3);
					sb.append(1 + m_rowCount / m_maxVisibleRows);
					sb.append('/');
					// Page indicator by ceiling division: 20 rows, 9 per page and m_rowCount 9
					// show "2/3".
					sb.append((m_helpNumRows[m_helpPage] + m_maxVisibleRows - 1) / m_maxVisibleRows);
					m_smallWhite.drawText(sb, false, 166 - m_smallWhite.getTextWidth(sb, false),
							m_compY[i] + m_compH[i] - m_smallWhite.getTextHeight(), 0, m_graphics);
				}
				break;
			case COMPONENT_HANDHISTORY:
				m_smallWhite.drawText(m_compText[i], m_rowCount, m_maxVisibleRows, false, HelperCoordinates.SCREEN_SIDE_MARGIN,
						m_compY[i] + 10, m_graphics);
				m_pieces.setFrame(WizGfx.ARROW_DOWN_2);
				y = m_compY[i] + m_compH[i] - m_pieces.getFrameHeight();
				x = (OGCanvas.WIDTH - m_pieces.getFrameWidth()) / 2;
				if (m_rowCount < m_handHistoryTotalRows - m_maxVisibleRows) {
					m_pieces.paint(x, y, m_graphics);
				}
				y -= 1 + m_pieces.getFrameHeight();
				m_pieces.setFrame(WizGfx.ARROW_UP_2);
				if (m_rowCount > 0) {
					m_pieces.paint(x, y, m_graphics);
				}
				if (m_handHistoryTotalRows > m_maxVisibleRows) {
					StringBuffer sb = new StringBuffer(3);
					sb.append(1 + m_rowCount / m_maxVisibleRows);
					sb.append('/');
					sb.append((m_handHistoryTotalRows + m_maxVisibleRows - 1) / m_maxVisibleRows);
					m_smallWhite.drawText(sb, false, 166 - m_smallWhite.getTextWidth(sb, false),
							m_compY[i] + m_compH[i] - m_smallWhite.getTextHeight(), 0, m_graphics);
				}
				break;
			case COMPONENT_CARDS:
				// Five cards placed 20 pixels apart from x 38, each decoded by subtracting the 64
				// offset added in addCards.
				x = 38;
				for (int j1 = 0; j1 < 5; j1++) {
					ApplicationManager.getInstance().drawBigCard(
							m_compText[i].charAt(j1) - 64, x, m_compY[i], true, m_graphics);
					x += 20;
				}
				break;
			case COMPONENT_STATSLINE:
				m_smallWhite.drawText(m_compText[i], false, OGCanvas.WIDTH / 2, m_compY[i], 1, m_graphics);
				break;
			}
		}
		m_pieces.setFrame(WizGfx.BOTTOM);
		int x = m_pieces.getFrameWidth();
		int y = OGCanvas.HEIGHT - m_bottomH;
		// Tiles the bottom frame from x 0 in steps of its width until the screen width is covered.
		for (int i = 0; i < OGCanvas.WIDTH; i += x) {
			m_pieces.paint(i, y, m_graphics);
		}
		if (m_leftSoftCommand != null) {
			// Soft key labels are drawn at fixed positions on the bottom bar; the Back label is
			// always drawn.
			m_smallWhite.drawText(m_leftSoftCommand, true, 3, 195, 0, m_graphics);
		}
		m_smallWhite.drawText(TextHandler.SHARED_TEXTS[SharedTexts.BACK], true, 173, 195, 8, m_graphics);
	}

	/*
	 * keys
	 */
	private void setFullScreenMode(boolean fullScreen) {
		m_fullScreenMode = fullScreen;
		OGCanvas c = OGCanvas.getInstance();
		c.setFullScreenMode(fullScreen);
	}

	public synchronized void handleKeyPress(OGComponent component, int keyCode) {
		// Events from other components are ignored, and a code equal to the previous one is
		// dropped until a release clears m_keyPressed.
		if (component == this) {
			m_lastKey = m_keyPressed;
			m_keyPressed = keyCode;
			if (m_lastKey == m_keyPressed)
				return;
			switch (keyCode) {
			case -1:
			case '2':
				if (m_numSelectable > 1) {
					// Steps backward with wraparound, skipping entries that cannot be selected;
					// with items 0 to 4 where 1, 3 and 4 are selectable, going back from 1 skips 0
					// and lands on 4.
					m_selectedItem = (m_selectedItem + m_numItems - 1) % m_numItems;
					while (!(m_compSelectable[m_selectedItem])) {
						m_selectedItem = (m_selectedItem + m_numItems - 1) % m_numItems;
					}
				} else if ((m_state == STATE_HELP || m_state == STATE_HAND_HISTORY)
						&& m_rowCount > 0) {
					// Scrolls only when at most one entry is selectable, going back one page while
					// not already at the top.
					m_rowCount -= m_maxVisibleRows;
				}
				break;
			case -2:
			case '8':
				if (m_numSelectable > 1) {
					m_selectedItem = (m_selectedItem + 1) % m_numItems;
					while (!(m_compSelectable[m_selectedItem])) {
						m_selectedItem = (m_selectedItem + 1) % m_numItems;
					}
				} else if (m_state == STATE_HELP) {
					// Scrolls forward while rows remain: with 20 rows and 9 per page, 0 goes to 9,
					// 9 goes to 18, and 18 stops because 18 < 11 fails.
					if (m_rowCount < m_helpNumRows[m_helpPage] - m_maxVisibleRows) {
						m_rowCount += m_maxVisibleRows;
					}
				} else if (m_state == STATE_HAND_HISTORY) {
					if (m_rowCount < m_handHistoryTotalRows - m_maxVisibleRows) {
						m_rowCount += m_maxVisibleRows;
					}
				}
				break;
			case '4':
			case -3:
				if (m_state == STATE_HELP) {
					// Cycles help pages with wraparound; newHelpPage rebuilds the layout and
					// addHelpText resets scrolling to the top.
					m_helpPage = (m_helpPage + m_helpNumPages - 1) % m_helpNumPages;
					m_goLeft = true;
					newHelpPage();
				}
				break;
			case -4:
			case '6':
				if (m_state == STATE_HELP) {
					m_helpPage = (m_helpPage + 1) % m_helpNumPages;
					m_goRight = true;
					newHelpPage();
				}
				break;
			case -6:
				if (m_leftSoftCommand != null) {
					switch (m_state) {
					case STATE_LOGIN:
						// Reads the fields by the fixed indices set in setUpLogin, stores the
						// credentials in ApplicationManager and the record store, returns to the
						// earlier screen, then starts the online game.
						m_username = m_compText[1].toString();
						m_password = m_compText[3].toString();
						m_savePassword = m_compFlag[4];
						ApplicationManager.getInstance().setUsername(m_username);
						ApplicationManager.getInstance().setPassword(m_password);
						saveUsernameAndPassword();
						ApplicationManager.getInstance().restoreState(m_previousState,
								m_previousScreen);
						ApplicationManager.getInstance().startOnlineGame();
						break;
					}
				}
				break;
			case -5:
			case '5':
				if (m_selectedItem >= 0) {
					switch (m_compType[m_selectedItem]) {
					case COMPONENT_TEXTFIELD:
						// Clears the pressed key so the same key is accepted again after returning
						// from the TextBox.
						m_keyPressed = 0;
						// Uses the entry just before the field, its label, as the TextBox title,
						// and masks input when the field's flag is set.
						m_textBox.setTitle(m_compText[m_selectedItem - 1].toString());
						m_textBox.setString(m_compText[m_selectedItem].toString());
						m_textBox.setConstraints(m_compFlag[m_selectedItem] ? TextField.PASSWORD
								: TextField.ANY);
						Display.getDisplay(MobilePoker.getInstance()).setCurrent(m_textBox);
						break;
					case COMPONENT_CHECKBOX:
						m_compFlag[m_selectedItem] = !m_compFlag[m_selectedItem];
						break;
					}
				}
				break;
			case -7:
				// Returns to the screen and state captured at set-up, whatever the current state.
				ApplicationManager.getInstance().restoreState(m_previousState, m_previousScreen);
				break;
			}
		}
	}

	public synchronized void handleKeyRelease(OGComponent component, int keyCode) {
		// Re-arms key handling so the next press of the same key is processed.
		m_keyPressed = 0;
	}

	/*
	 * Command listener
	 */
	public void commandAction(Command c, Displayable d) {
		// OK replaces the selected field's text with a new buffer; Back drops the edit. Both
		// return to the canvas and restore full-screen mode.
		if (c.equals(m_okCommand)) {
			m_compText[m_selectedItem] = new StringBuffer(m_textBox.getString());
		}
		Display.getDisplay(MobilePoker.getInstance()).setCurrent(OGCanvas.getInstance());
		setFullScreenMode(true);
	}

	/*
	 * Persistence
	 */
	public void loadUserNameAndPassword() {
		// The record holds a UTF username, a boolean, and a UTF password only when that boolean is
		// true; an empty stored password becomes null. With no record the fields keep their
		// values, and any exception resets all three.
		Logger.debug(this, "loadUserNameAndPassword()");
		try {
			byte[] record = ApplicationManager.loadFromRecordStore(RECORD_STORE_USERNAME);
			if (record != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);
				m_username = dis.readUTF();
				m_savePassword = dis.readBoolean();
				if (m_savePassword) {
					m_password = dis.readUTF();
					if (m_password.length() < 1) {
						m_password = null;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(this, "loadUserNameAndPassword(): " + e.toString());
			m_username = null;
			m_password = null;
			m_savePassword = false;
		}
	}

	public void saveUsernameAndPassword() {
		Logger.debug(this, "saveUsernameAndPassword");
		// Writes nothing while the username is null; a null password is stored as an empty string,
		// which loading turns back into null. Errors are logged and not rethrown.
		if (m_username != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(m_username);
				dos.writeBoolean(m_savePassword);
				if (m_savePassword) {
					if (m_password != null) {
						dos.writeUTF(m_password);
					} else {
						dos.writeUTF("");
					}
				}
				ApplicationManager.saveToRecordStore(RECORD_STORE_USERNAME, baos.toByteArray());
			} catch (Exception e) {
				Logger.error(this, "saveUsernameAndPassword(): " + e.toString());
				e.printStackTrace();
			}
		}
	}

	public void clearPassword() {
		// Clears only the value in memory; the stored record stays as it is until the next save.
		m_password = null;
	}

	public String getUsername() {
		return m_username;
	}

	public String getPassword() {
		return m_password;
	}

}
