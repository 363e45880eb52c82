package com.dalronia.cloud;
import android.os.Build;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.norsania.mi.ocr.HashMultiSignCallback;
import com.norsania.mi.ocr.BriefSignCallback;
import com.norsania.mi.ocr.SigningTimeCallback;
import com.norsania.mi.ocr.BriefSignHashCallback;
import com.norsania.mi.ocr.CertificateExportCallback;
import com.norsania.mi.ocr.MultiSignCallback;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.models.ExportedCertificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Signing front end over a Client certificate store. Each signing call comes in two forms. The
 * callback form looks up the certificate through the client and hands the PIN and data to a
 * callback object that signs later. The "Cache" form signs at once with a locally cached
 * certificate and either returns the result or throws.
 */
public class KSCertificateManagerExt
{
    public final Client client = new Client();
    public  List<KSCertificateExt> certs = new ArrayList<KSCertificateExt>();
    SecureDataImpl secureData = new SecureDataImpl();

    public byte[] CMSSignHashWithSigningTimeCache(String certID, final byte[] data, final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException
    {
        // Every public signing entry point refuses to run below API level 23 and clears the PIN
        // first, so the secret never outlives the refusal.
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        // The loop does not stop at the first match. It only records whether any certificate in
        // certs carries this ID, so an ID missing from certs is rejected before the client is
        // asked.
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        byte[] bytePin = pin.getData();

        try {
            // Only one ID is requested, so only cert[0] is read below.
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // The PIN is cleared as soon as the cached certificate is fetched, before the key is
        // decrypted. From here on, a failure leaves nothing of the PIN in ProtectedData to clean
        // up.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        // The native signer writes into a buffer sized to the input plus 4096 bytes and returns
        // the length it used, or a negative value on failure. For a 32-byte hash the buffer is
        // 4128 bytes; if nLen is 1500, only those 1500 bytes are copied out.
        byte[] bBuff = new byte[data.length+4096];
        int nLen = KSNative.getInstance().CMSSignHashWithSigningTime(bBuff, data, cert[0].getCertificate(), pri);

        if(nLen<0){
            throw new KSException(-1101);
        }else{
            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            return retData;
        }
    }

    /**
     * Asynchronous signing with signing time. Errors found before the client call are posted
     * through runOnUiThread. Errors from the client go through errorCallback, which clears the PIN
     * and also posts to the UI thread.
     */
    public void CMSSignWithSigningTime(String certID, final byte[] data, final ProtectedData pin, final String policy, Consumer<byte[]> callback, Consumer<Exception> errCallback)
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();

            runOnUiThread(()->{errCallback.accept(new KSException(-4004));});
            return;
        }
        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        // With duplicate IDs the last matching certificate wins, and its isAcceptance flag decides
        // which client lookup is used.
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        // Either condition alone already means no match, since selectedCert is set exactly when
        // isCertID becomes true.
        if(!isCertID && selectedCert==null){
            pin.clear();
            runOnUiThread(()->{errCallback.accept(new KSException(-4002));});
            return;
        }

        byte[] pinBytes;
        try {
            // The raw PIN bytes are taken before any client call. If reading them fails, the PIN
            // is cleared and the error is reported instead of calling the client.
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }
        final boolean isAcceptance=selectedCert.isAcceptance();
        // The PIN itself, not just its bytes, is handed to the callback object, which takes over
        // the signing once the certificate arrives.
        SigningTimeCallback cbkObj = new SigningTimeCallback(this, pin, errCallback, data, policy, callback, isAcceptance, certID);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
        };
        // 공동 인증서일 경우
        if(!isAcceptance) {
            client.getCertificate(new String[]{certID}, pinBytes, secureData, cbkObj, errorCallback);
        }else{ // 전자서명용 인증서
            client.getAcceptanceCert(new String[]{certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     * 마이데이터 본인확인 서명 - 인증서를 불러온 뒤 서명하고, 결과와 에러는 각각의 콜백으로 전달합니다.
     *
     * @param certID        : 인증서 ID
     * @param dataList      : 서명 데이터
     * @param pin           : 인증서를 해제할 PIN 코드
     * @param policy        : 서명에 사용할 Policy
     * @param callback      : 서명 완료시 호출될 콜백
     * @param errCallback   : 인증서 조회 및 서명 과정에서 에러 발생시 호출될 콜백
     */
    public void MydataSign(String certID,
                            Vector<byte[]> dataList,
                            final ProtectedData pin,
                            final String policy,
                            BiConsumer<String, Vector<byte[]>> callback,
                            Consumer<Exception> errCallback)
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(new KSException(-4004));});
            return;
        }

        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        if(!isCertID && selectedCert==null){
            pin.clear();
            runOnUiThread(()->{errCallback.accept(new KSException(-4002));});
            return;
        }

