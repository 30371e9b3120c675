package com.melvanix.j2me.util.assertions;

/**
 * Exception class used by the Assertions class.
 * <br/><br/>
 * This Exception should NEVER be caught.  If it is thrown, then program 
 * execution should stop.
 */
public class AssertionFailedException extends RuntimeException
{
    /**
     * Constructs an AssertionFailedException with the specified detail 
     * message.
     * 
     * @param message - The text of the exception description.
     */
    public AssertionFailedException(String message)
    {
        super(message);
    }
}
