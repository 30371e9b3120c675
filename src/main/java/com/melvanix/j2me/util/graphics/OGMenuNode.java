/*
 * Builds and runs a tree of menu entries loaded from a binary stream, where each node is a
 * command, a cycling selection, a text input, a text page or a submenu that holds child nodes.
 * read() parses a node and, recursively, its children, dropping hidden ones, and write() emits the
 * same layout back. A submenu node is a screen drawn on the shared canvas: update() paints its
 * visible window of children through the style object, and keyPressed() moves the selection,
 * scrolls, cycles selections and opens children by making them the canvas's current screen. Input
 * and text entries switch the display to native LCDUI TextBox and Form screens, and
 * commandAction() brings the canvas back. Style and listener are pushed down to children, and they
 * must be set on a node before read() so that its subtree inherits them.
 */
package com.melvanix.j2me.util.graphics;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Formato dos arquivos '.ogm' (BigEndian):
 *  byte        Tipo de menu: 0:Command, 1:Selection, 2:Input, 3:Text, 4:Node
 *
 *  int         Identificacao do menu
 *
 *  boolean     Flag oculto (nao exibe o menu, mas mantem o objeto).
 *
 * TYPE_COMMAND:
 *  int         label
 *  int         value
 *
 * TYPE_SELECTION:
 *  int         label
 *  byte        numOptions
 *  byte        selectedIndex
 *  η
 *  int         option
 *  int         command
 *  η
 *
 * TYPE_INPUT:
 *  int         label
 *  byte        type: 0:text, 1:password, 2:number, 3:numeric
 *  boolean     fullScreenMode
 *
 * TYPE_TEXT:
 *  int         label
 *  int         backKeyLabel: Label do softKey direito
 *  int         actionSoftKeyLabel: Label do softKey esquerdo
 *  int         commandValue: Valor do comando associado ao softKey esquerdo
 *  UTF         fileName
 *
 * TYPE_NODE:
 *  int         label
 *  int         backKeyLabel: Label do softKey direito
 *  int         actionSoftKeyLabel: Label do softKey esquerdo
 *  int         commandValue: Valor do comando associado ao softKey esquerdo
 *  byte        numChildren
 *  η
 *              Node
 *  η
 *
 */
public class OGMenuNode extends OGScreen implements CommandListener
{
    /**
     * Wire values of the leading type byte; read() throws an IOException for any other value, and
     * update(), keyPressed() and write() assert on it.
     */
    public static final int TYPE_COMMAND       = 0;
    public static final int TYPE_SELECTION     = 1;
    public static final int TYPE_INPUT         = 2;
    public static final int TYPE_TEXT          = 3;
    public static final int TYPE_NODE          = 4;
    /**
     * Stays -1 until read(), selectionInit() or nodeInit() assigns a kind, so setStyle() and
     * setMenuListener() skip child propagation on a fresh node whose children array is still null.
     */
    private int m_type;
    private int m_id;
    /**
     * Target of back navigation (right softkey or the text form's back command); null marks the
     * root, where back only notifies the listener.
     */
    private OGMenuNode m_parent;
    private OGMenuStyle m_style;
    private OGMenuListener m_listener;
    /**
     * Read from the stream; a hidden child is parsed so the stream stays aligned, then dropped
     * from its parent's children array.
     */
    private boolean m_hidden;

    // TYPE_COMMAND
    private int m_commandLabel;
    private int m_commandValue;

    // TYPE_SELECTION
    private int m_selectionLabel;
    /**
     * Exactly one of the int label array and the StringBuffer array is filled, depending on which
     * selectionInit() was used; drawing and wrap-around check the int array for null to choose.
     */
    private int[] m_selectionOptions;
    private StringBuffer[] m_selectionOptionsStr;
    private int[] m_selectionCommands;
    /**
     * Index into both the option array in use and m_selectionCommands, which have the same length.
     */
    private int m_selectionSelectedIndex;

    // TYPE_INPUT
    public static final int INPUT_TYPE_TEXT     = 0;
    public static final int INPUT_TYPE_PASSWORD = 1;
    public static final int INPUT_TYPE_NUMBER   = 2;
    public static final int INPUT_TYPE_NUMERIC  = 3;
    private int m_inputType;
    private int m_inputLabel;
    /**
     * Shared buffer that the style draws inline, that is copied into the TextBox when it opens and
     * overwritten only when the user confirms with OK.
     */
    private StringBuffer m_inputText;
    private boolean m_inputFullScreenMode;
    // TextBox
    private TextBox m_inputTextBox;
    /**
     * Both commands belong to the input TextBox; commandAction() compares against them by
     * identity.
     */
    private Command m_cancelCommand;
    private Command m_okCommand;

