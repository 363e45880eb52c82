/*
 * Runs the login screen as a portrait, full-screen activity whose only content is a login form
 * placed in a white FrameLayout. onCreate reads the launch intent (mode and optional encrypted
 * pins), may fix the stored login method, builds the form and then runs initLayout. Static fields
 * hold the screen to return to and the FormManager that opened the login, and ms_instance lets
 * static code such as resetLayout reach the live activity. finishLogin ends the flow at most once
 * per instance: it reports the result to the waiting FormManager and as the activity result, then
 * finishes. onDestroy releases the form and the static references through cleanWork.
 */
package com.cyvera.mainlib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AnimationIds;
import com.norsania.mi.ocr.BackPressDispatcher;
import com.norsania.mi.ocr.BalanceWidgetManager;
import com.norsania.mi.ocr.CodeGuardFacade;
import com.norsania.mi.ocr.DisplaySizeState;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LoginTranProcess;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.Observer2;
import com.norsania.mi.ocr.PensionTranProcess;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.FontUtil;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormDialogEx;
import com.cyvera.corelib.view.FormPopupEx;
import com.cyvera.mainlib.form.FormLoginView;
import com.cyvera.mainlib.view.MainView;

/**
 * Implements the base activity's message interface: sendMessage and getMsgHandler route integer
 * codes into msgHandler.
 */
public class WMLoginActivity extends BaseActivity
{
    //  인스턴스
    public static WMLoginActivity ms_instance = null;
    //  로그인 폼
    private FormLoginView loginForm = null;
    //  거래 프로세스
    private LoginTranProcess    tranProc = null;
    //  거래 프로세스 - 국민연금
    private PensionTranProcess tranProcPension = null;
    public static final int REQUEST_LOGIN_ACTIVITY = 50;	//	LoginActivity 처리 Request Code

    /**
     * Static, so it outlives activity instances; it is read in onCreate, initLayout and
     * finishLogin, and nothing in this class clears it.
     */
    private static ScreenOpenInfo loginScreenInfo = null;		//	로그인 돌아갈 페이지 정보
    /**
     * Records whether loginScreenInfo was already set when onCreate ran; initLayout shows its
     * alerts only when this is true.
     */
    private static boolean screenInfoLoaded = false;
    /**
     * Gets the LOGIN result in finishLogin and is then nulled, so the callback fires once;
     * cleanWork also nulls it, so a destroy without finishLogin delivers no callback.
     */
    private static FormManager loginFormManager = null;				//	로그인 형식의 Popup을 화면에 띄운 FormManager
    /**
     * True only when the intent carried a non-empty LOGIN_ENCPIN; getEncPinNumber resets it, so
     * the pin is handed out one time.
     */
    private boolean autoPinLogin = false;
    private boolean autoNHAuthLogin = false;
    private String  encPin;
    private String  encNHAuthPin;
    /**
     * Guards finishLogin against repeated calls and is also what the overridden isFinishing
     * returns.
     */
    private  boolean loginFinished = false;
    //  최상위 레이아웃
    private FrameLayout rootLayout;

    public static final String LOGIN_MODE = "LOGIN_MODE";	//	Login Activity 띄울시 처리모드
    public static final String LOGIN_MODE_OPENSCREEN = "OPENSCREEN";	//	LOGIN 처리모드
    public static final String LOGIN_ENCPIN = "LOGIN_ENCPIN";
    public static final String NHAUTH_LOGIN_ENCPIN = "NHAUTH_LOGIN_ENCPIN";

    private String loginMode;               //	LoginActivity 처리 Request Mode

    // Method : 인터페이스 버튼 핸들러
    private final  Handler    msgHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 28:
                {
                    initLayout();
                }
                break;

