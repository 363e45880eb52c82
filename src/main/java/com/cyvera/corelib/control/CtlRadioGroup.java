/*
 * A radio-button group control for a script-driven form. initWithXMLAttribute applies the group's
 * XML attributes first, then builds one CtlRadio per child element of each RADIO_INFO node and
 * adds it through addRadio. Script and XML properties are set and read by name through two static
 * reflection maps, and createScriptMap registers names with a ControlDescriptor. The selection is
 * one shared index, m_nCheckedId, which is a child position with -1 for none. addView,
 * setCheckedStateForView, setCurrentIndex and setCheckedId change it; getSelCaption, getSelValue
 * and updateInputData read it. Position, size and visibility live in a LAYOUT object whose design
 * slots 0 to 3 hold left, top, width and height.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ConnectionControl, so the form engine can push text into the radios through
 * procMessage and pull the selected radio's value through updateInputData.
 */
public class CtlRadioGroup extends FixedLayout implements ConnectionControl {
    /**
     * Tag used for every AppLogger warning written by the reflection helpers below.
     */
    private static final String LOG_TAG = "CtlRadioGroup";
    /**
     * Listener called by setCheckedStateForView. The constructor installs a default that fires
     * script events and data requests, and setonChangeChecked can replace it.
     */
    private OnChangeChecked m_iListener;
    String m_sCtlName;
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    ViewGroup.MarginLayoutParams m_oParam;
    LAYOUT m_oLayout;
    /**
     * m_oType is the typeface for normal text. m_oSelType is an optional typeface for the selected
     * radio; getSelectFont falls back to m_oType while it is null.
     */
    Typeface m_oType, m_oSelType;
    /**
     * Alpha and color strings are kept separately because setBgAlpha and setBgColor each combine
     * both through the form manager's makeColor.
     */
    String m_sBgAlpha;
    Context m_oContext;
    String m_sBgColor;
    /**
     * Child position of the checked radio, or -1 when nothing is checked. Because it is used with
     * getChildAt, a value outside 0..childCount-1 yields a null child.
     */
    int m_nCheckedId = -1;
    /**
     * Stays null until setEventTr runs. Once set, the default listener requests these TRs and
     * ignores each radio's own TR list.
     */
    String[] m_arrEventTRList;
    String m_sButtonShape = "0";
    String m_sButtonSort = "0";
    String m_sButtonsNumber = "0";
    String m_sButtonsGap = "0";
    /**
     * Encoded color strings in the form manager's format. Both are always passed together to each
     * radio's setRadioBgColor.
     */
    String m_sFocusBgColor = "028:255255255";
    String m_sNormalBgColor = "028:255255255";
    /**
     * Compared in addRadio against each radio's number, not its position. It is used as a position
     * only when initselectionuse is on.
     */
    int m_nInitSelection = -1;
    int m_nFontType = 0;
    int m_nFontSize = 0;
    int m_nSelFontSize = 0;
    boolean m_isFontBold = false;
    boolean m_isUnderLine = false;
    boolean m_isSelUnderLine = false;
    /**
     * Applied only once, after all radios have been added in initWithXMLAttribute.
     */
    boolean m_isInitSelectionUse = false;
    boolean m_isTransMode = false;
    RectF m_oRect = new RectF();
    /**
     * 0 draws no outline, 1 draws a rectangle and 2 draws a rounded rectangle. drawOutline draws
     * nothing for any other value.
     */
    int m_nOutline = 0;
    final int OUTLINE_W = 2;
    /**
     * Used as both the x and y corner radius when the outline mode is 2.
     */
    final float ROUND_EDGE = 12.0f;
    /**
     * Line color handed to makeColor when setOutline configures m_oPaint.
     */
    String m_sLineColor = "017:173173173";
    StyledTextPaint m_oPaint;
    boolean m_isEnable;
    /**
     * Radios in the order they were added, which is XML order. initRadio walks this list. The view
     * children themselves are ordered by each radio's number.
     */
    ArrayList<View> m_childs = new ArrayList<>();
    /**
     * Static, so all instances share both maps, which are filled once when the class loads. Keys
     * are lower-case property names.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap();
    static Map<String, Method> m_GetFuncMap = new HashMap();

    /**
     * Receives the previous and the new checked position, either of which may be -1.
     */
    public interface OnChangeChecked {
        void onChangeChecked(int previousCheckedId, int checkedId);
    }

