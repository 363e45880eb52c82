package com.norsania.mi.ocr;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.cyvera.corelib.util.genieEffect.AnimSurface;

/**
 * Runs the genie effect of AnimationController.genieEffect: the surface is laid over the
 * activity's content and draws the view shrinking into (or, reversed, growing out of) the target
 * point; the surface takes itself away when the effect ends.
 */
public class GenieAnimator {

    public static boolean startAnimation(Activity activity, AnimSurface surface, View targetView, Point target,
            long duration, boolean reverse, String direction) {
        if (activity == null || surface == null || targetView == null)
            return false;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null)
            return false;
        content.addView(surface);
        return surface.startAnimation(targetView, target.x, target.y, duration, reverse, direction);
    }
}
