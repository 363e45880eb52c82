/*
 * Java entry points to the native signing library, loaded once when the class initializes.
 * getInstance hands out one shared object, created on its first call. CMSSign checks its inputs,
 * decrypts a key through Pkcs8Util and picks an algorithm code from a certificate parsed by
 * X509Util. It then passes them to the native CmsSign. The buffer wrappers copy native output out
 * of 2048-byte arrays.
 */
package com.seltavel.cloud.core;

public class Native
{

    static
    {
        // A null or empty path falls back to loading the library by name from the default library
        // locations.
        if ( Initializer.InnerNativeLibraryPath != null && !Initializer.InnerNativeLibraryPath.equals("") )
        {
            System.load(Initializer.InnerNativeLibraryPath);
        }
        else
        {
            System.loadLibrary("Cloud_Android_Core");
        }
    }

    public native int generateKeyPair( int size );

    public native int getPubKey( byte[] pubKey );

    public native int getPriKey( byte[] priKey );

    public native int PKCS1Sign(byte[] signatureDest, byte[] certificate, byte[] message);

    public native int CmsSign( byte[] header, byte[] certificate, byte[] privateKey, byte[] cert, int certDigestAlgorithm );

    public static Native instance;

    public static Native getInstance()
    {
        if( instance == null )
        {
            instance = new Native();
        }
        return(instance);
    }

    /**
     * Returns a negative code on local failure: -100 for a missing argument, -101 for an
     * undecrypted key, -103 for any exception while parsing, and -102 for an unsupported
     * algorithm. Otherwise it returns the native result. pKey is not checked here.
     */
    public int CMSSign( byte[] header, byte[] _certificate, byte[] privateKeyEncrypted, byte[] cert, byte[] pKey )
    {
        byte[] privateKey = null;

        if( _certificate == null || privateKeyEncrypted == null || cert == null )
        {
            // missing parameter
            return(-100);
        }
        try
        {
            Pkcs8Util p8 = new Pkcs8Util();
            privateKey = p8.getDecryptedPrivateKey( cert, pKey );
        }
        catch (CryptoException ce )
        {
            privateKey = null;
        }

        if( privateKey == null )
        {
            // private key could not be decrypted
            return(-101);
        }

        int algorithm = 0;
        X509 x = null;
        try
        {
            // The bytes passed as privateKeyEncrypted are parsed as the certificate, and the same
            // bytes go on to CmsSign.
            x = new X509Util( privateKeyEncrypted );

            // Compares the first Oid.publickeyIDKCDSA.length bytes. A shorter OID throws inside
            // the try, which gives -103.
            if( Der.byteCompare(x.publicKeyAlgorithmOid, 0, Oid.publickeyIDKCDSA, 0, Oid.publickeyIDKCDSA.length) == 0 )
            {
                int keylenTmp = Der.dINTEGER(x.publicKey, 0).len;

                // The content length of the public key INTEGER picks the code: 256 or 257 bytes
                // give 6, and any other length gives 9.
                if( keylenTmp == 257 || keylenTmp == 256 )
                {
                    algorithm = 6;
                }
                else 
                {
                    algorithm = 9;
                }
            }
            else
            {
               if( x.signatureAlgorithm.equals("sha1RSA") ) 
               {
                   algorithm = 2;
               }
               else if( x.signatureAlgorithm.equals("sha256RSA") )
               {
                   algorithm = 20;
               }
               else
               {
                   algorithm = -1;
               }
            }
        }
        catch( Exception e )
        {
           // certificate could not be parsed
           return(-103); 
        }

        if( algorithm < 0 )
        {
            // unsupported algorithm
            return(-102);
        }

        return(this.CmsSign(header, _certificate, privateKeyEncrypted, privateKey, algorithm));

    }

    public byte[] getPubKey()
    {
        final int maxLength = 2048;
        byte[] pubKey = new byte[maxLength];
        // The native return is taken as the byte count written, which must fit the 2048-byte
        // buffer.
        int len = getPubKey( pubKey );
        byte[] retKey = new byte[len];
        System.arraycopy( pubKey, 0, retKey, 0, len );
        return(retKey);
    }

    public byte[] getPriKey()
    {
        final int maxLength = 2048;
        byte[] priKey = new byte[maxLength];
        int len = getPriKey( priKey );
        byte[] retKey = new byte[len];
        System.arraycopy( priKey, 0, retKey, 0, len );
        return(retKey);
    }

    public byte[] pkcs1Sign(byte[] certificate, byte[] message)
    {
        final int maxLength = 2048;
        byte[] SignedContent = new byte[maxLength];
        int len = PKCS1Sign(SignedContent, certificate, message);
        // A zero or negative native result gives null rather than an empty array.
        if( len > 0 )
        {
            byte[] retSig = new byte[len];
            System.arraycopy(SignedContent, 0, retSig, 0, len);
            return(retSig);
        }
        return(null);

    }
}
