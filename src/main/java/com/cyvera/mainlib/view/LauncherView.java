/*
 * Builds the launcher splash screen and shows download progress on it, using the nested
 * LauncherProgressBar to draw the bar. The constructor inflates view_launcher into this layout and
 * registers a display-size observer that calls resetLayout. initialize then reads
 * system/attr_launcher.dat, from SD storage first and from the assets otherwise. When that file
 * parses to a JSON object, buildFromAttrs rebuilds the screen from its ATTR and POSITION sections;
 * if not, buildDefaultLayout styles the inflated views with fixed, scaled sizes. Both paths set
 * the shared progressBar, progressText, loadingImageView and serverIpText fields, and the
 * download-progress methods then update those fields. A static instance points at the latest
 * constructed view until releaseView clears it.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.AnimationIds;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.DeviceIdProvider;
import com.norsania.mi.ocr.DisplaySizeState;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.Observer2;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.ViewIds2;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.control.common.CommonLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A later construction overwrites the static instance, and the layout JSON, view map and bound
 * views belong to each object.
 */
public class LauncherView extends LinearLayout {

    /**
     * The constant names themselves are used as the top-level JSON keys, through name(), so
     * renaming a constant changes which section is read.
     */
    private enum LayoutSection {
        POSITION,
        ATTR
    }

    // 로딩 메시지, 이미지 키
    static String loadingMessage = "프로그램 실행을 준비중 입니다\n데이터 다운로드";
    /**
     * These keys are passed to FontUtil.getSingleImage by the default layout, and clean() hands
     * the splash, top and loading keys to FontUtil.removeImage.
     */
    static String splashImageKey = "ss_img_splash";
    static String splashTopImageKey = "ss_img_splashbi_top";
    static String splashTextImageKey = "ss_img_splashtext";
    static String loadingImageKey = "ss_img_whiteloading";

    // Context
    private final Context context;
    // TX 여부
    private final boolean txMode;
    /** 메인 배경색 코드 */
    public int _bgColor = 0;

    /**
     * Stays null when the constructor gets a null activity, so the status-bar calls and the
     * runOnUiThread updates in incDownloadProgress are skipped.
     */
    private BaseActivity activity;
    /**
     * Assigned either by buildDefaultLayout or by the "loading" binding, and always together with
     * loadingImageView.
     */
    private Animation rotateAnimation;
    private TextView progressText;
    private ImageView loadingImageView;
    private TextView serverIpText;
    private LauncherProgressBar progressBar;
    /**
     * downloadTotal is the bar maximum and downloadDone the running sum from incDownloadProgress;
     * startDownloadProgress resets all four.
     */
    private int progressStart = 0;
    private int downloadOffset = 0;
    private int downloadTotal = 0;
    private int downloadDone = 0;
    /**
     * Filled by parseJsonRoot and read by every getAttrValue and getPositionValue call.
     */
    private JSONObject layoutJson;
    /**
     * Maps each ATTR key to the view built for it, and resetLayout iterates it to re-apply
     * positions; the default layout never fills it.
     */
    private HashMap<String, View> viewMap;

    /** 기본 레이아웃 적용 여부 */
    private boolean layoutApplied = false;

    /**
     * Set in the constructor and cleared in releaseView, so getInstance returns null after release
     * or before any construction.
     */
    static LauncherView instance;
    static LauncherView getInstance() { return instance; }


    /**
     * With a null activity, context is null as well, so nothing is inflated and initialize returns
     * at once.
     */
    public LauncherView(BaseActivity activity){
        super(activity);
        txMode = SystemUtil.isTx();
        this.context = activity;
        instance = this;

        // Chooses the mode colour at construction, so switching tx mode later does not change it.
        _bgColor = txMode?Color.rgb(0, 163, 131):Color.rgb(14, 42, 63);

        if ( activity != null ) {
            this.activity = activity;
            activity.setStatusColor(Color.TRANSPARENT);

            // 뷰 생성
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing true attaches the inflated children to this layout, which lets the
            // findViewById calls in both build paths find them.
            inflater.inflate(LayoutIds.view_launcher, this, true);

            // Re-applies POSITION sizes when the display size changes; on the default path viewMap
            // stays null, so the callback does nothing.
            ActivityUtils.runObserver(activity, new Observer2<DisplaySizeState>() {
                @Override
                public void onChanged(DisplaySizeState displaySizeState ) {
                    resetLayout();
                }
            });

            prepareContext(activity);
        }
    }

