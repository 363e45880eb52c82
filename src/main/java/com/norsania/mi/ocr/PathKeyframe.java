package com.norsania.mi.ocr;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Extension of {@link com.norsania.mi.ocr.Keyframe} that has most of the initialization logic for a path.
 */
public class PathKeyframe extends Keyframe<PointF> {
    private final Keyframe<PointF> keyframe;
    private Path path;

    public PathKeyframe(ParseContext context, Keyframe<PointF> keyframe) {
        super(context, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.xInterpolator, keyframe.yInterpolator,
                keyframe.startFrame, keyframe.endFrame);
        this.keyframe = keyframe;
        createPath();
    }

    /**
     * This will be null if the path couldn't be created.
     * This can happen, for example, if startValue or endValue is null.
     */
    Path getPath() {
        return path;
    }

    public void createPath() {
        boolean pointEqual = endValue != null && startValue != null
                && startValue.equals(endValue.x, endValue.y);
        if (startValue == null || endValue == null || pointEqual) {
            // We can't create an animation path.
            return;
        }
        path = PathUtil.createPath(startValue, endValue, keyframe.pathCp1, keyframe.pathCp2);
    }
}
