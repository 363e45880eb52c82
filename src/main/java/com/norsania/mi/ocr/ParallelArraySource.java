/*
 * Presents an array of DataSource objects as one parallel source whose parallelism is the array
 * length. subscribe joins each source to the subscriber at the same index, and does nothing when
 * validate rejects the subscriber array.
 */
package com.norsania.mi.ocr;

public final class ParallelArraySource<T> extends Source2<T> {
   final DataSource<T>[] sources;

   public ParallelArraySource(DataSource<T>[] sources) {
      this.sources = sources;
   }

   @Override
   public int parallelism() {
      return this.sources.length;
   }

   @Override
   public void subscribe(Subscriber<? super T>[] subscribers) {
      if (this.validate(subscribers)) {
         int length = subscribers.length;

         for(int i = 0; i < length; ++i) {
            this.sources[i].subscribe(subscribers[i]);
         }

      }
   }
}
