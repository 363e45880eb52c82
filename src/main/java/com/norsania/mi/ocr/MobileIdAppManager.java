/*
 * Drives a mobile-ID check in steps that the caller triggers separately through
 * RequestMobileIDApp. An OPEN post to the ID server yields a transaction code and a message.
 * APP2APP hands that message to an installed ID app for a result. A SEND post carries account
 * metadata under the same transaction code. The static trxCode and pendingData carry OPEN's output
 * to the other steps, so they hold empty strings until an OPEN succeeds. Every outcome, from an
 * OkHttp worker thread or from onActivityResult, becomes a named event through notifyEvent, which
 * forwards it on the UI thread to the current FormManager.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileIdAppManager {

  // ====== 내부 API 타겟 ENUM ======
  private enum AppTarget { GOV, WALLET, OPEN, SEND;

    /**
     * GOV picks the beta or release package through SystemUtil.isBetaVersion(); OPEN and SEND have
     * no app, so they get an empty string.
     */
    public String getPackage(){
      switch(this){
        case GOV:
          return SystemUtil.isBetaVersion() ? "kr.go.mobileid.tbe" : "kr.go.mobileid";
        case WALLET:
          return "com.samsung.android.ssiframework";
        default:
          return "";
      }
    }
    public String getScheme(){
      switch(this){
        case GOV:
          return SystemUtil.isBetaVersion() ? "tmobileid://" : "mobileid://";
        case WALLET:
          return "mobileidfw://";
        default:
          return "";
      }
    }
    /**
     * Returns a path with no leading slash; requestOpen and requestSend join it to a base URL with
     * "/", so OPEN ends in "/v1/mip/biz/open".
     */
    public String getAPI() {
      switch (this) {
        case OPEN:  return "v1/mip/biz/open";
        case SEND:  return "v1/mip/biz/send";
        default:    return "";
      }
    }
  }

  // ====== 기본 베이스 URL ======
  private static final String BETA_BASE_URL = "https://tmid.mobile-id.example:443";
  /**
   * Both request methods choose one of these two hosts through SystemUtil.isBetaVersion(); the
   * port is already part of the string.
   */
  private static final String REAL_BASE_URL  = "https://pmid.mobile-id.example:443";

  /**
   * The single shared instance is null until initInstance runs and becomes null again after
   * release.
   */
  private static MobileIdAppManager instance = null;
  private FormManager formManager = null;

  /**
   * Static, so a transaction code from a successful OPEN survives release() and a new instance;
   * requestSend posts it as "trxcode".
   */
  private static String trxCode = "";
  /**
   * Holds the "message" of the last successful OPEN response, which handleApp2App encodes and
   * passes to the ID app.
   */
  private static String pendingData = "";

  // 내부 상태
  private boolean running = false;

  /**
   * Private, so instances come only from initInstance.
   */
  private MobileIdAppManager() {
  }

  // FormManager 초기화
  public static MobileIdAppManager initInstance(FormManager formManager) {
    // Only the first call creates the instance and sets its FormManager; later calls return it
    // unchanged and ignore the argument, so getInstance(FormManager) is the way to swap managers.
    if (instance == null) {
      instance = new MobileIdAppManager();
      instance.formManager = formManager;
    } 
    return instance;
  }

  // FormManager 정리
  public static void release() {
    // Clearing formManager on the old object means events its pending callbacks still post reach
    // no form, because notifyEvent reads the field only when its runnable runs.
    if (instance != null) {
      instance.formManager = null;
    }
    instance = null;
  }

  // FormManager 업데이트 및 인스턴스 반환
  public static MobileIdAppManager getInstance(FormManager formManager) {
    // Returns null and creates nothing if initInstance has not run; otherwise it replaces the
    // FormManager that later events go to.
    if (instance != null) {
      instance.formManager = formManager;
    }
    return instance;
  }

  public static MobileIdAppManager getInstance() {
    return instance;
  }

  /**
   * Set when the app-to-app step has already reported its own failure (store page or app not
   * found); a non-OK activity result is then not reported a second time. Each handleApp2App call
   * resets it.
   */
  private boolean storeFallback = false;

  /**
   * Returns false for any other request code so the caller can pass the result on; for the code
   * launchWalletIntent uses, it returns true after posting at most one event.
   */
  public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (requestCode != 1384756189) {
      return false;
    }

    final FormManager formManager = this.formManager;

    if (resultCode == Activity.RESULT_OK) {
      if (formManager != null && data != null) {
        // A success flag of true reports the stored trxCode as the value; a false or missing flag
        // is treated as a failure.
        boolean isSuccess = data.getBooleanExtra("success", false);
        if (isSuccess) {
          notifyEvent("REQUEST_MOBILEID_APP_APP2APP_SUCCESS", trxCode);
        } else {
          byte[] bResultData = null;
          final String resultDataType = data.getStringExtra("data_type");
          // The "data" extra is read only when the app names a data type, as URL-safe Base64 of
          // UTF-8 JSON; both "errcode" and "errmsg" must exist, else the JSONException path
          // reports FAIL with an empty value. For example, {"errcode":"E1","errmsg":"x"} gives
          // FAIL with "E1".
          if (!TextUtils.isEmpty(resultDataType)) {
            bResultData = Base64.decode(data.getByteArrayExtra("data"), Base64.URL_SAFE);

            String error = "";
            String message = "";

            String resultData = "";
            if (bResultData != null) {
              resultData = new String(bResultData, StandardCharsets.UTF_8);
            }

            try {
              JSONObject json = new JSONObject(resultData);
              error = json.getString("errcode");
              message = json.getString("errmsg");

              notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", error);
            } catch (JSONException e) {
              notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "");
            }
          } else {
            notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "");
          }
        }
      } else {
        notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "");
      }
    } else {
      // A cancelled or other non-OK result counts as a failure, unless storeFallback shows that a
      // failure was already reported.
      if (!storeFallback) {
        notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "");
      }
    }
    return true;
  }

  // 진입점
  // targetType: "OPEN", "SEND_ACCNT", "SEND_JUMIN", "APP2APP"
  public void RequestMobileIDApp(String targetType, String app2app_type, String openAccountNo,
                                 String openAccountNoEncYn, String openAccountNoPcsDate, String openAccountNoPcsSno) {
    // Unknown target types do nothing and post no event. SEND_ACCNT passes only the processing
    // serial, which requestSend then uses as the account number. SEND_JUMIN passes all four
    // account fields.
    switch (targetType) {
      case "OPEN":
        requestOpen();
        break;
      case "SEND_ACCNT":
        requestSend("", "", "", openAccountNoPcsSno);
        break;
      case "SEND_JUMIN":
        requestSend(openAccountNo, openAccountNoEncYn,
                openAccountNoPcsDate, openAccountNoPcsSno);
        break;
      case "APP2APP":
        handleApp2App(app2app_type);
        break;
      default:
        break;
    }
  }

  /**
   * running is cleared first and set true only when an OPEN response has both a code and a
   * message, so isRunning() tells whether the latest OPEN succeeded.
   */
  private void requestOpen() {
    running = false;

    // base URL을 내부에서 계산
    final String baseUrl = SystemUtil.isBetaVersion()
        ? String.format("%s/%s", BETA_BASE_URL, AppTarget.OPEN.getAPI())
        : String.format("%s/%s", REAL_BASE_URL,  AppTarget.OPEN.getAPI());

    // Exceptions thrown while the request is built, including JSONException from put, become
    // OPEN_FAIL here; network and HTTP errors arrive in the callback instead.
    try {
      String androidId = SystemUtil.getAndroidId();
      String macAddr = SystemUtil.getMacAddress();
      if (macAddr.isEmpty()) {
        macAddr = "000000000000";
      } else {
        macAddr = macAddr.toUpperCase();
      }

      final String scanBizPcsTpCd  = LinkData.getDataEnc("scanBizPcsTpCd", false);
      final String orderMediaCode  = SystemUtil.getOrderMediaCode();
      String serviceCode = LinkData.getDataEnc("&MOBILEID_INPUT_SERVICECODE", false);
      if (TextUtils.isEmpty(serviceCode)) {
        serviceCode = "YOUR_SERVICE_CODE"; // 기본값
      }

      // 요청 JSON 구성
      OkHttpClient client = new OkHttpClient.Builder()
          .readTimeout(30000, TimeUnit.MILLISECONDS)
          .writeTimeout(30000, TimeUnit.MILLISECONDS)
          .build();

      // Each call builds its own client above, with 30-second read and write timeouts, and sends
      // the JSON below as a UTF-8 body.
      MediaType JSON = MediaType.parse("application/json; charset=utf-8");

      JSONObject metadata = new JSONObject();
      // 필수 메타데이터 채우기
      metadata.put("AGY_PCS_TAB_CD", "9999");
      metadata.put("SCAN_BIZ_PCS_TP_CD", scanBizPcsTpCd);
      metadata.put("MDI_DIT_CD", orderMediaCode);
      metadata.put("RGS_MO_TAB_CD", "9999");
      metadata.put("RGS_TRM_LO", "07");
      metadata.put("RGS_TRM_NO", "T0000118");
      metadata.put("SRN_NO", "00000");
      metadata.put("SYS_CD", "");
      // USER_IP is filled from SystemUtil.getAndroidId(), not from a network address lookup.
      metadata.put("USER_IP", androidId);
      metadata.put("USER_MAC_ADDR", macAddr);
      metadata.put("RGS_EMP_GRP_DIT_CD", "07");

      JSONObject jsonBody = new JSONObject();
      jsonBody.put("serviceCode", serviceCode);
      jsonBody.put("interfaceType", "APP2APP");
      jsonBody.put("submitMode", "DIRECT");
      jsonBody.put("includeProfile", true);
      jsonBody.put("branchCode", "9999");
      jsonBody.put("employeeName", "비대면");
      jsonBody.put("employeeNumber", "00118");
      jsonBody.put("includeQrCode", false);
      jsonBody.put("channelCode", "app");
      // metadata is nested as a JSON object, not as a string.
      jsonBody.put("metadata", metadata);

      final RequestBody body = RequestBody.create(JSON, jsonBody.toString());
      final Request request = new Request.Builder()
          .url(baseUrl)
          .addHeader("Content-Type", "application/json")
          .post(body)
          .build();

      // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is why
      // every result goes through notifyEvent to reach the UI thread.
      client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
        }

        @Override
        public void onResponse(Call call, Response response) {
          // On an HTTP error, the body's "code" becomes the event value; "message" must also be
          // present. A missing key, bad JSON or an empty code gives an empty value.
          if (!response.isSuccessful()) {
            if (response.body() != null) {
              try {
                String responseData = response.body().string();
                JSONObject json = new JSONObject(responseData);
                final String code = json.getString("code");
                String msg = json.getString("message");
                if (TextUtils.isEmpty(code)) {
                  notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
                } else {
                  notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", code);
                }
              } catch (Exception e) {
                notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
              }
            } else {
              notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
            }
            return;
          } else {
            if (response.body() != null) {
              try {
                String responseData = response.body().string();
                JSONObject json = new JSONObject(responseData);

                // Both keys must be present and non-empty. They are stored, and running is set,
                // before the SUCCESS event, so a handler for that event can start APP2APP or SEND
                // with them.
                String code = json.getString("trxcode");
                String msg = json.getString("message");

                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(msg)) {
                  notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
                  return;
                }

                setTrxCode(code);

                pendingData = msg;
                running = true;
                notifyEvent("REQUEST_MOBILEID_APP_OPEN_SUCCESS", "");
              } catch (Exception e) {
                notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
              }
            } else {
              notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
            }
          }
        }
      });
    } catch(Exception e) {
      notifyEvent("REQUEST_MOBILEID_APP_OPEN_FAIL", "");
    }
  }

  // SEND 요청도 내부에서 base URL 계산
  private void requestSend(String openAccountNo,
                           String openAccountNoEncYn,
                           String openAccountNoPcsDate,
                           String openAccountNoPcsSno) {

    // base URL을 내부에서 계산
    final String baseUrl = SystemUtil.isBetaVersion()
        ? String.format("%s/%s", BETA_BASE_URL, AppTarget.SEND.getAPI())
        : String.format("%s/%s", REAL_BASE_URL,  AppTarget.SEND.getAPI());

    // Setup errors become SEND_FAIL here; transport and HTTP errors are reported in the callback.
    try {
      OkHttpClient client = new OkHttpClient.Builder()
          .readTimeout(30000, TimeUnit.MILLISECONDS)
          .writeTimeout(30000, TimeUnit.MILLISECONDS)
          .build();

      MediaType JSON = MediaType.parse("application/json; charset=utf-8");

      final JSONObject metadata = new JSONObject();
      final JSONObject jsonBody = new JSONObject();

      // The LinkData value "HostEncRnm" is preferred over "openAccountNo"; it is used only when
      // the openAccountNo argument is non-empty.
      String accountNo = LinkData.getDataEnc("HostEncRnm", false);
      if (TextUtils.isEmpty(accountNo)) {
        accountNo = LinkData.getDataEnc("openAccountNo", false);
      }

      // With no openAccountNo, the serial argument is sent as ACT_NO, and the owner number, date
      // and serial get fixed zero strings with encryption flag "N".
      if (TextUtils.isEmpty(openAccountNo)) {
        metadata.put("ACT_NO", openAccountNoPcsSno);
        metadata.put("ACT_OWR_RNM_CFM_NO", "0000000000000");
        metadata.put("ACT_OWR_RNM_CFM_NO_ENC_YN", "N");
        metadata.put("PVA_CRP_DIT_CD", "1");
        metadata.put("REQ_PE_TP_CD", "1");
        metadata.put("NFF_PCS_DT", "00000000");
        metadata.put("NFF_PCS_SNO", "000000000");
      } else {
        metadata.put("ACT_NO", accountNo);
        metadata.put("ACT_OWR_RNM_CFM_NO", openAccountNo);
        metadata.put("ACT_OWR_RNM_CFM_NO_ENC_YN", openAccountNoEncYn);
        metadata.put("PVA_CRP_DIT_CD", "1");
        metadata.put("REQ_PE_TP_CD", "1");
        metadata.put("NFF_PCS_DT", openAccountNoPcsDate);
        metadata.put("NFF_PCS_SNO", openAccountNoPcsSno);
      }

      // trxCode is read when the body is built, so an OPEN that finishes later does not change a
      // SEND already queued.
      jsonBody.put("trxcode", trxCode);
      jsonBody.put("metadata", metadata);

      final RequestBody body = RequestBody.create(JSON, jsonBody.toString());
      final Request request = new Request.Builder()
          .url(baseUrl)
          .addHeader("Content-Type", "application/json")
          .post(body)
          .build();

      client.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
        }

        @Override
        public void onResponse(Call call, Response response) {
          // Error responses are decoded the same way as in requestOpen and reported as SEND_FAIL.
          if (!response.isSuccessful()) {
            if (response.body() != null) {
              try {
                String responseData = response.body().string();
                JSONObject json = new JSONObject(responseData);
                final String code = json.getString("code");
                String msg = json.getString("message");
                if (TextUtils.isEmpty(code)) {
                  notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
                } else {
                  notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", code);
                }
              } catch (Exception e) {
                notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
              }
            } else {
              notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
            }
            return;
          } else {
            // The success body is closed without being read, and only the event tells the form the
            // SEND went through; a successful response with no body posts no event.
            if (response.body() != null) {
              try {
                response.body().close();
                notifyEvent("REQUEST_MOBILEID_APP_SEND_SUCCESS", "");
              } catch (Exception e) {
                notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
              }
            } else {
              return;
            }
          }
        }
      });
    } catch(Exception e) {
      notifyEvent("REQUEST_MOBILEID_APP_SEND_FAIL", "");
    }
  }

  // APP2APP 실제 실행 (패키지 결정은 내부 enum으로 처리)
  private void handleApp2App(String store) {
    // Reset on each call, so that a failure reported by an earlier attempt does not hide this
    // attempt's non-OK result.
    storeFallback = false;
    // "Y" in any letter case opens the GOV app's store page instead of launching an app. If there
    // is no main activity or any exception occurs, it reports APP2APP_FAIL with "APPSTORE".
    if (TextUtils.equals(store.toUpperCase(), "Y")) {
      try {
        BaseActivity activity = AppUtil2.getMainActivity();
        if (activity != null) {
          activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kr.go.mobileid")));
        } else {
          storeFallback = true;
          notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "APPSTORE");
        }
      } catch (Exception e) {
        storeFallback = true;
        notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "APPSTORE");
      }
    } else {

      // The OPEN message is turned into its bytes in the platform default charset, then URL-safe
      // Base64 without line breaks; for example, "ab" becomes "data_type=byte&data=YWI=".
      final String rawData = pendingData;
      final String encoded = Base64.encodeToString(rawData.getBytes(Charset.defaultCharset()), Base64.URL_SAFE | Base64.NO_WRAP);
      final String pendingDataStr = "data_type=byte&data=" + encoded;

      launchWalletIntent(pendingDataStr);

    }
  }

  /**
   * Returns without any event if there is no main activity or package manager.
   */
  private void launchWalletIntent(String pendingDataStr) {
    final BaseActivity activity = AppUtil2.getMainActivity();
    if (activity == null) return;

    final PackageManager pm = activity.getPackageManager();
    if (pm == null) return;

    // SSI framework 우선, 없으면 MOBILEID
    AppTarget candidate = AppTarget.WALLET; // 기본 우선
    // WALLET is tried first by resolving a "verify" action on its scheme inside its package. If
    // nothing resolves, GOV is used when it has a launch intent; otherwise NOT_INSTALLED is
    // reported.
    Intent intent = new Intent("verify", Uri.parse(String.format("%sverify", candidate.getScheme())));
    intent.setPackage(candidate.getPackage());

    if (intent.resolveActivity(pm) == null) {
      candidate = AppTarget.GOV;
      if (pm.getLaunchIntentForPackage(candidate.getPackage()) == null) {
        storeFallback = true;
        notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "NOT_INSTALLED");
        return;
      }
    }

    Intent containIntent = new Intent("verify",
        Uri.parse(String.format("%sverify?%s", candidate.getScheme(), pendingDataStr)));
    containIntent.addFlags(0x00800000);
    containIntent.setPackage(candidate.getPackage());

    try {
      // onActivityResult matches this same request code; a failed launch sets storeFallback, as
      // the other launch failures do.
      activity.startActivityForResult(containIntent, 1384756189);
    } catch (ActivityNotFoundException e) {
      storeFallback = true;
      notifyEvent("REQUEST_MOBILEID_APP_APP2APP_FAIL", "NOT_INSTALLED");
    }
  }

  // UI 스레드에서 FormManager 이벤트를 발생시킴
  private void notifyEvent(final String targetType, final String value) {
    // Events are dropped when there is no main activity. Otherwise they run on its UI thread and
    // read formManager at that moment, so a manager swapped or released in between receives or
    // loses the event.
    if (AppUtil2.getMainActivity() == null) {
      return;
    }
    AppUtil2.getMainActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final FormManager formManager = MobileIdAppManager.this.formManager;
        if (formManager != null) {
          formManager.triggerEvent("", targetType, value);
        }
      }
    });
  }

  /**
   * Writes the code shared by all instances and returns the same value, which requestOpen ignores.
   */
  private static String setTrxCode(String trxCode) {
    MobileIdAppManager.trxCode = trxCode;
    return trxCode;
  }

  /**********************************************************************************************************************
   * 설치 여부 확인
   **********************************************************************************************************************/
  public boolean isMobileIDAppInstalled() {
    // Runs the same two checks as launchWalletIntent, in the same order, so true here matches the
    // case where that method goes on to launch instead of reporting NOT_INSTALLED. No activity or
    // package manager gives false.
    final Context ctx = AppUtil2.getMainActivity();
    if (ctx == null) return false;

    final PackageManager pm = ctx.getPackageManager();
    if (pm == null) return false;

    // 1) WALLET 스킴 resolve 시도
    final AppTarget wallet = AppTarget.WALLET;
    final Intent resolveIntent = new Intent("verify", Uri.parse(String.format("%sverify", wallet.getScheme())));
    resolveIntent.setPackage(wallet.getPackage());
    if (resolveIntent.resolveActivity(pm) != null) return true;

    // 2) GOV 패키지 실행 인텐트 존재 여부
    final Intent govLaunch = pm.getLaunchIntentForPackage(AppTarget.GOV.getPackage());
    return govLaunch != null;
  }

  /**********************************************************************************************************************
   * API 요청 진행 중 여부
   **********************************************************************************************************************/
  public boolean isRunning() {
    return running;
  }
}
