package com.sysavex.bouncycastle.crypto;

/**
 * Unchecked, so length errors need no throws clause on the methods that raise them.
 */
public class DataLengthException
    extends RuntimeCryptoException
{
    /**
     * base constructor.
     */

    public DataLengthException()
    {
    }

    /**
     * create a DataLengthException with the given message.
     *
     * @param message the message to be carried with the exception.
     */

    public DataLengthException(
        String message)
    {
        super(message);
    }
}
