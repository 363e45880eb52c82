/*
 * Lets a SuspendCallable be called like a function by running a CallLoop over its block and
 * parameter.
 */
@file:JvmName("SuspendCallRunner")

package com.norsania.mi.ocr

internal val suspendedMarker = Result.success(CoroutineIntrinsics.COROUTINE_SUSPENDED)

operator fun <T, R> SuspendCallable<T, R>.invoke(param: T): R =
    CallLoop(block, param).runCallLoop()
