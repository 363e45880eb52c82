/*
 * Binds an array of GrpInfo to RecyclerView rows showing name and code, and reports taps through
 * an optional OnIntrItemClickListener. onCreateViewHolder inflates a row. Each onBindViewHolder
 * passes the item at that position and the adapter's listener to ViewHolder.bind. bind fills both
 * TextViews and installs a click handler that records the tapped item in selectedItem before
 * calling the listener with the holder.
 */
package com.cyvera.mainlib.view.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsania.mi.ocr.IntrConfigGroupItemBinding
import com.norsania.mi.ocr.ViewIds2

class IntrPopupAdapter(private val grpInfo : Array<GrpInfo>, val listener : OnIntrItemClickListener?) : RecyclerView.Adapter<IntrPopupAdapter.ViewHolder>()
{
    private val onItemSelectListener = listener
    class ViewHolder(view : View) : RecyclerView.ViewHolder(view)
    {
        val holder = view
        /**
         * Results are asserted non-null, so a row layout lacking these ids throws a
         * NullPointerException when the holder is created.
         */
        val itemInfo: TextView = view.findViewById<TextView>(ViewIds2.intr_item)!!
        val itemCode: TextView = view.findViewById<TextView>(ViewIds2.intr_itemcode)!!

        var selectedItem : GrpInfo? = null
        fun bind(grpInfo: GrpInfo,listener: OnIntrItemClickListener?)
        {
            itemInfo.text = grpInfo.name
            itemCode.text = grpInfo.code
            // Each bind replaces the listener, so a recycled holder reports the item it currently
            // shows.
            holder.setOnClickListener{
                // The item is rebuilt from the displayed text rather than taken from the grpInfo
                // argument.
                selectedItem = GrpInfo(itemInfo.text as String, itemCode.text as String)
                listener?.onClick(this)
            }
        }
    }
    override fun getItemCount(): Int
    {
        return grpInfo.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(grpInfo[position], onItemSelectListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val layout = IntrConfigGroupItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(layout.root)
    }
}
