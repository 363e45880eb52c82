package com.norsania.mi.ocr;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

public class Authenticator {
    private AuthDevice[] devices = new AuthDevice[11];
    private Context context = null;
    private NeoAuthStore keyStore = null;
    private ErrorStatus errorStatus = new ErrorStatus(ErrorCode.NO_ERROR);

    public boolean initialize() {
        if(!keyStore.initialize()) {
            errorStatus.setError(keyStore.getErrorStatus());
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "NStore Initialize failed... [errcd:%s]", errorStatus.getError().name());
            return false;
        }

        if(!keyStore.initSupport()) {
            errorStatus.setError(keyStore.getErrorStatus());
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "NStore Support failed... [errcd:%s]", errorStatus.getError().name());
            return false;
        }

        boolean ret = false;
        AuthDevice neo = new NeoDevice();
        if (neo.initialize(context, keyStore)) {
            ret = true;
            // the built-in device is kept in slot 10
            devices[10] = neo;
        }
        if (!ret) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_NO_AVAIALABLE_DEVICE);
            return false;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "Initialize OK!");
        return true;
    }

    public boolean isDeviceAvailable(int auth_idx) {
        try {
            AuthDevice device = devices[auth_idx];
            return device == null ? false : device.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    public Map<Integer, String> discover() {
        /* Description
         *     Returns the index and device name of each available authenticator.
         */
        Map<Integer, String> deviceList = new HashMap<>();
        if (devices == null) {
            return deviceList;
        }

        try {
            for(int idx = 0; idx < devices.length; idx++) {
                AuthDevice device = devices[idx];
                if (device != null && device.isAvailable()) {
                    deviceList.put(idx, device.getDeviceName());
                }
            }
        } catch (Exception e) {

        }

        return deviceList;
    }

    public void clearError() {
        errorStatus.setError(ErrorCode.NO_ERROR);
        for(int i = 0; i<devices.length; i++) {
            if (devices[i] != null) {
                devices[i].clearError();
            }
        }
    }

    public Authenticator(Context context, String baseDir) {
        keyStore = NeoAuthStore.getInstance(context, baseDir);
        this.context = context;
    }

    public AuthDevice[] getDeviceList() { return devices; }

    /** The device of an index, or null for an index past the list (as for an empty slot). */
    private AuthDevice deviceAt(int idx) {
        return idx < devices.length ? devices[idx] : null;
    }

    public ErrorStatus getErrorStatus()
    {
        return errorStatus;
    }

    byte[] buildRegisterAssertion(byte[] cmd) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (cmd == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        TlvRequestMessage cmdRegister = new TlvRequestMessage();
        if (cmdRegister.read(cmd) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }
        char auth_idx = cmdRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex;
        keyStore.setDeviceIndex(auth_idx);

        // a new client key pair is generated only for attestation type 3
        if (cmdRegister.ATTESTATION_TYPE.AttestationType == 3) {
            if(!keyStore.generateCPKI()) {
                errorStatus.setError(keyStore.getErrorStatus());
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "GenerateKey failed... ");
                return null;
            }
        }
        UafTlvMessage rspBuild = new UafTlvMessage();
        rspBuild.ATTESTATION_TYPE.AttestationType = cmdRegister.ATTESTATION_TYPE.AttestationType;
        rspBuild.ASSERTION_INFO.AuthenticatorVersion = 0;
        rspBuild.ASSERTION_INFO.AuthenticationMode = '\u0001';

        rspBuild.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        rspBuild.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();
        rspBuild.CLIENT_PUBKEY.PublicKey = keyStore.getCPubKey();
        rspBuild.CLIENT_RAND.Extension = keyStore.generateCRand().getBytes();
        rspBuild.DEVICE_CERT.Certificate = keyStore.getDCert();
        rspBuild.CLIENT_SIGN.Signature = keyStore.sign(keyStore.getCKeyPair(), rspBuild.CLIENT_PUBKEY.PublicKey);

        TlvResponse rspCmd = new TlvResponse();
        rspCmd.STATUS_CODE.Value = 0;
        rspCmd.AUTHENTICATOR_ASSERTION.Assertion = rspBuild.getBytes(rspBuild.write());
        byte[] response = rspCmd.getBytes(rspCmd.write());
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... ");
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);

        return response;
    }

    byte[] handleRegisterResponse(byte[] response) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        UafRegisterMessage rspRegister = new UafRegisterMessage();
        if (rspRegister.read(response) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }
        if (rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_UNKOWN_AUTHIDX);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not exist...");
            return null;
        }

        int auth_idx = keyStore.getDeviceIndex();
        AuthDevice device = deviceAt(auth_idx);
        if (device == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_NOT_SUPPORT);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not support...");
            return null;
        }

        String aaid = device.getAAID();
        if(aaid == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_DEVAAID_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE AAID is NULL... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        if(!device.processCertify(null)) {
            if(device.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
                errorStatus.setError(device.getErrorStatus());
            }
            else {
                errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            }

            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE Certify failed... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        String SRV = null;
        try {
            SRV = new String(rspRegister.R_CERT.Certificate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if(!keyStore.setTmpRCert(SRV)) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_DEVAAID_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ServerCert save is failed... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }
        Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ServerCert save %s", SRV);


        String tcHash = HashUtil.SHA256(SRV);
        byte[] btkeyID = HexUtil2.toHexBytes(tcHash);

        AttestationRecord cmdAuthn = new AttestationRecord();
        cmdAuthn.KRD.AAID.AAID = aaid.getBytes();
        cmdAuthn.KRD.ASSERTION_INFO.AuthenticatorVersion = device.getAuthVers();
        cmdAuthn.KRD.ASSERTION_INFO.AuthenticationMode = '\u0001';
        cmdAuthn.KRD.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        cmdAuthn.KRD.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();

        cmdAuthn.KRD.FINAL_CHALLENGE.FinalChallenge = HexUtil2.toHexBytes(HashUtil.SHA256(rspRegister.FINAL_CHALLENGE.FinalChallenge));
        cmdAuthn.KRD.KEYID.KeyID = btkeyID;
        cmdAuthn.KRD.COUNTERS.SignCounter = 1;
        cmdAuthn.KRD.COUNTERS.RegCounter = 1;

        cmdAuthn.KRD.PUB_KEY.PublicKey = keyStore.getCPubKey();
        byte[] SIGNATURE = null;

        try {
            int dataLength = cmdAuthn.KRD.write();
            byte[] digest = cmdAuthn.KRD.getBytes(dataLength);

            if (digest == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_DIGEST_NULL);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Digest null... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }

            SIGNATURE = keyStore.sign(keyStore.getCKeyPair(), digest);
            KeyPair keyPair = keyStore.getCKeyPair();

            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "public key = %s, btDigest = %s, btSignature = %s",
                    keyPair.getPublic().toString(),
                    digest,
                    SIGNATURE);

            if (SIGNATURE == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_SIGNATURE);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Signature null... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "DIGEST    [AIDX:0x%x][%s]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(digest));
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "SIGNATURE [AIDX:0x%x][%s]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(SIGNATURE));
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_SIGEXCEPTION, ex);
            return null;
        }

        cmdAuthn.ATTESTATION_CERT.Certificate = device.getCert();
        cmdAuthn.SIGNATURE.Signature = SIGNATURE;

        RegisterFinalResponse rspCmd = new RegisterFinalResponse();
        rspCmd.STATUS_CODE.Value = (short) device.getErrorStatus().getError().getValue();
        rspCmd.AUTHENTICATOR_ASSERTION.Assertion = cmdAuthn.getBytes(cmdAuthn.write());
        rspCmd.KEYHANDLE.KeyHandle = null;

        int rspLength = rspCmd.write();
        if (rspLength <= 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... [AIDX:0x%x]", (int) rspRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);

        response = rspCmd.getBytes(rspLength);
        return response;
    }

    byte[] buildAuthenticateResponse(byte[] request) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (request == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        TlvAuthMessage cmdAuthMsg = new TlvAuthMessage();
        if (cmdAuthMsg.read(request) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }

        int authIdx = keyStore.getDeviceIndex();
        AuthDevice device = deviceAt(authIdx);
        if (device == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_UNKOWN_AUTHIDX);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not support...");
            return null;
        }

        String aaid = device.getAAID();
        if(aaid == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_DEVAAID_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE AAID is NULL... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }
        if(keyStore.getRCert() == null)
        {
            errorStatus.setError(keyStore.getErrorStatus().getError());
            return null;
        }

        String SRV = HashUtil.SHA256(keyStore.getRCert());
        byte[] btKeyid = HexUtil2.toHexBytes(SRV);
        if(keyStore.getCertifying() && !device.processCertify(SRV)) {
            if(device.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
                errorStatus.setError(device.getErrorStatus());
            }
            else {
                errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            }
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE Certify failed... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }
        keyStore.setCertifying(true);

        if(device.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
            errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Authenticator AUTH failed... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        AuthenticationSignedAssertion cmdAuthAssert = new AuthenticationSignedAssertion();
        cmdAuthAssert.SIGNED_DATA.AAID.AAID = aaid.getBytes();
        cmdAuthAssert.SIGNED_DATA.ASSERTION_INFO.AuthenticatorVersion = device.getAuthVers();
        cmdAuthAssert.SIGNED_DATA.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        cmdAuthAssert.SIGNED_DATA.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();

        cmdAuthAssert.SIGNED_DATA.AUTHENTICATOR_NONCE.AuthnrNonce = null;
        cmdAuthAssert.SIGNED_DATA.FINAL_CHALLENGE.FinalChallenge = HexUtil2.toHexBytes(HashUtil.SHA256(cmdAuthMsg.FINAL_CHALLENGE.FinalChallenge));
        cmdAuthAssert.SIGNED_DATA.TRANSACTION_CONTENT_HASH.TCHash = cmdAuthMsg.TRANSACTION_CONTENT.TransactionContent;
        cmdAuthAssert.SIGNED_DATA.KEYID.KeyID = btKeyid;
        cmdAuthAssert.SIGNED_DATA.COUNTERS.SignCounter = 1;
        cmdAuthAssert.SIGNED_DATA.COUNTERS.RegCounter = 1;

        try {
            int dataLength = cmdAuthAssert.SIGNED_DATA.write();
            byte[] btDigest = cmdAuthAssert.SIGNED_DATA.getBytes(dataLength);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "%d, %s", dataLength, HexUtil2.toHexString(btDigest));

            if (btDigest == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_DIGEST_NULL);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Digest null... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }

            byte[] btSignature = keyStore.sign(keyStore.getCKeyPair(), btDigest);
            if (btSignature == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_SIGNATURE);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Signature null... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }
            KeyPair keyPair = keyStore.getCKeyPair();
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "public key = %s, btDigest = %s, btSignature = %s",
                    keyPair.getPublic().toString(),
                    HexUtil2.toHexString(btDigest),
                    HexUtil2.toHexString(btSignature));

            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "DIGEST    [AIDX:0x%x][%s]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(btDigest));
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "SIGNATURE [AIDX:0x%x][%s]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(btSignature));
            cmdAuthAssert.SIGNATURE.Signature = btSignature;
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_SIGEXCEPTION, ex);
            return null;
        }

        byte[] btAssertion = cmdAuthAssert.getBytes(cmdAuthAssert.write());
        if (btAssertion == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_ASSERT_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Assert write failed... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        AuthResponseResult rspCmd = new AuthResponseResult();
        rspCmd.STATUS_CODE.Value = (short) device.getErrorStatus().getError().getValue();
        rspCmd.AUTHENTICATOR_ASSERTION.Assertion = btAssertion;

        byte[] response = rspCmd.getBytes(rspCmd.write());
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... [AIDX:0x%x]", (int) cmdAuthMsg.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);

        return response;
    }



    public byte[] cmdRegistRequest(byte[] cmd) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (cmd == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        RegisterCommand cmdRegister = new RegisterCommand();
        if (cmdRegister.read(cmd) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }

        char auth_idx = cmdRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex;
        keyStore.setDeviceIndex(auth_idx);
        Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device Index = " + (int) auth_idx);

        AuthDevice device = deviceAt(auth_idx);
        if (device == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_UNKOWN_AUTHIDX);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not support... DeviceIndex = " + (int) auth_idx);
            return null;
        }

        String aaid = device.getAAID();
        if(aaid == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_DEVAAID_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE AAID is NULL... [AIDX:0x%x]", (int) cmdRegister.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        String userName = null;
        try {
            userName = new String(cmdRegister.USERNAME.Username);
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_USER_NAME_EXCEPTION, ex);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "UserName Exception... ");
            return null;
        }

        if (!keyStore.generateCPKI()) {
            errorStatus.setError(keyStore.getErrorStatus());
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "GenerateKey failed... ");
            return null;
        }

        UafTlvMessage rspBuild = new UafTlvMessage();
        rspBuild.USER_ID.Username = userName.getBytes();
        rspBuild.ATTESTATION_TYPE.AttestationType = cmdRegister.ATTESTATION_TYPE.AttestationType;
        rspBuild.ASSERTION_INFO.AuthenticatorVersion = 0;
        rspBuild.ASSERTION_INFO.AuthenticationMode = '\u0001';

        rspBuild.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        rspBuild.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();
        rspBuild.CLIENT_INFO.ClientInfo = keyStore.getDeviceInfo().getBytes();
        rspBuild.CLIENT_PUBKEY.PublicKey = keyStore.getCPubKey();
        rspBuild.CLIENT_RAND.Extension = keyStore.generateCRand().getBytes();
        rspBuild.DEVICE_CERT.Certificate = keyStore.getDCert();
        rspBuild.CLIENT_SIGN.Signature = keyStore.sign(keyStore.getCKeyPair(), rspBuild.CLIENT_PUBKEY.PublicKey);

        DeregisterResponse rspCmd = new DeregisterResponse();
        rspCmd.STATUS_CODE.Value = 0;
        rspCmd.AUTHENTICATOR_ASSERTION.Assertion = rspBuild.getBytes(rspBuild.write());
        byte[] response = rspCmd.getBytes(rspCmd.write());
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... ");
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);

        return response;
    }

    public byte[] cmdDeregistRequest(byte[] cmd) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (cmd == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        DeregisterCommand command = new DeregisterCommand();
        if (command.read(cmd) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }

        char auth_idx = command.AUTHENTICATOR_INDEX.AuthenticatorIndex;
        keyStore.setDeviceIndex(auth_idx);

        AuthDevice device = deviceAt(auth_idx);
        if (device == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_UNKOWN_AUTHIDX);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not support...");
            return null;
        }

        String SRV = HashUtil.SHA256(keyStore.getRCert());
        HexUtil2.toHexBytes(SRV);

        if(keyStore.getCertifying() && !device.processCertify(SRV)) {
            if(device.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
                errorStatus.setError(device.getErrorStatus());
            }
            else {
                errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            }
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE Certify failed... [AIDX:0x%x]", (int) command.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }
        keyStore.setCertifying(true);

        ErrorCode status = device.getErrorStatus().getError();
        if(status != ErrorCode.NO_ERROR) {
            errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Authenticator AUTH failed... [AIDX:0x%x]", (int) command.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        String aaid = device.getAAID();
        if(aaid == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_DEVAAID_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "DEVICE AAID is NULL... [AIDX:0x%x]", (int) command.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        if(device.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_AUTHPROC_FAIL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Authenticator AUTH failed... [AIDX:0x%x]", (int) command.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        String userName = null;
        try {
            userName = new String(command.USERNAME.Username);
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_USER_NAME_EXCEPTION, ex);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "UserName Exception... ");
            return null;
        }

        UafTlvMessage rspBuild = new UafTlvMessage();
        rspBuild.USER_ID.Username = userName.getBytes();
        rspBuild.ATTESTATION_TYPE.AttestationType = command.ATTESTATION_TYPE.AttestationType;

        rspBuild.ASSERTION_INFO.AuthenticatorVersion = 0;
        rspBuild.ASSERTION_INFO.AuthenticationMode = '\u0001';

        rspBuild.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        rspBuild.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();
        rspBuild.CLIENT_INFO.ClientInfo = keyStore.getDeviceInfo().getBytes();
        rspBuild.CLIENT_PUBKEY.PublicKey = keyStore.getCPubKey();
        rspBuild.CLIENT_RAND.Extension = keyStore.generateCRand().getBytes();
        rspBuild.DEVICE_CERT.Certificate = keyStore.getDCert();
        rspBuild.CLIENT_SIGN.Signature = keyStore.sign(keyStore.getCKeyPair(), rspBuild.CLIENT_PUBKEY.PublicKey);

        DeregisterResponse rspCmd = new DeregisterResponse();
        rspCmd.STATUS_CODE.Value = 0;
        rspCmd.AUTHENTICATOR_ASSERTION.Assertion = rspBuild.getBytes(rspBuild.write());
        byte[] response = rspCmd.getBytes(rspCmd.write());
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CREG_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... ");
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);

        return response;
    }

    public byte[] cmdReductionRequest(byte[] cmd) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }
        if (cmd == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_INPUT_NULL);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input NULL...");
            return null;
        }

        OrderCommand orderCommand = new OrderCommand();
        if (orderCommand.read(cmd) < 0) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_INPUT_READ);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Input Read failed...");
            return null;
        }

        char auth_idx = orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex;
        AuthDevice device = deviceAt(auth_idx);
        if (device == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_UNKOWN_AUTHIDX);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Device not support...");
            return null;
        }

        ReductionAssertion reductionAssertion = new ReductionAssertion();
        reductionAssertion.ASSERTION_INFO.AuthenticatorVersion = device.getAuthVers();
        reductionAssertion.ASSERTION_INFO.SignatureAlgAndEncoding = keyStore.getSignatureType();
        reductionAssertion.ASSERTION_INFO.PublicKeyAlgAndEncoding = keyStore.getPublicKeyType();

        try {
            byte[] assertion = orderCommand.TRANSACTION_CONTENT.TransactionContent;
            if (assertion == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_DIGEST_NULL);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Digest null... [AIDX:0x%x]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }

            KeyPair keyPair = keyStore.getCKeyPair();
            byte[] signature = keyStore.sign(keyPair, assertion);

            if (signature == null) {
                errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_SIGNATURE);
                Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Signature null... [AIDX:0x%x]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex);
                return null;
            }
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "DIGEST    [AIDX:0x%x][%s]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(assertion));
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "SIGNATURE [AIDX:0x%x][%s]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex, HexUtil2.toHexString(signature));

            reductionAssertion.SIGNATURE.Signature = signature;
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_SIGEXCEPTION, ex);
            return null;
        }

        byte[] assertion = reductionAssertion.getBytes(reductionAssertion.write());
        if (assertion == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_ASSERT_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "Assert write failed... [AIDX:0x%x]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        OrderResponse orderResponse = new OrderResponse();
        orderResponse.STATUS_CODE.Value = (short) device.getErrorStatus().getError().getValue();
        orderResponse.AUTHENTICATOR_ASSERTION.Assertion = assertion;

        byte[] response = orderResponse.getBytes(orderResponse.write());
        if (response == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_CAUTH_RESPONSE_WRITE);
            Trace2.TraceStr("Authenticator", Trace2.LogLevel.ERR, "ResponseCmd write failed... [AIDX:0x%x]", (int) orderCommand.AUTHENTICATOR_INDEX.AuthenticatorIndex);
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);
        return response;
    }

    String generateOtpKey(String transactionId, String pinHash, String device) {
        if(keyStore == null) {
            errorStatus.setError(ErrorCode.AUTHENTICATOR_INIT_FAIL_NEOSTORE_NULL);
            return null;
        }

        NeoDevice neo = new NeoDevice();

        String otpKey = "";
        String otpKey2 = "";

        if (pinHash != null) {
            otpKey = this.keyStore.getDeviceInfo(transactionId, device, false) + pinHash + keyStore.GetCRand() + transactionId;
            otpKey2 = this.keyStore.getDeviceInfo(transactionId, device, true) + pinHash + keyStore.GetCRand() + transactionId;
        } else {
            otpKey = this.keyStore.getDeviceInfo(transactionId, device, false) + keyStore.GetCRand() + transactionId;
            otpKey2 = this.keyStore.getDeviceInfo(transactionId, device, true) + pinHash + keyStore.GetCRand() + transactionId;
        }

        Trace2.TraceStr("Authenticator", Trace2.LogLevel.DBG, "OTPKey[" + otpKey.length() + "]");
        byte[] otp = neo.getNeoOTP(otpKey.getBytes());
        byte[] otp2 = neo.getNeoOTP(otpKey2.getBytes());

        return new String(otp) + new String(otp2);
    }
}
