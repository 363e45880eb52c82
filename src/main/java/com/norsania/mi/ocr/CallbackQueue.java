/*
 * Queues Callback2 instances and later hands each the same Task2 in insertion order. enqueue and
 * drain share the lazily created queue under lock. The draining flag lets one thread run callbacks
 * while other drain calls return at once.
 */
package com.norsania.mi.ocr;

import java.util.ArrayDeque;
import java.util.Queue;

final class CallbackQueue
{


      private final Object lock = new Object();
      private Queue queue;
      private boolean draining;
      // Hands every queued callback the task; only one caller drains at a time.
      public final void drain (Task2 task2)
      {
            Callback2 callback2;
            synchronized (lock)
            {
                  // A drain running elsewhere keeps polling until the queue is empty, so it also
                  // runs callbacks added meanwhile.
                  if (queue == null || draining)
                      return;
                  draining = true;
            }
            do
            {
                  synchronized (lock)
                  {
                        callback2 = (Callback2)queue.poll();
                        if (callback2 == null)
                        {
                            draining = false;
                            return;
                        }
                  }
                  // Called outside the lock so other threads can enqueue while a callback runs.
                  callback2.onComplete(task2);
            } while (true);
        }
        public final void enqueue (Callback2 callback2)
        {
            synchronized (lock)
            {
                  if (queue == null)
                      queue = new ArrayDeque();
                  queue.add(callback2);
                  return;
            }
        }

      CallbackQueue ()
      {
      }
  
}
