package com.melvanix.j2me.util.assertions;

/*
 * Provides an easy way to "assert" that a program's assumptions are true.
 */

public class Assertions
{
    /**
     * Asserts that the specified condition is true.
     * <br/><br/>
     * This is used to assert that assupmtions that we are taking are actually
     * true.  For example, if we know that a value must not be null, then we
     * would code up something like...
     * <pre>
     * Assertions.assertTrue(m_business != null, __FILE__, __LINE__);
     * </pre>
     * 
     * @param condition - boolean expression that must be true
     * @param fileName - File name to display when the assertion fails
     * @param lineNumber - Line number to display when the assertion fails
     * @throws AssertionFailedException if <param>condition</param> is false
     */
    public static void assertTrue(boolean condition,
                                  String fileName,
                                  int lineNumber)
        throws AssertionFailedException
    {
        if (condition == false)
        {
            throw new AssertionFailedException("Assertion failed in "
                    + fileName + ":" + lineNumber);
        }
    }
}
