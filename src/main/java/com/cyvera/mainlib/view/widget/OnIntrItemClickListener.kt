/*
 * Callback that hands the clicked IntrPopupAdapter.ViewHolder to its listener.
 */
package com.cyvera.mainlib.view.widget

interface OnIntrItemClickListener {
    fun onClick(holder: IntrPopupAdapter.ViewHolder)
}
