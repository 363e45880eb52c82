/*
 * Lets callers register an object encoder or a value encoder for a class, with each call returning
 * the registry's own type T so calls can chain.
 */
package com.norsania.mi.ocr;

public interface DataEncoderRegistry<T extends DataEncoderRegistry<T>> {
  <U> T registerEncoder(
      Class<U> clazz, ObjectEncoder<? super U> objectEncoder);

  <U> T registerEncoder(
      Class<U> clazz, ValueEncoder<? super U> valueEncoder);
}
