/*
 * Flips a form's front control over to its back control by rotating their container in two halves.
 * runFlip turns the container from 0 to 90 degrees, where it is edge-on. FlipListener then hides
 * the front view, shows the back one and turns the container from 270 to 360. The constructor
 * resolves all three views through the FormManager, and the second half reuses the centre stored
 * by runFlip.
 */
package com.norsania.mi.ocr;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.cyvera.corelib.form.FormManager;

public class FlipAnimator {
    private ViewGroup container;
    private View frontView;
    private View backView;
    private float centerX;
    private float centerY;
    private int duration;

    /**
     * The container is the front object's parent path, e.g. "a.b.c" gives "a.b". For a name without
     * a dot it is the view that holds the front object, the form's own layer.
     */
    public FlipAnimator(FormManager layoutManager, String strFrontObj, String strBackObj, int duration) {
        if (strFrontObj.contains(".")) {
            container = (ViewGroup) layoutManager.getControlObject(strFrontObj.substring(0, strFrontObj.lastIndexOf(".")));
        } else {
            container = (ViewGroup) ((View) layoutManager.getControlObject(strFrontObj)).getParent();
        }
        frontView = (View) layoutManager.getControlObject(strFrontObj);
        backView = (View) layoutManager.getControlObject(strBackObj);
        this.duration = duration;

        if (container != null) {
            container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        }
    }

    private void runFlip(float from, float mid, float to, float depthZ) {
        // The centre is read at flip time, since getWidth and getHeight are 0 before layout. It is
        // kept in fields so both halves rotate about the same point.
        centerX = container.getWidth() / 2.0f;
        centerY = container.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(from, mid, centerX, centerY, depthZ, true);
        rotation.setDuration(duration);
        // Holds the edge-on end pose until the second half starts, so the front face does not
        // flash back into view.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipListener(mid, to, depthZ));

        container.startAnimation(rotation);
    }

    public void setAnimation() {
        runFlip(0.0f, 90.0f, 180.0f, 310.0f);
    }

    private class FlipListener implements Animation.AnimationListener {
        private float fromDegree;
        private float toDegree;
        private float depth;

        public FlipListener(float from, float to, float depthZ) {
            fromDegree = from;
            toDegree = to;
            depth = depthZ;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // post runs the swap and the second half on a later UI loop pass, outside the finished
            // animation's callback.
            container.post(new Runnable() {
                @Override
                public void run() {
                    ((ConnectionControl) frontView).setVisible("0");
                    ((ConnectionControl) backView).setVisible("1");

                    // 270 is edge-on like 90, and ending at 360 leaves the back view facing
                    // forward rather than mirrored.
                    Rotate3dAnimation rotation = new Rotate3dAnimation(270f, 360f, centerX, centerY, depth, false);
                    rotation.setDuration(duration);
                    rotation.setFillAfter(true);
                    rotation.setInterpolator(new AccelerateInterpolator());

                    container.startAnimation(rotation);
                }
            });
        }
    }

}
