/*
 * A Runnable tagged with a submission time and a task context. mode reads taskMode, and the
 * no-argument constructor uses 0 and NonBlockingContext.
 */
package com.norsania.mi.ocr

abstract class ContextTask(@JvmField var submissionTime: Long, @JvmField var taskContext: TaskContext) : Runnable {
    constructor() : this(0L, DispatcherMode.NonBlockingContext)

    internal val mode: Int
        get() = taskContext.taskMode
}