    // TYPE_TEXT
    private int m_textLabel;
    private Form m_textForm;
    private Command m_textFormBackCommand;
    private Command m_textFormActionCommand;
    private String m_textText;
    private int m_textBackKeyLabel;
    private int m_textActionSoftKeyLabel;
    private int m_textCommandValue;
    /**
     * Name of the resource whose loaded contents fill the text form; it is written back unchanged
     * by write().
     */
    private StringBuffer m_textFileName;

    // TYPE_NODE
    private int m_nodeLabel;
    /**
     * Children shown by a submenu node, in display order; hidden entries from the stream are
     * already excluded.
     */
    private OGMenuNode[] m_nodeChildren;
    private StringBuffer m_nodeText;
    /**
     * m_nodeSelectedChild indexes m_nodeChildren, and m_nodeScroll is the index of the first
     * visible child; key handling keeps the selection inside the window that starts at
     * m_nodeScroll.
     */
    private int m_nodeSelectedChild;
    private int m_nodeScroll;
    private int m_nodeBackKeyLabel;
    private int m_nodeCommandValue;
    private int m_nodeActionSoftKeyLabel;

    /**
     * Binds the node to the canvas's Graphics through the OGScreen base; type and id stay -1 until
     * read() or an init method sets them.
     */
    public OGMenuNode(OGMenuNode parent)
    {
        super(OGCanvas.getInstance().getGraphics());
        m_parent = parent;
        m_type = -1;
        m_id = -1;
        m_hidden = false;
    }

    public OGMenuNode(OGMenuNode parent, int type, int id)
    {
        this(parent);
        m_type = type;
        m_id = id;
    }

    public int getId()
    {
        return m_id;
    }

    public boolean isRootNode()
    {
        return m_parent == null;
    }

    public boolean isHidden()
    {
        return m_hidden;
    }

    public StringBuffer getFileName()
    {
        return m_textFileName;
    }

