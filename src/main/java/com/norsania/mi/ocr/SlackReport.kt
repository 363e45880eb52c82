/*
 * Sends warning reports to Slack webhooks. A caller goes through sendMessageWarning, directly or
 * through one of the two wrappers with a fixed webhook. That method drops the report on beta
 * builds or when the URL is not a Slack hooks URL. Otherwise it launches a coroutine on the IO
 * dispatcher, which builds the report text with createFullReportBody and passes it to postToSlack.
 * postToSlack wraps the text as JSON and posts it with a shared OkHttp client, and results show up
 * only in AppLogger output.
 */
package com.norsania.mi.ocr

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * As a singleton, the client and Json instance below are created once and shared by every send.
 */
object SlackReport {
    private val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()

    @Serializable
    data class SlackMessage(val text: String)

    /// OkHttpClient 설정: 타임아웃 10초 설정
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /// Kotlin Serialization JSON 인스턴스
    /// 알 수 없는 키는 무시하고, 엄격하지 않은(lenient) 파싱을 허용
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * HTTP POST 메서드
     * Kotlin Serialization과 OkHttp를 사용하여 Slack으로 메시지를 전송합니다.
     */
    private fun postToSlack(url: String, body: String) {
        val jsonBody: String
        try {
            val slackMessage = SlackMessage(text = body)
            // Produces a single-field object, e.g. body "hi" becomes {"text":"hi"}; if encoding
            // fails, the message is logged and nothing is sent.
            jsonBody = json.encodeToString(slackMessage)
        } catch (e: Exception) {
            AppLogger.e("SlackReport", "=== Slack Serialization 오류 (JSON 생성 실패): $e")
            return
        }

        val requestBody = jsonBody.toRequestBody(MEDIA_TYPE_JSON)

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        // execute() blocks the calling thread until the response or a timeout, which is why
        // sendMessageWarning calls this from Dispatchers.IO.
        try {
            // .use를 사용하여 Response가 성공이든 실패든 스트림을 자동으로 닫습니다
            httpClient.newCall(request).execute().use { response ->
                // response.body는 .use 블록 내에서 사용 가능합니다.
                val responseBody = response.body?.string() ?: "No Response Body"
                // Any non-2xx status, e.g. 404, is logged with its code and body; nothing is
                // retried or returned.
                if (!response.isSuccessful) {
                    AppLogger.e("SlackReport", "=== Slack 메시지 전송 실패: HTTP ${response.code}. 응답: $responseBody")
                } else {
                    AppLogger.d("SlackReport", "=== Slack 메시지 전송 성공. 응답: $responseBody")
                }
            }
        } catch (e: SocketTimeoutException) {
            // Caught before IOException, its superclass, so timeouts get their own log line
            // instead of the generic network one.
            AppLogger.e("SlackReport", "=== Slack 메시지 전송 중 IO 오류 (Timeout): $e")
        } catch (e: IOException) {
            AppLogger.e("SlackReport", "=== Slack 메시지 전송 중 IO 오류 (Network): $e")
        }
    }

    /**
     * 전체 리포트 본문을 생성합니다.
     */
    fun createFullReportBody(tagString: String, error: String): String {
        // Checks run top to bottom and the first true one labels the login, so if both FIDO and
        // PIN report true, the result is "바이오인증"; if none do, it is "비로그인".
        val loginType = when {
            NetConstants.isFidoLogin() -> "바이오인증"
            NetConstants.isPinLogin() -> "간편비밀번호"
            NetConstants.isNHAuthLogin() -> "NH투자인증"
            NetConstants.isFinCertLogin() -> "금융인증"
            NetConstants.isCertLogin() -> "공동인증"
            NetConstants.isSiseOnly() -> "조회전용"
            else -> "비로그인"
        }

        // Asterisks and backticks are Slack formatting marks for bold and inline code.
        return StringBuilder()
            .append("🚨 *$tagString 상세 리포트* 🚨\n\n")
            .append("--- *[ 에러 및 세션 정보 ]* ---\n")
            .append("• *오류 메시지:* `$tagString 정보 : $error`\n")
            .append("• *사용자 ID:* `${NetConstants.getUserID()}`\n")
            .append("• *고객 번호:* `${NetConstants.getUserNumber().let { if (it.isNullOrEmpty()) AppConfig.getSessionUserNumber() else it }}`\n")
            .append("• *로그인 여부:* `${NetConstants.isLoginUser()}`\n")
            .append("• *로그인 타입:* `${loginType}`\n\n")
            .append("--- *[ 기기 및 환경 정보 ]* ---\n")
            .append("• *앱 이름:* `${SystemUtil.getAppName()}`\n")
            .append("• *앱 버전:* `${SystemUtil.getAppVersion2()}`\n")
            .append("• *OS 버전:* `${SystemUtil.getOSVersion()}`\n")
            .append("• *기기 모델:* `${SystemUtil.getDeviceModel()}`\n")
            .append("• *네트워크:* `${SystemUtil.getNetEnvText()}`\n")
            .append("• *Device ID:* `${SystemUtil.getDeviceId()}`\n")
            .append("• *Android ID:* `${SystemUtil.getAndroidId()}`\n")
            .toString()
    }

    fun sendMessageRemoteWarning(tagString: String, message: String) {
        // Each wrapper only fixes the webhook and defers every check to sendMessageWarning.
        val webHookUrl = "https://hooks.slack.com/services/REMOTE_WARNING_WEBHOOK_PATH"
        sendMessageWarning(webHookUrl, tagString, message)
    }

    fun sendMessageRootingeWarning(tagString: String, message: String) {
        val webHookUrl = "https://hooks.slack.com/services/ROOTING_WARNING_WEBHOOK_PATH"
        sendMessageWarning(webHookUrl, tagString, message)
    }

    fun sendMessageWarning(webHookUrl: String, tagString: String, message: String) {
        // Beta builds never send; the report is only logged as a warning.
        if(SystemUtil.isBetaVersion()) {
            AppLogger.w("SlackReport", "=== 개발버전 > Warning Message 전달 Skip: $tagString, $message")
            return
        }

        // Guards that the URL is non-empty and begins with the Slack hooks prefix.
        if (webHookUrl.isEmpty() || !webHookUrl.startsWith("https://hooks.slack.com/")) {
            AppLogger.e("SlackReport", "=== Slack Webhook URL이 유효하지 않거나 설정되지 않았습니다. 전송을 중단합니다.")
            return
        }

        // A new scope per call makes the send fire-and-forget: the caller returns at once and
        // nothing awaits or cancels the job.
        CoroutineScope(Dispatchers.IO).launch {
            // 메시지 본문을 생성하고 HTTP POST 전송을 호출
            postToSlack(webHookUrl, createFullReportBody(tagString, message))
        }
    }
}
