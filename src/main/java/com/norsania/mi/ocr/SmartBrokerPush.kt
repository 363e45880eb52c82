/*
 * Turns a push message bundle into a system notification whose tap opens the app with routing and
 * analytics extras. showMessage parses the "NotiOpt" JSON string and takes its "sb-data" object,
 * which may be nested or string-encoded. It then builds the launch Intent and, for PushType
 * "TYPE_MPS" only, hands a PushJob to a coroutine that may fetch an image through downloadBitmap
 * before calling showSmartBrokerPushNotification. All state sits in the companion and is shared
 * process-wide: an LRU bitmap cache, a four-thread download pool with a matching semaphore, a
 * supervisor scope, and a notification id counter mirrored in SharedPreferences. showMessage seeds
 * that counter from preferences before launching the job that increments it.
 */
package com.norsania.mi.ocr

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.LruCache
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONException

/**
 * Has no instance members, so every caller in the process shares the same cache, pool, scope and
 * counter.
 */
class SmartBrokerPush {

    /**
     * Captures everything the background job needs before launch, so the coroutine works from
     * fixed values rather than re-reading the JSON.
     */
    data class PushJob(
        val context: Context,
        val intent: Intent,
        val title: String?,
        val content: String?,
        val imageUrl: String?
    )

    companion object {
        const val LOG_TAG = "NHSBMessage"
        /**
         * Heap ceiling in kilobytes; the cache gets one eighth of it, so a 256 MB limit gives
         * 262144 KB and a 32768 KB cache.
         */
        private val cacheSizeKb = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        private val bitmapCacheSize = cacheSizeKb / 8
        private val bitmapCache = object : LruCache<String, Bitmap>(bitmapCacheSize) {
            // Measures entries in kilobytes to match the capacity unit, so a 500x400 ARGB_8888
            // bitmap (800000 bytes) counts as 781.
            override fun sizeOf(key: String, bitmap: Bitmap): Int {
                return bitmap.byteCount / 1024
            }
        }
        /**
         * The same count sizes both the thread pool and the semaphore, so at most four jobs
         * download or post notifications at once.
         */
        private const val MAX_CONCURRENT_DOWNLOADS = 4
        private val downloadExecutor = Executors.newFixedThreadPool(MAX_CONCURRENT_DOWNLOADS)
        private val downloadDispatcher = downloadExecutor.asCoroutineDispatcher()
        private val downloadSemaphore = Semaphore(MAX_CONCURRENT_DOWNLOADS)
        /**
         * SupervisorJob keeps one failed job from cancelling its sibling jobs in the scope.
         */
        private val pushScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        /**
         * Zero means not yet seeded in this process; showMessage then loads the persisted value,
         * and showSmartBrokerPushNotification increments and wraps it.
         */
        private val notificationIdCounter = AtomicInteger(0)

        // JSON 문자열 파싱 시 필요한 옵션만 'Json' 빌더를 통해 설정합니다.
        private val jsonParser = Json {
            ignoreUnknownKeys = true // 알려지지 않은 키를 무시합니다.
            isLenient = true         // 유연한 파싱을 허용합니다.
        }

        /**
         * Returns after a log when the context, the extras or the "NotiOpt" string is missing.
         * Parse failures only yield empty objects, so a bad payload reads PushType as null and
         * ends without a notification.
         */
        @JvmStatic
        fun showMessage(context: Context?, extras: Bundle?) {

            if (context == null || extras == null) {
                AppLogger.w(LOG_TAG,"=== SmartBroker : Context 또는 Extras가 null 입니다. 알림 처리를 중단.")
                return
            }
            // The empty default sends an absent key and an empty value through the same early
            // return.
            val pushData =  extras.getString("NotiOpt", "")
            if (pushData.isEmpty()) {
                AppLogger.w(LOG_TAG,"=== SmartBroker : pushData가 존재하지 않습니다."); return
            }

            var rootJson = parseJsonPayload(pushData)
            // Accepts "sb-data" either as a non-empty object, such as {"sb-data":{"Title":"Hi"}},
            // or as a string holding JSON, such as {"sb-data":"{\"Title\":\"Hi\"}"}, which is
            // parsed a second time; an absent, null or empty value ends up as an empty object.
            var pushJson = (rootJson["sb-data"] as? JsonObject)?.takeIf { it.isNotEmpty() }?:run{parseJsonPayload((rootJson["sb-data"] as? JsonPrimitive)?.contentOrNull)}

            // This field and every field read below come from the "sb-data" object, not from the
            // outer payload; a missing key gives null.
            var imageUrl = pushJson["Image_Url"]?.jsonPrimitive?.contentOrNull
            var titleText = DateFormatUtils.unicodeToString(pushJson["Title"]?.jsonPrimitive?.contentOrNull)
            var contentText = DateFormatUtils.unicodeToString(pushJson["Msg"]?.jsonPrimitive?.contentOrNull)

            val intent = Intent()
            // Any failure while resolving the activity falls back to a launcher-category intent
            // restricted to this app's package, so the notification still gets an intent.
            try {
                val activityClassName = SystemUtil.getAppClassName(context)
                intent.setClassName(context, activityClassName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } catch (e: ClassNotFoundException) {
                // CASE A: 클래스 경로가 올바르지 않거나 앱에 존재하지 않는 경우
                AppLogger.e(LOG_TAG, "=== SmartBroker: ClassNotFoundException - 클래스 경로가 올바르지 않습니다: $e")
                intent.setPackage(context.packageName)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
            } catch (e: IllegalArgumentException) {
                // CASE B: 클래스 이름 문자열이 형식에 맞지 않거나 null인 경우
                AppLogger.e(LOG_TAG, "=== SmartBroker: IllegalArgumentException - 클래스 이름 형식이 잘못되었습니다: $e")
                intent.setPackage(context.packageName)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
            } catch (e: Exception) {
                // CASE C: 그 외 알 수 없는 오류 (예외의 기반 클래스 Exception)
                AppLogger.e(LOG_TAG, "=== SmartBroker: Exception - Activity 클래스 이름 설정 중 오류 발생: $e")
                intent.setPackage(context.packageName)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
            }

            // Both helpers receive the "sb-data" object and add only extras, leaving the target
            // chosen above untouched.
            putOpenModeExtras(intent, pushJson)
            putGaExtras(intent, pushJson)


            // 알림 ID 초기화
            if (notificationIdCounter.get() == 0) {
                notificationIdCounter.set(loadNotificationId(context))
            }

            val pushType = pushJson["PushType"]?.jsonPrimitive?.contentOrNull

            val pushJob = PushJob(context, intent, titleText, contentText, imageUrl)

            // Only this type produces a notification; any other or missing PushType ends here with
            // the intent built and unused.
            if (pushType == "TYPE_MPS") {
                // The job runs on the fixed pool and holds a semaphore permit across both the
                // download and the posting of the notification.
                pushScope.launch(downloadDispatcher) {
                    downloadSemaphore.withPermit {
                        // Errors are caught and logged inside the job, so one failure does not
                        // reach other jobs. A null bitmap from a failed download still yields a
                        // text-only notification.
                        try {
                            var displayBitmap: Bitmap? = null
                            if (!pushJob.imageUrl.isNullOrEmpty()) {
                                displayBitmap = downloadBitmap(pushJob.imageUrl)
                            }
                            showSmartBrokerPushNotification(
                                pushJob.context,
                                pushJob.intent,
                                pushJob.title,
                                pushJob.content,
                                displayBitmap
                            )
                        } catch (e: Exception) {
                            AppLogger.e(LOG_TAG, "=== PUSH 처리 중 치명적 오류 발생 (Job 누락 가능성): ${pushJob.title} $e")
                        }
                    }
                }
            }
        }

        /**
         * Posts a high-priority message notification whose tap fires the given intent once. Each
         * call takes a fresh id from the shared counter, so earlier notifications stay visible
         * until the ids wrap.
         */
        @SuppressLint("WearRecents")
        @JvmStatic
        fun showSmartBrokerPushNotification(
            context: Context,
            intent: Intent,
            title: String?,
            content: String?,
            displayBitmap: Bitmap?
        ) {
            var notificationID = notificationIdCounter.incrementAndGet()
            // After seeding, ids run from 1001 to 1050. From 1050 the next increment gives 1051,
            // which maps to 1000 + (51 % 50) = 1001, and that value is stored back. An unseeded
            // counter yields small ids such as 1, which pass through unchanged.
            if (notificationID > 1049 + 1) {
                // 1050을 넘으면 1000 ~ 1049 범위로 되돌림
                notificationID = 1000 + ((notificationID - 1000) % 50)
                notificationIdCounter.set(notificationID)
            }
            // Persisted on every call so the sequence continues after a restart; a saved 1050 lies
            // outside the range loadNotificationId accepts and reloads as 1000.
            saveNotificationId(context, notificationID)

            val resultId = SystemUtil.ms_channelID_push

            // Android 12 and later require a mutability flag on each PendingIntent; older versions
            // get none.
            val flag =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
            // The id doubles as the request code, so each live notification keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when a wrapped id reuses a
            // code, and FLAG_ONE_SHOT lets the intent fire only once.
            val flags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or flag

            val pIntent: PendingIntent
            try {
                pIntent = PendingIntent.getActivity(context, notificationID, intent, flags)
            } catch (e: IllegalArgumentException) {
                AppLogger.e(LOG_TAG, "=== SmartBroker : PendingIntent 생성 중 IllegalArgumentException 발생 (FLAG 오류 가능성): $e")
                return // 플래그 문제이므로 실행 중단
            } catch (e: Exception) {
                AppLogger.e(LOG_TAG, "=== SmartBroker : PendingIntent 생성 중 일반 오류 발생: $e")
                return
            }

            val builder = NotificationCompat.Builder(context, resultId)
            builder.setSmallIcon(DrawableIds.icon_notification)

            // A null title falls back to the app name; an empty string is kept as it is.
            var finalTitle = title
            if (finalTitle == null) {
                finalTitle = context.getString(StringResources.app_name)
            }
            builder.setContentTitle(finalTitle)

            var finalContent = content
            if (finalContent == null) {
                finalContent = "새 알림이 도착했습니다."
            }
            builder.setContentText(finalContent)
            // The expanded style checks the original content, so the fallback text appears only as
            // the collapsed line, and empty content gets no BigTextStyle.
            if (!content.isNullOrEmpty()) {
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(content)
                builder.setStyle(bigTextStyle)
            }
            displayBitmap?.let {
                builder.setLargeIcon(it)
            }

            // Priority and defaults act on devices before Android 8; from Android 8 on, the
            // channel named by ms_channelID_push decides importance, sound and vibration.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setCategory(Notification.CATEGORY_MESSAGE)
            builder.setDefaults(Notification.DEFAULT_ALL)
            builder.setContentIntent(pIntent)
            builder.setAutoCancel(true)

            // Android Q(10) 이상에서 시스템 생성 컨텍스트 액션(Smart Replies 등)을 비활성화
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setAllowSystemGeneratedContextualActions(false)
            }

            // Posting failures are logged and the notification is dropped, but the id has already
            // been consumed and saved.
            try {
                with(NotificationManagerCompat.from(context)) {
                    notify(notificationID, builder.build())
                }
            } catch (e: SecurityException) {
                AppLogger.e(LOG_TAG, "=== SmartBroker : 알림 표시 중 SecurityException 발생 (권한 문제): $e")
            } catch (e: Exception) {
                AppLogger.e(LOG_TAG, "=== SmartBroker : 알림 표시 중 알 수 없는 오류 발생: $e")
            }
        }

        /**
         * Returns a cached bitmap keyed by the exact URL string; otherwise it fetches the image
         * with 10-second connect and read timeouts. Every failure returns null and caches nothing,
         * so the next push with the same URL tries again.
         */
        private fun downloadBitmap(urlPath: String): Bitmap? {
            val cachedBitmap = bitmapCache[urlPath]
            cachedBitmap?.let {
                AppLogger.i(LOG_TAG, "=== Image download skipped: Cache Hit for $urlPath")
                return it // 캐시 히트 시 즉시 비트맵 반환
            }

            var connection: HttpURLConnection? = null
            return try {
                val url = URL(urlPath)
                connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.doInput = true

                connection.connect()

                val responseCode = connection.responseCode
                // Only status 200 is accepted; any other status, including 204, returns null, and
                // the finally block still disconnects.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    AppLogger.e(LOG_TAG, "=== Image download failed: HTTP Error Code $responseCode from $urlPath. Response Message: ${connection.responseMessage}")
                    return null
                }

                val options = BitmapFactory.Options().apply {
                    // Decodes at half width and half height, a quarter of the pixels, so a
                    // 1000x800 image becomes 500x400, about 800 KB at four bytes per pixel.
                    inSampleSize = 2
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }

                val inputStream: InputStream = connection.inputStream
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
                // decodeStream returns null for data it cannot decode, and that null goes back to
                // the caller without being cached.
                if (bitmap != null) {
                    bitmapCache.put(urlPath, bitmap)
                }

                bitmap

            } catch (e: MalformedURLException) {
                // CASE 1: URL 형식이 잘못되었을 경우
                AppLogger.e(LOG_TAG, "=== Image download failed: MalformedURLException - URL 형식 오류: $urlPath > $e")
                null
            } catch (e: SocketTimeoutException) {
                // CASE 2: 타임아웃(연결 또는 읽기) 발생 시
                AppLogger.w(LOG_TAG, "=== Image download failed: SocketTimeoutException - 연결/읽기 타임아웃 발생 (리소스 경합 가능성): $urlPath > $e")
                null
            } catch (e: IOException) {
                // CASE 3: 네트워크 연결, SSL/TLS, 데이터 스트림 읽기 등 I/O 오류 (SocketTimeoutException은 위에서 처리되므로 생략 가능)
                AppLogger.w(LOG_TAG, "=== Image download failed: IOException - 네트워크 통신 또는 I/O 오류: $urlPath > $e")
                null
            } catch (e: SecurityException) {
                // CASE 4: INTERNET 권한이 Manifest에 선언되지 않았을 경우
                AppLogger.w(LOG_TAG, "=== Image download failed: SecurityException - 인터넷 권한 없음 (AndroidManifest 확인 필요): $urlPath > $e")
                null
            } catch (e: OutOfMemoryError) {
                // CASE 5: 메모리 부족으로 BitmapFactory 디코딩 실패
                AppLogger.w(LOG_TAG, "=== Image download failed: OutOfMemoryError - 메모리 부족 발생 (다중 PUSH 또는 큰 이미지): $urlPath > $e")
                null
            } catch (e: Exception) {
                // CASE 6: 그 외 알 수 없는 일반 예외
                AppLogger.w(LOG_TAG, "=== Image download failed: 기타 일반 Exception 발생: $urlPath > $e")
                null
            } finally {
                // Runs on every path, including the early return for a non-200 status.
                connection?.disconnect()
            }
        }

