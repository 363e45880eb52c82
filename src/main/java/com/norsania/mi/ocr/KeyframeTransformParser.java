/*
 * Reads one transform description from a streaming JSON reader and builds a KeyframeTransform from
 * it. parse matches each key by its position in TOP_LEVEL_NAMES and hands the value to PointParser
 * or ValueParser, passing the same ParseContext every time; it skips unknown keys. Some scalar
 * values are then padded so that their first keyframe has a start value. Once the whole object is
 * read, any part that is static and equal to its identity value (zero point, unit scale or zero
 * scalar) is set to null before the result is built.
 */
package com.norsania.mi.ocr;

import android.graphics.PointF;

import java.io.EOFException;

public class KeyframeTransformParser {

    /**
     * selectName returns the index of the matched name, and that index picks the switch case, so
     * the order of these names must stay in step with cases 0 to 11.
     */
    private static final JsonReader.ReaderOptions TOP_LEVEL_NAMES = JsonReader.ReaderOptions.of("", "", "", "", "", "", "", "", "", "", "", "");

    /**
     * With a single name here, the nested object at case 0 only ever yields case 0 or the skip
     * branch.
     */
    private static final JsonReader.ReaderOptions INNER_NAMES = JsonReader.ReaderOptions.of("");

    public static KeyframeTransform parse(JsonReader reader, ParseContext compPrams) throws ParseException2, EOFException {
        // If the reader sits on an opening brace, this method enters the object and must close it
        // at the end; otherwise the caller is expected to be inside the object already.
        boolean singleProp = reader.peek() == JsonReader.Token.BEGIN_OBJECT;

        if (singleProp) {
            reader.beginObject();
        }

        PointKeyframeProvider anchor = null;
        Animatable<PointF, PointF> position = null;
        BlurScore rotationX = null;
        ScaleKeyframeProvider scale = null;
        BlurScore rotationZ = null;
        BlurScore rotationZAngle = null;
        BlurScore rotationY = null;
        BlurScore rotationYAngle = null;
        BlurScore rotation = null;
        RotationProvider rotationAnimatable = null;
        BlurScore skew = null;
        BlurScore skewAngle = null;
        while (reader.hasNext()) {
            switch (reader.selectName(TOP_LEVEL_NAMES)) {
                case 0:
                    // The case 0 value is an object; only its one recognised key supplies the
                    // anchor, and every other key inside it is skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(INNER_NAMES)) {

                            case 0:
                                anchor = PointParser.parse(reader, compPrams);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;

                case 1:
                    position = PointParser.parseAnimatable(reader, compPrams);
                    break;
                case 2:
                    scale = ValueParser.parseScale(reader, compPrams);
                    break;
                case 3:
                    rotationX = ValueParser.parseFloat(reader, compPrams, false);
                    // Padding the list here means the later isZeroScalar test can always read
                    // keyframe 0 of rotationX without hitting an empty list.
                    ensureStartKeyframe(rotationX, compPrams);
                    break;
                case 4:
                    rotation = ValueParser.parseFloat(reader, compPrams, false);
                    ensureStartKeyframe(rotation, compPrams);
                    break;
                case 5:
                    rotationAnimatable = ValueParser.parseRotation(reader, compPrams);
                    break;
                case 6:
                    rotationZ = ValueParser.parseFloat(reader, compPrams, false);
                    break;
                case 7:
                    rotationZAngle = ValueParser.parseFloat(reader, compPrams, false);
                    break;
                case 8:
                    rotationY = ValueParser.parseFloat(reader, compPrams, false);
                    break;
                case 9:
                    rotationYAngle = ValueParser.parseFloat(reader, compPrams, false);
                    break;
                case 10:
                    skew = ValueParser.parseFloat(reader, compPrams, false);
                    ensureStartKeyframe(skew, compPrams);
                    break;
                case 11:
                    skewAngle = ValueParser.parseFloat(reader, compPrams, false);
                    ensureStartKeyframe(skewAngle, compPrams);
                    break;
                default:
                    // An unrecognised key is skipped together with its value so the reader stays
                    // in step for the next hasNext.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        // This balances the beginObject at the top, and it runs only when that call was made.
        if (singleProp) {
            reader.endObject();
        }

        // Drop values that only hold their defaults.
        if (isDefaultPosition(anchor)) {
            anchor = null;
        }
        if (isDefaultPathPoint(position)) {
            position = null;
        }
        // rotationZ, rotationZAngle and rotationAnimatable have no check in this block, so they
        // reach the result as parsed, even when they are static zero.
        if (isZeroScalar(rotationX)) {
            rotationX = null;
        }
        if (isUnitScale(scale)) {
            scale = null;
        }
        if (isZeroRotation(rotationY)) {
            rotationY = null;
        }
        if (isZeroOffset(rotationYAngle)) {
            rotationYAngle = null;
        }
        if (isZeroScalar(rotation)) {
            rotation = null;
        }
        if (isZeroScalar(skew)) {
            skew = null;
        }
        if (isZeroScalar(skewAngle)) {
            skewAngle = null;
        }

        // The argument order differs from the order of the declarations: rotation comes before
        // rotationAnimatable, and rotationX is passed last.
        return new KeyframeTransform(anchor, position, scale, rotation, rotationAnimatable, rotationZ, rotationZAngle, rotationY, rotationYAngle, skew, skewAngle, rotationX);
    }

    // Makes sure the value starts with a keyframe that has a start value.
    private static void ensureStartKeyframe(BlurScore value, ParseContext compPrams) {
        // Only the first keyframe is inspected: an empty list gets a new keyframe built from
        // zeros, a null and compPrams.getEndFrame(), and a first keyframe with a null start value
        // is replaced by the same kind of keyframe.
        if (value.getKeyframes().isEmpty()) {
            value.getKeyframes().add(new Keyframe<>(compPrams, 0f, 0f, null, 0f, compPrams.getEndFrame()));
        } else if (value.getKeyframes().get(0).startValue == null) {
            value.getKeyframes().set(0, new Keyframe<>(compPrams, 0f, 0f, null, 0f, compPrams.getEndFrame()));
        }
    }

    private static boolean isDefaultPosition(PointKeyframeProvider anchor) {
        // The cast reads keyframe 0 as a point keyframe; PointF.equals(0f, 0f) compares x and y
        // exactly, so a static anchor at (0, 0.001) is kept.
        return anchor == null || (anchor.isStatic() && (((Keyframe<PointF>) anchor.getKeyframes().get(0)).startValue.equals(0f, 0f)));
    }

    private static boolean isDefaultPathPoint(Animatable<PointF, PointF> position) {
        // A SplitAnimatable position is never treated as default, so it is kept even when every
        // part of it is static zero.
        return position == null || (!(position instanceof SplitAnimatable) && position.isStatic() && position.getKeyframes().get(0).startValue.equals(0f, 0f));
    }

    private static boolean isZeroScalar(BlurScore size) {
        // The comparison is exact float equality: a static 0.0 (or -0.0) becomes null, while a
        // static 0.001 is kept.
        return size == null || (size.isStatic() && size.getKeyframes().get(0).startValue == 0f);
    }

    private static boolean isUnitScale(ScaleKeyframeProvider size) {
        // For scale the identity is (1, 1), not zero: a static (1, 1) is dropped and a static (1,
        // 0.5) is kept.
        return size == null || (size.isStatic() && size.getKeyframes().get(0).startValue.equals(1f, 1f));
    }

    private static boolean isZeroOffset(BlurScore rotationZ) {
        // Applies the same static-and-exactly-zero test as isZeroScalar, here to the
        // rotationYAngle value.
        return rotationZ == null || (rotationZ.isStatic() && rotationZ.getKeyframes().get(0).startValue == 0f);
    }

    private static boolean isZeroRotation(BlurScore rotationY) {
        // Applies the same test again, here to rotationY; null also counts as default.
        return rotationY == null ||
                (rotationY.isStatic() && rotationY.getKeyframes().get(0).startValue == 0f);
    }
}
