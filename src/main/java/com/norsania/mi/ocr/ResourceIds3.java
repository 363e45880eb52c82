package com.norsania.mi.ocr;

/**
 * The drawables of the push module's default dialog and notifications, under the name their
 * callers use; the ids themselves are in DrawableIds.
 */
public final class ResourceIds3 {
    public static final int defaultdialog_shape_rectangle = DrawableIds.defaultdialog_shape_rectangle;
    public static final int defaultdialog_shape_rounded = DrawableIds.defaultdialog_shape_rounded;
    public static final int ic_sdk_navigate_down_fill = DrawableIds.ic_sdk_navigate_down_fill;
    public static final int ic_sdk_navigate_up_fill = DrawableIds.ic_sdk_navigate_up_fill;
    public static final int ic_sdk_warning = DrawableIds.ic_sdk_warning;
}