    static {
        // getMethod throws if a name has no public one-String method. The catch then ends the
        // whole block, so names after the failing one stay unregistered and are silently ignored
        // by setPropMethod.
        try {
            m_SetFuncMap.put("name", CtlRadioGroup.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlRadioGroup.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlRadioGroup.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlRadioGroup.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlRadioGroup.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlRadioGroup.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlRadioGroup.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlRadioGroup.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("buttonshape", CtlRadioGroup.class.getMethod("setButtonShape", String.class));
            m_SetFuncMap.put("initselectionuse", CtlRadioGroup.class.getMethod("setInitSelectionUse", String.class));
            m_SetFuncMap.put("initselection", CtlRadioGroup.class.getMethod("setInitSelection", String.class));
            m_SetFuncMap.put("buttonsort", CtlRadioGroup.class.getMethod("setButtonSort", String.class));
            m_SetFuncMap.put("transmode", CtlRadioGroup.class.getMethod("setTransMode", String.class));
            m_SetFuncMap.put("outlineshape", CtlRadioGroup.class.getMethod("setOutline", String.class));
            m_SetFuncMap.put("bgalpha", CtlRadioGroup.class.getMethod("setBgAlpha", String.class));
            m_SetFuncMap.put("bgcolor", CtlRadioGroup.class.getMethod("setBgColor", String.class));
            m_SetFuncMap.put("focusbgcolor", CtlRadioGroup.class.getMethod("setFocusBgColor", String.class));
            m_SetFuncMap.put("normalbgcolor", CtlRadioGroup.class.getMethod("setNormalBgColor", String.class));
            m_SetFuncMap.put("buttonsnumber", CtlRadioGroup.class.getMethod("setButtonsNumber", String.class));
            m_SetFuncMap.put("buttongap", CtlRadioGroup.class.getMethod("setButtonGap", String.class));
            m_SetFuncMap.put("fontstyle", CtlRadioGroup.class.getMethod("setFontStyle", String.class));
            m_SetFuncMap.put("fontsize", CtlRadioGroup.class.getMethod("setFontSize", String.class));
            m_SetFuncMap.put("fontbold", CtlRadioGroup.class.getMethod("setFontBold", String.class));
            m_SetFuncMap.put("fonttype", CtlRadioGroup.class.getMethod("setFontType", String.class));
            m_SetFuncMap.put("enable", CtlRadioGroup.class.getMethod("setEnable", String.class));
            m_SetFuncMap.put("enableindex", CtlRadioGroup.class.getMethod("setEnableIdx", String.class));
            m_SetFuncMap.put("eventtr", CtlRadioGroup.class.getMethod("setEventTr", String.class));
            m_SetFuncMap.put("currentindex", CtlRadioGroup.class.getMethod("setCurrentIndex", String.class));
            m_SetFuncMap.put("resize", CtlRadioGroup.class.getMethod("setAutoResize", String.class));
            m_SetFuncMap.put("resizerate", CtlRadioGroup.class.getMethod("setResizeRate", String.class));
            m_SetFuncMap.put("buttonimg", CtlRadioGroup.class.getMethod("setButtonImage", String.class));
            m_SetFuncMap.put("radioimage", CtlRadioGroup.class.getMethod("setRadioImage", String.class));
            m_SetFuncMap.put("selectfont", CtlRadioGroup.class.getMethod("setSelectFont", String.class));
            // Getter entries take no parameters. Only these nine names can be read through
            // getProperty; any other name returns an empty string.
            m_GetFuncMap.put("name", CtlRadioGroup.class.getMethod("getCtlName", new Class[0]));
            m_GetFuncMap.put("left", CtlRadioGroup.class.getMethod("getLeftPos", new Class[0]));
            m_GetFuncMap.put("top", CtlRadioGroup.class.getMethod("getTopPos", new Class[0]));
            m_GetFuncMap.put("width", CtlRadioGroup.class.getMethod("getWidthVal", new Class[0]));
            m_GetFuncMap.put("height", CtlRadioGroup.class.getMethod("getHeightVal", new Class[0]));
            m_GetFuncMap.put("visible", CtlRadioGroup.class.getMethod("getVisible", new Class[0]));
            m_GetFuncMap.put("initselection", CtlRadioGroup.class.getMethod("getInitSelection", new Class[0]));
            m_GetFuncMap.put("currentindex", CtlRadioGroup.class.getMethod("getCurrentIndex", new Class[0]));
            m_GetFuncMap.put("enable", CtlRadioGroup.class.getMethod("getEnable", new Class[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Properties have not been applied yet, so the typeface chosen here comes from m_isFontBold's
     * initial value. setFontBold, setFontType and the other font setters rebuild it later through
     * remakeFont.
     */
    public CtlRadioGroup(Context context, FormManager form, ControlManager ctlMgr) {
        super(context);
        this.m_oFormMgr = form;
        this.m_oCtrlMgr = ctlMgr;
        this.m_oPaint = new StyledTextPaint(context);
        this.m_oLayout = new LAYOUT(this.m_oCtrlMgr.layoutManager);
        if (this.m_isFontBold) {
            this.m_oType = FontUtil.getFontBold();
        } else {
            this.m_oType = FontUtil.getFont();
        }
        // Fires the OnClick script event and requests the group's (or the radio's) event TRs
        this.m_iListener = new OnChangeChecked() {
            @Override
            public void onChangeChecked(int previousCheckedId, int checkedId) {
                // checkedId is a child position, not the radio's own number. The script event
                // reports childAt.getNumber(), so a -1 index gives a null child here, and the
                // script event is then skipped.
                CtlRadio childAt = (CtlRadio) CtlRadioGroup.this.getChildAt(checkedId);
                // The event argument is the radio's own number wrapped as <<n>>, so a radio
                // numbered 3 fires OnClick with "<<3>>".
                if (CtlRadioGroup.this.m_oFormMgr != null && childAt != null) {
                    CtlRadioGroup.this.m_oFormMgr.fireEvent(CtlRadioGroup.this.m_oCtrlMgr.getFullEventCtlName(CtlRadioGroup.this.getCtlName()), "OnClick", "I", String.format("<<%d>>", childAt.getNumber()));
                }
                Log.e("onChangeChecked", "curidx : " + checkedId);
                // Group-level TRs take priority. Each TR name is sent to the data manager's
                // RequestData in list order.
                if (CtlRadioGroup.this.m_arrEventTRList != null) {
                    int nLen = CtlRadioGroup.this.m_arrEventTRList.length;
                    DataManager oDM = CtlRadioGroup.this.m_oFormMgr.getDataManager();
                    for (int i = 0; i < nLen; i++) {
                        Log.e("onChangeChecked", "m_arrEventTRList : " + CtlRadioGroup.this.m_arrEventTRList[i]);
                        oDM.RequestData(CtlRadioGroup.this.m_arrEventTRList[i]);
                    }
                } else if (childAt != null) {
                    String[] trList = childAt.getEventTr();
                    if (trList != null) {
                        int cnt = trList.length;
                        DataManager oDM2 = CtlRadioGroup.this.m_oFormMgr.getDataManager();
                        for (int i = 0; i < cnt; i++) {
                            oDM2.RequestData(trList[i]);
                        }
                    }
                }
            }
        };
        // Forces a software rendering layer for this view through the main view helper.
        ResizeUtil.getIMainView().setViewLayerType(this, View.LAYER_TYPE_SOFTWARE);
    }

    /**
     * Adds one parsed radio, applying the group's initial selection and font settings before
     * inserting it as a child.
     */
    private void addRadio(CtlRadio radio) {
        // The parsed result is discarded, but a non-numeric buttonsnumber makes this throw
        // NumberFormatException before the radio is added.
        Integer.parseInt(getButtonsNumber());
        // The id is the child count before insertion, so the third radio added gets id 2. addView
        // later records this id as the checked position.
        radio.setId(getChildCount());
        // With m_nInitSelection 2 and radios numbered 0, 1, 2 in order, the third radio is checked
        // and m_nCheckedId becomes 2. addView then finds no child yet at position 2, so nothing is
        // unchecked, and it keeps 2.
        if (radio.getNumber() == this.m_nInitSelection) {
            radio.setChecked(true);
            setCheckedId(this.m_nInitSelection);
        }
        // Font type 2 selects the variant that remakeFont calls numeric. Bold is passed
        // separately, so there are four possible typefaces.
        if (this.m_isFontBold) {
            this.m_oType = FontUtil.getFont(true, this.m_nFontType == 2);
        } else {
            this.m_oType = FontUtil.getFont(false, this.m_nFontType == 2);
        }
        radio.setTypeface(this.m_oType);
        // Underline is baked into the text only here. Changing fontstyle after the radios exist
        // does not re-wrap their text.
        if (this.m_isUnderLine) {
            radio.setText(FontUtil.getUnderLineText(radio.getText().toString()));
        }
        // The form manager's value is taken as raw pixels.
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.m_oFormMgr.getFontSize(this.m_nFontSize));
        // The insertion index is the radio's number, so the view order follows numbering while
        // m_childs keeps XML order.
        addView(radio, radio.getNumber(), radio.getParams());
        this.m_childs.add(radio);
    }

    @Override
    public int getDesignPos(int index) {
        return this.m_oLayout.getDesignPos(index);
    }

    /**
     * Registers control id 29 under type RADIOGROUP, which match getControlID and getControlType.
     * Properties with a null getter are write-only to scripts. name and resizerate are reachable
     * through setProperty but are not listed here.
     */
    public static void createScriptMap() {
        ControlDescriptor oMap = new ControlDescriptor(29, "RADIOGROUP", CtlRadioGroup.class);
        oMap.addProperty("left", "getLeftPos", "setLeftPos");
        oMap.addProperty("top", "getTopPos", "setTopPos");
        oMap.addProperty("width", "getWidthVal", "setWidthVal");
        oMap.addProperty("height", "getHeightVal", "setHeightVal");
        oMap.addProperty("visible", "getVisible", "setVisible");
        oMap.addProperty("initselection", "getInitSelection", "setInitSelection");
        oMap.addProperty("currentindex", "getCurrentIndex", "setCurrentIndex");
        oMap.addProperty("ly_vert", null, "setLayoutVert");
        oMap.addProperty("ly_horz", null, "setLayoutHorz");
        oMap.addProperty("bgalpha", null, "setBgAlpha");
        oMap.addProperty("bgcolor", null, "setBgColor");
        oMap.addProperty("fontsize", null, "setFontSize");
        oMap.addProperty("fontstyle", null, "setFontStyle");
        oMap.addProperty("fontbold", null, "setFontBold");
        oMap.addProperty("fonttype", null, "setFontType");
        oMap.addProperty("enable", null, "setEnable");
        oMap.addProperty("eventtr", null, "setEventTr");
        oMap.addProperty("buttonshape", null, "setButtonShape");
        oMap.addProperty("initselectionuse", null, "setInitSelectionUse");
        oMap.addProperty("buttonsort", null, "setButtonSort");
        oMap.addProperty("transmode", null, "setTransMode");
        oMap.addProperty("outlineshape", null, "setOutline");
        oMap.addProperty("focusbgcolor", null, "setFocusBgColor");
        oMap.addProperty("normalbgcolor", null, "setNormalBgColor");
        oMap.addProperty("buttonsnumber", null, "setButtonsNumber");
        oMap.addProperty("buttongap", null, "setButtonGap");
        oMap.addProperty("enableindex", null, "setEnableIdx");
        oMap.addProperty("resize", null, "setAutoResize");
        oMap.addProperty("buttonimg", null, "setButtonImage");
        oMap.addProperty("radioimage", null, "setRadioImage");
        oMap.addProperty("selectfont", null, "setSelectFont");
        // The second argument follows the Java return type: S for the String getters and V for the
        // void setters. The third lists the parameter types, for example IS for an int index and a
        // String value.
        oMap.addFunction("getCaptionAt", "S", "I");
        oMap.addFunction("setCaptionAt", "V", "IS");
        oMap.addFunction("setImageAt", "V", "IS");
        oMap.addFunction("getValueAt", "S", "I");
        oMap.addFunction("setValueAt", "V", "IS");
        oMap.addFunction("getSelCaption", "S", "V");
        oMap.addFunction("setSelCaption", "V", "S");
        oMap.addFunction("getSelValue", "S", "V");
        oMap.addFunction("setSelValue", "V", "S");
    }

    /**
     * Looks up the getter for idx and returns its result's toString(). It returns "" when idx is
     * empty or unknown, when the getter returns null, or when the call fails. For a failure it
     * logs the cause unwrapped from InvocationTargetException, or the reflection error.
     */
    private String getPropMethod(String idx, Object... args) {
        Object name = null;
        if (!TextUtils.isEmpty(idx) && m_GetFuncMap != null) {
            Method m = m_GetFuncMap.get(idx);
            if (m != null) {
                try {
                    // getProperty always passes an empty array, so the getters in the map are
                    // invoked with no arguments.
                    if (args == null || args.length == 0) {
                        name = m.invoke(this, new Object[0]);
                    } else {
                        name = m.invoke(this, args);
                    }
                    if (name != null) {
                        return name.toString();
                    }
                } catch (Exception e) {
                    if (e instanceof InvocationTargetException) {
                        Throwable cause = ((InvocationTargetException) e).getTargetException();
                        if (cause != null) {
                            AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + idx + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                        } else {
                            AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + idx + "] Internal Cause is NULL > " + e.getMessage());
                        }
                    } else {
                        AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + idx + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                    }
                }
            }
        }
        return "";
    }

    /**
     * Invokes the setter registered for idx with args. Unknown names do nothing. An exception
     * thrown inside a setter, such as NumberFormatException from setInitSelection, arrives
     * wrapped, is logged and is swallowed, so one bad XML attribute does not stop parsing.
     */
    private void setPropMethod(String idx, Object... args) {
        if (!TextUtils.isEmpty(idx) && m_SetFuncMap != null) {
            Method m = m_SetFuncMap.get(idx);
            if (m != null) {
                try {
                    // setProperty passes exactly one String, which fits every entry because all
                    // were looked up with a single String.class parameter.
                    m.invoke(this, args);
                } catch (Exception e) {
                    if (e instanceof InvocationTargetException) {
                        Throwable cause = ((InvocationTargetException) e).getTargetException();
                        if (cause != null) {
                            AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + idx + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause);
                        } else {
                            AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + idx + "] Internal Cause is NULL > " + e);
                        }
                    } else {
                        AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + idx + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one checked radio. A RadioButton that is already checked when added unchecks
     * the child at the current checked position and records its own id. Unchecked children leave
     * the selection as it is.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                if (this.m_nCheckedId != -1) {
                    View prev = getChildAt(this.m_nCheckedId);
                    if (prev instanceof CtlRadio) {
                        ((CtlRadio) prev).setChecked(false);
                    }
                }
                setCheckedId(button.getId());
            }
        }
        // The bookkeeping runs before the real insertion, so getChildAt(m_nCheckedId) above still
        // sees the children as they were before this one.
        super.addView(child, index, layoutParams);
    }

    /**
     * Repositions the group for the given screen type, then each child. Every child must be a
     * CtlRadio or the cast throws ClassCastException.
     */
    @Override
    public void changeLayoutMode(int nScreenType) {
        setLayout(nScreenType);
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            ((CtlRadio) getChildAt(i)).changeLayoutMode(nScreenType);
        }
    }

    /**
     * Connects each radio's import, export and real-import TR info to the form's data manager,
     * passing the group rather than the radio as the connecting control. Null infos are skipped.
     */
    public void connectDataInfo() {
        DataManager oDM = this.m_oFormMgr.getDataManager();
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            CtlRadio child = (CtlRadio) getChildAt(i);
            if (child.getTRInfoImport() != null) {
                child.getTRInfoImport().connectDataInfo(oDM, this);
            }
            if (child.getTRInfoExport() != null) {
                child.getTRInfoExport().connectDataInfo(oDM, this);
            }
            if (child.getTRInfoRealImport() != null) {
                child.getTRInfoRealImport().connectDataInfo(oDM, this);
            }
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * A GestureDetector stored as a view tag under control_long_click_detector sees every touch
     * first. Its result is ignored, so normal dispatch to the radios always continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object tag = getTag(IdRes.control_long_click_detector);
        if (tag instanceof GestureDetector) {
            ((GestureDetector) tag).onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * m_oPaint is only configured by setOutline. If it never ran, m_nOutline stays 0 and nothing
     * is drawn.
     */
    public void drawOutline(Canvas canvas) {
        Log.e("getOutline", "val : " + getOutline());
        if (getOutline() != 0) {
            // save and restore bracket the drawing, so canvas state seen by later drawing is left
            // as it was.
            canvas.save();
            // The rectangle spans the view's current full bounds, so the outline follows resizes
            // without being recomputed elsewhere.
            this.m_oRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
            if (getOutline() == 1) {
                canvas.drawRect(this.m_oRect, this.m_oPaint);
            } else if (getOutline() == 2) {
                canvas.drawRoundRect(this.m_oRect, ROUND_EDGE, ROUND_EDGE, this.m_oPaint);
            }
            canvas.restore();
        }
    }

    public String getButtonGap() {
        return this.m_sButtonsGap;
    }

    public String getButtonShape() {
        return this.m_sButtonShape;
    }

    public String getButtonSort() {
        return this.m_sButtonSort;
    }

    public String getButtonsNumber() {
        return this.m_sButtonsNumber;
    }

    /**
     * The group has no caption of its own. Use getCaptionAt or getSelCaption for radio texts.
     */
    @Override
    public String getCaption() {
        return null;
    }

    /**
     * Returns "" for an index at or past the child count; with three radios, index 3 gives "".
     */
    public String getCaptionAt(int index) {
        if (getChildCount() <= index) {
            return "";
        }
        return ((CtlRadio) getChildAt(index)).getText().toString();
    }

    public int getCheckedId() {
        return this.m_nCheckedId;
    }

    @Override
    public int getControlID() {
        return 29;
    }

    @Override
    public String getControlType() {
        return "RADIOGROUP";
    }

    @Override
    public String getCtlName() {
        return this.m_sCtlName;
    }

    /**
     * Reports the checked position as text, "-1" when none.
     */
    public String getCurrentIndex() {
        return String.valueOf(this.m_nCheckedId);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    /**
     * Reflects the last setEnable call. It reports "0" before any call because the field starts
     * false.
     */
    public String getEnable() {
        if (this.m_isEnable) {
            return "1";
        }
        return "0";
    }

    public String[] getEventTr() {
        return this.m_arrEventTRList;
    }

    public String getFocusBgColor() {
        return this.m_sFocusBgColor;
    }

    Typeface getFont() {
        return this.m_oType;
    }

    public int getFontSize() {
        return this.m_nFontSize;
    }

    /**
     * LAYOUT slot 3 is height. The other getters use slot 0 for left, 1 for top and 2 for width.
     */
    @Override
    public String getHeightVal() {
        return this.m_oLayout.getDesignStrPos(3);
    }

    public String getInitSelection() {
        return "" + this.m_nInitSelection;
    }

    @Override
    public String getLeftPos() {
        return this.m_oLayout.getDesignStrPos(0);
    }

    public String getNormalBgColor() {
        return this.m_sNormalBgColor;
    }

    public int getOutline() {
        return this.m_nOutline;
    }

    /**
     * Params are created once, sized from layout slots 2 and 3. Later calls only refresh the left
     * and top margins from slots 0 and 1 and return the same object.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if (this.m_oParam == null) {
            this.m_oParam = new FixedLayout.FixedLayoutParams(this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
        }
        this.m_oParam.setMargins(this.m_oLayout.getPos(0), this.m_oLayout.getPos(1), 0, 0);
        return this.m_oParam;
    }

    @Override
    public String getProperty(String name) {
        return getPropMethod(name, new Object[0]);
    }

    /**
     * Returns "" when nothing is checked, otherwise the text of the child at the checked position.
     */
    public String getSelCaption() {
        if (this.m_nCheckedId < 0) {
            return "";
        }
        return ((CtlRadio) getChildAt(this.m_nCheckedId)).getText().toString();
    }

    /**
     * Same rule as getSelCaption, but returns the radio's transfer value, which may be null.
     */
    public String getSelValue() {
        if (this.m_nCheckedId < 0) {
            return "";
        }
        return ((CtlRadio) getChildAt(this.m_nCheckedId)).getTransferValue();
    }

    /**
     * Stays 0 until setSelectFont parses a valid spec.
     */
    public int getSelectFontSize() {
        return this.m_nSelFontSize;
    }

    @Override
    public String getTopPos() {
        return this.m_oLayout.getDesignStrPos(1);
    }

    public String getValueAt(int index) {
        if (getChildCount() <= index) {
            return "";
        }
        return ((CtlRadio) getChildAt(index)).getTransferValue();
    }

    public String getVisible() {
        if (this.m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    @Override
    public String getWidthVal() {
        return this.m_oLayout.getDesignStrPos(2);
    }

    /**
     * Must run after initWithXMLAttribute has added the radios, because connectDataInfo only loops
     * over existing children.
     */
    @Override
    public void initAfterCreate() {
        connectDataInfo();
    }

    @Override
    public void initDone() {
    }

    /**
     * A null property name is ignored; everything else goes through setProperty.
     */
    @Override
    public void initProperty(String prop, String val) {
        if (prop != null) {
            setProperty(prop, val);
        }
    }

    /**
     * Runs once after all radios exist. Each default-style radio after the first moves left by
     * LINE_WIDTH and grows by the same amount, so its right edge stays put. With a LINE_WIDTH of
     * 1, a left margin of 100 and a width of 50 become 99 and 51, and the right edge stays 150.
     */
    public void initRadio() {
        setLayoutSort();
        int nLen = this.m_childs.size();
        for (int i = 0; i < nLen; i++) {
            CtlRadio radio = (CtlRadio) this.m_childs.get(i);
            if (radio.isDefaultButtonType() && i != 0) {
                ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) radio.getLayoutParams();
                layoutParam.leftMargin -= GraphConstants.LINE_WIDTH;
                layoutParam.width += GraphConstants.LINE_WIDTH;
                radio.setLayoutParams(layoutParam);
            }
            // Each radio gets its image drawing set up after the group-level image and color
            // setters have run.
            radio.setDrawImage();
        }
    }

    /**
     * Applies group attributes before any radio exists. addRadio can then read the font and
     * initselection values, but setters that loop over children, like setEnable or setRadioImage,
     * reach no radios at that point. Elements other than RADIO_INFO are ignored, and the method
     * always returns true.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement root) {
        for (TBXML.TBXMLAttribute attribute = root.firstAttribute; attribute != null; attribute = attribute.next) {
            initProperty(tbxml.attributeName(attribute), tbxml.attributeValue(attribute));
        }
        for (TBXML.TBXMLElement node = root.firstChild; node != null; node = node.nextSibling) {
            if (tbxml.elementName(node).equalsIgnoreCase("RADIO_INFO")) {
                for (TBXML.TBXMLElement child = node.firstChild; child != null; child = child.nextSibling) {
                    CtlRadio oCtrl = new CtlRadio(getContext(), this);
                    for (TBXML.TBXMLAttribute attr = child.firstAttribute; attr != null; attr = attr.next) {
                        oCtrl.setXMLAttribute(tbxml.attributeName(attr), tbxml.attributeValue(attr));
                    }
                    oCtrl.initAfterCreate();
                    addRadio(oCtrl);
                }
            }
        }
        // This only records the index as a position; it does not check or uncheck any radio view
        // and does not notify the listener.
        if (this.m_isInitSelectionUse) {
            setCheckedId(this.m_nInitSelection);
        }
        // Applied after all attributes, so transmode overrides bgcolor and bgalpha whatever the
        // attribute order.
        if (this.m_isTransMode) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        initRadio();
        return true;
    }

    public boolean isFontUnderLine() {
        return this.m_isUnderLine;
    }

    public boolean isSelFontUnderLine() {
        return this.m_isSelUnderLine;
    }

    @Override
    public boolean isVisible() {
        return this.m_oLayout.isVisible();
    }

    /**
     * Only reacts when autoresize was set through setAutoResize; otherwise a parent resize leaves
     * the group's layout alone.
     */
    @Override
    public void onChangeParentSize(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        if (this.m_oLayout.isAutoResize()) {
            this.m_oLayout.setAutoResizeRect((View) this, this.m_oFormMgr.getScreenType(), newWidth, newHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is painted before super.onDraw, so anything the superclass draws goes over
        // it.
        if (getOutline() != 0) {
            drawOutline(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * For the keys data or text with a non-null value, idx is parsed as a child position and that
     * radio's text is replaced. A non-numeric idx throws NumberFormatException. Other keys are
     * ignored, and the result is always null.
     */
    @Override
    public String procMessage(String key, String idx, Object value) {
        if ((key.equalsIgnoreCase("data") || key.equalsIgnoreCase("text")) && value != null) {
            ((CtlRadio) getChildAt(Integer.parseInt(idx))).setText((String) value);
        }
        return null;
    }

    /**
     * Recomputes the group's layout, then each radio's layout and its pixel text size from the
     * form manager, matching what addRadio set at creation.
     */
    @Override
    public void recalcLayout() {
        this.m_oLayout.recalcLayout(this);
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            CtlRadio child = (CtlRadio) getChildAt(i);
            child.recalcLayout();
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.m_oFormMgr.getFontSize(this.m_nFontSize));
            invalidate();
        }
    }

    @Override
    public void reloaded() {
    }

    /**
     * Rebuilds the normal typeface from the current bold flag and font type, where type 2 means
     * numeric. It then asks every radio to reapply its font.
     */
    public void remakeFont() {
        boolean numeric;
        if (this.m_nFontType == 2) {
            numeric = true;
        } else {
            numeric = false;
        }
        this.m_oType = FontUtil.getFont(this.m_isFontBold, numeric);
        resetRadioButtonFont();
    }

    public void resetRadioButtonFont() {
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            ((CtlRadio) getChildAt(i)).applyRadioButtonFont();
        }
    }

    public void setAutoResize(String val) {
        this.m_oLayout.setResizeProps(val);
    }

    /**
     * Combines the new alpha with whatever color is stored now, which may still be null if bgalpha
     * is parsed before bgcolor. setBgColor repeats the combination once both are known.
     */
    public void setBgAlpha(String alpha) {
        this.m_sBgAlpha = alpha;
        setBackgroundColor(this.m_oFormMgr.makeColor(this.m_sBgAlpha, this.m_sBgColor));
    }

    /**
     * Without an alpha the one-argument makeColor is used; once an alpha exists both are combined.
     */
    public void setBgColor(String color) {
        this.m_sBgColor = color;
        if (this.m_sBgAlpha == null) {
            setBackgroundColor(this.m_oFormMgr.makeColor(color));
        } else {
            setBackgroundColor(this.m_oFormMgr.makeColor(this.m_sBgAlpha, this.m_sBgColor));
        }
    }

    public void setButtonGap(String val) {
        this.m_sButtonsGap = val;
    }

    /**
     * A null or empty path is ignored; otherwise every current radio gets the same button image.
     */
    public void setButtonImage(String path) {
        if (path != null && !path.equals("")) {
            int nLen = getChildCount();
            for (int i = 0; i < nLen; i++) {
                ((CtlRadio) getChildAt(i)).setButtonImage(path);
            }
        }
    }

    public void setButtonParam(CtlRadio child) {
    }

    public void setButtonShape(String str) {
        this.m_sButtonShape = str;
    }

    /**
     * Stores the sort mode and then calls setLayoutSort.
     */
    public void setButtonSort(String str) {
        this.m_sButtonSort = str;
        setLayoutSort();
    }

    public void setButtonsNumber(String str) {
        this.m_sButtonsNumber = str;
    }

    @Override
    public void setCaption(String value) {
    }

    /**
     * Indexes at or past the child count are ignored.
     */
    public void setCaptionAt(int index, String value) {
        if (getChildCount() > index) {
            ((CtlRadio) getChildAt(index)).setText(value);
        }
    }

    /**
     * Only records the index. It does not check or uncheck radio views and does not notify the
     * listener, unlike setCheckedStateForView.
     */
    public void setCheckedId(int id) {
        this.m_nCheckedId = id;
    }

    /**
     * With position 0 checked, calling (2, true) unchecks child 0, records 2, checks child 2 and
     * notifies (0, 2). Calling it with the already checked position changes no views but still
     * notifies (n, n). Passing false still records checkedId as the selection.
     */
    protected void setCheckedStateForView(int checkedId, boolean checked) {
        int lastCheckedId = this.m_nCheckedId;
        if (lastCheckedId != checkedId) {
            if (lastCheckedId >= 0) {
                View lastRow = getChildAt(lastCheckedId);
                if (lastRow != null && (lastRow instanceof CtlRadio)) {
                    ((CtlRadio) lastRow).setChecked(false);
                }
            }
            this.m_nCheckedId = checkedId;
            View checkedRow = getChildAt(checkedId);
            if (checkedRow != null && (checkedRow instanceof CtlRadio)) {
                ((CtlRadio) checkedRow).setChecked(checked);
            }
        }
        if (this.m_iListener != null) {
            this.m_iListener.onChangeChecked(lastCheckedId, this.m_nCheckedId);
        }
    }

    @Override
    public void setCtlName(String value) {
        this.m_sCtlName = value;
    }

    /**
     * Unchecks the current radio and then checks the parsed position if it is in range; with three
     * radios, "1" checks position 1. "-1" clears the index, and "" only unchecks. The listener is
     * not notified, and non-numeric text throws NumberFormatException.
     */
    public void setCurrentIndex(String val) {
        int index;
        int newIndex;
        int checkedId = this.m_nCheckedId;
        if (checkedId >= 0 && checkedId < getChildCount()) {
            ((CtlRadio) getChildAt(this.m_nCheckedId)).setChecked(false);
        }
        if (!val.equals("") && (newIndex = Integer.parseInt(val)) >= 0 && newIndex < getChildCount()) {
            this.m_nCheckedId = newIndex;
            ((CtlRadio) getChildAt(newIndex)).setChecked(true);
        }
        if (!val.equals("") && (index = Integer.parseInt(val)) == -1) {
            this.m_nCheckedId = index;
        }
    }

    /**
     * Only "1" counts as enabled for getEnable, but the raw string is passed unchanged to every
     * radio.
     */
    public void setEnable(String val) {
        this.m_isEnable = "1".equals(val);
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            ((CtlRadio) getChildAt(i)).setEnable(val);
        }
    }

    /**
     * Expects "index,flag". For example, "2, 0" trims both parts and passes "0" to the radio at
     * position 2. A value without a comma throws ArrayIndexOutOfBoundsException, and an index out
     * of range is ignored.
     */
    public void setEnableIdx(String val) {
        if (val != null && !val.equals("")) {
            String[] params = val.split(",");
            params[0] = params[0].trim();
            params[1] = params[1].trim();
            int index = Integer.parseInt(params[0]);
            if (index >= 0 && index < getChildCount()) {
                ((CtlRadio) getChildAt(index)).setEnable(params[1]);
            }
        }
    }

    /**
     * Splits on commas without trimming, so "A,B" gives the two TR names A and B.
     */
    public void setEventTr(String val) {
        this.m_arrEventTRList = val.split(",");
    }

    /**
     * Both colors are passed each time, so normal and focus colors stay paired on every radio.
     */
    public void setFocusBgColor(String color) {
        this.m_sFocusBgColor = color;
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            ((CtlRadio) getChildAt(i)).setRadioBgColor(this.m_sNormalBgColor, this.m_sFocusBgColor);
        }
    }

    /**
     * Only "1" turns bold on; any other value turns it off and rebuilds the fonts.
     */
    public void setFontBold(String val) {
        this.m_isFontBold = "1".equals(val);
        remakeFont();
    }

    public void setFontSize(String val) {
        this.m_nFontSize = ResizeUtil.getSafeInt(val);
        remakeFont();
    }

    /**
     * Only a one-character value changes underline, where '1' means on and any other character
     * off. Longer strings leave it unchanged, but the font is still rebuilt.
     */
    public void setFontStyle(String val) {
        if (val.length() == 1) {
            this.m_isUnderLine = val.charAt(0) == '1';
        }
        remakeFont();
    }

    public void setFontType(String val) {
        this.m_nFontType = ResizeUtil.getSafeInt(val);
        remakeFont();
    }

    @Override
    public void setHeightVal(String val) {
        this.m_oLayout.setDesignPos(3, val);
        setLayout(this.m_oFormMgr.getScreenType());
    }

    /**
     * Sets the image of one radio by position, whereas setRadioImage applies one image to all
     * radios.
     */
    public void setImageAt(int index, String imgPath) {
        ((CtlRadio) getChildAt(index)).setRadioImage(imgPath);
    }

    /**
     * A non-numeric value throws NumberFormatException; through setProperty that is caught and
     * logged, and the old value stays.
     */
    public void setInitSelection(String val) {
        this.m_nInitSelection = Integer.parseInt(val);
    }

    public void setInitSelectionUse(String val) {
        this.m_isInitSelectionUse = val.equals("1");
    }

    @Override
    public void setLayout(int screenType) {
        this.m_oLayout.changeLayout(this, screenType);
    }

    /**
     * LAYOUT slot 1 holds the horizontal screen type's layout.
     */
    @Override
    public void setLayoutHorz(String val) {
        this.m_oLayout.setLayoutProps(val, 1);
        // Hides the control only when the horizontal layout marks it invisible and the form is
        // currently in that screen type. View.INVISIBLE keeps the space reserved.
        if (!this.m_oLayout.m_isVisible[1] && this.m_oFormMgr.getScreenType() == 1) {
            setVisibility(View.INVISIBLE);
        }
    }

    public void setLayoutSort() {
        if (!this.m_sButtonSort.equals("0")) {
            this.m_sButtonSort.equals("1");
        }
    }

    /**
     * Same as setLayoutHorz, but for slot 0, the vertical layout, and screen type 0.
     */
    @Override
    public void setLayoutVert(String val) {
        this.m_oLayout.setLayoutProps(val, 0);
        if (!this.m_oLayout.m_isVisible[0] && this.m_oFormMgr.getScreenType() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLeftPos(String val) {
        this.m_oLayout.setDesignPos(0, val);
        setLayout(this.m_oFormMgr.getScreenType());
    }

    public void setNormalBgColor(String color) {
        this.m_sNormalBgColor = color;
        int nLen = getChildCount();
        for (int i = 0; i < nLen; i++) {
            ((CtlRadio) getChildAt(i)).setRadioBgColor(this.m_sNormalBgColor, this.m_sFocusBgColor);
        }
    }

    /**
     * The mode is parsed first, so a non-numeric value throws before the paint is touched. The
     * paint then gets the line color, stroke style and a 2-pixel width.
     */
    public void setOutline(String outline) {
        this.m_nOutline = Integer.parseInt(outline);
        this.m_oPaint.setColor(this.m_oFormMgr.makeColor(this.m_sLineColor));
        this.m_oPaint.setStyle(Paint.Style.STROKE);
        this.m_oPaint.setStrokeWidth(2.0f);
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate value) {
    }

    /**
     * Every named property, from XML or script, goes through the reflection map; names without a
     * setter are ignored.
     */
    @Override
    public void setProperty(String prop, String val) {
        if (prop != null) {
            setPropMethod(prop, val);
        }
    }

    public void setRadioImage(String imgPath) {
        if (imgPath != null && !imgPath.equals("")) {
            int nLen = getChildCount();
            for (int i = 0; i < nLen; i++) {
                ((CtlRadio) getChildAt(i)).setRadioImage(imgPath);
            }
        }
    }

    public void setResizeRate(String val) {
        this.m_oLayout.setResizeRates(val);
    }

    /**
     * Does nothing when no radio is checked; otherwise it replaces the checked radio's text.
     */
    public void setSelCaption(String value) {
        if (this.m_nCheckedId < 0) {
            return;
        }
        ((CtlRadio) getChildAt(this.m_nCheckedId)).setText(value);
    }

    public void setSelValue(String value) {
        if (this.m_nCheckedId < 0) {
            return;
        }
        ((CtlRadio) getChildAt(this.m_nCheckedId)).setTransferValue(value);
    }

    /**
     * Falls back to the normal typeface while no valid selection font has been set.
     */
    Typeface getSelectFont() {
        if (this.m_oSelType == null) {
            return this.m_oType;
        }
        return this.m_oSelType;
    }

    // Format: fonttype,fontsize,bold[,underline]
    public void setSelectFont(String strFont) {
        // "2,14,1,1" gives a numeric bold typeface, size 14 and underline on. Fewer than three
        // fields clears only the typeface, keeping the previous size and underline. An empty value
        // also clears the typeface.
        if (!TextUtils.isEmpty(strFont)) {
            String[] params = strFont.split(",");
            if (params.length < 3) {
                this.m_oSelType = null;
                return;
            }
            boolean isFontType2 = ResizeUtil.getSafeInt(params[0]) == 2;
            boolean isBold = "1".equals(params[2]) || "true".equals(params[2]);
            boolean isUnderLine = params.length > 3 && ("1".equals(params[3]) || "true".equals(params[3]));
            this.m_oSelType = FontUtil.getFont(isBold, isFontType2);
            this.m_nSelFontSize = ResizeUtil.getSafeInt(params[1]);
            this.m_isSelUnderLine = isUnderLine;
            resetRadioButtonFont();
            return;
        }
        this.m_oSelType = null;
    }

    @Override
    public void setTopPos(String val) {
        this.m_oLayout.setDesignPos(1, val);
        setLayout(this.m_oFormMgr.getScreenType());
    }

    /**
     * Only records the flag. The transparent background is applied at the end of
     * initWithXMLAttribute, so setting it later has no visible effect.
     */
    public void setTransMode(String val) {
        this.m_isTransMode = val.equals("1");
    }

    public void setValueAt(int index, String value) {
        if (getChildCount() > index) {
            ((CtlRadio) getChildAt(index)).setTransferValue(value);
        }
    }

    /**
     * Stores the visibility, then applies it for the form's current screen type.
     */
    @Override
    public void setVisible(String val) {
        this.m_oLayout.setVisible(val);
        this.m_oLayout.changeVisible(this, this.m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String val) {
        this.m_oLayout.setDesignPos(2, val);
        setLayout(this.m_oFormMgr.getScreenType());
    }

    /**
     * Replaces the default listener. Passing null turns notifications off, because
     * setCheckedStateForView checks for null.
     */
    public void setonChangeChecked(OnChangeChecked listener) {
        this.m_iListener = listener;
    }

    /**
     * Writes the checked radio's transfer value into the data field that its export TR info maps
     * to the requested transaction and block. It returns true only when that write happens. With
     * no selection, getChildAt(-1) returns null and the method returns false.
     */
    @Override
    public boolean updateInputData(ControlData oData) {
        CtlRadio oCtl = (CtlRadio) getChildAt(this.m_nCheckedId);
        if (oCtl == null) {
            return false;
        }
        TRInfo oExport = oCtl.getTRInfoExport();
        if (oExport != null) {
            TRInfo.TRBlockField index = oExport.findIndex(oData.nTranIndex, oData.nBlockIndex);
            if (index != null) {
                if (oCtl.getTransferValue() != null) {
                    this.m_oFormMgr.getDataManager().setFieldData(false, 0, index.m_nTRIndex, index.m_nBlockIndex, index.m_nFieldIndex, oCtl.getTransferValue());
                    return true;
                }
                // When a matching field exists but the value is null, a RadioError alert is shown
                // and the method falls through to return false.
                this.m_oFormMgr.showAlert("RadioError", "Radio에 설정된 입력값이 null입니다.");
            }
        }
        return false;
    }

    /**
     * The group never supplies output data, and real-time data is ignored.
     */
    @Override
    public boolean updateOutputData(ControlData oData) {
        return false;
    }

    @Override
    public void updateRealData(ControlData oData) {
    }
}
