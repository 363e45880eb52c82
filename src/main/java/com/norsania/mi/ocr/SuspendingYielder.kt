/*
 * A suspending sink for values. The Iterable overload skips an empty Collection without making an
 * iterator, while other iterables and sequences always go through yieldAll(Iterator).
 */
package com.norsania.mi.ocr

abstract class SuspendingYielder<in T>  {
   abstract suspend fun yield(value: T)

   abstract suspend fun yieldAll(iterator: Iterator<T>)

   suspend fun yieldAll(elements: Iterable<T>) {
      if (elements !is Collection || !elements.isEmpty()) {
         this.yieldAll(elements.iterator())
      }
   }

   suspend fun yieldAll(sequence: Sequence<T>) {
      this.yieldAll(sequence.iterator())
   }
}