    /**
     * Consumes exactly one node record in the layout described above, recursing for submenu
     * children, and notifies the listener once the whole subtree is parsed, so children are
     * reported before their parent. Label ints are indexes into OGCanvas.TEXTS, which must already
     * be populated when text or input nodes are read.
     */
    public void read(DataInputStream dis) throws IOException
    {
        m_type = dis.readByte();
        m_id = dis.readInt();
        m_hidden = dis.readBoolean();
        Logger.debug(new StringBuffer("OGMenuNode.read(): m_type=").append(m_type).append(" m_id=").append(m_id).append(" m_hidden=").append(m_hidden).toString());
        switch (m_type)
        {
            case TYPE_COMMAND:
                Logger.debug("TYPE_COMMAND");
                m_commandLabel = dis.readInt();
                m_commandValue = dis.readInt();
                Logger.debug(new StringBuffer("\tlabel=").append(m_commandLabel).append(" value=").append(m_commandValue).toString());
                break;
            case TYPE_SELECTION:
                m_selectionLabel = dis.readInt();
                Logger.debug(new StringBuffer("TYPE_SELECTION: label=").append(m_selectionLabel).toString());
                // Counts and the starting index come from single bytes, so a selection holds at
                // most what a byte can express.
                int numOptions = dis.readByte();
                m_selectionSelectedIndex = dis.readByte();
                m_selectionOptions = new int[numOptions];
                m_selectionCommands = new int[numOptions];
                for (int i = 0; i < numOptions; ++i)
                {
                    m_selectionOptions[i] = dis.readInt();
                    m_selectionCommands[i] = dis.readInt();
                    Logger.debug(new StringBuffer("\tlabel=").append(m_selectionOptions[i]).append(" command=").append(m_selectionCommands[i]).toString());
                }
                break;
            case TYPE_INPUT:
                m_inputLabel = dis.readInt();
                m_inputType = dis.readByte();
                // The input text always starts empty after parsing; the stream carries no saved
                // text, and write() emits none either.
                m_inputText = new StringBuffer();
                Logger.debug("TYPE_INPUT");
                Logger.debug(new StringBuffer("\tlabel=").append(m_inputLabel).append(" type=").append(m_inputType).toString());
                // Constraint 0 is TextField.ANY, used for plain text and any unknown input type;
                // password, number and numeric map to the PASSWORD, PHONENUMBER and NUMERIC
                // constraints.
                int constraints = 0;
                if (m_inputType == INPUT_TYPE_PASSWORD)
                    constraints = TextField.PASSWORD;
                else if (m_inputType == INPUT_TYPE_NUMBER)
                    constraints = TextField.PHONENUMBER;
                else if (m_inputType == INPUT_TYPE_NUMERIC)
                    constraints = TextField.NUMERIC;

                // Read after the label and type bytes, matching the layout, even though the
                // constraints were chosen before it.
                m_inputFullScreenMode = dis.readBoolean();
                // The native box is built once here with a 60-character limit and reused each time
                // the entry is opened; this node listens to its OK and Cancel.
                m_inputTextBox = new TextBox(OGCanvas.TEXTS[m_inputLabel].toString(), m_inputText.toString(), 60, constraints);
                m_cancelCommand = new Command("Cancel", Command.BACK, 1);
                m_okCommand = new Command("OK", Command.OK, 1);
                m_inputTextBox.addCommand(m_cancelCommand);
                m_inputTextBox.addCommand(m_okCommand);
                m_inputTextBox.setCommandListener(this);
                break;
            case TYPE_TEXT:
                m_textLabel = dis.readInt();
                m_textBackKeyLabel = dis.readInt();
                m_textActionSoftKeyLabel = dis.readInt();
                m_textCommandValue = dis.readInt();
                m_textFileName = new StringBuffer(dis.readUTF());
                // The text body is loaded at parse time, so the Form is complete when the entry is
                // first opened.
                m_textText = OGCanvas.getInstance().loadText(m_textFileName.toString()).toString();

                m_textForm = new Form(OGCanvas.TEXTS[m_textLabel].toString());
                m_textFormBackCommand = new Command(OGCanvas.TEXTS[m_textBackKeyLabel].toString(), Command.BACK, 1);
                // A negative action label means no left softkey, so only the back command is
                // added.
                if(m_textActionSoftKeyLabel >= 0)
                {
                    m_textFormActionCommand = new Command(OGCanvas.TEXTS[m_textActionSoftKeyLabel].toString(), Command.OK, 1);
                    m_textForm.addCommand(m_textFormActionCommand);
                }
                m_textForm.append(m_textText);
                m_textForm.addCommand(m_textFormBackCommand);
                m_textForm.setCommandListener(this);
                break;
            case TYPE_NODE:
                Logger.debug("TYPE_NODE");
                m_nodeLabel = dis.readInt();
                m_nodeBackKeyLabel = dis.readInt();
                m_nodeActionSoftKeyLabel = dis.readInt();
                m_nodeCommandValue = dis.readInt();
                Logger.debug(new StringBuffer("\tlabel=").append(m_nodeLabel).toString());
                // Drops any previous subtree and input box before allocating new children, then
                // asks for garbage collection to free that memory before the allocation.
                cleanUp();
                System.gc();
                int numChildren = dis.readByte();
                m_nodeChildren = new OGMenuNode[numChildren];
                for (int i = 0; i < numChildren; ++i)
                {
                    m_nodeChildren[i] = new OGMenuNode(this);
                    // Style and listener are set before the child reads itself, because a child
                    // submenu passes them on to its own children during its read and fires
                    // nodeLoaded() at its end.
                    m_nodeChildren[i].setStyle(m_style);
                    m_nodeChildren[i].setMenuListener(m_listener);
                    m_nodeChildren[i].read(dis);
                    if (m_nodeChildren[i].isHidden())
                    {
                        // Stepping back lets the next child overwrite this slot; for example, with
                        // 3 children where the second is hidden, the third lands in slot 1 and
                        // numChildren ends at 2.
                        --i;
                        --numChildren;
                    }
                }

                // Trims the array when hidden children were skipped, so its length equals the
                // visible count; in the example above, 3 slots are reduced to the first 2.
                if (m_nodeChildren.length != numChildren)
                {
                    // Copia somente os elementos validos (nao ocultos)
                    OGMenuNode[] temp = new OGMenuNode[numChildren];
                    for (int i = 0; i < numChildren; ++i)
                        temp[i] = m_nodeChildren[i];
                    m_nodeChildren = temp;
                }
                break;
            default:
                // An unknown type byte aborts parsing of the whole tree, since the record's length
                // cannot be known.
                throw new IOException("Parse Error");
        }
        // Fires for hidden nodes too, because they are parsed fully before their parent drops
        // them.
        if (m_listener != null)
            m_listener.nodeLoaded(this);
    }

    /**
     * Recursively clears this node's subtree and releases the input TextBox so the memory can be
     * reclaimed.
     */
    private void cleanUp()
    {
        if (m_nodeChildren != null)
        {
            for (int i=0; i<m_nodeChildren.length; ++i)
            {
                m_nodeChildren[i].cleanUp();
                m_nodeChildren[i] = null;
            }
        }
        m_inputTextBox = null;
    }

