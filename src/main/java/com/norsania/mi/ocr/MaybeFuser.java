/*
 * Interface for types that can turn themselves into a Maybe of T.
 */
package com.norsania.mi.ocr;

public interface MaybeFuser<T> {
    Maybe<T> fuseToMaybe();
}
