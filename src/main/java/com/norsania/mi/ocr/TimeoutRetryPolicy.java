/*
 * Wraps another retry policy and replaces its decision with NOT_RETRY when waiting the proposed
 * delay would reach the overall timeout. A timeout of 0 turns this check off.
 */
package com.norsania.mi.ocr;

public final class TimeoutRetryPolicy implements RetryPolicy {

    private final long timeoutInMillis;
    private final RetryPolicy delegate;

    public TimeoutRetryPolicy(long timeoutInMillis, RetryPolicy delegate) {
        Checks.checkArgument(timeoutInMillis >= 0, "Timeout must be non-negative.");
        this.timeoutInMillis = timeoutInMillis;
        this.delegate = delegate;
    }

    @Override
    public long getTimeoutInMillis() {
        return timeoutInMillis;
    }

    @Override
    public RetryPolicy.RetryDecision onRetryDecisionRequested(RetryPolicy.RetryContext retryContext) {
        RetryPolicy.RetryDecision decision = delegate.onRetryDecisionRequested(retryContext);
        long spentTime = retryContext.getExecutedTimeInMillis();
        long delayedTime = decision.getRetryDelayInMillis();

        // Example: with a timeout of 1000, 700 spent and a 300 delay, 700 >= 700, so the policy
        // does not retry. With a 200 delay, the delegate's decision stands.
        if (getTimeoutInMillis() > 0 && spentTime >= getTimeoutInMillis() - delayedTime) {
            return RetryPolicy.RetryDecision.NOT_RETRY;
        }
        return decision;
    }
}