    /**
     * Mirrors read(): same header, then the per-type fields in the same order; input text and
     * loaded text contents are not written.
     */
    public void write(DataOutputStream dos) throws IOException
    {
        dos.writeByte(m_type);
        dos.writeInt(m_id);
        dos.writeBoolean(m_hidden);
        Logger.debug(new StringBuffer("OGMenuNode.write(): m_type=").append(m_type).append(" m_id=").append(m_id).append(" m_hidden=").append(m_hidden).toString());
        switch (m_type)
        {
            case TYPE_COMMAND:
                dos.writeInt(m_commandLabel);
                dos.writeInt(m_commandValue);
                break;
            case TYPE_SELECTION:
                dos.writeInt(m_selectionLabel);
                dos.writeByte(m_selectionOptions.length);
                dos.writeByte(m_selectionSelectedIndex);
                for (int i = 0; i < m_selectionOptions.length; ++i)
                {
                    dos.writeInt(m_selectionOptions[i]);
                    dos.writeInt(m_selectionCommands[i]);
                }
                break;
            case TYPE_INPUT:
                dos.writeInt(m_inputLabel);
                dos.writeByte(m_inputType);
                dos.writeBoolean(m_inputFullScreenMode);
                break;
            case TYPE_TEXT:
                dos.writeInt(m_textLabel);
                dos.writeInt(m_textBackKeyLabel);
                dos.writeInt(m_textActionSoftKeyLabel);
                dos.writeInt(m_textCommandValue);
                dos.writeUTF(m_textFileName.toString());
                break;
            case TYPE_NODE:
                dos.writeInt(m_nodeLabel);
                dos.writeInt(m_nodeBackKeyLabel);
                dos.writeInt(m_nodeActionSoftKeyLabel);
                dos.writeInt(m_nodeCommandValue);
                // Hidden children were removed while reading, so the count written is the visible
                // count and the rewritten tree has no hidden entries.
                dos.writeByte(m_nodeChildren.length);
                for (int i = 0; i < m_nodeChildren.length; ++i)
                    m_nodeChildren[i].write(dos);
                break;
            default:
                Assertions.assertTrue(false, "OGMenuNode.java", 448);
        }
    }

    /**
     * Only text and submenu nodes are meant to become the canvas's current screen; command,
     * selection and input entries live inside a submenu.
     */
    public void showNotify()
    {
        Assertions.assertTrue(m_type != TYPE_COMMAND, "OGMenuNode.java", 462);
        Assertions.assertTrue(m_type != TYPE_SELECTION, "OGMenuNode.java", 463);
        Assertions.assertTrue(m_type != TYPE_INPUT, "OGMenuNode.java", 464);

        if (m_type == TYPE_TEXT)
        {
        }
    }

    /**
     * Called per frame for the current screen: a text node keeps putting its native Form on the
     * display, while a submenu repaints itself on the canvas.
     */
    public void update()
    {
        switch (m_type)
        {
            case TYPE_TEXT:
                textUpdate();
                break;
            case TYPE_NODE:
                nodeUpdate();
                break;
            default:
                Assertions.assertTrue(false, "OGMenuNode.java", 492);
        }
    }

    /**
     * Propagates down the whole subtree; the type check keeps a fresh node, whose children array
     * is still null, from being walked.
     */
    public void setMenuListener(OGMenuListener menuListener)
    {
        m_listener = menuListener;
        if (m_type == TYPE_NODE)
        {
            for (int i = 0; i < m_nodeChildren.length; ++i)
                m_nodeChildren[i].setMenuListener(menuListener);
        }
    }

    /**
     * Like setMenuListener(), recurses into children only for submenu nodes.
     */
    public void setStyle(OGMenuStyle style)
    {
        m_style = style;
        if (m_type == TYPE_NODE)
        {
          for (int i=0; i<m_nodeChildren.length; ++i)
          {
              m_nodeChildren[i].setStyle(style);
          }
        }
    }

    /**
     * An open popup takes every key first; the node itself reacts only when no popup is shown.
     */
    public void keyPressed(int keyCode)
    {
        if (getPopup() != null)
            getPopup().keyPressed(keyCode);
        else
        {
            switch (m_type)
            {
                case TYPE_TEXT:
                    textKeyPressed(keyCode);
                    break;
                case TYPE_NODE:
                    nodeKeyPressed(keyCode);
                    break;
                default:
                    Assertions.assertTrue(false, "OGMenuNode.java", 567);
            }
        }
    }

    /**
     * Text nodes currently ignore releases, and submenus have no release handling, so outside a
     * popup this is a no-op.
     */
    public void keyReleased(int keyCode)
    {
        Assertions.assertTrue(m_type != TYPE_COMMAND, "OGMenuNode.java", 581);
        Assertions.assertTrue(m_type != TYPE_SELECTION, "OGMenuNode.java", 582);
        Assertions.assertTrue(m_type != TYPE_INPUT, "OGMenuNode.java", 583);

        if (getPopup() != null)
            getPopup().keyReleased(keyCode);
        else if (m_type == TYPE_TEXT)
            textKeyReleased(keyCode);
    }

    // ------------------------------------------------------------------------
    // ---------------------------------- TYPE_COMMAND ------------------------
    // ------------------------------------------------------------------------
    public void commandSetLabel(int label)
    {
        m_commandLabel = label;
    }

