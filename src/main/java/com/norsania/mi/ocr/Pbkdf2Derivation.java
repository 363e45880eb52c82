/*
 * Derives key bytes by chaining MAC rounds: init stores the inputs, and derive runs the rounds and
 * keeps a prefix of the last MAC. computeMacTruncated is a separate single MAC cut to eight bytes.
 */
package com.norsania.mi.ocr;

/**
 * Derives a key by iterated HMAC-SHA1.
 */
public class Pbkdf2Derivation {
	
	private byte[] salt ;
    private byte[] password ;
    private int    iterations ; 
    private int   keyCnt ;
	/**
	 * Must run before derive, which reads these fields and needs both arrays to be non-null.
	 */
	public void init(byte[] salt, byte[] password, int iterations, int keySize) {
        this.salt = salt ;
        this.password = password ;
        this.iterations = iterations;
        this.keyCnt = keySize ;
	}

	public byte[] derive() {
	    HmacGenerator hmac = new HmacGenerator(new Sha1Digest());        
	     byte[] derived = new byte[keyCnt] ;
	   
	    byte[] prf = new byte[salt.length + password.length];
	    byte[] last = new byte[hmac.getMacSize()] ;

	    // first round hashes salt || password, later rounds hash the previous MAC
	    System.arraycopy(salt, 0, prf, 0, salt.length);
	    System.arraycopy(password, 0, prf, salt.length, password.length);
	    
	    // The number of rounds equals iterations, so iterations 3 gives MAC(MAC(MAC(salt ||
	    // password))).
	    for (int i=0; i < iterations ; i++) {
	    	if ( i == 0 ) {
	    	  hmac.update(prf, 0, prf.length);
	    	} else { 
	    		hmac.update(last, 0, last.length);
	    	}
	    	hmac.doFinal(last, 0);	    	
	    }
	    
	    // keySize must not exceed getMacSize(), or this copy throws; with keySize 16, derived is
	    // the first 16 bytes of the final MAC.
	    System.arraycopy(last, 0, derived, 0, keyCnt);
	   
	    return derived ; 
	}

	public byte[] computeMacTruncated(byte[] salt) {
        final int k0 = 8 ; // length of truncated Mac
        byte[] truncatedMac = new byte[k0] ;
        HmacGenerator hmac = new HmacGenerator(new Sha1Digest());
        byte[] utagMac = new byte[hmac.getMacSize()] ;
        hmac.update(salt, 0, salt.length);
        hmac.doFinal(utagMac, 0);
 		System.arraycopy(utagMac, 0, truncatedMac, 0, k0);
        return truncatedMac ;
	}
}
