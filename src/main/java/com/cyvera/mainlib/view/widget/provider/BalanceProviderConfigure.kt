/*
 * Configuration screen for the balance widget. It calls finishResult at once when the position
 * store reports the widget not installed. Otherwise initBinding wires close, save and item
 * selection, and onSelectedData labels the chosen position. Selecting opens BalanceSelectPopup for
 * a result, and the selected data string is matched back against the stored positions.
 */
package com.cyvera.mainlib.view.widget.provider

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norsania.mi.ocr.WidgetBalanceProviderConfigureBinding
import com.cyvera.mainlib.view.widget.vm.PositionInfo
import com.cyvera.mainlib.view.widget.vm.WidgetPositionStore

class BalanceProviderConfigure : ProviderConfigure() {

    private lateinit var binding: WidgetBalanceProviderConfigureBinding

    private var onSelect = View.OnClickListener {
        val intent = Intent(this, BalanceSelectPopup::class.java)
        startActivityForResult(intent, REQ_CODE)
    }

    override fun initBinding() {
        super.initBinding()
        binding = WidgetBalanceProviderConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.widgetClose.setOnClickListener(onClose)
        binding.saveButton.setOnClickListener(onSave)
        binding.widgetBalanceItemSelect.setOnClickListener(onSelect)

        // Sets the label right after binding, so the screen shows an item before any selection is
        // made.
        onSelectedData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val store = WidgetPositionStore.get(this)
        if (!store.installed) {
            finishResult()
        }
    }

    override fun onSelectedData() {
        val store = WidgetPositionStore.get(this)
        val items = store.load()
        var selectedItem: PositionInfo? = null

        if (selectedData != null) {
            // The key has the form "code:market:bncTpName", as the popup builds it, so all three
            // parts must match a stored position exactly.
            val keys = getItemInfo(selectedData!!).key.split(":")
            selectedItem = items.firstOrNull { it.code == keys[0] && it.market == keys[1] && it.bncTpName == keys[2] }
        }
        if (selectedItem == null) {
            // 미선택시 첫번째 아이템
            selectedItem = items.firstOrNull()
        }

        // With an empty store nothing is found, and the label keeps its previous text.
        if (selectedItem != null) {
            binding.widgetBalanceItem.text = getDisplayName(selectedItem.name, selectedItem.bncTpName)
        }
    }

}
