/*
 * Implements AuthDevice as a software OTP device. It reports fixed identity values, returns a
 * certificate decoded from an embedded Base64 string, and turns input bytes into an OTP string's
 * bytes. initialize only stores the context and NeoAuthStore it is given; no other method reads
 * them. Failures are recorded in errorStatus rather than thrown, so callers check for a null
 * result and then read getErrorStatus.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class NeoDevice implements AuthDevice{
    /**
     * Static and not final, so assigning it changes what getAAID returns for every instance.
     */
    public static String AAID = "FFFF#0001";

    private NeoAuthStore callback;
    private Context context;

    private String deviceName = "SoftOTP";
    private short deviceType = 512;
    private short  deviceIndex = 10;
    private char   authAlgo = '1';
    private short  authVers = 1;

    /**
     * Created once in the constructor as NO_ERROR; later errors overwrite it in place.
     */
    private ErrorStatus errorStatus;

    public NeoDevice()	{
        errorStatus = new ErrorStatus(ErrorCode.NO_ERROR);
    }

    public  String getAAID()		{return AAID;	}
    public byte[] getCert()		{
        // Decoded on every call, so each caller gets a new array; flag 0 is Base64.DEFAULT.
        byte[] certBytes = Base64.decode("MIIDuTCCAqECAQEwDQYJKoZIhvcNAQEFBQAwgY4xCzAJBgNVBAYTAktSMSwwKgYDVQQKFCNOSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBDTy4sTFRELjEhMB8GA1UECxMYQ2VydGlmaWNhdGlvbiBkZXBhcnRtZW50MRAwDgYDVQQDEwdSb290IENBMRwwGgYJKoZIhvcNAQkBFg1hdXRoQG5ocXYuY29tMB4XDTE3MDIwMzAxMDMwNFoXDTI3MDIwMTAxMDMwNFowgbUxCzAJBgNVBAYTAktSMSwwKgYDVQQKFCNOSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBDTy4sTFRELjEhMB8GA1UECxMYQ2VydGlmaWNhdGlvbiBkZXBhcnRtZW50MTcwNQYDVQQDFC5OSCBJTlZFU1RNRU5UICYgU0VDVVJJVElFUyBkZXZpY2UgY2VyaXRpY2F0aW9uMRwwGgYJKoZIhvcNAQkBFg1hdXRoQGhucXYuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5JrGeC+gF6bsVoto/KEC0jVPgVHRoJcyNvi4LFaFFZi7376Ba1j6b/o/kBItgj40Kmg2XLKskirOhC9TGDxyIeylV8TJ5KEhRDUxER9a8iFBsuNrsUP1i2j9tkLmUshfqAQwy5rxXMdSTsfF7TBnK6inQIWInfbGESRfZy2bvchTo8Uz/AKv+wauaPHiszOxIm3RNAoSMgY4XMmeuj7SrM6bI7rtEgrr9CJdM6XPKOpxqo08ZpH19dUTlp2qaiYsSEGslNJNiGhXqbf+bwPKQAqhe5KeNgLI/RbVK36h9jyw/fsZgEhMFUaay83EuAsIA7YB3THC1XPCHNKLUwZ1NQIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQCUD82RdTr3E87PrPx+6ykVWtb6l4FRryvMadJJ6n3uGewUlsIEUuUdirjV020UhknrTqgzfvaItlLOShkpbuIAzn6n9r6zs2wMLOo/CU1jMcqOIIZ96yYaPt+HhevdJn8I//SBSTXHcdwdf/Fb3hFw0kW0xfiPTknREb1snhbq3JX9TzGcM60r9ic+QAj/DyqNQ7EAbnXdlXheljvmXJXfAkJZTDQGYzP1FCVL8CXRVCgZ37oJonzKeBNX9mkOHQBUdCn72odPPKz2Brr5Tgfm4RUTKHrNdXH6W3D4GScPaoDeGuVKkJ8ErazjzpS7iX4bYCwxhuxuRHS/zoR0xXEF", 0);
        return certBytes;
    }
    public String getDeviceName()	{return deviceName;	}
    public short  getDeviceType()	{return deviceType;	}
    public char  getAuthAlgo()		{return authAlgo;	}
    public short  getAuthVers()		{return authVers;	}
    public short  getDeviceIndex()	{return deviceIndex;}
    public ErrorStatus getErrorStatus(){return errorStatus;}

    /**
     * Always returns true, and resets the status to NO_ERROR whenever one exists.
     */
    public boolean clearError()		{
        if(errorStatus != null)
            errorStatus.setError(ErrorCode.NO_ERROR);
        return true;
    }

    @Override
    public boolean initialize(Context context, NeoAuthStore callback) {
        this.context = context;
        this.callback  = callback;
        return true;
    }

    public boolean isAvailable(){
        // ECDSA is checked first, so the RSA check and its trace run only when ECDSA is not
        // supported.
        if(EcdsaSecureEngine.isSupport())
        {
            Trace2.TraceStr("DeviceNEOOTP", Trace2.LogLevel.DBG, "ECDSA Secure Support!");
            return true;
        }
        else if(RsaCipher.isSupport())
        {
            Trace2.TraceStr("DeviceNEOOTP", Trace2.LogLevel.DBG, "RSA Secure Support!");
            return true;
        }

        return false;
    }


    public boolean processCertify(String parameters){return true;};

    public byte[] getNeoOTP(byte[] data)
    {
        // Algo : SHA256
        String  algoStr = HashUtil.SHA256(new String(data));

        String OTP;
        // Used only in the trace message below.
        long currentTime = new java.util.Date().getTime()/1000;

        try {
            OTP = OtpGenerator.generateTOTP(algoStr, 0L, 6, 0);
            Trace2.TraceStr("DeviceNEOOTP", Trace2.LogLevel.NOR, "Time["+ String.valueOf(currentTime) + "]");
        } catch (NoSuchAlgorithmException e) {
            // Each exception type maps to its own error code, is stored together with the
            // exception, and produces a null result.
            errorStatus.setError(ErrorCode.DEVICE_NEOOTP_GET_NEOOTP_NOSUCHALGORITHM, e);
            return null;
        } catch (InvalidKeyException e) {
            errorStatus.setError(ErrorCode.DEVICE_NEOOTP_GET_NEOOTP_INVALIDKEYECEPTION, e);
            return null;
        }
        // A null OTP also yields null but leaves errorStatus unchanged; a non-null one is encoded
        // in the default charset.
        if (null != OTP )
        {
            return OTP.getBytes();
        }
        return null;
    }
}
