/*
 * Title-less activity that lists stored positions and returns the picked one. It hands back a
 * single string under POPUP_RESULT: the display name, then SEP, then the key. It returns
 * RESULT_CANCELED on close.
 */
package com.cyvera.mainlib.view.widget.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.norsania.mi.ocr.BalanceSelectPopupBinding
import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore

class BalanceSelectPopup : Activity() {

    private lateinit var binding: BalanceSelectPopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = BalanceSelectPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val store = WidgetPositionStore.get(this)
        // Positions whose bncTpCode is "011" are left out. The key joins code, market and
        // bncTpName with colons, the form BalanceProviderConfigure splits.
        val items = store.load()
            .filter { it.bncTpCode != "011" }
            .map { SelectItemInfo(getDisplayName(it.name, it.bncTpName), "${it.code}:${it.market}:${it.bncTpName}") }.toTypedArray()

        binding.balanceItemList.adapter = BalanceSelectListAdapter(items, object : OnItemClickListener {
            override fun onClick(holder: BalanceSelectListAdapter.ViewHolder) {
                val intent = Intent()

                // A null selection yields an empty name and key on either side of SEP.
                intent.putExtra(
                    ConfigConst.POPUP_RESULT,
                    "${holder.selectedItem?.name ?: ""}${ConfigConst.SEP}${holder.selectedItem?.key ?: ""}"
                )
                setResult(RESULT_OK, intent)
                finish()
            }
        })


        binding.widgetClose.setOnClickListener {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }

}
