/*
 * Channel send helpers that try trySend first and block the calling thread with runBlocking only
 * when that immediate send fails.
 */
package com.norsania.mi.ocr

fun SendChannel<Any?>.sendBlocking(e: Any?) {
  if (trySend(e).isSuccess) return
  runBlocking {
    send(e)
  }
}
fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
  val result = trySend(element)
  if (result.isSuccess) return ChannelResult.success(Unit)
  return runBlocking {
    try {
      send(element)
      ChannelResult.success(Unit)
    } catch (e: Throwable) {
      ChannelResult.closed(e)
    }
  }
}
