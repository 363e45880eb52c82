/*
 * Builds a new WatchListManager from the given context on each call.
 */
package com.cyvera.corelib.shared.watch

import android.content.Context

internal object WatchListFactoryA : Function1<Context, WatchListManager> {
    override fun invoke(p1: Context): WatchListManager {
        return WatchListManager(p1)
    }
}
