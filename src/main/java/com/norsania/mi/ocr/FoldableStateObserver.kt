/*
 * Reports to one registered listener whether the window shows a folding feature, and its posture.
 * startObserving launches a coroutine in the owner's lifecycle scope. That coroutine maps each
 * window layout update to a (folded, posture) pair, skips pairs equal to the previous one and
 * passes the rest to the listener.
 */
package com.norsania.mi.ocr

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FoldableStateObserver(private val contextRef: WeakReference<Context>) {

    companion object {
        val LOG_TAG: String = "FoldableStateObserver"
    }

    fun interface FoldStateListener {
        fun onStateChanged(folded: Boolean, posture: FoldableDeviceInfo.FoldPosture)
    }

    /**
     * Read at each emission, so it may be set before or after startObserving; a later set replaces
     * the earlier one.
     */
    private var listener: FoldStateListener? = null

    fun setOnStateChangedListener(listener: FoldStateListener) {
        this.listener = listener
    }

    fun startObserving(owner: LifecycleOwner?) {
        // Without a context or an owner, nothing is observed and no error is raised.
        val context = contextRef.get() ?: return
        owner ?: return

        try {
            owner.lifecycleScope?.launch {
                WindowInfoTracker.Companion.getOrCreate(context)
                    .windowLayoutInfo(context)
                    .map { layoutInfo ->
                        val foldable =
                            layoutInfo.displayFeatures.filterIsInstance<FoldingFeature>()
                                .firstOrNull()
                        // Only the first folding feature counts: HALF_OPENED gives (true,
                        // HALF_OPENED), any other state gives (true, FLAT), and no feature gives
                        // (false, FLAT).
                        if (foldable != null) {
                            true to if (foldable.state == FoldingFeature.State.HALF_OPENED)
                                FoldableDeviceInfo.FoldPosture.HALF_OPENED else FoldableDeviceInfo.FoldPosture.FLAT
                        } else {
                            false to FoldableDeviceInfo.FoldPosture.FLAT
                        }
                    }
                    .distinctUntilChanged()
                    .collect { (folded, posture) ->
                        listener?.onStateChanged(folded, posture)
                    }
            }
        } catch (e: Exception) {
            // Covers only starting the coroutine; errors thrown later while collecting arise
            // inside it, not here.
            AppLogger.w(LOG_TAG, "=== startObserving exception {$e}")
        }
    }

}
