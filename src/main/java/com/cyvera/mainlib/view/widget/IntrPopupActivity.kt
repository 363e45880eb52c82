/*
 * Shows a title-less popup listing watch groups and returns the one tapped. onCreate loads the
 * group list, copies each group's name and grpid into a GrpInfo array and gives it to an
 * IntrPopupAdapter. The click callback sets RESULT_OK with the chosen name and code in the
 * SelectItemInfo extra, then finishes. The close button finishes with RESULT_CANCELED instead.
 */
package com.cyvera.mainlib.view.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window

import com.norsania.mi.ocr.IntrConfigGroupSelectBinding
import com.cyvera.corelib.shared.watch.WatchListManager

class IntrPopupActivity : Activity() {
    private lateinit var binding : IntrConfigGroupSelectBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires this before setContentView and throws if it is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = IntrConfigGroupSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reuses the existing instance when get2 returns one and otherwise initialises it with
        // this activity; checkNLoad runs before the list is read in both cases.
        val wManager = WatchListManager.get2() ?: WatchListManager.initInstance2(this)
        wManager.checkNLoad()
        var list = wManager.getGroupList()
        var array = arrayOf<GrpInfo>()
        list.forEach {
            array = array + GrpInfo(it.name, it.grpid)
        }

        val adapter = IntrPopupAdapter(array, object : OnIntrItemClickListener {
            override fun onClick(holder: IntrPopupAdapter.ViewHolder)
            {
                // If selectedItem is null, name and code fall back to empty strings, so the extra
                // holds only the separator.
                val intent = Intent()
                // Group name and group id joined by a fixed separator
                intent.putExtra("SelectItemInfo", (holder.selectedItem?.name ?: "") + "E\u2603\ufe0fn" + (holder.selectedItem?.code ?: ""))

                setResult(RESULT_OK, intent)
                finish()
            }

        })
        binding.intrItemList.adapter = adapter

        binding.widgetClose.setOnClickListener {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }
}
