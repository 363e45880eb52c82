/*
 * Wraps a security-detection message in an Exception so it can be reported. Each warning method
 * first passes the message to SlackReport and logs it, then calls sendCrashlyticsReport. That
 * method skips beta builds; otherwise it sets Crashlytics custom keys and records this exception
 * with a single synthetic stack frame built from the flag and message.
 */
package com.cyvera.corelib.util.exception

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsania.mi.ocr.AppLogger
import com.norsania.mi.ocr.ResizeUtil
import com.norsania.mi.ocr.SlackReport
import com.norsania.mi.ocr.SystemUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The message is the only state, and a null message is reported as an empty string wherever it is
 * used.
 */
class SecurityDetection(message: String?) : Exception(message) {

    /**
     * Crashlytics 보고서 전송
     */
    fun sendCrashlyticsReport(flag : String?){

        //개발버전은 리턴
        val bBeta= SystemUtil.isBetaVersion()
        // Beta builds return before touching Crashlytics, so nothing is recorded for them and only
        // a warning log shows the skip.
        if(bBeta) {
            AppLogger.w(
                "SecurityDetection",
                "=== 개발버전 > CrashlyticsReport 전달 Skip: $flag, ${message?:""}"
            )
            return
        }

        // An Exception thrown while configuring or recording is caught and only logged, not passed
        // to the caller.
        try {
            // ============== 로그설정 강제 초기화 START ==============
            ResizeUtil.setCrashlyticsLogDefault()
            // ============== 로그설정 강제 초기화 END ==============
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("event_category", "SecurityDetection")
            // HH is 24-hour, so a report at 2:05:09 PM ends with "14시 05분 09초".
            val time = SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초", Locale.KOREA).format(
                Date()
            )
            crashlytics.setCustomKey("error_timestamp", time)
            // Joins flag and message, so flag "원격탐지" with message "x" gives "원격탐지_정보: [x]", and a
            // null flag leaves "_정보: [x]".
            crashlytics.setCustomKey("error_key", (flag?:"") +"_정보: [${message?:""}]")
            crashlytics.setCustomKey("error_msg", message?:"")
            val element  = StackTraceElement(SecurityDetection::class.java.getName(), flag?:"", message?:"",1)

            // The trace must be replaced before recordException, or the real stack would be
            // recorded.
            this.setStackTrace(arrayOf(element))
            crashlytics.recordException(this)
        }catch(e : Exception){
            AppLogger.w(
                "SecurityDetection",
                "=== RemoteControlDetection Exception while sending logs: $e"
            )
        }
    }

    /**
     * The SlackReport call runs even on beta builds; only the Crashlytics step is skipped there.
     */
    fun sendMessageRemoteWarning(){
        SlackReport.sendMessageRemoteWarning("원격탐지", message?:"")
        AppLogger.d("SecurityDetection", "=== V3 : 원격제어 탐지 정보 Firebase Crashlytics로 전달: " + (message?:""))
        sendCrashlyticsReport("원격탐지")
    }

    fun sendMessageRootingWarning(){
        SlackReport.sendMessageRootingeWarning("루팅제어 탐지",  message?:"")
        AppLogger.d("SecurityDetection", "=== V3 : 루팅제어 탐지 정보 Firebase Crashlytics로 전달: " + (message?:""))
        sendCrashlyticsReport("루팅제어 탐지")
    }

    companion object
}
