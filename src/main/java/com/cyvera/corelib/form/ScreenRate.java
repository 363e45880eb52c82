/*
 * Holds the factors that turn design sizes into pixels, per axis, for portrait and landscape.
 * reset takes them from GraphConstants and caps them according to the rule parsed by
 * setResizeRule. calcSize, calcUnResize, calcSquareResize, getFontSize and getMinRate multiply or
 * divide by these rates, and each first delegates to parentRate when it points to another
 * instance, so one ScreenRate can follow another's rates. In tablet mode calcSize and calcUnResize
 * hand off to GraphConstants instead.
 */
package com.cyvera.corelib.form;

import com.norsania.mi.ocr.GraphConstants;

public class ScreenRate {
    public float portraitVerticalRate;
    public float portraitHorizontalRate;
    public float landscapeVerticalRate;
    public float landscapeHorizontalRate;

    /**
     * Multiplier used by getFontSize. calcFontRate sets it to half the smaller portrait rate, e.g.
     * rates 2.0 and 2.4 give 1.0.
     */
    public float fontRateBsse;
    public int type = ScreenRateType.DEFAULT;
    /**
     * Replaced by the second comma field of a WIDE rule in setResizeRule.
     */
    public String wideFormFile = "X00m9990";

    public int orientation;

    /**
     * Set by setResizeRule or setFrameType; reset uses these flags to cap one portrait rate by the
     * other.
     */
    boolean limitVertical = false;
    boolean limitHorizontal = false;

    /**
     * When true and GraphConstants reports the wide state, reset takes the portrait horizontal
     * rate from the wide variant.
     */
    boolean wideContent = false;

    //parentRate = this가 아닌경우 그대로 전달하고 리턴함
    ScreenRate parentRate = this;

    public ScreenRate() { fontRateBsse = 1.0f; }

    /**
     * Does nothing on a delegating instance. With limitVertical, vertical 1.5 and horizontal 1.2
     * both end at 1.2; limitHorizontal caps in the other direction; with both flags (FRAME) both
     * portrait rates end at the smaller one. Landscape rates are never capped here.
     */
    public void reset() {
         if(parentRate != this)
            return;

        portraitVerticalRate = GraphConstants.getPortrateVertRate();
        if (wideContent && GraphConstants.isWideState())
            portraitHorizontalRate = GraphConstants.getPortrateHorzRateForWide();
        else
            portraitHorizontalRate = GraphConstants.getPortrateHorzRate();

        landscapeVerticalRate = GraphConstants.getLandscapeVertRate();
        landscapeHorizontalRate = GraphConstants.getLandscapeHorzRate();

        if (limitVertical) {
            if (portraitVerticalRate > portraitHorizontalRate)
                portraitVerticalRate = portraitHorizontalRate;
        }
        if (limitHorizontal) {
            if (portraitVerticalRate < portraitHorizontalRate)
                portraitHorizontalRate = portraitVerticalRate;
        }
        //화면 해상도에 따라 폰트 배율 계산
        calcFontRate();
    }

    //화면 모드별 처리
    void setResizeRule(String typeData) {

        // Accepts "type" or "4:flag,file", e.g. "4:1,W100" turns on wideContent, caps the vertical
        // rate and sets wideFormFile to W100. A non-numeric type throws NumberFormatException, and
        // a WIDE rule with a single comma field throws ArrayIndexOutOfBoundsException.
        String[] type_split = typeData.split(":");
        type = Integer.parseInt(type_split[0]);
        if (type == ScreenRateType.VERTICAL_CAP)
            limitVertical = true;
        else if (type == ScreenRateType.FRAME) {
            limitVertical = true;
            limitHorizontal = true;
        }
        else if (type == ScreenRateType.WIDE)
        {
            if (type_split.length == 2) {
                wideContent = true;
                String[] manage = type_split[1].split(",");
                if ("1".equals(manage[0]))
                    limitVertical = true;
                wideFormFile = manage[1];
            }
        }

        // Any non-default rule makes this instance use its own rates again.
        if(type != ScreenRateType.DEFAULT) {
            parentRate = this;
        }
    }

