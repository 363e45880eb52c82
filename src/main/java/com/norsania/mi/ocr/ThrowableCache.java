/*
 * Keeps a list of throwables for each Throwable, keyed by ThrowableKey, and creates the list on
 * request.
 */
package com.norsania.mi.ocr;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableCache
{
  private final ConcurrentHashMap<ThrowableKey, List<Throwable>> cache = new ConcurrentHashMap<>(16, 0.75F, 10);
  private final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();

  public final List<Throwable> getSuppressedList(Throwable throwable, boolean flag)
  {
    // Drop entries whose throwables have been garbage collected
    ReferenceQueue<Throwable> referenceQueue = this.queue;
    while (true)
    {
      Reference<? extends Throwable> reference = referenceQueue.poll();
      if (reference == null)
        break;
      this.cache.remove(reference);
    }
    // The lookup key is built without a queue, so building it registers nothing; when flag is
    // false, a missing entry yields null.
    List<Throwable> list = this.cache.get(new ThrowableKey(throwable, null));
    if (list != null || !flag)
      return list;
    Vector<Throwable> vector = new Vector<>(2);
    // putIfAbsent settles a race: if another thread stored a list first, that list is returned and
    // the new Vector is dropped.
    list = this.cache.putIfAbsent(new ThrowableKey(throwable, this.queue), vector);
    if (list == null)
      list = vector;
    return list;
  }
}
