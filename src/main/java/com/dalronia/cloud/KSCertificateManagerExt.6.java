package com.dalronia.cloud;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.selvetra.ks.KSNative;
import com.norsania.mi.ocr.BriefMultiSignCallback;
import com.norsania.mi.ocr.BriefSignCallback;
import com.norsania.mi.ocr.CmsMultiSignCallback;
import com.norsania.mi.ocr.CmsMultiSignHashCallback;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.InvalidLicenseException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.ExportedCertificate;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KSCertificateManagerExt {
    KSCmpExt cmp = null;

    // Yetti Cloud Client
    public final Client client = new Client();

    ProtectedData templateIssueParam = null;

    public List<KSCertificateExt> certs = new ArrayList<>();

    SecureDataImpl secureData = new SecureDataImpl();

    public void importCertificate(byte[] certData, byte[] secret, byte[] prvKey,
                                  byte[] pub, ProtectedData password, ProtectedData pin,
                                  Runnable onSuccess, Consumer<Exception> onFail) {
        try {
            // Below Android M (API 23) every operation fails at once with -4004; the password and
            // PIN are still cleared so the caller's secrets are never left in memory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                password.clear();
                pin.clear();
                // Callbacks are always delivered through runOnUiThread, so callers may touch the
                // UI directly from onFail.
                runOnUiThread(() -> onFail.accept(new KSException(-4004)));
                return;
            }

            // Both wrappers clear the password and PIN before reporting, so the secrets are wiped
            // whether the import succeeds or fails.
            Runnable onS = () -> {
                password.clear();
                pin.clear();
                onSuccess.run();
            };
            Consumer<Exception> onF = (e) -> {
                password.clear();
                pin.clear();
                runOnUiThread(() -> onFail.accept(e));
            };
            client.importCertificate(certData, secret, prvKey, pub,
                    password.getData(), pin.getData(), onS, onF);
        } catch (KSException e) {
            password.clear();
            pin.clear();
            runOnUiThread(() -> onFail.accept(e));
        }
    }

    public KSCertificateManagerExt init(Context context) throws PackageManager.NameNotFoundException,
            InvalidLicenseException, IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        return init(context, true);
    }

    /**
     * Returns false when no CMP object has been set, so this is safe to call before
     * initialization.
     */
    public boolean isRealServer() {
        KSCmpExt cmp = this.cmp;
        if (cmp == null) {
            return false;
        }
        return cmp.isRealServer();
    }

    public void issue(String refNum, String authCode, int keySize, boolean isTest,
                      Consumer<Hashtable<String, Object>> completion) {
        Hashtable<String, Object> ret = new Hashtable<>();

        // 발급용 임시 템플릿 파라미터 (무작위 16바이트의 대문자 HEX)
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        templateIssueParam = new SecureData(KSHex.encodeUpper(random).getBytes());

        // Issuance runs on its own thread because the CMP exchange blocks; note that success is
        // delivered on this worker thread, while the not-initialized error goes through the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                // cmp is read from the field inside the thread, so it must be set before start;
                // otherwise the caller gets code CC319.
                if (cmp == null) {
                    ret.put("CODE", "CC319");
                    ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
                    runOnUiThread(() -> completion.accept(ret));
                    return;
                }
                cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                Hashtable<String, Object> result = cmp.issue(refNum, authCode, templateIssueParam, keySize, isTest);
                completion.accept(result);
            }
        }.start();
    }

    public void issueCloud(String refNum, String authCode, ProtectedData pin, int keySize, boolean isReal,
                           Consumer<Hashtable<String, Object>> completion) {
        // The real and test flags only choose between two server addresses; the port 4099, the 300
        // value and the trailing 1 are passed through unchanged.
        issueCloud(refNum, authCode, pin, isReal ? "203.0.113.10" : "203.0.113.20", 4099, 300, keySize, 1, completion);
    }

    @Deprecated
    public void issueLocal(String refNum, String authCode, int keySize, boolean isReal,
                           Consumer<Hashtable<String, Object>> completion) {
        issueLocal(refNum, authCode, isReal ? "203.0.113.10" : "203.0.113.20", 4099, 300, keySize, 1, completion);
    }

    /**
     * Brief CMS 복합 전자서명
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param pin "PIN Code"
     * @param callback BiConsumer<String, Vector<byte[]>>
     *                 - String: 인증서 ID
     *                 - Vector<byte[]>: 전자서명값의 List
     * @param onError Consumer<Exception>
     */
    public void koscomBriefMultiSign(String certId, Vector<byte[]> in_data, ProtectedData pin
    , BiConsumer<String, Vector<byte[]>> callback, Consumer<Exception> onError) {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        for(KSCertificateExt loopCert : certs){
            if(loopCert.getId() != null && loopCert.getId().equals(certId)){
                certExist = true;
                cert = loopCert;
            }
        }

        // The loop keeps the last match, so with duplicate IDs the final entry in certs decides
        // whether the acceptance path is used.
        if(!certExist && cert == null){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4002)));
            return;
        }

        byte[] passwordBytes;
        try{
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        // isAcceptance chooses which client call fetches the certificate; acceptance certificates
        // use getAcceptanceCert and, after signing, the matching acceptance bill-trail call.
        boolean isAcceptance = cert.isAcceptance();
        // The callback object receives the PIN and clears it itself on its own success and error
        // paths, since this method only clears it on the early exits.
        BriefMultiSignCallback onSuccess = new BriefMultiSignCallback(this, pin, onError, in_data, sig, isAcceptance, certId, callback);

        Consumer<Exception> onFail = (exception) -> {
            pin.clear();

            runOnUiThread(() -> onError.accept(exception));
        };
        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }else{
            client.getAcceptanceCert(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }
    }

    /**
     * Brief CMS 복합 전자서명 (캐시된 인증서 사용)
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param pin "PIN Code"
     * @return Vector<byte[]> 전자서명값의 List
     * @throws KSException 인증서 없음, 개인키 복호화 실패, 전자서명 실패 등
     * @throws IncorrectPasscodeException PIN 불일치
     * @throws InvalidCertificateException Cloud Client 검증되지 않은 인증서 (사용 불가능)
     */
    public Vector<byte[]> koscomBriefMultiSignCache(String certId, Vector<byte[]> in_data, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            throw new KSException(-4004);
        }

        boolean certExist = false;
        for(KSCertificateExt cert : certs){
            if(cert.getId() != null && cert.getId().equals(certId)){
                certExist = true;
            }
        }

        if(!certExist){
            pin.clear();
            throw new KSException(-4002);
        }

        byte[] passwordBytes;
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        // The PIN is cleared as soon as the cached lookup returns, before decryption and signing,
        // so every later exit leaves it already cleared.
        pin.clear();

        // Only the first exported certificate is used, because the request passed a single ID; an
        // empty result array would throw ArrayIndexOutOfBoundsException here.
        byte[] keyBytes = secureData.getData(result[0].getKey());
        byte[] secretBytes = secureData.getData(result[0].getSecret());

        byte[] prikey = decryptPriKey(keyBytes, secretBytes);
        if( prikey == null ) {
            throw new KSException(-1001);
        }

        // Common Native Library
        for( byte[] data : in_data ) {

            // A null entry aborts the whole batch with -4001; signatures already made for earlier
            // entries are discarded because nothing is returned.
            if( data == null )
                throw new KSException(-4001);

            // The output buffer is sized as input length plus 4096 bytes of headroom for the
            // certificate and signature structure; the native call returns the real length, or a
            // negative value on failure.
            byte[] bsig = new byte[data.length + 4096];
            int nSigLen = KSNative.getInstance().KoscomBriefSign(bsig, data, result[0].getCertificate(), prikey);
            if( nSigLen < 0 ) {
                throw new KSException(-1101);
            }

            // Only the first nSigLen bytes of the oversized buffer hold the signature, so they are
            // copied out and the rest is dropped.
            byte[] lastsig = new byte[nSigLen];
            System.arraycopy(bsig, 0, lastsig, 0, nSigLen);

            sig.add(lastsig);
        }

        return sig;
    }

    /**
     * Brief CMS 전자서명
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문
     * @param pin "PIN Code"
     * @param callback Consumer<byte[]>
     *                 - byte[]: 전자서명값
     * @param onError Consumer<Exception>
     */
    public void koscomBriefSign(String certId, byte[] in_data, ProtectedData pin
            , Consumer<byte[]> callback, Consumer<Exception> onError) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        for(KSCertificateExt loopCert : certs){
            if(loopCert.getId() != null && loopCert.getId().equals(certId)){
                certExist = true;
                cert = loopCert;
            }
        }

        if(!certExist && cert == null){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4002)));
            return;
        }

        byte[] passwordBytes;
        try{
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        BriefSignCallback onSuccess = new BriefSignCallback(this, pin, onError, in_data, callback, isAcceptance, certId);

        Consumer<Exception> onFail = (exception) -> {
            pin.clear();

            runOnUiThread(() -> onError.accept(exception));
        };
        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }else{
            client.getAcceptanceCert(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }
    }

    /**
     * Brief CMS 전자서명 (캐시된 인증서 사용)
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문
     * @param pin "PIN Code"
     * @return byte[] 전자서명값
     * @throws KSException 인증서 없음, 개인키 복호화 실패, 전자서명 실패 등
     * @throws IncorrectPasscodeException PIN 불일치
     * @throws InvalidCertificateException Cloud Client 검증되지 않은 인증서 (사용 불가능)
     */
    public byte[] koscomBriefSignCache(String certId, byte[] in_data, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        byte[] signedData;

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            throw new KSException(-4004);
        }

        boolean certExist = false;
        for(KSCertificateExt cert : certs){
            if(cert.getId() != null && cert.getId().equals(certId)){
                certExist = true;
            }
        }

        if(!certExist){
            pin.clear();
            throw new KSException(-4002);
        }

        byte[] passwordBytes;
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();

        byte[] keyBytes = secureData.getData(result[0].getKey());
        byte[] secretBytes = secureData.getData(result[0].getSecret());

        byte[] prikey = decryptPriKey(keyBytes, secretBytes);
        if( prikey == null ) {
            throw new KSException(-1001);
        }

        byte[] bsig = new byte[in_data.length + 4096];
        int nSigLen = KSNative.getInstance().KoscomBriefSign(bsig, in_data, result[0].getCertificate(), prikey);
        if( nSigLen < 0 ) {
            throw new KSException(-1101);
        }

        signedData = new byte[nSigLen];
        System.arraycopy(bsig, 0, signedData, 0, nSigLen);

        return signedData;
    }

    /**
     * CMS 복합 전자서명
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param pin "PIN Code"
     * @param callback BiConsumer<String, Vector<byte[]>>
     *                 - String: 인증서 ID
     *                 - Vector<byte[]>: 전자서명값의 List
     * @param onError Consumer<Exception>
     */
    public void koscomCMSMultiSign(String certId, Vector<byte[]> in_data, ProtectedData pin
            , BiConsumer<String, Vector<byte[]>> callback, Consumer<Exception> onError) {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        for(KSCertificateExt loopCert : certs){
            if(loopCert.getId() != null && loopCert.getId().equals(certId)){
                certExist = true;
                cert = loopCert;
            }
        }

        if(!certExist && cert == null){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4002)));
            return;
        }

        byte[] passwordBytes;
        try{
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        CmsMultiSignCallback onSuccess = new CmsMultiSignCallback(this, pin, onError, in_data, sig, isAcceptance, certId, callback);

        Consumer<Exception> onFail = (exception) -> {
            pin.clear();

            runOnUiThread(() -> onError.accept(exception));
        };
        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }else{
            client.getAcceptanceCert(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }
    }

    /**
     * CMS 복합 전자서명 (캐시된 인증서 사용)
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param pin "PIN Code"
     * @return Vector<byte[]> 전자서명값의 List
     * @throws KSException 인증서 없음, 개인키 복호화 실패, 전자서명 실패 등
     * @throws IncorrectPasscodeException PIN 불일치
     * @throws InvalidCertificateException Cloud Client 검증되지 않은 인증서 (사용 불가능)
     */
    public Vector<byte[]> koscomCMSMultiSignCache(String certId, Vector<byte[]> in_data, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            throw new KSException(-4004);
        }

        boolean certExist = false;
        for(KSCertificateExt cert : certs){
            if(cert.getId() != null && cert.getId().equals(certId)){
                certExist = true;
            }
        }

        if(!certExist){
            pin.clear();
            throw new KSException(-4002);
        }

        byte[] passwordBytes;
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();

        byte[] keyBytes = secureData.getData(result[0].getKey());
        byte[] secretBytes = secureData.getData(result[0].getSecret());

        byte[] prikey = decryptPriKey(keyBytes, secretBytes);
        if( prikey == null ) {
            throw new KSException(-1001);
        }

        // Common Native Library
        for( byte[] data : in_data ) {

            if( data == null )
                throw new KSException(-4001);

            // 1. 전자서명
            byte[] bsig = new byte[data.length + 4096];
            int nSigLen = KSNative.getInstance().KoscomSign(bsig, data, result[0].getCertificate(), prikey);
            if( nSigLen < 0 ) {
                throw new KSException(-1101);
            }

            byte[] lastsig = new byte[nSigLen];
            System.arraycopy(bsig, 0, lastsig, 0, nSigLen);

            sig.add(lastsig);
        }

        return sig;
    }

    /**
     * CMS 복합 전자서명 - 캐시된 인증서로 서명하고, 실패하면 인증서 목록을 재갱신 후 1회 더 시도
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param pin "PIN Code"
     * @param skipReload 캐시된 인증서로 서명에 실패했을 때의 처리
     *                   true: 재시도 X
     *                   false: 인증서 목록을 재갱신 후 1회 재시도
     * @param callback BiConsumer<Vector<byte[]>, Integer>
     *                 - Vector<byte[]>: 전자서명값의 List
     *                 - Integer: 0: 캐시된 인증서로 서명
     *                            1: 재시도로 서명
     * @param onError Consumer<Exception>
     */
    public void koscomCMSMultiSignExt(String certId, Vector<byte[]> in_data, ProtectedData pin, boolean skipReload
    , BiConsumer<Vector<byte[]>, Integer> callback, Consumer<Exception> onError) {
        // Tries the cached certificate first with no network fetch; any KSException or wrong PIN
        // can fall back to reloading the list and signing over the network once.
        Vector<byte[]> sig = new Vector<>();

        try {
            sig = koscomCMSMultiSignCache(certId, in_data, pin);
            // An empty result means in_data was empty; it is reported as signing failure -1101
            // rather than as a successful empty batch.
            if(!sig.isEmpty()){
                pin.clear();

                // The cached-path success callback runs on the caller's thread, while the retry
                // path below delivers through runOnUiThread.
                callback.accept(sig, 0);
            }else{
                pin.clear();

                onError.accept(new KSException(-1101));
                return;
            }
        } catch (KSException | IncorrectPasscodeException e) {
            // The retry reuses the same pin, so if the cached method has already cleared it,
            // koscomCMSMultiSign must rely on whatever ProtectedData holds after clear.
            if(!skipReload){
                // certs is emptied before the async reload, so other calls that run during the
                // reload find no certificates and fail with -4002.
                certs.clear();
                client.getCertificateListInfo(
                        (infos, isAcceptance) -> {
                            for(CertificateInfo i : infos){
                                certs.add(new KSCertificateExt(i, isAcceptance, BioSharedPreferences.getInstance().hasBio(i.getId())));
                            }

                    koscomCMSMultiSign(certId, in_data, pin, (cid, list) ->
                            runOnUiThread(() -> callback.accept(list, 1)), onError);
                        },
                        onError
                );
                return;
            }else{
                pin.clear();

                runOnUiThread(() -> onError.accept(e));
                return;
            }
        } catch (InvalidCertificateException e) {
            pin.clear();
            runOnUiThread(() -> onError.accept(e));
            return;
        }
    }

    /**
     * CMS 복합 전자서명 해시
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param in_hash 원문 해시값
     * @param pin "PIN Code"
     * @param callback BiConsumer<String, Vector<byte[]>>
     *                 - String: 인증서 ID
     *                 - Vector<byte[]>: 전자서명값의 List
     * @param onError Consumer<Exception>
     */
    public void koscomCMSMultiSignHash(String certId, Vector<byte[]> in_data, byte[] in_hash, ProtectedData pin
            , BiConsumer<String, Vector<byte[]>> callback, Consumer<Exception> onError) {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        for(KSCertificateExt loopCert : certs){
            if(loopCert.getId() != null && loopCert.getId().equals(certId)){
                certExist = true;
                cert = loopCert;
            }
        }

        if(!certExist && cert == null){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4002)));
            return;
        }

        byte[] passwordBytes;
        try{
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        CmsMultiSignHashCallback onSuccess = new CmsMultiSignHashCallback(this, pin, onError, in_data, in_hash, sig, isAcceptance, certId, callback);

        Consumer<Exception> onFail = (exception) -> {
            pin.clear();

            runOnUiThread(() -> onError.accept(exception));
        };
        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }else{
            client.getAcceptanceCert(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }
    }

    /**
     * CMS 복합 전자서명 해시 (캐시된 인증서 사용)
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문의 List
     * @param in_hash 원문 해시값
     * @param pin "PIN Code"
     * @return Vector<byte[]> 전자서명값의 List
     * @throws KSException 인증서 없음, 개인키 복호화 실패, 전자서명 실패 등
     * @throws IncorrectPasscodeException PIN 불일치
     * @throws InvalidCertificateException Cloud Client 검증되지 않은 인증서 (사용 불가능)
     */
    public Vector<byte[]> koscomCMSMultiSignHashCache(String certId, Vector<byte[]> in_data, byte[] in_hash, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            throw new KSException(-4004);
        }

        boolean certExist = false;
        for(KSCertificateExt cert : certs){
            if(cert.getId() != null && cert.getId().equals(certId)){
                certExist = true;
            }
        }

        if(!certExist){
            pin.clear();
            throw new KSException(-4002);
        }

        byte[] passwordBytes;
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();

        byte[] keyBytes = secureData.getData(result[0].getKey());
        byte[] secretBytes = secureData.getData(result[0].getSecret());

        byte[] prikey = decryptPriKey(keyBytes, secretBytes);
        if( prikey == null ) {
            throw new KSException(-1001);
        }

        // Common Native Library
        for( byte[] data : in_data ) {

            if( data == null )
                throw new KSException(-4001);

            // Every entry is signed with the same in_hash; only the data changes from one
            // iteration to the next.
            byte[] bsig = new byte[data.length + 4096];
            int nSigLen = KSNative.getInstance().KoscomSignHash(bsig, data, in_hash, result[0].getCertificate(), prikey);
            if( nSigLen < 0 ) {
                throw new KSException(-1101);
            }

            byte[] lastsig = new byte[nSigLen];
            System.arraycopy(bsig, 0, lastsig, 0, nSigLen);

            sig.add(lastsig);
        }

        return sig;
    }

    /**
     * CMS 전자서명
     * @param certId 인증서 ID
     * @param in_data 전자서명할 원문
     * @param pin "PIN Code"
     * @param callback Consumer<byte[]>
     *                 - byte[]: 전자서명값
     * @param onError Consumer<Exception>
     */
    public void koscomCMSSign(String certId, byte[] in_data, ProtectedData pin
            , Consumer<byte[]> callback, Consumer<Exception> onError) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        for(KSCertificateExt loopCert : certs){
            if(loopCert.getId() != null && loopCert.getId().equals(certId)){
                certExist = true;
                cert = loopCert;
            }
        }

        if(!certExist && cert == null){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4002)));
            return;
        }

        byte[] passwordBytes;
        try{
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        // The PIN is cleared first thing in the success handler; the certificate data is already
        // decrypted into secureData by then.
        BiConsumer<ExportedCertificate[], Boolean> onSuccess = (result, isA) -> {
            pin.clear();

            byte[] keyBytes = secureData.getData(result[0].getKey());
            byte[] secretBytes = secureData.getData(result[0].getSecret());

            byte[] prikey = decryptPriKey(keyBytes, secretBytes);
            // A null private key means the secret did not decrypt the key, reported as -1001.
            if( prikey == null ) {
                runOnUiThread(() -> onError.accept(new KSException(-1001)));
                return;
            }

            byte[] bsig = new byte[in_data.length + 4096];
            int nSigLen = KSNative.getInstance().KoscomSign(bsig, in_data, result[0].getCertificate(), prikey);
            if( nSigLen < 0 ) {
                runOnUiThread(() -> onError.accept(new KSException(-1101)));
                return;
            }

            // The bill-trail record is sent fire-and-forget with empty callbacks, so a failure to
            // record it never blocks delivering the signature.
            if(!isAcceptance) {
                client.setBillTrail(false, 0, certId, 1, () -> {
                }, (e) -> {
                });
            }else{
                client.setBillTrailWithAcceptanceCert(false, 0, certId, 1, () -> {
                }, (e) -> {
                });
            }
            byte[] last_sig = new byte[nSigLen];
            System.arraycopy(bsig, 0, last_sig, 0, nSigLen);

            runOnUiThread(() -> callback.accept(last_sig));
        };
        Consumer<Exception> onFail = (exception) -> {
            pin.clear();

            runOnUiThread(() -> onError.accept(exception));
        };
        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }else{
            client.getAcceptanceCert(new String[]{certId}, passwordBytes, secureData, onSuccess, onFail);
        }
    }
}
