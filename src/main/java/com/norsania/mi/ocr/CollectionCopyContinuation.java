/*
 * Continuation that ignores the incoming task and completes with a new ArrayList holding the
 * elements of the collection captured at construction.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class CollectionCopyContinuation implements Continuation3 {
   final Collection items;

   CollectionCopyContinuation(Collection items) {
      this.items = items;
   }

   @Override
   public final Object then(Task result) {
      List output = new ArrayList();
      output.addAll(this.items);
      return Tasks.forResult(output);
   }
}
