/*
 * Collects fixed values for a packet exchange: request item status bytes, field lengths, packet
 * and buffer size limits, session state codes, retry counts and timing values, plus two static
 * helpers. LOG forwards messages to AppLogger under one shared tag, but only while the mutable
 * flag USE_NETLOG is true. setDataLength2 writes a two-byte length, high byte first, into a
 * caller's buffer.
 */
package com.norsania.mi.ocr;

public class PacketConstants {
    /**
     * Status bytes run consecutively from 0x00 to 0x06.
     */
    public final static byte RQ_ITEM_STATUS_WAIT                = 0x00;
    public final static byte RQ_ITEM_STATUS_SEND                = 0x01;
    public final static byte RQ_ITEM_STATUS_RECV_FIRST          = 0x02;
    public final static byte RQ_ITEM_STATUS_RECV_MID            = 0x03;
    public final static byte RQ_ITEM_STATUS_RECV_LAST           = 0x04;
    public final static byte RQ_ITEM_STATUS_RELEASE             = 0x05;
    public final static byte RQ_ITEM_STATUS_TIMEOUT             = 0x06;

    /**
     * Not final and defaults to false, so LOG prints nothing until some code sets this to true.
     */
    public static boolean USE_NETLOG;
    public static final String	LOG_TAG			 		= "\ud1b5\uc2e0";

    public static final int LENGTH_C2DM_ID              	 = 500;
    public static final int LENGTH_C2DM_ID_SHORT            = 126;
    public static final int LENGTH_PHONEID               	= 60;
    public static final int LENGTH_PHONEMODEL               = 24;
    public static final int LENGTH_ACCOUNT_NO               = 11;
    public static final int LENGTH_ACCOUNT_PWD              = 44;
    public static final int LENGTH_ACCOUNT_PWD_ENC          = 300;
    public static final int LENGTH_ORDER_PWD            	= 44;
    public static final int LENGTH_ORDER_PWD_ENC            = 300;
    public static final int LENGTH_CERT_DN                  = 256;
    /**
     * Products are folded at compile time: this is 20, and the time length below is 10.
     */
    public static final int LENGTH_CERT_SERIAL              = 10 * 2;
    public static final int LENGTH_CERT_TIME                = 5 * 2;
    public static final int LENGTH_IP                       = 15;
    public static final int LENGTH_DATE                     = 8;
    public static final int LENGTH_TIME                     = 6;
    public static final int LENGTH_USERNUMBER               = 9;
    public static final int LENGTH_USER_PWD                 = 8;
    public static final int LENGTH_USERCI                   = 8 * 11;
    public static final int LENGTH_USER_PWD_ENC             = 560;
    public static final int LENGTH_JUMINNO                  = 13;
    public static final int LENGTH_JUMINNO_ENC              = 32;
    public static final int LENGTH_HTSID                    = 8;
    /**
     * Derived from LENGTH_HTSID: 8 + 3 = 11.
     */
    public static final int LENGTH_HTSID_2                  = LENGTH_HTSID + 3;
    public static final int LENGTH_HTSID_ENC                = 300;
    public static final int LENGTH_MEDIATYPE                = 2;
    public static final int LENGTH_ACCOUNT_PRODUCTCODE      = 3;
    public static final int LENGTH_USER_NAME      			 = 20*2;
    public static final int LENGTH_ACCOUNT_NAME      		= 20*2;
    public static final int LENGTH_ACCOUNT_BRANCHCODE       = 4;
    public static final int LENGTH_ACCOUNT_FLAG	  			= 1;
    public static final int LENGTH_MACADDRESS        		= 12;
    public static final int LENGTH_ENC_YN	  				= 1;

    // common
    public static final int MESSAGE_CODE_LENGTH     = 5;
    public static final int MESSAGE_TEXT_LENGTH     = 80;

    /**
     * 0x0c00 is 3072 bytes, the 3KB in the comment; the minimum 0x0100 is 256.
     */
    public static final int		MAX_PACKET_SIZE				= 0x0c00;		//3KB
    public static final int		MIN_PACKET_SIZE				= 0x0100;

    public static final int		SESSION_STATE_NONE			= -1;
    public static final int		SESSION_STATE_INITED		= 0;
    public static final int		SESSION_STATE_CONNECTED		= 1;
    public static final int		SESSION_STATE_LOGINED		= 2;
    public static final int		SESSION_STATE_CERTIFIED		= 3;

    /**
     * 2048 * 2 = 4096, the same size as RECV_BUFFER_SIZE.
     */
    public static final int         	DATA_BUFFER_SIZE		= 2048 * 2;

    public static final int			RECV_BUFFER_SIZE	= 4096;
    public static final int			MAX_REQUEST_COUNT	= 256;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final int			MAX_RECV_BUFFER_SIZE	= 1024 * 1024;//1MB

    public static final long		CHECK_TIMEOUT_INTERVAL	= 1000;

    public static final int			PROC_RECEIVED_DATA		= 11;
    public static final int			PROC_CHECK_TIMEOUT		= 21;

    /**
     * Same value as MAX_PACKET_SIZE, 3072.
     */
    public final static int		m_nMaxPacketSize		= MAX_PACKET_SIZE;

    public static final int		SESSION_CONNECT_RETRY_HIDDEN		= 2;
    public static final int		MAX_SESSION_CONNECT_RETRY		= 5;

    /**
     * The level is a one-letter lowercase string; any other string is dropped silently, and a null
     * level throws NullPointerException from the string switch once logging is on.
     */
    public static void LOG(String strLevel, String strMsg){

        // Checked first, so nothing reaches the switch while logging is off.
        if (USE_NETLOG == false){
            return;
        }

        switch (strLevel) {
            case "v":
                AppLogger.v(LOG_TAG, strMsg);;
                break;
            case "d":
                AppLogger.d(LOG_TAG, strMsg);;
                break;
            case "i":
                AppLogger.i(LOG_TAG, strMsg);;
                break;
            case "w":
                AppLogger.w(LOG_TAG, strMsg);;
                break;
            case "e":
                AppLogger.e(LOG_TAG, strMsg);;
                break;

            default:
                return;
        }

    }


    /**
     * Writes a length as two bytes (high byte first) at the given offset.
     * Non-positive lengths are written as zero.
     * @param pData
     * @param nOffset
     * @param nLength
     */
    public static void setDataLength2(byte[] pData, int nOffset, int nLength){
        // Example: nLength 300 gives 300 / 256 = 1 and 300 % 256 = 44, so the bytes 0x01 and 0x2C.
        // Values above 65535 lose bits in the byte cast: 65536 gives 256, which becomes 0x00.
        try{
            if(nLength <= 0){
                pData[nOffset + 0] = 0x00;
                pData[nOffset + 1] = 0x00;
                return;
            }
            pData[nOffset + 0] = (byte) (nLength / 256);
            pData[nOffset + 1] = (byte) (nLength % 256);
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

}
