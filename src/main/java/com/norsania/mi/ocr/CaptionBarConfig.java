/*
 * Holds caption-bar display settings as public fields and fills them from comma-separated command
 * strings through setImage, setState and setTitleColor. On null or empty input, each setter resets
 * its own group of fields to defaults; otherwise it changes only the positions present. Colors
 * come from the FormManager when one was set beforehand through setFormManager, and from FontUtil
 * otherwise, so call setFormManager first.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;

import com.cyvera.corelib.form.FormManager;

public class CaptionBarConfig {

    /**
     * Optional; when null, setTitleColor uses FontUtil and ResizeUtil instead.
     */
    private FormManager formManager;

    public boolean showCaptionView = true;

    public boolean isTitleShow = true;
    //show or hide prev button
    public boolean isBackShow = true;
    public boolean isRelationChange = true;
    //show or hide settings button
    public boolean isSettingShow = false;
    public int etcType = 0;

    public int backColorCaption = FontUtil.getColor(0x12);
    public int fontColorCaption = FontUtil.getColor(0x13);

    public boolean bTransferColorCaption = false;

    public String imgBack = "nds_icon_header_back";
    public String imgRelation = "nds_icon_header_drop";
    public String imgSetting = "nds_icon_header_kebab";


    public void setFormManager(FormManager formManager) {
        this.formManager = formManager;
    }

    public void setImage(String strParam) {

        if (TextUtils.isEmpty(strParam)) {
            //init
            imgBack = "nds_icon_header_back";
            imgRelation = "nds_icon_header_drop";
            imgSetting = "nds_icon_header_kebab";
        } else {

            // split drops trailing empty parts, so "a,," changes only imgBack and "," changes
            // nothing. A missing position keeps its previous name, while an empty inner one, such
            // as the first in ",x", resets to its default.
            String cmdParams[] = strParam.split(",");
            if (cmdParams != null && cmdParams.length > 0) {
                if (cmdParams.length >= 1) {
                    imgBack = TextUtils.isEmpty(cmdParams[0]) ? "nds_icon_header_back" : cmdParams[0];
                }
                if (cmdParams.length >= 2)
                    imgRelation = TextUtils.isEmpty(cmdParams[1]) ? "nds_icon_header_drop" : cmdParams[1];
                if (cmdParams.length >= 3)
                    imgSetting = TextUtils.isEmpty(cmdParams[2]) ? "nds_icon_header_kebab" : cmdParams[2];

            }

        }
    }

    /**
     * Positions are showCaptionView, isBackShow, isTitleShow, isSettingShow, etcType and
     * isRelationChange, in that order. A flag is true only when its part parses to 1, so "1,0"
     * shows the caption, hides back and leaves the other four as they were.
     */
    public void setState(String strParam) {

        if (TextUtils.isEmpty(strParam)) {

            //init
            showCaptionView = true;
            isTitleShow = true;
            isBackShow = true;
            isSettingShow = false;
            isRelationChange = true;
            etcType = 0;

        } else {

            String cmdParams[] = strParam.split(",");
            if (cmdParams != null) {

                if (cmdParams.length >= 1) {
                    showCaptionView = 1 == ResizeUtil.getSafeInt(cmdParams[0]) ? true : false;
                }
                if (cmdParams.length >= 2) {
                    isBackShow = 1 == ResizeUtil.getSafeInt(cmdParams[1]) ? true : false;
                }
                if (cmdParams.length >= 3) {
                    isTitleShow = 1 == ResizeUtil.getSafeInt(cmdParams[2]) ? true : false;
                }
                if (cmdParams.length >= 4) {
                    isSettingShow = 1 == ResizeUtil.getSafeInt(cmdParams[3]) ? true : false;
                }
                if (cmdParams.length >= 5) {
                    etcType = ResizeUtil.getSafeInt(cmdParams[4]);
                }
                if (cmdParams.length >= 6) {
                    isRelationChange = 1 == ResizeUtil.getSafeInt(cmdParams[5]) ? true : false;
                }
            }
        }
    }

    /**
     * Parts are background color, font color and transfer flag. Colors are parsed by the
     * FormManager if set, else by ResizeUtil, and an empty part takes the palette default. The
     * flag turns on only for exactly "1". Input with fewer than three parts leaves the flag
     * unchanged, unlike empty input, which clears it.
     */
    public void setTitleColor(String _strParam) {
        if (TextUtils.isEmpty(_strParam)) {
            if (formManager == null) {
                backColorCaption = FontUtil.getColor(0x12);
                fontColorCaption = FontUtil.getColor(0x13);
            } else {
                backColorCaption = formManager.getColor(0x12);
                fontColorCaption = formManager.getColor(0x13);
            }
            bTransferColorCaption = false;
        } else {
            String cmdParam[] = _strParam.split(",");

            if (cmdParam != null) {
                if (formManager == null) {
                    if (cmdParam.length >= 1)
                        backColorCaption = TextUtils.isEmpty(cmdParam[0]) ? FontUtil.getColor(0x12) : ResizeUtil.makeColor(cmdParam[0]);
                    if (cmdParam.length >= 2)
                        fontColorCaption = TextUtils.isEmpty(cmdParam[1]) ? FontUtil.getColor(0x13) : ResizeUtil.makeColor(cmdParam[1]);
                } else {
                    if (cmdParam.length >= 1)
                        backColorCaption = TextUtils.isEmpty(cmdParam[0]) ? formManager.getColor(0x12) : formManager.makeColor(cmdParam[0]);
                    if (cmdParam.length >= 2)
                        fontColorCaption = TextUtils.isEmpty(cmdParam[1]) ? formManager.getColor(0x13) : formManager.makeColor(cmdParam[1]);
                }

                if (cmdParam.length >= 3)
                    bTransferColorCaption = "1".equals(cmdParam[2]) ? true : false;
            }
        }

    }
}
