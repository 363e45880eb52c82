/*
 * Drives a separately installed companion security app (the package in V3MOBILEPLUS_PACKAGENAME)
 * from the host app through V3MobilePlusBridgeManager, and relays the bridge's callbacks to
 * per-kind listener lists. A caller gets the singleton with getInstance, which keeps the first
 * Context for every later call; it may set an OptionsElement, registers listeners, then sends a
 * start command through RmCtlV3MobilePlus before using the scan, permission and agreement methods.
 * Most feature methods first ask Utils whether the installed companion version is too old and
 * return ERR_V3M_LOWER_VERSION if so. Root-check callbacks are merged with requestIntegrityCheck,
 * which compares the companion app's signing certificate with an embedded value, and sometimes
 * with a TDSConnectionMgr auth lookup, before listeners see a result. Fields such as mState,
 * mRootCheckMode, mIntegrity, mTimeOut and mFlagTimeout are shared by the command methods, the
 * callbacks and a main-thread timeout handler.
 */
package com.telsarix.v3mobileplus.interfaces;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Patterns;

import com.telsarix.v3mobileplus.bridge.BridgeCallbackInterface;
import com.telsarix.v3mobileplus.bridge.V3MobilePlusBridgeManager;
import com.telsarix.v3mobileplus.interfaces.http.TDSConnectionMgr;
import com.telsarix.v3mobileplus.interfaces.installer.ProductInstaller;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.telsarix.v3mobileplus.interfaces.patch.PatchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton client for the bridge. Most public command methods are synchronized on the instance,
 * but the BridgeCallbackInterface methods are not, so callbacks read and write fields such as
 * mIntegrity, mRootCheckMode and mFlagTimeout without that lock. The listener lists are plain
 * ArrayLists walked with for-each in the callbacks, so registering or removing a listener on the
 * same list from inside its own callback may throw ConcurrentModificationException.
 */
public class V3MobilePlusCtl implements BridgeCallbackInterface {

    public static final boolean DEBUG = false;
    public static final String TAG = "V3MobilePlus - AIDL";
    private static V3MobilePlusCtl instance;

    private static final String V3MOBILEPLUS_PACKAGENAME = "com.telsarix.v3mobileplus";
    private static Context mCtx=null;
    private static final String GOOGLEPLAY_INSTALL_URL = "market://details?id=com.telsarix.v3mobileplus";
    private static final long KEEPALIVE_TIME = 60 * 1000;
    private static final String RESPONSE_SUCCESS = "0";
    private static final String RESPONSE_FAILURE = "-1|0";
    private static final String TEAMVIEWHOST_PKG = "com.teamviewer.host.market";

    public static final int ROOTCHECK = 0;

    // PUBLIC CONSTANTS
    public static final int ERR_SUCCESS = 0;                        // 성공
    public static final int BRIDGE_STARTED = 0;                     // V3 Mobile Plus 시작됨
    public static final int ENGINE_UPDATED = 2;                     // V3 Mobile Plus 구동 엔진 업데이트됨

    public static final int PROFILE_CHECKED = 1;

    public static final int ERR_NOT_INSTALLED = 101;          	    // V3 Mobile Plus 설치되어 있지 않음
    public static final int ERR_NEW_VERSION = 102;            		// V3 Mobile Plus 버전이 사용중인 버전보다 낮음
    public static final int ERR_NOT_CONNECTABLE = 103;        		// V3 Mobile Plus 실행중인데 접속 불가능
    public static final int ERR_INVALIED_LICENSEKEY = 104;    		// 사용권 등록에 실패
    public static final int ERR_V3M_NOT_USABLE = 107;               // 사용할 수 없는 V3 Mobile Plus 서비스

    public static final int ERR_V3M_NOT_IN_PROFILE = 108;
    public static final int ERR_V3M_PERMISSION = 109;
    public static final int ERR_V3M_TIMEOUT = 110;
    public static final int ERR_V3M_LISTENER = 111;
    public static final int ERR_V3M_LOWER_VERSION = 112;
    public static final int ERR_V3M_PARTIAL_SUPPORT = 113;
    public static final int ERR_V3M_ROOTCHECK_SCOPE = 114;

    public static final int ERR_FAILURE = -1;

    // JAVA 앱 및 웹앱 위변조 관련.
    public static final int ERR_V3M_NOT_CHECK = 202;
    public static final int ERR_V3M_NOT_FOUND = 201;
    public static final int ERR_V3M_NOT_SIGNING = 203;
    public static final int ERR_FRIDA_DETECTED = 204;

    // 치팅앱 제외 옵션
    public static final int EXCEPT_TEAMVIEWER_HOST = 1024;           // TeamViewerQuickSupport 제외 옵션


    /**
     * With this command, the rmTimeout argument of RmCtlV3MobilePlus is read as a root check scope
     * bitmask rather than as a timeout in seconds, and it must be positive unless the options
     * supply a scope.
     */
    public static final int RMCTLV3_CMD_START_WITH_ROOT = 4;        // V3 Mobile Plus 서비스 시작(ROOT루팅 탐지)
    public static final int RMCTLV3_CMD_START_WITH_INTEGRATION = 5; // V3 Mobile Plus 서비스 시작(통합 보안 서비스)

    public static final int RMCTLV3_CMD_START = 1;          		// V3 Mobile Plus 서비스 시작
    public static final int RMCTLV3_CMD_STOP = 2;           		// V3 Mobile Plus 서비스 중지 요청

    public static final int RMCTLV3_CMD_KEEPALIVE = 3;

    public static final int STATE_START = 1;					// V3Mobile Plus 동작중
    public static final int STATE_RUNNING = 2;					// V3Mobile Plus 동작중 엔진 업데이트확인
    public static final int STATE_STOP = 3;						// V3Mobile Plus 중지중

    // 실행 타입
    public static final int REMOTE_APP = 1;


    public static final String INTRO_TYPE = "INTRO_TYPE";		// Intro Key 값
    public static final String OPTION_ELEMENT = "OPTION_ELEMENT";
    public static final int INTRO_TYPE_DEFAULT = 0;				// Default 설정
    public static final int INTRO_TYPE_TOAST = 1;				// TOAST 메시지로 변경
    public static final int INTRO_TYPE_NONE = 2;				// INTRO 표시하지 않음

    /**
     * Starts at 0. Start commands set STATE_START unless it is already STATE_RUNNING, and stop
     * sets STATE_STOP. bridgeCallbackCommand ignores callbacks while the last command was
     * RMCTLV3_CMD_START and this is not STATE_RUNNING.
     */
    private int mState = 0;

    private static final int PATCH_TIMEOUT_MIN = 3000;          // patch 최소 Timeout
    private static final int PATCH_TIMEOUT_MAX = 1000*20;        // patch 최대 Timeout

    /**
     * Timeout in seconds for the current command. The timer is posted with mTimeOut * 1000 ms, so
     * 5 gives a 5000 ms delay. Error callbacks to timeout listeners are sent only while it is
     * positive, and 0 or a negative value disables both the timer and those error reports.
     */
    private int mTimeOut = 0;
    /**
     * Set to true when the timeout message is posted. The start callback, connection failures and
     * stop clear it, so a message that is still delivered later reports nothing.
     */
    private boolean mFlagTimeout=false;
    private OptionsElement mOptionsElement;

    /**
     * Runs on the main looper, so sendErrorCode calls the timeout listeners on the UI thread. Any
     * message reports ERR_V3M_TIMEOUT at most once, because the flag is cleared right after.
     * removeCallbacksAndMessages(null) elsewhere cancels a pending message before it fires.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mTimeOut > 0 && mFlagTimeout == true) {
                sendErrorCode(V3MobilePlusCtl.ERR_V3M_TIMEOUT);
                mFlagTimeout = false;
            }
            else return;
        }
    };


    @Deprecated
    private void setAlarmTime(PatchManager pm, int time){
    };


    private Utils utils;

    /**
     * Remembers the last command sent, so that bridgeCallbackCommand can tell whether a plain
     * start is still waiting for the running state.
     */
    private int mRmCtlCommand        = RMCTLV3_CMD_START;   // START commnad default

    private String mLicenseKey               = null;
    private boolean isInternalContentProvider;
    private String pkgNameForInternal;
    private int mRmCtlTimeout        = 0;


    private V3MobilePlusBridgeManager bridgeMgr = null;

    private ArrayList<V3MobilePlusResultListener> mV3MPlusResultListener = null;
    V3MobilePlusResultWithTimeoutListener mListener;
    private ArrayList<V3MobilePlusMalwareDetectListener> mV3MPlusMalwareDetectListener = null;
    private ArrayList<V3MobilePlusThreatAppListener> mV3PlusThreatAppListener = null;
    private ArrayList<V3MobilePlusResultWithTimeoutListener> mV3PlusResultWithTimeoutListener = null;
    private ArrayList<V3MobilePlusRootCheckResultListener> mV3PlusRootCheckResultListener = null;
    private ArrayList<V3MobilePlusRootMultiCheckResultListener> mV3PlusRootMultiCheckResultListener = null;
    private ArrayList<V3MobilePlusPolicyAgreementListener> mV3PlusPolicyAgreementListener = null;
    private ArrayList<V3MobilePlusAlwaysOnServiceScanListener> mV3PlusAlwaysOnServiceScanListener = null;
    private ArrayList<V3MobilePlusDeviceInfoListener> mV3PlusDeviceInfoListener = null;
    private ArrayList<V3MobilePlusMalwareDetectResultListener> mV3MPlusMalwareDetectResultListener = null;
    private ArrayList<V3MobilePlusUrlScanResultListener> mV3PlusUrlScanResultListener = null;
    private ArrayList<V3MobilePlusSmsScanResultListener> mV3PlusSmsScanResultListener = null;
    private Bundle mConfiguration = new Bundle();

    /**
     * Root check scope bitmask as the caller passed it, still holding the EXCEPT_TEAMVIEWER_HOST
     * bit when set. The root callbacks test bit 0x10 to choose the debugger path. A stop callback
     * resets it to 0, and getRootcheckScope exposes it.
     */
    private int mRootCheckMode = 0;
    /**
     * Integrity result reported to root-check listeners: 0 when the signature check passed,
     * otherwise nonzero (1, -2, -4 or an OR of these). Several paths OR the new result into the
     * old one, so a failure stays until a stop or closeAIDLBind resets it to 0.
     */
    private int mIntegrity = 0;
    /**
     * When true, root-check callbacks strip the TEAMVIEWHOST_PKG entry from each detection before
     * listeners see it. It is set by setOptionsElements and by the startRoot* methods from the
     * EXCEPT_TEAMVIEWER_HOST bit.
     */
    private boolean isTeamviewHostExclude = false;

