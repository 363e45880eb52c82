/*
 * Process-wide widget helper. Its companion keeps one instance through SingletonHolder and holds
 * the intent keys and command codes. It builds PendingIntents that open the main app at a given
 * screen, and initialize loads connection settings and sessions. The instance reads string values
 * from SharedPreferences named widgetAppGroup. getOperateType combines OPERATE_WIDGET and
 * POSS_VERSION from there with isValidVersion, checked against the running app version, to decide
 * whether widgets may operate. Creating the instance also passes the connection media code
 * resource to SystemUtil.
 */
package com.cyvera.mainlib.view.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norsania.mi.ocr.AppConfig
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.StringResources
import com.norsania.mi.ocr.SystemUtil
import com.cyvera.mainlib.view.widget.provider.BalanceProvider
import com.cyvera.mainlib.view.widget.provider.BalanceProvider4
import com.cyvera.mainlib.view.widget.provider.IntrProvider
import com.cyvera.mainlib.view.widget.provider.IntrProvider4
import com.cyvera.mainlib.view.widget.provider.QuickProvider
import com.cyvera.mainlib.view.widget.tr.SessionManager

class WidgetSystem(ctx: Context)  {
    val _ctx: Context = ctx

    init {
        // Passes the same media code resource that isTx(context) compares with "TS".
        SystemUtil.initSystemInfo(ctx, ctx.resources.getString(StringResources.app_conn_media_code))
    }

    companion object {
        private var factory = SingletonHolder(::WidgetSystem)
        val widgetAppGroup: String get() = "group.widget.nh"

        fun instance(ctx: Context): WidgetSystem = factory.getInstance(ctx)
        /**
         * Takes no context; operateType treats a null result as OperateType.normal.
         */
        fun get(): WidgetSystem? = factory.getInstance()

        fun isTx(): Boolean {
            // 커뮤니케이션 타입, Tx 여부
            return SystemUtil.isTx()
        }

        /**
         * Reads the resource directly, so it does not depend on the singleton existing.
         */
        fun isTx(context: Context): Boolean {
            // 커뮤니케이션 타입, Tx 여부
            return "TS" == context.resources.getString(StringResources.app_conn_media_code)
        }

        @JvmStatic
        fun initialize(ctx: Context) {
            WidgetSystem.factory.getInstance(ctx)

            // 접속 설정 읽기
            AppConfig.loadConnectInfo(ctx)
            AppConfig.loadTestValue(ctx)

            SessionManager.initialize(ctx)
        }

        const val URI_SCHEME = "WMWDG"
        const val WIDGET_USE_FOREGROUND_KEY = "com.cyvera.mainlib.widgetUseForeground"
        const val WIDGET_ID_KEY = "com.cyvera.mainlib.widgetId"
        const val WIDGET_CMD_KEY = "com.cyvera.mainlib.widgetCmd"
        const val ACTION_WIDGET_COMMAND = "com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND"
        const val WIDGET_COMMAND_INVALID = -1
        /**
         * Command codes; WIDGET_COMMAND_LINKITEM is embedded in every link intent's data URI.
         */
        const val WIDGET_COMMAND_REFRESH = 122
        const val WIDGET_COMMAND_PREV = 125
        const val WIDGET_COMMAND_NEXT = 126
        const val WIDGET_COMMAND_LINKITEM = 128

        private fun isWidgetRegistered(context: Context, appWidgetManger: AppWidgetManager, cls: Class<*>): Boolean {
            val componentName = ComponentName(context.applicationContext, cls)
            // getAppWidgetIds lists the placed widgets for that provider; an empty array means
            // none are on the home screen.
            val idSet = appWidgetManger.getAppWidgetIds(componentName)
            return idSet.isNotEmpty()
        }

        /**
         * Returns true as soon as any one of the five providers has a placed widget, checking them
         * in the order listed.
         */
        fun checkWidgetExist(context: Context): Boolean {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (isWidgetRegistered(context, appWidgetManager, IntrProvider::class.java)) return true
            if (isWidgetRegistered(context, appWidgetManager, IntrProvider4::class.java)) return true
            if (isWidgetRegistered(context, appWidgetManager, QuickProvider::class.java)) return true
            if (isWidgetRegistered(context, appWidgetManager, BalanceProvider::class.java)) return true
            if (isWidgetRegistered(context, appWidgetManager, BalanceProvider4::class.java)) return true

            return false
        }

        private fun getLinkIntent(context: Context, appWidgetId: Int, screenNo: String, openData: String = ""): Intent {
            val intent = Intent()

            intent.setClassName(context, SystemUtil.getAppClassName(context.applicationContext))
            // An 8-character screen number gives RUNMODE 4 and any other length gives 1; e.g.
            // "4110" gives 1.
            intent.putExtra("RUNMODE", if (screenNo.length == 8) 4 else 1)
            intent.putExtra("RUNSCREEN", screenNo) // 열리화면정보("4110")
            intent.putExtra("RUNFILENAME", screenNo)
            intent.putExtra("RUNOPENDATA", openData) // 오픈데이타MP (""widget_account")
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.data = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), appWidgetId.toString() + "_" + WIDGET_COMMAND_LINKITEM +               "_" + screenNo +               "_" + openData               )

