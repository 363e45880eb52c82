package com.sysavex.bouncycastle.util.io;

import java.io.IOException;

/**
 * An exception to be thrown when attempting to read more the a limited number of bytes from a stream.
 */
public class StreamOverflowException
    extends IOException
{
    /**
     * Base constructor, <code>message</code> has the assumed reason for original stream length exceeding the limit.
     *
     * @param message message likely containing the limit.
     */
    public StreamOverflowException(String message)
    {
        // The message is passed to IOException, so handlers for IOException also catch this
        // overflow.
        super(message);
    }
}
