/*
 * Interpolates a float from a start value to an end value over a set span of animation time, using
 * the given Interpolator or a linear one when null is passed. Call setValues and start, then query
 * getValue and isExpired with the current animation time. The running flag changes only through
 * start and stop, never with time.
 */
package com.nhn.android.maps.maplib;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class TimedValueAnimator
{

	private Interpolator interpolator;
	private long startTime;
	private long duration;
	private float startValue;
	private float endValue;
	private boolean running; 
	
	public TimedValueAnimator(Interpolator interpolator, long duration)
	{
		this.duration = 250;		
		this.interpolator = interpolator;
		
		if (this.interpolator == null)
		{
			this.interpolator = new LinearInterpolator();
		}
		
		setDuration(duration);
	}

	public void setValues(float startValue, float endValue)
	{
		this.startValue = startValue;
		this.endValue = endValue;
	}
	
	public float getEndValue()
	{
		return endValue;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public boolean isExpired(long animationTime)
	{
		// Expiry is strictly after the end time, so a time exactly at startTime + duration still
		// counts as running.
		return animationTime > (startTime + duration);
	}
	
	public float getValue(long animationTime)
	{
        // Elapsed time as a fraction of duration, clamped to 0..1; start 1000, duration 250 and
        // time 1125 give 0.5, so a linear run from 0 to 100 returns 50.
        float normalizedTime = (animationTime - startTime) * 1.0f / this.duration;
        if (normalizedTime > 1.0f) normalizedTime = 1.0f;
        if (normalizedTime < 0.0f) normalizedTime = 0;

        float interpolateValue = this.interpolator.getInterpolation(normalizedTime);

        float currentValue = this.startValue + (endValue - startValue) * interpolateValue;
        
        return currentValue;
	}
	

	public void start(boolean hasAniFrameTime)
	{
		// With frame time, elapsed time counts from the current animation clock; otherwise it
		// counts from 0, so callers then pass elapsed milliseconds.
		if (hasAniFrameTime)
		{
			startTime = AnimationUtils.currentAnimationTimeMillis();
		}
		else
		{
			startTime = 0;
		}

		running = true;
	}
	
	public boolean isStopped()
	{
		return !running;
	}
	
	public void stop()
	{
		running = false;
	}
}
