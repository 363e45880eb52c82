/*
 * Puts a full-screen translucent overlay view over an activity through the WindowManager and
 * screens the touches it receives. attachSecureView builds the view with generateSecureView, adds
 * it and records it in viewMap under the activity's class name; replaceView, detachSecureView and
 * detachAll later find it by that same key. Each touch can record its device id, flags events from
 * device id 0 or from virtual input, and either swallows them or hands them back to the activity.
 * Device ids are forwarded to SecureViewController through setMplDeviceId, which skips repeats.
 */
package com.telsarix.v3mobileplus.secureview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telsarix.v3mobileplus.interfaces.SecureViewController;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class SecureView
{
    private static final String             TAG = "SecureView";
    static final int                        NO_DEVICE_ID = -999;
    private static final float				MAX_POINTER_SIZE = 1.0f;

    /**
     * Keyed by the context's class name, so each activity class gets at most one overlay;
     * attaching a second instance of the same class is a no-op.
     */
    private final Map<String, View>     viewMap = new WeakHashMap<>();

    /**
     * Id of the last device seen while detection is on; NO_DEVICE_ID after an attach or detachAll,
     * and 0 once a blocked event has been seen.
     */
    private int                             deviceId = NO_DEVICE_ID;
    /**
     * Last id SecureViewController accepted, used with isInitailized so setMplDeviceId sends only
     * changes.
     */
    private int								interanlDeviceId = NO_DEVICE_ID;
    private boolean							isInitailized = true;

    private View generateSecureView(final Context context, final boolean detection, final boolean blockTouch)
    {
        // The context must be an Activity, since touches are dispatched back to it.
        final Activity activity = (Activity) context;
        // Read once when the view is built, so a later change of window mode does not affect
        // coordinate handling for this view.
        final boolean isInMultiWindowMode = isInMultiWindowMode(activity);

        return new View(context)
        {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouchEvent(final MotionEvent event)
            {
                if (event == null) {
                    return false;
                }

                boolean deviceEvent = false;

                // With detection on, each event's device id is recorded and pushed out before
                // deciding whether to block it.
                if (detection) {
                    setDeviceId(event.getDeviceId());
                    setMplDeviceId(context, getDeviceId());
                }
                
                /* 디바이스ID가 0이거나 가상 입력 장치에서 온 이벤트는 차단 대상으로 본다. */
                if (event.getDeviceId() == 0 || isFromVirtual(event))
                {
                    // A blocked event overwrites the recorded id with 0, so the controller sees 0
                    // rather than the virtual device's own id.
                    if (detection) {
                        setDeviceId(0);
                        setMplDeviceId(context, getDeviceId());
                    }

                    deviceEvent = true;

                    // With blockTouch the event is consumed and never reaches the activity;
                    // without it, the event continues below.
                    if (deviceEvent && blockTouch)
                        return true;
                }

                if ( ! isInMultiWindowMode) {
                    // Rewrites the event's coordinates to screen coordinates before the activity
                    // sees it; in multi-window mode the event's own coordinates are left as they
                    // are.
                    event.setLocation(event.getRawX(), event.getRawY());
                }

                Window window = activity.getWindow();
                if (window != null) {
                    activity.dispatchTouchEvent(event);
                }

                // Returning false leaves the event unconsumed by this view even after the activity
                // has handled it.
                return false;
            }
        };
    }

    /**
     * Flags an event only if its device exists, is virtual or lacks a touchscreen source, and at
     * least one pointer has an unknown tool type or a full-size finger; for example, a virtual
     * touchscreen device with finger size 0.4 is not flagged.
     */
    private boolean isFromVirtual(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null)
            return false;
        else
            if (!(device.isVirtual() || ! supportsTouchScreen(event))) {
                return false;
            }
        if (isUnknownToolTypeIncluded(event))
            return true;

        return false;
    }

    private boolean isInMultiWindowMode(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return activity.isInMultiWindowMode();
        }

        return false;
    }

    // 포인터 중 도구 유형이 UNKNOWN 이거나 최대 크기로 잡힌 FINGER 가 있는지 확인
    private boolean isUnknownToolTypeIncluded(MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); ++i)
        {
                int toolType = event.getToolType(i);

                if (toolType == MotionEvent.TOOL_TYPE_UNKNOWN)
                    return true;

                if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                    // Pointer size is normalized, so exactly 1.0 marks a contact reported at
                    // maximum size.
                    if (event.getSize(i) == MAX_POINTER_SIZE) {
                        return true;
                    }
                }
        }

        return false;
    }

    private void setMplDeviceId(Context context, int deviceId)
	{
		// Sends when the id changed or after initailizeMPLvalues reset the state; for example, ids
		// 5, 5, 0 make two calls, for 5 and for 0.
		if (interanlDeviceId != deviceId || isInitailized == true)
		{
			// State is updated only when the controller returns 0, so a failed call is retried on
			// the next event.
			if (SecureViewController.getInstance(context).setMPLDeviceId(deviceId) == 0)
			{
				isInitailized = false;
				interanlDeviceId = deviceId;
			}
		}
	}

    private boolean supportsTouchScreen(MotionEvent event) {
        if (event.getDevice() == null)
            return false;
        else
            if ((event.getDevice().getSources() & InputDevice.SOURCE_TOUCHSCREEN) != InputDevice.SOURCE_TOUCHSCREEN)
                return false;

        return true;
    }

    void attachSecureView(final Context context, final boolean detection, final boolean blockTouch, boolean overLockScreen)
    {
        if (detection) {
            // Clears the id left from an earlier session so getDeviceId reads NO_DEVICE_ID until a
            // new touch arrives.
            setDeviceId(NO_DEVICE_ID);
        }

        if (!isViewAttached(context.getClass().getName()))
        {
            final View contentView = generateSecureView(context, detection, blockTouch);

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            if (context.getResources() != null) {
                // Height is the display height in pixels at attach time; it is not updated on
                // rotation unless replaceView runs.
                params.height = context.getResources().getDisplayMetrics().heightPixels;

                // FLAG_NOT_TOUCHABLE keeps the overlay from receiving touches, so onTouchEvent
                // runs only after replaceView is called with touchable true.
                params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                if (!blockTouch) {
                    params.flags |=  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                }

                params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

                if (overLockScreen) {
                    params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                }

                params.format = PixelFormat.TRANSLUCENT;

                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                if (windowManager != null) {
                    windowManager.addView(contentView, params);
                    // The view is recorded only if it was actually added, so isViewAttached stays
                    // false when no WindowManager is available.
                    viewMap.put(context.getClass().getName(), contentView);
                }
            }
        }
    }

    private boolean isViewAttached(String className)
    {
        return viewMap.containsKey(className);

    }

    boolean isViewAttached(Class<?> clazz)
    {
        return viewMap.containsKey(clazz.getName());
    }

    void detachAll(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        setDeviceId(NO_DEVICE_ID);

        // Removes every recorded overlay whatever activity owns it, then empties the map.
        for (Map.Entry<String, View> view : viewMap.entrySet())
        {
            if (view.getValue() == null) {
                continue;
            }

            View contentView = view.getValue();
            windowManager.removeViewImmediate(contentView);
            contentView.postInvalidate();
            contentView.destroyDrawingCache();

        }

        viewMap.clear();
    }

    void detachSecureView(Context context)
    {
        // Only the overlay recorded for this context's class is removed; the map entry stays if no
        // WindowManager is available.
        if (isViewAttached(context.getClass().getName()))
        {
            View contentView = viewMap.get(context.getClass().getName());

            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                windowManager.removeViewImmediate(contentView);
                viewMap.remove(context.getClass().getName());
            }
        }
    }

    /**
     * Rebuilds the layout from scratch instead of editing the old flags: touchable drops
     * FLAG_NOT_TOUCHABLE and adds FLAG_NOT_TOUCH_MODAL, while secureFlag adds FLAG_SECURE.
     */
    void replaceView(Context context, boolean touchable, boolean secureFlag)
    {
        View contentView = viewMap.get(context.getClass().getName());

        if (contentView != null) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;

                if (context.getResources() != null) {
                    params.height = context.getResources().getDisplayMetrics().heightPixels;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                    params.format = PixelFormat.TRANSLUCENT;

                    if (secureFlag) {
                        params.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                    }

                    if (touchable) {
                        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    } else {
                        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    }

                    windowManager.updateViewLayout(contentView, params);
                }
            }
        }
    }

    public Set<String> getAttachedList()
    {
        // Returns the map's live key view, so it reflects later attach and detach calls.
        return viewMap.keySet();
    }

    void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    int getDeviceId() {
        return this.deviceId;
    }
    
    /**
     * Makes the next setMplDeviceId call reach the controller even if the id is the same as
     * before.
     */
    void initailizeMPLvalues()
    {
    	isInitailized = true;
    	interanlDeviceId = NO_DEVICE_ID;
    }
}
