package com.norsania.mi.ocr;

import java.security.GeneralSecurityException;

/**
 * Base class of factories that produce primitives from given keys.
 *
 * @param <PrimitiveT> the primitive that this factory produces
 * @param <KeyProtoT> the proto of the key for producing the desired primitive
 */
public abstract class PrimitiveFactory<PrimitiveT, KeyProtoT extends com.google.crypto.tink.shaded.protobuf.m0> {
  public PrimitiveFactory(final Class<PrimitiveT> primitiveClass) {
   this.primitiveClass = primitiveClass;
  }

  /**
   * @return the class object of the primitive produced by this factory
   */
  final Class<PrimitiveT> getPrimitiveClass() {
    return primitiveClass;
  }

  /** Produces a primitive using a given key. */
  public abstract PrimitiveT getPrimitive(final KeyProtoT key) throws GeneralSecurityException;

  /**
   * Kept because PrimitiveT is erased at run time; this field is the only runtime record of the
   * produced type.
   */
  private final Class<PrimitiveT> primitiveClass;
}
