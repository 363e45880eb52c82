/*
 * Manages a user's certificates by combining a cloud client, local certificate storage and native
 * CMS signing, for listing, signing, issuing, renewing, exporting, importing and deleting
 * certificates. The certs list is the shared state: list loaders clear and refill it, and most
 * id-based calls search it, so a list must be loaded before signing or the call fails with
 * KSException(-4002). Asynchronous calls decrypt the passcode and ask client for the exported
 * certificate through the regular or acceptance endpoint. They finish in callback objects or in
 * the static sign helpers, which decrypt the private key, call KSNative and record a bill trail.
 * The Cache variants do the same work synchronously from the cached export and throw instead.
 * Issue and renewal flows share cmp, templateIssueParam and opcParam, route CMP results through
 * procCMPResult to the Delegate for billing, and end with cmpClear; most callbacks are posted to
 * the main thread through runOnUiThread.
 */
package com.dalronia.cloud;

import android.content.Context;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSNet;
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
import android.os.Handler;
import android.os.Looper;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSPkcs8Util;
import com.selvetra.ks.KSUtil;
import android.os.Build;
import com.norsania.mi.ocr.CmsSignHashCallback;
import com.norsania.mi.ocr.CmsMultiSignCallback;
import com.norsania.mi.ocr.CmsMultiSignTimeStrCallback;
import com.norsania.mi.ocr.CmsMultiSignHashCallback;
import com.norsania.mi.ocr.CmsMultiSignTimeCallback;
import com.norsania.mi.ocr.CertificateExportConsumer;
import com.norsania.mi.ocr.CmsSignCallback;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.norsania.mi.ocr.HashMultiSignCallback;
import com.norsania.mi.ocr.BriefSignCallback;
import com.norsania.mi.ocr.KoscomBriefSignCallback;
import com.norsania.mi.ocr.SigningTimeCallback;
import com.norsania.mi.ocr.BriefSignHashCallback;
import com.norsania.mi.ocr.CertificateExportCallback;
import com.norsania.mi.ocr.MultiSignCallback;
import androidx.annotation.NonNull;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSX509Util;
import com.seltavel.cloud.UseAcceptanceCertException;
import com.seltavel.cloud.models.DelegationCertHistory;
import com.seltavel.cloud.models.NationData;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageManager;
import com.selvetra.ks.KSHex;
import com.norsania.mi.ocr.BriefMultiSignCallback;
import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.InvalidLicenseException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import com.norsania.mi.ocr.KoscomHashCallback;
import com.norsania.mi.ocr.SelfVerifyCallback;
import com.seltavel.cloud.CloudAPIException;
import com.seltavel.cloud.models.AquireAcceptanceUserInfo;
import android.content.pm.ApplicationInfo;
import com.norsania.mi.ocr.PasscodeRequestTask;

/**
 * init must run before anything else: it stores the Context used by local storage, initializes
 * client, creates cmp and reads the metadata switches. setCMPDelegate is needed before any flow
 * that asks for a code, shows a status or raises a bill, because those paths call delegateRef
 * directly.
 */
public class KSCertificateManagerExt {

    private static final String AppInfoCheckDDay = "Cloud NPKI D-Day Server Check";
    private static final String AppInfodDayServerURL = "Cloud NPKI D-Day Server URL";
    private static final String AppInfoCertListIncludingAcceptance = "Cloud NPKI Cert List Including Acceptance";

    /* For CMP connection */
    KSCmpExt cmp = null;

    /**
     * The one cloud client behind every certificate fetch, cached lookup, list request, bill trail
     * and delete here; init calls its init with the Context, so nothing here works before init.
     */
    public final Client client = new Client();

    /**
     * Holds a 32-character uppercase hex string built from 16 SecureRandom bytes, two characters
     * per byte (0x0A becomes "0A"). Issue and renewal flows make a fresh one for each run and hand
     * it to cmp.issue or cmp.update. The public saveCloud passes it to importCertificate, and
     * cmpClear wipes it.
     */
    ProtectedData templateIssueParam = null;

    /* 사용자 인증서 정보 */
    public List<KSCertificateExt> certs = new ArrayList<>();

    /**
     * Passed into every client fetch; the key and secret of an exported certificate are read back
     * through secureData.getData before they reach decryptPriKey, getRandom or selfUserByteVerify.
     */
    SecureDataImpl secureData = new SecureDataImpl();

    /**
     * Context stored by init; KSCertificateLoader and KSCertificateManager use it for local load,
     * save and delete, so those calls need init first.
     */
    private Context c = null;

    /**
     * Read from application metadata by init. While false, checkDDay() returns true at once and
     * makes no network request.
     */
    public boolean checkDDay = false;
    /**
     * HTTPS address of the JSON document that checkDDay() reads; init replaces a missing or empty
     * metadata value with a built-in address.
     */
    public String dDayServerURL = null;

    /**
     * Chooses between client.getCertificateListInfo (true, followed by biometric pruning) and
     * getCertificateListInfoPersonalOnly (false) in the list loaders that take no explicit flag;
     * init reads it with a default of true.
     */
    public boolean includingAcceptance = true;

    /**
     * Set to "SK_MC" by procCMPResult when a billing message contains that text, then copied into
     * every later BillInfo; nothing in this class resets it.
     */
    private String opp = null;

    /**
     * Billing marker for the current flow: "CL4" after a cloud connection for a numeric PIN, "CL7"
     * while issueCloud runs, null otherwise. procCMPResult copies it into BillInfo, and
     * updateLocal's result handler takes the cloud save branch when it is non-null. It is atomic
     * because worker threads and client callbacks write it.
     */
    AtomicReference<String> opcParam = new AtomicReference<>(null);

    /**
     * Returns a new Vector holding the entries whose isExpired() is false, in input order. A null
     * input gives an empty Vector rather than null. For a Vector argument Java picks this overload
     * over the Iterable one, which has no null check.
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

    /**
     * Host-app hooks for the CMP flows. doBill gets the bill, runnables for approval and refusal,
     * and the flag procCMPResult fills from isRealServer(). requireCode must end by calling
     * success with the typed code or failure to cancel. showStatus offers retry and cancel
     * runnables after a cloud connection fails.
     */
    public interface Delegate {
        public void doBill(BillInfo bill, Runnable success, Runnable failure, boolean checkVID);

        /**
         * The requested code type decides which rule set checkValidCode later applies to the
         * ProtectedData passed to success.
         */
        public void requireCode(KSCertificateManagerExt.CodeType codeType, Consumer<ProtectedData> success, Runnable failure);

        /**
         * message is shown as given; retry and cancel are the only way the calling flow continues,
         * so the host must run one of them.
         */
        public void showStatus(Status status, String message, Runnable retry, Runnable cancel);
    }

    /**
     * Selects the rule set in checkValidCode: NUMBER goes through client.isValidPin, QWERTY
     * through KSUtil.isValidPasswordEx. The flows switch to NUMBER only after client.connect
     * succeeds.
     */
    public enum CodeType {
        NUMBER,
        QWERTY
    };

    /**
     * SWITCH_ISSUE is shown by connectWithCodeFallback and SWITCH_UPDATE by updateLocal, each
     * after the cloud connection has failed.
     */
    public enum Status {
        SWITCH_ISSUE,
        SWITCH_UPDATE;
    }

    /**
     * Set only by setCMPDelegate. The code-request, status and billing paths call it directly,
     * while issueLocal ends without any callback when it is still null.
     */
    private Delegate delegateRef = null;

    /**
     * Signs each entry of signData with KSNative.KoscomSign using only item[0], appending the
     * outputs to the caller's result vector. Null entries and entries the native call rejects are
     * reported through failure and skipped, so the run still ends in success with fewer results
     * than inputs. For example, five inputs with one null give four signatures, two failure posts
     * and a success post.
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
        // Wiped first, so every later return path, including the key failure just below, leaves
        // the passcode holder cleared.
        secureParam.clear();

        // decryptPriKey turns any PKCS#8 failure into null; that null ends the whole batch with
        // KSException(-1001) before any entry is signed.
        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }

        // Parsed only to read the issuer organization that success receives at the end.
        KSCertificate cert = null;
        try {
            cert = new KSCertificate(item[0].getCertificate(), "");
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> failure.accept(new KSException(-213)));
        }

        for (byte[] signParam : signData) {
            // A null entry does not stop the batch: failure is posted and the loop moves to the
            // next entry.
            if (signParam == null) {
                runOnUiThread(() -> failure.accept(new KSException(-4001)));
                continue;
            }

            // The native call writes into a caller-sized buffer of input length plus 4096 bytes,
            // so a 300-byte entry gets a 4396-byte buffer; it returns the byte count written, or a
            // negative value on failure.
            byte[] cms = new byte[signParam.length + 4096];
            int result_len = KSNative.getInstance().KoscomSign(cms, signParam, (item[0].getCertificate()), pridata);
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            // Trims to the reported length, so a 1800-byte signature is stored as an exact
            // 1800-byte array rather than the padded buffer.
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        // Usage is recorded for signData.size() signatures, the input count rather than the number
        // of results. subscriberEnabled selects the acceptance-cert trail. Both trail callbacks
        // are empty, so the trail's outcome does not change what the caller receives.
        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        // Read after the loop, so the success post is queued behind every failure post made for
        // individual entries.
        String issuerOrg = cert.getIssuerOrg();
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Same flow as koscomSignBatch, but each entry goes through KSNative.BriefSignHash and the
     * results keep input order minus skipped entries.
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
        // Cleared before the key is decrypted, so the passcode holder is empty on every path out
        // of this helper.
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
            // BriefSignHash takes the entry, the exported certificate and the decrypted key; its
            // negative return is reported as KSException(-1101) for that entry only.
            int result_len = KSNative.getInstance().BriefSignHash(cms, signParam, (item[0].getCertificate()), pridata);
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        // Bill trail for the full input count; trail errors are swallowed by the empty lambdas.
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
     * Signs a single buffer with KSNative.CMSSign using item[0]. Unlike the batch helpers, a
     * failed signature ends the call with KSException(-1101), and the success post is queued
     * before the one-signature bill trail is recorded.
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
        // The passcode is no longer needed once the exported certificate is at hand, so it is
        // wiped before decryption.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        // Output buffer is the input length plus 4096 bytes; a 1000-byte message gets a 5096-byte
        // buffer.
        byte[] cms = new byte[signData.length + 4096];
        int result_len = KSNative.getInstance().CMSSign(cms, signData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        // Queued before the bill trail call, so the caller's result does not wait on the trail
        // request.
        runOnUiThread(() -> success.accept(result));

        // Records one signature; subscriberEnabled chooses the acceptance-cert trail, and the
        // empty callbacks ignore its outcome.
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
     * Batch form of briefSignDirect: each entry goes through KSNative.BriefSign with 20 as the
     * last argument, the same value every BriefSign call in this class passes. Null and failed
     * entries are skipped after a failure post.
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
        // Passcode holder cleared up front, before the key is decrypted.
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
            // Signing uses item[0]'s certificate for every entry; only the data changes between
            // iterations.
            int result_len = KSNative.getInstance().BriefSign(cms, signParam, (item[0].getCertificate()), pridata, 20);
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        // Bill trail for signData.size() entries, taken after the loop, so skipped entries are
        // counted too.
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
     * Signs signData with orgData as the extra input of KSNative.KoscomSignHash, using item[0].
     * The buffer is sized from signData alone, plus 4096 bytes, and one signature is billed after
     * the success post is queued.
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
        // Cleared before the key is decrypted, on every path.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()),
                ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        // orgData goes to the native call unchanged; only signData decides the buffer size.
        int result_len = KSNative.getInstance().KoscomSignHash(cms, signData, orgData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        // Success is queued first; the bill trail below runs after it on the calling thread.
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
     * Signs one buffer with KSNative.CMSSignWithSigningTime, passing msg as its last argument
     * after getBytes() in the platform default charset. A signing failure ends the call with
     * KSException(-1101), and one signature is billed after success is queued.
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
        // Clears the passcode holder before decryption, as every static helper here does.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        // msg is converted on each call; a non-ASCII msg gives different bytes on devices with a
        // different default charset.
        int result_len = KSNative.getInstance().CMSSignWithSigningTime(cms, signData, (item[0].getCertificate()), pridata,  msg.getBytes());
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        // One signature billed; the outcome is ignored through the empty callbacks.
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
     * Signs signData with orgData as the second data input of KSNative.CMSSignHash, using item[0].
     * Output buffer is signData's length plus 4096 bytes, and a failed signature ends the call.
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
        // Passcode wiped before the private key is decrypted.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        // orgData is passed straight through; a null orgData is handed to the native call as is.
        int result_len = KSNative.getInstance().CMSSignHash(cms, signData, orgData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        // Bill trail for one signature, recorded after the result is queued.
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
     * Batch form of cmsSignWithSigningTimeDirect: the same msg bytes go with every entry into
     * KSNative.CMSSignWithSigningTime, and null or failed entries are reported and skipped while
     * the rest are signed.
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
        // Cleared first so that the early -1001 return also leaves it empty.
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
            // msg.getBytes() is recomputed for each entry but yields the same bytes each time.
            int result_len = KSNative.getInstance().CMSSignWithSigningTime(cms, signParam, (item[0].getCertificate()), pridata, msg.getBytes());
            if (result_len < 0) {
                runOnUiThread(() -> failure.accept(new KSException(-1101)));
                continue;
            }
            byte[] resData = new byte[result_len];
            System.arraycopy(cms, 0, resData, 0, result_len);
            result.add(resData);
        }

        // Usage billed for every input entry, whether or not it produced a signature.
        if (subscriberEnabled == false) {
            ext.client.setBillTrail(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        } else {
            ext.client.setBillTrailWithAcceptanceCert(false, 0, oppCode, signData.size(), () -> {
            }, err -> {
            });
        }

        // Issuer organization of item[0]'s certificate goes to success with the collected
        // signatures.
        String issuerOrg = cert.getIssuerOrg();
        runOnUiThread(() -> success.accept(issuerOrg, result));
    }

    /**
     * Signs one buffer with KSNative.BriefSign and the fixed last argument 20, using item[0]; a
     * failure ends the call, and one signature is billed after the success post.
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
        // The passcode holder is wiped before any key work.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        // Same native call and fixed argument as briefSignBatch, for a single input.
        int result_len = KSNative.getInstance().BriefSign(cms, signData, (item[0].getCertificate()), pridata, 20);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        // One signature recorded; trail errors are discarded.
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
     * Signs one buffer with KSNative.BriefSignHash using item[0]; the flow matches briefSignDirect
     * apart from the native call.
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
        // Wiped before the key is decrypted.
        secureParam.clear();

        byte[] pridata = ext.decryptPriKey(ext.secureData.getData(item[0].getKey()), ext.secureData.getData(item[0].getSecret()));

        if (pridata == null) {
            runOnUiThread(() -> failure.accept(new KSException(-1001)));
            return;
        }
        byte[] cms = new byte[signData.length + 4096];
        // A negative return ends the call with KSException(-1101) and records no bill trail.
        int result_len = KSNative.getInstance().BriefSignHash(cms, signData, (item[0].getCertificate()), pridata);
        if (result_len < 0) {
            runOnUiThread(() -> failure.accept(new KSException(-1101)));
            return;
        }
        byte[] result = new byte[result_len];
        System.arraycopy(cms, 0, result, 0, result_len);

        runOnUiThread(() -> success.accept(result));

        // Trail recorded only after a signature was produced and queued.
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
        // checkDDay() may block on an HTTPS read when the D-Day check is enabled. When it returns
        // false, the flow drops the billing marker and asks for a password without contacting the
        // cloud.
        if (!ext.checkDDay()) {
            ext.opcParam.set(null);
            // codeType is the caller's holder, so the caller sees which code type was requested
            // when success later delivers the code.
            codeType.set(CodeType.QWERTY);
            runOnUiThread(() -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel));
            return;
        }

        // After a successful connect, marks billing with "CL4" and asks for a numeric PIN;
        // codeType is set before the request is posted.
        Runnable onConnected = () -> {
            ext.opcParam.set("CL4");
            codeType.set(CodeType.NUMBER);
            runOnUiThread(() -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel));
        };

        // On connect failure, switches to a password and shows SWITCH_ISSUE: retry asks for that
        // password through requireCode, cancel reports CC314 through failure.
        Consumer<Exception> onConnectFailed = e -> {
            codeType.set(CodeType.QWERTY);
            ext.opcParam.set(null);
            runOnUiThread(() -> ext.delegateRef.showStatus(Status.SWITCH_ISSUE,
                    "\ud074\ub77c\uc6b0\ub4dc \uc5f0\uacb0\uc774 \ucde8\uc18c\ub418\uc5b4 \uc778\uc99d\uc11c\ub97c \uc571\ub0b4\uc5d0 \uc800\uc7a5\ud569\ub2c8\ub2e4.",
                    () -> ext.delegateRef.requireCode((CodeType) codeType.get(), success, cancel), () -> {
                Hashtable<String, Object> results = new Hashtable<>();
                // CODE and MESSAGE are the two keys every result table in this class carries;
                // callers read CODE first.
                results.put("CODE", "CC314");
                results.put("MESSAGE",
                        "\uc778\uc99d\uc11c \ubc1c\uae09\uc744 \ucde8\uc18c\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                failure.accept(results);
            }));
        };

        // Everything after this point happens in the connect callbacks; the method itself returns
        // at once.
        ext.client.connect(onConnected, onConnectFailed);
    }

    /**
     * Returns null when the code passes and a CODE/MESSAGE table otherwise; callers forward that
     * table as the final result of their flow.
     */
    private Hashtable<String, Object> checkValidCode(ProtectedData codeData, CodeType codeType) {
        if (codeType == CodeType.NUMBER) {
            return checkValidPin(codeData);
        } else {
            return checkValidPwd(codeData);
        }
    }

