package com.dalronia.cloud;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSPkcs8Util;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.UseAcceptanceCertException;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.DelegationCertHistory;
import com.seltavel.cloud.models.ExportedCertificate;
import com.seltavel.cloud.models.NationData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class KSCertificateManagerExt {
    KSCmpExt cmp = null;
    public final Client client = new Client();
    ProtectedData templateIssueParam = null;
    public List<KSCertificateExt> certs = new ArrayList<>();
    SecureDataImpl secureData = new SecureDataImpl();
    private Context c = null;
    public boolean checkDDay = false;
    public String dDayServerURL = null;
    public boolean includingAcceptance = true;

    public boolean checkDDay() {

        if (!checkDDay) { // 유예기간 체크 하지 않을 경우
            return true;
        } else {
            try {
                URL url = new URL(dDayServerURL);
                HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
                con.setDefaultUseCaches(false);
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer docJSON = new StringBuffer();
                String line;

                while ((line = rd.readLine()) != null) {
                    docJSON.append(line);
                }

                //utc로 세팅되는 정책인지 확인해야함. utc안쓰일수 있을듯
                JSONObject jsonObject = new JSONObject(docJSON.toString());
                Calendar retDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dday = simpleDateFormat.parse(jsonObject.getString("dday"));
                retDateCal.setTime(dday);

                Calendar nowDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Date now = new Date();
                nowDateCal.setTime(now);

                if (retDateCal.after(nowDateCal)) { //true 유예기간 아직 방문 x

                    return false;
                } else { //false 유예기간 접속 가능
                    return true;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                //예외 발생시 그냥 공동으로 처리
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    public void checkPwd(@NonNull String id, @NonNull final ProtectedData pinCode, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        for (KSCertificateExt ksCertificateExt : certs) {
            if (ksCertificateExt.getId() != null && ksCertificateExt.getId().equals(id)) {
                exist = true;
                ksCertificateTarget = ksCertificateExt;
            }
        }
        if (!exist && ksCertificateTarget == null) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4002)));
            return;
        }
        final byte[] code;
        try {
            code = pinCode.getData();
        } catch (KSException e) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(e));
            return;
        }
        BiConsumer<ExportedCertificate[], Boolean> successCallback = (data, exportFlag) -> {
            if (decryptPriKey(secureData.getData(data[0].getKey()), secureData.getData(data[0].getSecret())) == null) {
                runOnUiThread(() -> errorCallback.accept(new KSException(-1001)));
                return;
            }

            callback.run();
        };

        Consumer<Exception> failCallback = (err) -> {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(err));
        };

        if(!ksCertificateTarget.isAcceptance())
        {
            client.getCertificate(new String[]{id}, code, secureData, successCallback, failCallback);
        }
        else
        {
            client.getAcceptanceCert(new String[]{id}, code, secureData, successCallback, failCallback);
        }
    }

    public void cmpClear() {
        if (cmp != null) {
            cmp.clearCert();
        }

        if (templateIssueParam != null) {
            templateIssueParam.clear();
        }
    }

    public void delAcceptanceCert(@NonNull String id, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        // 생체 사용 여부 체크
        if (BioSharedPreferences.getInstance().hasBio(id)) {
            BioSharedPreferences.getInstance().removeBio(id);
        }
        client.delAcceptanceCert(new String[]{id}, callback, errorCallback);
    }


    public void deleteCert(@NonNull String id, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        for (KSCertificateExt ksCertificateExt : certs) {
            if (ksCertificateExt.getId() != null && ksCertificateExt.getId().equals(id)) {
                exist = true;
                ksCertificateTarget = ksCertificateExt;
            }
        }
        if (!exist && ksCertificateTarget == null) {
            runOnUiThread(() -> errorCallback.accept(new KSException(-4002)));
            return;
        }
        if(ksCertificateTarget.isAcceptance())
        {
            runOnUiThread(() -> errorCallback.accept(new UseAcceptanceCertException()));
            return;
        }

        // 생체 사용 여부 체크
        if (BioSharedPreferences.getInstance().hasBio(id)) {
            BioSharedPreferences.getInstance().removeBio(id);
        }
        client.deleteCertificate(new String[]{id}, callback, errorCallback);
    }

    public boolean deleteLocal() {
        if (cmp == null) {
            return false;
        }
        if (cmp.cert == null || cmp.key == null) {
            return false;
        }
        if (cmp.hasKM) {
            return KSCertificateManager.deleteCertAndKey(cmp.cert, cmp.key, cmp.kmcert, cmp.kmkey, c);
        } else {
            return KSCertificateManager.deleteCertAndKey(cmp.cert, cmp.key, c);
        }
    }

    public void disconnectDelegation(@NonNull String userId, @NonNull String instanceId, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        client.disconnectDelegation(userId, new String[]{instanceId}, callback, errorCallback);
    }

    public void exportCertificate(@NonNull String id, @NonNull final ProtectedData pinCode, @NonNull final ProtectedData newPinCode, @NonNull final BiConsumer<ExportedCertificate[], Boolean> callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        for (KSCertificateExt ksCertificateExt : certs) {
            if (ksCertificateExt.getId() != null && ksCertificateExt.getId().equals(id)) {
                exist = true;
                ksCertificateTarget = ksCertificateExt;
            }
        }
        if (!exist && ksCertificateTarget == null) {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4002)));
            return;
        }
        if(ksCertificateTarget.isAcceptance())
        {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new UseAcceptanceCertException()));
            return;
        }
        try {
            byte[] pwd = newPinCode.getData();
            KSUtil.isValidPasswordEx(pwd);
            KSUtil.removeBytes(pwd);
        } catch (KSException e) {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(e));
            return;
        }

        BiConsumer<ExportedCertificate[], Boolean> successCallback = (data, exportFlag) -> {
            newPinCode.clear();
            pinCode.clear();
            if (saveLocal(data[0].getCertificate(), data[0].getKey(), data[0].getKmCertificate(), data[0].getKmKey())) {
                callback.accept(data, exportFlag);
            } else {
                errorCallback.accept(new KSException(-4003));
            }
        };

        Consumer<Exception> failCallback = (err) -> {
            newPinCode.clear();
            pinCode.clear();
            errorCallback.accept(err);
        };

        try {
            client.exportCertificate(new String[]{id}, pinCode.getData(), newPinCode.getData(), successCallback, failCallback);
        } catch (KSException e) {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(e));
            return;
        }
    }

    public void getAcceptanceCertList (@NonNull final Consumer<List<KSCertificateExt>> callback, @NonNull final Consumer<Exception> errorCallback)
    {
        certs.clear();
        Consumer<CertificateInfo[]> successCallback = (data) -> {
            for (CertificateInfo info : data) {
                certs.add(new KSCertificateExt(info, false, BioSharedPreferences.getInstance().hasBio(info.getId())));
            }
            runOnUiThread(() -> callback.accept(certs));
        };
        client.getAcceptanceCertList(successCallback, errorCallback);
    }

    public int getCertIdxBySubjectDN(@NonNull String subject) throws KSException {
        if (Build.VERSION.SDK_INT < 23) {
            throw new KSException(-4004);
        }

        for (int i = 0; i < certs.size(); i++) {
            KSCertificateExt ksCertificate = certs.get(i);
            if (ksCertificate.getSubject().equalsIgnoreCase(subject)) {
                return i;
            }
        }
        return -1;
    }

    public byte[] getCertificate(@NonNull String id)
    {
        try {
            return client.getCachedCertBinary(new String[]{id});
        } catch (NotCachedCertificateException e) {
            return null;
        }
    }

    public void getCertificateListInfoCache(boolean isForce, @NonNull final BiConsumer<List<KSCertificateExt>, Date> callback, @NonNull final Consumer<Exception> errorCallback) {
        certs.clear();

        CertificateInfo[] certList = client.getCertificateListInfoCache();
        if (certList == null || certList.length == 0 || isForce) {
            if (includingAcceptance)
            {
                BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                    Date[] getTime = {null,};
                    for (CertificateInfo info : data) {
                        if (getTime[0] == null) {
                            getTime[0] = info.getDownloadDate();
                        }
                        certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                    }
                    // 공동인증서 시나리오에서도 생체 전자서명을 적용할 수 있도록 예외처리
                    checkAcceptanceCertBio(data);
                    runOnUiThread(() -> callback.accept(certs, getTime[0] == null ? new Date() : getTime[0]));
                };
                client.getCertificateListInfo(successCallback, errorCallback);
            }
            else
            {
                BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                    Date[] getTime = {null,};
                    for (CertificateInfo info : data) {
                        if (getTime[0] == null) {
                            getTime[0] = info.getDownloadDate();
                        }
                        certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                    }
                    runOnUiThread(() -> callback.accept(certs, getTime[0] == null ? new Date() : getTime[0]));
                };
                client.getCertificateListInfoPersonalOnly(successCallback, errorCallback);
            }
        } else {
            Date[] getTime = {null,};
            for (CertificateInfo info : certList) {
                if(getTime[0] == null){
                    getTime[0] = info.getDownloadDate();
                }
                certs.add(new KSCertificateExt(info, true, BioSharedPreferences.getInstance().hasBio(info.getId())));
            }
            runOnUiThread(() -> callback.accept(certs, getTime[0] == null ? new Date() : getTime[0]));
        }
    }

    public void getDelegationCertHistory(@NonNull String pwd, @NonNull final Consumer<DelegationCertHistory[]> callback, @NonNull final Consumer<Exception> errorCallback)
    {
        client.getDelegationCertHistory (new String[]{pwd}, callback, errorCallback);
    }

    public void getDelegationCertList(@NonNull final Consumer<List<KSCertificateExt>> callback, @NonNull final Consumer<Exception> errorCallback)
    {
        certs.clear();

        Consumer<CertificateInfo[]> successCallback = (data) -> {
            for (CertificateInfo info : data) {
                certs.add(new KSCertificateExt(info, false, BioSharedPreferences.getInstance().hasBio(info.getId())));
            }
            runOnUiThread(() -> callback.accept(certs));
        };
        client.getDelegationCertList(successCallback, errorCallback);
    }

    public byte[] getIssuedCert() throws KSException {
        if (cmp == null) {
            throw new KSException("Client 객체를 먼저 초기화 후 다시 시도해주세요.");
        }
        if(cmp.cert == null || cmp.key == null)
        {
            throw new KSException("인증서 발급을 먼저 진행해주세요.");
        }

        return cmp.cert;
    }

    public void getNationCodeList(@NonNull final Consumer<NationData[]> callback, @NonNull final Consumer<Exception> errorCallback) {
        client.getNationCodeList(callback, errorCallback);
    }

    public byte[] getPublicKey(@NonNull byte[] certBinary) {
        if (certBinary == null) {
            return null;
        }
        try {
            KSX509Util x509Util = new KSX509Util(certBinary);
            return x509Util.getSubjectPublicKey_ByteArray();
        } catch (KSException e) {
            return null;
        }
    }

    public void getRandom(@NonNull String id, @NonNull final ProtectedData pinCode, @NonNull final Consumer<byte[]> callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        for (KSCertificateExt ksCertificateExt : certs) {
            if (ksCertificateExt.getId() != null && ksCertificateExt.getId().equals(id)) {
                exist = true;
                ksCertificateTarget = ksCertificateExt;
            }
        }
        if (!exist && ksCertificateTarget == null) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4002)));
            return;
        }
        byte[] code;
        try {
            code = pinCode.getData();
        } catch (KSException e) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(e));
            return;
        }
        boolean acceptance = ksCertificateTarget.isAcceptance();
        BiConsumer<ExportedCertificate[], Boolean> successCallback = (data, exportFlag) -> {
            pinCode.clear();
            byte[] priKey = decryptPriKey(secureData.getData(data[0].getKey()), secureData.getData(data[0].getSecret()));
            if (acceptance) // 공동인증서는 한번 받으면 (위 코드를 실행하고 나면) 삭제
            {
                client.delAcceptanceCert(new String[]{id}, () -> {
                }, (e) -> {
                });
            }
            if (priKey == null) {
                // 공동인증서 복호화 불가능한 경우. 해당 경우에는 캐시에 저장하지 않음.
                runOnUiThread(() -> errorCallback.accept(new KSException(-1001)));
                return;
            }

            runOnUiThread(() -> callback.accept(priKey));
        };
        Consumer<Exception> failCallback = (err) -> {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(err));
        };
        if(!acceptance)
        {
            client.getCertificate(new String[]{id}, code, secureData, successCallback, failCallback);
        }
        else
        {
            client.getAcceptanceCert(new String[]{id}, code, secureData, successCallback, failCallback);
        }
    }

    public byte[] getRandomCache(@NonNull String id, @NonNull final ProtectedData pinCode) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        if (Build.VERSION.SDK_INT < 23) {
            pinCode.clear();
            throw new KSException(-4004);
        }
        boolean exist = false;
        for (KSCertificateExt ksCertificateExt : certs) {
            if (ksCertificateExt.getId() != null && ksCertificateExt.getId().equals(id)) {
                exist = true;
            }
        }
        if (!exist) {
            pinCode.clear();
            throw new KSException(-4002);
        }
        byte[] pwd = pinCode.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{id}, pwd, secureData);
        } catch (NotCachedCertificateException e) {
            pinCode.clear();
            throw new KSException(-4005);
        }
        pinCode.clear();
        KSPkcs8Util pkcs8Util = new KSPkcs8Util();
        byte[] random = pkcs8Util.getRandom(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
        if (random == null) {
            throw new KSException(-1001);
        }
        byte[] randomClone = new byte[random.length];
        System.arraycopy(random, 0, randomClone, 0, random.length);
        return randomClone;
    }

    public void getUserCertificateListAll(@NonNull final Consumer<List<KSCertificateExt>> callback, @NonNull final Consumer<Exception> errorCallback) {
        certs.clear();
        try {
            List<KSCertificate> localcertlist;
            localcertlist = KSCertificateLoader.getUserCertificateList(c);
            for (KSCertificate ksCertificate : localcertlist) {
                try {
                    certs.add(new KSCertificateExt(ksCertificate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (KSException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (includingAcceptance)
            {
                BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                    for (CertificateInfo info : data) {
                        certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                    }
                    // 공동인증서 시나리오에서도 생체 전자서명을 적용할 수 있도록 예외처리
                    checkAcceptanceCertBio(data);
                    runOnUiThread(() -> callback.accept(certs));
                };
                client.getCertificateListInfo(successCallback, errorCallback);
            }
            else
            {
                BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                    for (CertificateInfo info : data) {
                        certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                    }
                    runOnUiThread(() -> callback.accept(certs));
                };
                client.getCertificateListInfoPersonalOnly(successCallback, errorCallback);
            }
        } else {
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
        }
    }

    public void getUserCertificateListCloud(@NonNull final Consumer<List<KSCertificateExt>> callback, @NonNull final Consumer<Exception> errorCallback) {
        certs.clear();
        if (includingAcceptance)
        {
            BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                for (CertificateInfo info : data) {
                    certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                }
                // 공동인증서 시나리오에서도 생체 전자서명을 적용할 수 있도록 예외처리
                checkAcceptanceCertBio(data);
                runOnUiThread(() -> callback.accept(certs));
            };
            client.getCertificateListInfo(successCallback, errorCallback);
        }
        else
        {
            BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                for (CertificateInfo info : data) {
                    certs.add(new KSCertificateExt(info, labelFlag, BioSharedPreferences.getInstance().hasBio(info.getId())));
                }
                runOnUiThread(() -> callback.accept(certs));
            };
            client.getCertificateListInfoPersonalOnly(successCallback, errorCallback);
        }
    }

    public void getUserCertificateListLocal(@NonNull final Consumer<List<KSCertificateExt>> callback, @NonNull final Consumer<Exception> errorCallback) {
        certs.clear();
        try {
            List<KSCertificate> localcertlist;
            localcertlist = KSCertificateLoader.getUserCertificateList(c);
            for (KSCertificate ksCertificate : localcertlist) {
                try {
                    certs.add(new KSCertificateExt(ksCertificate));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (KSException e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> callback.accept(certs));
    }
    
}
