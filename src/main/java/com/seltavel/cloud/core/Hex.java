/*
 * Converts between bytes and hexadecimal text. The four wrappers choose the case and spacing for
 * encode, which walks the input sixteen bytes per row and joins the rows without line breaks.
 * decode reads pairs of characters, high digit first, and returns null for text of odd length.
 */
package com.seltavel.cloud.core;

public class Hex
{
    public static String encodeLower( byte[] src )
    {
        return encode( src, 0, 0);
    }

    public static String encodeUpper( byte[] src )
    {
        return encode( src, 1, 0);
    }

    public static String encodeLowerSpace( byte[] src )
    {
        return encode( src, 0, 1);
    }

    public static String encodeUpperSpace( byte[] src )
    {
        return encode( src, 1, 1);
    }

    // set: 0 = lowercase, otherwise uppercase; space: 1 = separate bytes with a space
    public static String encode( byte[] src, int set, int space )
    {
        final int	ROW_Length = 16;
        String	destString;

        StringBuffer sb;

        StringBuffer dest;

        int		srclen = src.length;
        int 	rowloop = srclen/ROW_Length;
        int		rowlen;

        dest = new StringBuffer(256);
        // Runs rowloop + 1 times. When the length is a multiple of 16, the last pass has rowlen 0
        // and adds nothing, and an empty array gives an empty string.
        for(int i=0;i<=rowloop;i++)
        {
            sb = new StringBuffer( (ROW_Length*5)+3 );

            // This is the number of bytes left from the row's start, capped at 16, so 20 bytes
            // give 16 then 4.
            rowlen = ( (srclen)-(ROW_Length*i) > ROW_Length ) ? ROW_Length : ((srclen)-(ROW_Length*i));

            for(int j=0;j<rowlen;j++)
            {

                // The mask drops the sign bits that the shift of a negative byte brings in, so
                // 0xab gives a then b.
                char char1 = Util.forDigit( (src[(i*ROW_Length)+j] >> 4) & 0x0f, 16 );
                char char2 = Util.forDigit( (src[(i*ROW_Length)+j]) & 0x0f, 16 );

                if( set == 0 )
                {
                    sb.append( Character.toLowerCase( char1 ) );
                    sb.append( Character.toLowerCase( char2 ) );
                }
                else
                {
                    sb.append( Character.toUpperCase( char1 ) );
                    sb.append( Character.toUpperCase( char2 ) );
                }

                // A space follows every byte except the last one overall, so {0x0a, 0xff} gives 0a
                // ff.
                if( (space == 1) && ( (i*ROW_Length)+j != srclen-1 ) )
                {
                    sb.append(" ");
                }
            }

            dest.append( sb.toString() );
        }

        destString = dest.toString();

        return( destString );
    }

    public static byte[] decode( String src )
    {
        // The characters are turned into bytes with the platform default charset.
        return( decode( src.getBytes() ) );
    }
    
    public static byte[] decode( byte[] src )
    {
        int srclen = src.length;

        if( srclen % 2 == 1 )
            return null;
        else
        {
            byte[] dest = new byte[ (srclen/2) ];
            byte tempchar = 0;
            int	temp;

            for(int i=0;i<srclen;i+=2)
            {
                tempchar = src[i];

                // Tests against 'a', then 'A', then '0', so both cases decode. For example, "1F"
                // gives 1 << 4 plus 15, which is 0x1f.
                if( tempchar >= 'a' )
                    temp = tempchar - ('a' - 10);
                else if( tempchar >= 'A' )
                    temp = tempchar - ('A' - 10);
                else
                    temp = tempchar - '0';

                temp <<= 4;

                tempchar = src[i+1];

                if( tempchar >= 'a' )
                    temp += tempchar - ('a' - 10);
                else if( tempchar >= 'A' )
                    temp += tempchar - ('A' - 10);
                else
                    temp += tempchar - '0';

                dest[i/2] = (byte)temp;

            }

            return( dest );
        }
    }
}
