/*
 * Wraps a Lottie animation view in a form control that a script or XML layout drives through
 * string properties and named functions. Property names map to getter and setter methods through
 * static reflection tables, so XML attributes and script calls both end in the same setters. A
 * source path is loaded at once from assets, or downloaded on a shared thread pool with the stream
 * handed back to the main thread. The field holding the latest download task identifies which
 * result is still wanted, and a play request made while it is pending is deferred until the stream
 * arrives. A completion callback id is registered with the form manager, fired when the animation
 * ends, and then released.
 */
package com.cyvera.corelib.control;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.form.FormManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Control of type "LOTTIE" with id 41; it holds the Lottie view and, when loading fails, a
 * full-size message view stacked above it.
 */
public class CtlLottie extends FrameLayout implements ConnectionControl {
    private final String LOG_TAG = "CtlLottie";

    /**
     * Shared by every instance, so at most four URL loads run at the same time across all
     * controls.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Download results are posted here because the views may only be touched on the main thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Runnable of the newest URL load; non-null means a download is pending, and the posted result
     * is applied only while this still refers to the same object.
     */
    private Runnable m_downloadTask;
    private LottieAnimationView m_oLottieView; // Lottie animation view 인스턴스
    /**
     * Callback id owned by the form manager; zero means none, and the id is released before it is
     * replaced and reset to 0 after it fires.
     */
    private int m_completionCallback;

    // 속성변수
    private String m_sCtlName = "";                        // 컨트롤 명칭
    private int m_nLoopMode = LOM.LOOP;                // 애니메이션 반복 모드
    private int m_nLoopCount = 1;                        // 지정한 횟수만큼 반복
    private int m_nScaleMode = SCM.SCALE_ASPECTFIT; // view에 로드된 animation의 scale 방식
    private float m_fPlaySpeed = 1;                      // 애니메이션 재생속도(1배속 기준)
    /**
     * Chooses whether setSourcePath reads an asset or starts a download; it must be set before the
     * path, since changing it alone loads nothing.
     */
    private int m_nSourceType = ST.ASSET; // Lottie file source
    private String m_sSourcePath = "";                     // animation file 경로

    /**
     * Set by the "autoplay" property or by a play request that arrives during a download; consumed
     * when the download result is applied and cleared by each start of playback.
     */
    private boolean m_isAutoPlay = false;

    // 컨트롤 공통 기능을 위한 변수
    private ViewGroup.MarginLayoutParams m_oParam;
    private LAYOUT m_oLayout;
    private Context m_oContext;
    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;

    // 메시지 출력용 뷰(다운로드 및 파일 에러 발생 시)
    private TextView m_msgTextView;

    /**
     * The Lottie view is created here but added as a child only in initAfterCreate, so setters
     * called earlier configure a detached view.
     */
    public CtlLottie(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
        super(context);
        m_oContext = context;

        m_oFormMgr = oFormMgr;
        m_oCtrlMgr = oCtrlMgr;

        // Layout 설정
        m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);

