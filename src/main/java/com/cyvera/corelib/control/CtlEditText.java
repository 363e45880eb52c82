/*
 * Implements a form-driven text input control that is set up from XML attributes or script
 * properties. It shows its value through an optional mask and can use a secure on-screen keypad or
 * an order-password dialog instead of the system keyboard. Property names resolve through two
 * static reflection tables of setters and getters, so initProperty, setProperty and getProperty
 * end in the same dispatch. The stored value lives in m_oData.strData, passed through
 * SecureChannel in password modes, while the visible text may be masked or dots. The import,
 * export and realrec links bind the control to transaction fields, and user actions leave as named
 * events through fireEvent. initAfterCreate must run after properties are set and the view has a
 * parent, because it builds the secure keypad views and turns on the text watcher.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ArrowDirection;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.OrderPasswordDialog;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.SecureOrderPwdDialog;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.TransactionHandler;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyCtrl;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides being an edit view, the control is the listener passed to the secure keypad control in
 * initSecKeyBoard and to the order-password dialogs. It is also the transaction callback for the
 * request sent by sendOrderPwdFailData, whose reply is handled by onRequestData and onReleaseData.
 */
public class CtlEditText extends AppCompatEditText implements ConnectionControl, SecureKeypad.SecureDataListener,
        ITransKeyActionListener, TranCallback, ITransKeyActionListenerEx {
    private static final String LOG_TAG = "CtlEditText";
    /**
     * Transaction code under which sendOrderPwdFailData sends the order-password check result.
     */
    private static final String TR_FAIL_REQ = "E0940";

    /**
     * Value of m_nDesignType under which applyUserShape uses the custom ShapeAdapter or plain
     * colors instead of the default edit shape for the design type.
     */
    private static final int DESIGN_SHAPEINFO = 2;

    private String m_sCtlName = "";

    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    private OwnerDelegate m_oOwnerDelegate;
    /**
     * Forces the next commit in the text watcher to fire OnEditComplete even when the text equals
     * the value captured at focus. The Done action, the Back key and showKeyboard with a value
     * other than "1" set it.
     */
    private boolean m_isFocusEditChange;
    /**
     * Caption captured when focus is gained, stored through SecureChannel.encryptSelf_new in
     * password modes. The text watcher compares the committed value against it to decide whether
     * OnEditComplete fires, and a null snapshot counts as a change.
     */
    private String m_sFocusBeforeText;
    /**
     * Raised while the code itself rewrites the text or the filters, so the text watcher returns
     * at once and does not treat those writes as typing.
     */
    private boolean m_isSetCaption;

    private ViewGroup.MarginLayoutParams m_oParam;
    private LAYOUT m_oLayout;
    private int m_nFontType = 0;
    private int m_nFontSize = 0;
    private boolean m_isFontBold = false;
    private boolean m_isUnderLine = false;
    private boolean m_isEnable = true;
    private int m_nMinLength = 1;
    /**
     * Length limit. setMaxLength(boolean) installs a filter only when this is positive, and
     * initSecKeyBoard turns 0 into 8 in order-password mode.
     */
    private int m_nMaxLength = 50;
    /**
     * 0 is plain text, 1 uses the secure keypad built by initSecKeyBoard, and 2 is order-password
     * input through a dialog. Any nonzero mode stores m_oData.strData through SecureChannel, shows
     * dots and makes the text watcher ignore changes.
     */
    private int m_nPwdMode = 0;
    private boolean m_isMultiLine = false;
    /**
     * setIMETypeImpl maps 0 to a text keyboard, 1 to a numeric one and 2 to a URI keyboard.
     * showSecKeyPad picks keypad type 4 for 1 and 5 otherwise, and 3 makes the touch listener only
     * hide the keypad and skip all other handling.
     */
    private int m_nIMEType = 0;

    private int m_nValign = Gravity.CENTER_VERTICAL;
    private int m_nHalign = Gravity.LEFT;
    /**
     * Enables the clear button drawn at the right edge while focused in plain mode; an ACTION_UP
     * inside its area empties the caption.
     */
    private boolean m_isClearAll = true;

    private boolean m_isPasswdSaveChk = false;
    /**
     * When set in a password mode, updateInputData exports m_sCipherCaption instead of the plain
     * caption.
     */
    private boolean m_isUseEncInput = false;
    /**
     * Cipher from the secure keypad or dialog, or in plain keep-data mode the caption passed
     * through SecureChannel.encryptSelf_new. Each setCaptionImpl call resets it to empty, so
     * callers that keep a cipher assign it after setCaption.
     */
    private String m_sCipherCaption = "";
    private String m_sCertTitleName = null;

    private boolean m_isFiveLockChk = false;
    private boolean m_isDisableSymbol = false;
    /**
     * In plain mode makes getCaption, isEmpty and isEmptyStr read m_sCipherCaption instead of
     * m_oData.strData.
     */
    private boolean m_isKeepData = false;
    /**
     * True from showKeySecEditor until the keypad reports done, cancel or changed data. While set,
     * the touch listener and showSecKeyboard("1") do not open another secure editor, and
     * showSecKeyboard("0") may close the current one.
     */
    private boolean m_isShowSecEditor = false;

    private FieldDataHolder m_oData = null;
    /**
     * Armed by the first touch-down and disarmed on focus loss. The clear-button hit test in
     * ACTION_UP runs only while it is armed, so the tap that arms it does not clear text.
     */
    private boolean m_isClearAllSwitch = false;

    /**
     * Maps each property name to a setter taking one String. It is filled once in the static block
     * and read by setPropMethod; script access uses the separate descriptor built in
     * createScriptMap.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    /**
     * Maps each property name to a getter taking no argument, used by getPropMethod and so by
     * getProperty.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    /**
     * Set on focus loss. The setText done in onFocusChanged then goes through the commit branch of
     * the text watcher (setCaptionImpl and the OnEditComplete check) instead of the per-keystroke
     * OnEditChar branch; the watcher clears it when it consumes it.
     */
    private boolean m_isEditEnter = false;
    /**
     * Set in initAfterCreate. Before that, the text watcher ignores every change and
     * onFocusChanged stops after the hint handling.
     */
    private boolean m_isInited = false;
    private CharSequence _hintText; // For auto orientation alignment initialize

    /**
     * Whether this control currently owns the secure keypad. showSecKeyPad does nothing while it
     * is set, and done discards mode 1 results while it is clear.
     */
    private boolean m_bSecFocusEdit = false;

    private String m_strBackImage = null;
    /**
     * Message code read from the reply in onRequestData and acted on in onReleaseData when the
     * same request is released.
     */
    private String m_strMsgCode = "";

    private TransKeyCtrl m_transKeyCtrl;
    private Drawable m_oClearAll;

    /**
     * Data links from the import, export and realrec properties; the realrec link is built with
     * the real-time flag. Each one may be null when the property was not given.
     */
    private TRInfo m_oImport = null;
    private TRInfo m_oExport = null;
    private TRInfo m_oRealImport = null;
    private FrameLayout m_transEditContainer;
    private HorizontalScrollView m_HScrollView;
    private LinearLayout m_LLView;
    private int m_nShapeAniDuration = 300;
    /**
     * A null direction turns off the focus animation in applyUserShapeAnimation.
     */
    private ArrowDirection m_oShapeAniDirection = null;
    private int m_nDesignType = 1;
    /**
     * m_colorBack is the plain or shape fill color. A zero m_colorDisable means no separate
     * disabled color, so the back color is used for both states.
     */
    private int m_colorBack;
    private int m_colorDisable;
    private ShapeAdapter m_oShape;

    private MaskInfo m_oMaskInfo;

    /////Secure/////
    private boolean mEnterTranskey = false;
    /**
     * Cleared while hideKeypadFromClick and showSecKeyboard("0") dismiss a keypad. A done callback
     * raised during that call skips OnCompleteForNext, and also skips OnEditComplete unless keys
     * were typed.
     */
    private boolean mEnableForNext = true;
    private boolean mTransFinish = true;

    /**
     * The value "-1" means no hint alignment; checkAlignment and the hint part of onFocusChanged
     * then leave gravity alone.
     */
    private String _hintAlign = "-1";
    private String _hintFgColor = "";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// 생성자 / 프로퍼티 분석 및 초기화 관련 static
    static {
        // One try block covers every lookup, so a getMethod failure stops the registration of
        // every entry after it, and those properties then resolve to nothing.
        try {
            // set
            m_SetFuncMap.put("name", CtlEditText.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlEditText.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlEditText.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlEditText.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlEditText.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlEditText.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlEditText.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlEditText.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("fgalpha", CtlEditText.class.getMethod("setFgAlpha", String.class));
            m_SetFuncMap.put("fgcolor", CtlEditText.class.getMethod("setFgColor", String.class));
            m_SetFuncMap.put("fontsize", CtlEditText.class.getMethod("setFontSize", String.class));
            m_SetFuncMap.put("fontstyle", CtlEditText.class.getMethod("setFontStyle", String.class));
            m_SetFuncMap.put("fonttype", CtlEditText.class.getMethod("setFontType", String.class));
            m_SetFuncMap.put("fontbold", CtlEditText.class.getMethod("setFontBold", String.class));

            m_SetFuncMap.put("enable", CtlEditText.class.getMethod("setEnable", String.class));
            m_SetFuncMap.put("caption", CtlEditText.class.getMethod("setCaption", String.class));
            m_SetFuncMap.put("multiline", CtlEditText.class.getMethod("setMultiLine", String.class));
            m_SetFuncMap.put("mask", CtlEditText.class.getMethod("setMaskFormat", String.class));
            m_SetFuncMap.put("halign", CtlEditText.class.getMethod("setHorzAlign", String.class));
            m_SetFuncMap.put("password", CtlEditText.class.getMethod("setPassword", String.class));
            m_SetFuncMap.put("imetype", CtlEditText.class.getMethod("setIMEType", String.class));
            m_SetFuncMap.put("maxlength", CtlEditText.class.getMethod("setMaxLength", String.class));
            m_SetFuncMap.put("minlength", CtlEditText.class.getMethod("setMinLength", String.class));
            m_SetFuncMap.put("hintcaption", CtlEditText.class.getMethod("setHintCaption", String.class));
            m_SetFuncMap.put("clearall", CtlEditText.class.getMethod("setClearAll", String.class));
            m_SetFuncMap.put("imagefilepth", CtlEditText.class.getMethod("setBgImg", String.class));
            m_SetFuncMap.put("clear", CtlEditText.class.getMethod("setClear", String.class));
            m_SetFuncMap.put("savecheckpwd", CtlEditText.class.getMethod("setSavePwdCheck", String.class));
            m_SetFuncMap.put("certname", CtlEditText.class.getMethod("setCertName", String.class));
            m_SetFuncMap.put("encdata", CtlEditText.class.getMethod("setEncData", String.class));
            m_SetFuncMap.put("showkeyboard", CtlEditText.class.getMethod("showKeyboard", String.class));

            m_SetFuncMap.put("useencinput", CtlEditText.class.getMethod("setUseEncInput", String.class));
            m_SetFuncMap.put("lockcheck", CtlEditText.class.getMethod("setFiveLockCheck", String.class));
            m_SetFuncMap.put("disablesymbol", CtlEditText.class.getMethod("setDisableSymbol", String.class));
            m_SetFuncMap.put("decimallen", CtlEditText.class.getMethod("setDecimalLen", String.class));
            m_SetFuncMap.put("keepdata", CtlEditText.class.getMethod("setKeepDataFlag", String.class));
            m_SetFuncMap.put("showseckeypad", CtlEditText.class.getMethod("showSecKeyboard", String.class));

            m_SetFuncMap.put("paddinginfo", CtlEditText.class.getMethod("setPaddingInfo", String.class));
            m_SetFuncMap.put("designtype", CtlEditText.class.getMethod("setDesignType", String.class));

            m_SetFuncMap.put("defaultinputmode", CtlEditText.class.getMethod("setDefaultInputMode", String.class));
            m_SetFuncMap.put("hinthalign", CtlEditText.class.getMethod("setHintHAlign", String.class));
            m_SetFuncMap.put("hintfgcolor", CtlEditText.class.getMethod("setHintTextFg", String.class));

            m_SetFuncMap.put("shapeinfo", CtlEditText.class.getMethod("setShapeInfo", String.class));
            m_SetFuncMap.put("shapebgcolor", CtlEditText.class.getMethod("setShapeBgColor", String.class));
            m_SetFuncMap.put("disablebgcolor", CtlEditText.class.getMethod("setShapeDisableBgColor", String.class));

            // get
            m_GetFuncMap.put("name", CtlEditText.class.getMethod("getCtlName"));
            m_GetFuncMap.put("left", CtlEditText.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlEditText.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlEditText.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlEditText.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlEditText.class.getMethod("getVisible"));

            m_GetFuncMap.put("caption", CtlEditText.class.getMethod("getCaption"));
            m_GetFuncMap.put("dispcaption", CtlEditText.class.getMethod("getDisplayCaption"));
            m_GetFuncMap.put("iscorrectpwd", CtlEditText.class.getMethod("getPasswordCorrect"));
            m_GetFuncMap.put("encdata", CtlEditText.class.getMethod("getEncData"));
            m_GetFuncMap.put("hashdata", CtlEditText.class.getMethod("getHashData"));
            m_GetFuncMap.put("isempty", CtlEditText.class.getMethod("isEmptyStr"));

            m_GetFuncMap.put("hinthalign", CtlEditText.class.getMethod("getHintHAlign"));
            m_GetFuncMap.put("hintfgcolor", CtlEditText.class.getMethod("getHintTextFg"));
            m_GetFuncMap.put("imetype", CtlEditText.class.getMethod("getIMEType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null ControlManager, whose layoutManager is read here, and a non-null
     * FormManager, since CtlDefaultSetting reads colors, sizes and the theme from it.
     */
    public CtlEditText(Context context, FormManager formManager, ControlManager ownerControl) {
        super(context);
        m_oFormMgr = formManager;
        m_oCtrlMgr = ownerControl;
        m_oLayout = new LAYOUT(ownerControl.layoutManager);
        m_oData = new FieldDataHolder();
        CtlDefaultSetting();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// 스크립트 맵 생성
    public static void createScriptMap()
    {
        // Registers the script-visible properties and functions under id 2 and type EDIT, matching
        // getControlID and getControlType. A null getter or setter makes the property write-only
        // or read-only to scripts; the reflection tables are separate and are not built from this.
        ControlDescriptor bt = new ControlDescriptor(2, "EDIT", CtlEditText.class);
        bt.addProperty("left", "getLeftPos", "setLeftPos");
        bt.addProperty("top", "getTopPos", "setTopPos");
        bt.addProperty("width", "getWidthVal", "setWidthVal");
        bt.addProperty("height", "getHeightVal", "setHeightVal");
        bt.addProperty("visible", "getVisible", "setVisible");

        bt.addProperty("caption", "getCaption", "setCaption");
        bt.addProperty("encdata", "getEncData", "setEncData");
        bt.addProperty("dispcaption", "getDisplayCaption", null);
        bt.addProperty("iscorrectpwd", "getPasswordCorrect", null);
        bt.addProperty("hashdata", "getHashData", null);
        bt.addProperty("isempty", "isEmptyStr", null);

        bt.addProperty("ly_vert", null, "setLayoutVert");
        bt.addProperty("ly_horz", null, "setLayoutHorz");
        bt.addProperty("fgalpha", null, "setFgAlpha");
        bt.addProperty("fgcolor", null, "setFgColor");
        bt.addProperty("fonttype", null, "setFontType");
        bt.addProperty("fontsize", null, "setFontSize");
        bt.addProperty("fontstyle", null, "setFontStyle");
        bt.addProperty("fontbold", null, "setFontBold");

        bt.addProperty("multiline", null, "setMultiLine");
        bt.addProperty("enable", null, "setEnable");
        bt.addProperty("mask", null, "setMaskFormat");
        bt.addProperty("halign", null, "setHorzAlign");

        bt.addProperty("password", null, "setPassword");
        bt.addProperty("imetype", null, "setIMEType");

        bt.addProperty("maxlength", null, "setMaxLength");
        bt.addProperty("minlength", null, "setMinLength");
        bt.addProperty("hintcaption", null, "setHintCaption");
        bt.addProperty("clearall", null, "setClearAll");

        bt.addProperty("imagefilepth", null, "setBgImg");
        bt.addProperty("clear", null, "setClear");

        bt.addProperty("savecheckpwd", null, "setSavePwdCheck");
        bt.addProperty("certname", null, "setCertName");

        bt.addProperty("showkeyboard", null, "showKeyboard");
        bt.addProperty("useencinput", null, "setUseEncInput");

        bt.addProperty("lockcheck", null, "setFiveLockCheck");
        bt.addProperty("disablesymbol", null, "setDisableSymbol");
        bt.addProperty("decimallen", null, "setDecimalLen");
        bt.addProperty("keepdata", null, "setKeepDataFlag");
        bt.addProperty("showseckeypad", null, "showSecKeyboard");

        bt.addProperty("hinthalign", "getHintHAlign", "setHintHAlign");
        bt.addProperty("hintfgcolor", "getHintTextFg", "setHintTextFg");

        bt.addProperty("shapeinfo", null, "setShapeInfo");
        bt.addProperty("shapebgcolor", null, "setShapeBgColor");
        bt.addProperty("disablebgcolor", null, "setShapeDisableBgColor");

        // Function
        bt.addFunction("setShapeAniDirection", "V", "SI");
        bt.addFunction("isEmpty", "B", "V");

        bt.addFunction("setFocusOn", "V", "B");

        bt.addFunction("replaceInSelection", "V", "S");
        bt.addFunction("scrollTo", "V", "S");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void fireCompleteEventForNext()
    {
        fireEvent("OnCompleteForNext", "", "");
    }

    /**
     * Feeds the plain value to the mask. In password modes the stored value is first passed back
     * through SecureChannel.decryptSelf_new. It needs m_oMaskInfo, which setCaptionImpl checks
     * before calling.
     */
    private String getCaptionMasked() {
        String strData;
        if(m_nPwdMode != 0)
            strData = SecureChannel.decryptSelf_new(m_oData.strData);
        else {
            strData = m_oData.strData;
        }
        return m_oMaskInfo.getMaskData(strData);
    }

    /**
     * Returns a keypad host shared by all instances through static fields. It sits at the bottom
     * of the activity's first content child, together with a full-size balloon layer. When the
     * host already sits under that view it is reused; otherwise it is moved there, so one
     * container follows the current activity. Without an activity the existing container, possibly
     * null, is returned unchanged.
     */
    private FrameLayout getKeypadContainer() {
        if (m_oFormMgr == null || m_oFormMgr.getActivity() == null)
            return mKeypadContainer;

        ViewGroup group = (ViewGroup) m_oFormMgr.getActivity().findViewById(android.R.id.content);
        if (group != null && group.getChildCount() > 0) {
            ViewGroup decor = (ViewGroup) group.getChildAt(0);

            // The first use creates both shared views with the decor's context.
            if (mKeypadContainer == null) {
                mKeypadContainer = new FrameLayout(decor.getContext());
                mKeypadBallon = new RelativeLayout(decor.getContext());
            }
            else {
                ViewParent p = mKeypadContainer.getParent();
                if (decor == p)
                    return mKeypadContainer;

                // A view can have only one parent, so both views are detached from the previous
                // decor before being added to the current one.
                ViewGroup parent = (ViewGroup) p;
                parent.removeView(mKeypadContainer);
                parent.removeView(mKeypadBallon);
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            decor.addView(mKeypadContainer, param);
            decor.addView(mKeypadBallon, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        return mKeypadContainer;
    }

    /**
     * Shared by every instance. showSecKeyPad reads these directly after getKeypadContainer has
     * attached them to the current activity.
     */
    private static RelativeLayout mKeypadBallon = null;
    private static FrameLayout mKeypadContainer = null;

    /**
     * Looks up the getter registered for key and returns its result as text. A null result, an
     * unknown key and any reflection or getter exception all give an empty string. Exceptions are
     * logged with the getter's own cause when there is one. For example "isempty" returns "1" or
     * "0" from isEmptyStr, and "imetype" turns the int from getIMEType into text.
     */
    private String getPropMethod(String key, Object... params) {
        if (key != null && !key.isEmpty() && m_GetFuncMap != null) {
            Method method = m_GetFuncMap.get(key);
            if (method != null) {
                try {
                    // getProperty passes no arguments, so the no-argument invoke is the path it
                    // uses.
                    Object obj = (params != null && params.length != 0) ?
                            method.invoke(this, params) : method.invoke(this);
                    if (obj != null)
                        return obj.toString();
                } catch (Exception e) {
                    if (e instanceof InvocationTargetException) {
                        Throwable t = ((InvocationTargetException)e).getTargetException();
                        if (t != null) {
                            AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + key + "] Cause ["
                                    + t.getClass().getSimpleName() + "] > " + t.getMessage());
                        } else {
                            AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + key
                                    + "] Internal Cause is NULL > " + e.getMessage());
                        }
                    } else {
                        AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + key
                                + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                    }
                }
            }
        }
        return "";
    }

    /**
     * Tears down the secure input views built in initSecKeyBoard, inner views first, and removes
     * the container from the parent. It then resets, clears and finishes the keypad control and
     * drops it, so later code sees null. The parent cast expects a FixedLayout or no parent.
     */
    private void releaseSecKeyBoard() {
        FixedLayout parent = (FixedLayout) getParent();
        if (m_LLView != null) {
            m_LLView.removeAllViews();
            m_LLView = null;
        }

        if (m_HScrollView != null) {
            m_HScrollView.removeAllViews();
            m_HScrollView = null;
        }

        if (m_transEditContainer != null) {
            if (parent != null)
                parent.removeView(m_transEditContainer);

            m_transEditContainer.removeAllViews();
            m_transEditContainer = null;
        }

        if (m_transKeyCtrl != null) {
            m_transKeyCtrl.setOption("", "");
            m_transKeyCtrl.ClearAllData();
            m_transKeyCtrl.finishTransKey(true);
            m_transKeyCtrl = null;
        }
    }

    /**
     * Invokes the registered setter with the given arguments. Unknown keys are ignored without a
     * trace, and failures are only logged, so a bad value such as non-numeric fontsize text leaves
     * the control unchanged apart from the log entry.
     */
    private void setPropMethod(String key, Object... params) {
        if (key != null && !key.isEmpty() && m_SetFuncMap != null) {
            Method method = m_SetFuncMap.get(key);
            if (method != null) {
                try {
                    method.invoke(this, params);
                } catch (Exception e) {
                    if (e instanceof InvocationTargetException) {
                        Throwable t = ((InvocationTargetException)e).getTargetException();
                        if (t != null) {
                            AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" +
                                    key + "] Cause [" + t.getClass().getSimpleName() + "] > " + t);
                        } else {
                            AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" +
                                    key + "] Internal Cause is NULL > " + e);
                        }
                    } else {
                        AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" +
                                key + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                    }
                }
            }
        }
    }

    /**
     * Records secure focus and publishes this control and its keypad control to KeypadUtils, or
     * clears both. The KeypadUtils update is skipped while no keypad control exists, as in mode 2
     * or before initSecKeyBoard.
     */
    private void setSecFocusEdit(boolean isFocus) {
        m_bSecFocusEdit = isFocus;
        if (m_transKeyCtrl != null) {
            if (m_bSecFocusEdit) {
                KeypadUtils.setFocusEditSecTrans(m_transKeyCtrl);
                KeypadUtils.setFocusEdit(this);
            } else {
                KeypadUtils.setFocusEditSecTrans(null);
                KeypadUtils.setFocusEdit(null);
            }
        }
    }

    /**
     * Lays the secure text container over this edit. Its height is the smaller of 30 scaled units
     * and 60% of the edit height, it is centered vertically and inset by the left and right
     * paddings. For example, a 100 px edit with calcVResize(30) giving 45 yields height 45 and top
     * offset (100 - 45) / 2 = 27. It needs FixedLayoutParams on this view and an existing
     * container.
     */
    private void setSecHScrollLayout()
    {
        FixedLayout.FixedLayoutParams parentLayout = (FixedLayout.FixedLayoutParams) getLayoutParams();
        FixedLayout.FixedLayoutParams containerLayout = new FixedLayout.FixedLayoutParams(getLayoutParams());

        int height = (int) Math.min(m_oFormMgr.calcVResize(30), parentLayout.height * 0.6);
        containerLayout.leftMargin = parentLayout.leftMargin + m_nLeftPadding;

        containerLayout.topMargin = parentLayout.topMargin + (parentLayout.height - height) / 2;
        containerLayout.height = height;
        containerLayout.width = parentLayout.width - m_nLeftPadding - m_nRightPadding;

        m_transEditContainer.setLayoutParams(containerLayout);
    }

    /**
     * Makes the edit focusable and selectable with arrow-key movement, and reloads its text as
     * spannable, so the setSelection calls that follow in scrollTo, replaceInSelection and
     * showKeyboard can place the cursor.
     */
    private void setSelectionState() {
        requestFocus();
        requestFocusFromTouch();

        setTextIsSelectable(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setLongClickable(true);
        setMovementMethod(ArrowKeyMovementMethod.getInstance());
        setText(getText(), BufferType.SPANNABLE);
    }

    /////Secure/////
    private void showOrderPwdSecKeyPad () {
        // Chooses the dialog class by orientation; both dialogs report back through this control's
        // keypad listener methods.
        if (ResizeUtil.isLandscape())
        {
            SecureOrderPwdDialog oDialog = new SecureOrderPwdDialog(m_oFormMgr.getActivity(), m_oFormMgr, false);
            oDialog.setTransKeyListener(this);
            oDialog.show();
        }
        else {
            OrderPasswordDialog oDialog = new OrderPasswordDialog(m_oFormMgr.getActivity(), m_oFormMgr, false);
            oDialog.setTransKeyListener(this);
            oDialog.show();
        }
    }

    /**
     * Posts to the UI queue. If this control does not already own the secure keypad, it hides
     * other keypads and takes focus. When a keypad control exists, it fires OnClick, builds the
     * keypad intent and shows the keypad in the shared container. Secure focus is set afterwards,
     * even when that setup threw and was only logged.
     */
    private void showSecKeyPad() {
        Log.e("KEYB", "보안키패드 showSecKeyPad");
        post(new Runnable() {
            @Override
            public void run() {
                if (m_bSecFocusEdit == false) {
                    KeypadUtils.hideKeypad(false);
                    setFocusableInTouchMode(true);
                    requestFocus();

                    if (m_transKeyCtrl != null) {
                        try {
                            // Fires OnClick straight through the form manager, not through
                            // fireEvent, so an owner delegate set by setOwnerDelegate does not
                            // receive this event.
                            if (m_oFormMgr != null && m_oCtrlMgr != null && m_sCtlName != null)
                                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");

                            KeypadUtils.setEditActionUp(true);
                            KeypadUtils.setFocusEdit(CtlEditText.this);

                            // Keypad type 4 for the numeric IME type, 5 for every other type.
                            int nKeypadType = 5;
                            if (m_nIMEType == 1)
                                nKeypadType = 4;

                            String strHint = "";
                            // hintcaption 값이 없으면 공백을 플레이스홀더로 넘긴다
                            if (getHint() != null && ((String)getHint()).length() != 0)
                                strHint = (String) getHint();
                            else strHint = " ";
                            // The intent carries the hint both as it is and with a single space
                            // standing in for an empty hint, and uses m_nMaxLength as the input
                            // limit.
                            Intent i = SecureKeypad.getIntentParam(getContext(), nKeypadType, 2, (String) getHint(), strHint, m_nMaxLength, "", 0, 50);
                            i.putExtra("mTK_use_force_landscape_image", true);

                            // Called for its side effect of attaching the shared container to the
                            // current activity; the static fields are read directly on the next
                            // line.
                            getKeypadContainer();

                            m_transKeyCtrl.init(i, mKeypadContainer, CtlEditText.this, m_HScrollView, m_LLView, null, mKeypadBallon);
                            m_HScrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            m_transKeyCtrl.setSecureKey(SecureKeypad.getSecureKey());
                            m_transKeyCtrl.showKeypad(nKeypadType);

                            // Reset here so that done can tell whether any key was typed; input
                            // sets it again on each key.
                            mEnterTranskey = false;
                        } catch (Exception e) {
                            AppLogger.w(LOG_TAG, "=== showSecKeyPad Exception [" + e + "]");
                        }
                    }

                    setSecFocusEdit(true);
                }
            }
        });
    }

    private void showSecKeyPadDelay() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showSecKeyPad();
            }
        }, 10);
    }
    /////Secure/////

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public function
    public void CtlDefaultSetting() {
        // Applies defaults from the form manager and installs the touch, editor-action and click
        // listeners. It runs from the constructor, so m_oFormMgr is already set. Focus in touch
        // mode starts off and is turned on by each touch, so the edit does not take focus until it
        // is tapped.
        m_colorBack = m_oFormMgr.getColor(28);
        m_colorDisable = 0;

        m_nFgColor = m_oFormMgr.getColor(95);
        // Default side padding of 15 scaled units; recalcLayout restores it when no paddinginfo
        // was given.
        m_nLeftPadding = m_nRightPadding = m_oFormMgr.calcHResize(15.0F);

        this.setHintTextColor(m_oFormMgr.getColor(96));
        this.requestFocusFromTouch();
        this.setTypeface(FontUtil.getFont());
        this.setSingleLine(true);
        this.setFocusableInTouchMode(false);

        this.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        setFgColor();
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
        addTextChangedListener(m_TextWatcherInput);
        // -1 marks that no password-result request is pending.
        m_nTranIdFailReq = -1;

        // Clear-button drawable, sized 28 by 28 vertically scaled units when the image exists; a
        // missing image turns the clear button off in every later check.
        m_oClearAll = FontUtil.getAutoImage("ss_btn_delete4", true, m_oFormMgr.getThemeMode());
        if (m_oClearAll != null)
            m_oClearAll.setBounds(0, 0, m_oFormMgr.calcVResize(28), m_oFormMgr.calcVResize(28));

        // Returns false in every case, so the edit's own touch handling still runs after this
        // bookkeeping.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // IME type 3 only hides the keypad and skips focus, clear-button and keyboard
                // handling.
                if (m_nIMEType == 3) {
                    KeypadUtils.hideKeypad(false);

                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down hides other keypads unless this is a tap on an already
                        // armed clear button. It then arms the clear button and takes focus.
                        if (m_isClearAll == false || m_isClearAllSwitch == false)
                            KeypadUtils.hideKeypad(false);

                        if (m_isClearAllSwitch == false)
                            m_isClearAllSwitch = true;
                        v.setFocusableInTouchMode(true);
                        v.requestFocus();
                        KeypadUtils.setEditActionUp(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // 클리어 버튼 영역을 누르면 입력값을 지운다
                        if (m_isClearAll == true && m_isClearAllSwitch == true && m_oClearAll != null) {
                            // Hit test for the clear button: x must lie between width minus right
                            // padding minus the drawable width and width minus right padding. For
                            // example, width 300, padding 20 and drawable 28 give the range 252 to
                            // 280.
                            if (event.getX() >= v.getWidth() - m_oClearAll.getIntrinsicWidth()
                                    - v.getPaddingRight()
                                    && event.getX() <= v.getWidth() - v.getPaddingRight()) {
                                ((EditText)v).setText("");
                                setCaption("");
                            }
                        }
                        else {
                            m_isClearAllSwitch = true;
                        }
                        // Plain mode applies the editing length limit and asks the input method to
                        // show, selecting all text in single-line mode. Password modes open the
                        // secure editor unless one is already showing.
                        if (m_nPwdMode == 0) {
                            Log.e("KEYB", "일반키패드 Show");
                            setMaxLength(true);

                            EditText edit = (EditText) v;
                            KeypadUtils.setEditActionUp(true);
                            java.lang.Object obj = m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (obj == null)
                                return (false);

                            InputMethodManager oInputMgr = (InputMethodManager) obj;
                            oInputMgr.showSoftInputFromInputMethod(getWindowToken(), 0);

                            if (m_isMultiLine == false)
                                edit.selectAll();
                        } else {
                            if (m_isShowSecEditor == false)
                                showKeySecEditor();
                        }
                        break;

                    default:
                        break;
                }

                return false;
            }
        });

        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                // Done commits the text, hides the keyboard, drops focus from this view and from
                // the form layout, then fires OnCompleteForNext unless a programmatic dismissal is
                // running. Returning false keeps the default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    m_isFocusEditChange = true;
                    setCaption(v.getText().toString());
                    InputMethodManager oInputMgr = (InputMethodManager) m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // KeypadUtils forgets this edit only when the hide call reports that the
                    // keyboard was shown.
                    if (oInputMgr.hideSoftInputFromWindow(getWindowToken(), 0))
                        KeypadUtils.setFocusEdit(null);

                    v.setFocusableInTouchMode(false);
                    v.clearFocus();
                    clearFocus();

                    if (m_oCtrlMgr != null)
                        m_oCtrlMgr.getViewLayout().clearFocus();

                    if (mEnableForNext) {
                        Log.e("KEYB", "일반키패드 OnCompleteForNext");

                        fireCompleteEventForNext();
                    }
                }

                return (false);
            }
        });

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain click fires OnClick through fireEvent, which may go to an owner
                // delegate.
                fireEvent("OnClick", "", "");
            }
        });
    }

    /**
     * Design type 2 uses the configured ShapeAdapter. When that is not active, it paints a plain
     * color: the back color when enabled or when no disabled color is set, else the disabled
     * color. Every other design type gets the default edit shape for that type. The resulting
     * background alpha is then 255 when enabled and 125 when disabled.
     */
    public void applyUserShape(View view) {
        if (m_nDesignType == DESIGN_SHAPEINFO) {
            if (m_oShape != null && m_oShape.isUseShape()) {
                m_oShape.applyButtonShape(view);
            } else {
                int colorUse = (m_isEnable || m_colorDisable == 0) ? m_colorBack : m_colorDisable;
                FontUtil.setBackgroundColor(this, colorUse);
            }
        } else {
            ShapeAdapter defShape = new ShapeAdapter(m_oFormMgr);
            defShape.applyDefaultEditShape(m_nDesignType, this);
        }

        Drawable bgDrawable = this.getBackground();
        if (bgDrawable != null)
            bgDrawable.setAlpha(m_isEnable ? 255 : 125);
    }

    public void applyUserShapeAnimation(View view) {
        // Runs only in shape mode with an active shape and a direction set by
        // setShapeAniDirection; onFocusChanged calls it on focus gain.
        if (m_nDesignType == DESIGN_SHAPEINFO && m_oShape != null && m_oShape.isUseShape() && m_oShapeAniDirection != null) {
            m_oShape.applySelectRevelAnimation(view, m_oShapeAniDirection, m_nShapeAniDuration);
        }
    }

    /**
     * Keypad cancel clears secure focus and the keypad's entered data but leaves the stored
     * caption unchanged.
     */
    @Override
    public void cancel(Intent i) {
        m_isShowSecEditor = false;
        clearFocus();
        setSecFocusEdit(false);

        if (m_transKeyCtrl != null)
            m_transKeyCtrl.ClearAllData();

        setFocusableInTouchMode(false);
    }

    public void changeLayoutMode(int mode) {
        setLayout(mode);
    }

    /**
     * With a hint alignment set, it uses that alignment while the text is empty and the input
     * alignment otherwise. setCaptionImpl calls it after each write, so gravity follows whether
     * text is present.
     */
    public void checkAlignment() {
        if(_hintAlign.equals("-1")) return;
        // 입력값이 없으면 힌트 정렬을, 있으면 입력 정렬을 적용
        if (getText().length() == 0) {
            setHintHAlign(_hintAlign);
        }
        else {
            if (m_isMultiLine)
                setGravity(m_nHalign | Gravity.TOP);
            else
                setGravity(m_nValign | m_nHalign);
        }
    }

    /**
     * Registers each configured link with the data manager; initAfterCreate calls this once the
     * control is set up.
     */
    public void connectDataInfo() {
        DataManager oDataMgr = m_oFormMgr.getDataManager();
        if (m_oImport != null)
            m_oImport.connectDataInfo(oDataMgr, this);

        if (m_oExport != null)
            m_oExport.connectDataInfo(oDataMgr, this);

        if (m_oRealImport != null)
            m_oRealImport.connectDataInfo(oDataMgr, this);
    }

    public void destroy() {
    }

    /**
     * Handles the keypad or dialog finishing. With no typed data, no keypad control and non-empty
     * form data under ORDERPWD_KEY, the order-password path only shows dots. Otherwise typed data
     * is read from the intent: mode 1 stores the bytes from decryptSecureDataNH through
     * SecureChannel.encryptSelf_byte and wipes them, and the intent cipher is kept. OnEditComplete
     * and OnCompleteForNext follow unless a programmatic dismissal suppresses them.
     */
    @Override
    public void done(Intent i) {
        // 보안키패드 모드에서 포커스가 없으면 무시한다
        if (m_nPwdMode == 1 && m_bSecFocusEdit == false) {
            return;
        }

        m_isShowSecEditor = false;

        Log.e("KEYB", "보안키패드 done");

        clearFocus();
        setSecFocusEdit(false);

        // Length of the secure input, defaulting to 0 when the extra is absent.
        int nDataLength = i.getIntExtra("mTK_dataLength", 0);
        if (nDataLength == 0 && m_transKeyCtrl == null
                && !m_oFormMgr.getFormSharedData(FormManager.ORDERPWD_KEY).isEmpty()) {
            // 오더 비밀번호의 경우 팝업 호출후 바로 남겨야할 데이터 등록
            if (m_oFormMgr != null && !TextUtils.isEmpty(m_oFormMgr.getOrderPassword()))
                setCaption(SecureKeypad.makePassword(NetConstants.getOrderPwdSize()));
        }
        else {
            // Data is taken in order-password mode or when input marked that keys were typed;
            // otherwise the keypad data is only cleared.
            if (m_nPwdMode == 2 || mEnterTranskey) {
                String encData = i.getStringExtra("mTK_secureData");

                if (m_transKeyCtrl != null)
                    m_transKeyCtrl.ClearAllData();

                if (m_nPwdMode == 1) {
                    byte[] pData = SecureKeypad.decryptSecureDataNH(encData);

                    // setCaption runs before strData is replaced, because setCaptionImpl also
                    // writes strData (the dots, through SecureChannel) and clears
                    // m_sCipherCaption; the assignments after it override both.
                    setCaption(SecureKeypad.makePassword(nDataLength));
                    if (m_oData == null)
                        m_oData = new FieldDataHolder();

                    m_oData.strData = SecureChannel.encryptSelf_byte(pData);

                    if (pData != null)
                        Arrays.fill(pData, (byte) 0);
                } else {
                    setCaption(SecureKeypad.makePassword(nDataLength));
                }
                // Assigned after setCaption, which resets the cipher to empty.
                m_sCipherCaption = encData;
            } else {
                if (m_transKeyCtrl != null)
                    m_transKeyCtrl.ClearAllData();
            }

            Log.e("KEYB", "보안키패드 OnEditComplete");

            // OnEditComplete fires unless a programmatic dismissal is running, but typed keys
            // force it even then.
            if (mEnableForNext || mEnterTranskey) {
                fireEvent("OnEditComplete", "", "");
            }

            setFocusableInTouchMode(false);

            if (mEnableForNext) {
                Log.e("KEYB", "보안키패드 OnClickDone");

                fireCompleteEventForNext();
            }
        }
    }

    public void fireEvent(String eventName, String retType, String retVal) {
        // With an owner delegate the bare control name is passed; otherwise the form manager gets
        // the full event name from the control manager. Without either manager the event is
        // dropped.
        if (m_oOwnerDelegate != null) {
            m_oOwnerDelegate.fireEvent(m_sCtlName, eventName, retType, retVal);
        } else {
            if (m_oFormMgr != null && m_oCtrlMgr != null) {
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), eventName, retType, retVal);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Get property value function

    public String getCaption() {
        // Returns the plain value. Password modes pass strData back through
        // SecureChannel.decryptSelf_new, and plain keep-data mode does the same with
        // m_sCipherCaption. The mask is not applied here; getDisplayCaption returns the shown
        // text.
        if(m_nPwdMode != 0)
            return SecureChannel.decryptSelf_new(m_oData.strData);
        else {
            if(m_isKeepData)
                return SecureChannel.decryptSelf_new(m_sCipherCaption);
            else
                return m_oData.strData;
        }
    }

    /**
     * Same as getCaption but ignores keep-data. onFocusChanged uses it to rebuild m_sCipherCaption
     * from strData without reading the cipher it is replacing.
     */
    public String getCaptionNoKeepData() {
        if(m_nPwdMode != 0)
            return SecureChannel.decryptSelf_new(m_oData.strData);
        else
            return m_oData.strData;
    }

    @Override
    public int getControlID() {
        return 2;
    }

    @Override
    public String getControlType(){ return "EDIT";}

    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public int getDesignPos(int index) {
        return m_oLayout.getDesignPos(index);
    }

    /**
     * Visible text, which can be masked formatting or password dots rather than the stored value.
     */
    public String getDisplayCaption() {
        return getText().toString();
    }

    public String getEncData(){ return m_sCipherCaption;}

    public boolean getFocusOn() {
        return mFocusOn;
    }

    public FormManager getFormManager() {
        return m_oFormMgr;
    }
    /**
     * Result of SecureChannel.getHashText applied to the plain caption from getCaption.
     */
    public String getHashData(){
        return SecureChannel.getHashText(1,"",getCaption());
    }
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);

    }

    /**
     * Returns the stored hint alignment when it is not empty. The field starts as "-1", so the
     * gravity branch runs only after it was set to empty text. Whole gravity values are compared,
     * so LEFT combined with CENTER_VERTICAL falls to "-1".
     */
    public String getHintHAlign() {
        if(!_hintAlign.isEmpty()) return(_hintAlign);

        switch(getGravity()){
            case Gravity.LEFT:
                return("0");
            case Gravity.RIGHT:
                return("2");
            case Gravity.CENTER:
                return("1");
            default:
                return("-1");
        }
    }

    public String getHintTextFg() {
        return(_hintFgColor);
    }

    public int getIMEType() {
        return m_nIMEType;
    }

    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    public String getMaxLength(){ return String.valueOf(m_nMaxLength);}
    public String getMinLength(){ return String.valueOf(m_nMinLength);}

    /**
     * Reuses one params object whose size comes from layout positions 2 and 3 at the first call;
     * the margins from positions 0 and 1 are refreshed on every call.
     */
    public ViewGroup.MarginLayoutParams getParams() {
        if (m_oParam == null)
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));

        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    /**
     * Only in mode 2 with a stored order password: the bytes from decryptSecureDataNH on the
     * cipher are hashed with the user id through getHashText2 and compared with the stored value,
     * then wiped. Returns "true" or "false".
     */
    public String getPasswordCorrect() {
        boolean isCorrectPwd = false;
        if (m_nPwdMode == 2) {
            String strOrderPwd = LinkData.getOrderPwd();
            if (!strOrderPwd.equals("")) {
                byte[] btUserData = SecureKeypad.decryptSecureDataNH(m_sCipherCaption);
                String strEncData = SecureChannel.getHashText2(3, LinkData.getData("&USER_ID"), btUserData);

                isCorrectPwd = strOrderPwd.equals(strEncData);

                if (btUserData != null) {
                    Arrays.fill(btUserData, (byte)0);
                }
            }
        }

        return Boolean.toString(isCorrectPwd);
    }

    public String getProperty(String strName) {
        return (getPropMethod(strName));
    }

    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public String getValidNumberData(String oCtlText, boolean bUserKey) {
        // 현재 문자열을 구한다.

        String strCurText = oCtlText.trim();
        // Normalizes numeric text. It trims, keeps a leading minus and strips leading zeros while
        // keeping one before a point, and drops a trailing point for non-keystroke input. It
        // truncates decimals beyond the mask's fixed point, and while typing at the length limit
        // without a point it inserts one. For example "-007.50" gives "-7.50". It reads
        // m_oMaskInfo, so callers invoke it only when a mask exists.
        int nLength = strCurText.length();
        if (nLength == 0)
            return strCurText;

        // A leading minus is remembered and the zero scan starts after it.
        int nIdx = 0;
        boolean isMinus = false;
        if (strCurText.charAt(0) == '-') {
            isMinus = true;
            nIdx = 1;
        }

        // 맨 앞의 0을 찾는다.
        while (nIdx < nLength && strCurText.charAt(nIdx) == '0')
            nIdx++;

        // Only zeros, with or without a minus, collapse to "0"; for example "-000" and "-" both
        // give "0".
        if (nIdx == nLength)
            return "0";

        // One zero is kept before a decimal point: "00.5" stops at the point, steps back one place
        // and gives "0.5".
        if (nIdx != 0 && strCurText.charAt(nIdx) == '.')
            nIdx--;

        strCurText = strCurText.substring(nIdx);
        if (isMinus) {
            strCurText = "-" + strCurText;
        }

        // 사용자 키입력인 경우 제일끝이 소숫점인가를 체크
        if (bUserKey == false) {
            // Outside typing, a trailing point is dropped, so "12." becomes "12"; while typing it
            // stays so the user can continue with decimals.
            if (strCurText.charAt(strCurText.length() - 1) == '.') {
                strCurText = strCurText.substring(0, strCurText.length() - 1);
            }
        }

        // 반올림 자리수를 분석
        if (m_oMaskInfo.m_nFixedPoint > 0) {
            // nCnt is measured before truncation, so the insertion check below uses the length as
            // typed.
            int nCnt = strCurText.length();

            // 소숫점이 존재하는가를 찾는다.
            int nIdx2;
            for (nIdx2 = nCnt - 1; nIdx2 >= 0; nIdx2--) {
                if (strCurText.charAt(nIdx2) == '.') {
                    // Extra decimals are cut, not rounded: with fixed point 2, "1.2345" becomes
                    // "1.23".
                    if (nCnt - nIdx2 - 1 > m_oMaskInfo.m_nFixedPoint)
                        strCurText = strCurText.substring(0, nIdx2 + m_oMaskInfo.m_nFixedPoint + 1);
                    break;
                }
            }

            // 제한이 있으면서 고정소수점이라면 소숫점을 추가한다.
            if (bUserKey && nIdx2 < 0 && m_nMaxLength > 0 && nCnt >= m_nMaxLength) {
                // With fixed point 2 and max length 5, typing "12345" gives "123" + "." + "45" =
                // "123.45". setMaxLength(true) allows one extra character for this point.
                String strHead = strCurText
                        .substring(0, nCnt - m_oMaskInfo.m_nFixedPoint) + ".";
                return strHead + strCurText.substring(nCnt - m_oMaskInfo.m_nFixedPoint, nCnt);
            }
        }

        return strCurText;
    }

    public String getVisible() {
        return m_oLayout.isVisible() ? "1" : "0";
    }

    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    /**
     * Dismisses this control's keypad. When isHide is false, a control flagged through setFocusOn
     * is left alone. Plain mode hides the soft input and clears focus; password modes finish the
     * secure keypad only while it holds secure focus. Returns whether a hide was issued.
     */
    public boolean hideKeypadFromClick(boolean isHide) {
        if (m_oFormMgr.getActivity() == null)
            return false;

        // Without a forced hide, a control with mFocusOn set keeps its keypad.
        if (isHide == false && mFocusOn == true)
            return false;

        boolean isHideRet = false;
        // OnCompleteForNext is suppressed while this call dismisses the keypad and re-enabled at
        // the end.
        mEnableForNext = false;
        if (m_nPwdMode == 0) {
            InputMethodManager oInputMgr = (InputMethodManager) m_oFormMgr.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (oInputMgr != null) {
                oInputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
                KeypadUtils.setFocusEdit(null);
                clearFocus();

                if (m_oCtrlMgr != null)
                    m_oCtrlMgr.getViewLayout().clearFocus();
                isHideRet = true;
            }
        } else {
            // Nothing is finished unless this control owns the secure keypad, so the call returns
            // false otherwise.
            if (m_bSecFocusEdit && m_transKeyCtrl != null) {
                m_transKeyCtrl.finishTransKey(true);
                isHideRet = true;
            }
        }
        mEnableForNext = true;

        return isHideRet;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// ConnectionControl
    public void initDone() {
    }

    /**
     * Runs once the control is placed and its properties applied. It connects data links, builds
     * the secure keypad for mode 1, and in mode 2 restores a saved order password when LinkData
     * reports it correct and saving is enabled. It then applies the background and color. Setting
     * m_isInited first turns on the text watcher and full focus handling.
     */
    public void initAfterCreate() {
        clearFocus();
        initFontType();
        m_isInited = true;

        connectDataInfo();

        // initSecKeyBoard needs a parent, which is why it runs here and not from setPassword.
        if (m_nPwdMode == 1)
            initSecKeyBoard();

        if(m_nPwdMode == 2){
            if(LinkData.isOrderPwdCorrect()) {
                if(m_isPasswdSaveChk) {
                    String orderPwd = LinkData.getData("&ORDER_ENCPWD");
                    if(!orderPwd.isEmpty()) {
                        // Shows dots of the configured order-password size and keeps the saved
                        // cipher; the cipher is assigned after setCaption because setCaptionImpl
                        // clears it.
                        setCaption(SecureKeypad.makePassword(NetConstants.getOrderPwdSize()));
                        m_sCipherCaption = orderPwd;
                    }
                }
            }
        }
        setBgImg();
        setFgColor();

        if(m_isMultiLine){
            setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * Font type 1 uses the regular font and 2 the numeric font. Any other type picks the numeric
     * font only when a number mask is set. The bold flag selects the bold variant in each case.
     */
    public void initFontType()
    {
        if (m_nFontType == 1) // 기본 폰트 사용.
        {
            if (m_isFontBold)
                this.setTypeface(FontUtil.getFontBold());
            else
                this.setTypeface(FontUtil.getFont());
        }
        else if (m_nFontType == 2) {
            // 숫자 전용.
            if (m_isFontBold)
                this.setTypeface(FontUtil.getNumericFontBold());
            else
                this.setTypeface(FontUtil.getNumericFont());
        }
        else {
            // 마스크 속성이 숫자인경우에 폰트 설정을 해준다.
            if (m_oMaskInfo != null && m_oMaskInfo.isNumberMasked()) {
                if (m_isFontBold)
                    this.setTypeface(FontUtil.getNumericFontBold());
                else
                    this.setTypeface(FontUtil.getNumericFont());
            }
            else {
                if (m_isFontBold)
                    this.setTypeface(FontUtil.getFontBold());
                else
                    this.setTypeface(FontUtil.getFont());
            }
        }
    }

    /**
     * Switches single-line mode, adds or removes the multi-line input flag, and sets gravity:
     * top-aligned for multi-line, otherwise the vertical alignment. Values other than "1" mean
     * single line.
     */
    public void setMultiLine(String strMultiLine){
        m_isMultiLine = "1".equals(strMultiLine);
        setSingleLine(!m_isMultiLine);

        if(m_isMultiLine) {
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        else {
            setInputType(getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        if(m_isMultiLine)
            setGravity(m_nHalign | Gravity.TOP);
        else
            setGravity(m_nValign | m_nHalign);
    }

    /**
     * The names import, export and realrec, in any case, build data links, with realrec flagged as
     * real-time; a null value keeps the current link. Every other name goes through setProperty.
     */
    public void initProperty(String strProp, String strVal) {
        if (strProp == null)
            return;

        if (strProp.equalsIgnoreCase("import")) {
            if (strVal != null)
                m_oImport = new TRInfo(strVal, false);
        } else if (strProp.equalsIgnoreCase("export")) {
            if (strVal != null)
                m_oExport = new TRInfo(strVal, false);
        } else if (strProp.equalsIgnoreCase("realrec")) {
            if (strVal != null)
                m_oRealImport = new TRInfo(strVal, true);
        } else {
            setProperty(strProp, strVal);
        }
    }

    /**
     * Builds a container with a horizontal scroll view and a row layout over the edit in its
     * FixedLayout parent, for the keypad control to show entered characters. Touching that area
     * opens the keypad when the edit is enabled. The keypad control gets this object as both of
     * its listeners. Nothing happens without a parent, and the container starts hidden when the
     * layout is invisible.
     */
    public void initSecKeyBoard() {
        FixedLayout parent = (FixedLayout) this.getParent();
        if (parent == null) {
            return;
        }

        // 오더 비밀번호여서 MaxLength속성값이 입력되어 있지 않으면 8로 셋팅.
        if (m_nPwdMode == 2 && m_nMaxLength == 0)
            m_nMaxLength = 8;

        // These views are later handed to the keypad control in showSecKeyPad, which draws the
        // input into them.
        m_transEditContainer = new FrameLayout(getContext());
        m_HScrollView = new HorizontalScrollView(getContext());
        m_HScrollView.setClickable(true);
        m_HScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String.format("isEnabled=[%s]", isEnabled() ? "true" : "false");
                    if (true == isEnabled())
                        showSecKeyPad();
                }

                return false;
            }
        });
        m_LLView = new LinearLayout(getContext());
        m_LLView.setOrientation(LinearLayout.HORIZONTAL);
        m_LLView.setClickable(true);
        m_LLView.setGravity(Gravity.CENTER_VERTICAL);
        m_transEditContainer.addView(m_HScrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_HScrollView.addView(m_LLView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        parent.addView(m_transEditContainer);
        setSecHScrollLayout();

        try {
            String strHint = (String)getHint();

            // If construction throws, the exception is printed and m_transKeyCtrl stays null, so
            // showSecKeyPad skips the keypad setup.
            m_transKeyCtrl = new TransKeyCtrl(getContext());
            m_transKeyCtrl.setTransKeyListener(this);
            m_transKeyCtrl.setTransKeyListenerEx(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (m_oLayout.isVisible() == false)
            m_transEditContainer.setVisibility(View.GONE);
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element) {
        // Applies attributes in document order, so a later attribute can depend on an earlier one:
        // setIMEType reads the mask set by a preceding mask attribute. It returns true in every
        // case.
        TBXML.TBXMLAttribute attr = element.firstAttribute;
        while (attr != null) {
            initProperty(xml, attr);
            attr = attr.next;
        }

        return true;
    }

    /**
     * Runs on each secure key press. It gives haptic feedback when the config flag is "1", fires
     * OnEditChar with the current input length wrapped as <<n>>, and marks that keys were typed so
     * done stores the result.
     */
    @Override
    public void input(int requestId) {
        // OS_TRANSKEY+ 키패드 햅틱 설정
        String hapticFlag = AppConfig.getTransKeyHaptic();

        if (TextUtils.equals(hapticFlag, "1") && getContext() != null)
            ResizeUtil.doHaptic(getContext(), false, "");

        fireEvent("OnEditChar", "S",
                String.format("<<%d>>", m_transKeyCtrl.getInputLength()));

        mEnterTranskey = true;
    }

    /**
     * Plain keep-data mode tests the cipher copy; every other case tests the stored value, whose
     * length in password modes is that of the value returned by SecureChannel.
     */
    public boolean isEmpty()
    {
        if (m_nPwdMode == 0 && m_isKeepData)
            return (m_sCipherCaption.length() > 0 ? false : true);
        else
            return (m_oData.strData.length() > 0 ? false:true);
    }

    /**
     * Script form of isEmpty: "1" for empty and "0" otherwise.
     */
    public String isEmptyStr()
    {
        if (m_nPwdMode == 0 && m_isKeepData) {
            if(m_sCipherCaption.length() > 0) return("0");
            else return("1");
        }
        else {
            if(m_oData.strData.length() > 0) return("0");
            else return("1");
        }
    }

    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    public void onChangeParentSize(int width, int height, int x, int y) {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The hint part runs on every change: on gain the hint is blanked and input gravity
        // applied, and on loss with no text the hint and its alignment return. Before
        // initAfterCreate nothing else happens. On gain it snapshots the caption, and in plain
        // mode shows the clear button and the raw caption. On loss it rewrites the text, which the
        // watcher then commits. OnFocusChanged fires with "1" or "0".
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Skipped while no hint alignment is set, so focus then leaves gravity as it is.
        if(!_hintAlign.equals("-1")) {
            if(gainFocus){
                if(_hintText != null && _hintText.length() > 0)
                    setHint("");
                if(m_isMultiLine)
                    setGravity(m_nHalign | Gravity.TOP);
                else
                    setGravity(m_nValign | m_nHalign);
            }
            else{
                if (getText().length() == 0) {
                    if(_hintText != null && _hintText.length() > 0) {
                        setHintHAlign(_hintAlign);
                        setHint(_hintText);
                    }
                }
            }
        }

        // Before initialization the focus event is not fired either.
        if (m_isInited == false) {
            return;
        }

        if (gainFocus) {
            applyUserShapeAnimation(this);
            // Password modes store the snapshot through SecureChannel.encryptSelf_new; the watcher
            // passes it back through decryptSelf_new when comparing.
            if (m_nPwdMode != 0) {
                if (m_oData != null && getCaption() != null)
                    m_sFocusBeforeText = SecureChannel.encryptSelf_new(getCaption());
            } else {
                if (m_oData != null && getCaption() != null)
                    m_sFocusBeforeText = getCaption();
                KeypadUtils.setFocusEdit(this);
                // The clear button needs the right padding recalculated first; its gap to the text
                // is the right padding minus one.
                if (m_isClearAll && m_isInited && m_oClearAll != null) {
                    recalcPadding();
                    this.setCompoundDrawablePadding(m_nRightPadding - 1);
                    setCompoundDrawables(null, null, m_oClearAll, null);
                }

                // 컨트롤이 포커스를 가졌을때 실제 텍스트 값으로 교체
                if (m_oData != null && getCaption() != null) {
                    // The editing limit is applied under the m_isSetCaption guard; with a
                    // fixed-point number mask it allows one extra character for the point.
                    m_isSetCaption = true;
                    setMaxLength(true);
                    m_isSetCaption = false;
                    // With a single-line mask, the formatted text is replaced by the raw caption
                    // and selected, so typing replaces it.
                    if (m_isMultiLine == false && m_oMaskInfo != null) {
                        setText(getCaption());
                        selectAll();
                    }
                }
            }
        } else {
            if (gainFocus == false) {
                // Hides the clear button and disarms it, so the next touch first arms it again.
                if (m_isClearAll && m_isInited) {
                    setCompoundDrawables(null, null, null, null);
                    m_isClearAllSwitch = false;
                }

                setFocusableInTouchMode(false);

                // Makes the setText below commit through the watcher's setCaptionImpl branch,
                // which reapplies the mask and compares against the focus snapshot.
                m_isEditEnter = true;
                // Rebuilds the keep-data copy from the stored value before the rewrite reads it
                // back through getCaption.
                if (m_isKeepData)
                    m_sCipherCaption = SecureChannel.encryptSelf_new(getCaptionNoKeepData());
                if (m_oData != null && getCaption() != null) {
                    if (m_isMultiLine == false) {
                        setText(getCaption());
                    }
                } else {
                    if (m_oCtrlMgr != null)
                        m_oCtrlMgr.getViewLayout().clearFocus();
                }

                setFgColor();
            }
        }

        fireEvent("OnFocusChanged", "B", String.format("<<%s>>", gainFocus ? "1" : "0"));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back while the keyboard is up commits the text, setting the text again only for
        // single-line, hides the keyboard and drops focus. It returns false so Back still reaches
        // the framework.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            java.lang.Object obj = m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (obj != null) {
                InputMethodManager oInputMgr = (InputMethodManager) obj;
                m_isFocusEditChange = true;
                setCaptionImpl(this.getText().toString(), !m_isMultiLine);
                oInputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
                clearFocus();
                setFocusableInTouchMode(false);
                if (m_oCtrlMgr != null)
                    m_oCtrlMgr.getViewLayout().clearFocus();
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// TranCallback
    public void onMessageData(TranMessage msg) {
        int nReqID = msg.getRqID();
    }

    public void onRecvPacket(int nRecvType, int nDataLen) {

    }

    /**
     * For the password-result request, acts on the message code read in onRequestData. Code 91000
     * clears the request id and releases quietly. For 91200 an alert shows the fail count, with a
     * limit of 5, while the count is 4 or lower, and dialog X12m9400 opens after that. 92300 opens
     * that dialog, and 92550 shows a changed-password alert. The request id is then cleared and
     * the request released.
     */
    public void onReleaseData(int nReqID) {
        if (nReqID == m_nTranIdFailReq) {
            int failCnt = NetConstants.getOrderPwdFailCount();
            // This branch releases and returns, so the release at the end is not reached twice.
            if (m_strMsgCode.equals("91000") == true) {
                m_nTranIdFailReq = -1;
                NetSession.releaseRequest(nReqID);
                return;
            } else if (m_strMsgCode.equals("91200") == true) {
                // failCnt comes from NetConstants as updated in onRequestData: with 3 the alert
                // reads 3 failures, and with 5 the dialog opens instead.
                if (failCnt <= 4) {
                    String strMsg = String.format("거래비밀번호가 틀립니다.\n(오류횟수 : %d회)\n\n거래비밀번호 %d회 오류 시 모든 거래가 제한됩니다.\n한영자 또는 대소 문자를 확인하세요.", failCnt, 5);
                    m_oFormMgr.showAlert("거래비밀번호 오류", strMsg);
                } else {
                    m_oFormMgr.openDialog("X12m9400", "", "");
                }
            } else if (m_strMsgCode.equals("92300") == true) {
                m_oFormMgr.openDialog("X12m9400", "", "");
            } else if (m_strMsgCode.equals("92550") == true) {
                String strMsg = String.format("거래비밀번호가 변경 되었습니다.\n정상적인 거래를 위해서는 반드시 로그아웃 후 다시 로그인하셔야 합니다.");
                m_oFormMgr.showAlert("거래비밀번호 변경 알림", strMsg);
            }
            m_nTranIdFailReq = -1;
        }

        NetSession.releaseRequest(nReqID);
    }

    /**
     * Reads a 5-character message code and an 8-character fail count from the reply to the
     * password-result request. For codes 91000, 91200 and 92300 the count is stored, with empty
     * text counting as 0. A lock command is sent with true for 92300 and false for every other
     * code. Replies to other requests are ignored.
     */
    public void onRequestData(TranResponse reply) {
        int nReplyID = reply.getRqID();

        if (m_nTranIdFailReq == nReplyID) {
            if (reply.getData() != null && reply.getDataLength() > 0) {
                PacketBuffer4 buff4 = new PacketBuffer4(reply.getData(), reply.getDataLength());

                buff4.setAttrUse(true);
                m_strMsgCode	= buff4.getStringNE(5);
                String strFailCnt = buff4.getStringNE(8);

                if (m_strMsgCode.equals("91000") == true || m_strMsgCode.equals("91200") == true || m_strMsgCode.equals("92300") == true) {
                    int nFailCnt = 0;
                    if (strFailCnt != null && strFailCnt.isEmpty() == false)
                        nFailCnt = Integer.parseInt(strFailCnt);
                    NetConstants.setOrderPwdFailCount(nFailCnt);
                }

                if (m_strMsgCode.equals("92300") == true) {
                    TransactionHandler.sendPwdLockCommand(true);
                } else {
                    TransactionHandler.sendPwdLockCommand(false);
                }
            }
        }

    }

    /**
     * A timeout ends the pending request so later releases of that id no longer match it.
     */
    public void onRequestTimeout(int requestId) {
        m_nTranIdFailReq = -1;
        NetSession.releaseRequest(requestId);
    }

    /**
     * Secure input was cancelled: the editor flag and touch focus are dropped and the form layout
     * loses focus, while the stored caption is kept.
     */
    public void onSecCancelData() {
        m_isShowSecEditor = false;
        setFocusableInTouchMode(false);
        if (m_oCtrlMgr != null && m_oCtrlMgr.getViewLayout() != null)
            m_oCtrlMgr.getViewLayout().clearFocus();
    }

    /**
     * Plain-text variant. It stores the caption, then keeps the cipher after setCaption has
     * cleared it. In mode 2, with saving or lock checking on and a stored order password, it
     * hashes the text with the user id and compares. A match saves the cipher when saving is on,
     * and lock checking with non-empty text reports the result through sendOrderPwdFailData. It
     * ends with OnEditComplete and OnSecKeypadFinished.
     */
    public void onSecChangedData(String strData, String strCipherData, String keyID, int pszUserKey) {
        m_isShowSecEditor = false;
        setCaption(strData);
        m_sCipherCaption = strCipherData;

        if(m_nPwdMode == 2){
            if(m_isPasswdSaveChk || m_isFiveLockChk) {
                String strOrderPwd = LinkData.getOrderPwd();
                if(!strOrderPwd.equals("")) {
                    String strEncData = SecureChannel.getHashText(3, LinkData.getData("&USER_ID")
                            , strData);

                    boolean bOrderPwdCheck = strOrderPwd.equals(strEncData);
                    if(bOrderPwdCheck == true){
                        if(m_isPasswdSaveChk)
                            LinkData.setData("&ORDER_ENCPWD", m_sCipherCaption);

                        if(m_isFiveLockChk && strData.length() > 0)
                            sendOrderPwdFailData(true);
                    }
                    else{
                        if(m_isFiveLockChk && strData.length() > 0)
                            sendOrderPwdFailData(false);
                    }
                }
            }
        }

        fireEvent("OnEditComplete", "", "");
        setFocusableInTouchMode(false);
        if (m_oCtrlMgr != null && m_oCtrlMgr.getViewLayout() != null)
            m_oCtrlMgr.getViewLayout().clearFocus();
        fireEvent("OnSecKeypadFinished", "", "");
    }

    public void onSystemError(TranMessage msg) {
        m_nTranIdFailReq = -1;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches go to a GestureDetector stored as a view tag, if any, before normal handling;
        // the return value still comes from the framework.
        Object detector = getTag(IdRes.control_long_click_detector);
        if(detector instanceof GestureDetector)
            ((GestureDetector) detector).onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public String procMessage(String strMsg, String strType, Object oMsgData) {
        // For a "data" message the holder's value wins over strType; other messages are ignored,
        // and the result is null in every case.
        if (strMsg.equals("data")){
            if(oMsgData != null)
                setCaption(((FieldDataHolder)oMsgData).strData);
            else if(strType != null)
                setCaption(strType);
        }
        return null;
    }

    /**
     * Reapplies layout, padding and font size for the current screen. Without paddinginfo the
     * default 15-unit side padding is restored, and the secure container is moved to follow.
     */
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);

        if(!TextUtils.isEmpty(m_sPaddingInfo))
            setPaddingInfo(m_sPaddingInfo);
        else {
            m_nLeftPadding = m_nRightPadding = m_oFormMgr.calcHResize(15.0F);
            recalcPadding();
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
        if (m_transEditContainer != null)
            setSecHScrollLayout();
    }

    /**
     * With the clear button on, a zero right padding is raised to 15 scaled units before padding
     * is applied.
     */
    public void recalcPadding() {
        if (m_isClearAll && m_oClearAll != null) {
            if(m_nRightPadding == 0)
                m_nRightPadding = m_oFormMgr.calcHResize(15.0F);
        }
        this.setPadding(m_nLeftPadding, m_nTopPadding, m_nRightPadding, m_nBottomPadding);
    }

    public void reloaded() {

    }

    /**
     * Replaces the selection, normalizing a reversed one, or inserts at the end when there is
     * none. After 100 ms it restores a selectable state and puts the cursor after the inserted
     * text, clamped to the length. For example, text "abcd" with selection 3..1 and data "XY"
     * gives "aXYd" with the cursor at 3.
     */
    public void replaceInSelection(final String strData) {
        int st = getSelectionStart();
        int en = getSelectionEnd();

        if (st < 0) {
            st = en = getText().length();
        }

        getText().replace(Math.min(st, en), Math.max(st, en), strData, 0, strData.length());

        final int startPos = Math.min(st, en);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectionState();

                int lastPos = Math.min(getText().length(), startPos + strData.length());
                setSelection(lastPos);
            }
        }, 100);
    }

    /**
     * "T" scrolls to the top and puts the cursor at 0. "B" scrolls by the distance left to the
     * bottom of the last line and puts the cursor at the end. Any other value does nothing.
     */
    public void scrollTo(final String strData) {
        post(new Runnable() {
            @Override
            public void run() {
                if (strData.equals("T")) {
                    scrollTo(0,0);
                    setSelectionState();
                    setSelection(0);
                } else if (strData.equals("B")) {
                    // 마지막 줄의 하단까지 스크롤한 뒤 커서를 끝으로 옮긴다.
                    int nScrollTo = getLayout().getLineBottom(getLineCount()-1) - getScrollY() - getHeight();
                    // For example, last line bottom 500, scrollY 100 and height 300 give 100 more
                    // pixels; zero or negative means the end is already visible.
                    if(nScrollTo > 0)
                        scrollBy(0, nScrollTo);
                    setSelectionState();
                    setSelection(getText().length());
                }
            }
        });
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
	public void sendOrderPwdFailData(boolean isSuccess) {
		// A success report is skipped when no failures are recorded. Otherwise it builds a
		// fixed-width record from the user id, stored order password, a result byte chosen by
		// isSuccess, blank count and message fields, media code, phone number and MAC address. The
		// record goes out under TR_FAIL_REQ with this control as the callback.
		int nOrderPwdFailCount = NetConstants.getOrderPwdFailCount();

		if (nOrderPwdFailCount == 0 && isSuccess == true)
			return;

		PacketBuffer4 buff4 = new PacketBuffer4(362);
		TranDataRequest req = new TranDataRequest();
		byte[] btData = null;

        buff4.setAttrUse(true);	// 전문헤더는 새버전을 사용하도록 관리한다.
		buff4.setByte((byte) 49);
        buff4.setStringNE(NetConstants.getUserID(), 13);
        buff4.setByte((byte) 32);
        buff4.setStringNE(NetConstants.getOrderPwd(), 300);
		buff4.setByte(isSuccess == true ? (byte) 84 : (byte) 70);
		buff4.setBytes((byte) 32, 2);	// failCnt
		buff4.setBytes((byte) 32, 5);	// failMsg
		buff4.setStringNE(SystemUtil.getConnMediaCode(), 2);	// connCode
		buff4.setStringNE(SystemUtil.getPhoneNo(), 15);
        buff4.setStringNE(SystemUtil.getMacAddress(),12);
		btData = buff4.getBuffer();

		req.setTranDataLink(this);
		req.setTrCode(TR_FAIL_REQ);
		req.setDataHeaderType((byte) 3);
		req.setPacketFlag((byte) 16);
        req.setReqData(btData);
        // The returned id is kept so onRequestData and onReleaseData can recognize this request.
        m_nTranIdFailReq = NetSession.requestData(req);
    }

    public void setBgImg(String strFilePath) {
        m_strBackImage = strFilePath;
        setBgImg();
    }

    /**
     * An image path takes priority over shape styling; without one applyUserShape draws the
     * background. Padding is reapplied after, since setting a background drawable can change the
     * view's padding.
     */
    public void setBgImg() {
        String imageFile = m_strBackImage;
        if (imageFile != null && imageFile.isEmpty() == false) {
            setBackgroundDrawable(FontUtil.getAutoImage(m_strBackImage, true, m_oFormMgr.getThemeMode()));
        } else {
            applyUserShape(this);
        }

        this.setPadding(m_nLeftPadding, m_nTopPadding, m_nRightPadding, m_nBottomPadding);
    }

    /**
     * Commits a caption and always rewrites the visible text, unlike the Back and Done paths,
     * which skip the rewrite for multi-line.
     */
    public void setCaption(String strCaption) {
        setCaptionImpl(strCaption, true);
    }

    /**
     * Central write path. It clears the cipher and normalizes numeric-masked input, then stores
     * the value: through SecureChannel.encryptSelf_new in password modes, or plain plus a
     * keep-data copy. It then sets the display length limit and updates the text with the masked
     * form, dots, or the raw value when isSetTxt. A null caption still clears the cipher but
     * changes nothing else.
     */
    public void setCaptionImpl(String strCaption, boolean isSetTxt) {
        m_sCipherCaption = "";
        if (strCaption == null)
            return;

        String strData = strCaption;
        m_isSetCaption = true;
        // Non-keystroke normalization, so a trailing point is dropped: "0012." is stored as "12".
        if (m_oMaskInfo != null && m_oMaskInfo.m_isNumber)
            strData = getValidNumberData(strData, false);

        if(m_nPwdMode != 0) {
            m_oData.strData = SecureChannel.encryptSelf_new(strData);
        }
        else{
            m_oData.strData = strData;
            if (m_isKeepData && strData.length() > 0)
                m_sCipherCaption = SecureChannel.encryptSelf_new(strData);
        }
        // Display limit, at least 50: a max length of 10 installs 50 and a max length of 80
        // installs 80, so masked text longer than the editing limit still fits.
        setMaxLength(false);
        // A mask, when set, decides the shown text in every mode; dots appear only in password
        // modes without a mask.
        if (m_oMaskInfo == null) {
            if(m_nPwdMode != 0)
                setText(SecureKeypad.makePassword(strData.length()));
            else if(isSetTxt)
                setText(m_oData.strData);
        }
        else {
            setText(getCaptionMasked());
        }

        // The guard is lowered before checkAlignment so later user edits reach the watcher again.
        m_isSetCaption = false;
        checkAlignment();
    }

    public void setCertName(String strData){ m_sCertTitleName = strData;}

    /**
     * "1" empties the caption; every other value sets it to "0".
     */
    public void setClear(String strState) {
        if("1".equals(strState))
            setCaption("");
        else
            setCaption("0");
    }

    public void setClearAll(String strClear) {
        m_isClearAll = "1".equals(strClear);
    }

    public void setCtlName(String strName) {
        m_sCtlName = strName;
    }

    /**
     * Applies only with a number mask. The current caption is written again so truncation and the
     * input type follow the new decimal count; non-numeric text throws inside parseInt.
     */
    public void setDecimalLen(String strData) {
        if (m_oMaskInfo != null && m_oMaskInfo.isNumberMasked()) {
            m_oMaskInfo.m_nFixedPoint = Integer.parseInt(strData);
            setCaption(getCaption());
        }
    }

    /**
     * Passes the value to the input method as a private option in the form
     * defaultInputmode=value;.
     */
    public void setDefaultInputMode(String strIME){
        setPrivateImeOptions(String.format("defaultInputmode=%s;", strIME));
    }

    /**
     * Design type 0 takes hint color 21 from the form and every other type color 96; the shape
     * itself is applied later in applyUserShape.
     */
    public void setDesignType(String value) {
        m_nDesignType = Integer.valueOf(value);
        if (m_nDesignType == 0)
            this.setHintTextColor(m_oFormMgr.getColor(21));
        else
            this.setHintTextColor(m_oFormMgr.getColor(96));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Property set
    public void setDisableSymbol(String strUse){
        m_isDisableSymbol = "1".equals(strUse);
    }

    /**
     * Returns early when the state does not change. With an image background, disabling applies a
     * zero-saturation color filter and enabling removes it; otherwise the shape is redrawn.
     * Disabled text uses the foreground color at alpha 120.
     */
    public void setEnable(String strEnable) {
        boolean bEnable = "1".equals(strEnable);
        if (bEnable == m_isEnable)
            return;

        m_isEnable = bEnable;
        setEnabled(m_isEnable);

        if (m_strBackImage != null && m_strBackImage.isEmpty() == false) {
            if (m_isEnable) {
                if (this.getBackground() != null) {
                    this.getBackground().clearColorFilter();
                }
            } else {
                ColorMatrix bwMatrix = new ColorMatrix();
                bwMatrix.setSaturation(0);    //0 means grayscale
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter (bwMatrix);
                if (this.getBackground() != null) {
                    Drawable oBgrd = this.getBackground();
                    oBgrd.setColorFilter(cf);
                }
            }
        } else {
            applyUserShape(this);
        }

        if(m_isEnable){
            // setFgColor(int) also reapplies any custom alpha set through fgalpha.
            setFgColor(m_nFgColor);
        }
        else{
            setTextColor(Color.argb(120,Color.red(m_nFgColor),Color.green(m_nFgColor),Color.blue(m_nFgColor)));
        }
    }

    /**
     * Keeps the cipher as given. In mode 2 the shown dots have the configured order-password size,
     * or none when the cipher is empty, and strData holds those dots unencrypted.
     */
    public void setEncData(String strData){
        m_sCipherCaption = strData;
        if (m_nPwdMode == 2){
            m_oData.strData = SecureKeypad.makePassword(m_sCipherCaption.isEmpty() ? 0 : NetConstants.getOrderPwdSize());
            setText(m_oData.strData);
        }
    }

    /**
     * Values outside 0 to 255 become 255; non-numeric text throws inside parseInt.
     */
    public void setFgAlpha(String strAlpha) {
        int nAlpha = Integer.parseInt(strAlpha);

        setFgAlpha(nAlpha);
    }

    /**
     * Empty text reapplies the current foreground color; other text goes through the form's color
     * parser.
     */
    public void setFgColor(String strColor) {
        if (TextUtils.isEmpty(strColor))
            setFgColor(m_nFgColor);
        else
            setFgColor(m_oFormMgr.makeColor(strColor));
    }

    public void setFiveLockCheck(String strUse){
        m_isFiveLockChk = "1".equals(strUse);
    }

    public void setFocusOn(boolean isFocus) {mFocusOn = isFocus;}

    public void setFontBold(String strFontBold) {
        m_isFontBold = strFontBold.equals("1");
        initFontType();
    }

    public void setFontSize(String strFontSize) {
        m_nFontSize = Integer.parseInt(strFontSize);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
    }

    /**
     * Only a one-character value changes the underline flag; longer text just rewrites the current
     * text with the current style.
     */
    public void setFontStyle(String strStyle) {
        if(strStyle.length() == 1)
            m_isUnderLine = (strStyle.charAt(0) == '1');

        setFontStyle();
    }

    public void setFontType(String nFontType) {
        m_nFontType = Integer.parseInt(nFontType);
        initFontType();
    }

    public void setFontUnderLine(String strUnderLine) {
        m_isUnderLine = "1".equals(strUnderLine);
        setFontStyle();
    }

    /**
     * Position setters store design index 0 left, 1 top, 2 width or 3 height, then lay the control
     * out again for the current screen type.
     */
    public void setHeightVal(String strHeight) {
        m_oLayout.setDesignPos(3, strHeight);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * A literal backslash-n becomes a line break in the hint and is removed in the keypad option.
     * _hintText keeps the hint so onFocusChanged can restore it after blanking.
     */
    public void setHintCaption(String strHint) {
        setHint(strHint.replace("\\n", "\n"));
        _hintText = getHint();

        if (m_transKeyCtrl != null) {
            try {
                m_transKeyCtrl.setOption(strHint.replace("\\n", ""), "");
            } catch (Exception e) {
                AppLogger.e(LOG_TAG, "setHintCaption m_transKeyCtrl.setOption " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * "0" is left, "2" is right and "1" is center. Any other value sets gravity 0 while still
     * being stored. Left and right combine with a vertical part that depends on whether the screen
     * type is 1.
     */
    public void setHintHAlign(String strAlign) {
        _hintAlign = strAlign;
        final int nDefGravity = m_oFormMgr.getScreenType() == 1 ? 1 : Gravity.CENTER_VERTICAL;
        int nAlignValue;
        switch (_hintAlign) {
            case "0":
                nAlignValue = nDefGravity | Gravity.LEFT;
                break;
            case "2":
                nAlignValue = nDefGravity | Gravity.RIGHT;
                break;
            case "1":
                nAlignValue = Gravity.CENTER;
                break;
            default:
                nAlignValue = 0;
                break;
        }

        setGravity(nAlignValue);
    }

    public void setHintTextFg(String strFgColor) {
        _hintFgColor = strFgColor;
        int nColor = m_oFormMgr.makeColor(strFgColor);
        setHintTextColor(nColor);
    }

    /**
     * Values outside 0 to 2 keep the previous alignment, but gravity is still reapplied.
     */
    public void setHorzAlign(String strAlign) {
        int align = Integer.parseInt(strAlign);

        switch (align) {
            case 0:
                m_nHalign = Gravity.LEFT;
                break;
            case 1:
                m_nHalign = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                m_nHalign = Gravity.RIGHT;
                break;
        }

        if (m_isMultiLine)
            setGravity(m_nHalign | Gravity.TOP);
        else
            setGravity(m_nValign | m_nHalign);
    }

    /**
     * Empty text keeps the current type and only reapplies it.
     */
    public void setIMEType(String strTypeKey) {
        if(!TextUtils.isEmpty(strTypeKey))
            m_nIMEType = Integer.parseInt(strTypeKey);

        setIMETypeImpl(m_nIMEType);
    }

    /**
     * Has no effect in password modes, whose input type is TYPE_NULL. The numeric type adds the
     * decimal flag for a fixed-point mask and the signed flag when the mask shows a minus. Each
     * case replaces the whole input type, so the multi-line flag is restored at the end; types
     * other than 0 to 2 keep the current class.
     */
    public void setIMETypeImpl(int nType) {
        if (m_nPwdMode != 0)
            return;

        switch (nType) {
            case 0:
                setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case 1:
                setInputType((m_oMaskInfo != null && m_oMaskInfo.m_nFixedPoint > 0 ?
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER)
                        | (m_oMaskInfo != null && m_oMaskInfo.m_isShowMinus ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
                break;
            case 2:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
        }

        if (m_isMultiLine)
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        else
            setInputType(getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public void setKeepDataFlag(String strFlg) {
        m_isKeepData = "1".equals(strFlg);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void setLayout(int nMode) {
        // After the layout change the secure container is moved to match, and visibility is
        // reapplied for the new mode.
        m_oLayout.changeLayout(this, nMode);

        if (m_transEditContainer != null)
            setSecHScrollLayout();

        setVisible(isVisible() ? "1" : "0");
    }

    /**
     * Index 1 holds the horizontal-screen layout props and index 0 the vertical ones; the control
     * is hidden at once only when the current screen type matches.
     */
    public void setLayoutHorz(String strVal){
        m_oLayout.setLayoutProps(strVal, 1);
        if (!m_oLayout.m_isVisible[1]) {
            if (m_oFormMgr.getScreenType() == 1)
                setVisibility(View.INVISIBLE);
        }
    }

    public void setLayoutVert(String strVal) {
        m_oLayout.setLayoutProps(strVal, 0);
        if (!m_oLayout.m_isVisible[0]) {
            if (m_oFormMgr.getScreenType() == 0)
                setVisibility(View.INVISIBLE);
        }
    }

    public void setLeftPos(String strPos) {
        m_oLayout.setDesignPos(0, strPos);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * A new MaskInfo replaces the old one, but the current caption is not reformatted until the
     * next setCaption.
     */
    public void setMaskFormat(String strMaskFormat) {
        m_oMaskInfo = new MaskInfo();
        m_oMaskInfo.setMaskInfo(strMaskFormat);
    }

    /**
     * Installs the editing limit at once; non-numeric text throws inside parseInt.
     */
    public void setMaxLength(String strLen) {
        m_nMaxLength = Integer.parseInt(strLen);
        setMaxLength(true);
    }

    public void setMinLength(String strLen) {
    }

    public void setOwnerDelegate(OwnerDelegate oDelegate) {
        m_oOwnerDelegate = oDelegate;
    }

    /**
     * A comma list of left, top, right and bottom design units, scaled horizontally or vertically.
     * Lists with fewer than four parts are ignored. The text is kept so recalcLayout can apply it
     * again.
     */
    public void setPaddingInfo(String value){
        String[] arr = value.split(",");
        if(arr.length >= 4){
            m_sPaddingInfo = value;
            m_nLeftPadding = m_oFormMgr.calcHResize(Integer.parseInt(arr[0]));
            m_nTopPadding = m_oFormMgr.calcVResize(Integer.parseInt(arr[1]));
            m_nRightPadding = m_oFormMgr.calcHResize(Integer.parseInt(arr[2]));
            m_nBottomPadding = m_oFormMgr.calcVResize(Integer.parseInt(arr[3]));

            setPadding(m_nLeftPadding, m_nTopPadding, m_nRightPadding, m_nBottomPadding);
        }
    }

    /**
     * A caption set while this edit is the input target first hides the keyboard and drops focus.
     * m_isSetCaption is held during that, so the watcher ignores the text rewrite from
     * onFocusChanged and only the new caption is committed.
     */
    @Override
    public void setProperty(String strName, String strVal) {
        if (strName == null)
            return;

        if (strName.equalsIgnoreCase("caption")) {
            if (this.isInputMethodTarget()) {
                m_isSetCaption = true;
                InputMethodManager oInputMgr = (InputMethodManager) m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                oInputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
                this.clearFocus();
                setFocusableInTouchMode(false);
                if(m_oCtrlMgr != null)
                    m_oCtrlMgr.getViewLayout().clearFocus();
                m_isSetCaption = false;
            }
        }
        setPropMethod(strName, strVal);
    }

    /**
     * "1" and "2" select those modes; everything else is 0. The mode is stored first, because
     * setIMETypeImpl checks it.
     */
    public void setPassword(String strPasswd) {
        int nPasswdType = ("1".equals(strPasswd) ? 1 :
                ("2".equals(strPasswd) ? 2 : 0));

        m_nPwdMode = nPasswdType;
        // Password modes show dots and use TYPE_NULL, so the system keyboard sends no text and
        // input goes through the secure editor.
        if (m_nPwdMode != 0) {
            this.setTransformationMethod(new PasswordTransformationMethod());
            this.setInputType(InputType.TYPE_NULL);
        } else {
            // Returning to plain mode clears the value, restores the IME type, drops KeypadUtils
            // focus and removes the secure keypad views.
            setCaption("");
            setIMEType(String.format("%s", m_nIMEType));
            this.setTransformationMethod(null);
            KeypadUtils.setEditActionUp(false);
            KeypadUtils.setFocusEdit(null);
            setSecFocusEdit(false);
            releaseSecKeyBoard();
        }
    }

    public void setSavePwdCheck(String strUse){
        m_isPasswdSaveChk = "1".equals(strUse);
    }

    /**
     * The duration is always stored. An empty direction keeps the previous one, and an unknown
     * non-empty direction turns the animation off.
     */
    public void setShapeAniDirection(String strDirectioin, int nDuration) {
        m_nShapeAniDuration = nDuration;
        if (!TextUtils.isEmpty(strDirectioin)) {
            switch (strDirectioin) {
                case "left":
                    m_oShapeAniDirection = ArrowDirection.LEFT;
                    break;
                case "right":
                    m_oShapeAniDirection = ArrowDirection.RIGHT;
                    break;
                case "bottom":
                    m_oShapeAniDirection = ArrowDirection.BOTTOM;
                    break;
                case "top":
                    m_oShapeAniDirection = ArrowDirection.TOP;
                    break;
                default:
                    m_oShapeAniDirection = null;                // 애니메이션 사용하지 않음. Force clearing
                    break;
            }
        }
    }

    /**
     * Empty text is ignored. The shape is rebuilt only when one exists and the color differs;
     * otherwise the color waits in m_colorBack for setShapeInfo or applyUserShape.
     */
    public void setShapeBgColor(String hexColor) {
        if (hexColor == null || hexColor.isEmpty())
            return;

        m_colorBack = m_oFormMgr.makeColor(hexColor);
        if (m_oShape != null && m_colorBack != m_oShape.getBackColor()) {
            m_oShape.setBackColor(m_colorBack);
            m_oShape.calcForcePressShape();
            m_oShape.calcForceDisableShape(m_colorDisable == 0 ? m_colorBack : m_colorDisable);
            applyUserShape(this);
        }
    }

    /**
     * Creates a shape when needed. A parsed value of 0 means the back color is used for the
     * disabled state.
     */
    public void setShapeDisableBgColor(String hexColor) {
        m_colorDisable = ResizeUtil.makeColor(hexColor);
        if (m_oShape == null)
            m_oShape = new ShapeAdapter(m_oFormMgr);

        m_oShape.calcForceDisableShape(m_colorDisable == 0 ? m_colorBack : m_colorDisable);
        applyUserShape(this);
    }

    /**
     * Builds or updates the shape from the description with the current back color, then prepares
     * its pressed and disabled forms and applies it.
     */
    public void setShapeInfo(String strShapeInfo) {
        if (m_oShape == null)
            m_oShape = new ShapeAdapter(m_oFormMgr);

        m_oShape.setShapeAttribute(strShapeInfo, m_colorBack);
        m_oShape.calcForcePressShape();
        m_oShape.calcForceDisableShape(m_colorDisable == 0 ? m_colorBack : m_colorDisable);
        applyUserShape(this);
    }

    public void setTopPos(String strPos) {
        m_oLayout.setDesignPos(1, strPos);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setUseEncInput(String strUse){
        m_isUseEncInput = "1".equals(strUse);
    }

    public void setVertAlign(String strAlign) {
        int align = Integer.parseInt(strAlign);

        switch (align) {
            case 0:
                m_nValign = Gravity.TOP;
                break;
            case 1:
                m_nValign = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                m_nValign = Gravity.BOTTOM;
                break;
        }

        if (m_isMultiLine)
            setGravity(m_nHalign | Gravity.TOP);
        else
            setGravity(m_nValign | m_nHalign);
    }

    /**
     * The secure container follows the control's visibility, so secure input is hidden with it.
     */
    public void setVisible(final String visible) {
        m_oLayout.setVisible(visible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());

        if(m_transEditContainer != null)
            m_transEditContainer.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
    }

    public void setWidthVal(String strWidth) {
        m_oLayout.setDesignPos(2, strWidth);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * Marks the secure editor as open, then opens the order-password dialog in mode 2 or the
     * keypad in every other mode.
     */
    public void showKeySecEditor(){
        m_isShowSecEditor = true;
        if (m_nPwdMode == 2) {
            showOrderPwdSecKeyPad();
        } else {
            showSecKeyPad();
        }
    }

    /**
     * "1" hides other keypads and, on a later UI pass, focuses this edit, shows the keyboard and
     * puts the cursor at the end. A form state of 3 or higher cancels the show. Any other value
     * commits the text, hides the keyboard and drops focus.
     */
    public void showKeyboard(final String strKeypad) {
        if(strKeypad.equals("1")){
            KeypadUtils.hideKeypad(false);

            final EditText edit = this;
            post(new Runnable() {
                @Override
                public void run() {
                    int nFormState = m_oFormMgr.getFormState();
                    if (nFormState >= 3) {
                        // 폼이 닫히는 중이면 키보드를 띄우지 않는다.
                        Log.e("ETC--", "****************** showKeyboard 닫히는 중에 호출되면 무시한다");
                        return;
                    }

                    m_oFormMgr.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSelectionState();
                            InputMethodManager oInputMgr = (InputMethodManager) m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                            // The branch is chosen by SystemUtil.bUseNewLogic with this key. Under
                            // it, versions above S focus the edit and call showSoftInput; every
                            // other case toggles the soft input with SHOW_FORCED.
                            if (SystemUtil.bUseNewLogic("9.03_CTLEDIT_SHOWKEYPAD_OS13PATCH")) {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                                    if (edit != null) {
                                        edit.setFocusableInTouchMode(true);
                                        edit.requestFocus();
                                        oInputMgr.showSoftInput(edit, 0);
                                        edit.setSelection(getText().length());
                                    }
                                } else {
                                    if (edit != null) {
                                        oInputMgr.toggleSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                                        edit.setSelection(getText().length());
                                    }
                                }
                            } else {
                                if (edit != null) {
                                    oInputMgr.toggleSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                                    edit.setSelection(getText().length());
                                }
                            }
                        }
                    });
                }
            });
        } else{
            java.lang.Object obj = m_oFormMgr.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (obj != null) {
                InputMethodManager oInputMgr = (InputMethodManager) obj;
                m_isFocusEditChange = true;
                setCaptionImpl(this.getText().toString(), !m_isMultiLine);
                oInputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
                this.clearFocus();
                setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * "1" opens the secure editor on a later UI pass unless one is open. "0" finishes an open
     * keypad with OnCompleteForNext suppressed. Other values, and "1" while one is open, do
     * nothing.
     */
    public void showSecKeyboard(String strKeyboard){
        if(strKeyboard.equals("1") && m_isShowSecEditor == false){
            post(new Runnable() {
                @Override
                public void run() {
                    if (m_oFormMgr != null && m_oFormMgr.getActivity() != null) {
                        m_oFormMgr.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showKeySecEditor();
                            }
                        });
                    }
                }
            });
        } else if(strKeyboard.equals("0") && m_isShowSecEditor == true){
            mEnableForNext = false;

            if (m_transKeyCtrl != null)
                m_transKeyCtrl.finishTransKey(true);

            mEnableForNext = true;
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Data communication impl
    public boolean updateInputData(ControlData oData)
    {
        // Writes the value to the export field matching the transaction and block indexes and
        // returns true, or returns false when none matches. It reads m_oExport without a null
        // check, so it is meant for controls that have an export link.
        TRInfo.TRBlockField oField = m_oExport.findIndex(oData.nTranIndex, oData.nBlockIndex);
        if (oField != null) {
            DataManager oDataMgr = m_oFormMgr.getDataManager();
            // In password modes with encrypted input on, the cipher is sent; otherwise the plain
            // caption from getCaption is sent.
            String strData = m_isUseEncInput && m_nPwdMode != 0 ? m_sCipherCaption : getCaption();
            oDataMgr.setFieldData(false, 0, oField.m_nTRIndex, oField.m_nBlockIndex, oField.m_nFieldIndex, strData);
            return true;
        }

        return false;
    }

    public boolean updateOutputData(ControlData oData)
    {
        // Without an import link, false is returned and nothing changes.
        if(m_oImport == null) return(false);

        int nFontFg = m_nFgColor;
        TRInfo.TRBlockField oField = m_oImport.findIndex(oData.nTranIndex, oData.nBlockIndex);
        if(oField != null) {
            if(m_oData == null)
                m_oData = new FieldDataHolder();

            DataManager oDataMgr = m_oFormMgr.getDataManager();
            // getFieldData fills m_oData in place; setCaption then stores that value again,
            // through SecureChannel in password modes, and redisplays it.
            boolean isRet = oDataMgr.getFieldData(false, 0, oField.m_nTRIndex, oField.m_nBlockIndex, oField.m_nFieldIndex, m_oData);
            // TR 폰트 데이터도 값이 없으면 입력된 속성을 반영한다.
            if (isRet) {
                // An attribute color in the field overrides the foreground, with the control's
                // color as the fallback.
                if(KeypadUtils.isAttrColor(m_oData.bAttrValue))
                    nFontFg = KeypadUtils.getAttrColor(m_oData.bAttrValue, m_nFgColor, m_oFormMgr.getThemeMode());

                setTextColor(nFontFg);
                setCaption(m_oData.strData);
                this.invalidate();

                return true;
            }
        }
        return false;
    }

    public void updateRealData(ControlData oData)
    {
        if(m_oRealImport == null) return;

        int nFontFg = m_nFgColor;
        TRInfo.TRBlockField oField = m_oRealImport.findIndex(oData.nTranIndex, oData.nBlockIndex);
        if(oField != null) {
            if(m_oData == null)
                m_oData = new FieldDataHolder();

            DataManager oDataMgr = m_oFormMgr.getDataManager();

            boolean isRet = oDataMgr.getFieldData(true, 0, oField.m_nTRIndex, oField.m_nBlockIndex, oField.m_nFieldIndex, m_oData);
            // TR 폰트 데이터도 값이 없으면 입력된 속성을 반영한다.
            if (isRet) {
                // Real-time data uses black as the attribute fallback instead of the control's
                // color, and the view is invalidated even when no data was read.
                if(KeypadUtils.isAttrColor(m_oData.bAttrValue))
                    nFontFg = KeypadUtils.getAttrColor(m_oData.bAttrValue, Color.BLACK, m_oFormMgr.getThemeMode());

                setTextColor(nFontFg);
                setCaption(m_oData.strData);
            }

            this.invalidate();
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private int m_nFgColor;
    /**
     * 255 means the foreground color is applied as is; other values replace its alpha.
     */
    private int m_sFgAlpha = 255;
    /**
     * Set by the script function setFocusOn; hideKeypadFromClick without a forced hide leaves the
     * keypad open while it is set.
     */
    private boolean mFocusOn = false;
    /**
     * Current paddings in pixels, shared by setBgImg, recalcPadding, the clear-button gap and the
     * secure container layout.
     */
    private int m_nTopPadding, m_nLeftPadding,m_nRightPadding, m_nBottomPadding;
    /**
     * Last accepted paddinginfo text, reapplied by recalcLayout on resize.
     */
    private String m_sPaddingInfo = "";
    private int m_nTranIdFailReq = -1;		// 	오더 비밀번호용 TRID - key
    /**
     * Has two branches in plain mode after initialization. While editing, numeric masks normalize
     * and rewrite the text under the guard, and OnEditChar fires with the value as <<value>>.
     * After focus loss, the commit consumes m_isEditEnter, runs setCaptionImpl and notifies the
     * owner delegate. It fires OnEditComplete when the value differs from the focus snapshot or a
     * commit was forced.
     */
    private TextWatcher m_TextWatcherInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Ignored before initialization, during programmatic writes, and in password modes,
            // whose data arrives through keypad callbacks.
            if (m_oFormMgr == null || m_isInited == false || m_isSetCaption || m_nPwdMode != 0)
                return;

            if (!m_isEditEnter)
            {
                if(m_oMaskInfo != null && m_oMaskInfo.m_isNumber)
                {
                    m_oData.strData = getValidNumberData(s.toString(), true);
                    m_isSetCaption = true;
                    setText(m_oData.strData);
                    // The cursor is clamped to the shorter of the two texts: typing "007" gives
                    // "7", so the cursor moves to 1.
                    setSelection(Math.min(s.length(), m_oData.strData.length()));

                    m_isSetCaption = false;
                }
                else
                {
                    m_oData.strData = s.toString();
                }

                String strEvtData = "<<" + m_oData.strData + ">>";
                fireEvent("OnEditChar", "S", strEvtData);
                return;
            }

            // The commit uses setText only for single-line, since multi-line text is already on
            // screen as typed.
            m_isEditEnter = false;
            setCaptionImpl(s.toString(), !m_isMultiLine);
            if (m_oOwnerDelegate != null)
                m_oOwnerDelegate.changeValue(m_sCtlName, m_oData.strData);

            String sCurData = m_nPwdMode != 0 ?
                    SecureChannel.decryptSelf_new(m_sFocusBeforeText) : m_sFocusBeforeText;

            // A missing snapshot counts as a change, so OnEditComplete fires.
            if (m_sFocusBeforeText == null || m_oData.strData.equals(sCurData) == false)
                m_isFocusEditChange = true;

            if (m_isFocusEditChange) {
                Log.e("KEYB", "일반키패드 OnEditComplete");

                fireEvent("OnEditComplete", "", "");
                m_isFocusEditChange = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Applies the alpha to the current foreground color; out-of-range values become 255 (opaque).
     */
    private void setFgAlpha(int nAlpha) {
        if(nAlpha <= 255 && nAlpha >= 0)
            m_sFgAlpha = nAlpha;
        else
            m_sFgAlpha = 255;

        setTextColor(Color.argb(m_sFgAlpha,Color.red(m_nFgColor),Color.green(m_nFgColor),Color.blue(m_nFgColor)));
    }
    private void setFgColor() {
        setFgColor(m_nFgColor);
    }

    /**
     * The editing limit (isMask true) is m_nMaxLength plus one for the point with a fixed-point
     * number mask; the display limit (false) is at least 50. For example, max 8 with fixed point 2
     * gives 9 for editing and 50 for display. A zero or negative max installs nothing and keeps
     * earlier filters.
     */
    public void setMaxLength(boolean isMask){
        if(m_nMaxLength > 0){
            int max = (isMask ? m_nMaxLength : (m_nMaxLength > 50 ? m_nMaxLength : 50));
            if(isMask && m_oMaskInfo != null && m_oMaskInfo.m_isNumber && m_oMaskInfo.m_nFixedPoint > 0)
                max++;
            setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)});
        }
    }

    /**
     * Stores the color as the new foreground and applies it with the custom alpha when one is set.
     */
    private void setFgColor(int fgColor){
        m_nFgColor = fgColor;

        if(m_sFgAlpha != 255)
            setTextColor(Color.argb(m_sFgAlpha,Color.red(fgColor),Color.green(fgColor),Color.blue(fgColor)));
        else
            setTextColor(fgColor);
    }

    /**
     * Rewrites the current text with or without underline through FontUtil.
     */
    private void setFontStyle() {
        String strData = String.valueOf(getText());
        if(m_isUnderLine)
            setText(FontUtil.getUnderLineText(strData));
        else
            setText(FontUtil.getNormalText(strData));
    }


    /**
     * XML variant: links are parsed from the document's character buffer, and other attributes go
     * straight to setPropMethod without setProperty's caption focus handling.
     */
    public void initProperty(TBXML xml, TBXML.TBXMLAttribute attr)
    {
        if (xml.isAttributeName(attr, "import")) {
            m_oImport = new TRInfo(xml.chars, attr.value, false);
        } else if (xml.isAttributeName(attr, "export")) {
            m_oExport = new TRInfo(xml.chars, attr.value, false);
        } else if (xml.isAttributeName(attr, "realrec")) {
            m_oRealImport = new TRInfo(xml.chars, attr.value, true);
        } else {
            setPropMethod(xml.attributeName(attr), xml.attributeValue(attr));
        }
    }
    /**
     * Variant that reports the IME hide result to a receiver. A null receiver falls back to the
     * plain version. In password modes a focused secure keypad is finished, and otherwise secure
     * focus is cleared.
     */
    public boolean hideKeypadFromClick(boolean isHide, final ResultReceiver oResultReceiver)
    {
        if (oResultReceiver == null)
            return hideKeypadFromClick(isHide);

        if (m_oFormMgr.getActivity() == null)
            return false;

        if (isHide == false && mFocusOn == true)
            return false;

        boolean isHideRet = false;
        mEnableForNext = false;
        if (m_nPwdMode == 0) {
            InputMethodManager oInputMgr = (InputMethodManager) m_oFormMgr.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (oInputMgr != null) {
                // The receiver gets the input method's hide result; the rest matches the plain
                // version.
                oInputMgr.hideSoftInputFromWindow(this.getWindowToken(), 0, oResultReceiver);
                KeypadUtils.setFocusEdit(null);
                clearFocus();
                if (m_oCtrlMgr != null)
                    m_oCtrlMgr.getViewLayout().clearFocus();
                isHideRet = true;
            }
        } else {
            if (m_bSecFocusEdit && m_transKeyCtrl != null) {
                m_transKeyCtrl.finishTransKey(true);
                isHideRet = true;
            } else {
                setSecFocusEdit(false);
            }
        }
        mEnableForNext = true;

        return isHideRet;
    }

    /**
     * Byte variant. Dots of nDataLength are shown first, and then strData and the cipher are
     * replaced; both come after setCaption, which would otherwise overwrite them. The hash check
     * passes the bytes to getHashText2.
     */
    @Override
    public void onSecChangedData(byte[] pData, String strCipherData, String keyID, int nDataLength) {
        m_isShowSecEditor = false;
        setCaption(SecureKeypad.makePassword(nDataLength));
        if (m_oData == null)
            m_oData = new FieldDataHolder();

        m_oData.strData = SecureChannel.encryptSelf_byte(pData);
        m_sCipherCaption = strCipherData;

        if(m_nPwdMode == 2){
            if(m_isPasswdSaveChk || m_isFiveLockChk) {
                String strOrderPwd = LinkData.getOrderPwd();
                if(!strOrderPwd.equals("")) {
                    // The hash of the user id and the entered bytes is compared with the stored
                    // order password; a match saves the cipher when saving is on.
                    String strEncData = SecureChannel.getHashText2(3, LinkData.getData("&USER_ID"), pData);

                    boolean bOrderPwdCheck = strOrderPwd.equals(strEncData);
                    if(bOrderPwdCheck == true){
                        if(m_isPasswdSaveChk)
                            LinkData.setData("&ORDER_ENCPWD", m_sCipherCaption);

                        if(m_isFiveLockChk && pData != null && pData.length > 0)
                            sendOrderPwdFailData(true);
                    }
                    else{
                        if(m_isFiveLockChk && pData != null && pData.length > 0)
                            sendOrderPwdFailData(false);
                    }
                }
            }
        }

        // 비밀번호 검증이 끝난 뒤 평문 바이트를 지운다
        if (pData != null)
            Arrays.fill(pData, (byte) 0);

        // Completion is reported only after the bytes are wiped, followed by focus release and
        // OnSecKeypadFinished.
        fireEvent("OnEditComplete", "", "");
        setFocusableInTouchMode(false);
        if (m_oCtrlMgr != null && m_oCtrlMgr.getViewLayout() != null)
            m_oCtrlMgr.getViewLayout().clearFocus();
        fireEvent("OnSecKeypadFinished", "", "");
    }
}
