/*
 * Keeps one view's position, size and visibility for two orientation slots, indexed 0 and 1, in
 * two forms: design values (m_nDev*) and device values produced by passing each design value
 * through the layout manager's calcResize. setLayoutProps or setDesignPos fill the design values,
 * while setResizeProps and setResizeRates choose which sides apply a per-side rate. changeLayout,
 * changeLayoutOnly and recalcLayout write the device values into the view's MarginLayoutParams.
 * Accessors without an orientation argument read the manager's currentOrientation. Device values
 * are computed when the props arrive, so resize types and rates must be set first, or recalcLayout
 * must run afterwards.
 */
package com.cyvera.corelib.control;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ContainerLayoutManager;

public class LAYOUT {
    /**
     * LEFT, TOP, WIDTH and HEIGHT also index m_resizeType and m_resizeRate; getPos and
     * getDesignPos do not handle VISIBLE and return -1 for it.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int WIDTH = 2;
    public static final int HEIGHT = 3;
    public static final int VISIBLE = 4;
    /**
     * Only setDesignPos(int, int) notifies this listener; null means no listener.
     */
    private CallBack callback;
    public ContainerLayoutManager m_oLayoutMgr;
    /**
     * Number of orientation slots; every per-orientation array below has this length, so an
     * orientation outside 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static final int LAYOUT_TYPE_MAX = 2;

    /**
     * Unscaled design coordinates as parsed from the props.
     */
    public int[] m_nDevLeft = new int[LAYOUT_TYPE_MAX];
    public int[] m_nDevTop = new int[LAYOUT_TYPE_MAX];
    public int[] m_nDevWidth = new int[LAYOUT_TYPE_MAX];
    public int[] m_nDevHeight = new int[LAYOUT_TYPE_MAX];
    /**
     * Device coordinates derived from the design ones through calcResize and applied to the view
     * as margins and size.
     */
    public int[] m_nLeft = new int[LAYOUT_TYPE_MAX];
    public int[] m_nTop = new int[LAYOUT_TYPE_MAX];
    public int[] m_nWidth = new int[LAYOUT_TYPE_MAX];
    public int[] m_nHeight = new int[LAYOUT_TYPE_MAX];
    public boolean[] m_isVisible = new boolean[LAYOUT_TYPE_MAX];

    /**
     * Per-side factors for left, top, width and height, stored as fractions; they take effect only
     * where the matching m_resizeType entry is '1'.
     */
    public float[] m_resizeRate = {1f, 1f, 1f, 1f};
    /**
     * Starts as zero chars, so no rate applies until setResizeProps stores a type string.
     */
    public char[] m_resizeType = new char[4];
    /**
     * Set to true by setResizeProps when a type string of at least four chars arrives; nothing
     * shown resets it.
     */
    boolean m_isAutoResize;

    public LAYOUT(ContainerLayoutManager oLayoutMgr) {
        this.m_oLayoutMgr = oLayoutMgr;
    }

    private void onLayoutChanged(){
        if(callback != null){
            callback.onLayoutChanged();
        }
    }

    @FunctionalInterface
    public interface CallBack{
        void onLayoutChanged();
    }

