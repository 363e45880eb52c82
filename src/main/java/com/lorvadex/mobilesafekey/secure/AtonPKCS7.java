/*
 * Bridges Java callers to a native library that builds PKCS#7 data, extracts public keys, reads
 * certificate fields and produces signed attributes. The library is loaded once when the class
 * initializes. The wrapper methods then validate array arguments, forward them to the matching
 * native method, and turn a null or empty native result into null. The certificate-field and
 * signed-attribute wrappers forward their arguments without any checks.
 */
package com.lorvadex.mobilesafekey.secure;

public class AtonPKCS7 {
	private static final String TAG = "AtonPKCS7";
	public static final String version = "1.0.1";

    static {
        // Runs at class initialization, so a missing library fails with UnsatisfiedLinkError
        // before any method here can be used.
        System.loadLibrary("aton_pki");
    }

    /**
     * Returns null before any native call if content is empty, if signedAttr is any length other
     * than 128 or 256 bytes, or if signature is empty; a 200-byte signedAttr, for example, returns
     * null.
     */
    public byte[] getPKCS7(byte[] content, byte[] signedAttr, byte[] signature) {
    	if((content == null) || (content.length  < 1))
    		return null;
    	// only 128- or 256-byte values are accepted here
    	if((signedAttr == null) || (signedAttr.length != 128 && signedAttr.length != 256))
    		return null;
    	if((signature == null) || (signature.length  < 1))
    		return null;
    		
    	byte[] rtndata = getPKCS7Data(content, signedAttr, signature);

    	// An empty native result is folded into null, so callers need only one failure test.
    	if( (rtndata == null) || (rtndata.length  < 1))
   			return null;
    	else
    		return rtndata;
    }

    /**
     * Get pkcs7 cn.
     *
     * @param pkcs7Data : 입력받는 pkcs7 파라미터
     * @return cn
     */
    public String getPKCS7CNs(byte[] pkcs7Data) {
        return getPKCS7CN(pkcs7Data);
    }

    /**
     * Get pkcs7 valid date.
     *
     * @param pkcs7Data : 입력받는 pkcs7 파라미터
     * @return validDay
     */
    public String getPKCS7ValidDates(byte[] pkcs7Data) {
        return getPKCS7ValidDate(pkcs7Data);
    }

    /**
     * Checks content and signedAttr the same way getPKCS7 does, but passes signature and pRNum to
     * native code unchecked, even when they are null.
     */
    public byte[] getPKCS7WithAttr(byte[] content, byte[] signedAttr, byte[] signature, byte[] pRNum) {
    	if((content == null) || (content.length  < 1))
    		return null;
    	// only 128- or 256-byte values are accepted here
    	if((signedAttr == null) || (signedAttr.length != 128 && signedAttr.length != 256))
    		return null;
        
    	byte[] rtndata = getPKCS7Data2(content, signedAttr, signature, pRNum);

    	if( (rtndata == null) || (rtndata.length  < 1))
   			return null;
    	else
    		return rtndata;
    }
    
    public byte[] getPublicKeyPKCS1(byte[] plain) {
    	if((plain == null) || (plain.length  < 1))
    		return null;
    	byte[] rtndata = getPublicKeyPKCS1Data(plain);
    	if( (rtndata == null) || (rtndata.length  < 1))
   			return null;
    	else
    		return rtndata;
    }
    public byte[] getPublicKeyPKCS8(byte[] plain) {
    	if((plain == null) || (plain.length  < 1))
    		return null;
    	byte[] rtndata = getPublicKeyPKCS8Data(plain);
    	if( (rtndata == null) || (rtndata.length  < 1))
   			return null;
    	else
    		return rtndata;
    }


    /**
     * Get signed attribute.
     */
    public byte[] getSignedAttr(byte[] content, byte[] privateKey) {
        return getSignedAttrs(content, privateKey);
    }


    public native byte[] getPKCS7Data(byte[] content, byte[] signedAttr, byte[] signature);
    public native byte[] getPKCS7Data2(byte[] content, byte[] signedAttr, byte[] signature, byte[] pRNum);
    public native byte[] getPublicKeyPKCS1Data(byte[] plain);
    public native byte[] getPublicKeyPKCS8Data(byte[] plain);
    public native String getPKCS7CN(byte[] content);
    public native String getPKCS7ValidDate(byte[] content);
    public native byte[] getSignedAttrs(byte[] content, byte[] privateKey);

}
