/*
 * Wraps the V3MobilePlusCtl SDK in a process-wide singleton that starts the service with a root
 * check, reacts to its detection callbacks and later releases it. getInstance captures the
 * contexts. initV3 registers this object as listener, sets scan options and launches
 * checkStartWithRoot on the IO scope, which retries command 4 with a shared retry budget;
 * runCheckConnectedWithStart relaunches that loop when the service is not running. onScanResult
 * sends detected types 1 and 16 to blocking dialogs, and status 1 starts a threat-app scan whose
 * JSON lands in RemoteThreatInfo.threatInfoList. The flags initialized, alertShowing, retryCount
 * and reconnecting are shared by coroutines, SDK callbacks and the UI thread, and releaseV3,
 * releaseOneShotV3 or release() reset them.
 */
package com.norsania.mi.ocr

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import com.telsarix.v3mobileplus.interfaces.DetectedMalwareInfo
import com.telsarix.v3mobileplus.interfaces.OptionsElement
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusMalwareDetectListener
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusRootCheckResultListener
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusThreatAppListener
import com.cyvera.corelib.baseintrf.BaseActivity
import com.cyvera.corelib.util.exception.SecurityDetection
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * V3 Mobile Plus 서비스 제어 및 위협 감지 매니저: 서비스 연결 확인, 루팅 감지, 원격제어 감지 등 V3 서비스의 전반적인 기능을 캡슐화합니다.
 */
