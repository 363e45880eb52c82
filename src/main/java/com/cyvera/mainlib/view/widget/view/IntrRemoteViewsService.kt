/*
 * Hands each widget list request a new IntrRemoteViewsFactory built from the request's intent.
 */
package com.cyvera.mainlib.view.widget.view

import android.content.Intent
import android.widget.RemoteViewsService

class IntrRemoteViewsService: RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return IntrRemoteViewsFactory(this, intent)
    }
}
