/*
 * Shows the configuration screen for an interest-group home-screen widget. ProviderConfigure
 * drives initBinding, which loads the watch list, inflates the layout and swaps the preview image
 * when the widget's provider is IntrProvider4. It then wires the close, save and select buttons.
 * The select button opens IntrPopupActivity for a result. onSelectedData turns selectedData into a
 * WatchGroup by id, falls back to the first group, and shows that group's name.
 */
package com.cyvera.mainlib.view.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norsania.mi.ocr.DrawableIds
import com.norsania.mi.ocr.IntrProviderConfigureBinding
import com.norsania.mi.ocr.WatchGroup
import com.cyvera.corelib.shared.watch.WatchListManager
import com.cyvera.mainlib.view.widget.provider.IntrProvider4
import com.cyvera.mainlib.view.widget.provider.ProviderConfigure

class IntrProviderConfigureActivity : ProviderConfigure() {
    private lateinit var binding: IntrProviderConfigureBinding

    private val onSelect = View.OnClickListener {
        val intent = Intent(this@IntrProviderConfigureActivity, IntrPopupActivity::class.java)
        startActivityForResult(intent, REQ_CODE)
    }

    private fun initInterest() {
        // Reuses the existing WatchListManager instance or creates one with this activity as
        // context, then loads it so that onSelectedData can find groups.
        val wl = WatchListManager.get2() ?: WatchListManager.initInstance2(this@IntrProviderConfigureActivity)
        wl.checkNLoad()
    }

    override fun initBinding() {
        super.initBinding()

        // Must run before the onSelectedData call at the end of initBinding, or get2 there may
        // still return null and no group name is shown.
        initInterest()
        binding = IntrProviderConfigureBinding.inflate(layoutInflater)

        // 공통 : 이미지 처리
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
        if (appWidgetProviderInfo?.provider != null) {
            val ci = appWidgetProviderInfo.provider.className
            // Matching is a substring test on the provider's class name; any other provider keeps
            // the preview image set in the layout.
            if (ci.contains(IntrProvider4::class.java.name)) {
                binding.widgetPreview.setImageResource(DrawableIds.widget_intr_4x4_day_v2)
            }
        }

        setContentView(binding.root)

        // onClose and onSave are inherited from ProviderConfigure.
        binding.widgetClose.setOnClickListener(onClose)
        binding.saveButton.setOnClickListener(onSave)
        binding.widgetIntrItemSelect.setOnClickListener(onSelect)

        onSelectedData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSelectedData() {
        var group: WatchGroup? = null
        val sel = selectedData
        if (sel != null) {
            // selectedData must split into exactly two parts around this delimiter, and the second
            // part is the group id; e.g. "x<delimiter>G1" selects the group whose grpid is "G1",
            // while any other part count falls through to the first-group default.
            val data = sel.split("E\u2603\ufe0fn")
            if (data.size == 2) {
                val wl = WatchListManager.get2()
                group = wl?.getGroupList()?.firstOrNull { it.grpid == data[1] }
            }
        }
        // 선택 없을 경우 : 첫번째 자동 처리
        if (group == null) {
            val wl = WatchListManager.get2()
            group = wl?.getGroupList()?.firstOrNull()
        }
        group?.let {
            binding.widgetIntrItem.text = it.name
        }
    }
}
