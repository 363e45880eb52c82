package com.dalronia.cloud;

import android.content.Context;
import android.os.Build;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.models.CertificateInfo;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KSCertificateManagerExt {
    public enum RenewalType {RENEW, CONVERSION_RENEW}
    public enum CodeType {NUMBER, QWERTY}

    public enum Status{SWITCH_ISSUE, SWITCH_UPDATE}
    KSCmpExt cmp = null;
    public final Client client= new Client();
    ProtectedData templateIssueParam = null;
    public List<KSCertificateExt> certs = new ArrayList<>();
    private Context c = null;
    public boolean checkDDay = false;
    AtomicReference<String> opcParam = new AtomicReference<>(null);
    private Delegate delegateRef = null;

    /**
     * Keeps only certificates for which isExpired() is false. The result is a new list, and the
     * input is left unchanged.
     */
    public static Iterable<KSCertificateExt> FilterByExpiredTime(Iterable<KSCertificateExt> input )
    {
        ArrayList<KSCertificateExt> result = new ArrayList<>();
        for(KSCertificateExt r : input)
        {
            if(!r.isExpired())
                result.add(r);
        }
        return result;
    }

    public static Vector<KSCertificateExt> issuerCertFilter(Vector<KSCertificateExt> certs, String issuers )
    {
        Vector<KSCertificateExt> result = new Vector<>();
        // An empty or null filter returns the input vector itself, not a copy. Names are separated
        // by '|' and matched case-insensitively.
        if(issuers==null || issuers.equals(""))
            return certs;

        String listIssuer[] = issuers.split("\\|");
        if(listIssuer==null || listIssuer.length==0)
            return result;

        for(int iCert=0; iCert<certs.size(); iCert++)
        {
            KSCertificateExt certTemp = certs.get(iCert);
            for(int iIssuer=0;iIssuer<listIssuer.length;iIssuer++)
            {
                // A certificate matching more than one listed issuer is added once per match.
                if(certTemp.getIssuer().equalsIgnoreCase(listIssuer[iIssuer]))
                {
                    result.add(certTemp);
                }
            }
        }
        return result;
    }

    public static Vector<KSCertificateExt> policyOidCertFilter(Vector<KSCertificateExt> certs, String policyOids )
    {
        Vector<KSCertificateExt> result = new Vector<>();
        if(policyOids==null || policyOids.equals(""))
            return certs;

        String listPolicyOid[] = policyOids.split("\\|");
        if(listPolicyOid==null || listPolicyOid.length==0)
            return result;

        for(int iCert=0; iCert<certs.size(); iCert++)
        {
            KSCertificateExt certTemp = certs.get(iCert);
            for(int iPolicyOid=0;iPolicyOid<listPolicyOid.length;iPolicyOid++)
            {
                // A certificate matching more than one listed OID is added once per match.
                if(certTemp.getObjectId().equalsIgnoreCase(listPolicyOid[iPolicyOid]))
                {
                    result.add(certTemp);
                }
            }
        }
        return result;
    }


    public static Iterable<KSCertificateExt> cnCertFilter(Iterable<KSCertificateExt> certs, String cns )
    {
        List<KSCertificateExt> result = new ArrayList<>();
        // The empty string is compared first so a null cns cannot throw. Unlike the issuer and
        // policy filters, an empty or null filter yields an empty list here, not the input.
        if("".equals(cns) ||cns==null)
            return result;

        String listOutCn[] = cns.split("\\|");
        if(listOutCn==null || listOutCn.length==0)
            return result;

        for(KSCertificateExt certTemp : certs)
        {
            for (String s : listOutCn)
            {
                if (certTemp.getIssuerCn().equalsIgnoreCase(s))
                    result.add(certTemp);
            }
        }

        return result;
    }


    public void updateLocal(byte[] certBlob, byte[] priKey, ProtectedData pin, String specOid, int policyOid, int validity, int rsa, Consumer<Hashtable<String, Object>> callback )
    {
        // Per-call state is reset here because opcParam is a field shared across calls. A stale
        // "CL4" from an earlier renewal would otherwise send this one down the cloud path.
        opcParam.set(null);
        AtomicReference<CodeType> codeType = new AtomicReference<>();
        AtomicReference<ProtectedData> codeData = new AtomicReference<>();
        AtomicReference<RenewalType> renewalType = new AtomicReference<>();
        codeType.set(CodeType.QWERTY);
        renewalType.set(RenewalType.CONVERSION_RENEW);
        byte[] randomNumberBytes = new byte[16];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(randomNumberBytes);
        // This is a fresh 16-byte random value, hex-encoded upper case to 32 ASCII bytes,
        // replacing any previous template parameter.
        templateIssueParam= new SecureData(KSHex.encodeUpper(randomNumberBytes).getBytes());

        // Without an initialized cmp nothing can be issued. The caller gets CC319 before any PIN
        // check, and the PIN is not cleared on this path.
        if(cmp==null) {
            Hashtable<String, Object> hash = new Hashtable<>();
            hash.put("CODE", "CC319");
            hash.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(()->callback.accept(hash));
            return;
        }


        // Common exit for every outcome. It clears the PIN and the entered code, attaches the
        // issued certificate if cmp holds one, and releases cmp state. It then delivers the result
        // on the UI thread. It must run exactly once per call, or cleared secrets may be reused or
        // the callback fire twice.
        Consumer<Hashtable> procCallback = (Hashtable hash)->{
                    pin.clear();
                    KSCertificateExt cert;
                    if(cmp.cert!=null) {
                        try {
                            cert = new KSCertificateExt(new KSCertificate(cmp.cert,""));
                            hash.put("CERT",cert);
                        } catch (KSException e) {
                            e.printStackTrace();
                        }
                    }
                    if(codeData.get()!=null)
                        codeData.get().clear();
                    cmpClear();
                    runOnUiThread(()->callback.accept(hash));
        };


        // Same as procCallback, but used only after a successful cloud save. It also removes the
        // local copy when the new certificate exceeds the 1000-day validity limit.
        Consumer<Hashtable> procCallbackAfterSaveHone = (Hashtable hash)->{
            pin.clear();
            KSCertificateExt cert;
            if(cmp.cert!=null) {
                try {
                    cert = new KSCertificateExt(new KSCertificate(cmp.cert,""));
                    Calendar cCertnotAfter = Calendar.getInstance();
                    Calendar cCertnotBefor = Calendar.getInstance();
                    cCertnotAfter.setTime(cert.getNotAfter());
                    cCertnotBefor.setTime(cert.getNotBefore());
                    long DDay = cCertnotAfter.getTimeInMillis() - cCertnotBefor.getTimeInMillis();
                    // 86400000000 ms is 86,400,000,000 / 86,400,000 ms per day = 1000 days of
                    // validity. A renewed certificate valid longer than that causes deleteLocal()
                    // before the result is reported.
                    if(DDay>86400000000L)
                        deleteLocal();

                    hash.put("CERT",cert);
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            if(codeData.get()!=null)
                codeData.get().clear();
            cmpClear();
            runOnUiThread(()->callback.accept(hash));
        };

        try {

            byte[] bPin = pin.getData();
            // This is a trial decryption with the given PIN so a wrong password fails early with
            // CC305, before any network or CMP request is made. A KSException is treated the same
            // as a null result.
            byte[] testDec = decryptPriKey(priKey,bPin);
            if(testDec==null)
            {
                Hashtable<String, Object>hash = new Hashtable<>();
                hash.put("CODE","CC305");
                hash.put("MESSAGE","비밀번호 복호화에 실패했습니다.");
                procCallback.accept(hash);
                return;
            }
        } catch (KSException e) {
            Hashtable<String, Object>hash = new Hashtable<>();
            hash.put("CODE","CC305");
            hash.put("MESSAGE","비밀번호 복호화에 실패했습니다.");
            procCallback.accept(hash);
            return;
        }


        String oldSerial;

        try {
            // The old serial is read up front so procCMPResult can compare it with the renewed
            // certificate. A blob that cannot be parsed aborts with CC306.
            oldSerial = new KSCertificate(certBlob,"").getSerialNumberInt();
        } catch (KSException e) {
            Hashtable<String, Object>hash = new Hashtable<>();
            hash.put("CODE","CC306");
            hash.put("MESSAGE","인증서 추출에 실패했습니다.");
            procCallback.accept(hash);
            return;
        }


        // Only CMP201 counts as a successful issuance. Any other code is passed straight through
        // to the caller unchanged.
        Consumer<Hashtable<String, Object>> cmpCallback = (Hashtable<String, Object> hash)->{
            if(((String)hash.get("CODE")).equalsIgnoreCase("CMP201"))
            {
                Hashtable<String, Object> hash2 = new Hashtable<>();
                KSCertificateExt cert;
                try {
                    if(cmp.cert==null)
                    {
                        hash2.put("CODE","CC306");
                        hash2.put("MESSAGE","인증서 추출에 실패했습니다.");
                        runOnUiThread(()->procCallback.accept(hash2));
                        return;
                    }
                    cert = new KSCertificateExt(new KSCertificate(cmp.cert,""));
                } catch (KSException e) {
                    hash.put("MESSAGE","로컬 인증서 저장에 실패했습니다.");
                    runOnUiThread(()->procCallback.accept(hash2));
                    return;
                }
                Calendar cCertnotAfter = Calendar.getInstance();
                Calendar cCertnotBefor = Calendar.getInstance();
                cCertnotAfter.setTime(cert.getNotAfter());
                cCertnotBefor.setTime(cert.getNotBefore());
                // certificates valid longer than this limit are not kept in the app
                long DDay = cCertnotAfter.getTimeInMillis() - cCertnotBefor.getTimeInMillis();
                // A non-null opcParam means the cloud connection succeeded and the user chose the
                // cloud path ("CL4"). In that case the validity limit only decides whether a local
                // copy is also kept, and it never rejects the certificate.
                if(opcParam.get() != null)
                {
                    if(DDay <= 86400000000L)
                        saveLocal();
                    if(codeType.get() == CodeType.NUMBER)
                    {
                        // On cloud save failure the certificate is still written locally, so the
                        // renewed certificate is not lost. The user then gets CC302.
                        saveCloud(pin, codeData.get(), () -> procCallbackAfterSaveHone.accept(hash), (Exception e) -> {
                            saveLocal();
                            hash2.put("CODE","CC302");
                            hash2.put("MESSAGE","클라우드 인증서 저장에 실패했습니다.");
                            runOnUiThread(()->procCallback.accept(hash2));
                        });
                        return;
                    }
                    procCallback.accept(hash);
                    return;
                }
                // On the app-only path, a certificate valid longer than 1000 days is rejected with
                // CC318 and is neither saved locally nor sent to the cloud.
                if(DDay > 86400000000L)
                {
                    hash2.put("CODE","CC318");
                    hash2.put("MESSAGE","유효기간이 1년 2개월 보다 긴 인증서는 저장할 수 없습니다.");
                    runOnUiThread(()->procCallback.accept(hash2));
                    return;
                }
                saveLocal();
                if(renewalType.get() == RenewalType.CONVERSION_RENEW)
                {
                    if(codeType.get() == CodeType.NUMBER)
                    {
                        saveCloud(pin, codeData.get(), () -> procCallbackAfterSaveHone.accept(hash), (Exception e) -> {
                            hash2.put("CODE","CC302");
                            hash2.put("MESSAGE","클라우드 인증서 저장에 실패했습니다.");
                            runOnUiThread(()->procCallback.accept(hash2));
                        });
                        return;
                    }
                    procCallback.accept(hash);
                    return;
                }
                procCallback.accept(hash);
                return;
            }
            procCallback.accept(hash);
        };



        // This wraps the CMP update so it runs off the calling thread. The same runnable is reused
        // by the direct path, the cloud path and both cancel paths.
        Runnable conversionCertProc = ()-> {

        Runnable cmpThread = ()->{
            Hashtable<String, Object>hash = new Hashtable<>();

            // The key size is always 256 here, whatever the rsa argument holds. The renewal type
            // is read at run time, so it reflects any change made before the thread starts.
            hash = cmp.update(certBlob,priKey,pin, specOid,policyOid,validity,256,renewalType.get());
            // The third argument runs when procCMPResult asks for a retry. It repeats the same
            // update on a new thread once. If that one also asks for a retry, the flow ends with
            // NL707 and there is no third attempt.
            procCMPResult(hash,false, oldSerial,()->{Runnable renewRunnable = ()->{Hashtable<String, Object>hash2 = new Hashtable<>();
                hash2 = cmp.update(certBlob,priKey,pin, specOid,policyOid,validity,256,renewalType.get());
                procCMPResult(hash2,false, oldSerial,()->{Hashtable<String, Object>hashA = new Hashtable<>();
                    hashA.put("CODE","NL707");
                    hashA.put("MESSAGE","빌링을 취소하였습니다.");
                    procCallback.accept(hashA);},cmpCallback);
            };
                new Thread(renewRunnable).start();},cmpCallback);

        };
        new Thread(cmpThread).start();

        };

        // When the user cancels code entry, the flow falls back to app-only storage after
        // confirmation. Declining instead ends the renewal with CC315.
        Runnable cancelConversionRunnable = ()->{
            codeType.set(CodeType.QWERTY);
            runOnUiThread(() -> delegateRef.showStatus(Status.SWITCH_UPDATE, "클라우드 연결이 취소되어 인증서를 앱내에 저장합니다.",
                        () -> {
                            opcParam.set(null);
                            conversionCertProc.run();
                        },
                        () -> {
                            Hashtable<String, Object> hashA = new Hashtable<>();
                            hashA.put("CODE", "CC315");
                            hashA.put("MESSAGE", "인증서 갱신을 취소하였습니다.");
                            procCallback.accept(hashA);
                        }));
        };

        // The entered code is stored first so procCallback can clear it on every exit, including a
        // failed validation.
        Consumer<ProtectedData> codeCallback = (ProtectedData data)->{
            codeData.set(data);
            Hashtable<String, Object> subHash = checkValidCode(data,codeType.get());
            if(subHash!=null)
            {
                procCallback.accept(subHash);
                return;
            }
            conversionCertProc.run();
        };


        // When checkDDay() holds, the cloud is offered first. A connection failure falls back to
        // local storage after user confirmation. Otherwise the certificate goes straight to app
        // storage.
        if(checkDDay()) {
            client.connect(() -> {
                opcParam.set("CL4");
                codeType.set(CodeType.NUMBER);
                runOnUiThread(() -> delegateRef.requireCode(codeType.get(), codeCallback, cancelConversionRunnable));
            }, (Exception e) -> {
                runOnUiThread(() -> {
                    delegateRef.showStatus(Status.SWITCH_UPDATE, "클라우드 연결이 취소되어 인증서를 앱내에 저장합니다.",
                            () -> {
                                opcParam.set(null);
                                conversionCertProc.run();
                            },
                            () -> {
                                Hashtable<String, Object> hashA = new Hashtable<>();
                                hashA.put("CODE", "CC315");
                                hashA.put("MESSAGE", "인증서 갱신을 취소하였습니다.");
                                procCallback.accept(hashA);
                            });
                });
            });
        }else
        {
            opcParam.set(null);
            conversionCertProc.run();
        }

    }

    public void getUserCertificateListCloud(boolean isPolicyOid,Consumer<List<KSCertificateExt>> callback, Consumer<Exception> errorCallback)
    {
        // certs is a shared field that is cleared and then refilled asynchronously. The list given
        // to callback is that same field, so a later call changes it.
        certs.clear();

        if(isPolicyOid)
            client.getCertificateListInfo((info,dban)->{
                for (CertificateInfo i : info) {
                    certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                }
                checkAcceptanceCertBio(info);
                runOnUiThread(()->callback.accept(certs));
            }, errorCallback);
        else
            client.getCertificateListInfoPersonalOnly((info,dban)->{
                for (CertificateInfo i : info) {
                    certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                }
                runOnUiThread(()->callback.accept(certs));
            }, errorCallback);


    }



    public void getCertificateListInfoCache(boolean isLoadCache,boolean isPolicyOid,BiConsumer<List<KSCertificateExt>,Date> callback, Consumer<Exception> errorCallback)
    {
        certs.clear();
        CertificateInfo[] caches;
        if(isPolicyOid)
            caches = client.getCertificateListInfoCache();
        else
            caches = client.getCertificateListInfoCachePersonalOnly();

        // The cache is used only when it is non-empty and isLoadCache is false. Otherwise the list
        // is fetched from the server. The date reported is the first entry's download date, or the
        // current time if that is null.
        if(caches!=null &&  caches.length != 0 && !isLoadCache)
        {
             Date date = null;
             for (CertificateInfo info : caches) {
                 if(date==null)
                    date = info.getDownloadDate();
                certs.add(new KSCertificateExt(info,true, BioSharedPreferences.getInstance().hasBio(info.getId())));
            }
             Date finalDate = date;
             runOnUiThread(() -> callback.accept(certs, finalDate==null?new Date():finalDate));
        }
        else
        {
            if(isPolicyOid)
                client.getCertificateListInfo((info,dban)->{
                    Date date = null;
                    for (CertificateInfo i : info) {
                        if(date==null)
                            date = i.getDownloadDate();

                        certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                    }
                    checkAcceptanceCertBio(info);
                    Date finalDate = date;
                    runOnUiThread(() -> callback.accept(certs, finalDate==null?new Date():finalDate));

                }, errorCallback);
            else
                client.getCertificateListInfoPersonalOnly((info,dban)->{
                    Date date = null;
                    for (CertificateInfo i : info) {
                        if(date ==null)
                            date = i.getDownloadDate();
                        certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                    }

                    Date finalDate = date;
                    runOnUiThread(() -> callback.accept(certs, finalDate==null?new Date():finalDate));

                }, errorCallback);

        }
    }

    public void getUserCertificateListAll(boolean isPolicyOid,Consumer<List<KSCertificateExt>> callback, Consumer<Exception> errorCallback)
    {
        certs.clear();

        try {

            // Local certificates are added first and any that fail to load are skipped. Cloud
            // certificates are then appended to the same list.
            for (KSCertificate e : KSCertificateLoader.getUserCertificateList(c))
            {
                try{certs.add(new KSCertificateExt(e));}catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
        } catch (KSException e) {
            e.printStackTrace();
        }

        // Cloud listing needs API level 23 (M) or later. Below that the caller gets error -4004,
        // and the local certificates already loaded are not delivered.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            if(isPolicyOid)
                client.getCertificateListInfo((info,dban)-> {
                    for (CertificateInfo i : info) {
                        certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                    }
                    checkAcceptanceCertBio(info);
                    runOnUiThread(()->callback.accept(certs));
                }, errorCallback);
            else
                client.getCertificateListInfoPersonalOnly((info,dban)-> {
                    for (CertificateInfo i : info) {
                        certs.add(new KSCertificateExt(i,dban, BioSharedPreferences.getInstance().hasBio(i.getId())));
                    }

                    runOnUiThread(()->callback.accept(certs));
                }, errorCallback);
        }
        else
            runOnUiThread(()->errorCallback.accept(new KSException(-4004)));
    }

    public interface Delegate {
        abstract void requireCode(CodeType type, Consumer<ProtectedData> callback, Runnable cancel);
        abstract void showStatus(Status status, String msg, Runnable callback, Runnable cancel);
        abstract void doBill(BillInfo info, Runnable callback, Runnable cancel, boolean isWarn);
    }
}
