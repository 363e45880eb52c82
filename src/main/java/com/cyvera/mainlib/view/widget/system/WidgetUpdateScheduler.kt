/*
 * Queues widget refresh jobs on WorkManager. There are two kinds: a one-time request per widget
 * id, and one shared periodic request that needs network. Both scheduling methods return early
 * when WidgetSystem.checkWidgetExist returns false. Each job gets a unique work name and uses the
 * KEEP policy, so a repeated call while matching work is still pending adds nothing.
 */
package com.cyvera.mainlib.view.widget.system

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.cyvera.mainlib.view.widget.WidgetSystem
import java.util.concurrent.TimeUnit

object WidgetUpdateScheduler {
    private const val IMMEDIATE_WORK_PREFIX = "ImmediateWidgetUpdate_"
    private const val PERIODIC_WORK_NAME = "AllWidgetsPeriodicUpdate"
    private const val LOG_TAG = "WidgetUpdateScheduler"

    /**
     * The id, command and foreground flag reach WidgetUpdateWorker as input data under fixed
     * string keys, so the worker must read the same key names.
     */
    fun scheduleImmediateUpdate(context: Context, widgetId: Int, widgetCmd: Int = 122,  useForeground: Boolean = false) {
        if(!WidgetSystem.checkWidgetExist(context)){
            return
        }

        // 고유 이름 생성
        val uniqueWorkName = "$IMMEDIATE_WORK_PREFIX$widgetId"

        // Worker에 전달할 데이터 준비
        val inputData = workDataOf(
            "com.cyvera.mainlib.widgetId" to widgetId,
            "com.cyvera.mainlib.widgetCmd" to widgetCmd,
            "com.cyvera.mainlib.widgetUseForeground" to useForeground
        )

        val builder = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)

        // API 31 이상에서만 적용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // When the expedited quota is used up, the request runs as ordinary work instead of
            // being rejected.
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }

        val workRequest = builder.build()


        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorkName,
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    fun schedulePeriodicUpdate(context: Context) {
        if(!WidgetSystem.checkWidgetExist(context)){
            return
        }

        // Fifteen minutes is the shortest repeat interval that WorkManager accepts for periodic
        // work.
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            WidgetUpdateWorker::class.java,    // 실행할 Worker 클래스
            15, TimeUnit.MINUTES    // 반복 간격 (최소 15분)
        )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // KEEP leaves an existing periodic schedule in place, so calling this again does not
        // restart its timer.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            PERIODIC_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWorkRequest
        )
    }

    /**
     * Only the shared periodic job is cancelled. Per-widget immediate jobs have their own names
     * and are not affected, and no widget check happens here.
     */
    fun cancelPeriodicUpdate(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(PERIODIC_WORK_NAME)
    }

}
