package com.quarira.transkey.sha;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256
{
  public static byte[] hmac(String message, byte[] key)
  {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      // A key is zero-padded to the block size, so an empty key is the same as one zero byte.
      mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
      return mac.doFinal(message.getBytes());
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
