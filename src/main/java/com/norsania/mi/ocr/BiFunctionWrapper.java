/*
 * Adapts a two-argument evaluation to FailableBiFunction by delegating both composition and
 * application to BiFunctionSupport.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.function.FailableBiFunction;
import org.apache.commons.lang3.function.FailableFunction;

public final class BiFunctionWrapper implements FailableBiFunction {
   @Override
   public FailableBiFunction andThen(FailableFunction after) {
      return BiFunctionSupport.compose(this, after);
   }

   @Override
   public final Object apply(Object t, Object u) {
      return BiFunctionSupport.evaluate(t, u);
   }
}
