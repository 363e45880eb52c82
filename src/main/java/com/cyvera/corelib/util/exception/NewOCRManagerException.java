/*
 * Checked exception that carries only a message string to its caller.
 */
package com.cyvera.corelib.util.exception;

public class NewOCRManagerException extends Exception {
    public NewOCRManagerException(String msg)
    {
        super(msg);
    }
}
