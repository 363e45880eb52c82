/*
 * Gives the widget host a BalanceRemoteViewsFactory built from this service as context and the
 * intent that requested the list.
 */
package com.cyvera.mainlib.view.widget.view

import android.content.Intent
import android.widget.RemoteViewsService

/** remote view service for balance
 *
 */
class BalanceRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return BalanceRemoteViewsFactory(this, intent)
    }
}
