/*
 * Wraps a native signing and crypto library that is loaded once when the class initializes, and
 * adds Java wrappers over its JNI entry points. Most wrappers follow one path. loadSigner reads
 * the certificate and key files for a path. The certificate then picks an algorithm code through
 * getSignAlg or parseSignAlg. The native call signs into the caller's output buffer. A negative
 * native result is replaced by -1101, and a Java exception becomes -3004. Callers share one
 * instance from getInstance, and the static errorCode records a failed library load.
 */
package com.selvetra.ks;

import java.io.IOException;


public class KSNative {
    /**
     * Set only by the static initializer. The wrappers below declare local errorCode variables
     * that shadow it, so it reports nothing about signing calls.
     */
    public static int errorCode = 0;	

    static {
        // Runs once at class initialization, before getInstance or any native call. When the
        // configured path is non-null and non-empty, that file is loaded by absolute path;
        // otherwise the library is found by name on the system library path.
        try {
            if( KSCertificateManager.InnerNativeLibraryPath!=null && !KSCertificateManager.InnerNativeLibraryPath.equals("") ) {
                System.load( KSCertificateManager.InnerNativeLibraryPath );
            } 
            else {
                System.loadLibrary( "KeySharp_Android_Core" );
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            // The failure is not rethrown, so the class still initializes. Later native calls
            // would then throw UnsatisfiedLinkError, and this code is the only record of the
            // failed load.
            errorCode = -3703;
        }
    }
    
    
    private KSNative() { super(); }
    /**
     * Created lazily by getInstance and then handed out to every later caller.
     */
    private static KSNative instance; 
    
    /**
     * Codes 6 and 9, which getSignAlg returns for KCDSA keys, go to the native call that also
     * takes the certificate; any other code signs with the key alone. A negative native result
     * becomes -1101 (for example -7 gives -1101), while zero or a positive value passes through
     * unchanged.
     */
    public int BriefSign( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey, int algType ) { 
		int errorCode;
		if( algType == 6 || algType == 9) {
			errorCode = GpkiBriefSign(brief, sign, cert, prvKey, algType);
		}else {
			errorCode = BriefSign(brief, sign, prvKey, algType);
		}
		return errorCode < 0 ? -1101:errorCode;
	}
    /**
     * The null checks run in order and the first one hit decides the code, so with both cert and
     * tsp null the result is -3602. data is not checked here. Each array is passed with its length
     * because the native side takes explicit sizes.
     */
    public int CMSSignFile( byte[] data, byte[] cert, byte[] prvKey, byte[] tsp, byte[] ocsp, byte[] attr ) {
        if( cert == null ) return -3602;
        if( prvKey == null ) return -3607;
        if( tsp == null ) return -3606;
        if( ocsp == null ) return -3605;
        if( attr == null ) return -3608;
        // If the algorithm cannot be determined, -1102 is passed on to the native call as the
        // algorithm.
        int algType = this.getSignAlg(cert);
        try {
	        int errorCode = CmsSignFile( data, cert, cert.length, prvKey, prvKey.length, tsp, tsp.length, ocsp, ocsp.length, attr, attr.length, algType );
	        return errorCode<0 ? -1101:errorCode; 
        }catch (Exception e) {
        	return -3004;
        }
    }
    
    // Koscom signing only distinguishes RSA signature algorithms
    private int parseSignAlg( byte[] cert ) {
        // Unlike getSignAlg, there is no KCDSA branch here, so a KCDSA certificate yields -1102. A
        // certificate that fails to parse also yields -1102, because the KSException is swallowed.
        int algType = -1102;
        try {
            KSX509Base x509 = new KSX509Util(cert);

            if( x509.sigAlg.equals("sha1RSA") ) return 2;
            else if( x509.sigAlg.equals("sha256RSA") ) return 20;
        } catch (KSException e) {}
        return algType;
    }
    /**
     * Returns the same object on every call after the first.
     */
    public static KSNative getInstance() {
        if( instance == null ) {
            instance = new KSNative();
        }
        return instance;
    }

    /**
     * Each native method below is bound through JNI to the library loaded in the static block.
     * Output buffers are filled by the native code, so callers must size them. The raw int results
     * here are not mapped to the Java error codes used by the wrappers.
     */
    public native int UCPIDRequestInfo( byte[] out, byte[] ucpIden, int ucpIdenLen, byte[] rand, int randLen, byte servType, byte[] certSHA256, int dummyLen );
    public native int EnvIDNandRandom( byte[] cn, byte[] ucpIden, int id_version, byte[] oid, int oidLen, byte[] serialNum, int serialLen );

    public native int EnvIDNandRandomWhitoutIDN( byte[] cn, byte[] ucpIden, int id_version, byte[] oid, int oidLen );


    public native int makeBillParam( byte[] bill, byte[] payType, int priceValue );

    public native int TDESCBCdecrypt( byte[] out, byte[] outLen, int offset, byte[] in, int grgWKey, byte[] grgIV, int grgIVLen );


    public native int KoscomSign( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey, int algType );

    public native int KoscomSignHash( byte[] toBeSigned, byte[] prop, byte[] signData, byte[] cert, byte[] prvKey, int keySize );


    public native int KoscomBriefSignHash( byte[] prop, byte[] sign, byte[] prvKey, int algType );


    public native int KoscomBriefSign( byte[] toBeSigned, byte[] signData, byte[] prvKey, int keySize );

    public native int[] PKCS10CertReq( byte[] certReq, int reqBufferSize, byte[] genPrivateKey, int privateKeySize, String rdnCountry, String rdnOrganization, String rdnDepartment, String rdnName, String email, String phoneNumber, int keySize );


    public native int getDHPubKey( byte[] dkFile );

    public native int getDHK( byte[] data, byte[] res );

    public native int afkdf1( byte[] in, byte[] hKey, int inLen );

    public native int afkdf2( byte[] in, byte[] hKey, int inLen );

    public native int afkdf3( byte[] in, byte[] hKey, int inLen );


    public native int SHA1( byte[] key, byte[] hKey, int key_len );


    public native int SHA256( byte[] key, byte[] hKey, int key_len );

    public native int MD5( byte[] key, byte[] hKey, int key_len );


    public native int SEEDCBCdecrypt( byte[] out, byte[] out_offset, int in, byte[] in_offset, int in_len, byte[] key, int key_offset );

    public native int SEEDCBCencrypt( byte[] in, byte[] hGPKI, int grgUsrInfo, byte[] signedInfo, int signedInfoLen, byte[] in1, int len1 );

    public native int AESencrypt( byte[] out, byte[] outLen, int offset, byte[] in, int inLen, byte[] key, int keyLen, byte type );

    public native int AESdecrypt( byte[] out, byte[] outLen, int offset, byte[] in, int inLen, byte[] key, int keyLen, byte type );

    public native int checkSign( byte[] in, int inlen, byte[] sign, int signlen );

    public native int GpkiBriefSign( byte[] tbs, byte[] signData, byte[] cert, byte[] key, int algorithm );

    public native int BriefSign( byte[] tbs, byte[] signData, byte[] key, int algorithm );

    public native int BriefSignHash( byte[] signData, byte[] signData2, byte[] key, int algorithm );

    public native int CmsSignFile( byte[] tbs, byte[] cert, int inlen0, byte[] key, int inlen1, byte[] tsp, int inlen2, byte[] ocsp, int inlen3, byte[] attr, int inlen4, int algorithm );

    public native int CmsSignHash( byte[] tbsHash, byte[] cms, byte[] signData, byte[] cert, byte[] key, int algorithm );

    public native int CmsSignWithSigningTime( byte[] tbs, byte[] cms, byte[] cert, byte[] key, byte[] time, int algorithm );

    public native int CmsSignHashWithSigningTime( byte[] tbsHash, byte[] cms, byte[] cert, byte[] key, int algorithm );

    public native int icrpcore( byte[] decKey, byte[] key, byte[] key2, byte[] key3, int isSrand );

    public native int icrpcore2( byte[] decKey, byte[] key, byte[] key2, byte[] key3, int isSrand );


    public native int KSVerifyChain( byte[] greaterCert, int certIndex, byte[] trusted, int trustedSize );

    public native int qrdecrypt( byte[] qr_dec, byte[] qr, int len );

    
    public native int CmsSign( byte[] tbs, byte[] signData, byte[] cert, byte[] key, int algorithm );

    public native int cmpIssue1(byte[] in, int len);
    public native int cmpIssue2(byte[] in, byte[] in1,int inLen, int inLen1);
    public native int cmpIssue3(byte[] in, byte[] in1,int inLen, int inLen1);
    public native int cmpIssueInit(String cn,String cn0, byte[] in, int c1,int c2,int c3, boolean c4 );
    /**
     * cmpIssueInitBill and cmpUpdateInitBill each have two overloads that differ by a trailing
     * boolean; JNI binds each overload to its own native symbol by signature.
     */
    public native int cmpIssueInitBill(String c0,String c0_,byte[] in,int c1,int c2,int c3,boolean c4);
    public native int cmpIssueInitBill(String c0,String c0_,byte[] in,int c1,int c2,int c3,boolean c4, boolean c5);
    public native int cmpIssueFinal();
    public native int cmpRevokeInit(int a, byte in[], byte in2[], byte in3[], byte in4[]);
    public native int cmpRevoke1(byte in[]);
    public native int cmpRevoke2(byte in[]);
    public native void cmpRevokeFinal();
    public native int cmpUpdateInit(byte in[], byte in2[], byte in3[], int c1, int c2, boolean c3);
    public native int cmpUpdateInitBill(byte in[], byte in2[], byte in3[], int c1, int c2, boolean c3);
    public native int cmpUpdateInitBill(byte in[], byte in2[], byte in3[], int c1, int c2, boolean c3, boolean c4);
    public native int cmpUpdate1(byte in[]);
    public native int cmpUpdate2(byte in[], byte  in2[],int c1);
    public native int cmpUpdate3(byte in[], byte  in2[],int c1);
    public native int cmpUpdateFinal();
    public native void cmpGetErrMsg(byte[] msg);
    public native int cmpGetKmCert(byte[] b);
    public native int cmpGetKmKey(byte[] b);
    public native int cmpGetUserCert(byte[] b);
    public native int cmpGetUserKey(byte[] b);
    public native int pkcs1Verify(byte[] in, int inlen,byte[] sign,int signlen,byte[] key,int keylen);

    /**
     * Decrypts keyValue with pw through KSPkcs8Util. A wrong password or bad key data prints the
     * stack trace and returns null instead of throwing, so callers must treat null as failure.
     */
    public byte[] getPureKey( byte[] keyValue, byte[] pw ) {
        KSPkcs8Util pu = new KSPkcs8Util();
        try {
            return pu.getDecryptedPrivateKey(keyValue, pw);
        } catch (KSException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * A certificate counts as KCDSA when its key algorithm OID matches KSOid.publickeyIDKCDSA. It
     * then maps to 6 or 9 by the value of the first TLV parsed from the public key: 256 or 257
     * gives 6, and anything else (for example 128) gives 9. Other certificates map as in
     * parseSignAlg: sha1RSA to 2 and sha256RSA to 20. Any other signature name, or a KSException,
     * leaves -1102.
     */
    public int getSignAlg( byte[] signCert ) {
        int algType = -1102;
        try {
            KSX509Base x509 = new KSX509Util(signCert);
    		if( Asn1Util.compare(x509.keyAlgOid, 0, KSOid.publickeyIDKCDSA, 0, KSOid.publickeyIDKCDSA.length)==0 ) {
        		int keyLen = Asn1Util.parseTlv( x509.publicKey, 0 ).value;
	    		if( keyLen == 256 || keyLen == 257 )
	    			return 6;
	    		else
	    			return 9;
    		}else {
	            if( x509.sigAlg.equals("sha1RSA") ) return 2;
	            else if( x509.sigAlg.equals("sha256RSA") ) return 20;
    		}
        } catch (KSException e) {}
        return algType;
    }
    /**
     * Loads the credential for path, signs with the four-argument BriefSign, and releases the
     * credential in finally, whether signing returned a code or threw. A missing file or a key
     * problem is returned as the KSException's own errorCode.
     */
    public int BriefByteSign(byte[] src, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return BriefSign(src, signed, cred.getCertificate(), cred.getPrivateKey(pw));
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    /**
     * Same load, sign and release pattern as BriefByteSign, but it signs through the hash variant,
     * which rejects KCDSA certificates.
     */
    public int BriefByteSignHash(byte[] src, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return BriefSignHash(src, signed, cred.getCertificate(), cred.getPrivateKey(pw));
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally{
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    public int BriefSign(byte[] brief, byte[] sign, byte[] cert, byte[] prvKey) {
    	try {
    		// Runtime exceptions from certificate parsing or from the native call are reported as
    		// -3004.
    		return BriefSign( brief, sign, cert, prvKey, getSignAlg(cert));
    	}catch (Exception e) {
    		return -3004;
		}
	}    
    public int BriefSignHash( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey ) {
        int algType;
        int errorCode;
        try
        {
            algType = getSignAlg(cert);
            // Hash signing has no path for codes 6 and 9, so the native call is skipped. The -1102
            // set here is then mapped by the final line, so the caller actually receives -1101.
            if( algType == 6 || algType == 9) {
                errorCode = -1102;
            }else {
                errorCode = BriefSignHash(brief, sign, prvKey, algType);
            }        	
        }catch (Exception e) {
        	return -3004;
		}		
        return errorCode<0 ? -1101:errorCode;
    }
    /**
     * Each ByteSign wrapper below repeats the loadSigner, sign and release-in-finally sequence,
     * and differs only in the signing method it calls.
     */
    public int CMSByteSign( byte[] src, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return CMSSign( src, signed, cred.getCertificate(), cred.getPrivateKey(pw) );
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    public int CMSByteSignHash( byte[] src, byte[] prop, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return CMSSignHash( src, prop, signed, cred.getCertificate(), cred.getPrivateKey(pw) );
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    public int CMSByteSignHashWithSigningTime( byte[] src, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return CMSSignHashWithSigningTime( src, signed, cred.getCertificate(), cred.getPrivateKey(pw) );    		
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    @Deprecated
    public int CMSByteSignWithSigningTime( byte[] src, byte[] signed, String path, byte[] pw,byte[] signingtime) {
    	// Delegates to the path-based CMSSignWithSigningTime, which does the load and release
    	// itself.
    	return this.CMSSignWithSigningTime(src, signed, path, pw, signingtime);
    }
    /**
     * The code from getSignAlg is passed straight to the native CMS signer; negative native
     * results collapse to -1101.
     */
    public int CMSSign( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey ) {
    	try {
    		int algType = this.getSignAlg(cert);
    		int errorCode = CmsSign(brief, sign, cert, prvKey, algType );
    		if( errorCode<0 ) {
    			errorCode = -1101;
    		}
    		return errorCode;
    	}catch (Exception e) {
    		return -3004;
		}
	}

    /**
     * Reads the certificate and key files derived from filename, then decrypts the key with
     * signString. If decryption fails, getPureKey returns null, and the array overload reports
     * that as -3607 before any native call.
     */
    public int CMSSignFile( byte[] data, String filename, byte[] signString, byte[] tsp, byte[] ocsp, byte[] attrContents ) {
    	if( signString==null ) {
    		return -3603;
    	}else {
    		byte[] cert;
    		byte[] keyValue;
		    try {
		        cert = KSUtil.readFile(KSUtil.makeSignCertFilePath(filename));
		        keyValue = KSUtil.readFile(KSUtil.makeKeyFilePath(filename));
			} catch (IOException e) {
				return -3003;
			}
	    	return CMSSignFile( data, cert, getPureKey(keyValue,signString),tsp , ocsp, attrContents );    		
    	}
    }
    public int CMSSignWithSigningTime( byte[] brief, byte[] sign, String path, byte[] pw,byte[] signingtime) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return CMSSignWithSigningTime( brief, sign, cred.getCertificate(), cred.getPrivateKey(pw), signingtime );    		
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    public int CMSSignHash( byte[] tbs, byte[] prop, byte[] sign, byte[] cert, byte[] prvKey ) {
 	    int algType;
	    int errorCode;
	    try {
			algType = this.getSignAlg(cert);
			errorCode = CmsSignHash(tbs, prop, sign, cert, prvKey, algType );
	    }catch (Exception e) {
			return -3004;
    	}
		return errorCode<0 ? -1101:errorCode;
    }
    public int CMSSignHashWithSigningTime( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey ) {
    	try {
    		int algType = this.getSignAlg(cert);
    		int errorCode = CmsSignHashWithSigningTime(brief, sign, cert, prvKey, algType );
    		return errorCode < 0 ? -1101:errorCode;
    	}catch (Exception e) {
			return -3004;
    	}
	}
    @Deprecated
    public int CMSByteSignWithSigningTime( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey, byte[] signingTime) {
    	return this.CMSSignWithSigningTime(brief, sign, cert, prvKey, signingTime);
    }
    /**
     * The signing time is handed to the native call unchanged; no format is checked on the Java
     * side.
     */
    public int CMSSignWithSigningTime( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey, byte[] signingTime) {
	    try {
        	int algType = this.getSignAlg(cert);
        	int errorCode = CmsSignWithSigningTime(brief, sign, cert, prvKey, signingTime, algType );
        	return errorCode < 0 ? -1101:errorCode;
	    }catch (Exception e) {
			return -3004;
    	}
	}
    /**
     * Both files must be read. A null read and an IOException both give -3003, so a caller cannot
     * tell which file failed. The credential is built from the certificate and the key file bytes,
     * and the password is applied later through getPrivateKey. The caller must release the
     * credential, and each wrapper here does so in finally.
     */
    private SigningCredential loadSigner(String path) throws KSException {
		try {
			byte[] cert = KSUtil.readFile(KSUtil.makeSignCertFilePath(path));
			if(cert == null) {
				throw new KSException(-3003);
			}
			byte[] keyValue = KSUtil.readFile(KSUtil.makeKeyFilePath(path));
			if(keyValue == null) {
				throw new KSException(-3003);
			}
			return new SigningCredential(this, cert, keyValue);
		} catch (IOException e) {
			throw new KSException(-3003);
		}
	}
    
    
    public int checkSign( byte[] in, byte[] sign ) {
    	// Lengths are taken from the arrays, so neither argument may be null.
    	return checkSign(in, in.length, sign, sign.length );
    }
    /**
     * The credential's certificate and key go to the four-argument hash brief signer, which
     * selects the algorithm with parseSignAlg.
     */
    public int KoscomByteBriefSignHash(byte[] src, byte[] signed, String path, byte[] pw ) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return KoscomBriefSignHash( src, signed, cred.getCertificate(), cred.getPrivateKey(pw) );
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}    	
    }
    public int KoscomByteBriefSign(byte[] src, byte[] signed, String path, byte[] pw ) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return KoscomBriefSign( src, signed, cred.getCertificate(), cred.getPrivateKey(pw) );
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}      	
    }

    public int KoscomByteSignHash(byte[] src,byte[] prop, byte[] signed, String path, byte[] pw) {
    	// Checked before any file is read, so a missing output buffer gives -3803 without loading
    	// the credential.
    	if( signed == null ) {
    		return -3803;
    	}
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return KoscomSignHash( src, prop, signed, cred.getCertificate(), cred.getPrivateKey(pw));
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    
    public int KoscomByteSign(byte[] src, byte[] signed, String path, byte[] pw) {
    	SigningCredential cred = null;
    	try {
    		cred = loadSigner(path);
    		return KoscomSign( src, signed, cred.getCertificate(), cred.getPrivateKey(pw));
    	}catch(KSException e) {
    		return e.errorCode;
    	}finally {
    		if(cred != null) {
    			cred.release();
    		}
    	}
    }
    
    /**
     * A null key is rejected with -1001 before the certificate is parsed. The code from
     * parseSignAlg goes into the native call's last argument, and for an unrecognized certificate
     * that value is -1102.
     */
    public int KoscomBriefSign(byte[] brief, byte[] sign, byte[] cert, byte[] prvKey) {
        if( prvKey==null ) {
            return -1001;
        }else {
        	int algType;
        	int errorCode;
	        try {
            	algType = this.parseSignAlg(cert);
            	errorCode = KoscomBriefSign( brief,sign,prvKey,algType );
	        } catch (Exception e) {
        		return -3004;
			}
            return  errorCode<0 ? -1101:errorCode;
        }
    }
    public int KoscomBriefSignHash( byte[] brief, byte[] sign, byte[] cert, byte[] prvKey ) {
        if( prvKey==null ) {
            return -1001;
        }else {
        	int algType;
        	int errorCode;
	        
	        try {
            	algType = parseSignAlg(cert);
            	errorCode = KoscomBriefSignHash(brief, sign, prvKey, algType );
	        } catch (Exception e) {
	        	return -3004;
			}
            return  errorCode<0 ? -1101:errorCode;
        }
    }
    
    /**
     * The key goes to the native call as given, without the null check that the brief variants
     * make.
     */
    public int KoscomSignHash(byte[] tbs, byte[] prop, byte[] sign, byte[] cert, byte[] prvKey) {
    	int algType;
        int errorCode;
	    try {
        	algType = this.parseSignAlg(cert);
        	errorCode = KoscomSignHash( tbs, prop, sign, cert, prvKey, algType );
	    } catch (Exception e) {
			return -3004;
		}
	    return  errorCode<0 ? -1101:errorCode;
    }
    
    public int KoscomSign(byte[] brief, byte[] sign, byte[] cert, byte[] prvKey) {
    	int algType;
        int errorCode;
	    try {
        	algType = this.parseSignAlg(cert);
        	errorCode = KoscomSign( brief, sign, cert, prvKey, algType );
	    } catch (Exception e) {
			return -3004;
		}
	    return  errorCode<0 ? -1101:errorCode;
    }
    
    /**
     * Copies the first digestValue bytes of grgIV into a new array of exactly that size, so the
     * array the native side receives matches the count passed with it. For example, digestValue 16
     * with a 32-byte grgIV passes only the first 16 bytes. A grgIV shorter than digestValue throws
     * ArrayIndexOutOfBoundsException.
     */
    public int SEED_encrypt(byte[] in, byte[] hGPKI, int keyLen, byte[] key, int keySize, byte[] grgIV, int digestValue) {
    	byte[] _key = new byte[digestValue];
    	System.arraycopy(grgIV, 0, _key, 0, digestValue);
    	return SEEDCBCencrypt( in, hGPKI, keyLen, key, keySize, _key, digestValue);
    }
    
    /**
     * Makes the same prefix copy of grgIV as SEED_encrypt before calling the native decryptor.
     */
    public int SEED_decrypt(byte[] in, byte[] hGPKI, int keyLen, byte[] key, int iv, byte[] grgIV, int digestValue) {
    	byte[] _iv = new byte[digestValue];
    	System.arraycopy(grgIV, 0, _iv, 0, digestValue);
    	return SEEDCBCdecrypt(in, hGPKI, keyLen, key, iv, _iv, digestValue);
    }
    
    /**
     * Makes the same prefix copy of grgIV as SEED_encrypt, then passes the arguments through to
     * the native decryptor.
     */
    public int TDES_decrypt(byte[] in, byte[] hGPKI, int keyLen, byte[] key, int iv, byte[] grgIV, int digestValue) {
    	byte[] _iv = new byte[digestValue];
    	System.arraycopy(grgIV, 0, _iv, 0, digestValue);
    	return TDESCBCdecrypt(in, hGPKI, keyLen, key, iv, _iv, digestValue);    	
    }

    /**
     * Output buffers are allocated in advance: 20480 bytes for the request and keySize * 8 bytes
     * for the key (for example, keySize 256 gives 2048 bytes). A negative status returns null.
     */
    public CertRequest pkcs10_CertReq(String rdnCountry, String rdnOrganization, String rdnDepartment, String rdnName, String email, String phoneNumber, int keySize) {
    	byte[] certReq = new byte[20480];
    	byte[] genPrivateKey = new byte[keySize * 8];
    	int[] result = PKCS10CertReq(certReq, certReq.length, genPrivateKey, genPrivateKey.length, rdnCountry, rdnOrganization, rdnDepartment, rdnName, email, phoneNumber, keySize);
    	// result[0]: status, result[1]: request length, result[2]: private key length
    	if( result[0] < 0 ) {
    		return null;
    	}
    	CertRequest req = new CertRequest();
    	int reqLen = result[1];
    	// The request and key are stored in CertRequest's static fields, not in the returned
    	// instance. Each successful call replaces what an earlier call stored, and req carries no
    	// data of its own.
    	byte[] request = CertRequest.request = new byte[reqLen];
    	CertRequest.privateKey = new byte[result[2]];
    	// Only the lengths reported by the native side are copied, which drops the unused tail of
    	// each buffer.
    	System.arraycopy(certReq, 0, request, 0, reqLen);
    	System.arraycopy(genPrivateKey, 0, CertRequest.privateKey, 0, result[2]);
    	return req;
    }
    
    public int pkcs1Verify(byte[] checkData, byte[] sign, byte[] certBase64) {
    	// Lengths come from the arrays themselves; certBase64 is passed as is, without decoding
    	// here.
    	return pkcs1Verify(checkData, checkData.length, sign, sign.length, certBase64, certBase64.length); 
    }


}
