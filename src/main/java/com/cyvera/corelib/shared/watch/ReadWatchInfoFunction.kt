/*
 * Adapts WatchListManager.readWatchInfo into a function that takes a BufferedReader.
 */
package com.cyvera.corelib.shared.watch

import java.io.BufferedReader

internal class ReadWatchInfoFunction(val receiver: WatchListManager) : Function1<BufferedReader, Unit> {
    override fun invoke(p1: BufferedReader) {
        receiver.readWatchInfo(p1)
    }
}
