/*
 * Reads and writes a tag-length-value message: a 4-byte outer header (tag, then length, as shorts)
 * followed by nested fields, each made of a short tag, a short length and a value. read takes the
 * header, then loops on getTag, fills the field object matching each tag and stops with -1 on an
 * unknown tag or a length past the input. write emits the two fixed fields, then each non-empty
 * byte-array field, then backpatches the outer length at offset 2. The public field objects are
 * the state both methods share.
 */
package com.norsania.mi.ocr;

public class TlvAuthMessage extends BinaryBuffer {    
    /**
     * These hold the outer header as read; write ignores them and emits its own fixed tag and
     * computed length.
     */
    public short Length;   
    public short Tag;
    
    /**
     * Each field object keeps its own Tag and Length beside its value; read overwrites all three
     * when the tag appears, so a repeated tag keeps only its last occurrence.
     */
    public AttestationTypeField      ATTESTATION_TYPE      = new AttestationTypeField();
    public PacketHeader              AUTHENTICATOR_INDEX   = new PacketHeader();    
    public AppIdField                APPID                 = new AppIdField();    
    public FinalChallengeField       FINAL_CHALLENGE       = new FinalChallengeField();    
    public TransactionData           TRANSACTION_CONTENT   = new TransactionData();    
    public KeyHandleAccessTokenTlv   KEYHANDLE_ACCESS_TOKEN = new KeyHandleAccessTokenTlv();    
    public UserVerifyTokenTlv        USERVERIFY_TOKEN      = new UserVerifyTokenTlv();
    public KeyHandleTlv              KEYHANDLE             = new KeyHandleTlv();    
    public UsernameField             USERNAME              = new UsernameField(); 
    
    @Override
    public int read(byte[] binary) {
        short tag;
    	int curPos = initRead(binary, 0);
    	
        // A negative position from initRead stops parsing with -1 before the header is read.
        if( curPos < 0 ) 
            return -1;  
        
		Tag            = getValueShort();
		Length         = getValueShort();	
				
        // getTag's result only chooses the case, and each case then reads the field's tag and
        // length through getValueShort before its value. The loop ends when getTag returns -1.
        // Fields may come in any order, but an unknown tag aborts the whole read with -1 rather
        // than being skipped.
        for(tag = getTag() ; tag!=-1 ; tag = getTag()) {
            switch(tag) {
                case 10247: 
                	ATTESTATION_TYPE.Tag        = getValueShort();
                	ATTESTATION_TYPE.Length     = getValueShort();
                	ATTESTATION_TYPE.AttestationType = getValueShort();
                	break;                                      	
                case 10253: 
                	AUTHENTICATOR_INDEX.Tag      = getValueShort();
                	AUTHENTICATOR_INDEX.Length   = getValueShort();
                	AUTHENTICATOR_INDEX.AuthenticatorIndex = getValueChar();
                	break;                                      	
                case 10244:
                	APPID.Tag           = getValueShort();
                	APPID.Length        = getValueShort();
                	// The declared length is checked before copying, so a length larger than the
                	// remaining input ends the read with -1.
                	if( !hasBytes(binary, APPID.Length) )
                		return -1;
                	APPID.AppID         = getValueByte(APPID.Length);                	
                    break;
                case 11786:
                	FINAL_CHALLENGE.Tag        = getValueShort();
                	FINAL_CHALLENGE.Length     = getValueShort();
                	if( !hasBytes(binary, FINAL_CHALLENGE.Length) )
                		return -1;
                	FINAL_CHALLENGE.FinalChallenge  = getValueByte(FINAL_CHALLENGE.Length); 
                	break;                                      	
                case 10256:
                	TRANSACTION_CONTENT.Tag               = getValueShort();
                	TRANSACTION_CONTENT.Length            = getValueShort();
                	if( !hasBytes(binary, TRANSACTION_CONTENT.Length) )
                		return -1;
                	TRANSACTION_CONTENT.TransactionContent = getValueByte(TRANSACTION_CONTENT.Length); 
                	break;                                                                   	
                case 10241:
                	KEYHANDLE.Tag                = getValueShort();
                	KEYHANDLE.Length             = getValueShort();
                	if( !hasBytes(binary, KEYHANDLE.Length) )
                		return -1;
                	KEYHANDLE.KeyHandle          = getValueByte(KEYHANDLE.Length); 
                    break;
                case 10245:
                	KEYHANDLE_ACCESS_TOKEN.Tag                = getValueShort();
                	KEYHANDLE_ACCESS_TOKEN.Length             = getValueShort();
                	if( !hasBytes(binary, KEYHANDLE_ACCESS_TOKEN.Length) )
                		return -1;
                	KEYHANDLE_ACCESS_TOKEN.KHAccessToken      = getValueByte(KEYHANDLE_ACCESS_TOKEN.Length); 
                	break;                                      	
                case 10243:
                	USERVERIFY_TOKEN.Tag                  = getValueShort();
                	USERVERIFY_TOKEN.Length               = getValueShort();
                	if( !hasBytes(binary, USERVERIFY_TOKEN.Length) )
                		return -1;
                	USERVERIFY_TOKEN.VerificationToken    = getValueByte(USERVERIFY_TOKEN.Length); 
                	break;                                      	
                case 10246:
                	USERNAME.Tag             = getValueShort();
                	USERNAME.Length          = getValueShort();
                	if( !hasBytes(binary, USERNAME.Length) )
                		return -1;
                	USERNAME.Username        = getValueByte(USERNAME.Length); 
                	break;                                      	
                default: 
                	return -1; 	
            }
        }
              
        // On success, returns the position just past the last field consumed.
        return getCurrentPos();
    }
    
