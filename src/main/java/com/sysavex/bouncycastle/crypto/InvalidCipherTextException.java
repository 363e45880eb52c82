package com.sysavex.bouncycastle.crypto;

/**
 * Checked, via CryptoException, so callers must handle rejected cipher text.
 */
public class InvalidCipherTextException
    extends CryptoException
{
    /**
     * base constructor.
     */
    public InvalidCipherTextException()
    {
    }

    /**
     * create a InvalidCipherTextException with the given message.
     *
     * @param message the message to be carried with the exception.
     */
    public InvalidCipherTextException(
        String message)
    {
        super(message);
    }
}
