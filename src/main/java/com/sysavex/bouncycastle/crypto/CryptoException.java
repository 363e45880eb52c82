package com.sysavex.bouncycastle.crypto;

/**
 * Checked exception for crypto failures the caller is expected to handle.
 */
public class CryptoException
    extends Exception
{
    /**
     * base constructor.
     */
    public CryptoException()
    {
    }

    /**
     * create a CryptoException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public CryptoException(
        String message)
    {
        super(message);
    }

}
