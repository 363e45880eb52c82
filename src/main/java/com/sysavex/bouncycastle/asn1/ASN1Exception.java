package com.sysavex.bouncycastle.asn1;

import java.io.IOException;

public class ASN1Exception
    extends IOException
{
    /**
     * Never assigned here, so getCause returns null unless set elsewhere in this class.
     */
    private Throwable cause;

    /**
     * Return the wrapped root cause of the nested exception, if there is one.
     *
     * @return a Throwable indicating the nested exception cause.
     */
    public Throwable getCause()
    {
        return this.cause;
    }
}
