/*
 * Describes a background shape and builds Android drawables from it. Fields hold the shape kind,
 * border width and colors, corner radius and a four-bit corner mask, filled either by setShape or
 * by parsing a comma-separated string in setShapeAttribute. getShapeDrawable turns them into a
 * rounded GradientDrawable or a BorderDrawable, and getShadowLayerDrawable wraps a given
 * background in a shadow layer list loaded from resources. getRadii turns the corner mask into the
 * radius array that both the rounded shape and the shadow layers use.
 */
package com.cyvera.corelib.control.common;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import com.norsania.mi.ocr.DrawableResources;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ResizeUtil;

import java.util.Objects;

public class ShapeItem {
    /**
     * Shape kinds for _typeShape; getShapeDrawable draws any value other than RECTANGLE as a
     * rounded GradientDrawable.
     */
    public final static int ROUNDRECT = 0;
    public final static int RECTANGLE = 1;
    /**
     * Corner bits combined in _borderLayout; ALL_RADIUS is 15, with every corner set.
     */
    public final static int TOP_LEFT = 1;
    public final static int TOP_RIGHT = 2;
    public final static int BOTTOM_LEFT = 4;
    public final static int BOTTOM_RIGHT = 8;
    public final static int ALL_RADIUS = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT
            | BOTTOM_RIGHT;

    /**
     * Off by default, so getShapeDrawable returns null until setShape, or an attribute string
     * whose first field is "1", turns it on.
     */
    public boolean _useShape = false;
    public int _typeShape = ROUNDRECT;// ROUNDRECT, RECTANGLE

    public int _borderWidth = 1;
    public int _radius = 10;
    public int _borderLayout = ALL_RADIUS;

    public int _borderColor = Color.TRANSPARENT;
    public int _backColor = Color.TRANSPARENT;

    public boolean _useSelColor = false;
    public int _borderSelColor = Color.TRANSPARENT;

    public ShapeItem() {
    }

    /**
     * Returns x,y radius pairs in the order GradientDrawable.setCornerRadii expects: top-left,
     * top-right, bottom-right, bottom-left. For example, _radius 10 with _borderLayout 9 (TOP_LEFT
     * | BOTTOM_RIGHT) gives {10,10,0,0,10,10,0,0}.
     */
    public float[] getRadii() {
        float[] outerRadius = { 0, 0, 0, 0, 0, 0, 0, 0 };
        if (true == isTopLeft()) {
            outerRadius[0] = _radius;
            outerRadius[1] = _radius;
        }
        if (true == isTopRight()) {
            outerRadius[2] = _radius;
            outerRadius[3] = _radius;
        }
        if (true == isBottomRight()) {
            outerRadius[4] = _radius;
            outerRadius[5] = _radius;
        }
        if (true == isBottomLeft()) {
            outerRadius[6] = _radius;
            outerRadius[7] = _radius;
        }
        return outerRadius;
    }

    /**
     * Starts from the back color and adds a _borderWidth border in _borderColor for each bit set
     * in _borderLayout, so here the mask picks sides rather than rounded corners.
     */
    public Drawable getRectangleShapeDrawable() {
        BorderDrawable drawable = new BorderDrawable(_backColor);
        if (isTopLeft()) {
            drawable.setLeftBorder(_borderWidth, _borderColor);
        }
        if (isTopRight()) {
            drawable.setTopBorder(_borderWidth, _borderColor);
        }
        if (isBottomLeft()) {
            drawable.setRightBorder(_borderWidth, _borderColor);
        }
        if (isBottomRight()) {
            drawable.setBottomBorder(_borderWidth, _borderColor);
        }
        return drawable;
    }

