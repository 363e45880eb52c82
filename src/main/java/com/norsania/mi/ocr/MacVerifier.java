/*
 * Checks a streamed message against an expected MAC tag. Callers pass the data through update in
 * order, then call verifyMac once all of it has been fed in. verifyMac computes the tag with
 * MacEngine and compares it to the expected bytes given at construction.
 */
package com.norsania.mi.ocr;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

final class MacVerifier implements StreamingMac {
  private final MacEngine mac;
  private final ByteString2 expectedTag;

  MacVerifier(MacKey key, byte[] expectedTag) throws GeneralSecurityException {
    this.mac = new MacEngine(key);
    this.expectedTag = ByteString2.copyFrom(expectedTag);
  }

  @Override
  public void update(final ByteBuffer data)
      throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
    mac.update(data);
  }

  @Override
  public void verifyMac() {
    // Any failure, including the mismatch exception below, leaves through sneakyThrow, so callers
    // can get a checked exception that the signature does not declare.
    try {
      if (!expectedTag.equals(ByteString2.copyFrom(mac.computeMac()))) {
        throw new GeneralSecurityException("invalid MAC");
      }
    } catch (final Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows any exception, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original exception object is thrown unchanged; the
    // return type only lets callers write throw.
    throw (T) thrown;
  }
}