    /**
     * client.isValidPin reports a bad PIN by throwing. All rule failures use CC313 with a message
     * chosen by code: 10001 length (six digits), 10002 three or more equal digits, 10003 three or
     * more consecutive digits, anything else a general format message. A PIN that cannot be
     * decrypted gives CC305.
     */
    private Hashtable<String, Object> checkValidPin(ProtectedData pinData) {
        try {
            client.isValidPin(pinData.getData());
            return null;

        } catch (InvalidPinException e) {
            Hashtable<String, Object> results = new Hashtable<>();

            results.put("CODE", "CC313");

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
     * Removes stored biometric entries whose id is not in cloudCerts. Example: stored ids A and B
     * with a cloud list holding only A removes B; an empty cloud list removes every stored entry.
     */
    private void checkAcceptanceCertBio(CertificateInfo[] cloudCerts) {
        BioSharedPreferences pref = BioSharedPreferences.getInstance();

        pref.getAllBioId().stream().filter(id -> {
            return Arrays.stream(cloudCerts).noneMatch(u -> u.getId().equals(id));
        }).forEach(id -> {
            BioSharedPreferences.getInstance().removeBio(id);
        });
    }

  /**
   * Null from getData and a decryption exception both give CC305 with the same message. A password
   * rejected by KSUtil.isValidPasswordEx keeps CC305 but carries that exception's message, and a
   * valid one returns null.
   */
  private Hashtable<String, Object> checkValidPwd(ProtectedData pwdBox) {
    byte[] pwd = null;
    Hashtable<String, Object> retVal = new Hashtable<>();
    try {
      pwd = pwdBox.getData();
      if (pwd == null) {
        retVal.put("CODE", "CC305");
        retVal.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
        return retVal;
      }
    } catch (KSException e) {
      retVal.put("CODE", "CC305");
      retVal.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
      return retVal;
    }

    try {
      KSUtil.isValidPasswordEx(pwd);
    } catch (KSException kse) {
      retVal.put("CODE", "CC305");
      retVal.put("MESSAGE", kse.getMessage());
      return retVal;
    }

    return null;
  }

  /**
   * Keeps certificates whose issuer CN equals one of the '|'-separated names, ignoring case. A
   * null or empty filter returns orgCerts itself, not a copy. A name listed twice in different
   * case, such as "CA|ca", adds a matching certificate twice. Java picks this overload for any
   * List argument.
   */
  public static List<KSCertificateExt> cnCertFilter(
      List<KSCertificateExt> orgCerts,
      String cNName) {

    List<KSCertificateExt> certs = new ArrayList<>();

    if (cNName == null || cNName.equals("")) {
      return orgCerts;
    }

    final String[] cNNames = cNName.split("\\|");
    // split drops trailing empty strings, so a filter made only of separators, such as "||", has
    // zero names here and yields an empty list.
    if (cNNames == null || cNNames.length == 0) {
      return certs;
    }

    for (int i = 0; i < orgCerts.size(); i++) {
      KSCertificateExt cert = orgCerts.get(i);
      for (int j = 0; j < cNNames.length; j++) {
        if (cert.getIssuerCn().equalsIgnoreCase(cNNames[j])) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * Every KSException from PKCS#8 decryption becomes null; callers check that null and report
   * KSException(-1001).
   */
  private byte[] decryptPriKey(byte[] priKey, byte[] secret) {
    KSPkcs8Util pkcs8Util = new KSPkcs8Util();
    byte[] priKeyDec = null;
    try {
      priKeyDec = pkcs8Util.getDecryptedPrivateKey(priKey, secret);
    } catch (KSException pkcs8Exception) {
      return null;
    }
    return priKeyDec;
  }

  /**
   * Raw-typed batch signer with KSNative.CMSSignWithSigningTime: signFlag bytes are the last
   * native argument, results go into a Vector created here, and callback receives the issuer
   * organization and that Vector. Only certs[0] is used.
   */
  public static void batchCmsSignWithSigningTime(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, String signFlag, boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    Vector cmss = new Vector();
    // Wiped before the key is decrypted, so all paths leave it cleared.
    pb.clear(); // 비밀번호를 파기한다.

    // A key that will not decrypt stops the whole batch with KSException(-1001) before any
    // signing.
    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // Parsed only to read the issuer organization handed to callback.
    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      // The Vector is raw, so each element is cast; a non-byte[] element throws ClassCastException
      // here.
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      // Buffer sized as element length plus 4096 bytes, and the native return gives the real
      // length.
      byte[] signedData = new byte[b.length + 4096];
      int k = KSNative.getInstance().CMSSignWithSigningTime(signedData, b,
          certs[0].getCertificate(), priKey,
          signFlag.getBytes());
      // A failed element is reported and skipped; the remaining elements are still signed.
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Billed for hashs.size() elements; isCert selects the acceptance-cert trail, and both
    // outcomes are ignored.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();

    // Queued after any per-element failure posts.
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Signs one buffer with KSNative.KoscomBriefSign using certs[0]; a failure ends the call, and
   * one signature is billed after the result is queued.
   */
  public static void briefSignSingle(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, byte[] data,
      Consumer callback, boolean isCert, String taskId, ExportedCertificate[] certs,
      Boolean toClient) {
    // Cleared before the key is decrypted.
    pwdBox.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // Output buffer is the data length plus 4096 bytes, trimmed below to the length the native
    // call reports.
    byte[] signedData = new byte[data.length + 4096];
    int k = KSNative.getInstance().KoscomBriefSign(signedData, data,
        certs[0].getCertificate(), priKey);
    if (k < 0) {
      runOnUiThread(() -> sc.accept(new KSException(-1101)));
      return;
    }
    byte[] result = new byte[k];
    System.arraycopy(signedData, 0, result, 0, k);
    runOnUiThread(() -> callback.accept(result));

    // One-signature bill trail; isCert picks the acceptance-cert variant.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });
  }

  /**
   * Keeps certificates whose getIssuer() equals one of the '|'-separated names, ignoring case.
   * Unlike the Vector overload, a null or empty filter returns an empty list here. Java picks the
   * Vector overload for a Vector argument, so this one runs for other Iterables.
   */
  public static Iterable<KSCertificateExt> issuerCertFilter(
      Iterable<KSCertificateExt> orgCerts,
      String issuerName) {
    List<KSCertificateExt> certs = new ArrayList<>();

    if ("".equals(issuerName) || issuerName == null) {
      return certs;
    }

    final String[] issuerNames = issuerName
        .split("\\|");
    if (issuerNames == null || issuerNames.length == 0) {
      return certs;
    }

    // A certificate matching two listed names, such as "X|x", is added once per match.
    for (KSCertificateExt cert : orgCerts) {
      for (String s : issuerNames) {
        if (cert.getIssuer().equalsIgnoreCase(s)) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * Raw-typed batch signer using KSNative.CMSSignHashWithSigningTime, which takes only each hash,
   * the certificate and the key; signatures are appended to the caller's cmss vector, and callback
   * gets the issuer organization with that same vector.
   */
  public static void batchCmsSignHashWithSigningTime(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, Vector cmss, boolean isCert, String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    // Passcode holder wiped up front.
    pb.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;
      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      // No signing-time argument is passed; the native call receives just the hash, certs[0]'s
      // certificate and the key.
      int k = KSNative.getInstance().CMSSignHashWithSigningTime(signedData, b,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Billing counts the input hashes, not the appended signatures.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Checks certDn against the exported certificate and its still-encrypted key and secret with
   * KSPkcs8Util.selfUserByteVerify, where 0 means success. Any other value is posted as a
   * KSException with that code, and the bill trail is recorded only on success.
   */
  public static void verifySelfUser(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, ProtectedData pwdBoxSub, byte[] certDn, Runnable callback,
      boolean isCert,
      String taskId, Consumer sc, ExportedCertificate[] certs, Boolean toClient) {
    // Both passcode holders are cleared before verification; only the exported data is needed from
    // here on.
    pwdBoxTo.clear();// 비밀번호를 파기한다.
    pwdBoxSub.clear();// 비밀번호를 파기한다.

    KSPkcs8Util pkcs8Util = new KSPkcs8Util();

    int k;
    k = pkcs8Util.selfUserByteVerify(
        certs[0].getCertificate(),
        self.secureData.getData(certs[0].getKey()),
        certDn,
        self.secureData.getData(certs[0].getSecret()));

    // Wipes the caller's certDn bytes whether or not verification passed.
    KSUtil.removeBytes(certDn);

    if (k != 0) {
      runOnUiThread(() -> sc.accept(new KSException(k)));
    } else {
      // Success is queued before the one-item bill trail.
      runOnUiThread(() -> callback.run());

      if (!isCert)
        self.client.setBillTrail(false, 0, taskId, 1, () -> {
        }, error -> {
        });
      else
        self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
            () -> {
            }, error -> {
            });
    }

  }

  /**
   * Raw-typed batch signer with KSNative.KoscomSignHash: the same target bytes go with every hash,
   * signatures are appended to cmss, and callback gets the issuer organization and cmss.
   */
  public static void batchKoscomSignHash(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, byte[] target, Vector cmss,
      boolean isCert,
      String taskId, BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    // Cleared before the key is decrypted.
    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      // target is shared by all elements; only the hash varies per iteration.
      int k = KSNative.getInstance().KoscomSignHash(signedData, b, target,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Trail counts hashs.size(); isCert picks the acceptance-cert variant.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Keeps certificates whose getObjectId() equals one of the '|'-separated OIDs, ignoring case. A
   * null or empty filter returns an empty list, unlike the Vector overload, which returns its
   * input.
   */
  public static Iterable<KSCertificateExt> policyOidCertFilter(
      Iterable<KSCertificateExt> orgCerts,
      String policyOid) {
    List<KSCertificateExt> certs = new ArrayList<>();

    if ("".equals(policyOid) || policyOid == null) {
      return certs;
    }

    final String[] policyOids = policyOid.split("\\|");
    if (policyOids == null || policyOids.length == 0) {
      return certs;
    }

    for (KSCertificateExt cert : orgCerts) {
      for (String s : policyOids) {
        if (cert.getObjectId().equalsIgnoreCase(s)) {
          certs.add(cert);
        }
      }
    }
    return certs;
  }

  /**
   * Routes a CMP result. Only CODE "-4100" whose MESSAGE starts with SKM_CA_0001 or SKM_CA_0002
   * goes to delegateRef.doBill; every other result goes to sc at once on the calling thread.
   * Approval runs cb, which callers use to repeat their request, and refusal posts CC303. CODE
   * must be a non-null String in every result, since it is compared first.
   */
  final void procCMPResult(Hashtable<String, Object> data, boolean isCert,
      String taskId, Runnable cb, Consumer<Hashtable<String, Object>> sc) {

    if (((String) data.get("CODE")).equalsIgnoreCase("-4100")) {
      if (((String) data.get("MESSAGE")).startsWith("SKM_CA_0001") ||
          ((String) data.get("MESSAGE")).startsWith("SKM_CA_0002")) {
        // Any billing message containing SK_MC sets opp, and the value stays for later bills.
        if (((String) data.get("MESSAGE")).contains("SK_MC"))
          this.opp = "SK_MC";

        runOnUiThread(() -> {
          // The bill carries isCert, the current opcParam, the task id and opp; the final argument
          // tells the delegate whether cmp targets the real server.
          delegateRef.doBill(new BillInfo(isCert, this.opcParam.get(),
              taskId,
              this.opp,
              ""),
              () -> {
                // Approval runs cb on the main thread, where the delegate calls it; callers start
                // their repeat on a new thread.
                cb.run();
              }, () -> {// 빌링실패시
                Hashtable<String, Object> retVal1 = new Hashtable<>();
                retVal1.put("CODE", "CC303");
                retVal1.put("MESSAGE", "빌링을 취소하였습니다.");
                runOnUiThread(() -> sc.accept(retVal1));
              },
              this.isRealServer());
        });

      } else
        sc.accept(data);
    } else
      sc.accept(data);
  }

  /**
   * Raw-typed batch signer with KSNative.CMSSign over each element, appending to cmss and ending
   * with callback(issuer organization, cmss).
   */
  public static void batchCmsSign(KSCertificateManagerExt self,
      ProtectedData pb, Consumer sc, Vector hashs, Vector cmss, boolean isCert, String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {
    // Passcode holder cleared before decryption.
    pb.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      // Each element is signed on its own with certs[0]'s certificate and the decrypted key.
      int k = KSNative.getInstance().CMSSign(signedData, b, certs[0].getCertificate(), priKey);
      if (k < 0) {
        runOnUiThread(() -> sc
            .accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Billing for the input count; outcomes ignored.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();

    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Signs one hash with KSNative.CMSSignHashWithSigningTime using certs[0]; a failure ends the
   * call, and one signature is billed after the result is queued.
   */
  public static void cmsSignHashWithSigningTimeSingle(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, byte[] hash, Consumer callback, boolean isCert,
      String taskId,
      ExportedCertificate[] certs,
      Boolean toClient) {
    // Cleared before the key is decrypted.
    pwdBox.clear(); // 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // Buffer sized from the hash length plus 4096 bytes.
    byte[] signedData = new byte[hash.length + 4096];
    int k = KSNative.getInstance().CMSSignHashWithSigningTime(signedData, hash,
        certs[0].getCertificate(), priKey);
    if (k < 0) {
      runOnUiThread(
          () -> sc.accept(new KSException(-1101)));
      return;
    }

    byte[] result = new byte[k];
    System.arraycopy(signedData, 0, result, 0, k);
    runOnUiThread(() -> callback.accept(result));

    // One-signature trail recorded after the result post.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });
  }

  /**
   * Gets the random value from the exported key and secret with KSPkcs8Util.getRandom; null is
   * reported as KSException(-1001), and one use is billed after the value is queued.
   */
  public static void fetchRandomBytes(KSCertificateManagerExt self,
      ProtectedData pwdBox, Consumer sc, Consumer callback, boolean isCert, String taskId,
      ExportedCertificate[] certs, Boolean toClient) {
    // The passcode holder is not needed for getRandom, so it is wiped first.
    pwdBox.clear();// 비밀번호를 파기한다.

    KSPkcs8Util pkcs8Util = new KSPkcs8Util();

    byte[] signedData = pkcs8Util.getRandom(
        self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));

    if (signedData == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    // The value is copied into a fresh array before it is posted.
    byte[] cloned = signedData.clone();
    byte[] result = new byte[cloned.length];
    System.arraycopy(cloned, 0, result, 0, cloned.length);

    runOnUiThread(() -> callback.accept(result));

    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, 1, () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, 1,
          () -> {
          }, error -> {
          });

  }

  /**
   * Posts through a new Handler on the main looper. The runnable is always queued, even when
   * already on the main thread, so it runs after the current call returns; posts made from one
   * thread run in order.
   */
  static void runOnUiThread(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  /**
   * Saves with the key-management pair only when both of its parts are non-null, otherwise the
   * signing pair alone, and returns the storage result; it needs the Context set by init.
   */
  private boolean saveLocal(byte[] pubKey, byte[] priKey, byte[] audPubKey, byte[] audPriKey) {
    if (audPubKey != null && audPriKey != null) {
      return KSCertificateManager.saveCertAndKey(pubKey, priKey, audPubKey, audPriKey, c);
    } else {
      return KSCertificateManager.saveCertAndKey(pubKey, priKey, c);
    }
  }

  /**
   * Raw-typed batch signer with KSNative.KoscomBriefSign, appending to cmss and ending with
   * callback(issuer organization, cmss).
   */
  public static void batchBriefSign(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, Vector cmss,
      boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    // Cleared before the key is decrypted.
    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      // Unlike BriefSign, KoscomBriefSign takes no extra numeric argument.
      int k = KSNative.getInstance().KoscomBriefSign(signedData, b, certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Usage billed for every input element; isCert selects the acceptance-cert trail.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));
  }

  /**
   * Raw-typed batch signer with KSNative.CMSSignHash: target goes with every hash as the second
   * data input, and signatures are appended to cmss.
   */
  public static void batchCmsSignHash(KSCertificateManagerExt self,
      ProtectedData pwdBoxTo, Consumer sc, Vector hashs, byte[] target, Vector cmss, boolean isCert,
      String taskId,
      BiConsumer callback, ExportedCertificate[] certs, Boolean toClient) {

    // Passcode wiped before decryption.
    pwdBoxTo.clear();// 비밀번호를 파기한다.

    byte[] priKey = self.decryptPriKey(self.secureData.getData(certs[0].getKey()),
        self.secureData.getData(certs[0].getSecret()));
    if (priKey == null) {
      runOnUiThread(() -> sc.accept(new KSException(-1001)));
      return;
    }

    KSCertificate ksCert = null;
    try {
      ksCert = new KSCertificate(certs[0].getCertificate(), "");
    } catch (Exception e) {
      e.printStackTrace();
      runOnUiThread(() -> sc.accept(new KSException(-213)));
    }

    for (Object s : hashs) {
      byte[] b = (byte[]) s;

      if (b == null) {
        runOnUiThread(() -> sc.accept(new KSException(-4001)));
      }

      byte[] signedData = new byte[b.length + 4096];
      // The buffer is sized from the hash element, not from target.
      int k = KSNative.getInstance().CMSSignHash(signedData, b, target,
          certs[0].getCertificate(),
          priKey);
      if (k < 0) {
        runOnUiThread(() -> sc.accept(new KSException(-1101)));
        continue;
      }
      byte[] result = new byte[k];
      System.arraycopy(signedData, 0, result, 0, k);
      cmss.add(result);
    }

    // Bill trail for hashs.size() elements, taken after the loop.
    if (!isCert)
      self.client.setBillTrail(false, 0, taskId, hashs.size(), () -> {
      }, error -> {
      });
    else
      self.client.setBillTrailWithAcceptanceCert(false, 0, taskId, hashs.size(),
          () -> {
          }, error -> {
          });

    String userName = ksCert.getIssuerOrg();
    runOnUiThread(() -> callback.accept(userName, cmss));

  }

	/**
	 * Async CMS signing of several buffers. It checks the API level, finds certId in certs,
	 * decrypts the passcode and asks client for the certificate through the regular or acceptance
	 * endpoint. Once the export arrives, CmsMultiSignCallback receives it along with the inputs
	 * and the empty vec; fetch errors go through the wrapper below.
	 */
	public void CMSMultiSign(String certId, Vector<byte[]> contents, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        // Each of these certificate methods rejects API levels below 23 (Android M) with
        // KSException(-4004), clearing the passcode holder first.
        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
		boolean bFound = false;

		KSCertificateExt certAlias = null;

		// No break, so with duplicate ids the last matching entry decides the acceptance flag.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		// bFound and certAlias are set together, so this is simply the not-found case.
		if(!bFound && certAlias == null) {
            data.clear();
		    runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
		    return;
        }

        // A passcode that cannot be decrypted is passed on as that KSException, after the holder
        // is cleared.
        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

		// Decides which client endpoint fetches the certificate below.
		boolean isAcceptance = certAlias.isAcceptance();

        CmsMultiSignCallback cmsCallback = new CmsMultiSignCallback(this, data, errorConsumer, contents, vec, isAcceptance, certId, consumer);

		// Clears the passcode holder and posts the error, so both fetch endpoints fail the same
		// way.
		Consumer<Exception> wrappedErrorConsumer = (error) -> {
		    data.clear();
		    runOnUiThread(() -> errorConsumer.accept(error));
        };

		// acceptance certificates are fetched through a separate endpoint
		if(!isAcceptance)
			client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
		else
			client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous counterpart of CMSMultiSign using the certificate cached by client. Failures
	 * throw: -4005 when nothing is cached, -1001 when the key will not decrypt, -4001 for a null
	 * entry and -1101 for a failed signature. One bad entry discards the whole batch, and no bill
	 * trail is recorded.
	 */
	public Vector<byte[]> CMSMultiSignCache(String certId, Vector<byte[]> contents, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		// Only presence is checked here; the cached lookup below does not need the acceptance
		// flag.
		for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

		// getData can throw KSException here, before the cache lookup.
		byte[] passcode = data.getData();

        ExportedCertificate[] certs;
		try {
			// The lookup needs the passcode and secureData; a certificate never fetched into the
			// cache gives NotCachedCertificateException.
			certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
		} catch (NotCachedCertificateException e) {
            data.clear();
			throw new KSException(-4005);
		}

        // Cleared right after the lookup, before any key decryption or signing.
        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));

		if(priKey == null) throw new KSException(-1001);

		// Signatures are collected in input order; a null entry stops the loop at once.
		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			byte[] signed = new byte[content.length+4096];

			int len = KSNative.getInstance().CMSSign(signed, content, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];

			System.arraycopy(signed, 0, data2, 0, len);

			vec.add(data2);
		}
		return vec;
	}

	/**
	 * Async hash signing of several buffers: like CMSMultiSign, but hashdata is handed to
	 * CmsMultiSignHashCallback together with the contents.
	 */
	public void CMSMultiSignHash(String certId, Vector<byte[]> contents, byte[] hashdata, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        // API levels below 23 end with KSException(-4004) on the main thread.
        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		// Last matching id wins; the loop does not stop at the first match.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
			runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
			return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            // Cleared on this failure too, so the holder is empty whenever the caller's error
            // consumer runs.
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        // The same hashdata reaches the callback for every content.
        CmsMultiSignHashCallback cmsCallback = new CmsMultiSignHashCallback(this, data, errorConsumer, contents, hashdata, vec, isAcceptance, certId, consumer);

        // Fetch errors clear the holder before posting the exception.
        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous CMSSignHash over each content with the shared hashdata, using the cached
	 * certificate; the first failure throws and discards earlier signatures.
	 */
	public Vector<byte[]> CMSMultiSignHashCache(String certId, Vector<byte[]> contents, byte[] hashdata, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
            throw new KSException(-4002);
		}

        // Decryption failure here throws KSException without clearing the holder first.
        byte[] passcode = data.getData();

		ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        // From here on only the cached export is used.
        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			byte[] signed = new byte[content.length+4096];

			// hashdata is the same for every content; the buffer comes from the content length
			// plus 4096 bytes.
			int len = KSNative.getInstance().CMSSignHash(signed, content, hashdata, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Async variant handing the contents to CmsMultiSignTimeCallback; no signing-time value is
	 * passed in.
	 */
	public void CMSMultiSignHashWithSigningTime(String certId, Vector<byte[]> contents, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		// Lookup keeps the last entry whose id equals certId.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }
        boolean isAcceptance = certAlias.isAcceptance();

        // Callback gets the contents, the empty vec and the acceptance flag; the consumer receives
        // its results.
        CmsMultiSignTimeCallback cmsCallback = new CmsMultiSignTimeCallback(this, data, errorConsumer, contents, vec, isAcceptance, certId, consumer);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        // Non-acceptance certificates come from getCertificate, acceptance ones from
        // getAcceptanceCert.
        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous KSNative.CMSSignHashWithSigningTime over each content with the cached
	 * certificate; any failure throws and no partial results are returned.
	 */
	public Vector<byte[]> CMSMultiSignHashWithSigningTimeCache(String certId, Vector<byte[]> contents, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

        // Decrypted before the cache lookup, which needs it.
        byte[] passcode = data.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        // Passcode holder cleared once the export is in hand.
        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
		    byte[] signed = new byte[content.length+4096];
			// The native call takes only the content, certificate and key.
			int len = KSNative.getInstance().CMSSignHashWithSigningTime(signed, content, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Async CMS signing with a signing-time string; signingTime goes to
	 * CmsMultiSignTimeStrCallback along with the contents and the output vec.
	 */
	public void CMSMultiSignWithSigningTime(String certId, Vector<byte[]> contents, ProtectedData data, String signingTime, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		// Last match wins if certs holds duplicate ids.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        // signingTime is handed over as a String; conversion to bytes happens later.
        CmsMultiSignTimeStrCallback cmsCallback = new CmsMultiSignTimeStrCallback(this, data, errorConsumer, contents, signingTime, vec, isAcceptance, certId, consumer);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous CMSSignWithSigningTime over each content with the cached certificate, passing
	 * signingTime.getBytes() as the last native argument; the first failure throws.
	 */
	public Vector<byte[]> CMSMultiSignWithSigningTimeCache(String certId, Vector<byte[]> contents, ProtectedData data, String signingTime) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;
		// Presence check only; the cached export does not depend on the acceptance flag.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

        byte[] passcode = data.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        // Cleared after the lookup, before decryption and signing.
        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			byte[] signed = new byte[content.length+4096];

			// Converted per content in the default charset; a null signingTime throws
			// NullPointerException here.
			int len = KSNative.getInstance().CMSSignWithSigningTime(signed, content, certs[0].getCertificate(), priKey, signingTime.getBytes());
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Async single-buffer CMS signing: finds the certificate, decrypts the passcode and lets
	 * CmsSignCallback sign content once the export arrives.
	 */
	public void CMSSign(String certId, byte[] content, ProtectedData data, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
        boolean bFound = false;

        KSCertificateExt certAlias = null;

		// Duplicate ids resolve to the last entry in certs.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
				certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
		    data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }

        // Decryption errors are passed on as the original KSException.
        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        // The callback gets the passcode holder, content, consumer, acceptance flag and id.
        CmsSignCallback cmsCallback = new CmsSignCallback(this, data, errorConsumer, content, consumer, isAcceptance, certId);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        // Endpoint chosen by the certificate's acceptance flag.
        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous KSNative.CMSSign of one buffer with the cached certificate. Here data is the
	 * content and passcode the holder; a failure throws -4005, -1001 or -1101, and no bill trail
	 * is recorded.
	 */
	public byte[] CMSSignCache(String certId, byte[] data, ProtectedData passcode) throws KSException, IncorrectPasscodeException, InvalidCertificateException {

        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

        for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
                bFound = true;
        }

        if(!bFound) {
            passcode.clear();
            throw new KSException(-4002);
        }

        // Decrypted before the lookup; a KSException here propagates as is.
        byte[] passCode = passcode.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passCode, secureData);
        } catch (NotCachedCertificateException e) {
            passcode.clear();
            throw new KSException(-4005);
        }

        // Holder cleared before the key is decrypted.
        passcode.clear();

        byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
        if(priKey == null) throw new KSException(-1001);

        // A 2000-byte content gets a 6096-byte buffer, and the result is trimmed to the native
        // length.
        byte[] signed = new byte[data.length+4096];

        int len = KSNative.getInstance().CMSSign(signed, data, certs[0].getCertificate(), priKey);
        if(len < 0) throw new KSException(-1101);

        byte[] data2 = new byte[len];

        System.arraycopy(signed, 0, data2, 0, len);

        return data2;
	}

	/**
	 * Async hash signing of one buffer: data and hash go to CmsSignHashCallback once the
	 * certificate is fetched.
	 */
	public void CMSSignHash(String certId, byte[] data, byte[] hash, ProtectedData passcode, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

        boolean bFound = false;
        KSCertificateExt certAlias = null;
        
        // Last match wins; the acceptance flag comes from that entry.
        for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId)){
                bFound = true;
                certAlias = item;
            }
        }

        if(!bFound && certAlias == null) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }


        byte[] passCode;
        try {
            // Decrypted here so the client can open the stored certificate.
            passCode = passcode.getData();
        } catch (KSException e) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        CmsSignHashCallback cmsCallback = new CmsSignHashCallback(this, passcode, errorConsumer, data, hash, consumer, isAcceptance, certId);

        // Clears the holder before the error is posted.
        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        } else {
            client.getAcceptanceCert(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        }
	}

	/**
	 * Synchronous CMSSignHash of one buffer with its hash using the cached certificate; throws on
	 * any failure.
	 */
	public byte[] CMSSignHashCache(String certId, byte[] data, byte[] hash, ProtectedData passcode) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            throw new KSException(-4004);
        }

        boolean bFound = false;

		for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
                bFound = true;
        }

        if(!bFound) {
            passcode.clear();
            throw new KSException(-4002);
        }

        // The holder is read once; the same bytes go to the cache lookup.
        byte[] passCode = passcode.getData();

        ExportedCertificate[] certs;

        try {
            certs = client.getCachedCertificate(new String[]{certId}, passCode, secureData);
        } catch (NotCachedCertificateException e) {
            passcode.clear();
            throw new KSException(-4005);
        }

        // Wiped before key decryption.
        passcode.clear();

        byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
        if(priKey == null) throw new KSException(-1001);

        byte[] signed = new byte[data.length+4096];

        // hash is passed as given; only data decides the buffer size.
        int len = KSNative.getInstance().CMSSignHash(signed, data, hash, certs[0].getCertificate(), priKey);

        if(len < 0) throw new KSException(-1101);

        byte[] data2 = new byte[len];
        System.arraycopy(signed, 0, data2, 0, len);

        return data2;
    }

	/**
	 * Async single-buffer signing whose completion is handled by CertificateExportConsumer with
	 * data and consumer.
	 */
	public void CMSSignHashWithSigningTime(String certId, byte[] data, ProtectedData passcode, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
        boolean bFound = false;

        KSCertificateExt certAlias = null;

		// Last matching entry decides the endpoint.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
				certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
		    passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }

        byte[] passCode;
        try {
            passCode = passcode.getData();
        } catch (KSException e) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        // No policy or time value is passed; the callback gets data, consumer, acceptance flag and
        // id.
        CertificateExportConsumer cmsCallback = new CertificateExportConsumer(this, passcode, errorConsumer, data, consumer, isAcceptance, certId);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
	}

    /**
     * Synchronous KSNative.CMSSignHashWithSigningTime of one buffer with the cached certificate;
     * throws -4004, -4002, -4005, -1001 or -1101 on the matching failure.
     */
    public byte[] CMSSignHashWithSigningTimeCache(String certID, final byte[] data, final ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException
    {
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        // Searches the shared list filled by the last list load.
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
        // Decrypted before the lookup; a failure propagates without clearing the holder.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared once the export is obtained.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        // Buffer of data length plus 4096 bytes, trimmed to nLen below.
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
     * Async single-buffer signing with a policy string: SigningTimeCallback receives data, policy
     * and callback once the certificate arrives.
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
        // No break, so duplicate ids resolve to the last entry.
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
            // Decrypted so the client can open the stored certificate.
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }
        final boolean isAcceptance=selectedCert.isAcceptance();
        // policy is handed over as a String; the callback works with it later.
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
        // API levels below 23 end here with KSException(-4004) after the holder is cleared.
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(new KSException(-4004));});
            return;
        }

        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        // Last match wins; its acceptance flag chooses the fetch endpoint.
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
        // CertificateExportCallback gets dataList, policy, the acceptance flag, id and callback,
        // and the signing happens there.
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
        Vector<byte[]> retVec = new Vector<byte[]>();

        // Rejected below API 23 after clearing the holder.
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
        // Decrypted before the cache lookup.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared right after the lookup.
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
        // Element 0 is the issuer organization as default-charset bytes, so three inputs give a
        // four-element vector and callers must skip the first element.
        retVec.add(ksCert.getIssuerOrg().getBytes());

        // A null entry throws KSException(-4001), and the partial vector is lost.
        for(byte[] data:dataList) {
            if (data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            // acceptancePolicy.getBytes() is the last native argument for every entry.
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
     * Wraps certId in a one-element array; task and secureData go to client.acceptanceCert
     * unchanged, and the callbacks are passed through, not posted here.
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
        // The vector is created here and handed to MultiSignCallback, which fills it once the
        // export arrives.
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
        // Last match wins; its acceptance flag decides the fetch endpoint.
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
            // A passcode that cannot be decrypted ends the call with that exception.
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(e);
            });
            return;
        }
        final boolean isAcceptance = selectedCert.isAcceptance();
        // The callback receives the holder, inputs, output vector, acceptance flag, id and result
        // consumer.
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
        // Output vector in input order; nothing is returned when any entry fails.
        Vector<byte[]> retVec = new Vector<byte[]>();

        if (Build.VERSION.SDK_INT < 23) {
            pin.clear();
            throw new KSException(-4004);
        }

        boolean isCertID=false;
        // Presence check; the cached export does not depend on the acceptance flag.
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
        // Decrypted before the lookup; a failure propagates as KSException.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Wiped once the cached export is in hand.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        for (byte[] data : vecList) {
            if (data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            // BriefSign with the fixed last argument 20, the same value the async brief signing
            // paths use.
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
        // Vector created here and handed to HashMultiSignCallback to be filled.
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
        // No break; the last matching entry decides the acceptance flag.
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
            // Decrypted so the client can open the stored certificate.
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(() -> {
                errCallback.accept(e);
            });
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        // The callback receives vecList and the output vector; the signing happens there.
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
        // Each input hash goes through BriefSignHash in order, and the first failure throws.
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
        // Read before the lookup; a decryption error propagates.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Holder cleared before the key is decrypted.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));
        if(pri == null) {
            throw new KSException(-1001);
        }

        for(byte[] data:vecList){
            if(data == null) {
                throw new KSException(-4001);
            }

            byte[] bBuff = new byte[data.length + 4096];
            // Buffer is the hash length plus 4096 bytes, trimmed to nLen.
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
     * Async single-buffer brief signing: BriefSignCallback gets data and callback once the
     * certificate is fetched.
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
        // Duplicate ids resolve to the last entry.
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
            // Decryption failures clear the holder and post the exception.
            pinBytes = pin.getData();
        } catch (KSException e) {
            pin.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        final boolean isAcceptance=selectedCert.isAcceptance();
        // Callback receives the holder, data, result consumer, acceptance flag and id.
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
     * Synchronous BriefSign of one buffer with the cached certificate and the fixed argument 20;
     * throws on every failure.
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
        // Decrypted before the cached lookup.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared right after the lookup.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));

        if(pri == null) {
            throw new KSException(-1001);
        }

        byte[] bBuff = new byte[data.length+4096];
        // A negative length means signing failed and throws KSException(-1101).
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
        // Rejected below API 23 after clearing the holder.
        if(Build.VERSION.SDK_INT<23) {
            pin.clear();

            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4004));
            });
            return;
        }
        KSCertificateExt selectedCert = null;

        boolean isCertID=false;
        // The last matching entry decides the acceptance flag.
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
        // BriefSignHashCallback receives data and callback; the signing happens once the export
        // arrives.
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
        // Rejected below API 23 after the holder is cleared.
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
        // Decrypted before the lookup.
        byte[] bytePin = pin.getData();

        try {
            cert = client.getCachedCertificate(new String[] {certID}, bytePin, secureData);
        } catch (NotCachedCertificateException e) {
            // 로컬에 캐시된 인증서가 없음
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared before the key is decrypted.
        pin.clear();


        byte[] pri = decryptPriKey(
                secureData.getData(cert[0].getKey()),
                secureData.getData(cert[0].getSecret()));
        if(pri == null) {
            throw new KSException(-1001);
        }

        byte[] bBuff = new byte[data.length+4096];
        // Buffer from the hash length plus 4096 bytes.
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
     * Wraps certId in a one-element array and passes the callbacks to the client unchanged; no
     * list lookup or API-level check is done here.
     */
    public void cancelAcceptanceCert(String certId, Runnable callBack, Consumer<Exception> errCallBack) {
        client.cancelAcceptanceCert(new String[] {certId}, callBack, errCallBack);
    }

    /**
     * Sends current and new passcodes to client.changePin. Both holders are cleared on every path
     * that decrypted them, and on the API-level failure. Errors are posted to the main thread,
     * while callback runs on whichever thread the client uses.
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
        // Only presence matters; the acceptance flag is not consulted.
        for(KSCertificateExt tmpCert:this.certs){
            String tmpId = tmpCert.getId();
            if(tmpId!= null&&(tmpId).equals(certID)){
                isCertID = true;

            }
        }

        if(!isCertID){
            runOnUiThread(() -> {
                errCallback.accept(new KSException(-4002));
            });

            return;
        }

        byte[] bCurrPwd, bNewPwd;
        try {
            // Both are decrypted before the request; if either fails, both holders are cleared.
            bCurrPwd = currPwd.getData();
            bNewPwd = newPwd.getData();
        } catch (KSException e) {
            currPwd.clear();
            newPwd.clear();
            runOnUiThread(()->{errCallback.accept(e);});
            return;
        }

        // Clears both holders before running the caller's success runnable.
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

        client.changePin(new String[] {certID}, bCurrPwd, bNewPwd, cbCallback ,cbErrCallback);
    }

    /**
     * Returns true while the D-Day check is off. Otherwise it reads JSON over HTTPS from
     * dDayServerURL on the calling thread, parses its "dday" field, and returns false only while
     * that moment is still in the future. URL, network, JSON and parse failures all return true.
     * Example: a dday one hour ahead gives false, one a second past gives true.
     */
    public boolean checkDDay() {

        if (!checkDDay) { // 유예기간 체크 하지 않을 경우
            return true;
        } else {
            try {
                URL url = new URL(dDayServerURL);
                HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
                // Opts out of cached responses so each check reads the server's current value.
                con.setDefaultUseCaches(false);
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuffer docJSON = new StringBuffer();
                String line;

                // Reads the body line by line and concatenates without separators; the JSON parser
                // does not need the line breaks.
                while ((line = rd.readLine()) != null) {
                    docJSON.append(line);
                }

                //utc로 세팅되는 정책인지 확인해야함. utc안쓰일수 있을듯
                JSONObject jsonObject = new JSONObject(docJSON.toString());
                // SimpleDateFormat parses in the device's default time zone; the UTC calendars
                // only hold instants, so the comparison is between absolute times.
                Calendar retDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dday = simpleDateFormat.parse(jsonObject.getString("dday"));
                retDateCal.setTime(dday);

                Calendar nowDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                Date now = new Date();
                nowDateCal.setTime(now);

                // Equal moments are not "after", so a dday exactly now already returns true.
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

    /**
     * Checks a passcode by fetching the certificate and trying to decrypt its key: callback runs
     * only when decryptPriKey succeeds, and -1001 is posted otherwise. callback.run is not posted,
     * so it runs on the thread that delivers the client's result.
     */
    public void checkPwd(@NonNull String id, @NonNull final ProtectedData pinCode, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        // Last match wins and decides which endpoint is asked.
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
        // Only the decryption outcome matters; the decrypted key is not kept.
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

    /**
     * Wipes the issued certificate held by cmp and the template password. The issue and renewal
     * end callbacks call it after attaching CERT, so any read of cmp.cert has to happen before it.
     */
    public void cmpClear() {
        if (cmp != null) {
            cmp.clearCert();
        }

        if (templateIssueParam != null) {
            templateIssueParam.clear();
        }
    }

    /**
     * Removes any biometric entry before the request, so the entry is gone even when the client
     * call fails; no list lookup or API-level check is done.
     */
    public void delAcceptanceCert(@NonNull String id, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        // 생체 사용 여부 체크
        if (BioSharedPreferences.getInstance().hasBio(id)) {
            BioSharedPreferences.getInstance().removeBio(id);
        }
        client.delAcceptanceCert(new String[]{id}, callback, errorCallback);
    }


    /**
     * Deletes a non-acceptance certificate from the cloud. Acceptance certificates are refused
     * with UseAcceptanceCertException, and a stored biometric entry is removed before the delete
     * request, whatever its outcome.
     */
    public void deleteCert(@NonNull String id, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        // Last match wins; its acceptance flag decides whether deletion is allowed.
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

    /**
     * Deletes the issued certificate and key in cmp from local storage, including the
     * key-management pair when cmp.hasKM is set; returns false when nothing has been issued or cmp
     * is missing.
     */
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

    /**
     * Wraps instanceId in a one-element array; userId and the callbacks go to the client
     * unchanged.
     */
    public void disconnectDelegation(@NonNull String userId, @NonNull String instanceId, @NonNull final Runnable callback, @NonNull final Consumer<Exception> errorCallback) {
        client.disconnectDelegation(userId, new String[]{instanceId}, callback, errorCallback);
    }

    /**
     * Exports a non-acceptance certificate protected by newPinCode and stores it locally. The new
     * password is checked with KSUtil.isValidPasswordEx first and its decrypted copy wiped. On
     * success both holders are cleared and saveLocal writes certificate, key and any
     * key-management pair; callback gets the export only when that save succeeds, else
     * KSException(-4003), both called directly rather than posted.
     */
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
            // Checks the new password only; the decrypted copy is wiped at once, and the holder is
            // decrypted again for the export request below.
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
            // Both holders are decrypted again here; a failure clears them and posts the
            // exception.
            client.exportCertificate(new String[]{id}, pinCode.getData(), newPinCode.getData(), successCallback, failCallback);
        } catch (KSException e) {
            newPinCode.clear();
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(e));
            return;
        }
    }

    /**
     * Replaces certs with the acceptance certificates from the client, each with a false label
     * flag. certs is cleared at once, so id lookups fail until the response arrives, and callback
     * receives the live certs field.
     */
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

    /**
     * Returns the index in certs of the first certificate whose subject equals subject ignoring
     * case, or -1. The index is valid only until the next list load clears certs.
     */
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

    /**
     * Returns the cached certificate binary for id, or null when client has none cached; no
     * passcode is needed.
     */
    public byte[] getCertificate(@NonNull String id)
    {
        try {
            return client.getCachedCertBinary(new String[]{id});
        } catch (NotCachedCertificateException e) {
            return null;
        }
    }

    /**
     * Fills certs from the cached cloud list unless that cache is empty or isForce is set, in
     * which case it fetches the list again. The callback receives certs and the first entry's
     * download date, or the current time when there is none. Cached entries get a true label flag,
     * fetched ones the flag the client returns.
     */
    public void getCertificateListInfoCache(boolean isForce, @NonNull final BiConsumer<List<KSCertificateExt>, Date> callback, @NonNull final Consumer<Exception> errorCallback) {
        certs.clear();

        CertificateInfo[] certList = client.getCertificateListInfoCache();
        // A missing or empty cache always leads to a fresh fetch, whatever isForce says.
        if (certList == null || certList.length == 0 || isForce) {
            if (includingAcceptance)
            {
                BiConsumer<CertificateInfo[], Boolean> successCallback = (data, labelFlag) -> {
                    // One-element array so the lambda can keep the first non-null download date it
                    // sees; with an empty response the callback gets the current time.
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
            // Cached path: the callback is still posted, so it runs after this method returns.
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

    /**
     * Wraps pwd in a one-element array and passes both callbacks through unchanged.
     */
    public void getDelegationCertHistory(@NonNull String pwd, @NonNull final Consumer<DelegationCertHistory[]> callback, @NonNull final Consumer<Exception> errorCallback)
    {
        client.getDelegationCertHistory (new String[]{pwd}, callback, errorCallback);
    }

    /**
     * Replaces certs with the delegation certificates, each with a false label flag; certs is
     * empty until the response arrives.
     */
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

    /**
     * Returns cmp's certificate array itself, not a copy, and throws when cmp is missing or no
     * certificate and key have been issued.
     */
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

    /**
     * Passes both callbacks straight to the client; nothing is posted here.
     */
    public void getNationCodeList(@NonNull final Consumer<NationData[]> callback, @NonNull final Consumer<Exception> errorCallback) {
        client.getNationCodeList(callback, errorCallback);
    }

    /**
     * Returns the subject public key bytes, or null for a null input or a certificate KSX509Util
     * cannot parse.
     */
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

    /**
     * Fetches the certificate and posts KSPkcs8Util.getRandom for its key and secret. For an
     * acceptance certificate the client is told to delete it right after use, before the null
     * check, with both results ignored. A null random is posted as KSException(-1001).
     */
    public void getRandom(@NonNull String id, @NonNull final ProtectedData pinCode, @NonNull final Consumer<byte[]> callback, @NonNull final Consumer<Exception> errorCallback) {
        if (Build.VERSION.SDK_INT < 23) {
            pinCode.clear();
            runOnUiThread(() -> errorCallback.accept(new KSException(-4004)));
            return;
        }

        boolean exist = false;
        KSCertificateExt ksCertificateTarget = null;
        // Last match wins; its acceptance flag decides both the fetch endpoint and the deletion
        // afterwards.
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
            // Cleared as soon as the export arrives; getRandom needs only the key and secret.
            pinCode.clear();
            byte[] random = new KSPkcs8Util().getRandom(secureData.getData(data[0].getKey()), secureData.getData(data[0].getSecret()));
            if (acceptance) // 공동인증서는 한번 받으면 (위 코드를 실행하고 나면) 삭제
            {
                client.delAcceptanceCert(new String[]{id}, () -> {
                }, (e) -> {
                });
            }
            if (random == null) {
                // 공동인증서 복호화 불가능한 경우. 해당 경우에는 캐시에 저장하지 않음.
                runOnUiThread(() -> errorCallback.accept(new KSException(-1001)));
                return;
            }

            runOnUiThread(() -> callback.accept(random));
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

    /**
     * Synchronous getRandom from the cached certificate; throws -4004, -4002, -4005 or -1001 on
     * the matching failure and returns a fresh copy of the value.
     */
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
        // Decrypted before the lookup; a decryption error propagates without clearing the holder.
        byte[] pwd = pinCode.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{id}, pwd, secureData);
        } catch (NotCachedCertificateException e) {
            pinCode.clear();
            throw new KSException(-4005);
        }
        // Cleared once the cached export is in hand.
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

    /**
     * Loads local certificates first, skipping any that fail to wrap and ignoring a failed load,
     * then appends the cloud list on API 23 and later. Below 23 the local entries stay in certs
     * but only errorCallback is posted. callback receives the live certs field, which the next
     * load clears.
     */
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

        // Cloud entries are appended after the local ones, so local certificates come first in the
        // list.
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

    /**
     * Replaces certs with the cloud list only; includingAcceptance picks the full list with
     * biometric pruning or the personal-only list.
     */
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

    /**
     * Replaces certs with locally stored certificates. Certificates that fail to wrap and a failed
     * load are only printed, so the callback can receive an empty list instead of an error.
     */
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

    /**
     * Imports certificate material into the cloud through client.importCertificate, decrypting
     * password and pin for the request. Both holders are cleared on success, on failure and when
     * decryption throws. onSuccess runs on the client's thread, while failures are posted.
     */
    public void importCertificate(byte[] certData, byte[] secret, byte[] prvKey,
                                  byte[] pub, ProtectedData password, ProtectedData pin,
                                  Runnable onSuccess, Consumer<Exception> onFail) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                password.clear();
                pin.clear();
                runOnUiThread(() -> onFail.accept(new KSException(-4004)));
                return;
            }

            // Wraps the caller's success so the holders are wiped before it runs.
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
            // Both holders are decrypted here; a KSException from either lands in the catch below.
            client.importCertificate(certData, secret, prvKey, pub,
                    password.getData(), pin.getData(), onS, onF);
        } catch (KSException e) {
            password.clear();
            pin.clear();
            runOnUiThread(() -> onFail.accept(e));
        }
    }

    /**
     * Same as init(context, true).
     */
    public KSCertificateManagerExt init(Context context) throws PackageManager.NameNotFoundException,
            InvalidLicenseException, IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        return init(context, true);
    }

    /**
     * Reports cmp's server flag, or false when init has not created cmp.
     */
    public boolean isRealServer() {
        KSCmpExt cmp = this.cmp;
        if (cmp == null) {
            return false;
        }
        return cmp.isRealServer();
    }

    /**
     * Creates a new template password, then on a new thread runs cmp.issue with the "SK_MC3_ISSUE"
     * separator. The template is replaced even when cmp is null. completion receives cmp's table
     * on the worker thread; only the CC319 result is posted to the main thread.
     */
    public void issue(String refNum, String authCode, int keySize, boolean isTest,
                      Consumer<Hashtable<String, Object>> completion) {
        Hashtable<String, Object> ret = new Hashtable<>();

        // 발급용 임시 템플릿 파라미터 (무작위 16바이트의 대문자 HEX)
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        templateIssueParam = new SecureData(KSHex.encodeUpper(random).getBytes());

        new Thread() {
            @Override
            public void run() {
                if (cmp == null) {
                    ret.put("CODE", "CC319");
                    ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
                    runOnUiThread(() -> completion.accept(ret));
                    return;
                }
                // The separator must be set before each issue, since other flows set a different
                // one on the same cmp.
                cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                Hashtable<String, Object> result = cmp.issue(refNum, authCode, templateIssueParam, keySize, isTest);
                completion.accept(result);
            }
        }.start();
    }

    /**
     * Calls the nine-argument issueCloud with one of two fixed host strings chosen by isReal,
     * fixed numbers and mode 1.
     */
    public void issueCloud(String refNum, String authCode, ProtectedData pin, int keySize, boolean isReal,
                           Consumer<Hashtable<String, Object>> completion) {
        issueCloud(refNum, authCode, pin, isReal ? "203.0.113.10" : "203.0.113.20", 4099, 300, keySize, 1, completion);
    }

    /**
     * Calls the eight-argument issueLocal with one of two fixed host strings chosen by isReal,
     * fixed numbers and mode 1.
     */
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
        // Filled by BriefMultiSignCallback after the certificate arrives.
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        // Last matching entry decides the acceptance flag.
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
            // A passcode that cannot be decrypted ends the call with that exception.
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        // The callback gets the holder, inputs, output vector, acceptance flag, id and result
        // consumer.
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
        // Signatures in input order; the first failure throws and discards the rest.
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
        // Decrypted before the lookup; a decryption error propagates.
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared right after the lookup.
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

            byte[] bsig = new byte[data.length + 4096];
            // KoscomBriefSign writes into a buffer of input length plus 4096 bytes and returns the
            // real length.
            int nSigLen = KSNative.getInstance().KoscomBriefSign(bsig, data, result[0].getCertificate(), prikey);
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
        // Rejected below API 23 after clearing the holder.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        // No break; duplicate ids resolve to the last entry.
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
        // KoscomBriefSignCallback receives in_data and callback and signs once the export arrives.
        KoscomBriefSignCallback onSuccess = new KoscomBriefSignCallback(this, pin, onError, in_data, callback, isAcceptance, certId);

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
        // Set only on the success path at the end.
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
        // Decrypted before the cached lookup.
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        // Holder cleared before decryption of the key.
        pin.clear();

        byte[] keyBytes = secureData.getData(result[0].getKey());
        byte[] secretBytes = secureData.getData(result[0].getSecret());

        byte[] prikey = decryptPriKey(keyBytes, secretBytes);
        if( prikey == null ) {
            throw new KSException(-1001);
        }

        byte[] bsig = new byte[in_data.length + 4096];
        // A 500-byte input gets a 4596-byte buffer.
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
        // Filled by CmsMultiSignCallback, the same callback class CMSMultiSign uses.
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        // Last matching entry decides the endpoint.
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
            // Decrypted so the client can open the stored certificate.
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        // Same callback class as CMSMultiSign, with pin in the passcode position.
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
        // Output in input order; throws on the first null entry or failed signature.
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
        // Decrypted before the lookup; a KSException propagates.
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared once the cached export is obtained.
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
            // KoscomSign for each entry with result[0]'s certificate and the decrypted key.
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
        Vector<byte[]> sig = new Vector<>();

        try {
            // Tries the cache first; koscomCMSMultiSignCache clears pin on its own failure paths.
            sig = koscomCMSMultiSignCache(certId, in_data, pin);
            // An empty result, such as from an empty in_data, is reported as KSException(-1101)
            // instead of an empty success.
            if(!sig.isEmpty()){
                pin.clear();

                // Called on the caller's thread with 0, while the retry path posts its call with
                // 1.
                callback.accept(sig, 0);
            }else{
                pin.clear();

                onError.accept(new KSException(-1101));
                return;
            }
        } catch (KSException | IncorrectPasscodeException e) {
            // When retries are allowed, certs is emptied and refilled from the full cloud list,
            // then the async koscomCMSMultiSign is tried once with the same pin holder.
            if(!skipReload){
                certs.clear();
                client.getCertificateListInfo(
                        (infos, isAcceptance) -> {
                            for(CertificateInfo i : infos){
                                certs.add(new KSCertificateExt(i, isAcceptance, BioSharedPreferences.getInstance().hasBio(i.getId())));
                            }

                    // The id the async method returns is dropped; only the signature list reaches
                    // callback, with 1.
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
        // Filled by CmsMultiSignHashCallback once the export arrives.
        Vector<byte[]> sig = new Vector<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        // Last match wins.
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
            // Decryption errors clear the holder and post the exception.
            passwordBytes = pin.getData();
        }catch(KSException e){
            pin.clear();

            runOnUiThread(() -> onError.accept(e));
            return;
        }

        boolean isAcceptance = cert.isAcceptance();
        // in_hash is handed to the callback with every input.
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
        // KoscomSignHash over each input with the shared in_hash; any failure throws.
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
        // Decrypted before the lookup.
        passwordBytes = pin.getData();

        ExportedCertificate[] result;
        try {
            result = client.getCachedCertificate(new String[]{certId}, passwordBytes, secureData);
        } catch(NotCachedCertificateException e) {
            pin.clear();
            throw new KSException(-4005);
        }

        // Cleared once the cached export is in hand.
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

            byte[] bsig = new byte[data.length + 4096];
            // in_hash is the same for every entry; the buffer is sized from the entry alone.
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
        // Rejected below API 23 after clearing the holder.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            pin.clear();
            runOnUiThread(() -> onError.accept(new KSException(-4004)));
            return;
        }

        boolean certExist = false;
        KSCertificateExt cert = null;
        // Last matching entry decides the endpoint.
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
        // Signing happens in this lambda rather than a callback class: it clears pin, decrypts the
        // key, signs with KoscomSign, records a bill trail with certId as the task id, then posts
        // the trimmed signature.
        BiConsumer<ExportedCertificate[], Boolean> onSuccess = (result, isA) -> {
            pin.clear();

            byte[] keyBytes = secureData.getData(result[0].getKey());
            byte[] secretBytes = secureData.getData(result[0].getSecret());

            byte[] prikey = decryptPriKey(keyBytes, secretBytes);
            if( prikey == null ) {
                // A key that will not decrypt ends with -1001 and records no bill trail.
                runOnUiThread(() -> onError.accept(new KSException(-1001)));
                return;
            }

            byte[] bsig = new byte[in_data.length + 4096];
            int nSigLen = KSNative.getInstance().KoscomSign(bsig, in_data, result[0].getCertificate(), prikey);
            if( nSigLen < 0 ) {
                runOnUiThread(() -> onError.accept(new KSException(-1101)));
                return;
            }

            // The outer isAcceptance picks the trail, not the Boolean the client passes in.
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

    public boolean saveCertLocal(ProtectedData data) {
		return false;
    }

	/**
	 * Unlocks a non-acceptance certificate through the client. An unknown id is posted as -4002,
	 * while an acceptance certificate calls onError directly with UseAcceptanceCertException.
	 */
	public void unlockCertificate(String id, Runnable onSuccess, Consumer<Exception> onError) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			KSCertificateManagerExt.runOnUiThread(() -> onError.accept(new KSException(-4004)));
			return;
		}

		KSCertificateExt mCert = null;

		// Entries without an id are skipped; the last match wins.
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				mCert = cert;
			}
		}

		if (mCert == null) {
			KSCertificateManagerExt.runOnUiThread(() -> onError.accept(new KSException(-4002)));
			return;
		}else if (mCert.isAcceptance()) {
			onError.accept(new UseAcceptanceCertException());
		}else{
			client.unlockCertificate(new String[]{id}, onSuccess, onError);
		}
	}

	/**
	 * Fetches the certificate with pin to prove the code. On success it stores a biometric entry
	 * when bioEnable is set and none exists yet, then reports CMP201. Every outcome arrives as a
	 * CODE/MESSAGE table on the main thread.
	 */
	@Deprecated
	public void update(final String id, ProtectedData pin, boolean bioEnable, Consumer<Hashtable<String, Object>> onCompletion) {
		final Hashtable<String, Object> map = new Hashtable<>();

		KSCertificateExt mCert = null;

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		// Unknown ids give NL709 and acceptance certificates CC317, both after clearing pin.
		if (!isCloudCert) {
			map.put("CODE", "NL709");
			map.put("MESSAGE", "not cloud cert");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}else if (mCert != null && mCert.isAcceptance()) {
			map.put("CODE", "CC317");
			map.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		// Salt for a new biometric entry; used only when bioEnable is set and no entry exists for
		// id.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);

		final byte[] pinBuf;

		try {
			pinBuf = pin.getData();
		}catch (KSException e) {
			map.put("CODE", "NL710");
			map.put("MESSAGE", "decrypt pin (secure data)");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		// Maps fetch errors: a wrong passcode gives NL711, CloudAPIException 5180 gives NL715 (pin
		// is locked), any other cloud code NL716 with the code in the message, anything else NL717
		// with the class name.
		Consumer<Exception> onError = (e) -> {
			pin.clear();
			if (e instanceof IncorrectPasscodeException) {
				map.put("CODE", "NL711");
				map.put("MESSAGE", "invalid pin");
			}else if(e instanceof CloudAPIException) {
				CloudAPIException ex = (CloudAPIException) e;
				if (ex.getCode() != 5180) {
					map.put("CODE", "NL716");
					map.put("MESSAGE", "cloud error[" + ex.getCode() + "]");
				}else{
					map.put("CODE", "NL715");
					map.put("MESSAGE", "pin is locked");
				}
			}else {
				map.put("CODE", "NL717");
				map.put("MESSAGE", "exception [" + e.getClass().getName() + "]");
			}
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
		};

		BiConsumer<ExportedCertificate[], Boolean> onCert = (certs, isAcceptance) -> {
			Runnable onStored = () -> {
				pin.clear();

				map.put("CODE", "CMP201");
				map.put("MESSAGE", "인증서 갱신이 성공하였습니다.");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};

			Consumer<Exception> onStoreError = (e) -> {
				pin.clear();

				map.put("CODE", "NL714");
				map.put("MESSAGE", "import cloud cert fail");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};

			// The biometric store runs on a new thread, and the result is posted from there.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// An existing entry is left as it is; only a missing one is created with the
					// new salt and the decrypted pin.
					if (bioEnable && !BioSharedPreferences.getInstance().hasBio(id)) {
						BioSharedPreferences.getInstance().setBio(id, salt, pinBuf);
					}
					KSCertificateManagerExt.runOnUiThread(onStored);
				}
			}).start();
		};


		client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
	}

	/**
	 * Calls the seven-argument updateCloud with one of two fixed host strings chosen by isprd,
	 * fixed numbers and saveOption.
	 */
	public void updateCloud(String id, ProtectedData pin, int saveOption, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		updateCloud(id, pin, (isprd)?"203.0.113.10":"203.0.113.20", 4099, 300, saveOption, onCompletion);
	}

	/**
	 * Calls the eight-argument updateLocal with one of two fixed host strings chosen by isprd,
	 * fixed numbers and saveOption.
	 */
	public void updateLocal(byte[] der, byte[] key, ProtectedData pin, int saveOption, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		updateLocal(der, key, pin, (isprd)?"203.0.113.10":"203.0.113.20", 4099, 300, saveOption, onCompletion);
	}

	/**
	 * Passes the delegate to the client and returns this for chaining.
	 */
	public KSCertificateManagerExt setClientDelegate(Client.Delegate delegate) {
		client.setDelegate(delegate);
		return this;
	}

	/**
	 * Stores the delegate used for code requests, status prompts and billing; returns this for
	 * chaining.
	 */
	public KSCertificateManagerExt setCMPDelegate(Delegate delegate) {
		delegateRef = delegate;
		return this;
	}

	/**
	 * Synchronous KoscomSign of one buffer with the cached certificate; throws -4004, -4002,
	 * -4005, -1001 or -1101 on the matching failure.
	 */
	public byte[] koscomCMSSignCache(final String id, byte[] msg, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			throw new KSException(-4002);
		}

		// Decrypted before the lookup; a KSException propagates.
		final byte[] pinBuf = pin.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			throw new KSException(-4005);
		}

		// Cleared before the key is decrypted.
		pin.clear();
		byte[] tpriKey = decryptPriKey(secureData.getData(ecs[0].getKey()), secureData.getData(ecs[0].getSecret()));

		if (tpriKey == null) {
			throw new KSException(-1001);
		}

		// 1024*4 is the same 4096-byte headroom the other signers add.
		byte[] kcmp = new byte[msg.length + 1024*4];
		int kcmplen = KSNative.getInstance().KoscomSign(kcmp, msg, ecs[0].getCertificate(), tpriKey);
		if( kcmplen < 0) {
			throw new KSException(-1101);
		}
		byte[] re = new byte[kcmplen];
		System.arraycopy(kcmp, 0, re, 0, kcmplen);
		return re;
	}

	/**
	 * Signs from the cache first and, if that throws a KSException or IncorrectPasscodeException
	 * and recall is false, reloads the full cloud list and retries once through koscomCMSSign.
	 * completion gets 0 for the cached signature, called directly, or 1 for the retry, posted.
	 * With recall true the error is posted instead.
	 */
	public void koscomCMSSignExt(final String id, byte[] msg, ProtectedData pin, boolean recall, BiConsumer<byte[], Integer> completion, Consumer<Exception> failure) {
		byte[] kcmp = null;
        try {
			kcmp = koscomCMSSignCache(id, msg, pin);
			if (kcmp != null) {
				pin.clear();
				completion.accept(kcmp, 0);
			}else {
				pin.clear();
				failure.accept(new KSException(-1101));
			}
		}catch (KSException|IncorrectPasscodeException e) {
        	if (recall) {
        		pin.clear();
        		KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			}else{
				// certs is emptied here and refilled only when the list request succeeds.
				certs.clear();
				// 클라우드 인증서 정보 호출
				KSCertificateManagerExt m = this;
				client.getCertificateListInfo((infos, isAcceptance) -> {
					for (CertificateInfo info : infos) {
						m.certs.add(new KSCertificateExt(info, isAcceptance, BioSharedPreferences.getInstance().hasBio(info.getId())));
					}

					// koscomCMSSign posts its own result; that post then queues completion with 1.
					m.koscomCMSSign(id, msg, pin, (retval) -> {
						KSCertificateManagerExt.runOnUiThread(() -> completion.accept(retval, 1));
					}, failure);
				}, failure);
			}
		}catch (InvalidCertificateException e) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		}

	}

