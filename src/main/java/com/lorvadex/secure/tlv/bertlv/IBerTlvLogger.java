/*
 * Logging hook with a debug-enabled check and varargs debug messages.
 */
package com.lorvadex.secure.tlv.bertlv;

public interface IBerTlvLogger {

    public boolean isDebugEnabled();

    public void debug(String debug, Object... format);

}
