/*
 * Shows selectable positions as rows of display name and key. On each click the row's text views
 * are read back into the holder's selectedItem. The holder itself is then passed to the listener,
 * which reads selectedItem from it.
 */
package com.cyvera.mainlib.view.widget.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsania.mi.ocr.BalanceSelectItemBinding
import com.norsania.mi.ocr.ViewIds2

class BalanceSelectListAdapter(
    private val itemInfo: Array<SelectItemInfo>,
    val listener: OnItemClickListener?
) : RecyclerView.Adapter<BalanceSelectListAdapter.ViewHolder>() {

    private val onItemSelectListener: OnItemClickListener? = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BalanceSelectItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int = itemInfo.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemInfo[position], onItemSelectListener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val holder: View
        val itemInfo: TextView
        val itemCode: TextView

        var selectedItem: SelectItemInfo? = null

        init {
            holder = view
            itemInfo = view.findViewById<TextView>(ViewIds2.balance_item)!!
            itemCode = view.findViewById<TextView>(ViewIds2.balance_itemcode)!!
        }

        /**
         * The click handler is replaced on every bind, so a recycled holder always reports the row
         * it was last bound to.
         */
        fun bind(grpInfo: SelectItemInfo, listener: OnItemClickListener?) {
            itemInfo.text = grpInfo.name
            itemCode.text = grpInfo.key

            holder.setOnClickListener {
                // Values come from the views, not grpInfo, so they match what the row shows.
                val name = itemInfo.text as String
                val key = itemCode.text as String

                selectedItem = SelectItemInfo(name, key)
                // selectedItem is set before this call, since the listener reads it from the
                // holder.
                listener?.onClick(this)
            }
        }
    }

}
