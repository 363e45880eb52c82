package com.dalronia.cloud;

import android.content.Context;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.InvalidPinException;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.ExportedCertificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KSCertificateManagerExt {

    private static final String AppInfoCheckDDay = "Cloud NPKI D-Day Server Check";
    private static final String AppInfodDayServerURL = "Cloud NPKI D-Day Server URL";
    private static final String AppInfoCertListIncludingAcceptance = "Cloud NPKI Cert List Including Acceptance";

    /* For CMP connection */
    KSCmpExt cmp = null;

    public final Client client = new Client();

    ProtectedData templateIssueParam = null;

    /* 사용자 인증서 정보 */
    public List<KSCertificateExt> certs = new ArrayList<>();

    SecureDataImpl secureData = new SecureDataImpl();

    private Context c = null;

    public boolean checkDDay = false;
    public String dDayServerURL = null;

    public boolean includingAcceptance = true;

    private String opp = null;

    AtomicReference<String> opcParam = new AtomicReference<>(null);

    /**
     * Returns a new vector holding only the unexpired certificates in their original order; a null
     * input gives an empty vector, and the input is left unchanged.
     */
    public static Vector<KSCertificateExt> FilterByExpiredTime(Vector<KSCertificateExt> certs) {
        Vector<KSCertificateExt> valid = new Vector<>();

        if (certs != null) {
            for (int i = 0; i < certs.size(); i++) {

                KSCertificateExt cert = certs.get(i);

                if (cert.isExpired() == false) {
                    valid.add(cert);
                }
            }
        }

        return valid;
    }

    private void checkInitCmp() {
    }

    public interface Delegate {
        public void doBill(BillInfo bill, Runnable success, Runnable failure, boolean checkVID);

        public void requireCode(KSCertificateManagerExt.CodeType codeType, Consumer<ProtectedData> success, Runnable failure);

        public void showStatus(Status status, String message, Runnable retry, Runnable cancel);
    }

    public enum CodeType {
        NUMBER,
        QWERTY
    };

    public enum Status {
        SWITCH_ISSUE,
        SWITCH_UPDATE;
    }

    private Delegate delegateRef = null;

    /**
     * Signs every entry of signData with the first exported certificate and its decrypted private
     * key, appending each signature to result, then records one bill trail for the whole batch;
     * callbacks run on the UI thread.
     */
    public static void koscomSignBatch(
        KSCertificateManagerExt ext,
        ProtectedData secureParam, 
        Consumer<Object> failure,
        Vector<byte[]> signData, 
        Vector<byte[]> result,
        boolean subscriberEnabled,
        String oppCode,
        BiConsumer<String, Vector<byte[]>> success,
        ExportedCertificate[] item,
        Boolean required
    ) {
        // The caller's secret input is cleared before any signing work, so it is gone on every
        // path, including the early failure returns below.
        secureParam.clear();

        // Only item[0] is used; the private key is decrypted from the stored key and secret of
        // that entry, and a null result ends the call with failure code -1001.
        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }

        KSCertificate cert = null;
        try {
            // The certificate is parsed only to read the issuer organisation for the success
            // callback; a parse error reports -213 but signing continues.
            cert = new KSCertificate(item[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> failure.accept(new KSException(-213)));
        }

        for (byte[] signParam : signData) {
            // A null entry reports failure and is skipped; the other entries are still signed, so
            // result can hold fewer entries than signData.
            if (signParam == null) {
                runOnUiThread(() -> failure.accept(new KSException(-4001)));
                continue;
            }

            // The output buffer is sized as input length plus 4096 bytes, e.g. 100 bytes of input
            // gives a 4196-byte buffer; the native call writes into it and returns the used
            // length.
            byte[] cms = new byte[signParam.length + 4096];
            int result_len = KSNative.getInstance().KoscomSign(cms, signParam, (item[0].getCertificate()), pridata);
            // A negative length from the native signer means failure; the item is skipped and
            // failure is reported, but the loop carries on, so failure may be called several times
            // and success still follows.
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        if (subscriberEnabled == false) {
            // The billed count is signData.size(), not the number of signatures produced, so
            // skipped or failed entries are still counted.
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        // cert stays null when the certificate could not be parsed above, and this line then
        // throws after failure was already reported.
        String issuerOrg = cert.getIssuerOrg();
        // success receives the same result vector the caller passed in, with new signatures
        // appended to whatever it already held.
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Same flow as koscomSignBatch, but each entry is signed with BriefSignHash.
     */
    public static void briefSignHashBatch(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            Vector<byte[]> signData,
            Vector<byte[]> result,
            boolean subscriberEnabled,
            String oppCode,
            BiConsumer<String, Vector<byte[]>> success,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }

        KSCertificate cert = null;
        try {
            cert = new KSCertificate(item[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> failure.accept(new KSException(-213)));
        }

        for (byte[] signParam : signData) {
            if (signParam == null) {
                runOnUiThread(() -> failure.accept(new KSException(-4001)));
                continue;
            }

            byte[] cms = new byte[signParam.length + 4096];
            int result_len = KSNative.getInstance().BriefSignHash(cms, signParam, (item[0].getCertificate()), pridata);
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        String issuerOrg = cert.getIssuerOrg();
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Signs one buffer as CMS and reports it before recording a bill trail with a count of 1; any
     * failure returns early, so no bill trail is recorded then.
     */
    public static void cmsSignDirect(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            byte[] signData,
            Consumer<byte[]> success,
            boolean subscriberEnabled,
            String oppCode,
            ExportedCertificate[] item,
            Boolean required) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().CMSSign(cms, signData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        // success is posted before the bill trail call, and the bill trail result is ignored, so a
        // billing error never reaches the caller.
        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }

    /**
     * Same flow as koscomSignBatch, but each entry is signed with BriefSign using the fixed
     * argument 20.
     */
    public static void briefSignBatch(
        KSCertificateManagerExt ext,
        ProtectedData secureParam, 
        Consumer<Object> failure,
        Vector<byte[]> signData, 
        Vector<byte[]> result,
        boolean subscriberEnabled,
        String oppCode,
        BiConsumer<String, Vector<byte[]>> success,
        ExportedCertificate[] item,
        Boolean required
    ) {
        secureParam.clear();


        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }

        KSCertificate cert = null;
        try {
            cert = new KSCertificate(item[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> failure.accept(new KSException(-213)));
        }

        for (byte[] signParam : signData) {
            if (signParam == null) {
                runOnUiThread(() -> failure.accept(new KSException(-4001)));
                continue;
            }

            byte[] cms = new byte[signParam.length + 4096];
            int result_len = KSNative.getInstance().BriefSign(cms, signParam, (item[0].getCertificate()), pridata, 20);
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        String issuerOrg = cert.getIssuerOrg();
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Signs one buffer with KoscomSignHash, passing orgData along with signData; the buffer size
     * depends only on signData.
     */
    public static void koscomSignHashDirect(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            byte[] signData,
            byte[] orgData,
            Consumer<byte[]> success,
            boolean subscriberEnabled,
            String oppCode,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()),
                ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().KoscomSignHash(cms, signData, orgData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }

    /**
     * Signs one buffer as CMS with a signing time, passing msg as bytes in the platform default
     * charset.
     */
    public static void cmsSignWithSigningTimeDirect(
        KSCertificateManagerExt ext,
        ProtectedData secureParam,
        Consumer<Object> failure,
       byte[] signData,
        String msg,
        Consumer<byte[]> success,
        boolean subscriberEnabled,
        String oppCode,
        ExportedCertificate[] item,
        Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().CMSSignWithSigningTime(cms, signData, (item[0].getCertificate()), pridata,  msg.getBytes());
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }

    /**
     * Signs one buffer with CMSSignHash, passing orgData along with signData.
     */
    public static void cmsSignHashDirect(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            byte[] signData,
            byte[] orgData,
            Consumer<byte[]> success,
            boolean subscriberEnabled,
            String oppCode,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().CMSSignHash(cms, signData, orgData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }
    /**
     * Same flow as koscomSignBatch, with each entry signed by CMSSignWithSigningTime and the same
     * msg bytes used for every entry.
     */
    public static void cmsSignWithSigningTimeBatch(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            Vector<byte[]> signData,
            String msg,
            Vector<byte[]> result,
            boolean subscriberEnabled,
            String oppCode,
            BiConsumer<String, Vector<byte[]>> success,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }

        KSCertificate cert = null;
        try {
            cert = new KSCertificate(item[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> failure.accept(new KSException(-213)));
        }

        for (byte[] signParam : signData) {
            if (signParam == null) {
                runOnUiThread(() -> failure.accept(new KSException(-4001)));
                continue;
            }

            byte[] cms = new byte[signParam.length + 4096];
            int result_len = KSNative.getInstance().CMSSignWithSigningTime(cms, signParam, (item[0].getCertificate()), pridata, msg.getBytes());
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        String issuerOrg = cert.getIssuerOrg();
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Signs one buffer with BriefSign using the fixed argument 20, as briefSignBatch does for each
     * entry.
     */
    public static void briefSignDirect(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            byte[] signData,
            Consumer<byte[]> success,
            boolean subscriberEnabled,
            String oppCode,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().BriefSign(cms, signData, (item[0].getCertificate()), pridata, 20);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }

    /**
     * Signs one buffer with BriefSignHash, as briefSignHashBatch does for each entry.
     */
    public static void briefSignHashDirect(
            KSCertificateManagerExt ext,
            ProtectedData secureParam,
            Consumer<Object> failure,
            byte[] signData,
            Consumer<byte[]> success,
            boolean subscriberEnabled,
            String oppCode,
            ExportedCertificate[] item,
            Boolean required
    ) {
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().BriefSignHash(cms, signData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, 1, () -> {
            }, err -> {
            });
        }
    }

    /*
     * Without the D-Day check the password keyboard is requested directly. Otherwise the cloud is
     * connected first for a numeric PIN; if that fails the user is offered the password keyboard
     * or cancelling the issue.
     */
    public static void connectWithCodeFallback(KSCertificateManagerExt ext, AtomicReference codeType, Consumer<ProtectedData> success, Runnable cancel, Consumer<Object> failure) {
        if (!ext.checkDDay()) {
            // opcParam and codeType are set together on each path so the requested code type
            // always matches the recorded parameter.
            ext.opcParam.set(null);
            codeType.set(CodeType.QWERTY);
            runOnUiThread(() -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel));
            return;
        }

        Runnable onConnected = () -> {
            // A connected cloud switches to a numeric PIN and records "CL4" as the parameter.
            ext.opcParam.set("CL4");
            codeType.set(CodeType.NUMBER);
            runOnUiThread(() -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel));
        };

        Consumer<Exception> onConnectFailed = e -> {
            codeType.set(CodeType.QWERTY);
            ext.opcParam.set(null);
            // On a failed connection the retry action asks for the password keyboard, while cancel
            // reports code CC314 to failure.
            runOnUiThread(() -> ext.delegateRef.showStatus(Status.SWITCH_ISSUE,
                    "\ud074\ub77c\uc6b0\ub4dc \uc5f0\uacb0\uc774 \ucde8\uc18c\ub418\uc5b4 \uc778\uc99d\uc11c\ub97c \uc571\ub0b4\uc5d0 \uc800\uc7a5\ud569\ub2c8\ub2e4.",
                    () -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel), () -> {
                Hashtable<String, Object> results = new Hashtable<>();
                results.put("CODE", "CC314");
                results.put("MESSAGE",
                        "\uc778\uc99d\uc11c \ubc1c\uae09\uc744 \ucde8\uc18c\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                failure.accept(results);
            }));
        };

        // The callbacks above run only once connect reports back, so this method returns before
        // any code is requested.
        ext.client.connect(onConnected, onConnectFailed);
    }

    /**
     * NUMBER codes are checked as PINs; every other code type is checked as a password.
     */
    private Hashtable<String, Object> checkValidCode(ProtectedData codeData, CodeType codeType) {
        if (codeType == CodeType.NUMBER) {
            return checkValidPin(codeData);
        } else {
            return checkValidPwd(codeData);
        }
    }

    /**
     * Returns null when the PIN is accepted, otherwise a table with CODE and MESSAGE for the
     * caller to report.
     */
    private Hashtable<String, Object> checkValidPin(ProtectedData pinData) {
        try {
            client.isValidPin(pinData.getData());
            return null;

        } catch (InvalidPinException e) {
            Hashtable<String, Object> results = new Hashtable<>();

            results.put("CODE", "CC313");

            // Codes 10001 to 10003 get their own messages; any other rejection code falls back to
            // a general format message.
            switch (e.getCode()) {
                case 10001:
                    results.put("MESSAGE", "PIN 길이 제한 (6자리)");
                    break;
                case 10002:
                    results.put("MESSAGE", "같은 숫자 3개이상 존재");
                    break;
                case 10003:
                    results.put("MESSAGE", "연속된 숫자가 3개 이상 존재");
                    break;
                default:
                    results.put("MESSAGE", "제한된 PIN 입력 형식");
                    break;
            }

            return results;

        } catch (KSException e) {
            Hashtable<String, Object> results = new Hashtable<>();

            results.put("CODE", "CC305");
            results.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");

            return results;
        }
    }

    /**
     * Removes every stored biometric entry whose id matches none of the given cloud certificates,
     * so entries are kept only for certificates still present in the cloud.
     */
    private void checkAcceptanceCertBio(CertificateInfo[] cloudCerts) {
        BioSharedPreferences pref = BioSharedPreferences.getInstance();

        pref.getAllBioId().stream().filter(id -> {
            return Arrays.stream(cloudCerts).noneMatch(u -> u.getId().equals(id));
        }).forEach(id -> {
            BioSharedPreferences.getInstance().removeBio(id);
        });
    }
}
