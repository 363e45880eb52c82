/*
 * Holds network retry settings built through the nested Builder: timeout, retry count, backoff
 * multiplier, and a duplicate-request guard with its minimum interval. Each setting has a
 * companion Set flag that is true only when the matching Builder setter was called, so callers can
 * tell an explicit value from a default even when the two are equal. create copies the Builder's
 * current fields into a new policy, so later Builder changes do not alter policies already
 * created. The policy itself exposes only getters.
 */
package com.norsania.mi.ocr;

public class RetryPolicy {
  private float networkBackoffMultiplier;
  private int networkPreventDuplicatedRequestMinimumInterval;
  private int networkRetryCount;
  private int networkTimeout;
  /**
   * Each Set flag records whether its setter was called on the Builder; if not, the paired value
   * is the Builder default.
   */
  private boolean networkBackoffMultiplierSet;
  private boolean networkPreventDuplicatedRequestEnabled;
  private boolean networkPreventDuplicatedRequestEnabledSet;
  private boolean networkPreventDuplicatedRequestMinimumIntervalSet;
  private boolean networkRetryCountSet;
  private boolean networkTimeoutSet;
  
  /**
   * Reads the Builder's fields directly, so a null builder throws NullPointerException.
   */
  public RetryPolicy(Builder builder) {
    this.networkTimeout = builder.networkTimeout;
    this.networkRetryCount = builder.networkRetryCount;
    this.networkBackoffMultiplier = builder.networkBackoffMultiplier;
    this.networkPreventDuplicatedRequestEnabled = builder.networkPreventDuplicatedRequestEnabled;
    this.networkPreventDuplicatedRequestMinimumInterval = builder.networkPreventDuplicatedRequestMinimumInterval;
    this.networkTimeoutSet = builder.networkTimeoutSet;
    this.networkRetryCountSet = builder.networkRetryCountSet;
    this.networkBackoffMultiplierSet = builder.networkBackoffMultiplierSet;
    this.networkPreventDuplicatedRequestEnabledSet = builder.networkPreventDuplicatedRequestEnabledSet;
    this.networkPreventDuplicatedRequestMinimumIntervalSet = builder.networkPreventDuplicatedRequestMinimumIntervalSet;
  }

  public float getNetworkBackoffMultiplier() {
    return this.networkBackoffMultiplier;
  }

  public int getNetworkPreventDuplicatedRequestMinimumInterval() {
    return this.networkPreventDuplicatedRequestMinimumInterval;
  }

  public int getNetworkRetryCount() {
    return this.networkRetryCount;
  }

  public int getNetworkTimeout() {
    return this.networkTimeout;
  }

  public boolean isNetworkBackoffMultiplierSet() {
    return this.networkBackoffMultiplierSet;
  }

  public boolean isNetworkPreventDuplicatedRequestEnabled() {
    return this.networkPreventDuplicatedRequestEnabled;
  }

  public boolean isNetworkPreventDuplicatedRequestEnabledSet() {
    return this.networkPreventDuplicatedRequestEnabledSet;
  }

  public boolean isNetworkPreventDuplicatedRequestMinimumIntervalSet() {
    return this.networkPreventDuplicatedRequestMinimumIntervalSet;
  }

  public boolean isNetworkRetryCountSet() {
    return this.networkRetryCountSet;
  }

  public boolean isNetworkTimeoutSet() {
    return this.networkTimeoutSet;
  }

  public static class Builder {
    private float networkBackoffMultiplier;
    private int networkPreventDuplicatedRequestMinimumInterval;
    private int networkRetryCount;
    private int networkTimeout;
    private boolean networkBackoffMultiplierSet;
    private boolean networkPreventDuplicatedRequestEnabled;
    private boolean networkPreventDuplicatedRequestEnabledSet;
    private boolean networkPreventDuplicatedRequestMinimumIntervalSet;
    private boolean networkRetryCountSet;
    private boolean networkTimeoutSet;

    public Builder() {
      // Defaults are timeout 2500, one retry, multiplier 1.0, and the guard off with interval 500;
      // every Set flag stays false until its setter runs.
      this.networkTimeout = 2500;
      this.networkRetryCount = 1;
      this.networkBackoffMultiplier = 1.0F;
      this.networkPreventDuplicatedRequestEnabled = false;
      this.networkPreventDuplicatedRequestMinimumInterval = 500;
    }
    
    /**
     * May be called more than once, and each call yields an independent policy from the Builder's
     * current values.
     */
    public RetryPolicy create() {
      return new RetryPolicy(this);
    }
    
    /**
     * Each setter stores its value with no range check and raises its Set flag. For example, new
     * Builder().setBackoffMultiplier(1.0F).create() keeps multiplier 1.0, the same as the default,
     * but isNetworkBackoffMultiplierSet returns true.
     */
    public Builder setBackoffMultiplier(float networkBackoffMultiplier) {
      this.networkBackoffMultiplier = networkBackoffMultiplier;
      this.networkBackoffMultiplierSet = true;
      return this;
    }
    
    public Builder setPreventDuplicatedRequestEnabled(boolean networkPreventDuplicatedRequestEnabled) {
      this.networkPreventDuplicatedRequestEnabled = networkPreventDuplicatedRequestEnabled;
      this.networkPreventDuplicatedRequestEnabledSet = true;
      return this;
    }
    
    /**
     * Setting the interval does not enable the guard, because the enabled value is set separately.
     */
    public Builder setPreventDuplicatedRequestMinimumInterval(int networkPreventDuplicatedRequestMinimumInterval) {
      this.networkPreventDuplicatedRequestMinimumInterval = networkPreventDuplicatedRequestMinimumInterval;
      this.networkPreventDuplicatedRequestMinimumIntervalSet = true;
      return this;
    }
    
    /**
     * Negative or zero counts are stored as given; setters return this so calls can be chained.
     */
    public Builder setRetryCount(int networkRetryCount) {
      this.networkRetryCount = networkRetryCount;
      this.networkRetryCountSet = true;
      return this;
    }
    
    public Builder setTimeout(int networkTimeout) {
      this.networkTimeout = networkTimeout;
      this.networkTimeoutSet = true;
      return this;
    }
  }
}