    // ------------------------------------------------------------------------
    // ---------------------------------- TYPE_SELECTION ----------------------
    // ------------------------------------------------------------------------
    public void selectionInit(OGMenuNode parent, int label, int[] options, int[] commands)
    {
        Assertions.assertTrue(label != -1, "OGMenuNode.java", 746);
        Assertions.assertTrue(options != null, "OGMenuNode.java", 747);
        Assertions.assertTrue(commands != null, "OGMenuNode.java", 748);
        Assertions.assertTrue(options.length == commands.length, "OGMenuNode.java", 749);

        // Sets the parent directly, overriding the null passed to the constructor by
        // selectionCreate().
        m_type = TYPE_SELECTION;
        m_parent = parent;
        m_selectionLabel = label;
        m_selectionOptions = options;
        m_selectionCommands = commands;
        m_selectionSelectedIndex = 0;
    }

    public void selectionInit(OGMenuNode parent, int label, StringBuffer[] options, int[] commands)
    {
        Assertions.assertTrue(label != -1, "OGMenuNode.java", 761);
        Assertions.assertTrue(options != null, "OGMenuNode.java", 762);
        Assertions.assertTrue(commands != null, "OGMenuNode.java", 763);
        Assertions.assertTrue(options.length == commands.length, "OGMenuNode.java", 764);

        m_type = TYPE_SELECTION;
        m_parent = parent;
        m_selectionLabel = label;
        m_selectionOptionsStr = options;
        m_selectionCommands = commands;
        m_selectionSelectedIndex = 0;
    }

    /**
     * Factory for selections built in code rather than read from a stream; the node starts at the
     * first option.
     */
    public static OGMenuNode selectionCreate(OGMenuNode parent, int label, int[] options, int[] commands)
    {
        OGMenuNode selection = new OGMenuNode(null);
        selection.selectionInit(parent, label, options, commands);
        return selection;
    }

    public static OGMenuNode selectionCreate(OGMenuNode parent, int label, StringBuffer[] options, int[] commands)
    {
        OGMenuNode selection = new OGMenuNode(null);
        selection.selectionInit(parent, label, options, commands);
        return selection;
    }

    /**
     * Advances with wrap-around, then fires the new option's command; for example, with 3 options,
     * index 2 moves to 0.
     */
    private void selectionNext()
    {
        Assertions.assertTrue(m_type == TYPE_SELECTION, "OGMenuNode.java", 794);
        // Whichever option array is in use gives the modulus, so both arrays must match
        // m_selectionCommands in length.
        if(m_selectionOptions != null)
            m_selectionSelectedIndex = (m_selectionSelectedIndex + 1) % m_selectionOptions.length;
        else
            m_selectionSelectedIndex = (m_selectionSelectedIndex + 1) % m_selectionOptionsStr.length;
        if (m_listener != null)
            m_listener.menuCommandAction(m_selectionCommands[m_selectionSelectedIndex], this);
    }

    /**
     * Steps back with wrap-around and fires the newly selected option's command, as
     * selectionNext() does.
     */
    private void selectionPrevious()
    {
        Assertions.assertTrue(m_type == TYPE_SELECTION, "OGMenuNode.java", 811);
        --m_selectionSelectedIndex;
        // Moving back from the first option wraps to the last; for example, with 4 options, index
        // 0 becomes 3.
        if (m_selectionSelectedIndex < 0)
        {
            if(m_selectionOptions != null)
                m_selectionSelectedIndex = m_selectionOptions.length - 1;
            else
                m_selectionSelectedIndex = m_selectionOptionsStr.length - 1;
        }
        if (m_listener != null)
            m_listener.menuCommandAction(m_selectionCommands[m_selectionSelectedIndex], this);
    }

    public int selectionGetSelectedIndex()
    {
        return m_selectionSelectedIndex;
    }

    public void selectionSetSelectedIndex(int index)
    {
        m_selectionSelectedIndex = index;
    }

    /**
     * Returns the command tied to the option currently selected, without notifying the listener.
     */
    public int selectionGetSelectedCommandValue()
    {
        return m_selectionCommands[m_selectionSelectedIndex];
    }

    // ------------------------------------------------------------------------
    // ---------------------------------- TYPE_INPUT --------------------------
    // ------------------------------------------------------------------------

    private void inputUpdate(boolean bIsSelected, int x, int y, Graphics g)
    {
        // Input entries draw themselves through the style, including their own selection
        // highlight, since submenu drawing skips the shared highlight for them.
        m_style.drawInputMenuItem(bIsSelected, m_inputLabel, m_inputText, m_inputType, m_inputFullScreenMode, x, y, g);
    }

    /**
     * Handles the native screens owned by this node; the two display checks are independent and
     * identified by object identity.
     */
    public void commandAction(Command c, Displayable d)
    {
        if (d == m_inputTextBox)
        {
            if (c == m_okCommand)
            {
                // Only OK copies the typed text back; Cancel leaves the previous text intact. Both
                // paths then bring the canvas back.
                m_inputText.setLength(0);
                m_inputText.append(m_inputTextBox.getString());
            }
            m_style.getDisplay().setCurrent(OGCanvas.getInstance());
        }

        if (d == m_textForm)
        {
            if(c == m_textFormBackCommand)
            {
                // Makes the parent the canvas's current screen before the canvas is shown again,
                // so the submenu, not this text node, is drawn.
                OGCanvas.getInstance().setCurrent(m_parent);
                m_style.getDisplay().setCurrent(OGCanvas.getInstance());
            }
            if(c == m_textFormActionCommand)
            {
                // A command value of -1 means the action softkey has no command attached.
                if (m_textCommandValue != -1 && m_listener != null)
                    m_listener.menuCommandAction(m_textCommandValue, this);
            }
        }
    }

