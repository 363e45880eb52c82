/*
 * Builds state-dependent backgrounds for Android views from up to five shape descriptions, one per
 * view state, kept in the _items array. Callers first fill slots with setShape or
 * setShapeAttribute, may then derive the press and disable slots with the calc methods, and
 * finally call an apply method. The apply method turns the slots into a StateDrawable, or a single
 * drawable, and installs it as the view background. Colors given as indexes come from the
 * FormManager when one was supplied, otherwise from ResourceManager. Slot 0 is the reference: most
 * getters, derivations and apply methods do nothing or return defaults while it is empty.
 */
package com.cyvera.corelib.control.common;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norsania.mi.ocr.ArrowDirection;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StateDrawable;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.form.FormManager;

public class ShapeAdapter{

    /**
     * When null, getColor falls back to ResourceManager and the theme mode passed to ShapeItem
     * parsing stays 0.
     */
    private FormManager m_oFormMgr;

    // 0:normal, 1:press, 2:disable, 3:select, 4:select disable
    public ShapeItem[] _items = new ShapeItem[5];
    /**
     * Last back color handed to setBackColor or setShapeAttribute(String, int); getBackColor
     * reports this cached value rather than reading slot 0.
     */
    private int _backColor;

    public static final int NORMAL=0;
    public static final int PRESS=1;
    public static final int DISABLE=2;
    public static final int SELECT=3;
    public static final int SEL_DISABLE = 4;

    /**
     * The reveal wrapper being animated; the update listener reads this field, so it must stay in
     * step with _revealAnimator.
     */
    private RevealDrawable _revealDrawable = null;
    private ValueAnimator _revealAnimator = null;

    public ShapeAdapter(){}

    public ShapeAdapter(FormManager oFormMgr)
    {
        m_oFormMgr = oFormMgr;
    }

    /**
     * Normal and press share one back color and differ only in border color; the disable slot is
     * then derived from normal by calcDisableShape, replacing any earlier disable shape.
     */
    public void applyButtonShape(int nBorderColorIdx, int nPressBorderColorIdx, int nBackColorIdx, View view)
    {
        setShape(NORMAL, getColor(nBackColorIdx),getColor(nBorderColorIdx), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);

        setShape(PRESS, getColor(nBackColorIdx), getColor(nPressBorderColorIdx), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);

        calcDisableShape();

        applyButtonShape(view);
    }

