/*
 * A callback contract for changes to the receiving flow-control windows, either connection-wide or
 * per stream together with the incremental window used. NoOpFlowControlListener implements both
 * methods as no-ops.
 */
package com.norsania.mi.ocr

/** Notified when the receiving flow-control windows change. */
internal interface FlowControlListener {
    fun receivingConnectionWindowChanged(windowCounter: WindowCounter)

    fun receivingStreamWindowChanged(streamId: Int, windowCounter: WindowCounter, usedIncrementalWindow: Long)

    object NoOpFlowControlListener : FlowControlListener {
        override fun receivingConnectionWindowChanged(windowCounter: WindowCounter) = Unit
        override fun receivingStreamWindowChanged(streamId: Int, windowCounter: WindowCounter, usedIncrementalWindow: Long) = Unit
    }
}