    /**
     * Compares length with the bytes left after the current position: with binary.length 20 and
     * position 12, a length of 8 passes and 9 fails. A length whose top bit is set reads as a
     * negative short and fails the first test.
     */
    private boolean hasBytes(byte[] binary, short length) {
        return length >= 0 && length <= binary.length - getCurrentPos();
    }
    
    @Override
    public int write() {   	
        int curPos = initWrite();
        
        // A negative result from initWrite ends writing before anything is emitted.
        if( curPos < 0 ) 
            return -1;        
        
        // The message is always written from the start of the buffer
		curPos = 0;
		// The outer tag is a fixed constant, and the length after it is a placeholder 0 that is
		// overwritten once the body size is known.
		curPos += getValueShort(curPos, (short) 0x3403);
		curPos += getValueShort(curPos, (short) 0);
		
		// ATTESTATION_TYPE.Length is written as held, so the caller must set it before calling
		// write.
		curPos += getValueShort(curPos,  (short) 10247);
		curPos += getValueShort(curPos,  ATTESTATION_TYPE.Length);
		curPos += getValueShort(curPos,  ATTESTATION_TYPE.AttestationType);
			
		// The authenticator index always declares length 1 and is emitted with setValueChar.
		AUTHENTICATOR_INDEX.Length = 1;
		curPos += getValueShort(curPos,  (short) 10253);	
		curPos += getValueShort(curPos,  AUTHENTICATOR_INDEX.Length);
		curPos += setValueChar (curPos,  AUTHENTICATOR_INDEX.AuthenticatorIndex);
		
    	// Each optional field is emitted only when its array is non-null and non-empty, with
    	// Length recomputed from the array. An array longer than 32767 bytes wraps to a negative
    	// value in the short cast. The fields go out in this fixed order, which read does not
    	// require.
    	if(APPID.AppID!=null && APPID.AppID.length>0) {
    		APPID.Length = (short)APPID.AppID.length;
    		curPos += getValueShort(curPos,  (short) 10244);	
        	curPos += getValueShort(curPos,  APPID.Length);
        	curPos += setValueBytes(curPos,  APPID.AppID , 0);        	
    	}			
    	
    	if(FINAL_CHALLENGE.FinalChallenge!=null && FINAL_CHALLENGE.FinalChallenge.length>0) {
    		FINAL_CHALLENGE.Length = (short)FINAL_CHALLENGE.FinalChallenge.length;
    		curPos += getValueShort(curPos,  (short) 11786);	
        	curPos += getValueShort(curPos,  FINAL_CHALLENGE.Length);
        	curPos += setValueBytes(curPos,  FINAL_CHALLENGE.FinalChallenge, 0);        	
    	}			
    	
    	if(TRANSACTION_CONTENT.TransactionContent!=null && TRANSACTION_CONTENT.TransactionContent.length>0) {
    		TRANSACTION_CONTENT.Length = (short)TRANSACTION_CONTENT.TransactionContent.length;
    		curPos += getValueShort(curPos,  (short) 10256);	
    		curPos += getValueShort(curPos,  TRANSACTION_CONTENT.Length);
    		curPos += setValueBytes(curPos,  TRANSACTION_CONTENT.TransactionContent, 0);        	
    	}		
    	
    	if(KEYHANDLE_ACCESS_TOKEN.KHAccessToken!=null && KEYHANDLE_ACCESS_TOKEN.KHAccessToken.length>0) {
    		KEYHANDLE_ACCESS_TOKEN.Length = (short)KEYHANDLE_ACCESS_TOKEN.KHAccessToken.length;
    		curPos += getValueShort(curPos,  (short) 10245);	
        	curPos += getValueShort(curPos,  KEYHANDLE_ACCESS_TOKEN.Length);
        	curPos += setValueBytes(curPos,  KEYHANDLE_ACCESS_TOKEN.KHAccessToken, 0);        	
    	}	
      	
    	if(USERVERIFY_TOKEN.VerificationToken!=null && USERVERIFY_TOKEN.VerificationToken.length>0) {
    		USERVERIFY_TOKEN.Length = (short)USERVERIFY_TOKEN.VerificationToken.length;
    		curPos += getValueShort(curPos,  (short) 10243);	
        	curPos += getValueShort(curPos,  USERVERIFY_TOKEN.Length);
        	curPos += setValueBytes(curPos,  USERVERIFY_TOKEN.VerificationToken, 0);        	
    	}	
    	
      	if(KEYHANDLE.KeyHandle!=null && KEYHANDLE.KeyHandle.length>0) {
      		KEYHANDLE.Length = (short)KEYHANDLE.KeyHandle.length;
      		curPos += getValueShort(curPos,  (short) 10241);	
          	curPos += getValueShort(curPos,  KEYHANDLE.Length);
          	curPos += setValueBytes(curPos,  KEYHANDLE.KeyHandle, 0);        	
      	}
      	
      	if(USERNAME.Username!=null && USERNAME.Username.length>0) {
      		USERNAME.Length = (short)USERNAME.Username.length;
      		curPos += getValueShort(curPos,  (short) 10246);	
          	curPos += getValueShort(curPos,  USERNAME.Length);
          	curPos += setValueBytes(curPos,  USERNAME.Username, 0);        	
      	}
    	
    	//Update TLV length
    	getValueShort(2,  (short)(curPos-4));        
       
        // Returns the total bytes written, header included; for example, a curPos of 30 leaves 26
        // in the length field at offset 2.
        return curPos;
        
    }
}