    /**
     * Returns back unchanged when there is no main activity, no resources, or the shadow resource
     * is not a LayerDrawable; an exception while building is logged and also yields back.
     */
    public Drawable getShadowLayerDrawable(Drawable back) {
        Drawable result = back;
        try {
            if (null == ResizeUtil.getMainActivity()
                    || !Objects.nonNull(ResizeUtil.getMainActivity()))
                return result;

            Resources res = ResizeUtil.getMainActivity().getResources();
            if (null == res)
                return result;

            Drawable shadow = res
                    .getDrawable(DrawableResources.shadow_effect);
            if (null == shadow || false == (shadow instanceof LayerDrawable))
                return result;

            // mutate() gives this layer list its own state, so the radius, color and inset changes
            // below stay out of other uses of the same resource.
            LayerDrawable layers = (LayerDrawable) shadow.mutate();

            int number = layers.getNumberOfLayers();
            for (int i = 0; i < number; i++) {
                Drawable t1 = layers.getDrawable(i);
                if (null == t1)
                    continue;

                GradientDrawable gradient = (GradientDrawable) t1;
                float[] radii = (_typeShape == ROUNDRECT) ? getRadii() : null;
                gradient.setCornerRadii(radii);

                // Every layer but the last is a shadow step colored from (10 / number) * i with
                // integer division, e.g. three layers give 0 and 3 for layers 0 and 1; each is
                // inset one scaled pixel from the left and top.
                if (i != (number - 1))// shadow
                {
                    gradient.setColor(FontUtil.getHexaColor(
                            (10 / number) * i, "#000000"));
                    layers.setLayerInset(i, ResizeUtil.calcHResize(1),
                            ResizeUtil.calcVResize(1), 0, 0);
                    continue;
                }

                // A null back leaves result null, so a null background always comes back as null.
                if (null == back)
                    continue;

                layers.setDrawableByLayerId(IdRes.shadow_effect_background,
                        back);
                layers.setLayerInset(i, 0, 0, ResizeUtil.calcHResize(3),
                        ResizeUtil.calcVResize(3));
                result = layers;
            }
        } catch (Exception e) {
            AppLogger.w("ShapeItem", "=== ShapeItem Exception 'getShadowLayerDrawable'" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns null unless _useShape is set. Rounded shapes get a stroke only when _borderWidth is
     * positive, so a width of 0 draws the fill alone.
     */
    public Drawable getShapeDrawable() {
        if (_useShape) {
            if (_typeShape != RECTANGLE) {
                GradientDrawable shape = new GradientDrawable();
                if (_borderWidth > 0)
                    shape.setStroke(_borderWidth, _borderColor);
                shape.setColor(_backColor);
                shape.setCornerRadii(getRadii());
                return shape;
            } else {
                return getRectangleShapeDrawable();
            }
        }
        return null;
    }

    public boolean isBottomLeft() {
        return (0 != (_borderLayout & BOTTOM_LEFT));
    }

    public boolean isBottomRight() {
        return (0 != (_borderLayout & BOTTOM_RIGHT));
    }

    public boolean isTopLeft() {
        return (0 != (_borderLayout & TOP_LEFT));
    }

    public boolean isTopRight() {
        return (0 != (_borderLayout & TOP_RIGHT));
    }

    public void setBackColor(int backColor) {
        _backColor = backColor;
    }

    public void setShape(int backColor, int color, int width, int radius,
            int bookType) {
        setShape(ROUNDRECT, backColor, color, width, radius, bookType);
    }

    /**
     * Needs at least eight comma-separated fields: enabled flag, border width, border color,
     * radius and four corner flags that count only when "1"; optional fields 9 to 11 give shape
     * kind, selection flag and selection border color. With fewer than eight fields nothing
     * changes.
     */
    public void setShapeAttribute(String param, int color) {
        String[] item = param.split(",");
        if (item.length >= 8) {
            _useShape = "1".equals(item[0]);

            float fVal = Float.valueOf(item[1]);
            // The scaled width is rounded half up, then any positive source width is kept at least
            // 1 pixel, e.g. a scaled 0.3 rounds to 0 and becomes 1. The radius below is truncated
            // instead.
            _borderWidth = (int) (ResizeUtil.calcFloatResize(fVal, 0) + 0.5);
            if (fVal > 0) {
                _borderWidth = Math.max(1, _borderWidth);
            }

            _borderColor = ResizeUtil.makeColor(item[2], color);
            _radius = (int) ResizeUtil.calcFloatResize(Float.valueOf(item[3]),
                    0);

            _borderLayout = 0;
            if ("1".equals(item[4])) {
                _borderLayout |= TOP_LEFT;
            }
            if ("1".equals(item[5])) {
                _borderLayout |= TOP_RIGHT;
            }

            if ("1".equals(item[6])) {
                _borderLayout |= BOTTOM_LEFT;
            }
            if ("1".equals(item[7])) {
                _borderLayout |= BOTTOM_RIGHT;
            }

            if (item.length >= 9 && !TextUtils.isEmpty(item[8])) {
                _typeShape = ResizeUtil.getSafeInt(item[8]);
            }

            // Without a tenth field the previous _useSelColor is kept, and the selection color is
            // read only while it is on.
            if (item.length >= 10 && !TextUtils.isEmpty(item[9])) {
                _useSelColor = (1 == ResizeUtil.getSafeInt(item[9]));
            }

            if (_useSelColor && item.length >= 11 && !TextUtils.isEmpty(item[10])) {
                _borderSelColor = ResizeUtil.makeColor(item[10], color);
            }
        }
    }

    /**
     * _useSelColor is copied along with the selection colour.
     */
    @Override
    public ShapeItem clone() {
        // Copies all nine fields into a new instance; every field is a primitive, so the copy
        // shares no state with this one.
        ShapeItem shape = new ShapeItem();
        shape._useShape = _useShape;
        shape._useSelColor = _useSelColor;
        shape._backColor = _backColor;
        shape._borderColor = _borderColor;
        shape._borderSelColor = _borderSelColor;
        shape._borderWidth = _borderWidth;
        shape._radius = _radius;
        shape._borderLayout = _borderLayout;
        shape._typeShape = _typeShape;
        return shape;
    }

    public void setShape(int typeShape, int backColor, int color, int width,
            int radius, int bookType) {
        _useShape = true;
        _typeShape = typeShape;
        _borderWidth = width;
        _borderColor = color;
        _radius = radius;
        _borderLayout = bookType;
        _backColor = backColor;
    }
}