    /**
     * Only the selection key (-5) does anything; other keys that a submenu forwards here are just
     * logged.
     */
    private void inputKeyPressed(int keyCode)
    {
        Logger.debug("OGMenuNode.inputKeyPressed() keyCode=" + keyCode + " type=" + m_inputType);
        Logger.debug("m_inputTextBox = " + m_inputTextBox);

        // tecla de selecao: abre o TextBox nativo
        if (keyCode == -5)
        {
            // Seeds the box with the stored text so editing resumes from the last confirmed value.
            m_inputTextBox.setString(m_inputText.toString());

            m_style.getDisplay().setCurrent(m_inputTextBox);
        }
    }

    /**
     * Removes the last character; an empty buffer is left untouched.
     */
    private void inputDeleteKeyPressed()
    {
        if (m_inputText.length() > 0)
            m_inputText.deleteCharAt(m_inputText.length() - 1);
    }

    public StringBuffer inputGetText()
    {
        return m_inputText;
    }

    /**
     * Replaces the buffer object, so references obtained earlier from inputGetText() no longer
     * reflect the entry's text.
     */
    public void inputSetText(String p_text)
    {
        m_inputText = new StringBuffer(p_text);
    }

    /**
     * Guards against non-input nodes, whose buffer is null.
     */
    public void inputClearText()
    {
        if(m_inputText!=null)
        {
            m_inputText.setLength(0);
        }
    }

    public void inputAppendText(String p_text)
    {
        m_inputText.append(p_text);
    }

    // ------------------------------------------------------------------------
    // ---------------------------------- TYPE_TEXT ---------------------------
    // ------------------------------------------------------------------------
    private void textUpdate()
    {
        // Text nodes render through a native Form rather than the canvas, so updating just makes
        // that Form current.
        m_style.getDisplay().setCurrent(m_textForm);
    }

    private void textKeyPressed(int keyCode)
    {
    }

    private void textKeyReleased(int keyCode)
    {
    }

    /**
     * Form.append(String) adds a StringItem, so when the form already has content its first item
     * is updated in place instead of another item being appended.
     */
    public void textSetText(StringBuffer p_text)
    {
        m_textText = p_text.toString();
        if (m_textForm.size() > 0)
            ((StringItem)m_textForm.get(0)).setText(m_textText);
        else
            m_textForm.append(m_textText);
    }

    /**
     * Rebuilds the Form to carry the new title, then re-adds the current text, the existing
     * commands and this node as listener.
     */
    public void textSetTextLabel(int label)
    {
        m_textLabel = label;
        m_textForm = new Form(OGCanvas.TEXTS[label].toString());
        if (m_textText != null)
            m_textForm.append(m_textText);
        if (m_textFormBackCommand != null)
            m_textForm.addCommand(m_textFormBackCommand);
        m_textForm.setCommandListener(this);
        if (m_textFormActionCommand != null)
            m_textForm.addCommand(m_textFormActionCommand);
    }

    /**
     * A Command's label is fixed once constructed, so the old back command is removed and replaced
     * by a new one with the new label.
     */
    public void setTextBackKeyLabel(int label)
    {
        m_textBackKeyLabel = label;
        m_textForm.removeCommand(m_textFormBackCommand);
        m_textFormBackCommand = new Command(OGCanvas.TEXTS[m_textBackKeyLabel].toString(), Command.BACK, 1);
        m_textForm.addCommand(m_textFormBackCommand);
    }

    // ------------------------------------------------------------------------
    // ---------------------------------- TYPE_NODE ---------------------------
    // ------------------------------------------------------------------------
    public void nodeInit(int label, OGMenuNode[] children, StringBuffer text, int backKeyLabel)
    {
        // Configures a submenu built in code, starting at the first child with no scroll; this
        // overload leaves the action softkey label and command value as they were.
        Assertions.assertTrue(label != -1, "OGMenuNode.java", 1242);
        Assertions.assertTrue(children != null, "OGMenuNode.java", 1243);
        Assertions.assertTrue(backKeyLabel != -1, "OGMenuNode.java", 1244);

        m_type = TYPE_NODE;
        m_nodeLabel = label;
        m_nodeChildren = children;
        m_nodeText = text;
        m_nodeSelectedChild = 0;
        m_nodeScroll = 0;
        m_nodeBackKeyLabel = backKeyLabel;
    }

