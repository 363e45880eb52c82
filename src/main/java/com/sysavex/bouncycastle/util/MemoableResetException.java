package com.sysavex.bouncycastle.util;

/**
 * Runtime Exception thrown if a Memoable cannot be reset to a prior state.
 */
public class MemoableResetException
    extends ClassCastException
{

    /**
     * Base Constructor
     *
     * @param msg Message to be associated with the Exception.
     */
    public MemoableResetException(String msg)
    {
        // Extends ClassCastException, so existing handlers for that type also catch this one.
        super(msg);
    }
}
