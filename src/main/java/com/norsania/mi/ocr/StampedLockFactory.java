/*
 * Returns a new, unlocked StampedLock on every call to create.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.locks.StampedLock;

public final class StampedLockFactory {

  public static StampedLock create () {
    return new StampedLock();
  }

}