    /**
     * Each static setter casts to MarginLayoutParams, so a view with another LayoutParams type
     * throws ClassCastException; float arguments are truncated toward zero, so 12.9 becomes 12.
     */
    public static void setLayoutHeight(View view, float height) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.height = (int) height;
        view.setLayoutParams(rParams);
    }

    public static void setLayoutLeft(View view, float left) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.leftMargin = (int) left;
        view.setLayoutParams(rParams);
    }

    /**
     * Sets margins and size with one setLayoutParams call instead of one call per field.
     */
    public static void setLayoutRect(View view, float left, float top, float width, float height) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.leftMargin = (int) left;
        rParams.topMargin = (int) top;
        rParams.width = (int) width;
        rParams.height = (int) height;
        view.setLayoutParams(rParams);
    }

    public static void setLayoutSize(View view, float width, float height) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.width = (int) width;
        rParams.height = (int) height;
        view.setLayoutParams(rParams);
    }

    public static void setLayoutTop(View view, float top) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.topMargin = (int) top;
        view.setLayoutParams(rParams);
    }

    public static void setLayoutWidth(View view, float width) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.width = (int) width;
        view.setLayoutParams(rParams);
    }

    public static void setLayoutXY(View view, float x, float y) {
        if (view == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (rParams == null) return;
        rParams.leftMargin = (int) x;
        rParams.topMargin = (int) y;
        view.setLayoutParams(rParams);
    }


    /**
     * Geometry is applied before visibility, and a hidden slot uses GONE, so the view takes no
     * space; changeLayoutOnly returns quietly on a null view, but the setVisibility call here then
     * throws NullPointerException.
     */
    public void changeLayout(View oView, int nOrientation) {
        changeLayoutOnly(oView, nOrientation);
        if (!m_isVisible[nOrientation]) {
            oView.setVisibility(View.GONE);
            return;
        }
        oView.setVisibility(View.VISIBLE);
    }

    public void changeLayoutOnly(View oView, int nOrientation) {
        if (oView == null) return;
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) oView.getLayoutParams();
        // A view with no attached params falls back to the params it holds itself, which requires
        // it to be a ConnectionControl; any other view throws ClassCastException.
        if (rParams == null) {
            rParams = ((ConnectionControl) oView).getParams();
        }
        rParams.width = m_nWidth[nOrientation];
        rParams.height = m_nHeight[nOrientation];
        // Right and bottom margins are reset to 0 every time; only left and top position the view.
        rParams.setMargins(m_nLeft[nOrientation], m_nTop[nOrientation], 0, 0);
        oView.setLayoutParams(rParams);
    }

    /**
     * Changes size only; margins and visibility are kept, and there is no null check and no
     * ConnectionControl fallback.
     */
    public void changeSize(View oView, int nOrientation) {
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) oView.getLayoutParams();
        rParams.width = m_nWidth[nOrientation];
        rParams.height = m_nHeight[nOrientation];
        oView.setLayoutParams(rParams);
    }

    public void changeVisible(View oView, int nOrientation) {
        if (!m_isVisible[nOrientation]) {
            oView.setVisibility(View.GONE);
            return;
        }
        oView.setVisibility(View.VISIBLE);
    }

    // 설계 top left 등 얻어오기
    public int getDesignPos(int nPos, int nOrientation) {
        // Reads unscaled design values; any nPos outside LEFT to HEIGHT, VISIBLE included, yields
        // -1.
        switch (nPos) {
            case LEFT:
                return m_nDevLeft[nOrientation];
            case TOP:
                return m_nDevTop[nOrientation];
            case WIDTH:
                return m_nDevWidth[nOrientation];
            case HEIGHT:
                return m_nDevHeight[nOrientation];
            default:
                return -1;
        }
    }

    /**
     * Uses the manager's current orientation, so the result changes when that orientation
     * switches.
     */
    public int getDesignPos(int nPos){
        return getDesignPos(nPos, m_oLayoutMgr.currentOrientation);
    }

    public String getDesignStrPos(int nPos){
        return String.valueOf(getDesignPos(nPos));
    }

    public int getHeight(){
        return m_nHeight[m_oLayoutMgr.currentOrientation];
    }

    public int getLeft(){
        return m_nLeft[m_oLayoutMgr.currentOrientation];
    }

    public int getPos(int nPos, int nOrientation) {
        switch (nPos) {
            case LEFT:
                return m_nLeft[nOrientation];
            case TOP:
                return m_nTop[nOrientation];
            case WIDTH:
                return m_nWidth[nOrientation];
            case HEIGHT:
                return m_nHeight[nOrientation];
            default:
                return -1;
        }
    }

    public int getPos(int nPos){
        return getPos(nPos, m_oLayoutMgr.currentOrientation);
    }


    /**
     * Returns the stored rate only when the side's type char is exactly '1'; any other char, the
     * initial zero char included, gives 0, and that 0 is what calcResize then receives.
     */
    public float getResizeRate(int nPos){
        if(m_resizeType[nPos] == '1') {
            return m_resizeRate[nPos];
        }
        return 0;
    }

    public int getTop(){
        return m_nTop[m_oLayoutMgr.currentOrientation];
    }

    public int getWidth(){
        return m_nWidth[m_oLayoutMgr.currentOrientation];
    }

    public boolean isAutoResize() {
        return m_isAutoResize;
    }

    public boolean isVisible(){
        return m_isVisible[m_oLayoutMgr.currentOrientation];
    }

    /**
     * Recomputes device values for both slots from the design values, which overwrites values
     * stored through setLayoutProps(int...). Width and height are scaled directly here, not as
     * right edge minus left as in setLayoutProps(String). Only the current orientation is then
     * applied to the view.
     */
    public void recalcLayout(View oView) {
        for (int i = 0; i < 2; i++) {
            // 1 is passed for left and width and 0 for top and height.
            m_nLeft[i] = m_oLayoutMgr.calcResize(m_nDevLeft[i], 1, i, getResizeRate(0));
            m_nTop[i] = m_oLayoutMgr.calcResize(m_nDevTop[i], 0, i, getResizeRate(1));
            m_nWidth[i] = m_oLayoutMgr.calcResize(m_nDevWidth[i], 1, i, getResizeRate(2));
            m_nHeight[i] = m_oLayoutMgr.calcResize(m_nDevHeight[i], 0, i, getResizeRate(3));
        }
        changeLayoutOnly(oView, m_oLayoutMgr.currentOrientation);
    }

    /**
     * Moves or stretches the current device rectangle by nAddedW and nAddedH and treats any type
     * char >= '1' as set, unlike getResizeRate, which needs exactly '1'. Example: left 10, width
     * 100, types "1010", nAddedW 20: the first flag moves left to 30 and right to 130, and the
     * third moves right to 150, so the view gets left margin 30 and width 120. The stored m_n*
     * values stay unchanged.
     */
    public void setAutoResizeRect(View oView, int nOrientation, int nAddedW, int nAddedH) {
        if (oView == null) return;
        Rect rResizedRect = new Rect();
        int nRight;
        int nBottom;

        rResizedRect.left = m_nLeft[nOrientation];
        rResizedRect.top = m_nTop[nOrientation];
        nRight = rResizedRect.right = m_nLeft[nOrientation] + m_nWidth[nOrientation];
        nBottom = rResizedRect.bottom = m_nTop[nOrientation] + m_nHeight[nOrientation];

        if (m_resizeType[0] >= '1') {
            rResizedRect.left = m_nLeft[nOrientation] + nAddedW;
            rResizedRect.right = nRight + nAddedW;
        }
        if (m_resizeType[1] >= '1') {
            rResizedRect.top = m_nTop[nOrientation] + nAddedH;
            rResizedRect.bottom = nBottom + nAddedH;
        }
        if (m_resizeType[2] >= '1') {
            rResizedRect.right += nAddedW;
        }
        if (m_resizeType[3] >= '1') {
            rResizedRect.bottom += nAddedH;
        }
        ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) oView.getLayoutParams();
        rParams.leftMargin = rResizedRect.left;
        rParams.topMargin = rResizedRect.top;
        rParams.width = rResizedRect.width();
        rParams.height = rResizedRect.height();
        oView.setLayoutParams(rParams);
    }

    public void setCallback(CallBack callback){
        this.callback = callback;
    }


    public void setDesignPos(int nPos, String strVal) {
        // Parses as a float and truncates toward zero, so "12.7" becomes 12 and "-3.5" becomes -3;
        // null or non-numeric text throws.
        int nVal = (int) Float.valueOf(strVal).floatValue();
        setDesignPos(nPos, nVal);
    }

    /**
     * Expects at least four comma-separated integers for left, top, width and height, plus an
     * optional fifth flag; fewer fields throw ArrayIndexOutOfBoundsException, and a decimal such
     * as "10.5" throws NumberFormatException.
     */
    public void setLayoutProps(String strProps, int nOrientationType) {
        String[] props = strProps.split(",");

        m_nDevLeft[nOrientationType] = Integer.parseInt(props[0]);
        m_nDevTop[nOrientationType] = Integer.parseInt(props[1]);
        m_nDevWidth[nOrientationType] = Integer.parseInt(props[2]);
        m_nDevHeight[nOrientationType] = Integer.parseInt(props[3]);

        m_nLeft[nOrientationType] = m_oLayoutMgr.calcResize(m_nDevLeft[nOrientationType], 1, nOrientationType, getResizeRate(0));
        m_nTop[nOrientationType] = m_oLayoutMgr.calcResize(m_nDevTop[nOrientationType], 0, nOrientationType, getResizeRate(1));
        // Width is the scaled right edge minus the scaled left, not the scaled width; if
        // calcResize multiplied by 1.5, design 10,20,100,50 would give left 15 and width 165 - 15
        // = 150.
        m_nWidth[nOrientationType] = m_oLayoutMgr.calcResize(m_nDevLeft[nOrientationType] + m_nDevWidth[nOrientationType], 1, nOrientationType, getResizeRate(2)) - m_nLeft[nOrientationType];
        m_nHeight[nOrientationType] = m_oLayoutMgr.calcResize(m_nDevTop[nOrientationType] + m_nDevHeight[nOrientationType], 0, nOrientationType, getResizeRate(3)) - m_nTop[nOrientationType];
        // Only "1" in the fifth field makes the slot visible; any other value hides it, and a
        // missing field leaves it visible.
        if (props.length > 4) {
            m_isVisible[nOrientationType] = props[4].equals("1");
        } else {
            m_isVisible[nOrientationType] = true;
        }
    }

    /**
     * Stores device values as given, with no scaling; the design values are left as they were and
     * the callback is not notified.
     */
    public void setLayoutProps(int nLeft, int nTop, int nWidth, int nHeight, boolean isVisibled, int nOrientationType){
        m_nLeft[nOrientationType] = nLeft;
        m_nTop[nOrientationType] = nTop;
        m_nWidth[nOrientationType] = nWidth;
        m_nHeight[nOrientationType] = nHeight;
        m_isVisible[nOrientationType] = isVisibled;
    }

    public void setResizeProps(String strVal) {
        // Null or shorter input is ignored and keeps the previous types and flag; chars after the
        // fourth are not read.
        if (strVal == null || strVal.length() < 4) return;
        m_resizeType[0] = strVal.charAt(0);
        m_resizeType[1] = strVal.charAt(1);
        m_resizeType[2] = strVal.charAt(2);
        m_resizeType[3] = strVal.charAt(3);
        m_isAutoResize = true;
    }

    public void setResizeRates(String strVal){
        // Rates are percentages: "50,200" sets left to 0.5 and top to 2.0, while width and height
        // keep their earlier values (1.0 by default). Entries beyond four are ignored, and a
        // non-numeric entry throws NumberFormatException.
        String[] rates = strVal.split(",");
        int len = Math.min(4, rates.length);
        for(int i =0; i<len;i++){
            m_resizeRate[i] = Float.parseFloat(rates[i])/100.0f;
        }
    }

    public void setVisible(String strVisible){
        // Only the exact string "1" means visible, and null or anything else hides the current
        // slot; the view itself changes only when changeLayout or changeVisible runs.
        m_isVisible[m_oLayoutMgr.currentOrientation] = "1".equals(strVisible);
    }

    public String toLog(){
        // Orientation 0 is labelled as portrait and any other value as landscape; the numbers
        // printed are the current device values.
        String strResult = String.format("LayoutLog Dir : %s\n", m_oLayoutMgr.currentOrientation == 0 ? "세로" : "가로");
        strResult += String.format("left:%d top:%d width:%d height:%d", m_nLeft[m_oLayoutMgr.currentOrientation], m_nTop[m_oLayoutMgr.currentOrientation], m_nWidth[m_oLayoutMgr.currentOrientation], m_nHeight[m_oLayoutMgr.currentOrientation]);
        return strResult;
    }


    public void setDesignPos(int nPos, int nVal) {
        // Writes only the current orientation and scales the single value directly; an nPos
        // outside LEFT to HEIGHT changes nothing but still notifies the callback.
        int nDir = m_oLayoutMgr.currentOrientation;
        switch (nPos) {
            case LEFT:
                m_nDevLeft[nDir] = nVal;
                m_nLeft[nDir] = m_oLayoutMgr.calcResize(nVal, 1, nDir, getResizeRate(nPos));
                break;
            case TOP:
                m_nDevTop[nDir] = nVal;
                m_nTop[nDir] = m_oLayoutMgr.calcResize(nVal, 0, nDir, getResizeRate(nPos));
                break;
            case WIDTH:
                m_nDevWidth[nDir] = nVal;
                m_nWidth[nDir] = m_oLayoutMgr.calcResize(nVal, 1, nDir, getResizeRate(nPos));
                break;
            case HEIGHT:
                m_nDevHeight[nDir] = nVal;
                m_nHeight[nDir] = m_oLayoutMgr.calcResize(nVal, 0, nDir, getResizeRate(nPos));
                break;
            default:
                break;
        }
        onLayoutChanged();
    }
}
