/*
 * Callback that receives the clicked view holder from BalanceSelectListAdapter.
 */
package com.cyvera.mainlib.view.widget.provider

interface OnItemClickListener {
    fun onClick(p: BalanceSelectListAdapter.ViewHolder)
}