    /**
     * Every listener list starts empty and non-null, and no shown code sets one back to null, so
     * the null checks in the register and callback methods pass for any instance built here.
     */
    public V3MobilePlusCtl() {
        mV3MPlusResultListener = new ArrayList<V3MobilePlusResultListener>();
        mV3MPlusMalwareDetectListener = new ArrayList<V3MobilePlusMalwareDetectListener>();
        mV3PlusThreatAppListener = new ArrayList<V3MobilePlusThreatAppListener>();
        mV3PlusResultWithTimeoutListener = new ArrayList<V3MobilePlusResultWithTimeoutListener>();
        mV3PlusRootCheckResultListener = new ArrayList<V3MobilePlusRootCheckResultListener>();
        mV3PlusRootMultiCheckResultListener = new ArrayList<V3MobilePlusRootMultiCheckResultListener>();
        mV3PlusPolicyAgreementListener = new ArrayList<V3MobilePlusPolicyAgreementListener>();
        mV3PlusAlwaysOnServiceScanListener = new ArrayList<V3MobilePlusAlwaysOnServiceScanListener>();
        mV3PlusDeviceInfoListener = new ArrayList<V3MobilePlusDeviceInfoListener>();
        mV3MPlusMalwareDetectResultListener = new ArrayList<V3MobilePlusMalwareDetectResultListener>();
        mV3PlusUrlScanResultListener = new ArrayList<V3MobilePlusUrlScanResultListener>();
        mV3PlusSmsScanResultListener = new ArrayList<V3MobilePlusSmsScanResultListener>();
        // The bridge manager is created unconnected; a connection is made only through
        // tryToConnectBridge in the command path.
        bridgeMgr = new V3MobilePlusBridgeManager();

        utils = new Utils();
    }

    /**
     * Lazy singleton using double-checked locking on the class. The Context is stored only when
     * the instance is first created, and the ctx passed on later calls is ignored, so every later
     * call uses the first Context given.
     */
    public static V3MobilePlusCtl getInstance(Context ctx) {
        if (instance == null) {
            synchronized (V3MobilePlusCtl.class) {
                if (instance == null) {
                    instance = new V3MobilePlusCtl();
                    mCtx = ctx;
                }
            }
        }
        return instance;
    }