    /** 별도 준비 작업 없음 */
    private void prepareContext(Context context){
    }

    /**
     * 초기화
     */
    public void initialize(Context context){
        // Checks the context the view was constructed with, not the argument, which is never read.
        if ( this.context == null || this.context.getResources() == null ) return;

        // loadAttrData fills layoutJson as a side effect. A root of {} still takes the attribute
        // path, which clears the screen and adds no views.
        if ( loadAttrData() && layoutJson != null && !TextUtils.isEmpty(layoutJson.toString()) ) {
            buildFromAttrs();
        } else {
            buildDefaultLayout();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * 속성 데이터로 레이아웃 생성
     * ATTR : 키별 뷰 속성 (type : view, image, text, lottie, progress)
     * POSITION : 키별 위치 정보 (width, height, left, top)
     */
    private void buildFromAttrs(){
        // Clears every inflated child of biglayout, so on this path the progress fields stay null
        // until bindNamedView sets them from the JSON keys.
        this.setBackgroundColor(Color.TRANSPARENT);
        // biglayout
        FrameLayout biglayout = (FrameLayout) findViewById(ViewIds2.main_launcher_biglayout);
        biglayout.removeAllViews();
        CommonLayout.setLayoutParams(biglayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, Gravity.TOP);
        // The build runs later on the view's message queue, so progress calls made right after
        // initialize find null fields and skip them.
        biglayout.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the map first keeps resetLayout from touching views from an earlier
                // build that were removed above.
                if ( viewMap != null ) viewMap.clear();;
                // 배경색
                if ( "image".equals(getAttrValue("bg", "type")) ) {
                    if ( !TextUtils.isEmpty(getAttrValue("bg","bgimage")) ) {
                        biglayout.setBackground(FontUtil.getSingleImage(getAttrValue("bg","bgimage")));
                    }
                } else {
                    if ( !TextUtils.isEmpty(getAttrValue("bg","bgcolor")) ) {
                        biglayout.setBackgroundColor(FontUtil.getColor(ResizeUtil.getSafeInt(getAttrValue("bg", "bgcolor"))));
                    }
                }

                if ( layoutJson != null && layoutJson.has(LayoutSection.ATTR.name()) ) {
                    JSONObject attrRoot = layoutJson.optJSONObject(LayoutSection.ATTR.name());
                    if ( attrRoot != null ) {
                        Iterator<String> keys = attrRoot.keys();
                        if ( keys != null ) {
                            while ( keys.hasNext() ) {
                                // Created lazily, so viewMap is still null when ATTR is missing or
                                // has no keys.
                                if ( viewMap == null ) viewMap = new HashMap<>();
                                String key = keys.next();
                                // 뷰 타입
                                String type = getAttrValue(key, "type");
                                // 뷰 타입에 따른 뷰 생성
                                View v = createViewByType(type);
                                // Keys with a missing or unknown type get no view. The "bg" entry
                                // also passes through here, so it gets its own full view only when
                                // its type is one of the five handled.
                                if ( v == null ) continue;
                                biglayout.addView(v);
                                viewMap.put(key, v);
                                // 뷰 속성 적용
                                applyViewAttrs(v, type, key);
                                // 레이아웃 적용
                                applyLayoutParams(v, key);
                                // 별도 바인딩 처리
                                bindNamedView(key, v);
                            }
                        }
                    }
                }
                // 로딩 애니메이션 시작
                if ( loadingImageView != null ) {
                    // The rotation exists only when a "loading" key was bound, and it is loaded at
                    // the same moment as the image view.
                    loadingImageView.startAnimation(rotateAnimation);
                }
                // 상태바 색상 변경
                if ( activity != null ) activity.setStatusBarColorFromView(biglayout, 0);
            }
        });
    }

    /**
     * 레이아웃 기본 생성 (속성 정보를 사용하지 못하는 경우 등 예외처리)
     */
    private void buildDefaultLayout(){
        layoutApplied = true;
        // biglayout
        View biglayout = (FrameLayout) findViewById(ViewIds2.main_launcher_biglayout);
        // Sizes biglayout to the 540 by 940 design frame, scaled per axis by ResizeUtil.
        biglayout.setLayoutParams(new LinearLayout.LayoutParams(ResizeUtil.calcHResize(540), ResizeUtil.calcVResize(940)));
        // 이미지
        ImageView launcherImage = (ImageView)findViewById(ViewIds2.main_launcher_image);
        // The splash image fills the background, and the top image sits at left 49, top 38 in
        // design units at its natural size.
        biglayout.setBackground(FontUtil.getSingleImage(splashImageKey));
        launcherImage.setImageDrawable(FontUtil.getSingleImage(splashTopImageKey));
        LinearLayout.LayoutParams launcherImageLp;
        launcherImageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        launcherImageLp.topMargin = ResizeUtil.calcVResize(38);
        launcherImageLp.leftMargin = ResizeUtil.calcHResize(49);
        launcherImage.setLayoutParams(launcherImageLp);
        // 텍스트
        ImageView launcherText = (ImageView)findViewById(ViewIds2.main_launcher_text);
        {
            launcherText.setImageDrawable(FontUtil.getSingleImage(splashTextImageKey));
            launcherText.setScaleType(ImageView.ScaleType.FIT_START);
            launcherText.setVisibility(VISIBLE);

            // The text image is boxed to 425 by 250 at left 49, top 103, and FIT_START keeps it
            // pinned to that box's top-left.
            ViewGroup.MarginLayoutParams launcherTextLp = new LinearLayout.LayoutParams(ResizeUtil.calcHResize(425), ResizeUtil.calcVResize(250));
            launcherTextLp.topMargin = ResizeUtil.calcVResize(103);
            launcherTextLp.leftMargin = ResizeUtil.calcHResize(49);
            launcherText.setLayoutParams(launcherTextLp);
        }
        // 로딩 이미지
        rotateAnimation = AnimationUtils.loadAnimation(context, AnimationIds.anim_progress_rotate);
        loadingImageView = (ImageView)findViewById(ViewIds2.intro_loading_image);
        loadingImageView.setImageDrawable(FontUtil.getSingleImage(loadingImageKey));
        // The 53-unit spinner is centred horizontally and 800 units down, just above the progress
        // text at 865.
        FrameLayout.LayoutParams lImgLp = new FrameLayout.LayoutParams(
                ResizeUtil.calcResize(53, 1),
                ResizeUtil.calcResize(53, 0), Gravity.CENTER_HORIZONTAL
        );
        lImgLp.topMargin = ResizeUtil.calcResize(800, 0);
        loadingImageView.setLayoutParams(lImgLp);
        loadingImageView.startAnimation(rotateAnimation);
        // 진행 텍스트
        progressText = (TextView)findViewById(ViewIds2.main_progress_text);
        FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ResizeUtil.calcResize(51, 0), Gravity.CENTER_HORIZONTAL);
        progressLp.topMargin = ResizeUtil.calcResize(865, 0);
        progressText.setLayoutParams(progressLp);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
        // 진행바
        progressBar = (LauncherProgressBar) findViewById(ViewIds2.view_launcher_progress);
        // In tx mode the bar is 494 wide with 23-unit side margins, so 23 + 494 + 23 fills the 540
        // frame, and it sits 25 units above the bottom. Otherwise it is a full-width bar 17 units
        // high.
        FrameLayout.LayoutParams progressBarLp = new FrameLayout.LayoutParams(
                ResizeUtil.calcHResize(SystemUtil.isTx()?494:540),
                ResizeUtil.calcVResize(SystemUtil.isTx()?8:17),
                Gravity.BOTTOM
        );

        if(SystemUtil.isTx()){
            progressBarLp.setMargins(ResizeUtil.calcHResize(23),0,ResizeUtil.calcHResize(23), ResizeUtil.calcHResize(25));
        }

        progressBar.setLayoutParams(progressBarLp);
        // 버전 텍스트
        TextView versionTextView = (TextView)findViewById(ViewIds2.view_intro_version);
        versionTextView.setTypeface(FontUtil.getNumericFont());
        versionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-4));
        // In tx mode the version text is solid white; otherwise it is white with alpha 150 of 255.
        versionTextView.setTextColor(SystemUtil.isTx()?Color.rgb(255, 255, 255):Color.argb(150, 255,255,255));
        versionTextView.setText(SystemUtil.getAppVersionText());
        versionTextView.setPadding(0, 0, ResizeUtil.calcResize(25, 1), 0);
        LinearLayout.LayoutParams versionTextViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        versionTextViewLp.topMargin = ResizeUtil.calcVResize(10);
        versionTextViewLp.leftMargin = ResizeUtil.calcHResize(49);
        versionTextView.setLayoutParams(versionTextViewLp);

        // With the test flag set, the device ID shows bottom-right and serverIpText is bound
        // top-right; without it, serverIpText stays null on this path.
        if ( AppConfig.ms_isFormdeTest ) {
            TextView formdeIDTextView = (TextView)findViewById(ViewIds2.view_intro_formde_chid);
            formdeIDTextView.setText(DeviceIdProvider.getID(context));
            formdeIDTextView.setGravity(Gravity.RIGHT);
            if(SystemUtil.isTx())formdeIDTextView.setTextColor(Color.RED);

            FrameLayout.LayoutParams formdeIDTextViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            formdeIDTextViewLp.rightMargin = ResizeUtil.calcResize(15, 1);
            formdeIDTextViewLp.bottomMargin = ResizeUtil.calcResize(SystemUtil.isTx()?35:8, 0);
            formdeIDTextView.setLayoutParams(formdeIDTextViewLp);

            serverIpText = (TextView)findViewById(ViewIds2.view_intro_svr_ip);
            serverIpText.setGravity(Gravity.RIGHT);

            FrameLayout.LayoutParams serverIPTxtLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            serverIPTxtLp.rightMargin = ResizeUtil.calcResize(100, 1);
            serverIPTxtLp.topMargin = ResizeUtil.calcResize(25, 0);
            serverIpText.setLayoutParams(serverIPTxtLp);
        }

    }

    /**
     * 속성 데이터 로딩
     */
    private boolean loadAttrData(){
        boolean loaded = false;
        // The file on SD storage takes priority over the bundled asset of the same name, and the
        // method returns false when neither stream opens.
        StorageManager localStorage = StorageManager.getInstance(context);
        if(localStorage != null) {
            InputStream attrStream = localStorage.getInputStreamFromSD("system/attr_launcher.dat");
            if(attrStream == null){
                attrStream = localStorage.getInputStreamFromAsset("system/attr_launcher.dat");
            }
            if ( attrStream == null ) return false;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(attrStream, StandardCharsets.UTF_8));
                String strLine = null;
                StringBuffer buff = new StringBuffer();
                while((strLine = reader.readLine()) != null) {
                    // Drops only lines whose first character is #, so an indented # line is kept.
                    // The kept lines are joined with no newline, so tokens split across lines run
                    // together.
                    if (!strLine.startsWith("#"))
                        buff.append(strLine);
                }
                if ( buff.length() > 0 ) {
                    // An empty file or an all-comment file leaves loaded false, and an IOException
                    // is logged with loaded still false.
                    loaded = parseJsonRoot(buff.toString());
                }
                reader.close();
            } catch (IOException e) {
                AppLogger.warn("LauncherView", "=== loadAttrData Exception\n" + e.getLocalizedMessage());
            }
        }
        return loaded;
    }

    /** Json 파싱 */
    private boolean parseJsonRoot(String raw){
        try {
            // nextValue reads only the first JSON value. A root array or string returns false and
            // leaves any earlier layoutJson in place.
            JSONTokener jt = new JSONTokener(raw);
            Object json = jt.nextValue();
            if ( json instanceof JSONObject) {
                layoutJson = (JSONObject)json;
            } else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            // 파싱 실패 시 false 반환
        }
        return false;
    }

    /**
     * 레이아웃 정보 반환
     */
    private int getPositionValue(String tag, String key){
        // Returns 0 when the section, tag or key is missing. optInt also converts numeric strings,
        // so "120" gives 120 and "abc" gives 0.
        int result = 0;
        if ( layoutJson != null ) {
            if ( layoutJson.has(LayoutSection.POSITION.name()) ) {
                JSONObject positionRoot = layoutJson.optJSONObject(LayoutSection.POSITION.name());
                if ( positionRoot != null && positionRoot.has(tag) ) {
                    JSONObject weightInfo = positionRoot.optJSONObject(tag);
                    if ( weightInfo != null ) {
                        result = weightInfo.optInt(key);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 뷰 정보 반환
     */
    private String getAttrValue(String tag, String key){
        // Returns "" when anything is missing, which callers test with TextUtils.isEmpty.
        // optString turns numbers into text, so 1 becomes "1" before getSafeInt parses it.
        String result = "";
        if ( layoutJson != null ) {
            if ( layoutJson.has(LayoutSection.ATTR.name()) ) {
                JSONObject attrRoot = layoutJson.optJSONObject(LayoutSection.ATTR.name());
                if ( attrRoot != null && attrRoot.has(tag) ) {
                    JSONObject attr = attrRoot.optJSONObject(tag);
                    if ( attr != null ) {
                        result = attr.optString(key);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 레이아웃 적용
     * @param tag : 속성 정보 구분 태그
     */
    private void applyLayoutParams(View v, String tag){
        // Width and left scale on the horizontal axis, height and top on the vertical one. Top is
        // shifted by one design unit before scaling, so top 0 becomes calcVResize(1).
        CommonLayout.setLayoutParams(v,
                ResizeUtil.calcHResize(getPositionValue(tag, "width")),
                ResizeUtil.calcVResize(getPositionValue(tag, "height")),
                ResizeUtil.calcHResize(getPositionValue(tag, "left")),
                ResizeUtil.calcVResize(getPositionValue(tag, "top")+1),
                0, 0
        );
    }

    /**
     * 뷰 속성 적용
     */
    private View applyViewAttrs(View v, String viewType, String tag){
        // Always returns null, and the caller ignores the result. The casts below rely on
        // createViewByType having built the view for the same type string.
        if ( v == null || TextUtils.isEmpty(viewType) || TextUtils.isEmpty(tag) ) return null;

        // 배경, 전경 색상
        String bgImage = getAttrValue(tag, "bgimage");
        String bgColor = getAttrValue(tag, "bgcolor");
        String fgColor = getAttrValue(tag, "fgcolor");
        String radius = getAttrValue(tag, "radius");
        switch (viewType) {
            case "view":
                // For a plain view, bgimage takes precedence and bgcolor is used only when no
                // image is given.
                if ( !TextUtils.isEmpty(bgImage) ) {
                    v.setBackground(FontUtil.getSingleImage(bgImage));
                } else if ( !TextUtils.isEmpty(bgColor) ) {
                    v.setBackgroundColor(FontUtil.getColor(ResizeUtil.getSafeInt(bgColor)));
                }
                break;
            case "image":
                if ( !TextUtils.isEmpty(bgImage) ) {
                    ((ImageView) v).setImageDrawable(FontUtil.getSingleImage(bgImage));
                }
                String scaleType = getAttrValue(tag, "scale");
                if ( !TextUtils.isEmpty(scaleType) ) {
                    // Any scale value other than start, end or center leaves the ImageView's
                    // existing scale type.
                    switch (scaleType) {
                        case "start":
                            ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_START);
                            break;
                        case "end":
                            ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_END);
                            break;
                        case "center":
                            ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                    }
                }
                break;
            case "text":
                // Bold and fonttype are on only when their value parses to 1. Text starts left and
                // vertically centred, and align right or center overrides that.
                CommonLayout.setTextStyle(v,
                        1 == ResizeUtil.getSafeInt(getAttrValue(tag, "bold")),
                        1 == ResizeUtil.getSafeInt(getAttrValue(tag, "fonttype")),
                        ResizeUtil.getSafeInt(getAttrValue(tag, "fontsize")),
                        FontUtil.getColor(ResizeUtil.getSafeInt(fgColor)),
                        Gravity.CENTER_VERTICAL + Gravity.LEFT
                );
                ((TextView)v).setText(getAttrValue(tag, "caption"));

                String align = getAttrValue(tag, "align");
                if ( "right".equals(align) ) {
                    ((TextView)v).setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
                } else if ( "center".equals(align) ) {
                    ((TextView)v).setGravity(Gravity.CENTER);
                }
                break;
            case "progress":
                // Both colours are needed, or the bar keeps the default drawables from its
                // constructor. Without a radius, initDrawable falls back to the mode's default
                // corner.
                if ( !TextUtils.isEmpty(bgColor) && !TextUtils.isEmpty(fgColor) ) {
                    if (!TextUtils.isEmpty(radius)) {
                        ((LauncherProgressBar) v).initDrawable(FontUtil.getColor(ResizeUtil.getSafeInt(bgColor)), FontUtil.getColor(ResizeUtil.getSafeInt(fgColor)), ResizeUtil.getSafeInt(radius));
                    } else {
                        ((LauncherProgressBar) v).initDrawable(FontUtil.getColor(ResizeUtil.getSafeInt(bgColor)), FontUtil.getColor(ResizeUtil.getSafeInt(fgColor)));
                    }
                }
                break;
            case "lottie":
                if ( !TextUtils.isEmpty(bgImage) ) {
                    CommonLayout.setLottieAttrs(v, bgImage);
                }
                break;
        }
        return null;
    }

    /**
     * 별도로 처리하는 뷰 바인딩
     */
    private void bindNamedView(String tag, View v){
        // Each case casts v to the type its field needs, so a key such as "text" must also have
        // type "text" to produce a TextView.
        switch (tag) {
            case "version":
                ((TextView)v).setText(SystemUtil.getAppVersionText());
                break;
            case "progress":
                progressBar = (LauncherProgressBar)v;
                break;
            case "text":
                progressText = (TextView)v;
                break;
            case "loading":
                loadingImageView = (ImageView)v;
                // Loads a fresh rotation for each bound loading view; buildFromAttrs starts it
                // once the loop ends.
                rotateAnimation = AnimationUtils.loadAnimation(context, AnimationIds.anim_progress_rotate);
                break;
            case "serverip":
                serverIpText = (TextView)v;
                break;
            case "formde":
                if ( AppConfig.ms_isFormdeTest ) {
                    ((TextView)v).setText(DeviceIdProvider.getID(context));
                }
                break;
        }
    }

    /**
     * 뷰 타입에 따라 뷰생성
     */
    private View createViewByType(String viewType){
        // Only these five type strings produce a view, and null tells buildFromAttrs to skip the
        // key.
        if ( TextUtils.isEmpty(viewType) ) return null;

        switch (viewType) {
            case "view":
                return CommonLayout.makeView(context, 0);
            case "image":
                return CommonLayout.makeImageView(context, "");
            case "text":
                return CommonLayout.makeTextView(context);
            case "progress":
                return new LauncherProgressBar(context);
            case "lottie":
                return CommonLayout.makeLottieView(context, "");
        }
        return null;
    }

    public void showSvrIP() {
        // Needs both the test flag and a bound serverIpText, from the default layout or a
        // "serverip" key. An empty IP leaves the previous text in place.
        if ( AppConfig.ms_isFormdeTest ) {
            if ( serverIpText != null ) {
                String svrIP = NetSession.getSvrIP();
                if ( !TextUtils.isEmpty(svrIP) )
                    serverIpText.setText(svrIP);
            }
        }
    }

    /**
     * 해상도 변경 시 사용
     */
    public void resetLayout(){
        // Recomputes only the POSITION-based params, because ResizeUtil scaling can change with
        // the display size; views from the default layout are not resized here.
        if ( viewMap != null && viewMap.size() > 0 ) {
            try {
                Iterator<String> keys = viewMap.keySet().iterator();
                if ( keys != null ) {
                    while ( keys.hasNext() ) {
                        String key = keys.next();
                        // 뷰 가져오기
                        View v = viewMap.get(key);
                        if ( v == null ) continue;
                        // 레이아웃 적용
                        applyLayoutParams(v, key);
                    }
                }
                if ( loadingImageView != null ) {
                    // Restarts the spinner with the same animation object after the views are
                    // re-measured.
                    loadingImageView.startAnimation(rotateAnimation);
                }
            } catch (Exception e) {
                // Any failure while re-laying out is logged and swallowed, so a bad cast or size
                // does not propagate to the display-size observer.
                AppLogger.warn("LauncherView", "=== resetLayout Exception\n" + e.getLocalizedMessage());
            }
        }
    }



    /**
     * Resets the counters and makes endVal the bar maximum, so later incDownloadProgress sums are
     * measured against it. startVal is stored in progressStart and the text argument is not used.
     */
    public void startDownloadProgress(String text, int startVal, int endVal) {
        progressStart = startVal;
        downloadTotal = endVal;
        downloadDone = 0;
        downloadOffset = 0;

        if ( progressBar != null ) {
            progressBar.setProgress(0);
            progressBar.setMax(downloadTotal);
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * The counter and the message are computed on the calling thread, and only the widget updates
     * are posted to the UI thread.
     */
    public void incDownloadProgress(int unitVal) {
        String progText = loadingMessage;
        downloadDone += unitVal;
        if ( downloadTotal > 0 ) {
            // Each call adds unitVal once. The percentage is not capped and can go above 100 if
            // the calls add up past downloadTotal. With total 10, done 4 and unit 0, done stays 4
            // and the text shows 40%.
            if ( downloadDone > 0 ) {
                // With total 200 and done 50, the float division gives 25, and the int cast drops
                // fractions, so 33.9 shows as 33.
                progText = String.format(Locale.KOREA,  "%s %d%%", loadingMessage, Integer.valueOf((int)((float)downloadDone / (float)downloadTotal * 100)));
            }
        }
        if ( activity != null ) {
            final String message = progText;
            // The posted runnable reads downloadDone when it runs, not when it is posted, so a
            // later increment may already show in the bar.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ( progressText != null ) progressText.setText(message);
                    if ( progressBar != null ) progressBar.setProgress(downloadDone);
                }
            });
        }
    }

    public void finishDownloadProgress() {
        if ( progressBar != null ) {
            // setProgress(1) runs first, then setMax(1) recalculates the clip, so the bar ends
            // full because 1 / 1 times the width is the whole width.
            progressBar.setProgress(1);
            progressBar.setMax(1);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress(String text) {
        if ( progressText != null ) progressText.setText(text);
    }

    public void hideProgress(){
        // INVISIBLE keeps the bar's space in the layout, so the other views do not shift.
        if ( progressBar != null ) progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Nulls the bar's drawables, after which onDraw paints nothing until initDrawable builds new
     * ones.
     */
    public void clean() {
        FontUtil.removeImage(splashImageKey);
        FontUtil.removeImage(splashTopImageKey);
        FontUtil.removeImage(loadingImageKey);

        if ( progressBar != null ) {
            progressBar.clean();
        }
    }

    /**
     * Order matters: hideProgress and clean need progressBar before the view references are
     * dropped, and clearing instance makes getInstance return null.
     */
    public void releaseView(){
        hideProgress();
        clean();
        rotateAnimation = null;
        if ( loadingImageView != null ) {
            loadingImageView.setImageDrawable(null);
        }
        loadingImageView = null;

        if ( viewMap != null ) {
            viewMap.clear();
        }
        viewMap = null;
        instance = null;
    }

    /**
     * 진행바 뷰
     */
    public static class LauncherProgressBar extends View {
        // 글로벌 변수
        static int defaultProgressColor = Color.rgb(255, 171, 23);
        /**
         * The default and tx palettes are picked by txMode. The corner value is in design units
         * and is scaled by calcVResize in getRoundRectDrawable.
         */
        static int defaultBgColor = Color.rgb(8, 18, 69);
        static int defaultCornerDp = 0;

        static int txProgressColor = Color.rgb(0, 44, 44);
        static int txBgColor = Color.rgb(132, 193, 61);
        static int txCornerDp = 4;

        /**
         * Captured once per bar, so the default drawables keep the mode that was active when the
         * bar was created.
         */
        private final boolean txMode;
        private Drawable bgDrawable;
        private Drawable fgDrawable;
        private int maxValue = 100;
        private int progressValue = 0;
        /**
         * barStartX is only ever set to 0, and barEndX becomes the width once the view is sized
         * and has a foreground. clipRight is the x up to which the foreground is painted.
         */
        private int barStartX = 0;
        private int clipRight = 0;
        private int barEndX = 0;

        /**
         * Both constructors build the default drawables. Their bounds are set only in
         * onSizeChanged, so nothing is visible before the first layout.
         */
        public LauncherProgressBar(Context context) {
            super(context);
            txMode = SystemUtil.isTx();
            initDrawable();
        }

        public LauncherProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            txMode = SystemUtil.isTx();
            initDrawable();
        }

        public void clean() {
            bgDrawable = null;
            fgDrawable = null;
        }

        /**
         * Adds delta to the current value without clamping; updateClipRight limits only the drawn
         * width.
         */
        public void incProgress(int delta) {
            setProgress(progressValue + delta);
        }

        public void setMax(int newMaxVal) {
            // resetBarBounds sets clipRight to 0, so updateClipRight must follow to restore the
            // fill. postInvalidate lets this be called from a non-UI thread.
            maxValue = newMaxVal;
            resetBarBounds();
            updateClipRight();
            postInvalidate();
        }

        public void setProgress(int newProgressVal) {
            progressValue = newProgressVal;
            updateClipRight();
            postInvalidate();
        }

        public void initDrawable() {
            bgDrawable = getRoundRectDrawable(txMode?txBgColor:defaultBgColor, txMode?txCornerDp:defaultCornerDp);
            fgDrawable = getRoundRectDrawable(txMode?txProgressColor:defaultProgressColor, txMode?txCornerDp:defaultCornerDp);

            resetBarBounds();
        }

        public void initDrawable(int bgColor, int fgColor) {
            initDrawable(bgColor, fgColor, txMode?txCornerDp:defaultCornerDp);
        }

        public void initDrawable(int bgColor, int fgColor, int radius) {
            // The new drawables start without bounds, so they stay empty until the next
            // onSizeChanged, which in buildFromAttrs comes from applyLayoutParams.
            clean();
            bgDrawable = getRoundRectDrawable(bgColor, radius);
            fgDrawable = getRoundRectDrawable(fgColor, radius);

            resetBarBounds();
        }

        public Drawable getRoundRectDrawable(int color, int cornerDp) {
            //// Round Rectangle 생성
            float cornerRadius = ResizeUtil.calcVResize(cornerDp);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
            return drawable;
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            // Both drawables cover the whole view; the foreground is cut to its progress width
            // only by the clip in onDraw.
            if ( bgDrawable != null ) bgDrawable.setBounds(0, 0, width, height);
            if ( fgDrawable != null ) fgDrawable.setBounds(0, 0, width, height);

            resetBarBounds();
            updateClipRight();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // 저장
            canvas.save();
            // draw Background
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            }
            // draw Progress Bar
            if ( fgDrawable != null ) {
                // Cuts the foreground straight at clipRight, so with rounded corners only its left
                // end stays rounded. The surrounding save and restore drop this clip after
                // drawing.
                canvas.clipRect(0, 0, clipRight, getHeight());
                fgDrawable.draw(canvas);
            }
            // 복원
            canvas.restore();
        }

        private void resetBarBounds(){
            // Zeroing clipRight here means a call without a following updateClipRight shows an
            // empty bar.
            clipRight = 0;
            int width = getWidth();
            if ( width > 0 && fgDrawable != null ) {
                barStartX = 0;
                barEndX = width;
            }

        }

        private void updateClipRight(){
            int barWidth = barEndX - barStartX;

            // A value at or below zero, a maximum at or below zero, or an unsized bar all draw no
            // foreground.
            if ( progressValue <= 0 ) clipRight = barStartX;
            else if ( maxValue <= 0 ) clipRight = barStartX;
            else if ( barWidth <= 0 ) clipRight = barStartX;
            else {
                // With a width of 300, progress 25 and max 100, clipRight is 0 + 0.25 × 300 = 75.
                clipRight = barStartX + (int)((double)progressValue / (double)maxValue * barWidth);
            }
            // An overshoot is clamped, so 150 of 100 on a 300-wide bar gives 450, which is capped
            // to 300.
            if ( clipRight > barEndX ) {
                clipRight = barEndX;
            }

        }
    }



}