        byte[] pinBytes;
        try {
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        // dataList is passed along as is and is not checked for null elements here.
        CertificateExportCallback cbkObj = new CertificateExportCallback(this, pin, errCallback, dataList, policy, isAcceptance, certID, callback);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
        };

        // 공동 인증서일 경우
        if(!isAcceptance){
            client.getCertificate(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        } else {
            client.getAcceptanceCert(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     *
     *  마이데이터 본인확인 서명 (서명 API 호출 시 본인확인 인증서의 로드 및 서명을 동시에 진행합니다. 서명 순서는 dataList 순서대로 진행됩니다.)
     *
     *  본인 확인 서명은 CMSSignWithSigningTime 서명으로 진행됩니다.
     *
     * @param certID : 인증서 ID
     * @param dataList :서명할 메시지   (Vector)
     * @param pin : 비밀번호
     * @param acceptancePolicy : 본인확인용 Policy
     *
     * @return : 첫 요소는 인증서 발급기관(IssuerOrg) 값, 이후 요소는 서명 데이터 값이 저장된 배열 리턴
     */
    public Vector<byte[]>MydataSignCache(String certID,Vector<byte[]> dataList,final ProtectedData pin,final String acceptancePolicy) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        // The result holds the issuer organisation bytes at index 0, followed by one signature per
        // dataList entry in the same order. With three entries the result has four elements.
        Vector<byte[]> retVec = new Vector<byte[]>();

        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;

            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        // getData may throw KSException. That exception propagates without the PIN being cleared
        // on this path.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));
        if(pri == null) {
            throw new KSException(-1001);
        }

        KSCertificate ksCert = null;

        try {
            // 인증서의 발급기관(Organ) 값을 리턴값 첫번째에 넣어줌
            ksCert = new KSCertificate(cert[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            throw new KSException(-213);
        }
        // getBytes() uses the platform default charset.
        retVec.add(ksCert.getIssuerOrg().getBytes());

        for(byte[] data:dataList) {
            // A null element aborts the whole call with -4001. Signatures already made for earlier
            // elements are discarded along with retVec.
            if (data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            // The policy is sent to the native layer as default-charset bytes and is the same for
            // every element.
            int nLen = KSNative.getInstance().CMSSignWithSigningTime(bBuff, data, cert[0].getCertificate(), pri, acceptancePolicy.getBytes());

            if (nLen < 0) {
                throw new KSException(-1101);
            }

            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            retVec.add(retData);
        }
        return retVec;
    }

    /**
     * A thin pass-through to the client for a single certificate ID. Nothing is checked here.
     */
    public void acceptanceCert(String certId, byte[] task, Consumer<Boolean> callBack, Consumer<Exception> errCallBack) {
        client.acceptanceCert(new String[] {certId}, task, secureData, callBack, errCallBack);
    }


    /**
     *  여러 데이터를 빠른 본인확인 서명(BriefSign)하는 메서드
     *  (인증서의 로드 및 서명을 동시에 진행하고, 결과는 콜백으로 전달)
     *
     * @param certID
     * @param vecList : 서명할 데이터가 Vector 형태로 저장됩니다.
     * @param pin : 비밀번호
     * @param callback : 서명 완료 시 수행할 인터페이스
     * @param errCallback : 에러 여부에 따라 처리할 인터페이스
     */
    public void briefMultiSign(String certID, Vector<byte[]> vecList, final ProtectedData pin, BiConsumer<String, Vector<byte[]>>  callback, Consumer<Exception> errCallback) {
        // retVec is created empty and filled by MultiSignCallback, which receives the same
        // instance.
        Vector<byte[]> retVec = new Vector<byte[]>();

        if (Build.VERSION.SDK_INT < 23) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });
            return;
        }

        KSCertificateExt selectedCert = null;

        boolean isCertID = false;
        for (KSCertificateExt tmpCert : this.certs) {
            String tmpId = tmpCert.getId();
            if (tmpId != null && (tmpId).equals(certID)) {
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        if (!isCertID && selectedCert == null) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });
            return;
        }

        byte[] pinBytes;
        try {
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(e);
            });
            return;
        }
        final boolean isAcceptance = selectedCert.isAcceptance();
        // vecList and retVec are both shared with the callback object. Changing either one before
        // the callback finishes changes what gets signed or returned.
        MultiSignCallback cbkObj = new MultiSignCallback(this, pin, errCallback, vecList, retVec, isAcceptance, certID, callback);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(e);
            });
        };
        // 공동 인증서일 경우
        if (!isAcceptance) {
            client.getCertificate(new String[]{certID}, pinBytes, secureData, cbkObj, errorCallback);
        } else { // 전자서명용 인증서
            client.getAcceptanceCert(new String[]{certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     *  캐시된 인증서로 여러 데이터를 빠른 본인확인 서명(BriefSign)하는 메서드
     *
     * @param certID
     * @param vecList : 서명할 데이터가 Vector 형태로 저장됩니다.
     * @param pin : 비밀번호
     */
    public Vector<byte[]> briefMultiSignCache(String certID, Vector<byte[]> vecList, final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        Vector<byte[]> retVec = new Vector<byte[]>();

        if (Build.VERSION.SDK_INT < 23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;

            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        // Elements are signed in iteration order. Each one gets its own buffer sized from its own
        // length.
        for (byte[] data : vecList) {
            if (data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            // The trailing 20 is passed through unchanged for every element, exactly as
            // briefSignCache passes it.
            int nLen = KSNative.getInstance().BriefSign(bBuff, data, cert[0].getCertificate(), pri, 20);

            if (nLen < 0) {
                throw new KSException(-1101);
            }

            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            retVec.add(retData);
        }
        return retVec;
    }


    /**
     * CADES SignHash 기능 중 본인확인서명 용도로 사용하는 메서드
     * (본인 확인 서명 시 인증서의 로드 및 서명을 동시에 진행함)
     *
     * @param certID
     * @param vecList : Cades SignHash 서명할 원문(문서 등)의 해쉬값이 Vector 형태로 저장됩니다.
     * @param pin : 비밀번호
     * @param callback : 서명 완료 시 수행할 인터페이스
     * @param errCallback : 에러 여부에 따라 처리할 인터페이스
     */
    public void briefMultiSignHash(String certID,Vector<byte[]> vecList,final ProtectedData pin, BiConsumer<String, Vector<byte[]>> callback, Consumer<Exception> errCallback) {
        // retVec is filled asynchronously by HashMultiSignCallback, not in this method.
        Vector<byte[]> retVec = new Vector<byte[]>();

        if(Build.VERSION.SDK_INT<23) {
            pin.clear();

            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });
            return;
        }
        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        if(!isCertID && selectedCert==null){
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });
            return;
        }

        byte[] pinBytes;
        try {
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(e);
            });
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        HashMultiSignCallback cbkObj = new HashMultiSignCallback(this, pin, errCallback, vecList, retVec, isAcceptance, certID, callback);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
        };

        // 공동 인증서일 경우
        if(!isAcceptance) {
            client.getCertificate(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }else{ // 전자서명용 인증서
            client.getAcceptanceCert(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     * CADES SignHash 기능 중 본인확인서명 용도로 사용하는 메서드
     * (캐시된 인증서로 서명을 진행함)
     *
     * @param certID
     * @param vecList : Cades SignHash 서명할 원문(문서 등)의 해쉬값이 Vector 형태로 저장됩니다.
     * @param pin : 비밀번호
     */
    public Vector<byte[]> briefMultiSignHashCache(String certID,Vector<byte[]> vecList,final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        Vector<byte[]> retVec = new Vector<byte[]>();

        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;

            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));
        if(pri == null) {
            throw new KSException(-1001);
        }

        // Each element is expected to be a precomputed hash, which BriefSignHash signs directly.
        for(byte[] data:vecList){
            if(data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            int nLen = KSNative.getInstance().BriefSignHash(bBuff, data, cert[0].getCertificate(), pri);

            if(nLen < 0){
                throw new KSException(-1101);
            }

            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            retVec.add(retData);
        }
        return retVec;
    }

    /**
     * Single-item brief sign. It uses the same lookup and PIN handling as briefMultiSign but
     * delivers one byte array.
     */
    public void briefSign(String certID,
                          final byte[] data,
                          final ProtectedData pin,
                          Consumer<byte[]> callback,
                          Consumer<Exception> errCallback)
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });
            return;
        }
        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        if(!isCertID && selectedCert==null){
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });
            return;
        }

        byte[] pinBytes;
        try {
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        BriefSignCallback cbkObj = new BriefSignCallback(this, pin, errCallback, data, callback, isAcceptance, certID);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
        };
        // 공동 인증서일 경우
        if(!isAcceptance) {
            client.getCertificate(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }else{ // 전자서명용 인증서
            client.getAcceptanceCert(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     * Synchronous single-item form of briefSign, using the locally cached certificate.
     */
    public byte[] briefSignCache(String certID, final byte[] data, final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        byte[] bBuff = new byte[data.length+4096];
        // Uses the same native call and trailing argument as briefMultiSignCache, so single and
        // multiple results are produced alike.
        int nLen = KSNative.getInstance().BriefSign(bBuff, data, cert[0].getCertificate(), pri, 20);

        if(nLen<0){
            throw new KSException(-1101);
        }else{
            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            return retData;
        }
    }



    /**
     * 해쉬값에 대한 빠른 본인확인서명(BriefSignHash) 용도로 사용하는 메서드
     * (본인 확인 서명 시 인증서의 로드 및 서명을 동시에 진행함)
     *
     * @param certID
     * @param data : 서명할 원문(문서 등)의 해쉬값
     * @param pin : 비밀번호
     * @param callback : 서명 완료 시 수행할 인터페이스
     * @param errCallback : 에러 여부에 따라 처리할 인터페이스
     */
    public void briefSignHash(String certID, final byte[] data, final ProtectedData pin, Consumer<byte[]> callback, Consumer<Exception> errCallback)
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();

            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });
            return;
        }
        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
                selectedCert = tmpCert;
            }
        }

        if(!isCertID && selectedCert==null){
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });
            return;
        }

        byte[] pinBytes;
        try {
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        BriefSignHashCallback cbkObj = new BriefSignHashCallback(this, pin, errCallback, data, callback, isAcceptance, certID);

        // ExportedCertificate 처리 에러 콜백
        Consumer<Exception> errorCallback = (e) -> {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
        };

        // 공동 인증서일 경우
        if(!isAcceptance) {
            client.getCertificate(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }else{ // 전자서명용 인증서
            client.getAcceptanceCert(new String[] {certID}, pinBytes, secureData, cbkObj, errorCallback);
        }
    }

    /**
     * 해쉬값에 대한 빠른 본인확인서명(BriefSignHash) 용도로 사용하는 메서드
     * (캐시된 인증서로 서명을 진행함)
     *
     * @param certID
     * @param data : 서명할 원문(문서 등)의 해쉬값
     * @param pin : 비밀번호
     */
    public byte[] briefSignHashCache(String certID, final byte[] data, final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException
    {
        // Same sequence as briefSignCache, but the input is a hash, which is signed with
        // BriefSignHash.
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;
            }
        }

        if(!isCertID){
            pin.clear();
            throw new KSException(-4002);
        }

        ExportedCertificate[] cert;
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));
        if(pri == null) {
            throw new KSException(-1001);
        }

        byte[] bBuff = new byte[data.length+4096];
        int nLen = KSNative.getInstance().BriefSignHash(bBuff, data, cert[0].getCertificate(), pri);

        if(nLen<0){
            throw new KSException(-1101);
        }else{
            byte[] retData = new byte[nLen];
            System.arraycopy(bBuff, 0, retData, 0, retData.length);
            return retData;
        }
    }

    /**
     * A pass-through to the client. No SDK level or ID check is made, and no PIN is involved.
     */
    public void cancelAcceptanceCert(String certId, Runnable callBack, Consumer<Exception> errCallBack) {
        client.cancelAcceptanceCert(new String[] {certId}, callBack, errCallBack);
    }

    /**
     * Changes a certificate password. Both ProtectedData values are cleared on the SDK refusal, on
     * a failed read and in both client callbacks.
     */
    public void changePwd(String certID, final ProtectedData currPwd, final ProtectedData newPwd, Runnable callback, Consumer<Exception> errCallback)
    {
        if(Build.VERSION.SDK_INT<23) {
            currPwd.clear();
            newPwd.clear();
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });

            return;
        }

        boolean isCertID=false;
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;

            }
        }

        // On this path errCallback is posted without clearing currPwd or newPwd.
        if(!isCertID){
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });

            return;
        }

        byte[] bCurrPwd, bNewPwd;
        try {
            // If the second getData fails, the first bytes have already been read. The catch then
            // clears both ProtectedData values.
            bCurrPwd = currPwd.getData();
            bNewPwd = newPwd.getData();
        } catch (KSException e) {
            currPwd.clear();
            newPwd.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        // The success path runs callback on whichever thread the client invokes it from. Only the
        // error path is moved to the UI thread.
        Runnable cbCallback = () -> {
            currPwd.clear();
            newPwd.clear();
            callback.run();
        };

        Consumer<Exception> cbErrCallback = (error) -> {
            currPwd.clear();
            newPwd.clear();
            runOnUiThread(()->{errCallback.accept(error);});
        };

        // The same single-ID array form is used as in the signing calls.
        client.changePin(new String[] {certID}, bCurrPwd, bNewPwd, cbCallback ,cbErrCallback);
    }
}
