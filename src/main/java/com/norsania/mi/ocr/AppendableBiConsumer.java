/*
 * Appends the string form of any object to an Appendable and lets any IOException from the append
 * propagate; andThen chains through FailableBiConsumers.
 */
package com.norsania.mi.ocr;

import java.io.IOException;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class AppendableBiConsumer implements FailableBiConsumer<Appendable, Object, IOException> {

  @Override
  public void accept(final Appendable appendable, final Object e) throws IOException {
    // String.valueOf turns a null element into the text null.
    appendable.append(String.valueOf(e));
  }

  @Override
  public FailableBiConsumer<Appendable, Object, IOException> andThen(
      FailableBiConsumer<? super Appendable, ? super Object, IOException> after) {
    return FailableBiConsumers.andThen(this, after);
  }

}
