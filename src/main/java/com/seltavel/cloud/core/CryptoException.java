/*
 * Carries a negative error code and a message for failures in the crypto routines, with SUCC
 * defined as 0.
 */
package com.seltavel.cloud.core;

public class CryptoException extends Exception {
    /**
     * The codes are negative and so never equal SUCC; -101 and -105 to -109 are not defined here.
     */
    public final static int CRYPTO_BLOCKSIZE_IS_INVALID = -100 ;
    public final static int CRYPTO_PLAINTEXT_IS_NULL    = -102 ;
    public final static int CRYPTO_IV_IS_NULL           = -103 ;
    public final static int CRYPTO_KEY_IS_NULL          = -104 ;
    public final static int CRYPTO_INPUT_IS_NULL        = -110 ;
    public final static int CRYPTO_GEN_KEY_FAILED       = -111;
    public final static int CRYPTO_INVALID_PWD          = -112;
    public final static int CRYPTO_INVALID_PIN          = -113;  
    public final static int CRYPTO_INVALID_SALT_SIZE    = -114;  
    public final static int CRYPTO_INVALID_SALT         = -115;  

    public final static int SUCC                        = 0 ;
    public final static boolean IS_NEW = true;
    public CryptoException()
    {

    }
    public int errorCode;
    /**
     * getMessage returns this field rather than the superclass message, so the no-argument and
     * code-only constructors give an empty string.
     */
    public String message = "";
    /**
     * Returns the Error Code.
     */
    public int getErrorCode()
    {
	return errorCode;
    }

    /**
     * Returns exception message, if any.
     */
    @Override
    public String getMessage()
    {
	return message;
    }

    public CryptoException(int errorCode)
    {
	this.errorCode = errorCode;
    }

    public CryptoException(int errorCode, String message)
    {
	super(message);
	this.errorCode = errorCode;
	this.message = message;
    }

    public CryptoException(String message)
    {
	super(message);
	this.message = message;
    }
    public CryptoException(Exception e)
    {
	super(e);
	// Wrapping another exception keeps its toString text as the message; a null cause leaves the
	// message empty.
	if (e != null) this.message = e.toString();
    }
    
}
