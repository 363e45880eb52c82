/*
 * Checked exception whose sole state is the message passed to its constructor.
 */
package com.cyvera.corelib.util.exception;

public class ScriptErrorException extends Exception {
    public ScriptErrorException(String msg)
    {
        super(msg);
    }
}