    public void calcFontRate() {
        fontRateBsse = getMinRate(0) / 2.0f;
    }

    /**
     * type 0 selects the vertical rate and any other value the horizontal one; orientation 0 means
     * portrait. A zero portrait vertical rate is treated as not yet initialised and triggers
     * reset. The result is truncated, e.g. 10 at rate 1.55 gives 15.
     */
    public int calcSize(float value, int type, int orientation) {

        if(parentRate != this)
            return parentRate.calcSize(value, type, orientation);

        if(value == 0)
            return 0;

        if (GraphConstants.TABLET_MODE)
            return (int)GraphConstants.calcFloatResize(value, type, orientation);

        if (portraitVerticalRate == 0)
            reset();
        if (orientation == 0)
            return (int)((type == 0 ? portraitVerticalRate : portraitHorizontalRate) * value);
        else
            return (int)((type == 0 ? landscapeVerticalRate : landscapeHorizontalRate) * value);
    }

    /**
     * Inverse of calcSize without truncation on the phone path. It does not call reset, and it
     * returns 0 rather than dividing by a zero rate.
     */
    public float calcUnResize(float value, int type, int orientation) {
        if(parentRate != this)
            return parentRate.calcUnResize(value, type, orientation);

        if (GraphConstants.TABLET_MODE)
            return (int)GraphConstants.calcUnResize(value, type, orientation);
        try {
            float rate;
            if (orientation == 0)
                rate = (type == 0 ? portraitVerticalRate : portraitHorizontalRate);
            else
                rate = (type == 0 ? landscapeVerticalRate : landscapeHorizontalRate);
            if (rate == 0)
                return 0;
            return value / rate;
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the smaller of the two rates for the orientation, so width and height scale alike.
     * Unlike calcSize, it neither checks tablet mode nor resets zero rates.
     */
    public int calcSquareResize(float value, int orientation) {
        if(parentRate != this)
            return parentRate.calcSquareResize(value, orientation);

        float minRate = Math.min(orientation == 0 ? portraitVerticalRate : landscapeVerticalRate,
                orientation == 0 ? portraitHorizontalRate : landscapeHorizontalRate);

        return (int)(value * minRate);
    }

    /**
     * Returns (FONT_BASE_SIZE + FONT_BASE_INC_UNIT * size_ix) * fontRateBsse, adjusted by
     * FONT_SIZE_MODE. Below 2, indices -2 and up shrink by 5% and -3 to -4 by 3%. Above 2, indices
     * up to 3 grow by 10% and 4 to 5 by 5%. Mode 2 and all other indices are unchanged.
     */
    public float getFontSize(int size_ix) {
        if(parentRate != this)
            return parentRate.getFontSize(size_ix);

        float fontSize = fontRateBsse;
        int modeFontRate = GraphConstants.FONT_SIZE_MODE;
        if (modeFontRate < 2) {
            if (size_ix >= -2)
                fontSize *= 0.95f;
            else if (size_ix >= -4)
                fontSize *= 0.97f;
        }
        else if (modeFontRate > 2) {
            if (size_ix <= 3)
                fontSize *= 1.10f;
            else if (size_ix <= 5)
                fontSize *= 1.05f;
        }
        return (GraphConstants.FONT_BASE_SIZE + GraphConstants.FONT_BASE_INC_UNIT * size_ix) *  fontSize;
    }

    public float getMinRate(int orientation) {
        if(parentRate != this)
            return parentRate.getMinRate(orientation);

        if (orientation == 0)
            return Math.min(portraitVerticalRate, portraitHorizontalRate);
        else
            return Math.min(landscapeVerticalRate, landscapeHorizontalRate);
    }

    public String getWideFormFile() { return wideFormFile; }

    public boolean isWideContent() { return wideContent; }

    public void setFrameType() {
        type = ScreenRateType.FRAME;
        limitVertical = true;
        limitHorizontal = true;
    }

    public void setWideContentType() {
        type = ScreenRateType.WIDE;
        wideContent = true;
    }
}
