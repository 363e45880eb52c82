package com.sysavex.bouncycastle.crypto;

/**
 * The foundation class for the exceptions thrown by the crypto packages.
 */
public class RuntimeCryptoException
    extends RuntimeException
{
    /**
     * base constructor.
     */
    public RuntimeCryptoException()
    {
    }

    /**
     * create a RuntimeCryptoException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public RuntimeCryptoException(
        String message)
    {
        // The message is passed to RuntimeException, so getMessage returns it unchanged.
        super(message);
    }
}