        /**
         * Returns a new empty object instead of null for blank input, for a top level that is not
         * an object (such as an array or a quoted string), and for any caught parse error, so
         * callers can chain key lookups and simply get null values.
         */
        private fun parseJsonPayload(jsonString: String?): JsonObject {
            if (jsonString.isNullOrBlank()) {
                // 1. 입력이 비어있다면, 빈 JsonObject를 반환하여 이후의 '?.'와 '==' 검사 로직을 그대로 사용
                return buildJsonObject{}
            }
            return try {
                // 2. Json 인스턴스를 사용하여 JSON 파싱
                val jsonElement = jsonParser.parseToJsonElement(jsonString)
                // 3. 파싱된 최상위 엘리먼트가 JsonObject 인지 확인
                val jsonObject = jsonElement as? JsonObject
                return if (jsonObject != null) {
                    jsonObject
                } else {
                    AppLogger.e(LOG_TAG, "=== JSON 파싱 오류: 'jsonString'가 객체({}) 형식이 아닙니다. 타입: ${jsonElement::class.simpleName}")
                    buildJsonObject{}
                }

            } catch (e: JSONException) {
                AppLogger.w(LOG_TAG, "=== JSON 파싱 오류: 'jsonString'의 형식이 올바르지 않습니다. 데이터: $jsonString\n$e")
                buildJsonObject{}
            } catch (e: JsonSyntaxException) {
                var jsonString1 = jsonString
                if (jsonString.length > 200)
                    jsonString1 = jsonString.substring(0, 200) + "..."
                AppLogger.w(LOG_TAG, "=== JSON 파싱 오류: 'jsonString'의 형식이 올바르지 않습니다. 데이터: $jsonString1\n$e")
                buildJsonObject{}
            } catch (e: Exception) {
                // 파싱 중 발생할 수 있는 그 외의 일반 예외 처리
                AppLogger.w(LOG_TAG, "=== JSON 파싱 중 알 수 없는 오류 발생: $e")
                buildJsonObject{}
            }
        }

