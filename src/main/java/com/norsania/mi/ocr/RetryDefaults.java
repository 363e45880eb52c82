/*
 * Fixed retry settings: a 6000 timeout, zero backoff for any policy, and a decision never to
 * retry.
 */
package com.norsania.mi.ocr;

public final class RetryDefaults {
  static {
    RetryPolicy policy = RetryPolicy.NEVER;
  }

  public static long getDefaultTimeout() {
    return 6000L;
  }

  public static long getBackoff(RetryPolicy policy) {
    return 0L;
  }

  public static RetryPolicy.RetryDecision getRetryDecision(RetryPolicy.RetryContext context) {
    return RetryPolicy.RetryDecision.NOT_RETRY;
  }
}
