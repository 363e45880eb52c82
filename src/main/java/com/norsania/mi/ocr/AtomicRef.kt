/*
 * A thin wrapper that exposes only get and compare-and-set over a java.util.concurrent
 * AtomicReference holding a V.
 */
package com.norsania.mi.ocr

import java.util.concurrent.atomic.AtomicReference

internal class AtomicRef<V>(value: V) {

    private val ref = AtomicReference<V>(value)

    fun compareAndSet(expect: V, update: V): Boolean = ref.compareAndSet(expect, update)
    fun get(): V = ref.get()
}
