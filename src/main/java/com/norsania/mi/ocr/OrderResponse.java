/*
 * Reads and writes a message of 16-bit tag and length fields: a header, a status-code record and
 * an optional assertion byte record. read walks records by tag until none is left; write emits a
 * placeholder length, appends records, then patches it.
 */
package com.norsania.mi.ocr;

public class OrderResponse
        extends BinaryBuffer
{

    public short	Length;
    public short	Tag;

    public	StatusCodeField STATUS_CODE = new StatusCodeField();
    public	AssertionRecord AUTHENTICATOR_ASSERTION = new AssertionRecord();


    @Override
    public int		read( byte[] data )
    {
        int	pos = initRead( data, 0 );

        if ( pos < 0 )
            return -1;

        Tag = getValueShort ();
        Length = getValueShort ();

        short tmpTag = getTag ();
        while( tmpTag != -1 ) {
            // 0x2808 marks the status-code record, whose value is one short.
            if ( tmpTag == 0x2808 ) {
                STATUS_CODE.Tag = getValueShort ();
                STATUS_CODE.Length = getValueShort ();
                STATUS_CODE.Value = getValueShort ();


            } else if ( tmpTag == 0x280f ) {
                AUTHENTICATOR_ASSERTION.Tag = getValueShort ();
                AUTHENTICATOR_ASSERTION.Length = getValueShort ();
                AUTHENTICATOR_ASSERTION.Assertion = getValueByte (AUTHENTICATOR_ASSERTION.Length);
            } else {
                // An unknown tag aborts with -1, though fields read before it stay set.
                return -1;
            }

            tmpTag = getTag ();
        }

        return getCurrentPos ();
    }

    @Override
    public int write()
    {
        if( initWrite() < 0 )
            return -1;

        int length, pos = 0;

        pos += getValueShort ( pos, (short) 0x3602 );
        pos += getValueShort ( pos, (short) 0 );


        // The status record is always written, with length 2 for its single short value.
        STATUS_CODE.Length = 2;
        pos += getValueShort ( pos, (short) 0x2808 );
        pos += getValueShort ( pos, STATUS_CODE.Length );
        pos += getValueShort ( pos, STATUS_CODE.Value );


        // A null or empty assertion drops the record, giving a 10-byte message with length 6; a
        // 5-byte assertion ends at 19, giving length 15.
        if ( AUTHENTICATOR_ASSERTION.Assertion != null && AUTHENTICATOR_ASSERTION.Assertion.length > 0 ) {
            AUTHENTICATOR_ASSERTION.Length = (short) AUTHENTICATOR_ASSERTION.Assertion.length;

            pos += getValueShort ( pos, (short) 0x280f );
            pos += getValueShort ( pos, AUTHENTICATOR_ASSERTION.Length );
            pos += setValueBytes( pos, AUTHENTICATOR_ASSERTION.Assertion , 0);
        }

        // patch the total length after the 4-byte header
        length = pos - 4;
        getValueShort(2, (short)length);

        return pos;
    }

}
