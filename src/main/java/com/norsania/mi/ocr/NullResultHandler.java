package com.norsania.mi.ocr;

/**
 * Continuation that returns null.
 */
final class NullResultHandler implements Continuation3 {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  static final NullResultHandler INSTANCE = new NullResultHandler();

  private NullResultHandler() {}

  /**
   * {@inheritDoc}
   *
   * <p>NullResultHandler discards the result of the task, and returns null.
   */
  @Override
  public final Object then(ResponseData task) {
    return null;
  }
}
