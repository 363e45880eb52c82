package com.norsania.mi.ocr;

import android.view.ViewGroup;

import com.lanvatix.engine.parser.TBXML;

public interface ConnectionControl {
    /**
     * Interface fields are implicitly public static final.
     */
    public static final byte WTYPE_FIXED = 0x0;
    /**
     * These equal Gravity.CENTER_HORIZONTAL, LEFT and RIGHT, and use the low bits only.
     */
    public final static int HALIGN_CENTER = 0x1;
    public final static int HALIGN_LEFT = 0x3;
    public final static int HALIGN_RIGHT = 0x5;
    /**
     * 0x64 is 100.
     */
    public final static int MAX_LINE = 0x64;
    /**
     * These equal Gravity.BOTTOM, CENTER_VERTICAL and TOP and occupy separate bits from the HALIGN
     * values. One of each can be OR'd, for example LEFT | TOP = 0x03 | 0x30 = 0x33.
     */
    public final static int VALIGN_BOTTOM = 0x50;
    public final static int VALIGN_CENTER = 0x10;
    public final static int VALIGN_TOP = 0x30;

    boolean updateOutputData(ControlData newOutputData);

    boolean isVisible();

    Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element);

    String getHeightVal();

    String getProperty(String property);

    void changeLayoutMode(int layoutMode);

    String getTopPos();

    void setTopPos(String topPos);

    int getDesignPos(int index);

    void setOwnerDelegate(OwnerDelegate ownerDelegate);

    String procMessage(String message, String viewName, Object value);

    void initDone();

    void setLeftPos(String leftPos);

    int getControlID();

    void setVisible(String visible);

    void updateRealData(ControlData controlData);

    String getCaption();

    String getWidthVal();

    void setWidthVal(String widthVal);

    void setLayout(int layout);

    boolean updateInputData(ControlData newInputData);

    void setLayoutVert(String layout);

    void setCaption(String caption);

    void destroy();

    void recalcLayout();

    ViewGroup.MarginLayoutParams getParams();

    String getCtlName();

    void setLayoutHorz(String layout);

    String getDisplayCaption();

    void setCtlName(String name);

    void reloaded();

    void setHeightVal(String heightVal);

    String getControlType();

    void initAfterCreate();

    void setProperty(String property, String value);

    String getLeftPos();

    /**
     * Heights come before widths, and the new size before the old one.
     */
    void onChangeParentSize(int newHeight, int oldHeight, int newWidth, int oldWidth);

    void initProperty(String property, String value);
}