    /**
     * Same as the shorter overload, and also sets the left softkey label and the command fired by
     * it.
     */
    public void nodeInit(int label, OGMenuNode[] children, StringBuffer text, int backKeyLabel,int actionSoftKeyLabel, int commandValue)
    {
        Assertions.assertTrue(label != -1, "OGMenuNode.java", 1256);
        Assertions.assertTrue(children != null, "OGMenuNode.java", 1257);
        Assertions.assertTrue(backKeyLabel != -1, "OGMenuNode.java", 1258);
        Assertions.assertTrue(actionSoftKeyLabel != -1, "OGMenuNode.java", 1259);

        m_type = TYPE_NODE;
        m_nodeLabel = label;
        m_nodeChildren = children;
        m_nodeText = text;
        m_nodeSelectedChild = 0;
        m_nodeScroll = 0;
        m_nodeBackKeyLabel = backKeyLabel;
        m_nodeActionSoftKeyLabel = actionSoftKeyLabel;
        m_nodeCommandValue = commandValue;
    }

    public void nodeSetNodeText(StringBuffer text)
    {
        m_nodeText = text;
    }

    public OGMenuNode[] nodeGetChildren()
    {
        Assertions.assertTrue(m_type == TYPE_NODE, "OGMenuNode.java", 1281);
        return m_nodeChildren;
    }

    /**
     * Paints one frame of the submenu: chrome, the visible slice of children, scroll arrows,
     * selection highlight, then text or footer and softkeys.
     */
    private void nodeUpdate()
    {
        Assertions.assertTrue(m_type == TYPE_NODE, "OGMenuNode.java", 1293);
        Assertions.assertTrue(m_style != null, "OGMenuNode.java", 1294);

        m_style.drawMenuBackground(m_graphics);
        m_style.drawMenuHeader(m_graphics);
        m_style.drawMenuTitle(m_nodeLabel, m_graphics);

        int selectedX = 0;
        int selectedY = 0;
        int x = m_style.getMenuItemsX();
        int y = m_style.getMenuItemsY();
        OGMenuNode child;
        int selectedType = -1;
        // Only children from m_nodeScroll onward are drawn, up to the style's visible count; for
        // example, with 10 children, scroll 3 and 5 visible, children 3 to 7 are drawn.
        int max = Math.min(m_nodeChildren.length, m_nodeScroll + m_style.getNumVisibleMenuItems(this));
        for (int i = m_nodeScroll; i < max; ++i) // for each menu item
        {
            child = m_nodeChildren[i];
            boolean bIsSelected = (i == m_nodeSelectedChild);
            // The selected item's position is captured while it is drawn, so the highlight is
            // placed at its row afterwards.
            if (bIsSelected)
            {
                // Coleta informacoes PROVISORIAS do item selecionado
                selectedX = x;
                selectedY = y;
                selectedType = child.m_type;
            }

            switch (child.m_type)
            {
                case TYPE_COMMAND:
                    m_style.drawStandardMenuItem(child.m_commandLabel, bIsSelected, x, y, m_graphics);
                    y += m_style.getMenuItemHeight();
                    break;
                case TYPE_INPUT:
                    child.inputUpdate(bIsSelected, x, y, m_graphics);
                    // Input rows may be taller than standard rows, depending on full-screen mode,
                    // so their height comes from the style.
                    y += m_style.getInputMenuItemHeight(child.m_inputFullScreenMode);
                    break;
                case TYPE_SELECTION:
                    // Shows only the currently selected option next to the label, using whichever
                    // option array is filled.
                    if(child.m_selectionOptions != null)
                    {
                        m_style.drawTextFieldMenuItem(child.m_selectionLabel,
                                child.m_selectionOptions[child.m_selectionSelectedIndex],
                                bIsSelected, x, y, m_graphics);
                    }
                    else
                    {
                        m_style.drawTextFieldMenuItem(child.m_selectionLabel,
                                child.m_selectionOptionsStr[child.m_selectionSelectedIndex],
                                bIsSelected, x, y, m_graphics);
                    }
                    y += m_style.getMenuItemHeight();
                    break;
                case TYPE_TEXT:
                    m_style.drawStandardMenuItem(child.m_textLabel, bIsSelected, x, y, m_graphics);
                    y += m_style.getMenuItemHeight();
                    break;
                case TYPE_NODE:
                    m_style.drawStandardMenuItem(child.m_nodeLabel, bIsSelected, x, y, m_graphics);
                    y += m_style.getMenuItemHeight();
                    break;
                default:
                    Assertions.assertTrue(false, "OGMenuNode.java", 1369);
            }
            // The spacing is added after every drawn row, so the final y also serves as the top of
            // the node text below the items.
            y += m_style.getMenuItemSpacing();
        }

        // desenha seta de indicacao de scroll
        if (m_nodeScroll > 0)
            m_style.drawMenuUpArrow(m_graphics);
        // More children remain below the window; in the example above, 10 - 3 = 7 exceeds 5, so
        // the down arrow is shown.
        if (m_nodeChildren.length - m_nodeScroll > m_style.getNumVisibleMenuItems(this))
            m_style.drawMenuDownArrow(m_graphics, this);

        if (selectedType != TYPE_INPUT) // Para input, desenha-se a selecao dentro do m_style.drawInputMenuItem()
            m_style.drawSelectedMenuItemImage(selectedX, selectedY, m_graphics);

        // Optional node text takes the place of the footer below the item list.
        if (m_nodeText != null)
            m_style.drawMenuText(m_nodeText, y, m_graphics);
        else
            m_style.drawMenuFooter(m_graphics, this);
        m_style.drawMenuSoftKeys(m_nodeActionSoftKeyLabel, m_nodeBackKeyLabel, m_graphics);
    }