        /**
         * Reads from the same preference file and key that saveNotificationId writes, defaulting
         * to 1000 when nothing was saved.
         */
        private fun loadNotificationId(context: Context): Int {
            val sharedPref = context.getSharedPreferences("SmartBrokerPushPrefs", Context.MODE_PRIVATE)
            val lastId = sharedPref.getInt("notification_id_counter", 1000)
            // Any value outside 1000..1049 restarts at 1000, for example a saved 1050 or a small
            // id from an unseeded counter.
            return if (lastId in 1000..1049) {
                lastId
            } else {
                1000
            }
        }

        /**
         * Skips null and empty values, so an extra already stored under the key is never
         * overwritten with an empty string.
         */
        private fun putStringExtraIfNotEmpty(value: String?, intent: Intent, key: String) {
            if (value != null && value.isNotEmpty()) {
                intent.putExtra(key, value)
            }
        }

        private fun saveNotificationId(context: Context, newId: Int) {
            val sharedPref = context.getSharedPreferences("SmartBrokerPushPrefs", Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putInt("notification_id_counter", newId)
                // apply returns at once and writes to disk in the background; later reads through
                // the same preferences in this process already see the new value.
                apply()
            }
        }

        // JsonObject에서 화면 이동 정보를 읽어 인텐트에 추가합니다.
        private fun putOpenModeExtras(intent: Intent, rootJson: JsonObject?) {
            if (rootJson == null) return

            // 'OpenMode' 값 추출
            val openMode = rootJson["OpenMode"]?.jsonPrimitive?.contentOrNull
            // 'ScreenNo' 값 추출
            var screenNo = rootJson["ScreenNo"]?.jsonPrimitive?.contentOrNull
            // 'OpenData' 값 추출
            var openData = rootJson["OpenData"]?.jsonPrimitive?.contentOrNull
            // 'PopupFileName' 값 추출
             var popupFilename: String? = rootJson["PopupFileName"]?.jsonPrimitive?.contentOrNull


            // Maps OpenMode to RUNMODE: "OS" gives 1, "WEB" gives 2, "OP" and "OFP" both give 4,
            // and any other value, including a missing key, gives 0.
            when (openMode) {
                "OS" -> intent.putExtra("RUNMODE", 1)
                "WEB" -> {
                    intent.putExtra("RUNMODE", 2)
                    putStringExtraIfNotEmpty("WEB", intent, "RUNSCREEN")
                }
                "OP" -> intent.putExtra("RUNMODE", 4)
                "OFP" -> intent.putExtra("RUNMODE", 4)
                else -> intent.putExtra("RUNMODE", 0)
            }
            // Runs after the when block, so a non-empty ScreenNo replaces the "WEB" value stored
            // under RUNSCREEN; OpenMode "WEB" with ScreenNo "A10" leaves RUNSCREEN as "A10".
            putStringExtraIfNotEmpty(screenNo, intent, "RUNSCREEN")
            putStringExtraIfNotEmpty(popupFilename, intent, "RUNFILENAME")
            putStringExtraIfNotEmpty(openData, intent, "RUNOPENDATA")
        }

        /**
         * A null object or missing keys add nothing; each analytics field is copied only when it
         * is present and non-empty.
         */
        private fun putGaExtras(intent: Intent, rootJson: JsonObject?) {
            if (rootJson == null) return

            // GA_Category, GA_Action, GA_Label 추출
            val gaCategory = rootJson["GA_Category"]?.jsonPrimitive?.contentOrNull
            val gaAction = rootJson["GA_Action"]?.jsonPrimitive?.contentOrNull
            val gaLabel = rootJson["GA_Label"]?.jsonPrimitive?.contentOrNull

            // putStringExtraIfNotEmpty 함수를 사용하여 인텐트에 추가
            putStringExtraIfNotEmpty(gaCategory, intent, "RUNGACATEGORY")
            putStringExtraIfNotEmpty(gaAction, intent, "RUNGAACTION")
            putStringExtraIfNotEmpty(gaLabel, intent, "RUNGALABEL")
        }
    }
}