class V3MobilePlusManager private constructor():
    V3MobilePlusResultListener,
    V3MobilePlusMalwareDetectListener,
    V3MobilePlusThreatAppListener,
    V3MobilePlusRootCheckResultListener{

    /**
     * Set once, from the context given to the first getInstance call, and later calls do not
     * replace it; only initV3 reads it, to build OptionsElement, and release() clears it.
     */
    private var activityContext: Context? = null
    /**
     * Every SDK call reads this; while it is null the methods return early, for example
     * runCommandV3 returns -9999 and isServiceConnected returns false.
     */
    private var applicationContext: Context? = null


    // 초기화 상태 관리
    /** 초기화 완료 플래그 */
    @Volatile
    private var initialized = false
    /** 현재 알림 표시 중인지 여부를 나타내는 플래그 */
    @Volatile
    private var alertShowing = false

    // ============================================================
    // 코루틴 관리
    // ============================================================
    /** 백그라운드 처리를 위한 코루틴 스코프 */
    private val scope = CoroutineScope(Dispatchers.IO)

    // ============================================================
    // 서비스 재시도 관련
    // ============================================================
    /** V3 서비스 재시도 최대 횟수 */
    private val maxRetryCount = 5
    /** 현재 서비스 재시도 횟수 */
    private val retryCount = AtomicInteger(0)
    /** 재연결 코루틴 중복 실행 방지 플래그 */
    private val reconnecting = AtomicBoolean(false)

    /** 비동기로 위협 앱 검사를 시작합니다. */
    private suspend fun checkThreatAppScan(commandCode: Int): Unit = withContext(Dispatchers.IO) {
        // The context is read once into a local, so a release() that clears the field partway
        // through does not affect this run.
        val appContext = applicationContext
        if (appContext == null) {
            AppLogger.error("V3MobilePlusManager", "=== V3 : checkCommandV3ResultByThreatAppScan Application Context is null. Aborting.")
            return@withContext
        }

        AppLogger.debug("V3MobilePlusManager", "=== V3 : 위협앱 검사 시작 [" + commandCode + "]")

        try {
            val ctl = V3MobilePlusCtl.getInstance(appContext)
            // The threat-app listener is registered here before each scan rather than in initV3;
            // the scan result comes back through OnThreatAppScanCompleted, and
            // unregisterV3Listeners removes the listener again.
            ctl.registerThreatAppListener(this@V3MobilePlusManager) // 리스너 등록

            // A return of 0 means the scan started. 109 leads to the permission request, and any
            // other nonzero code is only logged, with no retry.
            val startThreatAppScan = ctl.startThreatAppScan(commandCode);

            if (startThreatAppScan != 0) {
                when (startThreatAppScan) {
                    109 ->{
                        // 위협앱 검사 권한 요청
                        withContext(Dispatchers.Main) {
                            // This is the only SDK call in this method that is switched to
                            // Dispatchers.Main; the coroutine resumes on IO afterwards.
                            ctl.requestThreatAppScanPermission()
                        }
                    }
                    else ->{
                        AppLogger.warn("V3MobilePlusManager", "=== V3 : startThreatAppScan 실패. Error Code: " + startThreatAppScan)
                    }
                }
            } else {
                AppLogger.debug("V3MobilePlusManager", "=== V3 : startThreatAppScan 성공. Result Code: " + startThreatAppScan)
            }
        } catch (rtEx: RuntimeException) {
            // Both catch blocks only log, so a failing scan leaves threatInfoList as it was.
            AppLogger.error("V3MobilePlusManager", "=== V3 : startThreatAppScan RuntimeException: " + rtEx)
        } catch (ex: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== V3 : startThreatAppScan Exception: " + ex)
        }
    }

    /** V3 서비스 실행 및 초기 루팅 체크 로직 */
    private suspend fun checkStartWithRoot(): Unit = withContext(Dispatchers.IO) {
        var ret = -1
        try {
            // This becomes true once an error branch reads alertShowing as true after asking for a
            // dialog; it is what ends the loop early without using up the retry budget.
            var isCompletedWithError = false
            do {
                // retryCount is shared with runCheckConnectedWithStart and is only cleared on
                // success or release, so attempts add up across reconnects. Starting from 0,
                // attempts run with counts 1 through 6, and the sixth failure (6 > 5) breaks the
                // loop: six attempts with five one-second waits between them.
                retryCount.incrementAndGet() // 재시도 횟수 증가
                // initialized stays false during an attempt, so initV3 does not return early and
                // runCheckConnectedWithStart does not start another reconnect while this runs.
                initialized = false

                // Command 4 skips the connection check in runCommandV3, and any SDK exception
                // there comes back as 101, which lands in the default install-dialog branch below.
                ret = runCommandV3(4) // 실행 및 루팅체크 커맨드 실행
                if (ret == 0) {
                    // On success, all retry and alert state is reset, so a later disconnect gets a
                    // full new retry budget.
                    initialized = true
                    retryCount.set(0) // 성공 시 재시도 횟수 초기화
                    reconnecting.set(false) // 재연결 플래그 해제
                    alertShowing = false // 성공하면 알림 플래그도 필요 없음
                    AppLogger.warn("V3MobilePlusManager", "=== V3 : 시작 및 루팅체크 정상 실행")
                    return@withContext // 성공 시 즉시 종료
                }

                // 오류 처리
                if (ret == 107) {
                    // Codes 107, 202/203 and 101/112/201 each ask for the install dialog with
                    // their own message. Any other code, including the local -9999 and -9998,
                    // shows nothing and simply retries.
                    if (!alertShowing) {
                        withContext(Dispatchers.Main) {
                            // showInstallAlert only posts the dialog to the UI thread, and
                            // alertShowing is set there after dlg.show(), so it may still read
                            // false when the next line runs.
                            showInstallAlert("V3 Mobile Plus를\n사용 상태로 변경 해주세요.")
                        }
                        reconnecting.set(false)
                    }

                    // If the flag still reads false, the loop keeps retrying and may ask for the
                    // dialog again on the next attempt.
                    isCompletedWithError = alertShowing
                } else if (ret == 202 || ret == 203) {
                    if (!alertShowing) {
                        withContext(Dispatchers.Main) {
                            showInstallAlert("V3 Mobile Plus가 정상 제품이 아닙니다.\n기존 설치된 버전 삭제 후 재설치 해주세요.")
                        }
                        reconnecting.set(false)
                    }

                    isCompletedWithError = alertShowing
                } else if (ret == 101 || ret == 112 || ret == 201) {
                    if (!alertShowing) {
                        withContext(Dispatchers.Main) {
                            // A null message makes showV3InstallDialog use its default install
                            // text.
                            showInstallAlert(null)
                        }
                        reconnecting.set(false)
                    }

                    isCompletedWithError = alertShowing
                }

                // 알림 표시 또는 최대 횟수 초과 시 중단
                if (isCompletedWithError || retryCount.get() > maxRetryCount) {
                    // The loop ends when a dialog is showing or when the count passes
                    // maxRetryCount, whichever comes first.
                    break
                }

                AppLogger.debug("V3MobilePlusManager", "=== V3 : 재시도 대기 (Count: " + retryCount.get() + ")")
                // delay is cancellable, so scope.cancel() in release() stops the loop between
                // attempts.
                delay(1000L)

            } while (true)

            // 루프 종료 후 오류 로깅 및 알림 처리
            val errorMsgBuilder = if (isCompletedWithError)
                "=== V3 : 시작 및 루팅체크 실패, 차단 알림창 뜸. (ret: ${ret})"
            else
                "=== V3 : 시작 및 루팅체크 실패, 최대 재시도 횟수 초과. (_retryCount: ${retryCount.get()})"
            // The loop never returns normally on failure, so this log always names one of the two
            // exit reasons.
            AppLogger.error("V3MobilePlusManager", errorMsgBuilder)

            // 최대 재시도 횟수 초과 시 알림창
            if (!isCompletedWithError && retryCount.get() > maxRetryCount) {
                // The default install dialog appears here only when the retries ran out without
                // any earlier dialog.
                withContext(Dispatchers.Main) {
                    showInstallAlert(null)
                }
            }

        } finally {
            // 재연결 플래그 해제
            reconnecting.set(false)
        }
    }

    /** V3 서비스 동기 해지 */
    private fun executeBlockingRelease() {
        // runBlocking holds the calling thread until the release command and cleanup have
        // finished. This is needed because release() cancels the scope and clears the contexts
        // right afterwards, so the work cannot be left to that scope.
        runBlocking(Dispatchers.IO) { // runBlocking으로 코루틴의 완료를 보장하며 순차적으로 실행
            // Command 2 is not exempt from the connection check, so when the service is not
            // running runCommandV3 returns -9998 without calling the SDK.
            val ret = runCommandV3(2) // 해지 커맨드 실행

            if (ret == 0) {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : 최종 동기 해지 완료 [" + ret + "]")
            } else {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : 최종 동기 해지 실패 [" + ret + "]. 강제 리스너 해지 시도.")
            }
            // The listeners are removed and the flags reset whatever the release command returned.
            unregisterV3Listeners()
            initialized = false // 상태 플래그 초기화
            retryCount.set(0)
            alertShowing = false
        }
    }

    /**
     * V3 Mobile Plus 서비스 실행 상태를 확인
     */
    private fun isServiceConnected(): Boolean {
        // Missing context and SDK exceptions both read as "not connected", which makes
        // runCommandV3 refuse non-start commands and lets runCheckConnectedWithStart try to
        // reconnect.
        val appContext = applicationContext ?: return false
        try {
            // The license constant is picked by SystemUtil.isTx(), the same way runCommandV3 picks
            // it.
            val v3license = if (SystemUtil.isTx()) RemoteThreatInfo.v3license_TX else RemoteThreatInfo.v3license_QV
            return V3MobilePlusCtl.getInstance(appContext).isV3MobileRunning(v3license)
        } catch (rtEx: RuntimeException) {
            AppLogger.error("V3MobilePlusManager", "=== isServiceConnected RuntimeException 발생: " + rtEx)
        } catch (e: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== isServiceConnected Exception 발생: " + e)
        }
        return false
    }

    /**
     * V3 Mobile Plus 명령을 실행
     *
     * @param cmd : 명령코드 (4: 실행 및 루팅체크, 2: 해지)
     */
    private fun runCommandV3(cmd: Int): Int {
        // -9999 (no context) and -9998 (not connected or failed) are local codes.
        // checkStartWithRoot just retries on them, while releaseV3 treats -9998 as a reason to
        // force cleanup.
        val appContext = applicationContext ?: return -9999 // applicationContext가 null이면 오류 반환

        // Commands 4 and 1 are treated as start commands: they bypass the connection check and
        // turn exceptions into 101.
        val previousInitialized = (cmd == 4 || cmd == 1)

        try {
            // For example, cmd 2 while the service is down returns -9998 at once, but cmd 4 always
            // reaches the SDK.
            if (!isServiceConnected() && !previousInitialized) {
                AppLogger.warn("V3MobilePlusManager", "=== V3 Mobile Plus 서비스 연결되지 않음, 명령 실행 불가 [" + cmd + "]")
                return -9998 // 서비스 미초기화 및 미연결 상태
            }
            // The SDK result is returned unchanged, so 0 means success to every caller.
            return V3MobilePlusCtl.getInstance(appContext).RmCtlV3MobilePlus(cmd, if (SystemUtil.isTx()) RemoteThreatInfo.v3license_TX else RemoteThreatInfo.v3license_QV)
        } catch (postEx: RuntimeException) {
            AppLogger.error("V3MobilePlusManager", "=== runCommandV3 RuntimeException (Possible V3 App Deletion/Crash): " + postEx)
            // V3 앱 삭제된 상태 또는 바인더 에러 (RuntimeException) 처리
            if (previousInitialized) {
                // For start commands, an exception clears initialized and reports 101, which
                // checkStartWithRoot answers with the default install dialog.
                initialized = false // 초기화 상태 리셋
                return 101
            }
        } catch (ex: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== runCommandV3 Exception [" + ex + "]")
            if (previousInitialized) {
                initialized = false // 초기화 상태 리셋
                return 101
            }
        }
        // This line is reached only after an exception for a non-start command.
        return -9998 // 명령 실행 불가
    }

    /**
     * 원격제어 감지 시 알림
     */
    private fun showMalwareAlert(description: String) {
        // If no main activity exists or a dialog is already showing, the detection is neither
        // reported nor shown.
        val mainActivity = AppUtil2.getMainActivity()
        if (mainActivity == null || alertShowing) {
            return
        }

        // The detection is reported through SecurityDetection before the dialog is queued.
        SecurityDetection(description)
            .sendMessageRemoteWarning()

        // Message code 230 goes to the main activity before the dialog is posted to the UI thread.
        mainActivity.sendMessage(230, 0, 0, null)

        mainActivity.runOnUiThread { showRemoteControlDialog(mainActivity, description, this@V3MobilePlusManager) }
    }

    /** V3 서비스 루팅기기 감지 알림 */
    private fun showRootingAlert(description: String) {
        // This uses the same guard as showMalwareAlert: no activity, or a dialog already open,
        // drops the alert.
        val mainActivity = AppUtil2.getMainActivity()
        if (mainActivity == null || alertShowing) {
            return
        }

        SecurityDetection(description)
            .sendMessageRootingWarning()

        // Unlike the remote-control path, no extra message is sent to the activity before the
        // dialog.
        mainActivity.runOnUiThread { showRootDialog(mainActivity, this@V3MobilePlusManager) }
    }

    /** V3 미설치 또는 비정상 상태 등의 메시지 알림 */
    fun showInstallAlert(msg: String?) {
        val mainActivity = AppUtil2.getMainActivity()
        val appContext = applicationContext

        // This also needs applicationContext, because the confirm button uses it to reach the SDK
        // installer calls.
        if (mainActivity == null || appContext == null || alertShowing) {
            return
        }

        // The dialog is built on the UI thread; alertShowing is set only once it is shown.
        mainActivity.runOnUiThread { showV3InstallDialog(mainActivity, msg, this@V3MobilePlusManager, appContext) }
    }

    /** 등록된 V3 리스너를 모두 해지 */
    private fun unregisterV3Listeners() {
        val appContext = applicationContext
        if (appContext == null) {
            AppLogger.warn("V3MobilePlusManager", "=== unregisterV3Listeners: Application Context is null.")
            return
        }
        try {
            val ctl = V3MobilePlusCtl.getInstance(appContext)
            // All four listener roles are removed, including the threat-app listener that
            // checkThreatAppScan registers.
            ctl.unRegisterMalwareDetectListener(this)
            ctl.unRegisterThreatAppListener(this)
            ctl.unRegisterRootCheckResultListener(this)
            ctl.unRegisterResultListener(this)
            // The listener holders the SDK exposes are then cleared through safe calls, so a null
            // holder is skipped.
            ctl.v3MobilePlusResultListener?.clear()
            ctl.v3MobilePlusMalwareDetectListener?.clear()
            ctl.v3MobilePlusRootCheckResultListener?.clear()
            ctl.v3MobilePlusThreatAppListener?.clear()
            AppLogger.debug("V3MobilePlusManager", "=== V3 : 리스너 해지 완료")
        } catch (rtEx: RuntimeException) {
            // Failures are logged but not thrown, so the release paths still reset their flags
            // afterwards.
            AppLogger.error("V3MobilePlusManager", "=== V3 : 리스너 해지 중 RuntimeException 발생: " + rtEx)
        } catch (ex: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== V3 : 리스너 해지 중 Exception 발생: " + ex)
        }
    }

    // --- V3MobilePlusMalwareDetectListener 구현 ---
    /** 악성앱 탐지 콜백 (처리하지 않음) */
    override fun OnMalwareDetected(list: List<DetectedMalwareInfo>) {
    }

    // --- V3MobilePlusRootCheckResultListener 구현 ---
    override fun OnPatchState(isPatched: Boolean) {}

    // --- V3MobilePlusThreatAppListener 구현 ---
    /** 위협 앱 검사 완료 콜백 함수 */
    override fun OnThreatAppScanCompleted(jsonStr: String) {
        try {
            // The list is always replaced. "[]" or an empty string gives an empty list without
            // parsing, a valid array is parsed, and any parse failure also leaves an empty list.
            if (jsonStr.isNotEmpty() && jsonStr != "[]") {
                // JSON 문자열을 파싱하여 위협앱 정보 리스트를 생성
                RemoteThreatInfo.threatInfoList = RemoteThreatInfo.parseMobileDeviceThreatInfo(jsonStr)
            } else {
                RemoteThreatInfo.threatInfoList = mutableListOf()
            }
        } catch (ex: JSONException) {
            AppLogger.error("V3MobilePlusManager", "=== V3 OnThreatAppScanCompleted JSONException [" + ex.toString() + "]")
            RemoteThreatInfo.threatInfoList = mutableListOf()
        } catch (ex: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== V3 OnThreatAppScanCompleted Exception [" + ex.toString() + "]")
            RemoteThreatInfo.threatInfoList = mutableListOf()
        }
    }

    // --- V3MobilePlusResultListener 구현 ---
    /** V3 서비스 시작 콜백 */
    override fun OnV3MobilePlusStarted() {
        AppLogger.warn("V3MobilePlusManager", "=== V3 Mobile Plus 실행 됨.")
    }

    /** V3 상태 콜백: status가 1이면 위협앱 검사를 시작 */
    override fun OnV3MobilePlusStatus(status: Int, s: String) {
        // Only status 1 starts a threat-app scan, with command code 101. The scan is launched on
        // the IO scope, so this callback returns at once; other statuses are ignored.
        if (status == 1) {
            scope.launch {
                // 위협앱 검사 시작
                checkThreatAppScan(101)
            }
        }
    }

    /** 리스너 등록 및 옵션 설정 후 비동기로 시작 및 루팅체크를 실행 */
    fun initV3() {
        // initialized turns true only after checkStartWithRoot succeeds, so this guard only covers
        // calls made after a successful start.
        if (initialized) {
            AppLogger.debug("V3MobilePlusManager", "=== V3 : 이미 초기화 완료됨. initV3() 호출 무시.")
            return
        }
        AppLogger.debug("V3MobilePlusManager", "=== V3 : 초기화 시작")
        val appContext = applicationContext
        val context = activityContext
        // Both contexts are needed: the application context for the SDK and the activity context
        // for OptionsElement.Builder.
        if (appContext == null || context == null) {
            AppLogger.error("V3MobilePlusManager", "=== initV3: Application Context or Activity Context is null. Aborting initialization.")
            return
        }
        try {
            val ctl = V3MobilePlusCtl.getInstance(appContext)
            // The result, malware and root-check listeners are registered here; the threat-app
            // listener is registered per scan.
            ctl.registerResultListener(this)
            ctl.registerMalwareDetectListener(this)
            ctl.registerRootCheckResultListener(this)
            val builder = OptionsElement.Builder(context)
            builder.setExcludeDeletedApps(true)
            builder.setExcludeExceptionApps(true)
            // The root-check scope value is passed to the SDK as is.
            builder.setRootCheckScope(1063)
            // The setOptionsElements result is only logged; start-up goes ahead whatever it
            // returns.
            AppLogger.warn("V3MobilePlusManager", "=== V3 : setOptionsElements 결과 [" + ctl.setOptionsElements(builder.build()) + "]")
            // The start loop runs asynchronously, so initV3 returns before its outcome is known,
            // and failures show up only as dialogs and logs.
            scope.launch {
                checkStartWithRoot()
            }
        } catch (rtEx: RuntimeException) {
            // This catch only covers listener registration and options setup, not the launched
            // coroutine.
            initialized = false
            AppLogger.error("V3MobilePlusManager", "=== V3 Listener 등록/설정 실패 (RuntimeException): " + rtEx)
        } catch (ex: Exception) {
            initialized = false
            AppLogger.error("V3MobilePlusManager", "=== V3 Listener 등록/설정 실패 (Exception): " + ex)
        }
    }

    /** 악성위협앱 검사 결과 콜백 */
    override fun onScanResult(resultCode: Int, totalCount: Int, info: String, unused: Int) {
        // resultCode and totalCount are not used. detectedType 1 raises the rooting alert, 16
        // stores the JSON and raises the remote-control alert, and a missing or other type (optInt
        // default 0) is ignored.
        try {
            if (info.isNotEmpty()) {
                val json = JSONObject(info)
                // optString gives an empty string when the key is missing, so the dialogs then
                // show only their fixed text.
                var description = json.optString("description") ?: ""
                when (val detectedType = json.optInt("detectedType", 0)) {
                    1 -> {
                        AppLogger.error("V3MobilePlusManager", "=== V3 : 루팅 탐지 ===")
                        showRootingAlert(description)
                    }
                    16 -> {
                        // The JSON is stored before the alert, so it is kept even when the alert
                        // is suppressed because another dialog is open.
                        RemoteThreatInfo.remoteInfo = json
                        AppLogger.error("V3MobilePlusManager", "=== V3 : 원격 탐지 ===")
                        showMalwareAlert(description)
                    }
                    else ->{
                    }
                }
            }
        } catch (ex: JSONException) {
            AppLogger.error("V3MobilePlusManager", "=== V3 onScanResult JSONException [" + ex.toString() + "]")
        } catch (ex: Exception) {
            AppLogger.error("V3MobilePlusManager", "=== V3 onScanResult Exception [" + ex.toString() + "]")
        }
    }


    /** 비동기로 OneShot 해지 요청을 수행 */
    fun releaseOneShotV3() {
        // One attempt only: both branches unregister the listeners, and the flags are reset
        // whatever the result.
        scope.launch {
            val ret = runCommandV3(2) // 해지 커맨드 실행
            if (ret == 0) {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : OneShot 등록해지 완료 [" + ret + "]")
                unregisterV3Listeners()
            } else {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : OneShot 등록해지 실패 [" + ret + "]. 강제 리스너 해지 시도.")
                unregisterV3Listeners()
            }

            initialized = false // 상태 플래그 초기화
            retryCount.set(0)
            alertShowing = false
        }
    }


    /** 비동기로 V3 서비스를 해지 요청 */
    fun releaseV3(
        count: Int
    ) {
        // count is the number of tries already made. For example, releaseV3(0) failing with an SDK
        // error tries at counts 0, 1, 2 and 3, then forces cleanup: four commands with one-second
        // waits between them.
        AppLogger.debug("V3MobilePlusManager", "=== V3 : 등록해지 요청 (재시도: ${count})")
        scope.launch {
            val ret = runCommandV3(2) // 해지 커맨드 실행

            if (ret == 0) {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : 등록해지 완료 [${ret}]")
                unregisterV3Listeners()

                initialized = false // 상태 플래그 초기화
                retryCount.set(0) // 성공 시 재시도 횟수 초기화
                alertShowing = false
            } else {
                AppLogger.warn("V3MobilePlusManager", "=== V3 : 등록해지 실패 [${ret}]")
                // 재시도 초과, 서비스 미연결 또는 알림창 표시 중이면 강제 해지
                if (count >= 3 || -9998 == ret || alertShowing) {
                    // -9998 (service not running) or an open dialog forces cleanup at once,
                    // without waiting for retries.
                    AppLogger.warn("V3MobilePlusManager", "=== V3 : 등록해지 최대 재시도 횟수 초과 또는 서비스 미연결 상태. 강제 리스너 해지 시도.")
                    unregisterV3Listeners()
                    initialized = false // 상태 플래그 초기화
                    retryCount.set(0)
                    alertShowing = false
                } else {
                    // Each retry launches a new coroutine from inside this one on the same scope,
                    // so scope.cancel() stops the chain.
                    delay(1000L)
                    releaseV3(count + 1) // 재귀 호출하여 재시도
                }
            }
        }
    }

    /**
     * 서비스 연결 상태를 확인하고 필요 시 시작 및 루팅체크를 재실행
     */
    fun runCheckConnectedWithStart(): Boolean {
        // Returns true only when a reconnect was just launched or is already running. It returns
        // false when the service is connected, when nothing was initialized, or when the retry
        // budget is used up.
        val isServiceConnected = isServiceConnected() // isServiceConnected() 메서드 사용

        if (!isServiceConnected) {
            // Reconnecting needs an earlier successful start (initialized) and a count still
            // within maxRetryCount. Because checkStartWithRoot clears initialized during its
            // attempts, a failed reconnect stops further ones until a success.
            val currentRetryCount = retryCount.get()

            if (initialized && currentRetryCount <= maxRetryCount) {
                // 재연결 코루틴 중복 실행 방지
                if (reconnecting.get()) {
                    // A reconnect already in flight counts as "trying", so the caller gets true
                    // without a second coroutine.
                    AppLogger.warn("V3MobilePlusManager", "=== runCheckConnectedWithStart: 재연결 코루틴이 이미 실행 중이므로 무시합니다.")
                    return true
                }

                AppLogger.warn("V3MobilePlusManager", "=== runCheckConnectedWithStart: V3 서비스 재연결 시도 중. 카운트: $currentRetryCount")
                // The flag is set before launching, so calls made during the two-second wait below
                // return early.
                reconnecting.set(true)

                // 서비스 재연결 시도는 비동기 코루틴으로 처리
                scope.launch {
                    try {
                        // This wait happens before the first attempt. Like the delays inside the
                        // loop, it is cancelled by release().
                        delay(2000) // 서비스 초기화 대기 시간
                        checkStartWithRoot() // 시작 및 루팅체크 재시도
                    } catch (ex: Exception) {
                        AppLogger.error("V3MobilePlusManager", "=== runCheckConnectedWithStart: 재연결 시도 중 예외 발생: $ex")
                    } finally {
                        // 재연결 플래그 해제
                        reconnecting.set(false)
                    }
                }

                return true // 서비스 연결 시도 중 (오류가 아님)
            }

            // Past the limit, only a log is written; the install dialog is raised by
            // checkStartWithRoot itself.
            if (currentRetryCount > maxRetryCount) {
                AppLogger.error("V3MobilePlusManager", "=== runCheckConnectedWithStart: V3 서비스 연결 실패, 최대 재시도 횟수 초과.")
            }
        } else {
            AppLogger.debug("V3MobilePlusManager", "=== V3 Mobile Plus 서비스 연결되어 있어 재처리 미실행")
        }

        return false
    }

    /**
     * Holds the singleton and the dialog helpers; the helpers take the manager as a parameter to
     * update its alertShowing flag.
     */
    companion object {
        @Volatile
        private var instance: V3MobilePlusManager? = null

        /**
         * V3MobilePlusManager 인스턴스에 접근하는 유일한 수단입니다.
         */
        @JvmStatic
        fun getInstance(context: Context): V3MobilePlusManager {
            // Double-checked creation on the @Volatile instance. The context argument is used only
            // when the instance is created, and is ignored on every later call.
            if (instance == null) {
                synchronized(V3MobilePlusManager::class.java) {
                    if (instance == null) {
                        // The apply block sets the contexts; the reset flags already hold these
                        // values on a fresh object.
                        instance = V3MobilePlusManager().apply {
                            // 상태 초기화
                            initialized = false
                            retryCount.set(0)
                            alertShowing = false
                            activityContext = context
                            applicationContext = context.applicationContext
                        }
                    }
                }
            }
            return instance!!
        }

        /** V3 서비스를 동기 해지하고 인스턴스 및 코루틴 스코프를 해제 */
        @JvmStatic
        fun release() {
            // The order matters. The blocking release runs first, because runCommandV3 and
            // unregisterV3Listeners need applicationContext. Then the scope is cancelled, the
            // contexts are cleared and the instance is dropped.
            synchronized(this) {
                instance?.let { manager -> // 인스턴스 참조를 잡음
                    manager.executeBlockingRelease()
                    // A cancelled scope cannot launch again, which is why the instance is
                    // discarded rather than reused; the next getInstance builds a new manager.
                    manager.scope.cancel()
                    manager.activityContext = null
                    manager.applicationContext = null
                    instance = null // 마지막에 null 처리
                    AppLogger.debug("V3MobilePlusManager", "=== V3MobilePlusManager 인스턴스 및 코루틴 Scope 완전 해제 완료.")
                }
            }
        }

        private fun showRemoteControlDialog(context: BaseActivity, description: String, manager: V3MobilePlusManager) {
            // The dialog cannot be cancelled, so the confirm button is the only way out. A
            // non-empty description is appended after a blank line.
            val dlg = MessageDialog(context)
            dlg.setCancelable(false)
            var msg: String = "원격제어가 탐지되어 앱을 종료합니다.\n현재 동작 중인 원격제어를 종료 후 앱을 실행해주시기 바랍니다."
            if (!description.isEmpty()) {
                msg = msg + "\n\n" + description
            }

            dlg.setTitle("알림")
            dlg.setMessage(msg)

            dlg.setPositiveButton("확인") { dialog, _ ->
                onRemoteDialogConfirm(context, manager, dialog)
            }
            dlg.show()
            // The flag is set on the UI thread after show(), which is when the guards in the alert
            // methods start dropping further alerts.
            manager.alertShowing = true
        }

        // 확인 버튼 클릭시 앱 종료
        private fun onRemoteDialogConfirm(context: BaseActivity, manager: V3MobilePlusManager, dialog: DialogInterface?) {
            // Message code 304 goes to the activity, then the flag is cleared so later alerts can
            // appear again.
            context.sendMessage(304, 0, 0, null)
            manager.alertShowing = false
            dialog?.dismiss()
        }

        private fun showRootDialog(context: BaseActivity, manager: V3MobilePlusManager) {
            // CodeGuardFacade.initCG is called with the activity and 1 before the root dialog is
            // built.
            CodeGuardFacade.initCG(context, 1)

            // This dialog is not made non-cancelable, so a cancel goes through onRootDialogCancel,
            // which does the same as the button.
            val dlg = MessageDialog(context)
            val msg: String = "보안이 취약한 단말기(루팅 폰 등)에서는 서비스 이용이 불가능합니다."
            dlg.setTitle("알림")
            dlg.setMessageGravity(Gravity.LEFT)
            dlg.setMessage(msg)

            // 종료
            dlg.setNeutralButton("프로그램 종료") { dialog, _ ->
                onRootDialogNeutral(context, manager, dialog)
            }

            // 취소
            dlg.setOnCancelListener { dialog -> onRootDialogCancel(context, manager, dialog) }
            dlg.show()
            manager.alertShowing = true
        }

        private fun onRootDialogNeutral(context: BaseActivity, manager: V3MobilePlusManager, dialog: DialogInterface?) {
            // The button path and the cancel path both send 304 and clear the flag.
            context.sendMessage(304, 0, 0, null)
            manager.alertShowing = false
            dialog?.dismiss()
        }

        private fun onRootDialogCancel(context: BaseActivity, manager: V3MobilePlusManager, dialog: DialogInterface?) {
            // This is identical to onRootDialogNeutral, so dismissing the dialog in any way ends
            // the same way.
            context.sendMessage(304, 0, 0, null)
            manager.alertShowing = false
            dialog?.dismiss()
        }

        private fun showV3InstallDialog(context: BaseActivity, msg: String?, manager: V3MobilePlusManager, appContext: Context) {
            val dlg = MessageDialog(context)
            dlg.setCancelable(false)

            // A null or empty message falls back to the default install text, which is what the
            // null calls in checkStartWithRoot rely on.
            val finalMsg = if (!msg.isNullOrEmpty()) {
                msg
            } else {
                "V3가 설치되어 있지 않거나 최신 버전이 아닙니다. V3 설치를 위해 마켓으로 이동합니다.\n\nV3 설치 후 앱을 재시작하시기 바랍니다."
            }

            dlg.setTitle("알림")
            dlg.setMessage(finalMsg)

            // 확인
            dlg.setPositiveButton("확인") { dialog, _ ->
                onInstallDialogConfirm(context, appContext, manager, dialog)
            }
            dlg.show()
            manager.alertShowing = true
        }

        /* =============================================================================
         * 설치 출처가 원스토어이면 원스토어 설치를, 아니면 마켓 설치 화면을 호출
         * ============================================================================= */
        private fun onInstallDialogConfirm(context: BaseActivity, appContext: Context,manager: V3MobilePlusManager, dialog: DialogInterface?) {
            // The outer finally always sends 304, clears the flag and dismisses the dialog, even
            // when every installer call fails.
            try {
                try {
                    var installer: CharSequence? = null
                    val pm = context.packageManager
                    val packageName = context.packageName
                    if (pm != null) {
                        // getInstallSourceInfo exists from API 30 on; older devices use the
                        // deprecated getInstallerPackageName.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // API 30+: getInstallSourceInfo 사용
                            val installSourceInfo = pm.getInstallSourceInfo(packageName)
                            installer = installSourceInfo.installingPackageName
                        } else {
                            // API 30 미만: 기존 getInstallerPackageName 사용
                            // noinspection deprecation
                            installer = pm.getInstallerPackageName(packageName)
                        }
                    }

                    // Only an exact match with this installer package name calls installOneStore;
                    // an unknown or empty installer uses the product market installer.
                    if (installer != null && installer.isNotEmpty() && TextUtils.equals(installer, "com.skt.skaf.A000Z00040")) {
                        V3MobilePlusCtl.getInstance(appContext).installOneStore()
                    } else {
                        V3MobilePlusCtl.getInstance(appContext).startProductMarketInstaller()
                    }
                } catch (exActivity: ActivityNotFoundException) {
                    // If the store screen cannot be opened, the market installer is tried once as
                    // a fallback.
                    try {
                        V3MobilePlusCtl.getInstance(appContext).startProductMarketInstaller()
                    } catch (ex: Exception) {
                        AppLogger.error("V3MobilePlusManager", "=== V3 startProductMarketInstaller 실패: $ex")
                    }
                } catch (ex: Exception) {
                    // Any other failure, such as getInstallSourceInfo throwing
                    // NameNotFoundException, also falls back to the market installer, and a second
                    // failure is only logged.
                    try {
                        V3MobilePlusCtl.getInstance(appContext).startProductMarketInstaller()
                    } catch (exProduct: Exception) {
                        AppLogger.error("V3MobilePlusManager", "=== V3 startProductMarketInstaller 실패: $exProduct")
                    }

                }
            } finally {
                // Message 304 is sent after the installer attempt whatever its outcome, the same
                // as in the other dialog handlers.
                context.sendMessage(304, 0, 0, null)
                manager.alertShowing = false
                dialog?.dismiss()
            }
        }
    }
}
