package com.melvanix.j2me.util.debug;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Logger 
{
    // The name of the record store to create
    public static final String RECORD_STORE = "LOGGER_RS";
    
    // How many records we will have in the log
    private static final int MAX_NUM_RECORDS = 50;
    
    // Used for adding the actual strings to a record
    private static ByteArrayOutputStream buffer;
    
    // Put new elements at the head, and remove oldest from tail
    private static int head;
    private static int tail;
    
    // The identifiers for the records we write
    private static int[] recordIDs;
    
    // How many records we currently have
    private static int numRecords;
    
    // Used to uniquely identify an entry in the record store
    private static int totalNumRecords;
    
    // Used for creating strings to match into the "actual" message
    private static StringBuffer tempBuffer = new StringBuffer(256);
    
    /**
     * Initialize our logger
     */
    public static void init()
    {
        try
        {
            //  Initialize a bunch of our values and one-time stuff
            head = 0;
            tail = 0;
            numRecords = 0;
            totalNumRecords = 0;
            buffer = new ByteArrayOutputStream(128);
            recordIDs = new int[MAX_NUM_RECORDS];
            RecordStore.deleteRecordStore(RECORD_STORE);
        }
        catch (RecordStoreNotFoundException rsnfEx)
        {
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Used for adding a message at the DEBUG level.
     * 
     * @param message - The actual message we want to log
     */
    public static void debug(String message)
    {
        synchronized (tempBuffer)
        {
            tempBuffer.setLength(0);
            
            tempBuffer.append("[DEBUG] ");
            tempBuffer.append(message);
            tempBuffer.append("\n");
            
            addMessage(tempBuffer.toString());
        }
    }
    
    /**
     * Used for adding a message at the ERROR level.
     * 
     * @param message - The actual message we want to log
     */
    public static void error(String message)
    {
        synchronized (tempBuffer)
        {
            tempBuffer.setLength(0);
            
            tempBuffer.append("[ERROR] ");
            tempBuffer.append(message);
            tempBuffer.append("\n");
            
            addMessage(tempBuffer.toString());
        }
    }
    /**
     * Used for inserting a message at the DEBUG level.  The class name of the
     * source is prepended to the message.
     *  
     * @param source - Calling object (its class name is prepended)
     * @param message - The actual message we want to log
     */
    public static void debug(Object source, String message)
    {
        synchronized (tempBuffer)
        {
            tempBuffer.setLength(0);
            
            tempBuffer.append("DEBUG ");
            tempBuffer.append(source.getClass().getName());
            tempBuffer.append(" - ");
            tempBuffer.append(message);
            tempBuffer.append("\n");
            
            addMessage(tempBuffer.toString());
        }
    }
    
    /**
     * Used for inserting a message at the ERROR level.  The class name of the
     * source is prepended to the message.
     *  
     * @param source - Calling object (its class name is prepended)
     * @param message - The actual message we want to log
     */
    public static void error(Object source, String message)
    {
        synchronized (tempBuffer)
        {
            tempBuffer.setLength(0);
            
            tempBuffer.append("ERROR ");
            tempBuffer.append(source.getClass().getName());
            tempBuffer.append(" - ");
            tempBuffer.append(message);
            tempBuffer.append("\n");
            
            addMessage(tempBuffer.toString());
        }
    }
    
    /**
     * Writes the message to standard output and adds it to the record store,
     * which keeps the last MAX_NUM_RECORDS messages: the oldest is removed
     * from the tail when a new one is put at the head.
     */
    private static synchronized void addMessage(String text)
    {
        System.out.print(text);
        try
        {
            buffer.reset();
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeInt(totalNumRecords++);
            dos.writeUTF(text);
            byte[] data = buffer.toByteArray();

            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            if (numRecords == MAX_NUM_RECORDS)
            {
                rs.deleteRecord(recordIDs[tail]);
                tail = (tail + 1) % MAX_NUM_RECORDS;
                numRecords--;
            }
            recordIDs[head] = rs.addRecord(data, 0, data.length);
            head = (head + 1) % MAX_NUM_RECORDS;
            numRecords++;
            rs.closeRecordStore();
        }
        catch (Exception ex)
        {
        }
    }

}
