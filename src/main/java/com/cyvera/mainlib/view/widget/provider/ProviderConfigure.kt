/*
 * Configuration activity for a widget: it reads the widget id from the launching intent, loads
 * that widget's saved selection and lets subclasses build the UI through initBinding. A child
 * activity started with REQ_CODE returns the selection as the SelectItemInfo string extra, after
 * which onSelectedData is called. onSave stores the selection, schedules an immediate update and
 * returns RESULT_OK. Selection and page number live in one preferences file under keys that append
 * the widget id to a prefix, and deletePrefs clears both as well as IntrView's entry.
 */
package com.cyvera.mainlib.view.widget.provider

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cyvera.mainlib.view.widget.system.WidgetUpdateScheduler
import com.cyvera.mainlib.view.widget.view.IntrView

open class ProviderConfigure: AppCompatActivity() {
    companion object {
        private const val PREFS_NAME = "ProviderConfigurePrefs"
        private const val PREF_PREFIX_KEY = "prefix_"
        private const val PREF_CURRPAGE_PREFIX_KEY = "prefix_page_"

        /**
         * The key is prefix_ followed by the id, e.g. prefix_7, and commit blocks until the write
         * has finished.
         */
        fun savePref(context: Context, appWidgetId: Int, data: String?) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putString(PREF_PREFIX_KEY + appWidgetId, data)
            prefs.commit()
        }

        fun loadPref(context: Context, appWidgetId: Int): String? {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val result = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null)
            return result
        }

        fun savePageNumber(context: Context, appWidgetId: Int, page: Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.putInt(PREF_CURRPAGE_PREFIX_KEY + appWidgetId, page)
            prefs.commit()
        }

        /**
         * Returns defValue when no page has been saved for this widget.
         */
        fun loadPageNumber(context: Context, appWidgetId: Int, defValue: Int = 0): Int {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val result = prefs.getInt(PREF_CURRPAGE_PREFIX_KEY + appWidgetId, defValue)
            return result
        }

        fun deletePrefs(context: Context, appWidgetId: Int) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            prefs.remove(PREF_PREFIX_KEY + appWidgetId)
            prefs.remove(PREF_CURRPAGE_PREFIX_KEY + appWidgetId)
            prefs.commit()
            IntrView.deletePref(context, appWidgetId)
        }
    }

    protected var selectedData: String? = null

    protected var appWidgetId: Int = 0
    protected val REQ_CODE = 9999

    open fun initBinding() {}
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Canceled is set first, so leaving the activity any way other than finishResult reports a
        // cancelled configuration to the host.
        setResult(RESULT_CANCELED)
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // INVALID_APPWIDGET_ID is 0, the same as the field's initial value, so an intent without
        // extras also ends here and closes the activity.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        } else {
            selectedData = loadPref(this, appWidgetId)
            initBinding()
        }
    }

    protected var onSave: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Without a selection nothing is stored, but the activity still returns RESULT_OK.
            if (selectedData != null) {
                savePref(this@ProviderConfigure, appWidgetId, selectedData)
                WidgetUpdateScheduler
                    .scheduleImmediateUpdate(this@ProviderConfigure, appWidgetId, 122, true)
            }
            finishResult()
        }
    }

    protected var onClose: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            finishResult()
        }
    }

    /**
     * Both save and close report RESULT_OK with the widget id, then remove the task.
     */
    fun finishResult() {
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finishAndRemoveTask()
    }

    open fun onSelectedData() {

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, failed results and missing extras leave selectedData unchanged.
        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                val result = data.getStringExtra("SelectItemInfo")
                if (result != null) {
                    selectedData = result
                    onSelectedData()
                }
            }
        }
    }
}
