package com.melvanix.j2me.util.debug;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LoggerOutput extends MIDlet 
                          implements CommandListener, RecordComparator
{
    // Form on which we will display our results
    private Form m_form;
    
    // Command used to allow us to exit
    private Command m_exitCommand;

    // The name of the record store that we will read
    public static final String RECORD_STORE = "LOGGER_RS";
    
    public LoggerOutput()
    {
        m_form = new Form("Logger Output");
        
        //  Add in our 'Exit' command
        m_exitCommand = new Command("Exit", Command.EXIT, 0);
        m_form.addCommand(m_exitCommand);
        m_form.setCommandListener(this);
        
        // set up for sorting, add the records to the form
        RecordStore rs = null;
        RecordEnumeration re = null;
        
        try
        {
            // Open up our record store
            rs = RecordStore.openRecordStore(RECORD_STORE, false);

            // Iterate through our record enumeration
            re = rs.enumerateRecords(null, this, false);
            
            while (re.hasNextElement())
            {
                // Get the record as a byte array
                byte[] data = re.nextRecord();
                
                // Skip over the record ID
                ByteArrayInputStream byteStream;
                byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream = new DataInputStream(byteStream);
                dataStream.readInt();
                
                m_form.append(dataStream.readUTF());
            }
        }
        catch (Exception ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    // Close up our record store until it is no longer open
                    while (true)
                    {
                        rs.closeRecordStore();
                    }
                }
                catch (Exception exx)
                {
                }
            }
            
            if (re != null)
            {
                re.destroy();
            }
        }
    }
    
    protected void startApp() 
    {
        Display.getDisplay(this).setCurrent(m_form);
    }

    protected void pauseApp() 
    {
    }
    
    protected void destroyApp(boolean unconditional) 
    {
    }

    public void commandAction(Command c, Displayable d) 
    {
        if (c == m_exitCommand)
        {
            this.destroyApp(true);
            this.notifyDestroyed();
        }
    }
    
    /* ----- RecordComparator ----- */

    /**
     * Compares Byte arrays so that the recordStore enumeration will display
     * the record ID's in descending order.  Creates a ByteArrayInPutStream and
     * DataInputStream to get the integer ID back out for direct comparison.
     * 
     * @param rec1 - The first record to compare (data returned from RMS)
     * @param rec2 - The second record to compare (data returned from RMS)
     * @return RecordComparator.PRECEDES, RecordComparator.FOLLOWS, or 
     *         RecordComparator.EQUIVALENT depending on if the record ID 
     *         of rec1 is greater than, less than, or equal to rec2
     */
    public int compare(byte[] rec1, byte[] rec2)
    {
        int result = RecordComparator.EQUIVALENT;

        // Get the record ID's back out from the byte arrays
        try
        {
            // Create our Data Input Streams
            ByteArrayInputStream byteStream1 = 
                new ByteArrayInputStream(rec1);
            ByteArrayInputStream byteStream2 = 
                new ByteArrayInputStream(rec2);
            DataInputStream dataStream1 = new DataInputStream(byteStream1);
            DataInputStream dataStream2 = new DataInputStream(byteStream2);
            
            // Get out our record IDs
            int id1 = dataStream1.readInt();
            int id2 = dataStream2.readInt();

            // Now compare and set our result
            if (id1 < id2)
            {
                result = RecordComparator.FOLLOWS;
            }
            else if (id1 == id2)
            {
                result = RecordComparator.EQUIVALENT;
            }
            else
            {
                result = RecordComparator.PRECEDES;            
            }
        }
        catch (IOException ioEx)
        {
        }
        
        return result;
    }
}
