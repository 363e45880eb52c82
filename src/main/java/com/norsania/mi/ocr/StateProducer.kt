/*
 * A sealed producer of store state; TransformProducer bundles a suspend transform, an ack channel,
 * the previous state and the caller's context.
 */
package com.norsania.mi.ocr

import kotlin.coroutines.CoroutineContext

sealed class StateProducer<T> {
    abstract val lastState: StoreState<T>?

    class TransformProducer<T>(
        val transform: suspend (T) -> T,
        val ack: AckChannel<T>,
        override val lastState: StoreState<T>?,
        val callerContext: CoroutineContext
    ) : StateProducer<T>()
}