    /**
     * Unlike the overload above, the back color is a literal color value, not a palette index,
     * while the borders use palette entries 16 and 58.
     */
    public void applyDefualtButtonShape(int nBackColor, View view)
    {
        setShape(NORMAL, nBackColor, getColor(16), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
        setShape(PRESS, nBackColor, getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);

        calcDisableShape();

        applyButtonShape(view);
    }

    /**
     * Works on a throwaway adapter, so nothing is kept after the call. It fills only NORMAL and
     * SELECT, which leaves the select-disable and disable inputs of applyCheckShape null. The
     * border layout depends on nRadioIdx: 0 gives 5, 1 gives 0, and any other value gives 10.
     */
    public static void applyDefaultRadioShape(View view, int nRadioIdx, FormManager oFormMgr)
    {
        ShapeAdapter oTempShapeAdapter = new ShapeAdapter(oFormMgr);
        int nRadioColor = SystemUtil.isTx() ? Color.rgb(102, 102, 102) : Color.rgb(8, 18, 69);
        if(nRadioIdx == 0)
        {
            oTempShapeAdapter.setShape(NORMAL, Color.WHITE, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 5);
            oTempShapeAdapter.setShape(SELECT, nRadioColor, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 5);
        }
        else if(nRadioIdx == 1)
        {
            oTempShapeAdapter.setShape(NORMAL, Color.WHITE, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 0);
            oTempShapeAdapter.setShape(SELECT, nRadioColor, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 0);
        }
        else
        {
            oTempShapeAdapter.setShape(NORMAL, Color.WHITE, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 10);
            oTempShapeAdapter.setShape(SELECT, nRadioColor, nRadioColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 10);
        }
        oTempShapeAdapter.applyCheckShape(view);
    }

    /**
     * Any nStyleType outside 0..5 sets nothing, and applyButtonShape then uses whatever slots
     * already exist.
     */
    public void applyAccountShape(int nStyleType, View oParentView)
    {
        int nDisableColor = Color.argb(125, 227, 227, 227);
        if(nStyleType == 0)
        {
            setShape(NORMAL, getColor(30), getColor(SystemUtil.isTx() ? 17 : 31), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(PRESS, getColor(30), getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);

            // The disable shape is only written when palette entry 30 is white; otherwise the
            // DISABLE slot keeps its previous content, possibly null.
            if(getColor(30) == Color.WHITE)
                setShape(DISABLE, nDisableColor, nDisableColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
        }
        else if(nStyleType == 1)
        {
            setShape(NORMAL, getColor(52), getColor(17), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(PRESS, getColor(52), getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(DISABLE, nDisableColor, nDisableColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
        }
        else if(nStyleType == 2 || nStyleType == 3 || nStyleType == 4)
        {
            int nFocusColor = getColor(27);
            int nFocusDisableColor = Color.argb(125, Color.red(nFocusColor), Color.green(nFocusColor), Color.blue(nFocusColor));
            // This uses the seven-argument overload, so PRESS is the status shape type and
            // Color.TRANSPARENT (0) is the slot index. All three calls therefore write slots 0, 1
            // and 2 with a transparent back and the focus color as border; the disable border is
            // the focus color at alpha 125.
            setShape(PRESS, Color.TRANSPARENT, Color.TRANSPARENT, nFocusColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
            setShape(PRESS, PRESS, Color.TRANSPARENT, nFocusColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
            setShape(PRESS, DISABLE, Color.TRANSPARENT, nFocusDisableColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
        }
        else if(nStyleType == 5)
        {
            // The resized value is passed in the radius position of setShape.
            int nPadding = (int) AppUtil2.calcFloatResize(10.0f, 0);
            setShape(NORMAL, getColor(52), getColor(17), GraphConstants.LINE_WIDTH, nPadding, 15);
            setShape(PRESS, getColor(52), getColor(58), GraphConstants.LINE_WIDTH, nPadding, 15);
            setShape(DISABLE, nDisableColor, nDisableColor, GraphConstants.LINE_WIDTH, nPadding, 15);
        }

        this.applyButtonShape(oParentView);
    }

    /**
     * The string is parsed into slot 0 first, and then the back color is applied. The press slot
     * is recomputed once more at the end so that its clone carries the new back color rather than
     * the one parsed from the string.
     */
    public void setShapeAttribute(String szData, int nBackColor)
    {
        _backColor = nBackColor;

        this.setShapeAttribute(szData);
        _items[0].setBackColor(nBackColor);

        if(isUseSelColor() == true){
            this.calcForcePressShape();
        }
    }

    /**
     * Creates slot 0 on first use and re-parses it in place on later calls. When the parsed item
     * uses a selection border, the press slot is rebuilt from it immediately.
     */
    public void setShapeAttribute(String szData)
    {
        int nThemeMode = 0;
        if(_items[0] == null){
            _items[0] = new ShapeItem();
        }

        if(m_oFormMgr != null)
        {
            nThemeMode = m_oFormMgr.getThemeMode();
        }

        _items[0].setShapeAttribute(szData, nThemeMode);

        if(isUseSelColor() == true){
            this.calcForcePressShape();
        }
    }

    /**
     * nType must be 0..4 or the array access throws. The press slot is only re-derived when slot 0
     * changes, since it is cloned from slot 0.
     */
    public void setShapeAttribute(int nType, String szData, int nBackColor)
    {
        if(_items[nType]==null){
            _items[nType] = new ShapeItem();
        }

        int nThemeMode = 0;
        if(m_oFormMgr != null)
        {
            nThemeMode = m_oFormMgr.getThemeMode();
        }

        _items[nType].setShapeAttribute(szData, nThemeMode);
        _items[nType].setBackColor(nBackColor);
        if(nType==0)
        {
            if(isUseSelColor() == true)
            {
                this.calcForcePressShape();
            }
        }
    }

    public void setShape(int nType, int nBackColor, int nBorderColor, int nBorderWidth, int nRadius, int nBorderLayout)
    {
        this.setShape(0, nType, nBackColor, nBorderColor, nBorderWidth, nRadius, nBorderLayout);
    }

    /**
     * nType picks the slot and creates it if empty; nStatusShapeType is passed straight through to
     * the ShapeItem.
     */
    public void setShape(int nStatusShapeType, int nType, int nBackColor, int nBorderColor, int nBorderWidth, int nRadius, int nBorderLayout){
        if(_items[nType]==null){
            _items[nType] = new ShapeItem();
        }
        _items[nType].setShape(nStatusShapeType, nBackColor, nBorderColor, nBorderWidth, nRadius, nBorderLayout);
    }

    /**
     * The change check compares with the cached _backColor, which starts at 0. On a fresh adapter,
     * setBackColor(0) therefore does nothing and leaves slot 0 null.
     */
    public void setBackColor(int nBackColor)
    {
        if(_backColor != nBackColor){
            _backColor = nBackColor;
            if(_items[0] == null){
                _items[0] = new ShapeItem();
            }
            _items[0].setBackColor(nBackColor);

            if(isUseSelColor() == true){
                this.calcForcePressShape();
            }
        }
    }

    public int getBackColor()
    {
        return _backColor;
    }

    /**
     * This getter and the ones below describe slot 0 only, and return 0, 0.0f, null or false while
     * it has not been created.
     */
    public int getBorderColor()
    {
        if(_items[0] == null){
            return 0;
        }

        return _items[0]._borderColor;
    }

    public int getBorderSelColor(){
        if(_items[0] == null){
            return 0;
        }

        return _items[0]._borderSelColor;
    }

    public float getBorderWidth()
    {
        if(_items[0] == null){
            return 0.0f;
        }

        return _items[0]._borderWidth;
    }

    public int getRadius()
    {
        if(_items[0] == null){
            return 0;
        }

        return _items[0]._radius;
    }

    public float[] getRadii()
    {
        if(_items[0] == null){
            return null;
        }

        return _items[0].getRadii();
    }

    public int getTypeShape()
    {
        if(_items[0] == null){
            return 0;
        }

        return _items[0]._typeShape;
    }

    public int getBorderLayout()
    {
        if(_items[0] == null){
            return 0;
        }

        return _items[0]._borderLayout;
    }

    public boolean isUseShape()
    {
        if(_items[0] == null){
            return false;
        }

        return _items[0]._useShape;
    }

    /**
     * Both conditions are needed: a selection border is only used when the flag is set and the
     * selection color is non-zero.
     */
    public boolean isUseSelColor()
    {
        if(_items[0] == null) {
            return false;
        }

        return _items[0]._useSelColor && _items[0]._borderSelColor != 0;
    }

    /**
     * The press slot (1) is not used here. Slots 3, 0, 4 and 2 are passed to setCheckDrawable in
     * that order, and padding is cleared to 0.
     */
    public void applyCheckShape(View view){
        if(_items[0] == null) {
            return;
        }
        else if(_items[0]._useShape == false){
            return;
        }

        StateDrawable o_StateDrawable = new StateDrawable();
        Drawable oDrawableNOR = null;
        Drawable oDrawablePRE = null;
        Drawable oDrawable_NOR = null;
        Drawable oDrawable_PRE = null;

        oDrawableNOR = _items[0] == null ? null : _items[0].getShapeDrawable();
        oDrawable_NOR = _items[2] == null ? null : _items[2].getShapeDrawable();
        oDrawable_PRE = _items[3] == null ? null : _items[3].getShapeDrawable();
        oDrawablePRE = _items[4] == null ? null : _items[4].getShapeDrawable();

        // without a select shape the normal shape is used as checked state
        if(oDrawable_PRE == null){
            oDrawable_PRE = oDrawableNOR;
        }

        o_StateDrawable.setCheckDrawable(oDrawable_PRE, oDrawableNOR, oDrawablePRE, oDrawable_NOR);
        view.setBackground(o_StateDrawable);
        view.setPadding(0, 0, 0, 0);

    }
    /**
     * Uses slots 0 to 3; the select-disable slot (4) is ignored.
     */
    public void applyButtonShape(View view)
    {
        if(_items[0] == null) {
            return;
        }

        else if(_items[0]._useShape == false){
            return;
        }

        StateDrawable o_StateDrawable = new StateDrawable();
        Drawable oDrawableNOR = null;
        Drawable oDrawablePRE = null;
        Drawable oDrawable_NOR = null;
        Drawable oDrawable_PRE = null;

        // View.setBackground can replace the view padding with the drawable's padding, so the
        // current values are saved and restored afterwards.
        int nPaddingL = view.getPaddingLeft();
        int nPaddingT = view.getPaddingTop();
        int nPaddingR = view.getPaddingRight();
        int nPaddingB = view.getPaddingBottom();

        oDrawableNOR = _items[0] == null ? null : _items[0].getShapeDrawable();
        oDrawablePRE = _items[1] == null ? null : _items[1].getShapeDrawable();
        oDrawable_NOR = _items[2] == null ? null : _items[2].getShapeDrawable();
        oDrawable_PRE = _items[3] == null ? null : _items[3].getShapeDrawable();

        // The fallbacks chain: a missing press shape uses normal, and a missing select shape uses
        // press. With only slot 0 set, all three first arguments end up as the normal drawable.
        if(oDrawablePRE == null){
            oDrawablePRE = oDrawableNOR;
        }

        if(oDrawable_PRE == null){
            oDrawable_PRE = oDrawablePRE;
        }

        o_StateDrawable.setSelectDrawable(oDrawablePRE, oDrawableNOR, oDrawable_PRE, oDrawable_NOR);
        view.setBackground(o_StateDrawable);
        view.setPadding(nPaddingL, nPaddingT, nPaddingR, nPaddingB);
    }

    /**
     * The disable slot becomes a copy of slot 0 whose only change is the given back color.
     */
    public void calcForceDisableShape(int nColor){
        if(_items[0] == null){
            return;
        }
        _items[DISABLE] = _items[0].clone();
        _items[DISABLE]._backColor = nColor;
    }

    /**
     * DISABLE is index 2, so after the clone _items[2] is the copy of slot 0, and the channels
     * read below are slot 0's back color.
     */
    public void calcDisableShape()
    {
        if(_items[0] == null){
            return;
        }
        _items[DISABLE] = _items[0].clone();

        int nAlpha = Color.alpha(_items[2]._backColor);
        int nRed = Color.red(_items[2]._backColor);
        int nGreen = Color.green(_items[2]._backColor);
        int nBlue = Color.blue(_items[2]._backColor);

        // Each channel moves halfway toward white and alpha is kept; for example red 100 becomes
        // (100+255)/2 = 177.
        nRed = (nRed+255)/2;
        if(nRed > 255){
            nRed = 255;
        }

        nGreen = (nGreen+255)/2;
        if(nGreen > 255){
            nGreen = 255;
        }

        nBlue = (nBlue+255)/2;
        if(nBlue > 255){
            nBlue = 255;
        }

        _items[DISABLE]._backColor = Color.argb(nAlpha, nRed, nGreen, nBlue);
    }

    /**
     * Needs a select slot; the copy gets a darker or lighter back color from getDisabledColor and
     * keeps every other attribute.
     */
    public void calcSelectDisableShape(){
        if(_items[SELECT] == null){
            return;
        }

        _items[SEL_DISABLE] = _items[SELECT].clone();
        _items[SEL_DISABLE]._backColor = getDisabledColor(_items[SEL_DISABLE]._backColor);
    }

    /**
     * Each channel above 128 drops by 10 and any other channel rises by 10, pulling it toward the
     * middle. For example, (200, 50, 128) becomes (190, 60, 138). Alpha is not carried over,
     * because Color.rgb returns an opaque color.
     */
    public int getDisabledColor(int nBaseColor){
        int nRed = Color.red(nBaseColor);
        int nGreen = Color.green(nBaseColor);
        int nBlue = Color.blue(nBaseColor);

        if(nRed > 128){
            nRed = nRed - 10;
        }
        else{
            nRed = nRed + 10;
        }

        if(nGreen > 128){
            nGreen = nGreen - 10;
        }
        else{
            nGreen = nGreen + 10;
        }

        if(nBlue > 128){
            nBlue = nBlue - 10;
        }
        else{
            nBlue = nBlue + 10;
        }

        nRed = Math.max(0, Math.min(255, nRed));
        nGreen = Math.max(0, Math.min(255, nGreen));
        nBlue = Math.max(0, Math.min(255, nBlue));

        return Color.rgb(nRed, nGreen, nBlue);
    }

    /**
     * Rebuilds the press slot from slot 0 on every call, discarding any press shape that was set
     * directly.
     */
    public void calcPressShape()
    {
        if(_items[0] == null){
            return;
        }

        _items[PRESS] = _items[0].clone();
        // When the normal border is palette entry 16, only the border switches to entry 58; the
        // early return leaves the back color unchanged.
        if(_items[0]._borderColor == getColor(16)){
            _items[PRESS]._borderColor = getColor(58);
            return;
        }

        if(_items[0]._useSelColor == true && _items[0]._borderSelColor != 0){
            _items[PRESS]._borderColor = _items[PRESS]._borderSelColor;
        }

        int nAlpha = Color.alpha(_items[PRESS]._backColor);
        int nRed = Color.red(_items[PRESS]._backColor);
        int nGreen = Color.green(_items[PRESS]._backColor);
        int nBlue = Color.blue(_items[PRESS]._backColor);

        // The back color is brightened by 10 per channel, capped at 255, with alpha kept; a
        // channel of 250 becomes 255.
        nRed = nRed + 10;
        if(nRed > 255){
            nRed = 255;
        }

        nGreen = nGreen + 10;
        if(nGreen > 255){
            nGreen = 255;
        }

        nBlue = nBlue + 10;
        if(nBlue > 255){
            nBlue = 255;
        }

        _items[PRESS]._backColor = Color.argb(nAlpha, nRed, nGreen, nBlue);
    }

    /**
     * Unlike calcPressShape, this only changes the border and keeps the back color. It uses the
     * selection color when isUseSelColor holds, otherwise palette entry 58.
     */
    public void calcForcePressShape()
    {
        if(_items[0] == null){
            return;
        }

        _items[PRESS] = _items[0].clone();

        if(_items[0]._useSelColor == true && _items[0]._borderSelColor != 0){
            _items[PRESS]._borderColor = _items[PRESS]._borderSelColor;
        }
        else{
            _items[PRESS]._borderColor = getColor(58);
        }
    }

    /**
     * Installs only the normal drawable, so the background does not react to press, disable or
     * select states.
     */
    public void applyShape(View view)
    {
        if(_items[0] == null) {
            return;
        }

        else if(_items[0]._useShape == false){
            return;
        }

        view.setBackground(_items[0].getShapeDrawable());
    }

    /**
     * Shows the press drawable as a fixed background, independent of the view's actual state.
     */
    public void applyPressShape(View view)
    {
        if(_items[PRESS] == null) {
            return;
        }

        else if(_items[PRESS]._useShape == false){
            return;
        }

        view.setBackground(_items[PRESS].getShapeDrawable());
    }

    /**
     * Builds the same drawable as applyCheckShape but without the _useShape check and without
     * touching padding. With slot 0 empty, the first two arguments are both null.
     */
    public void applyTabHeaderLineShape(View view)
    {
        StateDrawable o_StateDrawable = new StateDrawable();
        Drawable oDrawableNOR = null;
        Drawable oDrawablePRE = null;
        Drawable oDrawable_NOR = null;
        Drawable oDrawable_PRE = null;

        oDrawableNOR = _items[0] == null ? null : _items[0].getShapeDrawable();
        oDrawable_NOR = _items[2] == null ? null : _items[2].getShapeDrawable();
        oDrawable_PRE = _items[3] == null ? null : _items[3].getShapeDrawable();
        oDrawablePRE = _items[4] == null ? null : _items[4].getShapeDrawable();

        if(oDrawable_PRE == null){
            oDrawable_PRE = oDrawableNOR;
        }

        o_StateDrawable.setCheckDrawable(oDrawable_PRE, oDrawableNOR, oDrawablePRE, oDrawable_NOR);
        view.setBackground(o_StateDrawable);
    }

    /**
     * Overwrites slot 0 with a white shape bordered by palette entry 27 at a resized width of 1;
     * other slots keep their content.
     */
    public void applyDefaultBorderShape(View view)
    {
        setShape(NORMAL, Color.WHITE, getColor(27), AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 15);
        this.applyShape(view);
    }

    /**
     * Follows applyAccountShape, except that theme 1 uses border entry 16 and theme 0 always uses
     * entry 31. Any other theme mode sets nothing before applyButtonShape runs.
     */
    public void applyDefaultEditShape(int nThemeMode, View oParentView)
    {
        int nDisableColor = Color.argb(125, 227, 227, 227);
        if(nThemeMode == 0)
        {
            setShape(ShapeAdapter.NORMAL, getColor(30), getColor(31), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(ShapeAdapter.PRESS, getColor(30), getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);

            if(getColor(30) == Color.WHITE)
                setShape(ShapeAdapter.DISABLE, nDisableColor, nDisableColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS , 15);
        }
        else if(nThemeMode == 1)
        {
            setShape(NORMAL, getColor(52), getColor(16), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(PRESS, getColor(52), getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
            setShape(DISABLE, nDisableColor, nDisableColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
        }
        else if(nThemeMode == 2 || nThemeMode == 3)
        {
            int nFocusColor = getColor(27);
            int nFocusDisableColor = Color.argb(125, Color.red(nFocusColor), Color.green(nFocusColor), Color.blue(nFocusColor));
            setShape(PRESS, Color.TRANSPARENT, Color.TRANSPARENT, nFocusColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
            setShape(PRESS, PRESS, Color.TRANSPARENT, nFocusColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
            setShape(PRESS, DISABLE, Color.TRANSPARENT, nFocusDisableColor, AppUtil2.calcVResize(1), GraphConstants.DEF_RADIUS, 8);
        }

        this.applyButtonShape(oParentView);
    }

    /**
     * Only slot 0 is set and shown, with back entry 52 and border entry 58.
     */
    public void applyDefaultSelectBorderShape(View view)
    {
        setShape(NORMAL, getColor(52), getColor(58), GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
        this.applyShape(view);
    }

    /**
     * Index-to-color lookup; with a FormManager each form can supply its own palette, otherwise
     * the shared ResourceManager values are used.
     */
    public int getColor(int nType)
    {
        if(m_oFormMgr != null)
        {
            return m_oFormMgr.getColor(nType);
        }
        else
        {
            return ResourceManager.getColor(nType);
        }
    }

    /**
     * Wraps the view's current background in a RevealDrawable, or reuses one already installed, so
     * repeated calls do not nest wrappers. A later call cancels the running animation before it
     * starts its own.
     */
    public void applySelectRevelAnimation(final View targetView, final ArrowDirection direction, int duration) {
        if(_revealAnimator != null) {
            _revealAnimator.cancel();
            _revealAnimator = null;
        }
        // Cleared before the checks, so after a call with a null view or no background no drawable
        // is animated.
        _revealDrawable = null;
        if(targetView != null && targetView.getBackground() != null) {
            if(targetView.getBackground() instanceof RevealDrawable) {
                _revealDrawable = (RevealDrawable) targetView.getBackground();
            }
            else {
                _revealDrawable = new RevealDrawable(targetView.getBackground());
                targetView.setBackground(_revealDrawable);
            }
            // Copying the view's drawable state makes the wrapper show the same state drawable the
            // view currently has.
            _revealDrawable.setState(targetView.getDrawableState());
            _revealDrawable.setDirection(direction);
            int nWidth = targetView.getWidth(), nHeight = targetView.getHeight();
            final ValueAnimator oAnimator = ValueAnimator.ofFloat(0, 1);
            float nMaxSize = Math.max(nWidth, nHeight);
            // For a view with non-zero size this works out to roughly duration milliseconds; for
            // example, 300 / (300 / 250) gives 250. When both width and height are 0, the division
            // gives NaN and the cast yields a duration of 0.
            oAnimator.setDuration((long)(nMaxSize / (nMaxSize / duration)));
            // The animated value runs from 0 to 1 and is passed as reveal progress; the listener
            // reads the field, so it does nothing once _revealDrawable is cleared.
            oAnimator.addUpdateListener(oAnimation -> {
                float nValue = (float)oAnimation.getAnimatedValue();
                if(_revealDrawable != null) {
                    _revealDrawable.setProgress(nValue);
                }
            });
            // Kept so that the next call can cancel this animator before starting a new one.
            _revealAnimator = oAnimator;
            oAnimator.start();
        }
    }
}