                default:
                    break;
            }
        }
    };

    // Method : 인터페이스 버튼 핸들러 전송
    @Override
    public void sendMessage(int what, int arg1, int arg2)
    {
        if(msgHandler == null)
            return;
        // Delivery is queued, so initLayout runs later on the handler's thread rather than inside
        // this call.
        Message msg = msgHandler.obtainMessage(what, arg1, arg2);
        msgHandler.sendMessage(msg);
    }

    @Override
    public Handler getMsgHandler() {
        return msgHandler;
    }

    //  Method : 레이아웃 재설정
    public static void resetLayout()
    {
        // Returns early when there is no live instance or when isFinishing is true, which here
        // means finishLogin has already run.
        if(ms_instance == null)
            return;
        if(ms_instance.isFinishing() == true || ms_instance == null)
            return;
        if(ms_instance.loginForm != null)
            ms_instance.loginForm.resetLayout();
        // The main view is cast only after the instanceof check, so another or absent main view
        // simply skips the popup relayout.
        if(ResizeUtil.getIMainView() instanceof  MainView) {
            MainView mainView = (MainView)ResizeUtil.getIMainView();
            if(mainView.getViewManager()!=null)
                mainView.getViewManager().resetLayoutPopupWithDialog();
        }
        FormPopupEx.resetPopupLayout();
        FormDialogEx.resetDialogLayout();
    }

    public static void setLoginFormManager(FormManager _loginFormManager) {
        loginFormManager = _loginFormManager;
    }

    //  Method : 핸드폰의 onBackKey 처리
    @Override
    public void onBackPressed()
    {
        // The order decides what a back press does: the dispatcher first, then closing the form
        // keypad, then hiding the wait cursor; only when none of these consumes it is the login
        // cancelled with RESULT_CANCELED.
        if (BackPressDispatcher.onBackPressed()) return;
        if(loginForm != null) {
            KeypadUtils.setEditActionUp(false);
            if(KeypadUtils.hideFormEditKeypad(true))
                return;
            if(loginForm.hideWaitCursor())
                return;
        }

        finishLogin(RESULT_CANCELED);
    }

    //  Method : 시스템의 설정이 변경되었을때의 처리
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Full-screen mode and insets are re-applied after every configuration change, and an open
        // form keypad is closed.
        ActivityUtils.changeFullScreenMode(this);
        if(loginForm != null)
        {
            KeypadUtils.setEditActionUp(false);
            KeypadUtils.hideFormEditKeypad(true);
        }
        ActivityUtils.requestApplyInsets(this);
    }

    //  Method : 레이아웃을 그리기전(Create시)의 처리
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so static callers can already reach this activity during
        // base creation.
        ms_instance = this;
        //  세로 모드 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        //  액티비티 전환시 애니메이션 처리
        overridePendingTransition(AnimationIds.anim_zoom_show, AnimationIds.anim_zoom_hide);

        ResizeUtil.setActiveActivity(this);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        this.rootLayout = layout;
        this.setContentView(layout);
        this.setStatusColor(FontUtil.getColor(28));
        //	현재가 로그인 Activity임을 알림
        ActivityUtils.IS_LOGIN_VIEW = true;
        //  전체화면 모드 설정
        ActivityUtils.changeFullScreenMode(this);
        //  화면 해상도 변경 옵저버
        ActivityUtils.runObserver(this, new Observer2<DisplaySizeState>() {
            @Override
            public void onChanged(DisplaySizeState state) {
                if (state != null) {
                    // The observer may report a state for any activity; only a state whose
                    // activity is a WMLoginActivity triggers resetLayout, which acts on
                    // ms_instance.
                    if (state.getActivity() instanceof WMLoginActivity) {
                        resetLayout();
                    }
                }
            }
        });

        //	Edge to Edge 적용
        ActivityUtils.applyEdgeToEdgeToLoginActivity(this);

        Intent intent = getIntent();

        loginMode = intent.getStringExtra(LOGIN_MODE);

        this.encPin = intent.getStringExtra(LOGIN_ENCPIN);

        this.encNHAuthPin = intent.getStringExtra(NHAUTH_LOGIN_ENCPIN);

        // Example: an intent with LOGIN_ENCPIN "abc" sets autoPinLogin; a missing or empty extra
        // leaves it false.
        if (TextUtils.isEmpty(this.encPin) == false) {
            this.autoPinLogin = true;
        }

        if (TextUtils.isEmpty(this.encNHAuthPin) == false) {
            this.autoNHAuthLogin = true;
        }

        // 리소스 초기화
        tranProc = new LoginTranProcess(this);

        tranProcPension = new PensionTranProcess(1001);

        // Kept separately because loginScreenInfo is static and can be set later than this point.
        if(loginScreenInfo != null)
            screenInfoLoaded = true;
        else
            screenInfoLoaded = false;

        // 로그인 방식이 아직 결정되지 않았다면 로그인방식 설정 (공인인증서로부터 넘어온 경우가 아닌 경우)
        if( loginScreenInfo != null && loginScreenInfo.m_nAuthLevel >= 2 && NetConstants.isCertLogin() == false ) {
            // Runs only for a screen needing auth level 2 or higher outside certificate login. An
            // empty or "login.limited" method becomes "login.id" for pension and "login.nhAuth"
            // otherwise; any other stored value is kept. Example: level 2, stored "", not pension,
            // gives "login.nhAuth".
            String strSetupLoginMethod = AppConfig.getLoginMethod();
            if( strSetupLoginMethod.isEmpty() == true || strSetupLoginMethod.equals("login.limited") == true ) {
                // 연금인 경우는 아이디 로그인을 사용한다.
                if( SystemUtil.isPension() == true ) {
                    AppConfig.setLoginMethod("login.id");
                }
                // 그 외에는 nhAuth 로그인을 사용한다.
                else {
                    AppConfig.setLoginMethod("login.nhAuth");
                }
            }
        }

        // 로그인 폼 초기화 및 화면에 추가
        loginForm = (FormLoginView) FormLoader.getFormManager(this, null, null, "X03m0910");
        // If no form is returned, nothing is added and the white layout stays empty, but
        // initLayout still runs.
        if(loginForm != null)
        {
            loginForm.setLoginActivity(this);
            loginForm.loadForm("");
            // Certificate login is demanded only when the return screen number is non-empty and
            // its auth level is 2 or higher.
            if(loginScreenInfo != null) {
                if (loginScreenInfo.m_strScreenNo.isEmpty() == false &&
                        loginScreenInfo.m_nAuthLevel >= 2)
                    loginForm.setCertLoginRequired();
            }

            layout.addView(loginForm.getLayout());
        }

        // Called directly here; message 28 can run it again later.
        initLayout();
    }

    // Method : Activity 소멸시의 처리
    @Override
    public void onDestroy()
    {
        ResizeUtil.setActiveActivity(null);
        cleanWork();
        super.onDestroy();
    }

    //  Method : 백그라운드로 전환시의 처리
    @Override
    public void onPause()
    {
        super.onPause();
    }

    //  Method : 백그라운드에서 포그라운드로 전환시의 처리
    @Override
    public void onResume()
    {
        super.onResume();
        // On each resume, the base activity, when present, is sent message code 59.
        if(WMSmartBaseActivity.getInstance() != null)
            WMSmartBaseActivity.getInstance().sendMessage(59, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The form gets the result first; when it reports it handled it, the base class never sees
        // it.
        if(loginForm != null) {
            if(loginForm.onActivityResult(requestCode, resultCode, data))
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //  Method : 레이아웃을 설정한다.
    public void initLayout()
    {
        // 환경설정(9310) 화면으로 돌아갈 경우 인증 레벨에 따라 안내 메시지를 띄운다.
        if(screenInfoLoaded == true && loginForm != null && loginScreenInfo != null) {
            // Example: screen "9310" at level 2 with open data "" sets m_isExceptional true and
            // shows the certificate alert; with non-empty open data it is set false. Other levels
            // get the general alert, and other screens get none.
            if (loginScreenInfo.m_strScreenNo != null && loginScreenInfo.m_strScreenNo.equals("9310") == true) {
                if (loginScreenInfo.m_nAuthLevel == 2) {
                    if (loginScreenInfo.m_strOpenData != null && !loginScreenInfo.m_strOpenData.equals(""))
                        loginScreenInfo.m_isExceptional = false;
                    else
                        loginScreenInfo.m_isExceptional = true;
                    ResizeUtil.showAlert(this, "환경설정", "공동인증 로그인이 필요한 설정 항목입니다.");
                } else
                    ResizeUtil.showAlert(this, "환경설정", "환경설정을 위해 로그인 인증이 필요합니다.");
            }
        }

        //	현 로그인 액티비티 상태 리시브
        if(MainView.getInstance() != null)
            MainView.getInstance().sendMessage(61, 0, 0);
    }

    //  Method : 후처리과정을 실행한다.
    public void cleanWork()
    {
        if(tranProc != null){
            tranProc = null;
        }
        if(tranProcPension != null){
            tranProcPension = null;
        }

        if(loginForm != null)
        {
            // 뷰 삭제 및 데이터 정리
            loginForm.destroy();
            // Drawables are unbound after the form is destroyed, and the reference is dropped so
            // later calls see null.
            ResizeUtil.unbindDrawables(loginForm.getLayout());
            loginForm = null;
        }
        
        if(loginFormManager != null) {
            loginFormManager = null;
        }

        // The static instance is cleared only while it still refers to this activity, so a newer
        // login activity keeps its reference.
        if(ms_instance == this)
            ms_instance = null;

        //  Code Guard 종료
        CodeGuardFacade.closeCG();

        System.gc();
    }

    //	Method : Activity가 끝나가는 시기
    @Override
    public void finish()
    {
        // The active activity is cleared here as well as in onDestroy, so it is reset as soon as
        // finishing starts.
        ResizeUtil.setActiveActivity(null);
        super.finish();

        //	에니메이션 설정
        overridePendingTransition(AnimationIds.anim_zoom_show, AnimationIds.anim_zoom_hide);
    }

    //  Method : 로그인화면을 종료한다.
    //      - resultCode : 처리코드
    public void finishLogin(int resultCode)
    {
        // Cleared before the guard, so repeated calls still reset the flag.
        ActivityUtils.IS_LOGIN_VIEW = false;
        if(this.loginFinished) {
            return;
        }
        this.loginFinished = true;
        // 이전 거래는 모두 취소 : 거래 중이던 거래가 있다면 중단시킨다.
        NetSession.clearTranRequest(tranProc);

        Intent intent = new Intent();

        // Example: RESULT_OK with return flag "MAIN" adds fromform "1" and calls back ("LOGIN",
        // "1", "MAIN"); flag "HOME" adds no extra; with no screen info the callback is "" and no
        // extra is added.
        if (loginFormManager != null) {
            if(loginScreenInfo != null && loginScreenInfo.m_strReturnFlag.equals("HOME") == false) {
                intent.putExtra("fromform", "1");
            }
            String result = "0";
            if(resultCode == RESULT_OK) {
                result = "1";
            }
            String callback =  "";
            if( loginScreenInfo != null )
                callback = loginScreenInfo.m_strReturnFlag;
            loginFormManager.onCommonDialogReturn("LOGIN", result, callback);
            loginFormManager = null;
        }

        // The intent is always set as the result, even when it carries no extras.
        setResult(resultCode, intent);


        //  명시적으로 종료해야 한다.
        finish();
    }

    public boolean isAutoPinLogin() {
        return this.autoPinLogin;
    }

    public boolean isAutoNHAuthLogin() {
        return this.autoNHAuthLogin;
    }

    //  End Method : intent에서 받아둔 enc pin을 넘겨주고 clear한다.
    public String getEncPinNumber() {
        // Hands out the stored value once: later calls return "". It can return null when the
        // intent had no LOGIN_ENCPIN.
        String encPin = this.encPin;
        this.encPin = "";
        this.autoPinLogin = false;
        return encPin;
    }

    //  End Method : intent에서 받아둔 NHAuth enc pin을 넘겨주고 clear한다.
    public String getEncNHAuthPinNumber() {
        // Unlike getEncPinNumber, returns "" rather than null when nothing is stored, and leaves
        // the fields untouched in that case.
        if (TextUtils.isEmpty(this.encNHAuthPin) == false) {
            String encNHAuthPin = this.encNHAuthPin;
            this.encNHAuthPin = "";
            this.autoNHAuthLogin = false;
            return encNHAuthPin;
        }
        return "";
    }

    //	Method : Login이 성공했을때의 처리 절차
    public void afterLoginSuccess()
    {
        //  SessionInfo2 구성
        SessionInfo2.setSessionInfo();
        AppConfig.setExpLogin();
        //  로그인 성공 직후 후속처리
        if (WMSmartBaseActivity.getInstance() != null)
        {
            // User registration runs only when both the base activity and its transaction process
            // exist; without the base activity the widget step is skipped too.
            if (WMSmartBaseActivity.getInstance().getTranProc() != null)
            {
                WMSmartBaseActivity.getInstance().getTranProc().setLoginInfo(NetConstants.getUserID(), NetConstants.getJuminNo());
                WMSmartBaseActivity.getInstance().getTranProc().requestRegistUser();
            }
            //  잔고 위젯: the user's widget account's holdings, for a user other than the widget's last
            BalanceWidgetManager.get().processWidgetOnLogin();
        }
    }

    //	Method : Login이 실패했을때의 처리
    public void afterLoginFail() {

        //  SessionInfo2 구성
        SessionInfo2.setSessionInfo();

        // Account data is reset on every failure, pension plan data only when the pension mode is
        // active.
        AccountManager.getInstance().resetManager();

        //	국민연금 업무인 경우 국민연금 자산리스트 초기화 처리
        if(SystemUtil.isPension())
        {
            PlanManager.getInstance().resetManager();
        }
    }

    public static WMLoginActivity getInstance() {
        return ms_instance;
    }

    public LoginTranProcess getTranProc() {
        return tranProc;
    }

    public PensionTranProcess getTranProcPension() {
        return tranProcPension;
    }

    public static ScreenOpenInfo getLoginScreenInfo() {
        return loginScreenInfo;
    }
    /**
     * Must be set before the activity is created for onCreate to act on it.
     */
    public static void setLoginScreenInfo(ScreenOpenInfo loginScreenInfo) {
        WMLoginActivity.loginScreenInfo = loginScreenInfo;
    }

    @Override
    public boolean isFinishing() {
        return loginFinished;
    }

    /**
     * Null when the launch intent had no LOGIN_MODE extra.
     */
    public String getLoginMode() {
        return loginMode;
    }
}
