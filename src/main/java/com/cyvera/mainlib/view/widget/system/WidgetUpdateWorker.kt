/*
 * Refreshes this app's home-screen widgets as a WorkManager coroutine job. doWork reads a widget
 * ID, a command and a foreground flag from the input data, then either re-renders every widget of
 * the providers listed in widgetViewFactory or sends one command to a single widget. Rendered
 * views are stored through WidgetProviderBase.setView, so a later command reuses a view that is
 * already built. The companion's lastUpdateTimeMillis is shared by every worker instance in the
 * process and limits full refreshes to one per five seconds, while the whole run is capped at two
 * minutes.
 */
package com.cyvera.mainlib.view.widget.system

import android.app.Notification
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.norsania.mi.ocr.DrawableIds
import com.norsania.mi.ocr.NotificationHelper2
import com.norsania.mi.ocr.SystemUtil
import com.cyvera.mainlib.view.widget.WidgetSystem
import com.cyvera.mainlib.view.widget.provider.BalanceProvider
import com.cyvera.mainlib.view.widget.provider.BalanceProvider4
import com.cyvera.mainlib.view.widget.provider.IntrProvider
import com.cyvera.mainlib.view.widget.provider.IntrProvider4
import com.cyvera.mainlib.view.widget.provider.QuickProvider
import com.cyvera.mainlib.view.widget.provider.WidgetProviderBase
import com.cyvera.mainlib.view.widget.view.BalanceView
import com.cyvera.mainlib.view.widget.view.BalanceView4
import com.cyvera.mainlib.view.widget.view.BaseView
import com.cyvera.mainlib.view.widget.view.IntrView
import com.cyvera.mainlib.view.widget.view.IntrView4
import com.cyvera.mainlib.view.widget.view.QuickView

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class WidgetUpdateWorker(appContext: Context, workerParams: WorkerParameters): CoroutineWorker(appContext, workerParams) {

    /**
     * Silent notification on SystemUtil.ms_channelID, shown only while getForegroundInfo has
     * promoted the worker to a foreground service.
     */
    private fun createNotification(): Notification {
        return NotificationCompat.Builder(applicationContext, SystemUtil.ms_channelID)
            .setSmallIcon(DrawableIds.icon_notification)
            .setContentTitle(NotificationHelper2.getNotiTitle(NotificationHelper2.NOTI_WIDGET))
            .setContentText(NotificationHelper2.getNotiText(NotificationHelper2.NOTI_WIDGET))
            .setCategory("service")
            .setSilent(true).build()
    }

    /**
     * Always builds a new view, even if one is cached, and then replaces the cache entry; if the
     * provider has no factory entry it logs and returns without touching the cache.
     */
    private suspend fun initializeAndRenderWidget(context: Context, widgetId: Int, providerClass: Class<out AppWidgetProvider>) {
        providerClass.simpleName
        val widget: BaseView = createWidget(context, widgetId, providerClass)
            ?: run {
                Log.w(LOG_TAG, "[Widget #$widgetId] Failed: Widget creation returned null.")
                return
            }

        // The view is initialized before its content is drawn, and only a fully rendered view is
        // stored for later commands.
        widget.initialize()
        widget.updateWidgetContent()
        WidgetProviderBase.setView(widgetId, widget)
    }

    /**
     * STARTED or above means an activity of the process is visible; if the lifecycle lookup
     * throws, the result is false, which counts as background.
     */
    private fun isAppInForeground(): Boolean {
        return try {
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        } catch (e: Exception) {
            Log.w(LOG_TAG, "isAppInForeground error: ${e.message}")
            false
        }
    }

    /**
     * restrictBackgroundStatus needs API 24, so the SDK check runs first and returns false on
     * older devices; a missing service also gives false.
     */
    private fun isDataSaverActive(): Boolean {
        return try {
            val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    connectivityManager?.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
        } catch (e: Exception) {
            Log.w(LOG_TAG, "isDataSaverActive check failed: ${e.message}")
            false
        }
    }

    /**
     * A null PowerManager or any exception is treated as power saving being off.
     */
    private fun isPowerSavingMode(): Boolean {
        return try {
            val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
            powerManager?.isPowerSaveMode == true
        } catch (e: Exception) {
            Log.w(LOG_TAG, "isPowerSavingMode error: ${e.message}")
            false
        }
    }

    /**
     * Uses the cached view when there is one; otherwise it creates one, finding the provider
     * through AppWidgetManager, and initializes it. If that also fails, the command is dropped and
     * nothing is logged.
     */
    private suspend fun processWidgetCommand(context: Context, widgetId: Int, command: Int) {
        var widget = WidgetProviderBase.getView(widgetId)
        if (widget == null) { // 위젯 새로 생성
            widget =  createWidget(context, widgetId) // 새 위젯 생성
            widget?.initialize()
        }

        widget?.let { view ->
            view.processCommand(command)
            WidgetProviderBase.setView(widgetId, view)
        }
    }

    /**
     * Skips all work when no widget exists or the last completed full refresh was too recent.
     */
    private suspend fun updateAllWidget(context: Context) {
        if (!WidgetSystem.checkWidgetExist(context)) return
        if (!isReasonableUpdateInterval()) return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // Only the providers that are keys of widgetViewFactory are refreshed, one component at a
        // time, so a failure in one provider does not stop the others.
        widgetViewFactory.keys.forEach { providerClass ->
            val componentName = ComponentName(context, providerClass)
            try {
                appWidgetManager.getAppWidgetIds(componentName)?.forEach { widgetId ->
                    try {
                        initializeAndRenderWidget(context, widgetId, providerClass)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w(LOG_TAG, "Error: updateAllWidget rendering widget #$widgetId, e:${e.message}")
                    }
                }
            } catch (e: Exception) {
                Log.w(LOG_TAG, "Error: updateAllWidget getting widget IDs for ${componentName.className}, e:${e.message}")
            }
        }

        // The timestamp is set only after every provider was visited; a cancelled run leaves it
        // unchanged, so the next request is not throttled.
        lastUpdateTimeMillis.set(System.currentTimeMillis())
    }

    override suspend fun doWork(): Result {
        // All paths run under a 120000 ms (two-minute) limit; hitting it ends in Result.failure.
        return try { withTimeout(120000L) { // 전체 작업 시간 2분으로 제한
                val widgetId = inputData.getInt("com.cyvera.mainlib.widgetId", 0)
                val command = inputData.getInt("com.cyvera.mainlib.widgetCmd", -1)
                val useSystemFgService = inputData.getBoolean("com.cyvera.mainlib.widgetUseForeground", false)

                // A missing widget ID defaults to 0 and a missing command to -1, and either one
                // turns the request into a full refresh.
                if(widgetId == 0) {
                    updateAllWidget(applicationContext)
                }else if(command == -1) {
                    updateAllWidget(applicationContext)
                }else {
                    // 특정 위젯에 대한 명령 처리
                    if(useSystemFgService) {
                        // 절전 모드 또는 데이터 절약 모드이고 앱이 포그라운드가 아니면 포그라운드 서비스로 전환
                        if((isPowerSavingMode() or isDataSaverActive()) && !isAppInForeground()) {
                            try {
                                // If promotion fails, the failure is logged and the command still
                                // runs as ordinary background work.
                                setForeground(getForegroundInfo())
                            }catch (e: Exception) {
                                Log.w(LOG_TAG, "[Widget #$widgetId] setForeground failed. Unable to start foreground service.(${e.message})]")
                            }
                        }
                    }

                    processWidgetCommand(applicationContext, widgetId, command)
                }
                Result.success()
            }
        }catch (e: TimeoutCancellationException) {
            e.message
            Result.failure()
        }catch (e: Exception) {
            e.message
            Result.failure()
        }

    }

    /**
     * From Android 10 on, the data-sync service type is declared; older versions use the
     * constructor without a type, with NOTI_WIDGET as the notification ID in both cases.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ForegroundInfo(NotificationHelper2.NOTI_WIDGET, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    } else {
        ForegroundInfo(NotificationHelper2.NOTI_WIDGET, createNotification())
    }

    companion object {
        private const val LOG_TAG = "Widget:UpdateWorker"
        /**
         * Minimum gap in milliseconds between two full refreshes.
         */
        private const val LIMIT_UPDATE_INTERVAL = 5*1000
        /**
         * Starts at 0, so the first check in a process always passes, because the current time
         * minus 0 is far above 5000.
         */
        private var lastUpdateTimeMillis = AtomicLong(0L) // 스레드 안전한 마지막 업데이트 시간 (0L로 초기화)

        /**
         * Strictly greater. With the last refresh at 10000 and now at 15000, the gap is exactly
         * 5000 and the refresh is skipped; at 15001 it goes ahead.
         */
        private fun isReasonableUpdateInterval(): Boolean {
            val currentTime = System.currentTimeMillis()
            // 마지막 업데이트 이후 LIMIT_UPDATE_INTERVAL 이상 지났는지 확인
            return (currentTime - lastUpdateTimeMillis.get()) > LIMIT_UPDATE_INTERVAL
        }

        /**
         * Maps each provider class to a view constructor. Its keys also decide which providers a
         * full refresh visits.
         */
        val widgetViewFactory: Map<Class<out AppWidgetProvider>, (Int, Context, Class<out AppWidgetProvider>) -> BaseView>
                = mapOf(
            IntrProvider::class.java to { i, c, p -> IntrView(i, c, p)},
            IntrProvider4::class.java to { i, c, p -> IntrView4(i, c, p)},
            QuickProvider::class.java to { i, c, p -> QuickView(i, c, p)},
            BalanceProvider::class.java to { i, c, p -> BalanceView(i, c, p)},
            BalanceProvider4::class.java to { i, c, p -> BalanceView4(i, c, p)}
        )

        /**
         * 주어진 ID와 클래스에 맞는 BaseView를 생성합니다.
         * @param context 컨텍스트
         * @param widgetId 위젯 ID
         * @param explicitProviderClass (선택적) Provider 클래스를 직접 알고 있는 경우 전달하여 getProviderClassById 호출을 줄임.
         * @return 생성된 BaseView 객체 또는 실패 시 null
         */
        private fun createWidget(context: Context, widgetId: Int, explicitProviderClass: Class<out AppWidgetProvider>? = null): BaseView?  {
            // A known provider class skips the AppWidgetManager lookup.
            val providerClass = explicitProviderClass ?: getProviderClassById(context, widgetId)

            // providerClass가 null이면 null을 반환
            if (providerClass == null) {
                return null
            }

            // 팩토리 맵에서 해당 providerClass에 맞는 생성자 람다를 찾음
            val viewCreator = widgetViewFactory[providerClass] // providerClass는 isNotNull로 간주됨

            // 생성자를 찾았으면 실행하여 BaseView 객체 반환, 없으면 null 반환
            return viewCreator?.invoke(widgetId, context, providerClass)
        }

        /**
         * Returns null when the widget has no provider info, the class cannot be loaded or the
         * lookup throws. The generic cast is not checked at runtime, so the class is only matched
         * later by lookup in widgetViewFactory.
         */
        private fun getProviderClassById(context: Context, widgetId: Int): Class<out AppWidgetProvider>? {
            return try {
                // 위젯 ID를 통해 해당 위젯의 Provider 정보 가져오기
                AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId)
                    ?.provider?.className?.let { className -> // Provider 정보와 클래스 이름이 null이 아닌 경우에만 진행
                        // 클래스 이름을 사용하여 Class 객체 로드
                        @Suppress("UNCHECKED_CAST")
                        Class.forName(className) as Class<out AppWidgetProvider>
                    }
            } catch (e: ClassNotFoundException) {
                Log.w(LOG_TAG, "Provider class not found for widgetId: $widgetId ${e.message}")
                null
            } catch (e: Exception) {
                Log.w(LOG_TAG, "Error getting provider class for widgetId: $widgetId ${e.message}")
                null
            }
        }

    }
}