    /**
     * Only whether the package exists matters. NameNotFoundException means it is not installed,
     * and the flags passed to getPackageInfo affect only the unused result.
     */
    private boolean checkV3MobilePlusInstalled() {
        PackageManager pm = mCtx.getPackageManager();
        try {
            pm.getPackageInfo(V3MOBILEPLUS_PACKAGENAME, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        }
        return true;
    }

    /**
     * Resets the integrity result and the exclude flag without touching the bridge connection.
     */
    private void closeAIDLBind() {
        try {
            mIntegrity = 0;
            setTeamViewerHostExclude(false);
        } catch (Exception e) {
        }
    }

    /**
     * Opens a companion app activity so that its process is running before a bridge connection is
     * tried. The first component path is tried, then a second path if startActivity throws, and a
     * second failure is swallowed.
     */
    private void sendIntentForWakeUp() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(V3MOBILEPLUS_PACKAGENAME,
                    "com.telsarix.v3mobileplus.interfaces.legacywebinterface.WebInterfaceActivity"));
            // FLAG_ACTIVITY_NEW_TASK is needed because mCtx need not be an Activity, and starting
            // an activity from another Context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        } catch (Exception e) {
            // 이전 경로의 액티비티가 없으면 다른 경로로 다시 시도한다.
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(V3MOBILEPLUS_PACKAGENAME,
                        "com.telsarix.v3mobileplus.interfaces.interface.WebInterfaceActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Lighter command path used when the caller passes a package name. Unlike the three-argument
     * path, it does not post the timeout timer, does not register this object as the bridge
     * callback, and does not call requestCommand; it only connects and updates mState.
     * Installation is checked only for the root command.
     */
    private int commonRmCtlV3MobilePlus(int rmCmd, String rmLicenseKey, int rmTimeout, String pkgName) {
        // Recorded only here. Calls without a package name leave the values from the last
        // four-argument call unchanged.
        pkgNameForInternal = pkgName;
        isInternalContentProvider = true;

        if (rmCmd == RMCTLV3_CMD_START_WITH_ROOT) {
            if (!checkV3MobilePlusInstalled())
                return ERR_NOT_INSTALLED;

            if (utils.isV3MPLowerVersion(mCtx))
                return ERR_V3M_LOWER_VERSION;

            // For the root command the fourth argument becomes the scope, for example 0x11, and
            // mTimeOut keeps whatever the previous command left.
            mRootCheckMode = rmTimeout;
        } else {
            mTimeOut=rmTimeout;
            // A negative timeout falls back to the options timeout when that is positive.
            // rmTimeout -1 with an options timeout of 10 gives mTimeOut 10, while rmTimeout -1
            // with no options leaves mTimeOut at -1.
            if (rmTimeout < 0 && mOptionsElement != null && mOptionsElement.getTimeout() > 0) {
                mTimeOut = mOptionsElement.getTimeout();
            }
        }

        // A null key always returns ERR_INVALIED_LICENSEKEY. Timeout listeners hear about it only
        // when mTimeOut is positive.
        if (rmLicenseKey == null) {
            if(mTimeOut>0)
                sendErrorCode(ERR_INVALIED_LICENSEKEY);
            return ERR_INVALIED_LICENSEKEY;
        }

        // If the companion app is not usable yet, it is woken before connecting, so that
        // tryToConnectBridge has a process to reach.
        if (!ProductInstaller.isUsableProduct(mCtx, V3MOBILEPLUS_PACKAGENAME))
            sendIntentForWakeUp();

        mRmCtlCommand    = rmCmd;
        mLicenseKey      = rmLicenseKey;

        // A return of 0 means connected. Any other value is a failure code that is passed back to
        // the caller.
        int ret = bridgeMgr.tryToConnectBridge(mCtx);

        // A failed connection is reported as ERR_V3M_NOT_USABLE when the product is not usable, in
        // place of the bridge's own code.
        if (ret != 0) {
            if (!ProductInstaller.isUsableProduct(mCtx, V3MobilePlusCtl.V3MOBILEPLUS_PACKAGENAME)) {
                if(mTimeOut>0)
                    sendErrorCode(ERR_V3M_NOT_USABLE);
                return ERR_V3M_NOT_USABLE;
            }
        }

        // With mTimeOut 0 or less, a nonzero ret skips the listener report and reaches the final
        // return unchanged. The command switch runs only after a successful connection.
        if (ret != 0) {
            if (mTimeOut > 0) {
                sendErrorCode(ret);
                return ret;
            }

        } else {
            switch (rmCmd) {
                case RMCTLV3_CMD_START_WITH_INTEGRATION:
                case RMCTLV3_CMD_START_WITH_ROOT:
                case RMCTLV3_CMD_START:
                    if (mState != STATE_RUNNING) {
                        mState = STATE_START;
                    }
                    break;
                // Stop marks the state first, then calls activateV3MobilePlus and closes the
                // connection. Any exception returns ERR_NOT_CONNECTABLE in place of ret.
                case RMCTLV3_CMD_STOP:
                    try {
                        mState = STATE_STOP;
                        bridgeMgr.getBridge(mCtx).activateV3MobilePlus();
                        bridgeMgr.closeConnection();
                    } catch (Exception e) {
                        return ERR_NOT_CONNECTABLE;
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Synchronized entry for the package-name variant; see the four-argument
     * commonRmCtlV3MobilePlus.
     */
    public synchronized int RmCtlV3MobilePlus(int rmCmd, String rmLicenseKey, int rmTimeout, String pkgName) {
        return this.commonRmCtlV3MobilePlus(rmCmd, rmLicenseKey, rmTimeout, pkgName);
    }

    /**
     * Synchronized entry for the full command path, which arms the timeout and sends the command
     * through the bridge.
     */
    public synchronized int RmCtlV3MobilePlus(int rmCmd, String rmLicenseKey, int rmTimeout) {
        return commonRmCtlV3MobilePlus(rmCmd, rmLicenseKey, rmTimeout);
    }


    /**
     * Full command path, in this order: install check, per-command version and scope checks,
     * timeout setup, license check, wake-up, timer, connect, callback registration, then
     * requestCommand and the state change. Returns 0 or a bridge code on success, or one of the
     * ERR_ constants. Failures before the timer is posted return without touching it.
     */
    private int commonRmCtlV3MobilePlus(int rmCmd, String rmLicenseKey, int rmTimeout) {
        if (!checkV3MobilePlusInstalled()) {
            return ERR_NOT_INSTALLED;
        }

        // Root and integration commands take their version checks here and do not set mTimeOut.
        // The timer and error reports below therefore use the timeout left by an earlier call.
        if (rmCmd == RMCTLV3_CMD_START_WITH_ROOT || rmCmd == RMCTLV3_CMD_START_WITH_INTEGRATION) {
            if (rmCmd == RMCTLV3_CMD_START_WITH_ROOT) {
                if (utils.isV3MPLowerVersion(mCtx))
                    return ERR_V3M_LOWER_VERSION;

                // 옵션에 루팅 검사 범위가 있으면 인자보다 옵션을 우선한다.
                if (mOptionsElement != null && mOptionsElement.getRootCheckScope() > 0) {
                    // A positive options scope wins over the argument. A scope of 0 in the options
                    // falls through to the argument.
                    mRootCheckMode = mOptionsElement.getRootCheckScope();
                    // A non-negative options interval asks for repeated root checks, which need a
                    // newer companion version, tested by
                    // isV3MPLowerVersionForDeviceInfoAndIntervalRC.
                    if (mOptionsElement.getRootCheckInterval() >= 0
                            && utils.isV3MPLowerVersionForDeviceInfoAndIntervalRC(mCtx))
                        return ERR_V3M_LOWER_VERSION;
                } else {
                    // Without an options scope the argument must be positive.
                    // RmCtlV3MobilePlus(START_WITH_ROOT, key) passes 0 and so returns
                    // ERR_V3M_ROOTCHECK_SCOPE.
                    if (rmTimeout <= 0)
                        return ERR_V3M_ROOTCHECK_SCOPE;

                    mRootCheckMode = rmTimeout;
                }
            } else {
                // The integration command only needs the version passed here as the minimum.
                if (utils.isV3MPLowerVersion(mCtx, 2487))
                    return ERR_V3M_LOWER_VERSION;
            }
        } else {
            // Same negative-timeout fallback as in the four-argument path: -1 with an options
            // timeout of 10 gives 10 seconds.
            mTimeOut=rmTimeout;
            if (rmTimeout < 0 && mOptionsElement != null && mOptionsElement.getTimeout() > 0) {
                mTimeOut = mOptionsElement.getTimeout();
            }
        }

        // A null key is rejected before any wake-up or connection attempt, so nothing is sent to
        // the companion app.
        if (rmLicenseKey == null) {
            if(mTimeOut>0)
                sendErrorCode(ERR_INVALIED_LICENSEKEY);
            return ERR_INVALIED_LICENSEKEY;
        }

        if (!checkV3MobilePlusInstalled()) {
            return ERR_NOT_INSTALLED;
        }

        if (!ProductInstaller.isUsableProduct(mCtx, V3MOBILEPLUS_PACKAGENAME))
            sendIntentForWakeUp();

        // Stored before connecting, so bridgeCallbackCommand sees this command even if a callback
        // arrives during the connect.
        mRmCtlCommand    = rmCmd;
        mLicenseKey      = rmLicenseKey;


        // The timer is posted before the connection attempt, so time spent connecting counts
        // toward the timeout.
        if (mTimeOut > 0) {
            mFlagTimeout = true;
            mHandler.sendEmptyMessageDelayed(0, mTimeOut * 1000);
        }

        // The bridge's return code is the default result of this method.
        int ret = bridgeMgr.tryToConnectBridge(mCtx);

        if(rmCmd==RMCTLV3_CMD_START || rmCmd==RMCTLV3_CMD_START_WITH_ROOT || rmCmd==RMCTLV3_CMD_START_WITH_INTEGRATION) {
            bridgeMgr.getBridge(mCtx).setBridgeCallbackInterface(this);
        }

        // The timer is cancelled before reporting, so the listener gets ERR_V3M_NOT_USABLE and not
        // also ERR_V3M_TIMEOUT later.
        if (ret != 0) {
            if (!ProductInstaller.isUsableProduct(mCtx, V3MobilePlusCtl.V3MOBILEPLUS_PACKAGENAME)) {
                mFlagTimeout = false;
                mHandler.removeCallbacksAndMessages(null);
                if(mTimeOut>0)
                    sendErrorCode(ERR_V3M_NOT_USABLE);
                return ERR_V3M_NOT_USABLE;
            }
        }

        // As in the lighter path, a failure with mTimeOut 0 or less returns ret with no report,
        // and the timer is not cancelled; with no timeout, though, no timer was posted.
        if (ret != 0) {
            if (mTimeOut > 0) {
                mFlagTimeout = false;
                mHandler.removeCallbacksAndMessages(null);
                sendErrorCode(ret);
                return ret;
            }

        } else {
            // Sends the raw rmTimeout, not mTimeOut, so a root command passes the argument here
            // even when the options supplied the scope that was stored in mRootCheckMode.
            bridgeMgr.getBridge(mCtx).requestCommand(mCtx, rmCmd, rmLicenseKey, mCtx.getPackageName(), rmTimeout);
            switch (rmCmd) {
                case RMCTLV3_CMD_START_WITH_INTEGRATION:
                case RMCTLV3_CMD_START_WITH_ROOT:
                case RMCTLV3_CMD_START:
                    // Sends the same -999 device id that initSecureViewDeviceId later sends
                    // through the bridge on stop.
                    SecureViewController.getInstance(mCtx).setDeviceId(-999);
                    if (mState != STATE_RUNNING) {
                        mState = STATE_START;
                    }
                    break;
                // Stop order: mark the state, call activateV3MobilePlus, reset the device id,
                // clear integrity, then close. If anything throws, the connection is still closed
                // and ERR_NOT_CONNECTABLE is returned.
                case RMCTLV3_CMD_STOP:
                    try {
                        mState = STATE_STOP;
                        bridgeMgr.getBridge(mCtx).activateV3MobilePlus();
                        initSecureViewDeviceId();
                        mIntegrity = 0;
                        bridgeMgr.closeConnection();
                    } catch (Exception e) {
                        bridgeMgr.closeConnection();
                        ret = ERR_NOT_CONNECTABLE;
                    }
                    // These run after both the normal and the failed stop, so a stop always clears
                    // the exclude flag and any pending timeout.
                    setTeamViewerHostExclude(false);
                    mFlagTimeout = false;
                    mHandler.removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Uses timeout 0, so no timer is posted and no error callbacks are sent. A root start with
     * this overload needs a positive scope in the options.
     */
    public synchronized int RmCtlV3MobilePlus(int rmCmd, String rmLicenseKey) {
        return commonRmCtlV3MobilePlus(rmCmd, rmLicenseKey, 0);
    }

    /**
     * The options are stored before the version check, so their timeout and scope still feed the
     * command path when ERR_V3M_LOWER_VERSION is returned. On a current version the argument must
     * be non-null, because getRootCheckScope is called on it.
     */
    public int setOptionsElements(OptionsElement options) {
        mOptionsElement = options;
        if (!utils.isV3MPLowerVersion(mCtx)) {
            // The exclude flag comes from the scope bit. Scope 1025 (1024 | 1) sets it, and scope
            // 1 clears it.
            setTeamViewerHostExclude(mOptionsElement.getRootCheckScope() != 0 && (mOptionsElement.getRootCheckScope() & EXCEPT_TEAMVIEWER_HOST) > 0);
            bridgeMgr.getBridge(mCtx).setOptionsElements(mOptionsElement);
            return 0;
        } else return ERR_V3M_LOWER_VERSION;
    }

    /**
     * Returns null until setOptionsElements has been called.
     */
    public OptionsElement getOptionsElements() {
        return mOptionsElement != null ? mOptionsElement : null;
    }

    /**
     * No version check or error handling; any exception from the bridge reaches the caller.
     */
    public void setIntroType(int type) {
        bridgeMgr.getBridge(mCtx).setIntroType(type);
    }

    /**
     * Any exception, including from the bridge lookup, becomes ERR_FAILURE (-1).
     */
    public synchronized int checkNotiPermission() {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2391))
                return ERR_V3M_LOWER_VERSION;

            return bridgeMgr.getBridge(mCtx).checkNotiPermission(mCtx.getPackageName());
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Same version gate and error mapping as checkNotiPermission; returns the bridge's code
     * otherwise.
     */
    public synchronized int requestNotiPermission() {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2391))
                return ERR_V3M_LOWER_VERSION;

            return bridgeMgr.getBridge(mCtx).requestNotiPermission(mCtx.getPackageName());
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    @Deprecated
    public void checkV3MPatchVersion() {
    }

    @Deprecated
    public void checkV3MPatchVersionWithTimeout() {
    }

    @Deprecated
    public void checkV3MPatchVersionWithTimeout(final int timeout) {
    }

    /**
     * Stores the full mask, exclude bit included, then sends the mask without it. Input 1025
     * stores 1025 and sends 1, and input 1 clears the exclude flag. Values of 0 or less return
     * ERR_V3M_ROOTCHECK_SCOPE before any state changes.
     */
    public synchronized int startRootcheck(int rootCheckMode) {

        if (utils.isV3MPLowerVersion(mCtx))
            return ERR_V3M_LOWER_VERSION;

        if (rootCheckMode <= 0) {
            return ERR_V3M_ROOTCHECK_SCOPE;
        }
        mRootCheckMode = rootCheckMode;

        if ((rootCheckMode & EXCEPT_TEAMVIEWER_HOST) > 0) {
            setTeamViewerHostExclude(true);
            // XOR clears the bit here only because the test above proved it set; on an unset bit
            // it would set it instead.
            rootCheckMode = rootCheckMode ^ EXCEPT_TEAMVIEWER_HOST;
        } else {
            setTeamViewerHostExclude(false);
        }
        return bridgeMgr.getBridge(mCtx).startRootCheck(rootCheckMode, mCtx.getPackageName());
    }

    /**
     * Interval variant. It needs both the base version and the newer interval version, and it
     * passes interval through to the bridge unchecked.
     */
    public synchronized int startRootcheck(int rootCheckMode, int interval) {
        if (utils.isV3MPLowerVersion(mCtx) || utils.isV3MPLowerVersionForDeviceInfoAndIntervalRC(mCtx))
            return ERR_V3M_LOWER_VERSION;

        if (rootCheckMode <= 0) {
            return ERR_V3M_ROOTCHECK_SCOPE;
        }
        mRootCheckMode = rootCheckMode;

        if ((rootCheckMode & EXCEPT_TEAMVIEWER_HOST) > 0) {
            setTeamViewerHostExclude(true);
            rootCheckMode = rootCheckMode ^ EXCEPT_TEAMVIEWER_HOST;
        } else {
            setTeamViewerHostExclude(false);
        }
        return bridgeMgr.getBridge(mCtx).startRootCheck(rootCheckMode, mCtx.getPackageName(), interval);
    }

    /**
     * Needs the same versions as the interval start, and returns the bridge's code.
     */
    public synchronized int stopRootCheckInterval() {
        if (utils.isV3MPLowerVersion(mCtx) || utils.isV3MPLowerVersionForDeviceInfoAndIntervalRC(mCtx))
            return ERR_V3M_LOWER_VERSION;

        return bridgeMgr.getBridge(mCtx).stopRootCheckInterval();
    }

    /**
     * Multi-check variant. Its results arrive as a JSON array through
     * brideCallbackRootMultiCheckScanData, and it needs the version passed here as the minimum.
     */
    public synchronized int startRootCheckMultiScan(int rootCheckMode) {
        if (utils.isV3MPLowerVersion(mCtx, 2612))
            return ERR_V3M_LOWER_VERSION;

        if (rootCheckMode <= 0) {
            return ERR_V3M_ROOTCHECK_SCOPE;
        }
        mRootCheckMode = rootCheckMode;

        if ((rootCheckMode & EXCEPT_TEAMVIEWER_HOST) > 0) {
            setTeamViewerHostExclude(true);
            rootCheckMode = rootCheckMode ^ EXCEPT_TEAMVIEWER_HOST;
        } else {
            setTeamViewerHostExclude(false);
        }
        return bridgeMgr.getBridge(mCtx).startRootMultiCheck(rootCheckMode, mCtx.getPackageName());
    }

    /**
     * Not wrapped in try, so bridge exceptions reach the caller, unlike checkNotiPermission.
     */
    public synchronized int checkRootCheckerPermission() {
        if (utils.isV3MPLowerVersion(mCtx))
            return ERR_V3M_LOWER_VERSION;

        int ret;
        ret = bridgeMgr.getBridge(mCtx).checkRootCheckerPermission(mCtx.getPackageName());
        return ret;
    }

    /**
     * Returns the bridge's code unless the version test after the call reports the installed
     * companion as too old.
     */
    public synchronized int requestRootCheckerPermission() {
        if (utils.isV3MPLowerVersion(mCtx))
            return ERR_V3M_LOWER_VERSION;

        int ret;
        ret = bridgeMgr.getBridge(mCtx).requestRootCheckerPermission(mCtx.getPackageName());
        if (utils.isV3MPLowerVersion(mCtx))
            return ERR_V3M_LOWER_VERSION;
        return ret;
    }

    /**
     * Returns true for a listener already present without adding it again, and false for null. An
     * exception, such as from a null list, is swallowed and leaves false.
     */
    public synchronized boolean registerThreatAppListener(V3MobilePlusThreatAppListener thatAppListener) {
        boolean bRet = false;
        try {
            if (this.mV3PlusThreatAppListener.contains(thatAppListener))
                return true;

            if (mV3PlusThreatAppListener != null && thatAppListener != null) {
                mV3PlusThreatAppListener.add(thatAppListener);
                bRet = true;
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    /**
     * No duplicate check: a listener added twice is called twice on each detection. Returns false
     * only for a null listener.
     */
    public synchronized boolean registerMalwareDetectListener(V3MobilePlusMalwareDetectListener malwardetectListener) {
        boolean bRet = false;
        if (mV3MPlusMalwareDetectListener != null && malwardetectListener != null) {
            mV3MPlusMalwareDetectListener.add(malwardetectListener);
            bRet = true;
        }
        return bRet;
    }

    /**
     * No null or duplicate check, and mListener keeps the most recent one. A null entry would
     * throw in sendErrorCode or the status callback.
     */
    public synchronized void registerResultListener(V3MobilePlusResultWithTimeoutListener statusWithTimeoutListener) {
        if (mV3PlusResultWithTimeoutListener != null) {
            mListener = statusWithTimeoutListener;
            mV3PlusResultWithTimeoutListener.add(statusWithTimeoutListener);
        }
    }

    /**
     * On an old companion version the listener is not stored and ERR_V3M_PARTIAL_SUPPORT is
     * returned; otherwise returns 0.
     */
    public synchronized int registerResultListener(V3MobilePlusResultListener listener) {
        if (utils.isV3MPLowerVersion(mCtx, 2031)) {
            return ERR_V3M_PARTIAL_SUPPORT;
        }

        if (mV3MPlusResultListener != null) {
            mV3MPlusResultListener.add(listener);
        }
        return 0;
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public synchronized void unRegisterResultListener(V3MobilePlusResultListener listener) {
        if (mV3MPlusResultListener != null) {
            if (mV3MPlusResultListener.contains(listener)) {
                mV3MPlusResultListener.remove(listener);
            }
        }
        return;
    }

    public synchronized void unRegisterResultListener(V3MobilePlusResultWithTimeoutListener listener) {
        if (mV3PlusResultWithTimeoutListener != null) {
            if (mV3PlusResultWithTimeoutListener.contains(listener)) {
                mV3PlusResultWithTimeoutListener.remove(listener);
            }
        }
        return;
    }

    /**
     * This and the other void register methods below skip listeners already present, so each is
     * notified once per event; null can still be added once.
     */
    public synchronized void registerPolicyAgreementListener(V3MobilePlusPolicyAgreementListener policyAgreementListener) {
        if (mV3PlusPolicyAgreementListener != null) {
            if (!mV3PlusPolicyAgreementListener.contains(policyAgreementListener)) {
                mV3PlusPolicyAgreementListener.add(policyAgreementListener);
            }
        }
        return;
    }

    public synchronized void unRegisterPolicyAgreementListener(V3MobilePlusPolicyAgreementListener policyAgreementListener) {
        if (mV3PlusPolicyAgreementListener != null) {
            if (mV3PlusPolicyAgreementListener.contains(policyAgreementListener)) {
                mV3PlusPolicyAgreementListener.remove(policyAgreementListener);
            }
        }
        return;
    }

    public synchronized void registerRootCheckResultListener(V3MobilePlusRootCheckResultListener rootCheckResultListener) {
        if (mV3PlusRootCheckResultListener != null) {
            if (!mV3PlusRootCheckResultListener.contains(rootCheckResultListener)) {
                mV3PlusRootCheckResultListener.add(rootCheckResultListener);
            }
        }
        return;
    }

    public synchronized void registerRootMultiCheckResultListener(V3MobilePlusRootMultiCheckResultListener listener) {
        if (mV3PlusRootMultiCheckResultListener != null) {
            if (!mV3PlusRootMultiCheckResultListener.contains(listener)) {
                mV3PlusRootMultiCheckResultListener.add(listener);
            }
        }
        return;
    }

    public synchronized void unRegisterRootMultiCheckResultListener(V3MobilePlusRootMultiCheckResultListener listener) {
        if (mV3PlusRootMultiCheckResultListener != null) {
            if (mV3PlusRootMultiCheckResultListener.contains(listener)) {
                mV3PlusRootMultiCheckResultListener.remove(listener);
            }
        }
        return;
    }

    public synchronized void unRegisterRootCheckResultListener(V3MobilePlusRootCheckResultListener rootCheckResultListener) {
        if (mV3PlusRootCheckResultListener != null) {
            if (mV3PlusRootCheckResultListener.contains(rootCheckResultListener)) {
                mV3PlusRootCheckResultListener.remove(rootCheckResultListener);
            }
        }
        return;
    }

    public synchronized void registerDeviceInfoListener(V3MobilePlusDeviceInfoListener deviceInfoListener) {
        if (mV3PlusDeviceInfoListener != null) {
            if (!mV3PlusDeviceInfoListener.contains(deviceInfoListener)) {
                mV3PlusDeviceInfoListener.add(deviceInfoListener);
            }
        }
        return;
    }

    public synchronized void unRegisterDeviceInfoListener(V3MobilePlusDeviceInfoListener deviceInfoListener) {
        if (mV3PlusDeviceInfoListener != null) {
            if (mV3PlusDeviceInfoListener.contains(deviceInfoListener)) {
                mV3PlusDeviceInfoListener.remove(deviceInfoListener);
            }
        }
        return;
    }

    /**
     * Allows duplicates and returns false only for null. The matching unregister returns whether
     * an entry was removed.
     */
    public synchronized boolean registerMalwareDetectResultListener(V3MobilePlusMalwareDetectResultListener malwardetectResultListener) {
        boolean bRet = false;
        if (mV3MPlusMalwareDetectResultListener != null && malwardetectResultListener != null) {
            mV3MPlusMalwareDetectResultListener.add(malwardetectResultListener);
            bRet = true;
        }
        return bRet;
    }

    public synchronized boolean unRegisterMalwareDetectResultListener(V3MobilePlusMalwareDetectResultListener malwardetectResultListener) {
        boolean bRet = false;
        if (mV3MPlusMalwareDetectResultListener != null) {
            if (mV3MPlusMalwareDetectResultListener.contains(malwardetectResultListener)) {
                mV3MPlusMalwareDetectResultListener.remove(malwardetectResultListener);
                bRet = true;
            }
        }
        return bRet;
    }

    public synchronized void unRegisterSmsScanResultListener(V3MobilePlusSmsScanResultListener smsScanResultListener) {
        if (mV3PlusSmsScanResultListener != null) {
            if (mV3PlusSmsScanResultListener.contains(smsScanResultListener)) {
                mV3PlusSmsScanResultListener.remove(smsScanResultListener);
            }
        }
        return;
    }

    /**
     * Like the malware and URL variants, this adds duplicates and rejects only null.
     */
    public synchronized boolean registerSmsScanResultListener(V3MobilePlusSmsScanResultListener smsScanResultListener) {
        boolean bRet = false;
        if (mV3PlusSmsScanResultListener != null && smsScanResultListener != null) {
            mV3PlusSmsScanResultListener.add(smsScanResultListener);
            bRet = true;
        }
        return bRet;
    }

    public synchronized boolean unRegisterMalwareDetectListener(V3MobilePlusMalwareDetectListener malwardetectListener) {
        boolean bRet = false;
        if (mV3MPlusMalwareDetectListener != null) {
            if (mV3MPlusMalwareDetectListener.contains(malwardetectListener)) {
                mV3MPlusMalwareDetectListener.remove(malwardetectListener);
                bRet = true;
            }
        }
        return bRet;
    }

    public synchronized void unRegisterUrlScanResultListener(V3MobilePlusUrlScanResultListener urlScanResultListener) {
        if (mV3PlusUrlScanResultListener != null) {
            if (mV3PlusUrlScanResultListener.contains(urlScanResultListener)) {
                mV3PlusUrlScanResultListener.remove(urlScanResultListener);
            }
        }
        return;
    }

    public synchronized boolean registerUrlScanResultListener(V3MobilePlusUrlScanResultListener urlScanResultListener) {
        boolean bRet = false;
        if (mV3PlusUrlScanResultListener != null && urlScanResultListener != null) {
            mV3PlusUrlScanResultListener.add(urlScanResultListener);
            bRet = true;
        }
        return bRet;
    }

    public synchronized void unRegisterAlwaysOnServiceScanListener(V3MobilePlusAlwaysOnServiceScanListener alwaysOnServiceScanListener) {
        if (mV3PlusAlwaysOnServiceScanListener != null) {
            if (mV3PlusAlwaysOnServiceScanListener.contains(alwaysOnServiceScanListener)) {
                mV3PlusAlwaysOnServiceScanListener.remove(alwaysOnServiceScanListener);
            }
        }
        return;
    }

    public synchronized void registerAlwaysOnServiceScanListener(V3MobilePlusAlwaysOnServiceScanListener alwaysOnServiceScanListener) {
        if (mV3PlusAlwaysOnServiceScanListener != null) {
            if (!mV3PlusAlwaysOnServiceScanListener.contains(alwaysOnServiceScanListener)) {
                mV3PlusAlwaysOnServiceScanListener.add(alwaysOnServiceScanListener);
            }
        }
        return;
    }

    /**
     * Returns the bridge's answer. A too-old companion gives ERR_V3M_LOWER_VERSION and an
     * exception gives ERR_FAILURE.
     */
    public synchronized int checkAgreementForType(int type) {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2597))
                return ERR_V3M_LOWER_VERSION;

            return bridgeMgr.getBridge(mCtx).checkAgreementForType(mCtx.getPackageName(), type);
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    public synchronized int requestAgreementForType(int type) {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2597))
                return ERR_V3M_LOWER_VERSION;

            // The bridge's return value is not used; 0 only means the request was sent without an
            // exception.
            bridgeMgr.getBridge(mCtx).requestAgreementForType(mCtx.getPackageName(), type);
            return 0;
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Variant of requestAgreementForType that calls requestAgreementForTypeBI and needs a newer
     * minimum version.
     */
    public synchronized int requestAgreementForTypeBI(int type) {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2612))
                return ERR_V3M_LOWER_VERSION;

            bridgeMgr.getBridge(mCtx).requestAgreementForTypeBI(mCtx.getPackageName(), type);
            return 0;
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Not synchronized and not wrapped in try, so bridge exceptions reach the caller; the same
     * holds for requestPermissionBI and checkPermission.
     */
    public int requestPermission(int type) {
        if (utils.isV3MPLowerVersion(mCtx, 2429))
            return ERR_V3M_LOWER_VERSION;

        return bridgeMgr.getBridge(mCtx).requestPermission(mCtx.getPackageName(), type);
    }

    public int requestPermissionBI(int type) {
        if (utils.isV3MPLowerVersion(mCtx, 2612))
            return ERR_V3M_LOWER_VERSION;

        return bridgeMgr.getBridge(mCtx).requestPermissionBI(mCtx.getPackageName(), type);
    }

    public int checkPermission(int type) {
        if (utils.isV3MPLowerVersion(mCtx, 2429))
            return ERR_V3M_LOWER_VERSION;

        return bridgeMgr.getBridge(mCtx).checkPermission(mCtx.getPackageName(), type);
    }

    /**
     * Returns the bridge's code, with the usual version and exception mapping.
     */
    public synchronized int requestResultDetectionView(int type) {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2487))
                return ERR_V3M_LOWER_VERSION;

            return bridgeMgr.getBridge(mCtx).requestResultDetectionView(mCtx.getPackageName(), type);
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Returns 0 once the request is sent and discards the bridge's return value.
     */
    public synchronized int checkPolicyAgreementForType(int type) {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2487))
                return ERR_V3M_LOWER_VERSION;

            bridgeMgr.getBridge(mCtx).checkPolicyAgreementForType(mCtx.getPackageName(), type);
            return 0;
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Gated by the device-info version test, not a numeric minimum, and not synchronized.
     */
    public int checkPolicyAgreement() {
        try {
            if (utils.isV3MPLowerVersionForDeviceInfoAndIntervalRC(mCtx))
                return ERR_V3M_LOWER_VERSION;

            bridgeMgr.getBridge(mCtx).checkPolicyAgreement(mCtx.getPackageName());
            return 0;
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Starts at -1, equal to ERR_FAILURE, which is what a thrown exception leaves; there is no
     * version gate.
     */
    public synchronized int startThreatAppScan(int time) {
        int ret = -1;
        try {
            ret = bridgeMgr.getBridge(mCtx).startThreatAppScan(time, mCtx.getPackageName());
        } catch (Exception e) {
        }
        return ret;
    }

    public synchronized int startThreatAppScanWithInfo(int time) {
        int ret = -1;
        try {
            ret = bridgeMgr.getBridge(mCtx).startThreatAppScanWithInfo(time, mCtx.getPackageName());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * A version failure returns ERR_V3M_LOWER_VERSION; other failures leave -1.
     */
    public synchronized int startSmsScan(String smsData) {
        int ret = -1;
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2487))
                return ERR_V3M_LOWER_VERSION;
            ret = bridgeMgr.getBridge(mCtx).startSmsScan(mCtx.getPackageName(), smsData);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * The URL must match Patterns.WEB_URL before the version is checked. A string with spaces such
     * as "not a url" returns ERR_FAILURE, and a null URL throws inside the try and also yields -1.
     */
    public synchronized int startUrlScan(String url) {
        int ret = -1;
        try {
            if (!Patterns.WEB_URL.matcher(url).matches())
                return ERR_FAILURE;

            if (utils.isV3MPLowerVersion(mCtx, 2487))
                return ERR_V3M_LOWER_VERSION;
            ret = bridgeMgr.getBridge(mCtx).startUrlScan(mCtx.getPackageName(), url);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the bridge's code, or -1 if the call throws.
     */
    public synchronized int checkThreatAppScanPermission() {
        int ret = -1;
        try {
            ret = bridgeMgr.getBridge(mCtx).checkThreatAppScanPermission(mCtx.getPackageName());
        } catch (Exception e) {
        }
        return ret;
    }

    public synchronized int requestThreatAppScanPermission() {
        int ret = -1;
        try {
            ret = bridgeMgr.getBridge(mCtx).requestThreatAppScanPermission(mCtx.getPackageName());
        } catch (Exception e) {
        }
        return ret;
    }

    public synchronized void unRegisterThreatAppListener(V3MobilePlusThreatAppListener thatAppListener) {
        if (mV3PlusThreatAppListener != null) {
            if (mV3PlusThreatAppListener.contains(thatAppListener)) {
                mV3PlusThreatAppListener.remove(thatAppListener);
            }
        }
        return;
    }


    /**
     * These getters return the live lists rather than copies, so changes a caller makes bypass the
     * synchronized register methods.
     */
    public ArrayList<V3MobilePlusThreatAppListener> getV3MobilePlusThreatAppListener() {
        return mV3PlusThreatAppListener;
    }

    public ArrayList<V3MobilePlusMalwareDetectListener> getV3MobilePlusMalwareDetectListener() {
        return mV3MPlusMalwareDetectListener;
    }

    public ArrayList<V3MobilePlusResultListener> getV3MobilePlusResultListener() {
        return mV3MPlusResultListener;
    }

    public ArrayList<V3MobilePlusResultWithTimeoutListener> getV3MobilePlusResultWithTimeoutListener() {
        return mV3PlusResultWithTimeoutListener;
    }

    public ArrayList<V3MobilePlusRootCheckResultListener> getV3MobilePlusRootCheckResultListener() {
        return mV3PlusRootCheckResultListener;
    }

    public ArrayList<V3MobilePlusRootMultiCheckResultListener> getV3MobilePlusRootMultiCheckResultListener() {
        return mV3PlusRootMultiCheckResultListener;
    }

    /**
     * Returns the stored mask, which may still include the EXCEPT_TEAMVIEWER_HOST bit.
     */
    public int getRootcheckScope() {
        return mRootCheckMode;
    }

    @Deprecated
    public void checkV3MPatchVersion(final int timeout){
    }



    private void startSetKeepaliveAlarm() {
    }

    private void stopSetKeepaliveAlarm() {
    }

    /**
     * Store installers pass ProductInstaller's code through, and any exception becomes
     * ERR_FAILURE.
     */
    public synchronized int installLGUPlus() {
        int ret;
        try {
            ret = ProductInstaller.installLGUPlus(mCtx);
        } catch (Exception e) {
            ret = ERR_FAILURE;
        }
        return ret;
    }

    public synchronized int installTStore() {
        int ret;
        try {
            ret = ProductInstaller.installTStore(mCtx);
        } catch (Exception e) {
            ret = ERR_FAILURE;
        }
        return ret;
    }

    /**
     * ProductInstaller's result is not read here; 0 means only that no exception was thrown.
     */
    public synchronized int installOneStore() {
        int ret;
        try {
            ProductInstaller.installOneStore(mCtx);
            ret = 0;
        } catch (Exception e) {
            ret = ERR_FAILURE;
        }
        return ret;
    }

    public synchronized int installOlleh() {
        int ret;
        try {
            ret = ProductInstaller.installOllehMarket(mCtx);
        } catch (Exception e) {
            ret = ERR_FAILURE;
        }
        return ret;
    }


    /**
     * Tries the market: scheme first. If that throws, it tries the https store page for the same
     * package, and a second failure returns ERR_FAILURE.
     */
    public synchronized int startProductMarketInstaller() {
        int ret;
        try {
            ret = ProductInstaller.startOpenMarketInstaller(mCtx, GOOGLEPLAY_INSTALL_URL);
        } catch (Exception e) {
            try {
                ret = ProductInstaller.startOpenMarketInstaller(mCtx, "https://play.google.com/store/apps/details?id=" + V3MOBILEPLUS_PACKAGENAME);
            } catch (Exception e1) {
                e1.printStackTrace();
                ret = ERR_FAILURE;
            }
        }
        return ret;
    }

    /**
     * Uses the given URL as is. The https fallback is tried only when the URL equals
     * GOOGLEPLAY_INSTALL_URL ignoring case; any other failing URL returns ERR_FAILURE.
     */
    public synchronized int startProductInstallURL(String url) {
        int ret;
        try {
            ret = ProductInstaller.startOpenMarketInstaller(mCtx, url);
        } catch (Exception e) {
            if (url.equalsIgnoreCase(GOOGLEPLAY_INSTALL_URL)) {
                try {
                    ret = ProductInstaller.startOpenMarketInstaller(mCtx, "https://play.google.com/store/apps/details?id=" + V3MOBILEPLUS_PACKAGENAME);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ret = ERR_FAILURE;
                }
            } else {
                ret = ERR_FAILURE;
            }
        }
        return ret;
    }

    /**
     * Installation is decided by ProductInstaller.isInstallationProduct, not by
     * checkV3MobilePlusInstalled.
     */
    public synchronized boolean isV3MobileInstalled () {
        return ProductInstaller.isInstallationProduct(mCtx, V3MOBILEPLUS_PACKAGENAME);
    }

    /**
     * The result is the bridge's liveness alone; productCode is not read.
     */
    public synchronized boolean isV3MobileRunning(String productCode) {
        return bridgeMgr.getBridge(mCtx).isBridgeAlive();
    }

    /**
     * Only the timeout-listener list receives errors; plain result listeners get nothing.
     * Listeners run on the caller's thread, which is the main thread when the timeout handler
     * fires.
     */
    private void sendErrorCode(int V3M_Err_Param) {
        // Callback 처리.
        if (mV3PlusResultWithTimeoutListener != null && mV3PlusResultWithTimeoutListener.size() > 0) {
            for (V3MobilePlusResultWithTimeoutListener listener : mV3PlusResultWithTimeoutListener) {
                listener.OnV3MobilePlusError(V3M_Err_Param);
            }
        }
    }

    /**
     * Handles one root check result for this app only. A positive detailErrorCode sends integrity
     * 1 with empty data. Otherwise rootCheckEventData must be JSON with "auth" and "root". The
     * root text, with the exclude entry stripped if needed, reaches listeners either inside a
     * TDSConnectionMgr callback, when auth is numeric and non-negative, or directly after a local
     * integrity check.
     */
    @Override
    public void brideCallbackRootCheckScanData(String packageName, int rootCheckReturnStatus, int detailErrorCode, String rootCheckEventData) {
        if (packageName.equals(mCtx.getPackageName())) {
            // Error path: listeners get integrity 1, the status, an empty string and the error
            // code, with no JSON parsing.
            if (detailErrorCode > 0) {
                if (mV3PlusRootCheckResultListener != null && mV3PlusRootCheckResultListener.size() > 0) {
                    for (V3MobilePlusRootCheckResultListener listener : mV3PlusRootCheckResultListener) {
                        listener.onScanResult(1, rootCheckReturnStatus, "", detailErrorCode);
                    }
                }
            } else {
                try {
                    // A missing "auth" or "root" key or bad JSON throws JSONException, which the
                    // outer catch swallows, so no listener is called for that event.
                    JSONObject jsonData = new JSONObject(rootCheckEventData);
                    final String auth = jsonData.get("auth").toString();
                    String rootCheckData = jsonData.get("root").toString();
                    final String rootCheckEvent;
                    // org.json's get throws rather than returning null for a missing key, so this
                    // test depends on the exclude flag alone.
                    if (jsonData.get("root") != null && getTeamViewerHostExclude()) {
                        rootCheckData = removeTeamViewHost(rootCheckData);
                    }
                    rootCheckEvent = rootCheckData;

                    // getNumber maps text that is not a number to 0, so auth "abc" still takes the
                    // remote path, while "-5" or an empty string takes the local path.
                    if (auth != null && !auth.isEmpty() && getNumber(auth) >= 0) {
                        TDSConnectionMgr tdsMgr = new TDSConnectionMgr();
                        tdsMgr.reuqestTdsAuth(auth, new TDSConnectionMgr.TDSConnectionCallback() {
                            @Override
                            public void onTDSResult(String result) {
                                // org.json here throws the checked JSONException; it leaves this method unchecked.
                                try {
                                // 인증 서버 오류 코드는 무결성 실패(1)로 처리한다.
                                int integrity = 1;
                                // Integrity from the auth result. The four listed codes leave 1,
                                // "-2" gives -2 and "-4" gives -4. "0" gives 0 if
                                // requestIntegrityCheck returns 0, otherwise 1. Any other result
                                // gives 0 or 1 from the signature check, ORed with the previous
                                // mIntegrity.
                                if (!(result.equals("-2004") || result.equals("-2008") || result.equals("-2009") || result.equals("-2011"))) {
                                    if (result.equals("-2")) {
                                        integrity = -2;
                                    } else if (result.equals("-4")) {
                                        integrity = -4;
                                    } else if (result.equals("0")) {
                                        if (requestIntegrityCheck() == 0)
                                            integrity = 0;
                                    } else {
                                        int lastIntegrity = mIntegrity;
                                        if (requestIntegrityCheck() == 0)
                                            integrity = 0;
                                        // For example, result "7", a passing signature check and a
                                        // previous mIntegrity of 1 give 0 | 1 = 1, so an earlier
                                        // failure is kept.
                                        integrity |= lastIntegrity;
                                    }
                                }
                                // Written before the listeners run, so they and later events see
                                // the new value.
                                mIntegrity = integrity;

                                if (mV3PlusRootCheckResultListener != null && mV3PlusRootCheckResultListener.size() > 0) {
                                    for (V3MobilePlusRootCheckResultListener rootCheckResultListener : mV3PlusRootCheckResultListener) {
                                        // Bit 0x10 of the stored scope selects debugger handling.
                                        // Without it, listeners get the root text unchanged.
                                        if ((mRootCheckMode & 0x10) == 0x10) {
                                            String debuggerProfile = "";
                                            if (!rootCheckEvent.isEmpty()) {
                                                JSONObject rootData = new JSONObject(rootCheckEvent);
                                                int rootDetectType = (int) rootData.get("detectedType");
                                                // detectedType must be an int. Values 0 or 8 and
                                                // above replace the event text with
                                                // DebuggerManager.checkDebugger(rootCheckEvent);
                                                // types 1 to 7 pass the text unchanged.
                                                if (rootDetectType >= 8 || rootDetectType == 0) {
                                                    debuggerProfile = DebuggerManager.getInstance().checkDebugger(rootCheckEvent);
                                                    rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, debuggerProfile, 0);
                                                } else {
                                                    rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckEvent, 0);
                                                }
                                            } else
                                                rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckEvent, 0);
                                        } else {
                                            rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckEvent, 0);
                                        }
                                    }
                                }
                                } catch (JSONException e) {
                                    // Wraps JSON errors in an unchecked exception, since the
                                    // callback method cannot throw JSONException; it reaches
                                    // whoever invokes onTDSResult, not the outer catch.
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    } else {
                        // Local path: ORs in 0 or 1 from the signature check. A stored -2 with a
                        // passing check stays -2, and 0 with a failing check becomes 1.
                        mIntegrity = mIntegrity | (requestIntegrityCheck() == 0 ? 0 : 1);
                        if (mV3PlusRootCheckResultListener != null && mV3PlusRootCheckResultListener.size() > 0) {
                            for (V3MobilePlusRootCheckResultListener rootCheckResultListener : mV3PlusRootCheckResultListener) {
                                // Same bit 0x10 and detectedType rules as the remote path, applied
                                // to rootCheckData.
                                if ((mRootCheckMode & 0x10) == 0x10) {
                                    String debuggerProfile = "";
                                    if (!rootCheckData.isEmpty()) {
                                        JSONObject rootData = new JSONObject(rootCheckData);
                                        int rootDetectType = (int) rootData.get("detectedType");
                                        if (rootDetectType >= 8 || rootDetectType == 0) {
                                            debuggerProfile = DebuggerManager.getInstance().checkDebugger(rootCheckData);
                                            rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, debuggerProfile, 0);
                                        } else {
                                            rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckData, 0);
                                        }
                                    } else
                                        rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckData, 0);
                                } else {
                                    rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckData, 0);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Multi-check counterpart of brideCallbackRootCheckScanData: "root" holds a JSON array of
     * detections. Each entry may be stripped of the exclude package. With bit 0x10 set, a debugger
     * entry from DebuggerManager is added when no entry has detectedType 8. Integrity is computed
     * the same way as in the single-check path.
     */
    @Override
    public void brideCallbackRootMultiCheckScanData(String packageName, int rootCheckReturnStatus, int detailErrorCode, String rootCheckEventData) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (detailErrorCode > 0) {
                if (mV3PlusRootMultiCheckResultListener != null && mV3PlusRootMultiCheckResultListener.size() > 0) {
                    for (V3MobilePlusRootMultiCheckResultListener listener : mV3PlusRootMultiCheckResultListener) {
                        listener.onScanResult(1, rootCheckReturnStatus, "", detailErrorCode);
                    }
                }
            } else {
                try {
                    JSONObject jsonData = new JSONObject(rootCheckEventData);
                    final String auth = jsonData.get("auth").toString();
                    String rootCheckData = jsonData.get("root").toString();
                    // A "root" value that is not a JSON array throws here, and the outer catch
                    // drops the event.
                    JSONArray rootCheckJsonArray = new JSONArray(rootCheckData);

                    if (rootCheckJsonArray.length() > 0 && getTeamViewerHostExclude()) {
                        for (int i=0;i<rootCheckJsonArray.length();i++) {
                            JSONObject jsonObject = rootCheckJsonArray.getJSONObject(i);
                            // Each entry is rewritten in place. An entry whose description held
                            // only the excluded package becomes the all-zero placeholder from
                            // removeTeamViewHost.
                            jsonObject = new JSONObject(removeTeamViewHost(jsonObject.toString()));
                            rootCheckJsonArray.put(i, jsonObject);
                        }
                        rootCheckData = rootCheckJsonArray.toString();
                    }

                    // A second, separate parse of the same text, so the remote path works on its
                    // own array while the local path below changes rootCheckJsonArray.
                    JSONArray tmpCheckJsonArray = new JSONArray(rootCheckData);

                    // Computed before any debugger entry is added: true only for a single all-zero
                    // placeholder, which tells the code below to overwrite index 0 rather than
                    // append.
                    final Boolean emptyRootCheckResult = isEmptyRootMultiCheckResult(rootCheckJsonArray);
                    final String rootCheckEvent;
                    final JSONArray rootChekcEventJsonArray;

                    rootCheckEvent = rootCheckData;
                    rootChekcEventJsonArray = tmpCheckJsonArray;

                    // Same auth decision as the single-check path: numeric and non-negative, or
                    // text that is not a number (parsed as 0), goes to TDSConnectionMgr.
                    if (auth != null && !auth.isEmpty() && getNumber(auth) >= 0) {
                        TDSConnectionMgr tdsMgr = new TDSConnectionMgr();
                        tdsMgr.reuqestTdsAuth(auth, new TDSConnectionMgr.TDSConnectionCallback() {
                            @Override
                            public void onTDSResult(String result) {
                                // org.json here throws the checked JSONException; it leaves this method unchecked.
                                try {
                                // 인증 서버 오류 코드는 무결성 실패(1)로 처리한다.
                                int integrity = 1;
                                if (!(result.equals("-2004") || result.equals("-2008") || result.equals("-2009") || result.equals("-2011"))) {
                                    if (result.equals("-2")) {
                                        integrity = -2;
                                    } else if (result.equals("-4")) {
                                        integrity = -4;
                                    } else if (result.equals("0")) {
                                        if (requestIntegrityCheck() == 0)
                                            integrity = 0;
                                    } else {
                                        int lastIntegrity = mIntegrity;
                                        if (requestIntegrityCheck() == 0)
                                            integrity = 0;
                                        integrity |= lastIntegrity;
                                    }
                                }
                                mIntegrity = integrity;

                                if (mV3PlusRootMultiCheckResultListener != null && mV3PlusRootMultiCheckResultListener.size() > 0) {
                                    for (V3MobilePlusRootMultiCheckResultListener rootCheckResultListener : mV3PlusRootMultiCheckResultListener) {
                                        if ((mRootCheckMode & 0x10) == 0x10) {
                                            if (rootChekcEventJsonArray.length() > 0) {
                                                boolean debuggerProfile = false;
                                                // Here only detectedType 8 counts as an existing
                                                // debugger entry, unlike the single-check path,
                                                // which also routes 0 and higher types through
                                                // DebuggerManager.
                                                for (int i = 0; i < rootChekcEventJsonArray.length(); i++) {
                                                    int rootDetectType = (int) rootChekcEventJsonArray.getJSONObject(i).get("detectedType");
                                                    if (rootDetectType == 8) {
                                                        debuggerProfile = true;
                                                        break;
                                                    }
                                                }

                                                if (!debuggerProfile) {
                                                    String debuggerData = DebuggerManager.getInstance().checkDebugger();
                                                    if (!debuggerData.isEmpty()) {
                                                        JSONObject debuggerJson = new JSONObject(debuggerData);
                                                        // [placeholder] becomes [debugger], while [entryA]
                                                        // becomes [entryA, debugger]. An empty debugger
                                                        // string adds nothing.
                                                        if (emptyRootCheckResult) {
                                                            rootChekcEventJsonArray.put(0, debuggerJson);
                                                        } else {
                                                            rootChekcEventJsonArray.put(debuggerJson);
                                                        }
                                                    }
                                                }
                                                rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootChekcEventJsonArray.toString(), 0);
                                            } else
                                                rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckEvent, 0);
                                        } else {
                                            rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckEvent, 0);
                                        }
                                    }
                                }
                                } catch (JSONException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    } else {
                        // Local path: the same OR of the signature result into mIntegrity as the
                        // single-check handler.
                        mIntegrity = mIntegrity | (requestIntegrityCheck() == 0 ? 0 : 1);
                        if (mV3PlusRootMultiCheckResultListener != null && mV3PlusRootMultiCheckResultListener.size() > 0) {
                            for (V3MobilePlusRootMultiCheckResultListener rootCheckResultListener : mV3PlusRootMultiCheckResultListener) {
                                if ((mRootCheckMode & 0x10) == 0x10) {
                                    // Same debugger merge as the remote path, applied to
                                    // rootCheckJsonArray.
                                    if (rootCheckJsonArray.length() > 0) {
                                        boolean debuggerProfile = false;
                                        for (int i = 0; i < rootCheckJsonArray.length(); i++) {
                                            int rootDetectType = (int) rootCheckJsonArray.getJSONObject(i).get("detectedType");
                                            if (rootDetectType == 8) {
                                                debuggerProfile = true;
                                                break;
                                            }
                                        }

                                        if (!debuggerProfile) {
                                            String debuggerData = DebuggerManager.getInstance().checkDebugger();
                                            if (!debuggerData.isEmpty()) {
                                                JSONObject debuggerJson = new JSONObject(debuggerData);
                                                if (emptyRootCheckResult) {
                                                    rootCheckJsonArray.put(0, debuggerJson);
                                                } else {
                                                    rootCheckJsonArray.put(debuggerJson);
                                                }
                                            }
                                        }
                                        rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckJsonArray.toString(), 0);
                                    } else
                                        rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckData, 0);
                                } else {
                                    rootCheckResultListener.onScanResult(mIntegrity, rootCheckReturnStatus, rootCheckData, 0);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * No package filter, unlike most callbacks here: every registered listener gets the data, and
     * null entries are skipped.
     */
    @Override
    public void bridgeCallbackThreatAppData(String appThreatData) {
        if (mV3PlusThreatAppListener != null && mV3PlusThreatAppListener.size() > 0) {
            for (V3MobilePlusThreatAppListener listener : mV3PlusThreatAppListener) {
                if (listener != null)
                    listener.OnThreatAppScanCompleted(appThreatData);
            }
        }
    }

    /**
     * SMS results for this package go to each non-null listener with the code and text unchanged.
     */
    @Override
    public void bridgeCallbackSmsScanData(String packageName, int resultCode, String result) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3PlusSmsScanResultListener != null && mV3PlusSmsScanResultListener.size() > 0) {
                for (V3MobilePlusSmsScanResultListener listener : mV3PlusSmsScanResultListener) {
                    if (listener != null)
                        listener.OnSmsScanResult(resultCode, result);
                }
            }
        }
    }

    /**
     * Status for this app's package. BRIDGE_STARTED notifies both result lists and cancels the
     * pending timeout. Any other status first checks statusDetail JSON for "RA", then forwards the
     * status with an empty detail string.
     */
    @Override
    public void bridgeCallbackPlusStatus(int status, String statusDetail, String packagename) {
        if (packagename.equals(mCtx.getPackageName())) {
            if (status == BRIDGE_STARTED) {
                // Callback 처리.
                if (mV3MPlusResultListener != null && mV3MPlusResultListener.size() > 0) {
                    for (V3MobilePlusResultListener listener : mV3MPlusResultListener) {
                        listener.OnV3MobilePlusStarted();
                    }
                }

                // Callback 처리.
                if (mV3PlusResultWithTimeoutListener != null && mV3PlusResultWithTimeoutListener.size() > 0) {
                    for (V3MobilePlusResultWithTimeoutListener listener : mV3PlusResultWithTimeoutListener) {
                        // Cancelling inside the loop means the timeout is cleared only when at
                        // least one timeout listener exists; with none, a later timeout message
                        // reports to nobody.
                        mFlagTimeout = false;
                        mHandler.removeCallbacksAndMessages(null);
                        listener.OnV3MobilePlusStarted();
                    }
                }

            } else {
                // Bad or missing JSON, or no "RA" key, is swallowed, and the status is still
                // forwarded below.
                if (statusDetail != null && !statusDetail.isEmpty()) {
                    try {
                        JSONObject jsonData = new JSONObject(statusDetail);
                        String regipAgree = jsonData.getString("RA");
                        // Only "N" removes the secure view; any other value leaves it.
                        if (regipAgree.equals("N")) {
                            removeSecureViewOnMainThread();
                        }
                    } catch (Exception e) {

                    }
                }
                // Callback 처리.
                if (mV3MPlusResultListener != null && mV3MPlusResultListener.size() > 0) {
                    for (V3MobilePlusResultListener listener : mV3MPlusResultListener) {
                        listener.OnV3MobilePlusStatus(status, "");
                    }
                }

                // Callback 처리.
                if (mV3PlusResultWithTimeoutListener != null && mV3PlusResultWithTimeoutListener.size() > 0) {
                    for (V3MobilePlusResultWithTimeoutListener listener : mV3PlusResultWithTimeoutListener) {
                        listener.OnV3MobilePlusStatus(status, "");
                    }
                }

            }
        }
    }

    /**
     * Posts the removal to the main looper, so it runs on the main thread whichever thread
     * delivered the status callback.
     */
    public void removeSecureViewOnMainThread() {
        Handler handler = new Handler(Looper.getMainLooper()) ;

        handler.post(new Runnable() {

            @Override
            public void run() {
                //메인쓰레드에서 처리할 내용
                SecureViewController.getInstance(mCtx).removeSecureView();

            }
        });
    }

    /**
     * Command echoed back by the bridge. STOP clears integrity and scope and closes the
     * connection. Any other command cancels pending timeout messages, though mFlagTimeout stays
     * set.
     */
    @Override
    public void bridgeCallbackCommand(int command) {
        // While the last command was a plain start that has not reached STATE_RUNNING, echoes are
        // ignored, so neither a stop nor a timeout cancel takes effect.
        if (mRmCtlCommand == RMCTLV3_CMD_START && mState != STATE_RUNNING) {
            return;
        }

        if (command == RMCTLV3_CMD_STOP) {
            mIntegrity = 0;
            if (mRootCheckMode != 0) {
                mRootCheckMode = 0;
            }
            bridgeMgr.closeConnection();
        }
        else
        {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * No package filter; the detected-app list goes unchanged to each non-null listener.
     */
    @Override
    public void bridgeCallbackMalwareDetection(List<DetectedMalwareInfo> appList) {
        if (mV3MPlusMalwareDetectListener != null && mV3MPlusMalwareDetectListener.size() > 0) {
            for (V3MobilePlusMalwareDetectListener malwareListener : mV3MPlusMalwareDetectListener) {
                if (malwareListener != null)
                    malwareListener.OnMalwareDetected(appList);
            }
        }
    }

    /**
     * No package filter; the agreement text goes to each non-null listener.
     */
    @Override
    public void bridgeCallbackPolicyAgreement(String policyAgreementData) {
        if (mV3PlusPolicyAgreementListener != null && mV3PlusPolicyAgreementListener.size() > 0) {
            for (V3MobilePlusPolicyAgreementListener agreementListener : mV3PlusPolicyAgreementListener) {
                if (agreementListener != null)
                    agreementListener.OnPolicyAgreement(policyAgreementData);
            }
        }
    }

    /**
     * Real-time scan events for this package go to each non-null listener.
     */
    @Override
    public void bridgeCallbackRealTimeScanData(String packageName, String eventData) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3PlusAlwaysOnServiceScanListener != null && mV3PlusAlwaysOnServiceScanListener.size() > 0) {
                for (V3MobilePlusAlwaysOnServiceScanListener alwaysOnServiceScanListener : mV3PlusAlwaysOnServiceScanListener) {
                    if (alwaysOnServiceScanListener != null)
                        alwaysOnServiceScanListener.OnAlwaysOnServiceScanResult(eventData);
                }
            }
        }
    }

    /**
     * Device info text for this package goes to each non-null listener.
     */
    @Override
    public void bridgeCallbackDeviceInfoResult(String packageName, String result) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3PlusDeviceInfoListener != null && mV3PlusDeviceInfoListener.size() > 0) {
                for (V3MobilePlusDeviceInfoListener deviceInfoListener : mV3PlusDeviceInfoListener) {
                    if (deviceInfoListener != null)
                        deviceInfoListener.OnDeviceInfoResult(result);
                }
            }
        }
    }

    /**
     * Malware result text for this package goes to each non-null listener.
     */
    @Override
    public void bridgeCallbackMalwareDetectionResult(String packageName, String result) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3MPlusMalwareDetectResultListener != null && mV3MPlusMalwareDetectResultListener.size() > 0) {
                for (V3MobilePlusMalwareDetectResultListener malwardetectResultListener : mV3MPlusMalwareDetectResultListener) {
                    if (malwardetectResultListener != null)
                        malwardetectResultListener.OnMalwareDetectedResult(result);
                }
            }
        }
    }

    /**
     * URL scan code and text for this package go to each non-null listener.
     */
    @Override
    public void bridgeCallbackUrlScanData(String packageName, int resultCode, String result) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3PlusUrlScanResultListener != null && mV3PlusUrlScanResultListener.size() > 0) {
                for (V3MobilePlusUrlScanResultListener urlScanResultListener : mV3PlusUrlScanResultListener) {
                    if (urlScanResultListener != null)
                        urlScanResultListener.OnUrlScanResult(resultCode, result);
                }
            }
        }
    }

    /**
     * Scan results for this package. They are pruned when the options ask to exclude deleted apps,
     * then sent to every listener without a null check.
     */
    @Override
    public void bridgeCallbackThreatAppScanData(String packageName, String result) {
        if (packageName.equals(mCtx.getPackageName())) {
            if (mV3PlusThreatAppListener != null && mV3PlusThreatAppListener.size() > 0) {
                if (mOptionsElement != null && mOptionsElement.isExcludeDeletedApps())
                    result = removeNotInstalledPackage(result);

                for (V3MobilePlusThreatAppListener threatAppScanResultListener : mV3PlusThreatAppListener) {
                    threatAppScanResultListener.OnThreatAppScanCompleted(result);
                }
            }
        }
    }

    /**
     * Expects {"mobileDeviceThreatInfo":[{"data":[...]}, ...]}. It drops items whose removeStatus
     * is true, or whose install flag is false. Any exception, such as a missing key, returns the
     * input string unchanged, because result is replaced only after all groups are pruned.
     */
    private String removeNotInstalledPackage(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray array = json.getJSONArray("mobileDeviceThreatInfo");
            for (int a = 0; a < array.length(); a++) {
                JSONArray data = array.getJSONObject(a).getJSONArray("data");
                // Backwards, so a removal does not shift the entries still to be read.
                for (int i = data.length() - 1; i >= 0; i--) {
                    JSONObject item = data.getJSONObject(i);
                    if (item.getBoolean("removeStatus")) {
                        data.remove(i);
                        // Skips the install test for an item already removed, so a second
                        // remove(i) cannot delete the neighbour that moved into index i.
                        continue;
                    }
                    // Older companion versions name the flag "installed"; newer ones use
                    // "isInstalled".
                    if (utils.isV3MPLowerVersion(mCtx)) {
                        if (!item.getBoolean("installed"))
                            data.remove(i);
                    } else {
                        if (!item.getBoolean("isInstalled"))
                            data.remove(i);
                    }
                }
            }
            result = json.toString();
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Returns 0 for anything that is not an int, so "12a", an empty string or an out-of-range
     * number count as non-negative in the auth tests.
     */
    private int getNumber(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sends -999 through the version-gated bridge setter; its return code is ignored.
     */
    private void initSecureViewDeviceId() {
        setSecureViewDeviceId(-999);
    }

    /**
     * True only for a one-element array whose entry has ret, reason, detectedType and ruleid all 0
     * and an empty description, the shape removeTeamViewHost creates. Missing keys or other types
     * fall to the catch and return false.
     */
    private Boolean isEmptyRootMultiCheckResult(JSONArray jsonArray) {
        try {
            if (jsonArray.length() > 0 && jsonArray.length() == 1) {
                JSONObject rootEvent = jsonArray.getJSONObject(0);
                final int ret = (int) rootEvent.get("ret");
                final int reason = (int) rootEvent.get("reason");
                final String discription = (String) rootEvent.get("description");
                final int detectType = (int) rootEvent.get("detectedType");
                final int ruleId = (int) rootEvent.get("ruleid");

                if (ret == 0 && discription.isEmpty() && reason == 0 && detectType == 0 && ruleId == 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Acts only on a detection whose ruleid is 100000 and whose semicolon-separated description
     * contains TEAMVIEWHOST_PKG. Any other data, null or empty, is returned unchanged. A JSON
     * parse failure throws JSONException to the caller.
     */
    private String removeTeamViewHost(String data) throws JSONException {
        if (data != null && !data.isEmpty()) {
            JSONObject json = new JSONObject(data);
            String description = json.get("description").toString();

            if (Integer.parseInt(json.get("ruleid").toString()) == 100000 && description.contains(TEAMVIEWHOST_PKG)) {
                String[] rootTypesSplit = description.split(";");
                StringBuilder resultTypes = new StringBuilder();

                // If the description has a single entry, the detection becomes the all-zero
                // placeholder that isEmptyRootMultiCheckResult recognises.
                if (rootTypesSplit.length == 1) {
                    JSONObject rootEvent = new JSONObject();
                    rootEvent.put("detectedType", 0);
                    rootEvent.put("reason", 0);
                    rootEvent.put("ruleid", 0);
                    rootEvent.put("description", "");
                    rootEvent.put("ret", 0);
                    return rootEvent.toString();
                }

                // Keeps every part not exactly equal to the package, in order: "a;PKG;b" becomes
                // "a;b".
                for (String root : rootTypesSplit) {
                    if (!root.equals(TEAMVIEWHOST_PKG)) {
                        if (resultTypes.length() != 0) {
                            resultTypes.append(";");
                        }
                        resultTypes.append(root);
                    }
                }

                json.remove(description);
                // put replaces the description with the rebuilt list; all other fields keep their
                // values.
                json.put("description", resultTypes.toString());
                return json.toString();
            }
        }

        return data;
    }

    /**
     * Gated by the secure-view version test; otherwise returns the bridge's code.
     */
    public int setSecureViewDeviceId(int deviceId) {
        if (utils.isV3MPLowerVersionForSecureView(mCtx)) {
            return ERR_V3M_LOWER_VERSION;
        }
        int ret;
        ret = bridgeMgr.getBridge(mCtx).setSecureViewDeviceId(deviceId);
        return ret;
    }

    /**
     * Returns 0 only when the companion package has exactly one signer, the memory check does not
     * return 1, and that signer's toCharsString text equals the embedded certificate. It returns
     * ERR_V3M_NOT_SIGNING for other signer counts or no match, ERR_FRIDA_DETECTED on a memory hit,
     * and ERR_V3M_NOT_FOUND for any exception, including a missing package.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public synchronized int requestIntegrityCheck() {
        try {
            Signature orgCert[] = null;
            // On Android P (API 28) and later, signers come from signingInfo; earlier releases use
            // the signatures field, which needs GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo mInfo = mCtx.getPackageManager().getPackageInfo(V3MOBILEPLUS_PACKAGENAME, PackageManager.GET_SIGNING_CERTIFICATES);
                if (mInfo != null)
                    orgCert = mInfo.signingInfo.getApkContentsSigners();
                else
                    return ERR_V3M_NOT_CHECK;
            } else {
                PackageInfo mInfo = mCtx.getPackageManager().getPackageInfo(V3MOBILEPLUS_PACKAGENAME, PackageManager.GET_SIGNATURES);
                if (mInfo != null)
                    orgCert = mInfo.signatures;
                else
                    return ERR_V3M_NOT_CHECK;
            }

            // Two signers give ERR_V3M_NOT_SIGNING before any comparison.
            if (1 != orgCert.length) {
                return ERR_V3M_NOT_SIGNING;
            }

            // Checked before the certificate, so a hit returns ERR_FRIDA_DETECTED even when the
            // certificate would match.
            if(MemoryCheckManager.getInstance().checkMemory() == 1)
                return ERR_FRIDA_DETECTED;

            for (Signature signature : orgCert) {
                String originCert = signature.toCharsString();
                // toCharsString gives the signature bytes as lowercase hex, so this is an exact
                // string match against the embedded value.
                if (originCert.equals("3082019b30820104a00302010202044b84b93a300d06092a864886f70d01010505003011310f300d0603550403130641686e4c61623020170d3130303232343035323933305a180f32303630303231323035323933305a3011310f300d0603550403130641686e4c616230819f300d06092a864886f70d010101050003818d0030818902818100ea026802bd244414697938a78ab685223204cc216bf698619f2428e14e5b3d0de8658d0cd6807480455131a3017718bd0318d59c47edda6b41feaaddb87c8803330640ae87bdf3d521aa3c7c065cdd049d4fa2b76c6047fd3ae7cacebf953bbb1a4e39ab1cace6e5d66d30a49396ca7d3a5e83402054a43b404f7b64060468e70203010001300d06092a864886f70d010105050003818100e0fddd199b6a32462cb12b69c6e10c0fc3fe19629bf6d0d0edc2d25aacc06cd08e1397c241b52be68ba24e02ad2efab799dc919d6dc1c9303d5850dab346a4b254f5692c9a5165c74d599974d895baf88b0de1b9da9309546bf762bc420bca74e8e2dc2087f01a389a03e2916cf2504b3427facf2a1bb4add493324b51dd5192")) {
                    return 0;
                }
            }
        } catch (Exception e) {
            return ERR_V3M_NOT_FOUND;
        }
        return ERR_V3M_NOT_SIGNING;
    }

    /**
     * On an older companion it returns the JSON string {"ret":112} instead of calling the bridge.
     * JSONException from building it is rethrown unchecked.
     */
    public String getDeviceInfo() {
        // org.json here throws the checked JSONException; it leaves this method unchecked.
        try {
        if (utils.isV3MPLowerVersionForDeviceInfoAndIntervalRC(mCtx)) {
            JSONObject json = new JSONObject();
            json.put("ret", ERR_V3M_LOWER_VERSION);
            return json.toString();
        }
        // Otherwise returns whatever string the bridge produces for this app's package.
        return bridgeMgr.getBridge(mCtx).getDeviceInfo(mCtx.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts real-time scanning through the bridge with -1 as the second argument; exceptions
     * become ERR_FAILURE.
     */
    public synchronized int startAlwaysOnServiceScanData() {
        try {
            if (utils.isV3MPLowerVersion(mCtx, 2391))
                return ERR_V3M_LOWER_VERSION;

            return bridgeMgr.getBridge(mCtx).startRealTimeScanData(mCtx.getPackageName(), -1);
        } catch (Exception e) {
            return ERR_FAILURE;
        }
    }

    /**
     * Plain setter. Callers that change it directly override the value derived from the scope bit
     * until the next root start, options call or stop.
     */
    public void setTeamViewerHostExclude(boolean bool) {
        isTeamviewHostExclude = bool;
    }

    public boolean getTeamViewerHostExclude() {
        return isTeamviewHostExclude;
    }
}
