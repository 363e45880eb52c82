/*
 * Runs a scraping request through InfotechTaskPool and reports its progress, result and failures
 * to the current script form as OnInfotechScraping events posted on the main thread.
 * startScrapingByInfotech merges caller params into default request fields, cancels any earlier
 * pool and starts a new one. The new pool's listener turns the JSON reply into a completed or
 * error event. Two static fields are shared across calls: engine holds the running pool, and
 * currentSvcCode is set from request params and from a reply's in.svcCd, then picks the out key.
 * getInfotechData separately returns a birth date, an encrypted number or a user name by type.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfotechScraper {

    private static String currentSvcCode = "";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static com.obvatra.IFTCrypto.IftEngine crypto = null;
    private static InfotechTaskPool engine = null;

    /**
     * Tries three sources in order: the number kept for certificate login, then a stored front
     * part joined with the decrypted back part, then a decrypted stored full value; the first
     * non-empty result from the first two wins.
     */
    private static String getResidentNumber()
    {
        String juminNo = "";
        if (NetConstants.isCertLogin()) {
            //인증서 로그인이고 JuminNo가 있으면 JuminNo 사용
            juminNo = NetConstants.getJuminNo();
            if (!TextUtils.isEmpty(juminNo))
                return juminNo;
        }

        //앞자리, 뒷자리를 이용하여 생성
        String preJumin = LinkData.getDataEnc("SMS_BDData1", false);     // 앞자리
        if (!TextUtils.isEmpty(preJumin))
        {
            String postJumin = SecureKeypad.decryptData(LinkData.getDataEnc("SMS_encJuminPost", false));
            if (!TextUtils.isEmpty(postJumin))
                return String.format("%s%s", preJumin, postJumin);
        }

        // 마지막으로 저장된 암호화 주민번호 사용
        return SecureKeypad.decryptData(LinkData.getDataEnc("6601_juminenc", false));
    }

    private static void fireScrapingEvent(final FormManager manager, final String type, final String code, final String msg, final String result)
    {
        if (mainHandler != null && manager != null) {
            // Posting puts the fireEvent call on the main looper whatever thread the listener
            // callbacks arrive on.
            mainHandler.post(new Runnable() {
                public void run() {
                    // The form receives Form and the type, plus a payload such as
                    // <<ScrapingError>><<99999>><<message>> built from the last three arguments.
                    if (manager != null)
                        manager.fireEvent("Form", type, "SSS", String.format("<<%s>><<%s>><<%s>>", code, msg, result));
                }
            });
        }
    }

    private static JSONObject createDefaultRequest(final FormManager manager) {
        // default parameters
        JSONObject defaultRequest = new JSONObject();
        try {
            defaultRequest.put("appCd", "exampleapp");
            defaultRequest.put("loginMethod", "EASY");
            defaultRequest.put("stepMode", "nostep");
        } catch (JSONException e) {
            // The request object is still returned after this, holding any fields put before the
            // exception.
            AppLogger.e("ScrapingManager", "=== Failed to create default JSONObject: " + e);
            fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", e.toString());
        }

        return defaultRequest;
    }

    public static String getInfotechData(int type) {
        String encodeData = "";

        switch(type)
        {
            case 0 :
            case 1 :
            {
                String juminNo = getResidentNumber();
                // Types 0 and 1 need at least 13 characters or return an empty string; a type
                // other than 0, 1 or 2 also returns empty.
                if (TextUtils.isEmpty(juminNo) || juminNo.length() < 13) return encodeData;

                if (type == 0) {
                    // 생년월일 리턴
                    String prefix = "18";
                    // The seventh character picks the century: 1, 2, 5 or 6 gives 19, 3, 4, 7 or 8
                    // gives 20, anything else keeps 18; for example 9001011... becomes 19900101.
                    switch (juminNo.charAt(6)) {
                        case '1':
                        case '2':
                        case '5':
                        case '6': prefix = "19"; break;
                        case '3':
                        case '4':
                        case '7':
                        case '8': prefix = "20"; break;
                    }

                    encodeData = String.format("%s%s", prefix, juminNo.substring(0, 6));
                } else {
                    // 주민번호 암호화한 값 리턴
                    if (crypto == null) {
                        // The engine is created on first use and reused for later calls.
                        crypto = new com.obvatra.IFTCrypto.IftEngine(null, null);
                    }

                    byte[] enc = juminNo.getBytes();
                    encodeData = crypto.iftEncPrarmByte(enc);
                }
            }
            break;

            case 2 :
            {
                String userName = NetConstants.getUserName();
                if (TextUtils.isEmpty(userName))
                {
                    userName = LinkData.getDataEnc("name", false);
                }

                if (!TextUtils.isEmpty(userName))
                    encodeData = userName;
            }
            break;
        }

        return encodeData;
    }

    private static void sendCompletedEvent(final FormManager manager, JSONObject response, int dataCount) throws JSONException {
        String keyIn = "in";
        String keyOut = "out";
        JSONObject result = new JSONObject();
        if (response.has(keyIn)) {
            JSONObject inData = response.optJSONObject(keyIn);
            if (inData != null) {
                String svcCd = inData.optString("svcCd", currentSvcCode);
                // The in object's svcCd, defaulting to the current code, both updates
                // currentSvcCode and names the key; svcCd ABC gives inABC.
                keyIn = String.format("%s%s", keyIn, currentSvcCode = svcCd);
                result.put(keyIn, inData);
            }
        }

        keyOut = String.format("%s%s", keyOut, currentSvcCode);
        JSONObject outData = null;
        JSONArray outArray = null;
        // The service-specific out key wins over plain out, and under either key an object is
        // preferred over an array; with an empty code both are just out.
        if (response.has(keyOut)) {
            outData = response.optJSONObject(keyOut);
            if (outData == null) {
                outArray = response.optJSONArray(keyOut);
            }
        } else if (response.has("out")) {
            outData = response.optJSONObject("out");
            if (outData == null) {
                outArray = response.optJSONArray("out");
            }
        }

        if (outData != null) {
            result.put(keyOut, outData);
        } else if (outArray != null) {
            result.put(keyOut, outArray);
        }

        for (Iterator<String> iter = response.keys(); iter.hasNext();) {
            String key = iter.next();
            // Every other top-level field is copied unchanged, skipping those already handled.
            if ("in".equals(key) || "out".equals(key) || key.equals(keyOut)) { continue; }
            result.put(key, response.get(key));
        }

        // The count goes out zero-padded to five digits, so 7 becomes 00007.
        fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingCompleted", String.format("%05d", dataCount), result.toString());
    }

    private static void sendErrorEvent(final FormManager manager, JSONObject response) {
        if (response == null) { response = new JSONObject(); }
        String errMsg = response.optString("errMsg", "알 수 없는 오류가 발생했습니다.");
        // HtmlCompat turns any HTML markup in errMsg into plain text.
        String result = androidx.core.text.HtmlCompat.fromHtml(errMsg, 0).toString();

        fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", result);
    }

    public static void startScrapingByInfotech(HashMap<String, String> params) {
        final FormManager manager = FormManager.getCurrentScriptForm();
        // With no current form there is nowhere to send events, so the call returns silently.
        if (manager == null) { return; }

        final BaseActivity activity = ResizeUtil.getMainActivity();
        if (activity == null) {
            fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", "메인 화면 정보를 찾을 수 없습니다.");
            return ;
        }

        // Only one pool runs at a time: a new start cancels the previous one's tasks first.
        if (engine != null) {
            engine.cancelAllTasks();
            engine = null;
        }

        InfotechTaskPool.ScrapeListener listener = new InfotechTaskPool.ScrapeListener() {
            public void onComplete(int dataCount, int errCode, String result) {
                if (TextUtils.isEmpty(result)) {
                    fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", "Empty response received.");
                    return ;
                }

                try {
                    JSONObject response = new JSONObject(result);
                    // Only errYn equal to N, ignoring case, counts as success; a missing or other
                    // value goes to sendErrorEvent.
                    if ("N".equalsIgnoreCase(response.optString("errYn"))) {
                        sendCompletedEvent(manager, response, errCode);
                    } else {
                        sendErrorEvent(manager, response);
                    }

                } catch (JSONException e) {
                    fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", "결과 파싱 중 오류 발생: " + e);
                }
            }

            public void onFailed(String message)
            {
                fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingError", "99999", message);
            }

            public void onProgress(String message)
            {
                fireScrapingEvent(manager, "OnInfotechScraping", "ScrapingMsg", "00000", message);
            }
        };
        InfotechTaskPool pool = new InfotechTaskPool(activity, listener);

        // create params
        JSONObject required = createDefaultRequest(manager);
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    // A key matching scvCd, ignoring case, also sets currentSvcCode before the
                    // reply arrives.
                    if ("scvCd".equalsIgnoreCase(key)) { currentSvcCode = params.get(key); }
                    // Caller params are put after the defaults, so a key such as appCd overrides
                    // the default value.
                    required.put(key, params.get(key));
                } catch (JSONException e) {
                    AppLogger.w("ScrapingManager", "=== startScrapingByInfotech JSONException [" + e + "]");
                }
            }

        }

        // The engine receives a JSON array holding the single merged request.
        JSONArray requests = new JSONArray().put(required);
        pool.startEngine(requests.toString());
        // engine is assigned after startEngine, so the next start can cancel this pool.
        engine = pool;
    }
}