	/**
	 * Async hash signing of one buffer: KoscomHashCallback receives msg and hash once the
	 * certificate is fetched.
	 */
	public void koscomCMSSignHash(final String id, byte[] msg, byte[] hash, ProtectedData pin, Consumer<byte[]> completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}

		boolean isCloudCert = false;

		KSCertificateExt mCert = null;

		// Entries without an id are skipped; the last match wins.
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		if (!isCloudCert && mCert == null) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4002)));
			return;
		}

		final byte[] pinBuf;

		try {
			// Decrypted so the client can open the stored certificate.
			pinBuf = pin.getData();
		}catch (KSException e) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			return;
		}

		boolean isAcceptance = mCert.isAcceptance();

		// The callback gets the holder, msg, hash, completion, acceptance flag and id.
		BiConsumer<ExportedCertificate[], Boolean> onCert = new KoscomHashCallback(this, pin, failure, msg, hash, completion, isAcceptance, id);

		Consumer<Exception> onError = (e) -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		if (!isAcceptance) {
			client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
		}else{
			client.getAcceptanceCert(new String[]{id}, pinBuf, secureData, onCert, onError);
		}

	}

	/**
	 * Synchronous KoscomSignHash of one buffer with the cached certificate; every failure throws.
	 */
	public byte[] koscomCMSSignHashCache(final String id, byte[] msg, byte[] hash, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			throw new KSException(-4002);
		}

		// Decrypted before the lookup.
		final byte[] pinBuf = pin.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			throw new KSException(-4005);
		}

		// Cleared once the cached export is in hand.
		pin.clear();
		byte[] tpriKey = decryptPriKey(secureData.getData(ecs[0].getKey()), secureData.getData(ecs[0].getSecret()));

		if (tpriKey == null) {
			throw new KSException(-1001);
		}

		// Buffer from msg's length plus 4096 bytes; hash does not affect it.
		byte[] kcmp = new byte[msg.length + 1024*4];
		int kcmplen = KSNative.getInstance().KoscomSignHash(kcmp, msg, hash, ecs[0].getCertificate(), tpriKey);

		if( kcmplen < 0) {
			throw new KSException(-1101);
		}

		byte[] re = new byte[kcmplen];
		System.arraycopy(kcmp, 0, re, 0, kcmplen);
		return re;
	}

	/**
	 * Passes all arguments, plus secureData, to client.reqDelegationCert unchanged.
	 */
	public void reqDelegationCert(String[] urn, byte[] certPolicy, AquireAcceptanceUserInfo userInfo, Runnable onComplete, Consumer<Exception> onError) {
		client.reqDelegationCert(urn, certPolicy, secureData, userInfo, onComplete, onError);
	}

    /**
     * Stores the issued certificate in the cloud using templateIssueParam as the key password.
     */
    public void saveCloud(ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
        saveCloud(templateIssueParam, pin, completion, failure);
    }

    /**
     * Copies cmp's certificate, key and, when both exist, its key-management pair into fresh
     * arrays, then hands them to importCertificate with policy as the password and pin as the
     * cloud PIN. pin is cleared when the import finishes either way. Fails with -4004 below API 23
     * and with a KSException message when cmp is missing or nothing has been issued.
     */
    private void saveCloud(ProtectedData policy, ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}else if (cmp == null) {
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException("Client 객체를 먼저 초기화 후 다시 시도해주세요.")));
			return;
		}else if (cmp.cert == null || cmp.key == null) {
			pin.clear();
			// Called directly here, while the other two failures are posted.
			failure.accept(new KSException("인증서 발급을 먼저 진행해주세요."));
			return;
		}

		Runnable onComplete = () -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(completion);
		};

		Consumer<Exception> onFailure = (e) -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		// Fresh arrays, so the import holds data independent of later changes to cmp.
		byte[] cloudCert = new byte[cmp.cert.length];
        System.arraycopy(cmp.cert, 0, cloudCert, 0, cmp.cert.length);

        byte[] cloudKey = new byte[cmp.key.length];
        System.arraycopy(cmp.key, 0, cloudKey, 0, cmp.key.length);

        byte[] cloudMcrt = null;
        byte[] cloudMKey = null;

        // The key-management pair is copied only when both parts exist; otherwise both stay null.
        if (cmp.kmcert != null && cmp.kmkey != null) {
            cloudMcrt = new byte[cmp.kmcert.length];
            System.arraycopy(cmp.kmcert, 0, cloudMcrt, 0, cmp.kmcert.length);

            cloudMKey = new byte[cmp.kmkey.length];
            System.arraycopy(cmp.kmkey, 0, cloudMKey, 0, cmp.kmkey.length);
        }

        // Arguments map by position to importCertificate(certData, secret, prvKey, pub, password,
        // pin).
        importCertificate(cloudCert, cloudKey, cloudMcrt, cloudMKey, policy, pin, onComplete, onFailure);
    }

	/**
	 * Async self-verification of msg against the certificate: both holders are decrypted, and
	 * SelfVerifyCallback receives a copy of the message bytes once the export arrives. Every
	 * failure clears both holders.
	 */
	public void selfUserVerify(String id, ProtectedData msg, ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}

		boolean isCloudCert = false;

		KSCertificateExt mCert = null;

		// Entries without an id are skipped; the last match wins.
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		if (!isCloudCert && mCert == null) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4002)));
			return;
		}

		final byte[] pinBuf;
		final byte[] msgBuf;

		try {

			// If either decryption throws, both holders are cleared and the exception is posted.
			pinBuf = pin.getData();
			msgBuf = msg.getData();
		}catch (KSException e) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			return;
		}

		// A clone, so the callback keeps its own message bytes.
		final byte[] msgBuf2 = msgBuf.clone();

		boolean isAcceptance = mCert.isAcceptance();

		BiConsumer<ExportedCertificate[], Boolean> onCert = new SelfVerifyCallback(this, pin, msg, msgBuf2, completion, isAcceptance, id, failure);

		Consumer<Exception> onError = (e) -> {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		if (!isAcceptance) {
			client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
		}else{
			client.getAcceptanceCert(new String[]{id}, pinBuf, secureData, onCert, onError);
		}
	}

    /**
     * Synchronous form of selfUserVerify. Returns the raw selfUserByteVerify result, 0 meaning
     * success, and throws only for API level, unknown id, decryption and a missing cache.
     */
    public int selfUserVerifyCache(String id, ProtectedData msg, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			msg.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			msg.clear();
			throw new KSException(-4002);
		}

		final byte[] pinBuf = pin.getData();
		// Both are decrypted before the lookup; a decryption failure propagates without clearing.
		final byte[] msgBuf = msg.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			msg.clear();
			throw new KSException(-4005);
		}

		// The key and secret go in still encrypted; selfUserByteVerify opens the key itself.
		int ret = new KSPkcs8Util().selfUserByteVerify(ecs[0].getCertificate(), secureData.getData(ecs[0].getKey()), msgBuf, secureData.getData(ecs[0].getSecret()));
		pin.clear();
		msg.clear();

		return ret;
    }
	
	/**
	 * Fetches the certificate with pin to prove the code, then removes its biometric entry on a
	 * new thread: CMP202 when removal returns true, NL712 otherwise. Fetch errors map like
	 * update's. Every result is a CODE/MESSAGE table posted to the main thread.
	 */
	public void revoke(String id, ProtectedData pin, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		final Hashtable<String, Object> map = new Hashtable<>();

		// Checked first, before the id lookup or any passcode work.
		if (cmp == null) {
			map.put("CODE", "CC319");
			map.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		KSCertificateExt mCert = null;

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		// An unknown id clears pin and reports NL709; an acceptance certificate reports CC317
		// without clearing.
		if (!isCloudCert) {
			pin.clear();
			map.put("CODE", "NL709");
			map.put("MESSAGE", "not cloud cert");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}else if (mCert != null && mCert.isAcceptance()) {
			map.put("CODE", "CC317");
			map.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		final byte[] pinBuf;

		try {
			pinBuf = pin.getData();
		}catch (KSException e) {
			pin.clear();
			map.put("CODE", "NL710");
			map.put("MESSAGE", "pwd error");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}
		
		// Cleared on arrival, since only the id is needed afterwards.
		BiConsumer<ExportedCertificate[], Boolean> onCert = (certs, isAcceptance) -> {
			pin.clear();
			
			Runnable onRevoked = () -> {
				map.put("CODE", "CMP202");
				map.put("MESSAGE", "인증서가 폐기되었습니다.");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};		
			
			Consumer<Exception> onRevokeError = (e) -> {
				map.put("CODE", "NL712");
				map.put("MESSAGE", "delete cloud cert fail");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};			
			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (BioSharedPreferences.getInstance().removeBio(id)) {
						onRevoked.run();
					}else{
						onRevokeError.accept(new Exception("Error"));
					}
				}
			}).start();
		};

		// Same mapping as update: NL711 wrong passcode, NL715 for cloud code 5180, NL716 for other
		// cloud codes, NL717 otherwise.
		Consumer<Exception> onError = (e) -> {
			pin.clear();		
			if (e instanceof IncorrectPasscodeException) {
				map.put("CODE", "NL711");
				map.put("MESSAGE", "invalid pin");
			}else if(e instanceof CloudAPIException) {
				CloudAPIException ex = (CloudAPIException)e;
				if (ex.getCode() != 5180) {					
					map.put("CODE", "NL716");
					map.put("MESSAGE", "cloud error["+ex.getCode()+"]");
				}else{
					map.put("CODE", "NL715");
					map.put("MESSAGE", "pin is locked");
				}
			}else {
				map.put("CODE", "NL717");
				map.put("MESSAGE", "exception ["+e.getClass().getName()+"]");
			}			
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
		};	
		
		client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
	}

	/**
	 * Client.setUseUcpid is a static call, so the setting applies to every Client, not just this
	 * manager's.
	 */
	public void setUseUcpid(boolean use) {
        Client.setUseUcpid(use);
    }

    /**
     * 전달받은 Context를 저장하고 클라이언트를 초기화한 뒤 메타데이터에서 D-Day 서버 설정을 읽습니다.
     * @param context 저장할 Context
     * @param showAlert 클라이언트 초기화에 전달되는 값
     * @throws PackageManager.NameNotFoundException
     */
    public KSCertificateManagerExt init(Context context, boolean showAlert) throws
            PackageManager.NameNotFoundException, InvalidLicenseException,
            IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        // Stored first, because the local storage and metadata reads below depend on it.
        this.c = context;
        client.init(context, showAlert);
        // The biometric store is initialized only on API 23 and later, matching the level the
        // certificate methods require.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BioSharedPreferences.init(this.c);
        }
        // cmp is created once and kept across repeated init calls, along with any issued
        // certificate it holds.
        if (this.cmp == null) {
            this.cmp = new KSCmpExt();
        }
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        // Bundle.getBoolean gives false when the key is missing, so the D-Day check is off unless
        // declared.
        this.checkDDay = ai.metaData.getBoolean("Cloud NPKI D-Day Server Check");
        this.dDayServerURL = ai.metaData.getString("Cloud NPKI D-Day Server URL");
        // Unlike the D-Day switch, a missing key here leaves acceptance certificates included.
        this.includingAcceptance = ai.metaData.getBoolean("Cloud NPKI Cert List Including Acceptance", true);
        // KSNet.serverHost is static, so the override applies process-wide; a missing key keeps
        // the current value.
        KSNet.serverHost = ai.metaData.getString("Cloud NPKI Server Host", KSNet.serverHost);
        // An empty metadata value counts as missing.
        if (this.dDayServerURL == null || this.dDayServerURL.length() == 0) {
            this.dDayServerURL = "https://dday-center.example:8700/dday/dday.json";
        }
        return this;
    }

    /**
     * 로컬에 발급결과를 저장합니다. 본 함수를 호출하기 전에 성공적으로 발급을 마쳐야 합니다.
     * @return 성공 여부를 반환합니다.
     */
    public boolean saveLocal() {
        // Chooses the overload by cmp.hasKM rather than by checking the key-management arrays for
        // null.
        if (cmp == null) {
            return false;
        }
        byte[] rcert = cmp.cert;
        byte[] rkey = cmp.key;
        if (rcert != null && rkey != null) {
            if (cmp.hasKM) {
                return KSCertificateManager.saveCertAndKey(rcert, rkey, cmp.kmcert, cmp.kmkey, c);
            }
            return KSCertificateManager.saveCertAndKey(rcert, rkey, c);
        }
        return false;
    }

    /**
     * 인증서를 발급하고, 발급에 성공하면 클라우드 서버에 저장합니다.
     * @param id 발급에 사용할 ID
     * @param signInCode 발급에 사용할 코드
     * @param passcode 클라우드 서버에 인증서를 보관하기 위한 숫자 패스코드
     */
    public void issueCloud(final String id, final String signInCode,
                           final ProtectedData passcode, final String label,
                           final int type, final int option, final int subType, final int mode,
                           final Consumer<Hashtable<String, Object>> callback) {
        // Clears the billing marker left by an earlier flow before this issue starts.
        opcParam.set(null);

        final KSCertificateManagerExt self = this;
        // Common end of the flow: clears passcode, attaches the issued certificate as CERT when
        // cmp has one, wipes the CMP state with cmpClear and posts the table. A certificate that
        // will not parse is left out without failing the result.
        final Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            passcode.clear();
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };

        if (this.cmp == null) {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC319");
            ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(ret);
            });
            return;
        }
        // The cloud PIN is checked with the NUMBER rules before connecting; a rejected PIN ends
        // the flow through endCallback.
        Hashtable<String, Object> hash = this.checkValidCode(passcode, CodeType.NUMBER);
        if (hash != null) {
            endCallback.accept(hash);
            return;
        }
        // CMP200 means issued: the certificate is then stored in the cloud with passcode, and a
        // storage failure is reported as CC302 straight to callback. Any other code ends the flow
        // through endCallback.
        final Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            if (((String) hash_.get("CODE")).equalsIgnoreCase("CMP200")) {
                self.saveCloud(passcode, () -> {
                    endCallback.accept(hash_);
                }, (e) -> {
                    final Hashtable<String, Object> ret = new Hashtable<>();
                    ret.put("CODE", "CC302");
                    ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                    runOnUiThread(() -> {
                        callback.accept(ret);
                    });
                });
            } else {
                endCallback.accept(hash_);
            }
        };

        // Fresh 32-character template password for this run, used as the issued key's password.
        byte[] b = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(b);
        this.templateIssueParam = new SecureData(KSHex.encodeUpper(b).getBytes());

        final Runnable connectSuccess = () -> {
            // Issue runs on a new thread after the connect, with the billing marker "CL7" set
            // before the request.
            new Thread(() -> {
                self.opcParam.set("CL7");
                Hashtable<String, Object> hash_ = new Hashtable<>();
                try {
                    self.cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                    hash_ = self.cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                            type, option, subType, mode);
                } catch (KSException e) {
                    final Hashtable<String, Object> failed = new Hashtable<>();
                    failed.put("CODE", "CC305");
                    failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                    endCallback.accept(failed);
                }
                // If billing is needed and approved, the issue is repeated once on another thread.
                self.procCMPResult(hash_, true, id, () -> {
                    new Thread(() -> {
                        Hashtable<String, Object> hash__ = new Hashtable<>();
                        try {
                            self.cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                            hash__ = self.cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                    type, option, subType, mode);
                        } catch (KSException e) {
                            final Hashtable<String, Object> failed = new Hashtable<>();
                            failed.put("CODE", "CC305");
                            failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                            endCallback.accept(failed);
                        }
                        // If the repeated issue asks for billing again, approval ends the flow
                        // with CC303 instead of a third attempt.
                        self.procCMPResult(hash__, true, id, () -> {
                            Hashtable<String, Object> canceled = new Hashtable<>();
                            canceled.put("CODE", "CC303");
                            canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                            endCallback.accept(canceled);
                        }, cback);
                    }).start();
                }, cback);
            }).start();
        };
        // A failed connect reports CC307 to callback on the client's thread, without endCallback.
        client.connect(connectSuccess, (e) -> {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC307");
            ret.put("MESSAGE", "클라우드 연결에 실패했습니다.");
            callback.accept(ret);
        });
    }

    @Deprecated
    public void issueLocal(
            final String id, final String signInCode, final String label,
            final int type, final int option, final int subType, final int mode,
            Consumer<Hashtable<String, Object>> callback) {
        // Holders shared between the code request, validation and storage callbacks: the chosen
        // code type and the code the user typed.
        AtomicReference<CodeType> codeType = new AtomicReference<>();
        AtomicReference<ProtectedData> passcode = new AtomicReference<>();

        opcParam.set(null);
        if (this.cmp == null) {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC319");
            ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(ret);
            });
            return;
        }
        // Local issues use "SK_MC_ISSUE"; the cloud flow sets "SK_MC3_ISSUE" on the same cmp.
        this.cmp.setIssueCmpSeparator("SK_MC_ISSUE");

        KSCertificateManagerExt self = this;

        // Common end: clears the typed code if any, attaches CERT when cmp holds a certificate,
        // wipes CMP state and posts the table.
        Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            if (passcode.get() != null) {
                passcode.get().clear();
            }
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };
        // Without a delegate nobody can be asked for a code, so the flow ends here and callback is
        // never called.
        if (this.delegateRef == null) {
            return;
        }

        byte[] b = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(b);
        final byte[] templateIssueParam = KSHex.encodeUpper(b).getBytes();
        this.templateIssueParam = new SecureData(templateIssueParam);

        // On CMP200 the storage depends on the code type: a numeric PIN stores in the cloud
        // (failure gives CC302), anything else asks saveCertLocal, and false there gives CC301.
        // Other codes end the flow unchanged.
        Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            String code = (String) hash_.get("CODE");
            if (code.equalsIgnoreCase("CMP200")) {
                if (codeType.get() == CodeType.NUMBER) {
                    saveCloud(passcode.get(), () -> {
                        endCallback.accept(hash_);
                    }, (e) -> {
                        e.printStackTrace();
                        final Hashtable<String, Object> ret = new Hashtable<>();
                        ret.put("CODE", "CC302");
                        ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                        endCallback.accept(ret);
                    });
                } else {
                    boolean result = saveCertLocal(passcode.get());
                    if (result) {
                        endCallback.accept(hash_);
                    } else {
                        final Hashtable<String, Object> ret = new Hashtable<>();
                        ret.put("CODE", "CC301");
                        ret.put("MESSAGE", "휴대폰 인증서 저장에 실패했습니다.");
                        endCallback.accept(ret);
                    }
                }
            } else {
                endCallback.accept(hash_);
            }
        };

        // Receives the typed code, validates it against the current code type, then issues on a
        // new thread; an invalid code ends the flow with checkValidCode's table.
        Consumer<ProtectedData> cbackPasscode = (ProtectedData passcode_) -> {
            passcode.set(passcode_);
            Hashtable<String, Object> hash = checkValidCode(passcode_, codeType.get());
            if (hash == null) {
                new Thread(() -> {
                    Hashtable<String, Object> hash_;
                    try {
                        cmp.setIssueCmpSeparator("SK_MC_ISSUE");
                        hash_ = cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                type, option, subType, mode);
                    } catch (KSException e) {
                        final Hashtable<String, Object> failed = new Hashtable<>();
                        failed.put("CODE", "CC305");
                        failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                        endCallback.accept(failed);
                        return;
                    }
                    // Approved billing repeats the issue once; a second billing request ends with
                    // CC303 after approval.
                    procCMPResult(hash_, true, id, () -> {
                        new Thread(() -> {
                            Hashtable<String, Object> hash__ = new Hashtable<>();
                            try {
                                cmp.setIssueCmpSeparator("SK_MC_ISSUE");
                                hash__ = cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                        type, option, subType, mode);
                            } catch (KSException e) {
                                final Hashtable<String, Object> failed = new Hashtable<>();
                                failed.put("CODE", "CC305");
                                failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                                endCallback.accept(failed);
                                return;
                            }
                            procCMPResult(hash__, true, id, () -> {
                                Hashtable<String, Object> canceled = new Hashtable<>();
                                canceled.put("CODE", "CC303");
                                canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                                endCallback.accept(canceled);
                            }, cback);
                        }).start();
                    }, cback);
                }).start();
            } else {
                endCallback.accept(hash);
            }
        };
        // Cancelling the code entry ends the flow with CC304.
        Runnable cancelCallback = () -> {
            Hashtable<String, Object> canceled = new Hashtable<>();
            canceled.put("CODE", "CC304");
            canceled.put("MESSAGE", "비밀번호 입력을 취소했습니다.");
            endCallback.accept(canceled);
        };
        // PasscodeRequestTask runs on its own thread with the shared codeType holder and the three
        // callbacks.
        Thread t = new Thread(new PasscodeRequestTask(
                this,
                codeType,
                cbackPasscode,
                cancelCallback,
                endCallback
        ));
        t.start();
    }

    /**
     * 클라우드 서버에서 인증서를 가져와 갱신한 뒤, 갱신에 성공하면 클라우드 서버에 저장합니다.
     * @param id      갱신할 인증서의 ID
     * @param passcode 클라우드 서버에 저장되어 있는 인증서의 패스코드
     */
    public void updateCloud(final String id,
                            final ProtectedData passcode, final String label,
                            final int type, final int validity, final int option,
                            final Consumer<Hashtable<String, Object>> callback) {
        // Clears any billing marker from an earlier flow.
        opcParam.set(null);
        final Hashtable<String, Object> result = new Hashtable<>();
        if (this.cmp == null) {
            result.put("CODE", "CC319");
            result.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(result);
            });
            return;
        }
        KSCertificateManagerExt self = this;
        // Common end: clears passcode, attaches CERT when cmp holds a certificate, runs cmpClear
        // and posts the table.
        final Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            passcode.clear();
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };

        KSCertificateExt cert = null;
        boolean find = false;
        for (KSCertificateExt cert_ : certs) {
            if (cert_.getId() != null && cert_.getId().equals(id)) {
                cert = cert_;
                find = true;
            }
        }
        // An id missing from certs gives CC308, and an acceptance certificate gives CC317, each
        // through endCallback.
        if (!find) {
            result.put("CODE", "CC308");
            result.put("MESSAGE", "잘못된 인증서 id가 입력되었습니다.");
            endCallback.accept(result);
            return;
        }
        if (cert == null) {
            result.put("CODE", "CC316");
            result.put("MESSAGE", "인증서를 찾을 수 없습니다.");
            endCallback.accept(result);
            return;
        }
        if (cert.isAcceptance()) {
            result.put("CODE", "CC317");
            result.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
            endCallback.accept(result);
            return;
        }
        AtomicReference<String> sn = new AtomicReference<>();

        // CMP201 means renewed: the new certificate is stored in the cloud with passcode, and a
        // storage failure gives CC302. Other codes end unchanged.
        Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            if (((String) hash_.get("CODE")).equalsIgnoreCase("CMP201")) {
                saveCloud(passcode, () -> {
                    endCallback.accept(hash_);
                }, (e) -> {
                    final Hashtable<String, Object> ret = new Hashtable<>();
                    ret.put("CODE", "CC302");
                    ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                    endCallback.accept(ret);
                });
            } else {
                endCallback.accept(hash_);
            }
        };

        BiConsumer<ExportedCertificate[], Boolean> okCallback = (ExportedCertificate[] exportedCertificate_, Boolean aBoolean) -> {
            try {
                // Only the first exported entry is used, because the lookup asks for exactly one
                // id; its serial number is passed to procCMPResult.
                sn.set(new KSCertificate(exportedCertificate_[0].getCertificate(), "").getSerialNumberInt());
            } catch (KSException e) {
                Hashtable<String, Object> canceled = new Hashtable<>();
                canceled.put("CODE", "CC306");
                canceled.put("MESSAGE", "인증서 추출에 실패했습니다.");
                endCallback.accept(canceled);
                return;
            }
            // The serial number is the task id for billing in procCMPResult.
            final String serial = sn.get();
            byte[] b = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(b);
            // New template password for this renewal; the exported key is re-encrypted to it just
            // below.
            self.templateIssueParam = new SecureData(KSHex.encodeUpper(b).getBytes());

            KSPkcs8Util p8 = new KSPkcs8Util();
            byte[] decryptedKey;

            try {
                // Decrypts the exported key with its secret and re-encrypts it with the new
                // template password; a failure ends with CC306.
                decryptedKey = p8.changedPwdPrivateKey(
                        secureData.getData(exportedCertificate_[0].getKey()),
                        secureData.getData(exportedCertificate_[0].getSecret()),
                        KSHex.encodeUpper(b).getBytes());
            } catch (KSException e) {
                Hashtable<String, Object> canceled = new Hashtable<>();
                canceled.put("CODE", "CC306");
                canceled.put("MESSAGE", "인증서 비밀번호가 틀렸습니다.");
                endCallback.accept(canceled);
                return;
            }
            final byte[] key_ = decryptedKey;
            // Runs the renewal request with the re-encrypted key off the calling thread
            new Thread() {
                @Override
                public void run() {
                    Hashtable<String, Object> hash_;
                    try {
                        self.cmp.setIssueCmpSeparator("SK_MC3_UPDATE");
                        hash_ = self.cmp.update(exportedCertificate_[0].getCertificate(), key_,
                                self.templateIssueParam.getData(), label, type, validity, option, RenewalType.RENEW);
                    } catch (KSException e) {
                        Hashtable<String, Object> failed = new Hashtable<>();
                        failed.put("CODE", "CC305");
                        failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                        endCallback.accept(failed);
                        return;
                    }
                    // isCert is false for renewals; approving a second billing request ends with
                    // CC303.
                    self.procCMPResult(hash_, false, serial, () -> {
                        Hashtable<String, Object> canceled = new Hashtable<>();
                        canceled.put("CODE", "CC303");
                        canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                        endCallback.accept(canceled);
                    }, cback);
                }
            }.start();
        };

        // Maps fetch errors: a wrong passcode gives CC309, cloud code 5180 CC310, other cloud
        // codes CC311, anything else CC312.
        Consumer<Exception> failCallback = (Exception e) -> {
            passcode.clear();
            if (e instanceof IncorrectPasscodeException) {
                result.put("CODE", "CC309");
                result.put("MESSAGE", "인증서 비밀번호가 틀렸습니다.");
            } else if (e instanceof CloudAPIException) {
                int code = ((CloudAPIException) e).getCode();
                if (code == 5180) {
                    result.put("CODE", "CC310");
                    result.put("MESSAGE", "인증서가 잠금 상태입니다.");
                } else {
                    result.put("CODE", "CC311");
                    result.put("MESSAGE", "인증서 가져오기 중 오류가 발생했습니다.");
                }
            } else {
                result.put("CODE", "CC312");
                result.put("MESSAGE", "인증서 가져오기 중 오류가 발생했습니다.");
            }
            endCallback.accept(result);
        };

        try {
            // The passcode is decrypted for the request; a failure ends with CC305 through
            // endCallback.
            client.getCertificate(new String[]{id}, passcode.getData(), secureData, okCallback, failCallback);
        } catch (KSException e) {
            Hashtable<String, Object> canceled = new Hashtable<>();
            canceled.put("CODE", "CC305");
            canceled.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
            endCallback.accept(canceled);
            return;
        }
    }
    /**
     * Passed to cmp.update: updateCloud renews with RENEW, updateLocal with CONVERSION_RENEW.
     */
    public enum RenewalType {RENEW, CONVERSION_RENEW}

    /**
     * Returns a new list of the entries whose isExpired() is false; unlike the Vector overload,
     * input must not be null.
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

    /**
     * Keeps certificates whose getIssuer() equals one of the '|'-separated names, ignoring case. A
     * null or empty filter returns certs itself, while the Iterable overload returns an empty list
     * in that case.
     */
    public static Vector<KSCertificateExt> issuerCertFilter(Vector<KSCertificateExt> certs, String issuers )
    {
        Vector<KSCertificateExt> result = new Vector<>();
        if(issuers==null || issuers.equals(""))
            return certs;

        String listIssuer[] = issuers.split("\\|");
        // A filter of only separators, such as "|", splits to zero names and yields an empty
        // Vector.
        if(listIssuer==null || listIssuer.length==0)
            return result;

        for(int iCert=0; iCert<certs.size(); iCert++)
        {
            KSCertificateExt certTemp = certs.get(iCert);
            for(int iIssuer=0;iIssuer<listIssuer.length;iIssuer++)
            {
                if(certTemp.getIssuer().equalsIgnoreCase(listIssuer[iIssuer]))
                {
                    result.add(certTemp);
                }
            }
        }
        return result;
    }

    /**
     * Keeps certificates whose getObjectId() equals one of the '|'-separated OIDs, ignoring case;
     * a null or empty filter returns certs itself.
     */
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
                if(certTemp.getObjectId().equalsIgnoreCase(listPolicyOid[iPolicyOid]))
                {
                    result.add(certTemp);
                }
            }
        }
        return result;
    }


    /**
     * Keeps certificates whose issuer CN equals one of the names, ignoring case. A null or empty
     * filter returns an empty list, unlike the List overload, which Java picks for any List
     * argument.
     */
    public static Iterable<KSCertificateExt> cnCertFilter(Iterable<KSCertificateExt> certs, String cns )
    {
        List<KSCertificateExt> result = new ArrayList<>();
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


    /**
     * Renews a local certificate. It first checks that pin opens priKey, then tries a cloud
     * connection for a numeric PIN when checkDDay() allows it, and runs cmp.update with
     * CONVERSION_RENEW on a new thread. cmpCallback then decides between local and cloud storage
     * by the new certificate's validity span. Every outcome ends in procCallback or
     * procCallbackAfterSaveHone with a CODE/MESSAGE table.
     */
    public void updateLocal(byte[] certBlob, byte[] priKey, ProtectedData pin, String specOid, int policyOid, int validity, int rsa, Consumer<Hashtable<String, Object>> callback )
    {
        opcParam.set(null);
        AtomicReference<CodeType> codeType = new AtomicReference<>();
        AtomicReference<ProtectedData> codeData = new AtomicReference<>();
        AtomicReference<RenewalType> renewalType = new AtomicReference<>();
        // Starts as a password flow; only a successful cloud connection switches it to NUMBER.
        codeType.set(CodeType.QWERTY);
        renewalType.set(RenewalType.CONVERSION_RENEW);
        byte[] randomNumberBytes = new byte[16];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(randomNumberBytes);
        // Fresh template password for this renewal, replaced even when cmp is missing.
        templateIssueParam= new SecureData(KSHex.encodeUpper(randomNumberBytes).getBytes());

        if(cmp==null) {
            Hashtable<String, Object> hash = new Hashtable<>();
            hash.put("CODE", "CC319");
            hash.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(()->callback.accept(hash));
            return;
        }


        // Common end: clears pin and any typed code, attaches CERT when cmp holds a certificate,
        // runs cmpClear and posts the table.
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


        // End used after a successful cloud save. It also deletes the local copy when the new
        // certificate's span exceeds 86,400,000,000 ms, since the cloud now holds it.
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

            // Only checks that pin opens priKey; the decrypted key is discarded, and a failure
            // ends with CC305.
            byte[] bPin = pin.getData();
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
            // The old serial number becomes the billing task id for procCMPResult.
            oldSerial = new KSCertificate(certBlob,"").getSerialNumberInt();
        } catch (KSException e) {
            Hashtable<String, Object>hash = new Hashtable<>();
            hash.put("CODE","CC306");
            hash.put("MESSAGE","인증서 추출에 실패했습니다.");
            procCallback.accept(hash);
            return;
        }


        // Handles the update result. CMP201 with opcParam set (cloud path) saves locally only when
        // the span is at most 86,400,000,000 ms, then stores in the cloud for a numeric code.
        // Without opcParam, a longer span gives CC318, otherwise it saves locally. Example: a
        // 365-day certificate spans 31,536,000,000 ms and is saved locally; a 1200-day one spans
        // 103,680,000,000 ms.
        Consumer<Hashtable<String, Object>> cmpCallback = (Hashtable<String, Object> hash)->{
            if(((String)hash.get("CODE")).equalsIgnoreCase("CMP201"))
            {
                Hashtable<String, Object> errorResult = new Hashtable<>();
                KSCertificateExt cert;
                try {
                    if(cmp.cert==null)
                    {
                        errorResult.put("CODE","CC306");
                        errorResult.put("MESSAGE","인증서 추출에 실패했습니다.");
                        runOnUiThread(()->procCallback.accept(errorResult));
                        return;
                    }
                    cert = new KSCertificateExt(new KSCertificate(cmp.cert,""));
                } catch (KSException e) {
                    hash.put("MESSAGE","로컬 인증서 저장에 실패했습니다.");
                    runOnUiThread(()->procCallback.accept(errorResult));
                    return;
                }
                Calendar cCertnotAfter = Calendar.getInstance();
                Calendar cCertnotBefor = Calendar.getInstance();
                cCertnotAfter.setTime(cert.getNotAfter());
                cCertnotBefor.setTime(cert.getNotBefore());
                // certificates valid longer than this limit are not kept in the app
                long DDay = cCertnotAfter.getTimeInMillis() - cCertnotBefor.getTimeInMillis();
                if(opcParam.get() != null)
                {
                    // A certificate above the limit is not saved locally on the cloud path; it is
                    // stored only in the cloud.
                    if(DDay <= 86400000000L)
                        saveLocal();
                    if(codeType.get() == CodeType.NUMBER)
                    {
                        // The local password becomes the key password and the typed cloud PIN the
                        // cloud PIN; on cloud failure the certificate is saved locally and CC302
                        // reported.
                        saveCloud(pin, codeData.get(), () -> procCallbackAfterSaveHone.accept(hash), (Exception e) -> {
                            saveLocal();
                            errorResult.put("CODE","CC302");
                            errorResult.put("MESSAGE","클라우드 인증서 저장에 실패했습니다.");
                            runOnUiThread(()->procCallback.accept(errorResult));
                        });
                        return;
                    }
                    procCallback.accept(hash);
                    return;
                }
                if(DDay > 86400000000L)
                {
                    errorResult.put("CODE","CC318");
                    errorResult.put("MESSAGE","유효기간이 1년 2개월 보다 긴 인증서는 저장할 수 없습니다.");
                    runOnUiThread(()->procCallback.accept(errorResult));
                    return;
                }
                // Local path within the limit: saved to the device before the code type is
                // considered.
                saveLocal();
                if(renewalType.get() == RenewalType.CONVERSION_RENEW)
                {
                    if(codeType.get() == CodeType.NUMBER)
                    {
                        saveCloud(pin, codeData.get(), () -> procCallbackAfterSaveHone.accept(hash), (Exception e) -> {
                            errorResult.put("CODE","CC302");
                            errorResult.put("MESSAGE","클라우드 인증서 저장에 실패했습니다.");
                            runOnUiThread(()->procCallback.accept(errorResult));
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



        // Runs the renewal on a new thread. If billing is needed and approved, it repeats the
        // update once; a second billing request ends with NL707 after approval.
        Runnable conversionCertProc = ()-> {

        Runnable cmpThread = ()->{
            Hashtable<String, Object>hash = new Hashtable<>();

            // The fixed 256 is passed in place of the rsa argument.
            hash = cmp.update(certBlob,priKey,pin, specOid,policyOid,validity,256,renewalType.get());
            procCMPResult(hash,false, oldSerial,()->{Runnable renewRunnable = ()->{Hashtable<String, Object>retryResult = new Hashtable<>();
                retryResult = cmp.update(certBlob,priKey,pin, specOid,policyOid,validity,256,renewalType.get());
                procCMPResult(retryResult,false, oldSerial,()->{Hashtable<String, Object>hashA = new Hashtable<>();
                    hashA.put("CODE","NL707");
                    hashA.put("MESSAGE","빌링을 취소하였습니다.");
                    procCallback.accept(hashA);},cmpCallback);
            };
                new Thread(renewRunnable).start();},cmpCallback);

        };
        new Thread(cmpThread).start();

        };

        // Used as the cancel action of the code request: switches to a password and offers to keep
        // the certificate in the app (retry, local save) or cancel with CC315.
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

        // Stores the typed code, validates it against the current code type, and starts the
        // renewal only when it passes.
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


        // checkDDay() runs on the calling thread and may block on its HTTPS read.
        if(checkDDay()) {
            client.connect(() -> {
                opcParam.set("CL4");
                codeType.set(CodeType.NUMBER);
                // After a successful connect the flow is marked "CL4" and a numeric PIN is
                // requested.
                runOnUiThread(() -> delegateRef.requireCode(codeType.get(), codeCallback, cancelConversionRunnable));
            }, (Exception e) -> {
                // Connect failure offers the local-only renewal (opcParam cleared) or cancel with
                // CC315; the code type stays a password.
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
            // When the D-Day window is still closed, the renewal runs at once without any code
            // request.
            opcParam.set(null);
            conversionCertProc.run();
        }

    }

    /**
     * Replaces certs with the cloud list; isPolicyOid true fetches the full list and prunes
     * biometric entries, false fetches the personal-only list. callback receives the live certs
     * field.
     */
    public void getUserCertificateListCloud(boolean isPolicyOid,Consumer<List<KSCertificateExt>> callback, Consumer<Exception> errorCallback)
    {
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



    /**
     * Fills certs from the cached list chosen by isPolicyOid unless the cache is empty or
     * isLoadCache is true, which forces a fresh fetch. The callback receives certs and the first
     * download date, or the current time when none is set.
     */
    public void getCertificateListInfoCache(boolean isLoadCache,boolean isPolicyOid,BiConsumer<List<KSCertificateExt>,Date> callback, Consumer<Exception> errorCallback)
    {
        certs.clear();
        CertificateInfo[] caches;
        if(isPolicyOid)
            caches = client.getCertificateListInfoCache();
        else
            caches = client.getCertificateListInfoCachePersonalOnly();

        // A non-empty cache is used only when isLoadCache is false.
        if(caches!=null &&  caches.length != 0 && !isLoadCache)
        {
             Date date = null;
             for (CertificateInfo info : caches) {
                 if(date==null)
                    date = info.getDownloadDate();
                // Cached entries always get a true label flag; fetched ones get the flag the
                // client returns.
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

    /**
     * Loads local certificates, skipping any that fail to wrap, then appends the cloud list chosen
     * by isPolicyOid on API 23 and later. Below 23 only errorCallback is posted, though certs
     * keeps the local entries.
     */
    public void getUserCertificateListAll(boolean isPolicyOid,Consumer<List<KSCertificateExt>> callback, Consumer<Exception> errorCallback)
    {
        certs.clear();

        try {

            // getUserCertificateList's result is cast to List<KSCertificate>, and each entry is
            // wrapped on its own so one bad certificate does not stop the rest.
            for (KSCertificate e : (java.util.List<KSCertificate>) KSCertificateLoader.getUserCertificateList(c))
            {
                try{certs.add(new KSCertificateExt(e));}catch (Exception ee)
                {
                    ee.printStackTrace();
                }
            }
        } catch (KSException e) {
            e.printStackTrace();
        }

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

}
