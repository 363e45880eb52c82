/*
 * Adapts CoroutineBase's untyped await, completion and select-clause results to the typed
 * Awaitable interface by casting each one to T.
 */
package com.norsania.mi.ocr

import kotlin.coroutines.CoroutineContext

private open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : CoroutineBase<T>(parentContext, true, active), Awaitable<T> {
    override suspend fun await(): T = awaitResult() as T
    override fun getCompleted(): T = getCompletedInternal() as T
    override val onAwait: SelectClause1<T> get() = onAwaitClause() as SelectClause1<T>
}
