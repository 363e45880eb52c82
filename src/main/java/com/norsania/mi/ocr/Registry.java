/*
 * Contract for adding, removing and deleting Disposable entries, each reporting its outcome as a
 * boolean.
 */
package com.norsania.mi.ocr;

public interface Registry {
   boolean add(Disposable disposable);

   boolean remove(Disposable disposable);

   boolean delete(Disposable disposable);
}