            return intent
        }

        private fun getPendingIntent(context: Context, intent: Intent): PendingIntent {
            // FLAG_IMMUTABLE keeps the receiving side from filling in the intent, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
            return PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun getLinkPendingIntent(context: Context, appWidgetId: Int, screenNo: String, openData: String = ""): PendingIntent {
            val intent = getLinkIntent(context, appWidgetId, screenNo, openData)
            return getPendingIntent(context.applicationContext, intent)
        }

        fun getBalancePendingLinkIntent(context: Context, appWidgetId: Int): PendingIntent {
            // Balance widgets always open screen "4110" with openData "widget_account".
            val intent = getLinkIntent(context, appWidgetId, "4110", "widget_account")
            return getPendingIntent(context.applicationContext, intent)
        }

        val operateType: OperateType
            get() = WidgetSystem.get()?.getOperateType() ?: OperateType.normal

        /**
         * Maps a market code to a screen number; e.g. "A" gives "7110", and any unlisted code,
         * including the empty string, gives "1210".
         */
        fun getScreenUrl(market: String): String {
            return when (market) {
                "3" -> "2650"
                "7", "9", "A", "O", "F", "H", "R" -> "7110"
                "I", "K" -> "5210"
                "X" -> "2670"
                "Z" -> "2610"
                "G" -> "3510"
                "W" -> "3110"
                else -> "1210"
            }
        }
    }

    fun appVersion(): String = SystemUtil.getAppVersion2()

    /**
     * Returns the stored string or null when the key is absent; setEnvValue stores everything via
     * toString, so no other type comes back.
     */
    fun envValue(key: String): Any? {
        _ctx?.getSharedPreferences(widgetAppGroup, Context.MODE_PRIVATE)?.let {
            return it.getString(key, null)
        }
        return null
    }

    /**
     * Compares only the first two dot-separated parts of the required and current versions and
     * returns true if either has fewer than two parts; a non-numeric part makes toInt throw
     * NumberFormatException.
     */
    fun isValidVersion(version: String): Boolean {
        val vArr = version.split(".")
        val curVersion = appVersion()
        val curVArr = curVersion.split(".")

        if (vArr.size >= 2 && curVArr.size >= 2) {
            val major = vArr[0].toInt()
            val minor = vArr[1].toInt()
            val curMajor = curVArr[0].toInt()
            val curMinor = curVArr[1].toInt()
            
            // Any newer major passes; for the same major an older minor fails, e.g. required 3.5
            // with current 3.2 returns false and with current 3.5 returns true.
            if (curMajor >= major) {
                if (curMajor == major && curMinor < minor) {
                    return false
                }
                return true
            } else {
                return false
            }
        }

        return true
    }

    fun setEnvValue(key: String, value: Any) {
        _ctx?.getSharedPreferences(widgetAppGroup, Context.MODE_PRIVATE)?.let {
            val editor = it.edit()
            editor.putString(key, value.toString())
            editor.apply()
        }
    }

    fun getOperateType(): OperateType {
        // Both keys must be present; otherwise the result is normal. "0" gives notAllowed, "1"
        // defers to the version check, and any other value gives normal. E.g. OPERATE_WIDGET "1"
        // with POSS_VERSION "3.5" and app version 3.2 gives update.
        val operate = envValue("OPERATE_WIDGET") as? String
        operate?.let {
            val possVer = envValue("POSS_VERSION") as? String
            possVer?.let {
                if (operate == "0") return OperateType.notAllowed
                if (operate == "1") {
                    return if (isValidVersion(it)) OperateType.normal else      OperateType.update
                }
            }
        }
        return OperateType.normal
    }
}