        m_oLottieView = new LottieAnimationView(m_oContext);
    }

    /**
     * Opens the URL on a pool thread and hands the stream, or null on failure, to the main thread.
     */
    private static class DownloadLottieRunnable implements Runnable {
        private final String LOG_TAG = "CtlLottie";
        private final CtlLottie ctlLottie;
        private final String url;

        public DownloadLottieRunnable(CtlLottie ctlLottie, String url) {
            this.ctlLottie = ctlLottie;
            this.url = url;
        }

        @Override
        public void run() {
            // 백그라운드 스레드에서 네트워크 다운로드
            InputStream animation = null;
            // Any failure, including a malformed URL, leaves the stream null, which
            // applyInputStream turns into a "not found" message.
            try {
                URL connection = new URL(url);
                animation = connection.openStream();
            } catch (Exception e) {
                AppLogger.warn(LOG_TAG, "=== DownloadLottieTask Exception: Network download failed [" + e + "]");
            }
            // Copied into an effectively final local so the lambda can capture it.
            InputStream finalAnimation = animation;
            UI_HANDLER.post(() -> {
                // UI 업데이트는 메인 스레드(UI Thread)에서 수행
                if (ctlLottie.m_downloadTask != this || ctlLottie.m_oFormMgr == null || ctlLottie.m_oFormMgr.getActivity() == null || ctlLottie.m_oFormMgr.getActivity().isFinishing()) {
                    if (finalAnimation != null) {
                        try {
                            finalAnimation.close();
                        } catch (IOException e) {
                            AppLogger.warn(LOG_TAG, "=== DownloadLottieRunnable IOException [" + e + "]");
                        } catch (Exception e) {
                            AppLogger.warn(LOG_TAG, "=== DownloadLottieRunnable Exception [" + e + "]");
                        }
                    }
                    return;
                }
                // This clears m_downloadTask, so later play calls start playback directly instead
                // of deferring.
                ctlLottie.applyInputStream(finalAnimation);
                // A play request made during the download set the flag, so playback starts now
                // with the range and callback chosen back then.
                if (ctlLottie.m_isAutoPlay) {
                    ctlLottie.playAnimation();
                }
            });
        }
    }

    /**
     * Null shows "not found <path>" over the animation; otherwise the message is removed, progress
     * is reset to 0 and the stream is parsed with the source path as the cache key. Parse errors
     * are only logged.
     */
    public void applyInputStream(InputStream animation) {
        if (animation == null ) {
            displayErrorMessage(String.format("not found %s", m_sSourcePath));
        } else {
            removeErrorMessage();
            m_oLottieView.setProgress(0);
            try {
                m_oLottieView.setAnimation(animation, m_sSourcePath);
            } catch (IllegalStateException e) {
                AppLogger.warn(LOG_TAG, "=== applyInputStream IllegalStateException [" + e.getMessage() + "]");
            } catch (Exception e) {
                AppLogger.warn(LOG_TAG, "=== applyInputStream Exception [" + e.getMessage() + "]");
            }
        }

        // Cleared in both branches, so a failed load also ends the pending state.
        m_downloadTask = null;
    }

    /**
     * Only detaches the message view; the instance is kept for the next error.
     */
    private void removeErrorMessage() {
        if (m_msgTextView != null) {
            removeView(m_msgTextView);
        }
    }

    /**
     * The message view is built once and reused; it is added only when not already a child, so
     * repeated errors update one view instead of stacking several.
     */
    private void displayErrorMessage(String message) {
        if (m_msgTextView == null) {
            m_msgTextView = new TextView(m_oContext);
            m_msgTextView.setTextSize(20);
            m_msgTextView.setPadding(5, 5, 5, 5);
            m_msgTextView.setTextColor(Color.GRAY);
            m_msgTextView.setBackgroundColor(Color.WHITE);
            m_msgTextView.setGravity(Gravity.CENTER);
            m_msgTextView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        m_msgTextView.setText(message);
        int idx = indexOfChild(m_msgTextView);
        if (idx < 0) {
            addView(m_msgTextView);
        }
    }

    void clearLottiAnimation() {
        m_oLottieView.cancelAnimation();
    }

    /**
     * Swaps the stored completion id, releasing a previous positive id first, and attaches the end
     * listener only for a positive new id.
     */
    private void createLottiAnimation(int completionCallback) {
        if (m_completionCallback > 0) {
            m_oFormMgr.releaseCallback(m_completionCallback);
        }
        m_completionCallback = completionCallback;

        if (m_completionCallback > 0) {
            addAnimatorListener();
        }
    }

    //============================================================
    // Animation
    //============================================================
    private void addAnimatorListener() {
        // Removing all listeners first keeps exactly one end listener, so the repeated calls from
        // initAfterCreate and createLottiAnimation never fire a callback twice.
        m_oLottieView.removeAllAnimatorListeners();
        m_oLottieView.addAnimatorListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The id is fired with empty arguments, released and zeroed, so each registered
                // callback fires at most once.
                if (m_completionCallback != 0) {
                    m_oFormMgr.fireCallback(m_completionCallback,"","");
                    m_oFormMgr.releaseCallback(m_completionCallback);
                    m_completionCallback = 0;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    //============================================================
    // Control Manager 관련 함수
    //============================================================

    @Override
    public String getControlType() {
        // Matches the type name registered in createScriptMap.
        return "LOTTIE";
    }

    @Override
    public int getControlID() {
        // Matches the id registered in createScriptMap.
        return 41;
    }

    public static void createScriptMap() {
        // Each property entry names its script key and the getter and setter used for it; a null
        // getter makes the key write-only.
        ControlDescriptor dc = new ControlDescriptor(41, "LOTTIE", CtlLottie.class);

        dc.addProperty("left", "getLeftPos", "setLeftPos");
        dc.addProperty("top", "getTopPos", "setTopPos");
        dc.addProperty("width", "getWidthVal", "setWidthVal");
        dc.addProperty("height", "getHeightVal", "setHeightVal");
        dc.addProperty("visible", "getVisible", "setVisible");
        dc.addProperty("ly_vert", null, "setLayoutVert");
        dc.addProperty("ly_horz", null, "setLayoutHorz");

        dc.addProperty("loopmode", "getLoopMode", "setLoopMode");
        dc.addProperty("loopcount", "getLoopCount", "setLoopCount");
        dc.addProperty("scalemode", "getScaleMode", "setScaleMode");
        dc.addProperty("playspeed", "getPlaySpeed", "setPlaySpeed");
        dc.addProperty("srctype", "getSourceType", "setSourceType");
        dc.addProperty("srcpath", "getSourcePath", "setSourcePath");

        // Each function entry gives a result code and a parameter code that line up with the
        // public method of the same name below, for example isPlaying returns boolean and takes
        // nothing, and setAssetPath takes one string.
        dc.addFunction("play", "V", "P");
        dc.addFunction("playFrame", "V", "IIP");
        dc.addFunction("playProgress", "V", "FFP");
        dc.addFunction("stop", "V", "V");
        dc.addFunction("pause", "V", "V");
        dc.addFunction("resume", "V", "V");
        dc.addFunction("isPlaying", "B", "V");
        dc.addFunction("setAssetPath", "V", "S");
        dc.addFunction("setURLPath", "V", "S");
        dc.addFunction("setFrame", "V", "I");
        dc.addFunction("setProgress", "V", "F");
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        // Width and height come from layout slots 2 and 3 only when the params are first created;
        // later calls refresh just the left and top margins from slots 0 and 1.
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }

        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);

        return m_oParam;
    }

    @Override
    public void initAfterCreate() {
        // Fills the control so the scale mode set on the view decides how the animation fits.
        addView(m_oLottieView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reapplies the stored loop mode so the repeat mode and count match the current
        // properties.
        setLoopMode(Integer.toString(m_nLoopMode));
        addAnimatorListener();

        // With no path there is nothing to play; with a pending URL load play(0) only sets the
        // deferred flag.
        if (m_isAutoPlay && !m_sSourcePath.isEmpty()) {
            play(0);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_oFormMgr != null) {
                    // Clicks become an "OnClick" event named by the control manager's full event
                    // name for this control.
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),"OnClick","","");
                }
            }
        });
    }

    @Override
    public void initDone() {
    }

    @Override
    public void reloaded() {
    }

    @Override
    public void initProperty(String sPropertyID, String sValue) {
        // A null id is ignored; unknown ids are ignored later because they have no setter in the
        // table.
        if (sPropertyID != null) {
            setProperty(sPropertyID, sValue);
        }
    }

    @Override
    public void setCaption(String sCaption) {
    }

    @Override
    public void destroy() {
        // Cancels playback, and clearing the task and form manager makes any download result still
        // in flight be closed and dropped.
        clearLottiAnimation();
        m_downloadTask = null;
        m_oFormMgr = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A gesture detector stored as a view tag sees every touch; its result is ignored and
        // normal dispatch always follows.
        Object gDetector = getTag(IdRes.control_long_click_detector);

        if ( gDetector instanceof GestureDetector) {
            ((GestureDetector) gDetector).onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String procMessage(String sMessageKey, String sMessageValue, Object oObject) {
        return null;
    }

    //============================================================
    // Connection Control 함수
    //============================================================
    @Override
    public boolean updateInputData(ControlData controlSchemaDT) {
        return false;
    }

    @Override
    public boolean updateOutputData(ControlData schemaDT) {
        return false;
    }

    @Override
    public void updateRealData(ControlData controlSchemaDT) {
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {
    }

    @Override
    public String getProperty(String tag) {
        // Returns an empty string for any tag without a getter.
        return getPropMethod(tag);
    }

    @Override
    public void setProperty(String tag, String value) {
        if (tag != null) {
            // The value is passed as the only argument to the setter found for the tag.
            setPropMethod(tag, value);
        }
    }

    //============================================================
    // 화면 조정 함수
    //============================================================
    @Override
    public Boolean initWithXMLAttribute(TBXML the_xml, TBXML.TBXMLElement aTBXMLElement) {
        // Attributes are applied in document order, so srctype must come before srcpath for the
        // path to load from the right source.
        for (TBXML.TBXMLAttribute attrib = aTBXMLElement.firstAttribute; attrib != null; attrib = attrib.next) {
            String name = the_xml.attributeName(attrib);
            String value = the_xml.attributeValue(attrib);
            initProperty(name, value);
        }
        // Returns true regardless of whether any attribute matched a property.
        return Boolean.TRUE;
    }

    @Override
    public void setLayout(int screenMode) {
        m_oLayout.changeLayout(this, screenMode);
    }

    @Override
    public int getDesignPos(int type) {
        return m_oLayout.getDesignPos(type);
    }

    @Override
    public void onChangeParentSize(int width, int height, int centerW, int centerH) {
    }

    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
    }

    @Override
    public void changeLayoutMode(int screenMode) {
        this.setLayout(screenMode);
    }

    //============================================================
    // API
    //============================================================
    public boolean isPlaying() {
        return m_oLottieView.isAnimating();
    }

    public void setFrame(int frame) {
        m_oLottieView.setFrame(frame);
    }

    public int getFrame() {
        return m_oLottieView.getFrame();
    }

    public void setProgress(float progress) {
        m_oLottieView.setProgress(progress);
    }

    public float getProgress() {
        return m_oLottieView.getProgress();
    }

    public void play(int completion) {
        // Plays the whole animation, from progress 0.0 to 1.0.
        playProgress(0.0f, 1.0f, completion);
    }

    public void playFrame(int start, int end, int completion) {
        // A request made while animating is ignored, and its completion id is neither stored nor
        // released.
        if (m_oLottieView.isAnimating()) return;
        // For example playFrame(10, 40, 7) limits playback to frames 10 through 40 and registers
        // callback 7.
        m_oLottieView.setMinAndMaxFrame(start, end);

        playAnimation(completion);
    }

    /**
     * Releases the previous positive id before storing the new one; during a download it only sets
     * the deferred flag, keeping the range already set so playback begins when the stream is
     * applied.
     */
    private void playAnimation(int completion) {
        if (m_completionCallback > 0) {
            m_oFormMgr.releaseCallback(m_completionCallback);
        }
        m_completionCallback = completion;

        if (m_downloadTask != null) {
            m_isAutoPlay = true;
            return;
        }

        playAnimation();
    }

    private void playAnimation() {
        // Restores a forward direction when the stored speed is positive but the view's speed
        // became negative; for a stored 1.5 and a view speed of -1.5 the view is set back to 1.5.
        // A negative stored speed is left as it is.
        if (m_fPlaySpeed > 0 && m_oLottieView.getSpeed() < 0) {
            m_oLottieView.setSpeed(-m_oLottieView.getSpeed());
        }

        m_oLottieView.playAnimation();
        // Cleared so a download result arriving later does not start playback again.
        m_isAutoPlay = false;
    }

    /**
     * Start and end are fractions of the animation; playProgress(0.25f, 0.75f, 0) plays the middle
     * half without a callback.
     */
    public void playProgress(float start, float end, int completion) {
        if (m_oLottieView.isAnimating()) return;
        m_oLottieView.setMinAndMaxProgress(start, end);

        playAnimation(completion);
    }

    public void pause() {
        m_oLottieView.pauseAnimation();
    }

    public void resume() {
        m_oLottieView.resumeAnimation();
    }

    public void stop() {
        m_oLottieView.cancelAnimation();
    }

    public void setAssetPath(String source) {
        // The type is set first because setSourcePath branches on it.
        m_nSourceType = ST.ASSET;
        setSourcePath(source);
    }

    public void setURLPath(String source) {
        m_nSourceType = ST.URL;
        setSourcePath(source);
    }

    //============================================================
    // Get/Set property
    //============================================================
    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public void setCtlName(String sName) {
        m_sCtlName = sName;
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public void setLeftPos(String sVal) {
        m_oLayout.setDesignPos(0, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    @Override
    public void setTopPos(String sVal) {
        m_oLayout.setDesignPos(1, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void setWidthVal(String sVal) {
        m_oLayout.setDesignPos(2, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public void setHeightVal(String sVal) {
        m_oLayout.setDesignPos(3, sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    public String getVisible() {
        // Visibility is reported as "1" or "0".
        if (m_oLayout.isVisible()) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    @Override
    public void setVisible(String sVal) {
        m_oLayout.setVisible(sVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setLayoutVert(String sVal) {
        // Stores layout properties for slot 0; when slot 0 is marked invisible and the form's
        // screen type is 0, the control is hidden at once. This method never makes the control
        // visible.
        m_oLayout.setLayoutProps(sVal, 0);
        if ((!m_oLayout.m_isVisible[0]) && (m_oFormMgr.getScreenType() == 0)) {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setLayoutHorz(String sVal) {
        // Same as setLayoutVert for slot 1 and screen type 1.
        m_oLayout.setLayoutProps(sVal, 1);
        if ((!m_oLayout.m_isVisible[1]) && (m_oFormMgr.getScreenType() == 1)) {
            this.setVisibility(INVISIBLE);
        }
    }

    public String getLoopMode() {
        return String.valueOf(m_nLoopMode);
    }

    public void setLoopMode(String loopModeValue) {
        // A non-numeric value throws here; when set through setProperty the exception is logged
        // and the mode stays unchanged.
        int nLoopModeValue = Integer.parseInt(loopModeValue);
        m_nLoopMode = nLoopModeValue;

        // These three modes restart each repeat from the beginning; every other mode plays
        // alternate repeats backward.
        if (m_nLoopMode == LOM.PLAYONCE || m_nLoopMode == LOM.LOOP || m_nLoopMode == LOM.REPEAT_CNT) {
            m_oLottieView.setRepeatMode(LottieDrawable.RESTART);
        } else {
            m_oLottieView.setRepeatMode(LottieDrawable.REVERSE);
        }

        // Modes other than these use the stored loop count, which setLoopCount can change later.
        if (m_nLoopMode == LOM.PLAYONCE) {
            m_oLottieView.setRepeatCount(0);
        } else if (m_nLoopMode == LOM.LOOP || m_nLoopMode == LOM.AUTOREVERSE) {
            m_oLottieView.setRepeatCount(LottieDrawable.INFINITE);
        } else {
            m_oLottieView.setRepeatCount(m_nLoopCount);
        }
    }

    public String getLoopCount() {
        return String.valueOf(m_nLoopCount);
    }

    public void setLoopCount(String loopCountValue) {
        int nLoopCountValue = Integer.parseInt(loopCountValue);
        // Uses the same table as setLoopMode, so loopmode and loopcount can arrive in either
        // order; with LOM.REPEAT_CNT and a count of 3 the view repeats three times after its first
        // run.
        m_nLoopCount = nLoopCountValue;

        if (m_nLoopMode == LOM.PLAYONCE) {
            m_oLottieView.setRepeatCount(0);
        } else if (m_nLoopMode == LOM.LOOP || m_nLoopMode == LOM.AUTOREVERSE) {
            m_oLottieView.setRepeatCount(LottieDrawable.INFINITE);
        } else {
            m_oLottieView.setRepeatCount(nLoopCountValue);
        }
    }

    public String getScaleMode() {
        return String.valueOf(m_nScaleMode);
    }

    /**
     * An unrecognized value is stored but leaves the view's scale type unchanged.
     */
    public void setScaleMode(String scaleModeValue) {
        int nScaleModeValue = Integer.parseInt(scaleModeValue);
        m_nScaleMode = nScaleModeValue;
        if (m_nScaleMode == SCM.SCALE_TOFILL) {
            m_oLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (m_nScaleMode == SCM.SCALE_ASPECTFIT) {
            m_oLottieView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (m_nScaleMode == SCM.SCALE_ASPECTFILL) {
            // Only aspect fill turns on adjustViewBounds, and no other mode turns it off again.
            m_oLottieView.setAdjustViewBounds(true);
            m_oLottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (m_nScaleMode == SCM.TOPLEFT) {
            m_oLottieView.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    public String getPlaySpeed() {
        return Float.toString(m_fPlaySpeed);
    }

    public void setPlaySpeed(String payspeedValue) {
        // The value goes straight to the view, so a negative value makes the animation run
        // backward.
        float fPlaySpeedValue = Float.parseFloat(payspeedValue);
        m_fPlaySpeed = fPlaySpeedValue;
        m_oLottieView.setSpeed(fPlaySpeedValue);
    }

    public String getSourceType() {
        return String.valueOf(m_nSourceType);
    }

    public void setSourceType(String sourceTypeValue) {
        int nsourceTypeValue = Integer.parseInt(sourceTypeValue);
        m_nSourceType = nsourceTypeValue;
    }

    public String getSourcePath() {
        return m_sSourcePath;
    }

    public void setSourcePath(String path) {
        // The path is stored even when empty, yet an empty path returns early and leaves the
        // current animation shown.
        m_sSourcePath = path;
        if (isPlaying()) {
            stop();
        }
        if (m_sSourcePath.isEmpty()) {
            return;
        }
        if (m_downloadTask != null) {
            // Dropping the reference makes an outstanding download discard its result when it
            // arrives.
            m_downloadTask = null;
        }

        if (m_nSourceType == ST.ASSET) {
            // Asset loads run synchronously on the calling thread, with the form manager's theme
            // mode passed to the loader.
            applyInputStream(FontUtil.getLottieAnimation(m_oContext, m_sSourcePath, m_oFormMgr.getThemeMode()));
        } else if (m_nSourceType == ST.URL) {
            // Source types other than asset and URL store the path but load nothing.
            m_downloadTask = new DownloadLottieRunnable(this, m_sSourcePath);
            DOWNLOAD_EXECUTOR.execute((DownloadLottieRunnable)m_downloadTask);
        }
    }

    public String getAutoPlay() {
        return m_isAutoPlay ? "1" : "0";
    }

    public void setAutoPlay(String isAutoPlay) {
        // Only "1" enables autoplay; any other value, including null, disables it.
        m_isAutoPlay = "1".equals(isAutoPlay);
    }

    //============================================================
    // Java Reflection 관련
    //============================================================
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * The getters take no arguments and are called through getPropMethod.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();
    static {
        try {
            m_SetFuncMap.put("name", CtlLottie.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlLottie.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlLottie.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlLottie.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlLottie.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlLottie.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlLottie.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlLottie.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("loopmode", CtlLottie.class.getMethod("setLoopMode", String.class));
            m_SetFuncMap.put("loopcount", CtlLottie.class.getMethod("setLoopCount", String.class));
            m_SetFuncMap.put("scalemode", CtlLottie.class.getMethod("setScaleMode", String.class));
            m_SetFuncMap.put("playspeed", CtlLottie.class.getMethod("setPlaySpeed", String.class));
            m_SetFuncMap.put("srctype", CtlLottie.class.getMethod("setSourceType", String.class));
            m_SetFuncMap.put("srcpath", CtlLottie.class.getMethod("setSourcePath", String.class));
            m_SetFuncMap.put("autoplay", CtlLottie.class.getMethod("setAutoPlay", String.class));

            m_GetFuncMap.put("name", CtlLottie.class.getMethod("getCtlName"));
            m_GetFuncMap.put("left", CtlLottie.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlLottie.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlLottie.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlLottie.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlLottie.class.getMethod("getVisible"));
            m_GetFuncMap.put("loopmode", CtlLottie.class.getMethod("getLoopMode"));
            m_GetFuncMap.put("loopcount", CtlLottie.class.getMethod("getLoopCount"));
            m_GetFuncMap.put("scalemode", CtlLottie.class.getMethod("getScaleMode"));
            m_GetFuncMap.put("playspeed", CtlLottie.class.getMethod("getPlaySpeed"));
            m_GetFuncMap.put("srctype", CtlLottie.class.getMethod("getSourceType"));
            m_GetFuncMap.put("srcpath", CtlLottie.class.getMethod("getSourcePath"));
            m_GetFuncMap.put("autoplay", CtlLottie.class.getMethod("getAutoPlay"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null or empty name, a name without a getter, a null result or
     * any failure; otherwise the result's toString value.
     */
    private String getPropMethod(String strMethodName, Object... param) {
        String rtn = "";

        if(strMethodName == null || strMethodName.isEmpty()) {
            return rtn;
        }

        // Method Control
        if(m_GetFuncMap != null) {
            Method method = m_GetFuncMap.get(strMethodName);

            if (method != null) {
                try {
                    // 호출
                    Object resultObj = null;
                    // getProperty passes no extra arguments, so the empty-array branch is the one
                    // normally taken.
                    if (param != null && param.length != 0) {
                        resultObj = method.invoke(this, param);
                    } else {
                        resultObj = method.invoke(this, (Object[]) null);
                    }
                    if (resultObj != null) {
                        rtn = resultObj.toString();
                    }
                } catch (Exception e) {
                    Throwable oTargetException = null;
                    // Exceptions thrown inside the getter arrive wrapped, so the inner cause is
                    // unwrapped for the log.
                    if (e instanceof InvocationTargetException) {
                        InvocationTargetException oIVException = (InvocationTargetException) e;
                        oTargetException = oIVException.getTargetException();

                        if (oTargetException != null) {
                            AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strMethodName +
                                    "] Cause [" + oTargetException.getClass().getSimpleName() + "] > " + oTargetException.getMessage());
                        } else {
                            AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strMethodName +
                                    "] Internal Cause is NULL > " + e.getMessage());
                        }
                    } else {
                        AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + strMethodName +
                                "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                    }
                }
            }
        }

        return rtn;
    }

    /**
     * Looks up the setter for the name and invokes it with the given values; unknown names do
     * nothing and failures are logged, never rethrown.
     */
    private void setPropMethod(String strMethodName, Object... param) {
        if(strMethodName == null || strMethodName.isEmpty()) {
            return;
        }

        // Method Control
        if(m_SetFuncMap != null) {
            Method method = m_SetFuncMap.get(strMethodName);

            if (method != null) {
                try {
                    // 호출
                    method.invoke(this, param);
                } catch (Exception e) {
                    Throwable oTargetException = null;
                    // For example "abc" as loopmode throws NumberFormatException inside
                    // setLoopMode, which arrives wrapped and is logged with its real cause.
                    if (e instanceof InvocationTargetException) {
                        InvocationTargetException oIVException = (InvocationTargetException) e;
                        oTargetException = oIVException.getTargetException();

                        if (oTargetException != null) {
                            AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strMethodName +
                                    "] Cause [" + oTargetException.getClass().getSimpleName() + "] > " + oTargetException);
                        } else {
                            AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strMethodName +
                                    "] Internal Cause is NULL > " + e);
                        }
                    } else {
                        AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + strMethodName +
                                "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                    }
                }
            }
        }
    }

}
