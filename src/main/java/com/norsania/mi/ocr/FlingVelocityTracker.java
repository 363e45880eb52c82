package com.norsania.mi.ocr;

import android.view.MotionEvent;

/**
 * Collects up to 20 MotionEvent samples and tracks the velocity of MotionEvent.AXIS_VSCROLL.
 */
class FlingVelocityTracker {
    /** The current velocity of the scroll axis. */
    private float velocity;

    private final long[] eventTimes;
    private final float[] axisValues;

    /** The number of recorded MotionEvent instances. */
    private int pointerCount;
    /** The index of the most recent entry in eventTimes/axisValues. */
    private int headIndex;

    /**
     * Constructs a new <code>FlingVelocityTracker</code>.
     */
    FlingVelocityTracker() {
        eventTimes = new long[20];
        axisValues = new float[20];
        velocity = 0;
        pointerCount = 0;
        headIndex = 0;
    }

    /**
     * Resets the tracker.
     */
    private void resetTracking() {
        pointerCount = 0;
        velocity = 0;
    }

    /**
     * Computes the velocity from the recorded MotionEvent instances.
     *
     * @return A floating point value that represents the computed velocity.
     */
    private float computeVelocity() {
        if (pointerCount < 2) {
            // Not enough data to make an estimate.
            return 0;
        }
        // Where do we start?
        int startIdx = (headIndex + eventTimes.length - (pointerCount - 1)) % eventTimes.length;
        // What time do we use for the end point?
        long endTime = eventTimes[headIndex];
        // Skip old entries.
        while (endTime - eventTimes[startIdx] > 100) {
            pointerCount--;
            startIdx = (startIdx + 1) % eventTimes.length;
        }
        if (pointerCount < 2) {
            // Not enough data to make an estimate.
            return 0;
        }
        if (pointerCount == 2) {
            // 2 data points - simple distance / time estimate.
            int endIdx = (startIdx + 1) % eventTimes.length;
            if (eventTimes[startIdx] == eventTimes[endIdx]) {
                return 0;
            } else {
                return axisValues[endIdx] / (eventTimes[endIdx] - eventTimes[startIdx]);
            }
        }

        // Accumulate the change of each segment's velocity, weighted by its magnitude;
        // signedSqrt turns the accumulated value back into a velocity.
        float output = 0;
        int count = 0;
        for (int i = 0; i < pointerCount - 1; i++) {
            int sampleIdx = startIdx + i;
            sampleIdx %= eventTimes.length;
            long startTime = eventTimes[sampleIdx];
            int nextSampleIdx = sampleIdx + 1;
            nextSampleIdx %= eventTimes.length;
            if (eventTimes[nextSampleIdx] == startTime) {
                continue;
            }
            count++;
            float currentVelocity = signedSqrt(output);
            float segmentVelocity = axisValues[nextSampleIdx] / (eventTimes[nextSampleIdx] - startTime);
            output += (segmentVelocity - currentVelocity) * Math.abs(segmentVelocity);
            if (count == 1) {
                output *= 0.5f;
            }
        }
        return signedSqrt(output);
    }

    /**
     * Returns the square root of twice the absolute input, carrying the input's sign.
     *
     * @param input The accumulated value.
     * @return The signed square root.
     */
    private static float signedSqrt(float input) {
        return (float) (Math.sqrt(Math.abs(input) * 2) * (input < 0 ? -1f : 1f));
    }

    /**
     * Adds the applicable MotionEvent added to the tracker.
     *
     * @param event The MotionEvent added to the tracker as a basis to calculate with.
     */
    void addMovement(MotionEvent event) {
        long time = event.getEventTime();

        if (pointerCount != 0) {
            long previousTime = eventTimes[headIndex];
            // Start over when the previous sample is too old.
            if (time - previousTime > 40) {
                resetTracking();
            }
        }

        headIndex = (headIndex + 1) % eventTimes.length;
        if (pointerCount != eventTimes.length) {
            pointerCount++;
        }
        axisValues[headIndex] = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        eventTimes[headIndex] = time;
    }

    /**
     * Computes the velocity in the given unit (e.g. 1000 means px/s) and
     * clamps it to the range [-|max|, |max|].
     */
    void clampVelocity(int velocityUnit, float max) {
        this.velocity = computeVelocity() * velocityUnit;
        if (this.velocity < -Math.abs(max)) {
            this.velocity = -Math.abs(max);
        } else if (this.velocity > Math.abs(max)) {
            this.velocity = Math.abs(max);
        }
    }

    float getAxisVelocity(int axis) {
        switch (axis) {
            case MotionEvent.AXIS_VSCROLL:
                return velocity;
            default:
                return 0;
        }
    }
}