    /**
     * Key codes map to softkeys, select and arrow keys; arrows navigate and cycle selections,
     * while select acts on the highlighted child.
     */
    private void nodeKeyPressed(int keyCode)
    {
        Assertions.assertTrue(m_type == TYPE_NODE, "OGMenuNode.java", 1399);

        switch (keyCode)
        {
        // The listener hears back before navigation, and a root node stays current because it has
        // no parent.
        case -7: // softkey direita
            if (m_listener != null)
                m_listener.backKeyPressed(this);
            if (m_parent != null)
                OGCanvas.getInstance().setCurrent(m_parent);
            break;
        // The left softkey fires this node's command only when one is set, meaning a value other
        // than -1.
        case -6: // softkey esquerda
            if (m_nodeCommandValue != -1)
            {
                if (m_listener != null)
                    m_listener.menuCommandAction(m_nodeCommandValue, this);
            }
            break;
        case -5: // selecao
        {
            // The child's own listener is used, which matches this node's when it has been
            // propagated through setMenuListener().
            OGMenuNode child = m_nodeChildren[m_nodeSelectedChild];
            OGMenuListener listener = child.m_listener;
            switch (child.m_type)
            {
                case TYPE_COMMAND:
                    if (listener != null)
                        listener.menuCommandAction(child.m_commandValue, child);
                    break;
                // Selections change with the left and right keys only, so the select key does
                // nothing for them.
                case TYPE_SELECTION:
                    break;
                case TYPE_INPUT:
                    child.inputKeyPressed(keyCode);
                    break;
                case TYPE_TEXT:
                // Text and submenu children become the canvas's current screen; a text child then
                // shows its native Form on the next update.
                case TYPE_NODE:
                    OGCanvas.getInstance().setCurrent(child);
                    break;
                default:
                    Assertions.assertTrue(false, "OGMenuNode.java", 1442);
            }
            break;
        }
        case -4: // direita
        {
            // Left and right act only when the highlighted child is a selection, cycling its
            // option forward or back.
            OGMenuNode child = m_nodeChildren[m_nodeSelectedChild];
            if (child.m_type == TYPE_SELECTION)
                child.selectionNext();
            break;
        }
        case -3: // esquerda
        {
            OGMenuNode child = m_nodeChildren[m_nodeSelectedChild];
            if (child.m_type == TYPE_SELECTION)
                child.selectionPrevious();
            break;
        }
        case -2: // baixo
            // Moving down from the last child wraps to the top and resets the scroll.
            if (m_nodeSelectedChild == m_nodeChildren.length - 1)
            {
                m_nodeSelectedChild = 0;
                m_nodeScroll = 0;
            }
            else
            {
                ++m_nodeSelectedChild;
                // Scrolls by one when the selection would fall below the window; for example, with
                // 5 visible, scroll 0 and selection 4, moving to 5 gives 5 - 0 >= 5, so the scroll
                // becomes 1.
                if (m_nodeSelectedChild - m_nodeScroll >= m_style.getNumVisibleMenuItems(this))
                    ++m_nodeScroll;
            }
            break;
        case -1: // cima
            // Moving up from the first child wraps to the last, with the window aligned to the
            // end; for example, 10 children and 5 visible give scroll 5, or 0 when everything
            // fits.
            if (m_nodeSelectedChild == 0)
            {
                m_nodeSelectedChild = m_nodeChildren.length - 1;
                m_nodeScroll = Math.max(0, m_nodeChildren.length - m_style.getNumVisibleMenuItems(this));
            }
            else
            {
                --m_nodeSelectedChild;
                // Scrolls up by one when the selection moves above the first visible row.
                if (m_nodeSelectedChild - m_nodeScroll < 0)
                    --m_nodeScroll;
            }
            break;
        default:
        {
            // Other keys go to a highlighted input child, where inputKeyPressed() ignores
            // everything except -5.
            OGMenuNode currentOption = m_nodeChildren[m_nodeSelectedChild];
            if (currentOption.m_type == TYPE_INPUT)
                currentOption.inputKeyPressed(keyCode);
            break;
        }
        }
    }
}
