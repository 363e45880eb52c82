/*
 * Coordinates which form screens are on display: one main form inside FormView, a stack of popups
 * and a stack of dialogs, plus cached and pre-loaded ("silence") form managers kept ready for
 * reuse. openScreen and its variants look up a screen number in MenuManager, check the login level
 * and the special and web screen types, fill a ScreenOpenInfo and hand it to openByType, which
 * routes it to the main-screen, popup or dialog path. Each path loads a FormManager, links it to
 * its frame, applies the orientation rules and records statistics. currentMenu, the recent-screen
 * list and the parallel back-stack vectors are shared state, and the last entry of popups or
 * dialogs counts as the topmost one when events, link data and orientation are routed.
 * initViewManager must run before any open call because it creates the histories and views;
 * releaseViewManager tears them down again.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanvatix.engine.form.FormManager2;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormDialogEx;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.corelib.view.FormPopupEx;
import com.cyvera.mainlib.GMManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.BackgroundView;
import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.CaptionView;
import com.cyvera.mainlib.view.FloatingTooltipView;
import com.cyvera.mainlib.view.FormView;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.QuickButtonView;
import com.cyvera.mainlib.view.rotate.RotateItemView;
import com.cyvera.mainlib.view.rotate.RotateSpeedItemView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 화면 개방관리자
 *
 */

public class ScreenNavigator {

    // 화면 정보 저장소 File Name
    public static final String  HISTORY_FILENAME                = "ScreenHistory.dat";
    /**
     * Duration in milliseconds of the bottom menu slide in bottomStartAnimation; the background
     * slide in backgroundStartAnimation uses its own 300 ms.
     */
    public static final int     ANI_DUERATION                   = 100;

    /**
     * Taken from WMSmartBaseActivity.getInstance() at construction and used as the loader context
     * whenever no parent form supplies its own activity.
     */
    private Activity            activity                        = null;                     // Activity
    private MainView            mainView                        = null;                     // MainView
    /**
     * Menu item of the screen shown in formView. Only openMainScreen assigns it, as its last state
     * change, so popups and dialogs leave it as it is. openMainScreen compares against it to
     * detect a reopen of the same screen.
     */
    private MainMenuItem        currentMenu                     = null;                     // 현재 화면정보
    /**
     * Recently opened screens, newest first, unique by screen number and capped at 20. It is null
     * until initViewManager runs, and saveHistory/loadHistory persist it.
     */
    private Vector<MainMenuItem> menuHistory                    = null;                     // 화면 Open 이력
    /**
     * Back stack whose index 0 is the current screen and index 1 the previous one. It is kept
     * index for index in step with backTitles, and both are capped at 20.
     */
    private Vector<MainMenuItem> backHistory                      = null;                     // BackKey에 대한 화면 보관
    /**
     * Title for each back-stack entry at the same index. addBackHistory always inserts null, and
     * openBackHistoryScreen passes the popped value on as the open data of the screen it reopens.
     */
    private Vector<String>       backTitles                      = null;
    private CaptionView         captionView                     = null;                     // 캡션 View
    /**
     * Drives the caption bar. openMainScreen, resetLayout, resetStatusBarColor and
     * showCaptionBackButton call it without a null check, so initViewManager must have run first.
     */
    private SubMenuController   captionManager                           = null;                     // 캡션 컨트롤
    private FormView            formView                        = null;                     // 화면 View
    private BottomMenuView      bottomMenuView                  = null;                     // 하단 메뉴 View
    private QuickButtonView     quickButtonView                 = null;                     // Quick Button View
    private BackgroundView      backgroundView                  = null;
    private FloatingTooltipView tooltipView                     = null;
    private RotateItemView      rotateView                      = null;
    private RotateSpeedItemView rotateSpeedView                 = null;
    /**
     * Open popups in the order they were opened; the last element is the topmost one. The
     * copy-on-write list lets loops here keep iterating while notifyClosedFormPopup removes
     * entries.
     */
    private List<FormPopup>     popups                          = new CopyOnWriteArrayList<FormPopup>();// 팝업 목록
    /**
     * Open screen dialogs, ordered like popups, with the last element as the topmost dialog;
     * entries are removed through notifyClosedFormDialog, closeAllDialog or releaseViewManager.
     */
    private List<ScreenDialog>  dialogs                         = new CopyOnWriteArrayList<ScreenDialog>(); // 시스템Dialog 목록
    /**
     * Forms kept alive for reuse. getCachedScreen finds them by screen file name, and
     * saveCacheScreen adds a manager only if that same object is not already in the list.
     */
    private List<FormManager>   cachedForms                     = new CopyOnWriteArrayList<FormManager>();  // 화면 저장소
    /**
     * Forms loaded ahead of time without being shown. pushSilenceForm adds them, and
     * popSilenceForm removes one when openMainScreen needs that screen file.
     */
    private List<FormManager>   silenceForms                    = new CopyOnWriteArrayList<FormManager>();  // 묵시적 화면저장소
    /**
     * Static, so every instance shares it and each new ScreenNavigator overwrites it. It is used
     * for dialogs, popups, alerts and toasts.
     */
    private static Context      appContext                      = null;                         // Context

    /**
     * Form loaded by loadGlobalFormManager that is never placed in a view, yet it receives link
     * data, refreshes, request clearing and global trigger events.
     */
    private FormManager         globalFormManager               = null;                         // 글로벌 화면관리자

    /**
     * Values seen in this code: 2 hides the bottom menu outright (showBottomMenuView,
     * isShowMyMenu, bottomStartAnimation), and 1 stops a non-forced close animation. It is copied
     * from the opened menu item's m_nMyMenuFix.
     */
    private int                 myMenuState                     = 0;                            // 내 메뉴 상태 0:기본 1:내메뉴 고정
    /**
     * Set by script through setMyMenuFixByScript; while true, a non-forced close of the bottom
     * menu is refused. openScreen clears it for screen types 0 and 2, and openScreenbyBottomMenu
     * clears it on every call.
     */
    private boolean             myMenuFixed                     = false;                        // 내 메뉴 고정 여부

    /**
     * While true, setOrientation and resetOrientation(FormManager) return at once, so opening or
     * closing forms does not request any orientation.
     */
    private boolean             orientationBlocked;             // 화면회전 금지 여부
    /**
     * Last value accepted by changeOrientationEx and mirrored into ResizeUtil; values 1 and 3 lead
     * to landscape and reverse-landscape requests respectively.
     */
    private int                 orientationEx;                  // 화면회전 현재 전각 정보

    /**
     * Set by closeScreenByScript when a popup it closes has an owner form. notifyClosedFormPopup
     * tells that owner once the popup list becomes empty, and only if the popup being closed is
     * the one recorded here.
     */
    private PopupEntry          pendingPopupOwner               = null;                         // 팝업 대기 포뮬러관리자

    /**
     * At most one background silence load runs at a time. underLoadSilenceForm refuses to start
     * while this is non-null, and waitUnderLoadSilenceForm or releaseUnderLoadSilenceForm clear
     * it.
     */
    protected Thread            silenceLoadThread               = null;                         // 묵시적 화면로딩 쓰레드


    /**
     * Only stores the context, the activity and the host view. The histories and child views stay
     * null until initViewManager, so open calls made before that return false or do nothing.
     */
    public ScreenNavigator(Context context, MainView view){
        appContext = context;
        activity = WMSmartBaseActivity.getInstance();
        mainView = view;

        captionView = null;
        formView = null;
        bottomMenuView = null;
        quickButtonView = null;
        backgroundView = null;

        silenceLoadThread = null;
    }

    /**
     * 현재 화면 회전여부
     * @return
     */
    public static boolean isLandscape(){
        // Every non-zero extended orientation counts as landscape, so both 1 and 3 (and any other
        // non-zero value stored through changeOrientationEx) return true.
        return ResizeUtil.getOrientationEx() != 0;
    }

    /**
     * 화면이력저장
     * @param item
     * @param bAniMove
     */
    private void addMenuHistory(MainMenuItem item, boolean bAniMove){
        // First removes an existing entry with the same screen number, then inserts at the front,
        // or appends when the list is empty or bAniMove is true. For example, [A,B,C] plus B with
        // bAniMove false becomes [A,C] and then [B,A,C]. Every entry is dereferenced, so the
        // vector must hold no nulls.
        if (menuHistory == null || item == null) return;

        // 기존 이력을 삭제
        for (int i=0; i<menuHistory.size(); i++){
            if (menuHistory.get(i).m_strScreenNo.equals(item.m_strScreenNo)){
                menuHistory.remove(i);
                break;
            }
        }

        // 매뉴 이력배렬에 저장함 (0번에 저장함: 최근것부터 사용하기 위해)
        if ((menuHistory.size() > 0) && !bAniMove){
            menuHistory.insertElementAt(item, 0);
        }else{
            menuHistory.add(item);
        }

        // 최번 MAX개수를 유지
        if (menuHistory.size() > 20){
            menuHistory.setSize(20);
        }
    }

    /**
     * 화면이 잘리우는 현상이 있는담
     * @param info
     * @param formCtrl
     * @return
     */
    private boolean isFormOversized(ScreenOpenInfo info, CtlForm formCtrl){
        // Centres the form rectangle in the handset size for the form's screen type (0 is
        // portrait, anything else landscape) and takes half the leftover space as the offsets ox
        // and oy. Offsets smaller than the resized margins calcResize(8,1) and calcResize(34,1)
        // are zeroed. The result is true when either offset ends up 0; for example, a form exactly
        // as wide as the handset leaves ox at 0.
        FormManager2 manager = formCtrl.getFormManager();
        RectF rc = manager.getFormRect();
        boolean isLand = (manager.getScreenType() == 0) ? false : true;
        int ox = 0,oy = 0;
        if (ResizeUtil.GetHandsetWidth(isLand) > (int) rc.width())
            ox = (int) (ResizeUtil.GetHandsetWidth(isLand) - rc.width()) / 2;
        if (ResizeUtil.GetHandsetHeight(isLand) > (int) rc.height())
            oy = (int) (ResizeUtil.GetScreenHeight(isLand) - rc.height()) / 2;
        ox = ox < ResizeUtil.calcResize(8, 1) ? 0 : ox;
        oy = oy < ResizeUtil.calcResize(34, 1) ? 0 : oy;

        return (ox == 0 || oy == 0);
    }

    /**
     * Create and Load FormManager for Silence form
     * @param info
     * @param showAlert
     * @param formParent
     * @return
     */
    private FormManager loadSilenceFormManager(ScreenOpenInfo info, boolean showAlert, ParentForm formParent) {
        // FormManager 생성
        FormManager formManager = FormLoader.getFormManager(activity, null, (FormManager) formParent,
                info.m_strScreenFile);
        // Does the same lookup as createFormManager but then builds the form with loadSilenceForm,
        // so it is not attached to any view. It always uses this.activity as context. On either
        // failure it returns null, after destroying a manager whose layout did not build, and
        // shows the alert only if showAlert is true.
        if (formManager == null){
            if (showAlert){
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }
        else
            formManager.setMainScreenNo(info.m_strScreenNo);

        // The open data is applied at load time; a null layout afterwards is the only failure
        // signal checked.
        formManager.loadSilenceForm(info.m_strOpenData);
        if (formManager.getLayout() == null){
            formManager.destroy();

            if (showAlert){
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }

        return formManager;
    }

    /**
     * 이전 화면정보를 꺼내기
     * @return
     */
    private MainMenuItem popBackHistory() {

        // Needs at least two entries because index 0 is the screen on display. It drops that entry
        // and returns the new top, which stays in the vector. For example, [C,B,A] returns B and
        // leaves [B,A]; when the reopened B reaches addBackHistory, the equal-top check keeps it
        // from being pushed twice.
        if (backHistory != null && backHistory.size() > 1) {

            MainMenuItem mi = backHistory.get(1);
            backHistory.remove(0);

            return mi;
        }

        return null;
    }

    private String popBackTitle() {

        // Mirrors popBackHistory on the titles so both vectors shrink together and keep the same
        // indices.
        if (backTitles != null && backTitles.size() > 1) {

            String title = backTitles.get(1);
            backTitles.remove(0);

            return title;
        }

        return null;
    }


    /**
     * 새로운 화면개방전에 환경설정
     * @param info 화면개방관리자
     */
    private void beforeScreenSwitch(ScreenOpenInfo info){

        // 이전화면번호 설정
        if (currentMenu != null)
            LinkData.setData("&PREV_SCREEN_NO", currentMenu.m_strScreenNo);

        // 화면에서 화면이 열릴때의 처리
        if (formView.getFormManager() != null)
            formView.getFormManager().onFormCloseWithChild();

        // 현재화면번호 설정
        LinkData.setData("&SCREEN_NO", info.m_strScreenNo);
    }

    /**
     * 특수화면인 경우 처리
     * @param strFileName
     * @param strOpenData
     * @param strScreenNo
     * @return
     */
    private boolean handleSpecialMenu(String strFileName, String strOpenData, String strScreenNo) {

        // Dispatches on a fixed keyword in place of a form file. Null or empty names do nothing
        // and return true, and unknown keywords still fall through to the reporting call below.
        // The only false result comes from SNSSCR with no current screen.
        if (!TextUtils.isEmpty(strFileName)) {
            if (strFileName.equals("MENU")) {
                if (this.mainView != null)
                    this.mainView.popupMainMenu();
            } else if (strFileName.equals("TICKER")) {
            } else if (strFileName.equals("CONFIG")) {
                if (this.mainView != null)
                    this.mainView.runConfig(strOpenData);
            } else if (strFileName.equals("CERT")) {
                if (this.mainView != null)
                    this.mainView.runCertManager();
            } else if (strFileName.equals("INTRH0")) {
                // Both keywords store the group code in link data and then show screen "1110":
                // they reload it in place when it is already the main screen, or open it with a
                // forced reload otherwise. Nothing happens when no main form exists.
                LinkData.setData("&GWANSIM_GROUP", "H0");
                if (formView != null && formView.getFormManager() != null) {
                    FormManager fm = formView.getFormManager();
                    if (fm.getMainScreenNo().equals("1110"))
                        fm.reloadForm("");
                    else
                        openScreen("1110", "", null, true);
                }
            } else if (strFileName.equals("INTRM0")) {
                LinkData.setData("&GWANSIM_GROUP", "M0");
                if (formView != null && formView.getFormManager() != null) {
                    FormManager fm = formView.getFormManager();
                    if (fm.getMainScreenNo().equals("1110"))
                        fm.reloadForm("");
                    else
                        openScreen("1110", "", null, true);
                }
            } else if (strFileName.equals("INFO")) {
                if (this.mainView != null)
                    this.mainView.runPopupWindow(1);
            } else if (strFileName.equals("LOGIN")) {
                // 인증로그인 중이면 종료후 로그인팝업을 보여준다.
                if (SessionInfo2.isCertLogin()) {
                    // During a certificate login only startLogout(true, true) runs. Otherwise a
                    // logged-in user is logged out first and the login screen is then started with
                    // no pending request.
                    if (WMSmartBaseActivity.getInstance() != null)
                        WMSmartBaseActivity.getInstance().startLogout(true, true);
                } else {
                    // 로그인중이면 로그아웃을 먼저 실행한다.
                    if (SessionInfo2.isLoginUser())
                        if (WMSmartBaseActivity.getInstance() != null)
                            WMSmartBaseActivity.getInstance().startLogout(false, false);

                    if (WMSmartBaseActivity.getInstance() != null)
                        WMSmartBaseActivity.getInstance().startLogin(null);
                }
            } else if (strFileName.equals("EXIT")) {
                if (WMSmartBaseActivity.getInstance() != null)
                    WMSmartBaseActivity.getInstance().exitApplication(true);
            } else if (strFileName.equals("SNSSCR")) {
                // Needs a current screen to judge. The sharing notice is shown only when that
                // screen's authority level is 2; other levels pass through without any dialog
                // here.
                if (currentMenu == null)
                    return false;

                if (currentMenu.m_nScreenAuth == 2)
                    if (WMSmartBaseActivity.getInstance() != null) {
                        MessageDialog md = new MessageDialog(WMSmartBaseActivity.getInstance());
                        md.setTitle("스크린샷 공유");
                        md.setMessage("계좌 관련 화면에서는 스크린샷 공유 기능 이용이 불가능합니다.");
                        md.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
                        md.setNegativeButton(null, null);
                        md.show();
                    }
            } else if (strFileName.equals("DIRCALLO")) {
                // 바로콜
                mainView.sendMessage("DIR_CALL_ORD", "", "");
            } else if (strFileName.equals("ALLONE")){
                // 올인원
                if(WMSmartBaseActivity.getInstance() !=null)
                    WMSmartBaseActivity.getInstance().sendMessage(110, 0, 0);

            }

            // Each non-empty keyword, known or not, is reported with the screen number given by
            // the caller.
            if (!strFileName.isEmpty())
                ResizeUtil.sendScreenToGA(strFileName, strScreenNo, "", null);
        }

        return true;
    }

    /**
     * 화면열기 타입에 따르는 메쏘드
     * @param info 화면열기 관리자
     * @return
     */
    private boolean openByType(ScreenOpenInfo info) {

        // The tablet flag is set from the menu item before any loading, so the form is built under
        // the right mode. Open types 0, 1, 2, 3 and 5 are handled; any other value returns false
        // without opening anything.
        if (info.m_infoMenu != null) {
            DisplayInfo.TABLET_MODE = info.m_infoMenu.isTabletMenu();
        }

        switch (info.m_nOpenType) {
            case 0:
                return openMainScreen(info);
            case 1:
                return (openPopupForm(1, info) != null);
            case 2:
                return openDialogScreen(info);// 팝업창열기
            case 3:
                return openFullScreenDialog(info);
            case 5:
                return (openPopupForm(5, info) != null);
        }
        return false;
    }

    /**
     * Screen dialog open
     * @param info Open Information
     * @return bool
     */
    private boolean openDialogScreen(ScreenOpenInfo info) {
        // Loads the form against the opener and picks the ScreenDialog variant from
        // isFormOversized. When the opener is set, the dialog is built on the opener's activity;
        // otherwise it uses appContext.
        CtlForm formCtrl = loadScreen(info, true, info.m_formParent);

        if (formCtrl == null)
            return false;

        boolean bBigScr = isFormOversized(info, formCtrl);

        Context ctx = (info.m_formParent == null) ? appContext : ((FormManager) info.m_formParent).getActivity();
        ScreenDialog dlg = null;

            if (bBigScr)
                dlg = new ScreenDialog(ctx, true);
            else
                dlg = new ScreenDialog(ctx);

        // An empty caller-supplied name is replaced with the form's own name so the reporting
        // below has something to send.
        if (info.m_strScreenName.equals(""))
            info.m_strScreenName = formCtrl.getFormManager().getScreenName();

        dlg.initDialog(info, formCtrl);

        // Linking the form to its dialog lets closeScreenByScript later find the dialog through
        // getFrameView and choose the dialog close path.
        formCtrl.getFormManager().setFrameView(dlg);
        // 팝업오픈시 가로/세로/오토로 화면전환에 대한 처리
        setOrientation(formCtrl.getFormManager(), false);

        // Registered before it is shown, so the new dialog is already topmost when fireEvent,
        // postLinkData or notifyClosedFormDialog look at the list.
        if (dialogs != null)
            dialogs.add(dlg);
        dlg.showDialog();

        //화면개방정보 저장
        StatsManager.getInstance().addScreenStats(info);

        // Only menu-backed opens are reported; openDialog and openBannerScreen set m_infoMenu to
        // null and skip this step.
        if (info.m_infoMenu != null)
            if (info.m_strScreenName.isEmpty())
                ResizeUtil.sendScreenToGA(formCtrl.getFormManager().getScreenName(), info.m_strScreenNo, info.m_strScreenFile, null);
            else
                ResizeUtil.sendScreenToGA(info.m_strScreenName, info.m_strScreenNo, info.m_strScreenFile, null);

        return true;
    }


    /**
     * Open dialog (full screen)
     * @param info Open Information
     * @return bool
     */
    private boolean openFullScreenDialog(ScreenOpenInfo info) {
        // Same flow as openDialogScreen, except that it always uses the full-size constructor with
        // setFullMode and always takes appContext, even when an opener form is supplied.
        CtlForm formCtrl = loadScreen(info, true, info.m_formParent);

        if (formCtrl == null)
            return false;

        ScreenDialog dlg = new ScreenDialog(appContext, true);
        dlg.setFullMode();


        if (info.m_strScreenName.equals(""))
            info.m_strScreenName = formCtrl.getFormManager().getScreenName();

        dlg.initDialog(info, formCtrl);

        formCtrl.getFormManager().setFrameView(dlg);
        // 팝업오픈시 가로/세로/오토로 화면전환에 대한 처리
        setOrientation(formCtrl.getFormManager(), false);

        if (dialogs != null)
            dialogs.add(dlg);
        dlg.showDialog();

        //화면개방정보 저장
        StatsManager.getInstance().addScreenStats(info);

        if (info.m_infoMenu != null)
            if (info.m_strScreenName.isEmpty())
                ResizeUtil.sendScreenToGA(formCtrl.getFormManager().getScreenName(), info.m_strScreenNo, info.m_strScreenFile, null);
            else
                ResizeUtil.sendScreenToGA(info.m_strScreenName, info.m_strScreenNo, info.m_strScreenFile, null);

        return true;
    }

    /**
     * Open main screen
     * @param info
     * @return
     */
    private boolean openMainScreen(ScreenOpenInfo info){
        // A thumbnail of the outgoing screen is captured only in portrait, before anything
        // changes.
        if (currentMenu != null && !ResizeUtil.isLandscape())
            ThumbnailHistoryManager.getInstance().addThumbnailHistory(currentMenu, mainView);
        // 최근 접근화면 설정
        if (info != null && !TextUtils.isEmpty(info.m_strScreenNo) ) {
            ThumbnailHistoryManager.getInstance().updateRecentlycreenCount(info.m_strScreenNo);
        }

        // 화면이 동일한 경우에 처리
        CtlForm formCtrl = null;
        FormManager formMngr = null;
        // Reopening the current menu screen without a forced refresh reuses the shown view. Open
        // data triggers onActiveReload; otherwise the session is refreshed. It returns before
        // history, caption, orientation or stats are touched.
        if (currentMenu != null &&  formView != null && info.m_infoMenu != null && !info.m_isForceRefresh && formView.getCurrView() != null){
            if (info.m_infoMenu.m_strScreenNo.equals(currentMenu.m_strScreenNo)){
                // OpenData 가 있는 경우 재배치
                if (info.m_strOpenData != null && info.m_strOpenData.length() != 0)
                    formView.onActiveReload(info.m_strOpenData);
                else
                {
                    formView.refreshSession(0, true);
                }

                return true;
            }
        }

        // FormManager 생성
        // Cach 체크 (Cach Type이거나 Cach Form이면..)
        if ((formMngr = getCachedScreen(info.m_strScreenFile)) != null){
            // beforeScreenSwitch runs before the cached form reloads, so &PREV_SCREEN_NO still
            // takes currentMenu's old number and the outgoing form gets its close callback first.
            beforeScreenSwitch(info);
            formMngr.setMainScreenNo(info.m_strScreenNo);

            formMngr.reloadForm(info.m_strOpenData);

            formCtrl = formMngr.getLayout();
            // A cached layout may have been left hidden, so it is made visible before the
            // comparison below.
            formCtrl.setVisibility(View.VISIBLE);

            // When the cached form is already the shown view for the same screen number, the
            // reload alone is enough and the rest of the switch is skipped.
            if (formView.getCurrView() == formCtrl && info.m_strScreenNo.equals(currentMenu.m_strScreenNo)){
                return true;
            }

            //화면개방정보 저장
            StatsManager.getInstance().addFormFileStats(formMngr.getScreenFile(),
                    formMngr.getScreenName());
            // < EAI 연결시 화면개방정보 >
            if (info.m_infoMenu != null)
                if (info.m_strScreenName.isEmpty())
                    ResizeUtil.sendScreenToGA(formMngr.getScreenName(),
                            info.m_strScreenNo, info.m_strScreenFile, null);
                else
                    ResizeUtil.sendScreenToGA(info.m_strScreenName, info.m_strScreenNo, info.m_strScreenFile, null);

        }
        else {
            // popSilenceForm first waits for any running background load, so a form still being
            // built can be found here.
            FormManager silenceForm = popSilenceForm(info.m_strScreenFile);
            if (silenceForm != null) {
                beforeScreenSwitch(info);

                // 묵시적화면 체크
                silenceForm.breakSilence();
                formCtrl = silenceForm.getLayout();
            }else{
                // The manager is created before beforeScreenSwitch so that a missing form file
                // returns false without touching link data or closing the outgoing form.
                FormManager newForm = createFormManager(info, true, null);

                if (newForm == null)
                    return false;

                beforeScreenSwitch(info);

                formCtrl = loadScreen(newForm, info, true, null);
            }

            // After a successful load, the form is cached when its menu item is flagged or
            // isCacheScreen lists the number. Because && binds tighter than ||, the number check
            // applies even without a menu item.
            if (formCtrl == null)
                return false;
            else
                formMngr = formCtrl.getFormManager();

            //화면개방정보 저장
            // < EAI 연결시 화면개방정보 >
            if (info.m_infoMenu != null)
                if (info.m_strScreenName.isEmpty())
                    ResizeUtil.sendScreenToGA(formMngr.getScreenName(),
                            info.m_strScreenNo, info.m_strScreenFile, null);
                else
                    ResizeUtil.sendScreenToGA(info.m_strScreenName, info.m_strScreenNo, info.m_strScreenFile, null);

            // 화면 Cache 정보 설정 (Cach Type이거나 Cach Form이면..)
            if (info.m_infoMenu != null && info.m_infoMenu.m_isCacheScreen || isCacheScreen(info.m_strScreenNo))
                saveCacheScreen(formMngr);
        }

        // Computed before currentMenu is replaced, so it is true for the first open or a different
        // screen number; setOrientation uses it to decide whether to show the rotation toast.
        boolean bChangeScr = (currentMenu == null || !info.m_strScreenNo.equals(currentMenu.m_strScreenNo)) ? true : false;

        // 화면명이 없다면 폼의 화면명을 설정한다.
        if (info.m_strScreenName.equals("") && formMngr != null)
            info.m_strScreenName = formMngr.getScreenName();

        // 화면이력 설정
        addMenuHistory(info.m_infoMenu, false);
        // 화면지정시 화면Back스텍 재배치
        if (info.m_isBackScreen == false) {
            // The back stack is skipped for opens flagged as back screens; addBackHistory also
            // ignores a screen equal to the current top.
            addBackHistory(info.m_infoMenu);
        }
        // 캡션 설정
        setCaptionScreenInfo(info, formMngr);
        // 하단 Tab 선택
        selectBottomMenu(info);

        // The user screen name overrides the title that setCaptionScreenInfo has just set, so this
        // must come after it.
        if (!formMngr.getUserScreenName().equals("")) {
            captionManager.setScreenTitle(formMngr.getUserScreenName());
        }
        // 컨트롤 화면을 보여주기
        formView.changeView(formCtrl);

        // The caption layout is reset after changeView so it measures against the newly shown
        // form.
        captionManager.resetLayout();

        // Open Screen 에서 해당 화면의 Open Orientation 을 가져와 설정한다
        setOrientation(formMngr, bChangeScr);

        // 현재화면 설정
        currentMenu = info.m_infoMenu;
        //화면개방정보 저장
        StatsManager.getInstance().addScreenStats(info);

        // The floating button follows whatever floating state quickButtonView itself reports.
        if (quickButtonView != null)
            showFloatingButtonView(quickButtonView.isFloatingOnScreen());

        // 회전 표시 View 를 중지한다
        stopRotateView();
        // Both rotation indicators are stopped so no loading animation stays over a newly opened
        // screen.
        stopRotateSpeedView();

        // 화면개방에 따르는 배너 디스플레이
        BannerManager.Banner banner = BannerManager.getInstance().getScreenBanner(info.m_strScreenNo);

        // A banner is considered only when it exists and getAgainShow is false. The day string is
        // built as year, then month and day padded to two digits; Calendar.MONTH counts from 0, so
        // index 2 becomes "03".
        if (banner != null && banner.getAgainShow() == false)
        {
            // 오늘 배너를 더이상 보지 않기를 원했는담?
            Calendar cal = Calendar.getInstance();
            String strToday = String.format("%d%02d%02d", cal.get(Calendar.YEAR),
                                                            cal.get(Calendar.MONTH) + 1,
                                                            cal.get(Calendar.DATE));
            // A banner whose "not today" value equals today's string is skipped for the rest of
            // that day.
            if (strToday.equals(banner.getTodayNotShow()) == false)
            {

                // Use type 1 shows the banner whenever a screen opens, and use type 0 only inside
                // its start-to-end range. Either way setOnceOpen limits it to one showing per
                // banner object. Other use types are never shown.
                int nUseType = banner.getUseType();
                if ( nUseType == 1 ) // 항상 Show
                {
                    if (!banner.getOnceOpen()) {
                        openBannerScreen(banner);
                        // 한번 여지 팝업을 띄웠다고 표시
                        banner.setOnceOpen();
                    }
                }
                else if ( nUseType == 0 ) // 기간설정
                {
                    // The start and end must be digit strings in the same year-month-day form,
                    // otherwise parseInt throws NumberFormatException. In that form numeric order
                    // matches calendar order, so a plain integer range check works.
                    int nStart = Integer.parseInt(banner.getStartDate());
                    int nEnd = Integer.parseInt(banner.getEndDate());
                    int nToday = Integer.parseInt(strToday);

                    if ((nStart <= nToday) && (nToday <= nEnd))
                    {
                        // 기간내에 있으면 화면배너를 띄운다
                        if (!banner.getOnceOpen()) {
                            openBannerScreen(banner);

                            // 한번 여지 팝업을 띄웠다고 표시
                            banner.setOnceOpen();
                        }
                    }
                }
            }
        }

        return true;
    }


    /**
     * For hidden popup type "2" the parent menu's screen is opened first as the main screen,
     * unless it is already shown, so the popup appears over it. The lookup goes through
     * m_ScreenMenuInfo.m_infoParent and must not hit a null link.
     */
    private FormPopup openPopupForm(int nType, ScreenOpenInfo info) {

        if (info.m_infoMenu != null) {
            if (info.m_infoMenu.m_sHiddenPopupType.equals("2")) {
                String strMenuNo = info.m_infoMenu.m_ScreenMenuInfo.m_infoParent.m_infoMenu.m_strScreenNo;
                FormManager frm = formView.getFormManager();
                if (frm == null || ! (frm.getScreenNo().equals(strMenuNo))) {
                    openScreen(strMenuNo, "", null, false);
                }
            }
        }

        // An opener that belongs to a different activity is dropped, so the popup loads against
        // this navigator's activity instead.
        if (info.m_formParent != null && ((FormManager)info.m_formParent).getActivity() != activity )
            info.m_formParent = null;

        // The popup object is created before the form loads; if loading fails it is discarded and
        // null is returned.
        FormPopup popup = new FormPopup(WMSmartBaseActivity.m_oContext);

        CtlForm formCtrl = loadScreen(info, true, info.m_formParent);
        if (formCtrl == null)
            return null;

        // Callers in this class pass only 1 (initPopup) or 5 (initFramePopup), from openByType,
        // openPopup and openFramePopup.
        if (nType == 1)
            popup.initPopup(appContext, info, formCtrl);
        else if (nType == 5)
            popup.initFramePopup(appContext, info, formCtrl);

        //화면이력 설정
        if (info.m_infoMenu != null)
            addMenuHistory(info.m_infoMenu, false);

        // The form is linked to its popup and registered in popups before showPopup, so the popup
        // counts as topmost for routing and for setOrientation's decision.
        FormManager fm = formCtrl.getFormManager();
        fm.setFrameView(popup);
         addFormPopup(popup);

        // 팝업오픈시 가로/세로/오토로 화면전환에 대한 처리
        setOrientation(formCtrl.getFormManager(), false);
        // Shown on MainView.getInstance() rather than the mainView field passed to the
        // constructor.
        popup.showPopup(MainView.getInstance());

        //화면개방정보 저장
        StatsManager.getInstance().addScreenStats(info);

        if (info.m_infoMenu != null)
            if (info.m_strScreenName.isEmpty())
                ResizeUtil.sendScreenToGA(fm.getScreenName(), info.m_strScreenNo, info.m_strScreenFile, null);
            else
                ResizeUtil.sendScreenToGA(info.m_strScreenName, info.m_strScreenNo, info.m_strScreenFile, null);

        return popup;
    }

    /**
     * 웹브라우저로 화면오픈
     * @param strScreenFile
     */
    private void openWebPage(String strScreenFile){
        WebUrlProvider.openWebBrowser(appContext, strScreenFile);
    }

    /**
     * bottom menu 선택
     * @param info
     */
    private void selectBottomMenu(ScreenOpenInfo info) {
        if (bottomMenuView == null)
            return;

        bottomMenuView.selectMenu(info.m_infoMenu);
    }

    /**
     * 캡션에 화면정보 설정
     * @param info
     * @param form
     */
    private void setCaptionScreenInfo(ScreenOpenInfo info, FormManager form) {

        if(captionManager == null)
            return;

        captionManager.setScreenInfo(info.m_infoMenu, form);
    }

    /**
     * Add new screen information to back stack
     * @param item
     */
    public void addBackHistory(MainMenuItem item) {
        // Ignores a null item, and also a screen equal to the current top, so reopening the same
        // screen or returning to it through the back key leaves no duplicate. New entries go to
        // index 0 with a null title. For example, [B,A] plus C gives [C,B,A]. backTitles is
        // assumed to exist whenever backHistory does, as initViewManager creates both.
        if (backHistory == null || item == null)
            return;

        if (backHistory.size() > 0) {
            String topScreen = backHistory.get(0).m_strScreenNo;
            if (topScreen.equals(item.m_strScreenNo))
                return;

            backHistory.insertElementAt(item, 0);
            backTitles.insertElementAt(null, 0);
        } else {
            backHistory.add(item);
            backTitles.add(null);
        }

        // Both vectors are truncated together so their indices keep matching.
        if (backHistory.size() > 20) {
            backHistory.setSize(20);
            backTitles.setSize(20);
        }
    }

    /**
     * 팝업 저장
     * @param form
     */
    public void addFormPopup(FormPopup form) {
        if (form != null && popups != null)
            popups.add(form);
    }

    /**
     * Created lazily on the main looper, so theme rebuilding always runs on the UI thread whatever
     * thread called applyTheme.
     */
    private Handler themeHandler = null;
    /**
     * True while a rebuild is running; a theme message that arrives meanwhile is re-posted every
     * 100 ms until it clears.
     */
    private boolean themeApplying = false;
    /**
     * Message code the theme handler accepts; any other what value is ignored.
     */
    private int themeMessageWhat = 1211001;
    /**
     * Posts a message instead of rebuilding directly. The rebuild happens only when a main form
     * with a non-empty screen number is shown; otherwise the request is dropped with no retry.
     */
    public void applyTheme(int themeKind) {
        if (themeHandler == null) {
            themeHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != themeMessageWhat)
                        return;

                    // A request arriving during a rebuild is deferred, not merged, so two quick
                    // calls lead to two rebuilds.
                    if (themeApplying) {
                        themeHandler.sendEmptyMessageDelayed(themeMessageWhat, 100);
                        return;
                    }

                    if (formView != null && formView.getFormManager() != null &&
                            !TextUtils.isEmpty(formView.getFormManager().getMainScreenNo())) {

                        // Caches are cleared first so the forced reopen below cannot reuse a form
                        // built under the old theme; popups and dialogs are closed so nothing old
                        // stays on top.
                        themeApplying = true;

                        // 캐쉬화면을 삭제한다.
                        clearAllCachedForm();

                        // 팝업, dialog 닫기
                        closeAllPopup();
                        closeAllDialog();

                        // The current main screen is reopened with a forced reload so it picks up
                        // the new theme; themeApplying is cleared whether or not the open succeeds.
                        openScreen(formView.getFormManager().getMainScreenNo(), "", null, true);
                        themeApplying = false;
                    }
                }
            };
        }

        themeHandler.sendEmptyMessage(themeMessageWhat);
    }

    boolean captionAnimating = false;
    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the navigator; that thread must have one, or construction throws.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            captionStartAnimation(false);

        }

    };

    /**
     * Slides the background horizontally by twice the form view width. It proceeds when showing,
     * or when hiding a view that is on screen (leftMargin at least 0), and never while a slide is
     * running. With a form width of 540, vWidth is 1080: showing from the left runs -1080 to 0,
     * and hiding ends by parking the view at leftMargin -2160.
     */
    public void backgroundStartAnimation(final boolean bStart, final boolean bShowLtoR) {
        final int vWidth = formView.getWidth() * 2;
        if (!backgroundAnimating && backgroundView != null)  {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)backgroundView.getLayoutParams();
            if (bStart || lp.leftMargin >= 0) {
                // The direction and target state go into fields rather than being captured only as
                // locals, because the listener reads backgroundShowing and
                // ScreenNavigator.this.bShowLtoR when the animation actually runs.
                backgroundShowing = bStart;
                this.bShowLtoR = bShowLtoR;


            Animation anim;
            int fromH = 0, toH = 0;

            if (bShowLtoR) {
                if (!bStart) {
                    toH = vWidth;

                } else {
                    ((FrameLayout.LayoutParams)backgroundView.getLayoutParams()).leftMargin = 0;
                    // The margin is set to 0 before showing, so the view sits in its final place
                    // and the translation supplies the off-screen start.
                    backgroundView.setLayoutParams(((FrameLayout.LayoutParams)backgroundView.getLayoutParams()));

                    fromH = -vWidth;
                }
            } else {
                if (!bStart) {
                    toH = -vWidth;
                } else {
                    ((FrameLayout.LayoutParams)backgroundView.getLayoutParams()).leftMargin = 0;
                    backgroundView.setLayoutParams(((FrameLayout.LayoutParams)backgroundView.getLayoutParams()));

                    fromH = vWidth;
                }
            }

            // Only the X axis moves; a hide keeps fromH at 0, so it starts from where the view is.
            anim = new TranslateAnimation(fromH, toH, 0f, 0f);

            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    // The busy flag is raised when the animation starts and cleared in
                    // onAnimationEnd; backgroundStartAnimation checks it before doing anything.
                    backgroundAnimating = true;
                    backgroundView.setBackGround(false);
                    if (backgroundShowing) {
                        // The layout is rebuilt for the entry side only when showing; a hide keeps
                        // the current contents.
                        backgroundView.initLayout(ScreenNavigator.this.bShowLtoR);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)backgroundView.getLayoutParams();
                    // On a finished show, any open move-screen popup is dismissed and the view
                    // settles at margin 0 with its background on; on a finished hide it is parked
                    // at -2 × vWidth with the background off.
                    if (backgroundShowing) {
                        if(MoveScreenPopup.getInstance() != null &&MoveScreenPopup.getInstance().isShowing())
                            MoveScreenPopup.getInstance().dismiss();
                        lp.leftMargin = 0;
                        backgroundView.setBackGround(true);
                    } else {
                        lp.leftMargin = -vWidth*2;
                        backgroundView.setBackGround(false);
                    }
                    backgroundView.setLayoutParams(lp);
                    backgroundAnimating = false;
                }
            });

            // Fill-before keeps the first frame's transform in place before the animation starts,
            // so the view does not flash at its unshifted margin.
            anim.setFillEnabled(true);
            anim.setFillBefore(true);
            backgroundView.startAnimation(anim);
            }
        }
    }

    /**
     * Delegates with bForce false, so the myMenuState 1 and myMenuFixed rules apply.
     */
    public void bottomStartAnimation(final boolean bStart) {
        bottomStartAnimation(bStart, false);
    }

    public void captionStartAnimation(final boolean bStart) {

    }

    /**
     * 가로/세로 모드로 화면전환되기때문에 BackgroundView의 layout을 다시 지정한다.
     * @param isLandScape : 가로/세로 모드 여부
     */
    public void changeBackgroudView(boolean isLandScape) {
        // Only a hidden background (leftMargin not 0) is moved; it is parked by the width matching
        // the new mode. A shown background at margin 0 is left in place.
        if (backgroundView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
            if (lp.leftMargin != 0) {
                if (isLandScape)
                    lp.leftMargin = -BackgroundView.HORLAYOUT_WIDTH;
                else
                    lp.leftMargin = -BackgroundView.VERLAYOUT_WIDTH;

                backgroundView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Set by the bottom slide listener while the slide runs; bottomStartAnimation returns at once
     * while it is true.
     */
    boolean bottomAnimating = false;


    /**
     * Background slide state shared between backgroundStartAnimation and its listener: busy flag,
     * whether the last request was a show, and the entry side.
     */
    boolean backgroundAnimating = false;
    boolean backgroundShowing = false;
    public boolean bShowLtoR = false;

    /**
     * MainView Layout 변경
     * @param isLandScape	true : 가로모드
     * 						false: 세로모드
     */
    public void changeMainViewLayout(boolean isLandScape) {
        // The floating button is hidden first. The caption's visibility follows isLandScape, and
        // the form's top margin follows it: the caption height when shown, 0 when hidden.
        if (quickButtonView != null)
            quickButtonView.showFloatingButton2(false);

        showCaptionView(isLandScape);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)formView.getLayoutParams();
        if (isLandScape)
            lp.topMargin = CaptionView.LAYOUT_HEIGHT;
        else
            lp.topMargin = 0;

        formView.setLayoutParams(lp);
    }
    /**
     * 화면을 회전한다.
     * @param bLandScape
     */
    public void changeOrientation(boolean bLandScape) {

        // 화면 회전하지 않는 화면일때의 설정
        if (currentMenu != null)
            DisplayInfo.TABLET_MODE = currentMenu.isTabletMenu();

        // 화면변경
        FormManager formMngr = formView.getFormManager();
        // Only the main form in formView is switched: layout mode 1 for landscape and 0 for
        // portrait, with its caption listener told "1" or "0" under the key "orientation".
        if (formMngr != null) {
            formMngr.changeLayoutMode(bLandScape ? 1 : 0);
            if (formMngr.getCaptionListenr() != null)
                formMngr.getCaptionListenr().notify("orientation", bLandScape ? "1" : "0");
        }
    }

    /**
     * Repeated values are ignored. A new value is stored both here and in ResizeUtil before any
     * other check, so it is recorded even when the rest of the method returns early.
     */
    public void changeOrientationEx(int orientation){
        if (orientationEx == orientation){
            return;
        }
        orientationEx = orientation;
        ResizeUtil.setOrientationEx(orientation);

        // While any popup is open nothing else happens, so the popup keeps the orientation it had.
        if (popups != null && !popups.isEmpty()){
            FormPopup popup = popups.get(popups.size()-1);
            return;
        }

        FormManager formMngr = formView.getFormManager();

        if (formMngr != null){
            // For layout mode 2 the activity is asked for landscape when the value is 1, or
            // reverse landscape when it is 3, and the method returns only if the request actually
            // changed.
            if (formMngr.getLayoutMode() == 2){
                if (orientationEx == 1){
                    if (WMSmartBaseActivity.getInstance().getRequestedOrientation() != ActivityInfo
                            .SCREEN_ORIENTATION_LANDSCAPE){
                        WMSmartBaseActivity.getInstance().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        return;
                    }
                }else if (orientationEx == 3){
                    if (WMSmartBaseActivity.getInstance().getRequestedOrientation() != ActivityInfo
                            .SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                        WMSmartBaseActivity.getInstance().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        return;
                    }
                }
            }

            if (ResizeUtil.getMainActivity() != null) {
                WindowManager wm = ResizeUtil.getMainActivity().getWindowManager();
                if (wm != null){
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    int width, height;
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    width = outMetrics.widthPixels;
                    height = outMetrics.heightPixels;
                    // Both dimensions must be below the thresholds to stop here: 480×800 returns,
                    // while 720×1280 or 480×1300 go on to openLandscapeScreen.
                    if (width < 720 && height < 1280){
                        return;
                    }
                }
            }

            openLandscapeScreen(orientationEx, "");
        }
    }


    /**
     * 윈도우 타이틀바 모양을 바꾼다.
     */
    public void changeTieleBarState() {
        // Title-bar state is reset for every popup that has its own caption manager, then for the
        // main caption.
        if (popups != null && !popups.isEmpty()) {
            for (FormPopup popup : popups) {
                if (popup.m_captionManager != null)
                    popup.m_captionManager.resetApplyState();
            }
        }
        CaptionManager oCaption = getCaptionManager();
        if (oCaption != null)
            oCaption.resetApplyState();
    }

    /**
     * 전체 화면 캐쉬를 없애기
     */
    public void clearAllCachedForm() {

        for (FormManager oForm : cachedForms) {
        }
        // Afterwards getCachedScreen finds nothing, so the next main open of a formerly cached
        // screen takes the silence-form or fresh-load path.
        cachedForms.clear();
    }
    /**
     * 모든 Form 에서 DataProcess.clearAllRequest 를 호출한다
     */
    public void clearAllRequest() {
        // 글로벌 파서
        if (globalFormManager != null) {
            // Requests are cleared with true on the global form, on every dialog and every popup
            // (not only the topmost ones), and finally on the main form through formView.
            DataProcessManager mamager = globalFormManager.getDataManager();
            if (mamager != null)
                mamager.clearAllRequest(true);
        }

        // 대화창
        if (dialogs != null && !dialogs.isEmpty())
            for (ScreenDialog dialog : dialogs) {
                if (dialog != null) {
                    FormManager formMngr = dialog.getFormManager();
                    if (formMngr != null) {
                        DataProcessManager mamager = formMngr.getDataManager();
                        if (mamager != null)
                            mamager.clearAllRequest(true);
                    }
                }
            }

        // popup
        if (popups != null && !popups.isEmpty())
            for (FormPopup popup : popups) {
                if (popup != null) {
                    FormManager formMngr = popup.getFormManager();
                    if (formMngr != null) {
                        DataProcessManager mamager = formMngr.getDataManager();
                        if (mamager != null)
                            mamager.clearAllRequest(true);
                    }
                }
            }

        if (formView != null) {
            formView.clearAllRequest();
        }
    }

    /**
     * Clears only the back stack and its titles; the recent-screen list used by the history popup
     * and saveHistory is kept.
     */
    public void clearScreenHistory() {

        if (backHistory != null)
            backHistory.clear();

        if (backTitles != null)
            backTitles.clear();
    }

    /**
     * 대화창들을 닫기
     */
    public void closeAllDialog() {
        // 팝업이 존재하면 현재 활성화된 팝업창을 강제 닫기한다.
        if (dialogs != null && !dialogs.isEmpty()) {
            // The copy-on-write list is iterated over a snapshot, so removals triggered while
            // dialogs hide do not disturb the loop; clear then removes whatever entries remain.
            for (ScreenDialog dialog : dialogs)
                if (dialog != null)
                    dialog.hideDialog();

            dialogs.clear();
        }
    }

    /**
     * 팝업들을 닫기
     */
    public void closeAllPopup() {
        // Works from the topmost popup down, re-checking the index because hiding can shrink the
        // list. Each popup with a form overwrites ownerFrmMngr, so the owner that gets
        // popupAllClosed is the one from the lowest-indexed such popup, notified once after
        // everything is closed.
        FormManager ownerFrmMngr = null;
        // 팝업이 존재하면 현재 활성화된 팝업창을 강제 닫기한다.
        if (popups != null && !popups.isEmpty()) {
            int size = popups.size();
            FormPopup popup;

            for (int i = size - 1; i >= 0; i--) {
                if (i >= popups.size())
                    continue;

                popup = popups.get(i);

                if(popup != null)
                {
                    popup.hidePopup();

                    if(popup.getFormManager() != null)
                        ownerFrmMngr = popup.getFormManager().getOwnerFormMngr();
                }

            }
            popups.clear();
        }

        if (ownerFrmMngr != null)
            ownerFrmMngr.popupAllClosed();

        // Popups managed by PopupCenter, such as those opened through openPopup(int), are closed
        // separately because they are not in this list.
        PopupCenter.closeAllPopup();
    }

    /**
     * 화면 공통 팝업을 닫기
     * @param stFormManager
     */
    public void closeFormDialogs(FormManager stFormManager) {
        // Broadcasts the message "closedialog" to every control of the given form; the argument
        // must not be null.
        stFormManager.sendMessageToAllControls("closedialog", null, null);
    }

    /**
     * Only forms framed by a ScreenDialog or FormPopup can be closed this way; a main form or any
     * other frame returns false. The form is destroyed before its frame hides.
     */
    public boolean closeScreenByScript(ParentForm formMngr) {
        if (formMngr == null)
            return false;
        else if (!(formMngr instanceof FormManager))
            return false;

        FormManager formManager = (FormManager)formMngr;

        Object frameView = formManager.getFrameView();
        if (frameView == null)
            return false;

        if (frameView instanceof ScreenDialog) {
            formManager.destroy();

            ((ScreenDialog)frameView).hideDialog();
        } else if (frameView instanceof FormPopup) {
            // The owner is remembered so notifyClosedFormPopup can tell it when the last popup
            // goes away.
            if (formManager.getOwnerFormMngr() != null)
                pendingPopupOwner = new PopupEntry((FormPopup)frameView, formManager.getOwnerFormMngr());

            formManager.destroy();
            ((FormPopup)frameView).hidePopup();
        } else
            return false;

        return true;
    }

    /**
     * Create screen and form manager
     * @param info Parameters
     * @param showAlert allows show alert
     * @param formParent opener's form manager
     * @return FormManager
     */
    public FormManager createFormManager(ScreenOpenInfo info, boolean showAlert, ParentForm formParent) {

        // Only creates the manager, always with this.activity; the caller must still load it, as
        // openMainScreen does through loadScreen(manager, info, ...). Returns null and optionally
        // alerts when the file cannot be opened.
        FormManager formManager = FormLoader.getFormManager(activity, null, (FormManager) formParent,
                                                            info.m_strScreenFile);
        if (formManager == null){
            if (showAlert){
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }
        else
            return formManager;
    }

    /**
     * 글로벌폼관리자 닫기
     */
    public void destroyGlobalForm() {
        // The field is nulled so later calls and loadGlobalFormManager see that no global form
        // exists.
        if (globalFormManager != null) {
            globalFormManager.destroy();
            globalFormManager = null;
        }
    }

    /**
     * Sends to the topmost dialog and then to the topmost popup, so both can receive the same
     * event; the main form gets it only when neither list had a non-null top. A top entry counts
     * as sent even if it has no form manager.
     */
    public void fireEvent(String strTarget, String strEvent, String strValue) {
        boolean isSend = false;

        if (dialogs != null && !dialogs.isEmpty()) {
            ScreenDialog dialog = dialogs.get(dialogs.size() - 1);
            if (dialog != null) {
                FormManager formManager = dialog.getFormManager();

                if (formManager != null)
                    formManager.triggerEvent(strTarget, strEvent, strValue);
                isSend = true;
            }
        }

        if (popups != null && !popups.isEmpty()) {
            FormPopup popup = popups.get(popups.size() - 1);

            if (popup != null) {
                FormManager formManager = popup.getFormManager();
                if (formManager != null)
                    formManager.triggerEvent(strTarget, strEvent, strValue);
                isSend = true;
            }
        }

        // 다이얼로그나 팝업에 전송하지 않았으면 formView 에 Event 를 전송한다.
        if (!isSend) {
            if (formView != null)
                formView.fireEvent(strTarget, strEvent, strValue);
        }
    }

    /**
     * Same routing as the three-argument version, but calls fireEvent with the extra value instead
     * of triggerEvent.
     */
    public void fireEvent(String strTarget, String strEvent, String strValue, String strExtra) {
        boolean isSend = false;

        if (dialogs != null && !dialogs.isEmpty()) {
            ScreenDialog dialog = dialogs.get(dialogs.size() - 1);
            if (dialog != null) {
                FormManager formManager = dialog.getFormManager();

                if (formManager != null)
                    formManager.fireEvent(strTarget, strEvent, strValue, strExtra);
                isSend = true;
            }
        }

        if (popups != null && !popups.isEmpty()) {
            FormPopup popup = popups.get(popups.size() - 1);

            if (popup != null) {
                FormManager formManager = popup.getFormManager();
                if (formManager != null)
                    formManager.fireEvent(strTarget, strEvent, strValue, strExtra);
                isSend = true;
            }
        }

        // 다이얼로그나 팝업에 전송하지 않았으면 formView 에 Event 를 전송한다.
        if (!isSend) {
            if (formView != null)
                formView.fireEvent(strTarget, strEvent, strValue, strExtra);
        }
    }

    /**
     * get background view
     * @return background view
     */
    public BackgroundView getBackgroundView() {
        return backgroundView;
    }

    /**
     * get bottom menu view
     * @return bottom menu view
     */
    public BottomMenuView getBottomMenuView() {
        return bottomMenuView;
    }

    /**
     * get Cached screen
     * @param screenFile screen file name
     * @return form manager
     */
    public FormManager getCachedScreen(String screenFile) {

        // Returns the first cached form whose file name equals screenFile; forms with a null file
        // are skipped, and a null argument matches nothing.
        for (FormManager form : cachedForms){
            if (form.getScreenFile() != null && form.getScreenFile().equals(screenFile)){
                return form;
            }
        }
        return null;
    }

    /**
     * get caption manager
     * @return caption manager
     */
    public SubMenuController getCaptionManager() {
        return captionManager;
    }

    /**
     * get caption view
     * @return caption view
     */
    public CaptionView getCaptionView() {
        return this.captionView;
    }

    public MainMenuItem getCurrentMenu() {
        return this.currentMenu;
    }

    /**
     * get form view
     * @return
     */
    public FormView getFormView(){
        return formView;
    }

    /**
     * get last dialog
     * @return
     */
    public ScreenDialog getLastFormDialog() {
        if (dialogs.size() > 0)
            return dialogs.get(dialogs.size() - 1);
        else
            return null;
    }

    /**
     * get last form popup
     * @return bool
     */
    public FormPopup getLastFormPopup() {
        if (popups.size() > 0)
            return popups.get(popups.size() - 1);
        else
            return null;
    }

    /**
     * get BackHistory
     * @return menu item
     */
    public Vector<MainMenuItem> getMenuBackHistory() {
        if (backHistory == null || backHistory.size() < 0)
            return null;
        return backHistory;
    }

    /**
     * get menu history
     * @return menu item
     */
    public Vector<MainMenuItem> getMenuHistory() {
        if (menuHistory == null || menuHistory.size() < 0)
            return null;
        return menuHistory;
    }

    /**
     * get floating button view
     * @return floating button view
     */
    public QuickButtonView getQuickButtonView(){
        return quickButtonView;
    }

    /**
     * Hide floating tooltip for noline menu
     */
    public void hideFloatingToolTip() {
        // Releasing and nulling the tooltip lets showFloatingTooltip create a fresh one on its
        // next call.
        if (tooltipView != null) {
            tooltipView.releaseView();
            tooltipView = null;
        }
    }

    /**
     * 레이아웃이 로딩되는 모든 컨트롤들에 대해 대기커서를 중지시킨다.
     */
    public void hideWaitcursorAll() {
        // Only the main form's wait cursor is hidden; popups, dialogs and the global form are not
        // touched here.
        if (formView != null) {
            FormManager formMngr = formView.getFormManager();
            if (formMngr != null)
                formMngr.hideWaitCursor();
        }
    }

    /**
     * initialize view manager
     */
    public void initViewManager(){
        // Builds the histories and child views and places them in mainView. The form fills the
        // area below the fixed-height caption, the bottom menu sits at LAYOUT_TOPPOS, and the
        // background is centred but parked one portrait width to the left, that is hidden.
        menuHistory = new Vector<MainMenuItem>();
        backHistory = new Vector<MainMenuItem>();
        backTitles = new Vector<String>();
        captionView = new CaptionView(appContext, mainView);
        captionManager = new SubMenuController(appContext, mainView);
        formView = new FormView(appContext, mainView);
        bottomMenuView = new BottomMenuView(appContext, mainView);
        backgroundView = new BackgroundView(appContext, mainView);

        captionView.initView();
        formView.initView();
        bottomMenuView.initView();
        backgroundView.initView();

        FrameLayout.LayoutParams captionParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, CaptionView.LAYOUT_HEIGHT, Gravity.TOP);
        FrameLayout.LayoutParams formParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP);
        formParams.topMargin = CaptionView.LAYOUT_HEIGHT;
        FrameLayout.LayoutParams bottomMenuParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, BottomMenuView.LAYOUT_HEIGHT, Gravity.TOP);
        bottomMenuParams.topMargin = BottomMenuView.LAYOUT_TOPPOS;
        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                BackgroundView.VERLAYOUT_WIDTH, BackgroundView.HORLAYOUT_WIDTH, Gravity.CENTER);
        backgroundParams.leftMargin = -BackgroundView.VERLAYOUT_WIDTH;

        captionView.setLayoutParams(captionParams);
        formView.setLayoutParams(formParams);
        bottomMenuView.setLayoutParams(bottomMenuParams);


        backgroundView.setLayoutParams(backgroundParams);

        // Every existing child is removed, including any tooltip, rotation indicator or quick
        // button previously added to mainView.
        mainView.removeAllViews();
        mainView.addView(formView);
        mainView.addView(captionView);
        mainView.addView(bottomMenuView);
        // Adding order sets the drawing order: the form at the bottom, then caption, bottom menu
        // and, on top, the background panel.
        mainView.addView(backgroundView);

        // The menu side comes from configuration, where "0" means left; initial placement is
        // animated.
        onChangeMenuSide((AppConfig.getCurrentMenuSide().equals("0")), true);
    }

    /**
     * is bottom view shown
     * @return bool
     */
    public boolean isBottomMenuShow() {
        // The close slide parks the menu at topMargin equal to the handset height, so any smaller
        // margin counts as shown; a margin of exactly that height reads as hidden.
        FrameLayout.LayoutParams oParam = (FrameLayout.LayoutParams)bottomMenuView
                .getLayoutParams();
        boolean isShow = oParam.topMargin < ResizeUtil.GetHandsetHeight();
        return isShow;
    }

    /**
     * 하단 메뉴 View가 보이는가의 여부 판단
     * @return
     */
    public boolean isBottomMenuViewVisible(){
        if (bottomMenuView == null)
            return false;

        return (bottomMenuView.getVisibility() == View.VISIBLE);
    }

    /**
     * 해당화면은 캐시화면이였는담
     * @param strScreenNo
     * @return
     */
    public boolean isCacheScreen(String strScreenNo){

        // A null number is false. Pension builds cache nothing; other builds cache exactly the
        // five listed screen numbers.
        if (strScreenNo == null) return false;

        if (SystemUtil.isPension()) {
            return false;
        } else {
            if (strScreenNo.equals("1110") || strScreenNo.equals("0500") || strScreenNo.equals("4210") || strScreenNo.equals("0400") || strScreenNo.equals("0870")) {

                return true;
            }
        }



        return false;
    }

    /**
     * 내메뉴가 고정되였는담?
     * @return boolean
     */
    public boolean isMenuFixed() {
        // True either from the menu item's fixed state 1 or from a script fix.
        if (myMenuState == 1 || myMenuFixed == true)
            return true;
        return false;
    }

    public boolean isQuickMenuViewVisible(){
        if (quickButtonView == null)
            return false;

        return quickButtonView.isQuickMenuViewVisible();
    }

    /**
     * is saved cached screen
     * @param formMngr FormManager object
     * @return bool
     */
    public boolean isSavedCacheScreen(FormManager formMngr) {
        // Matches by object identity, not by screen file, unlike getCachedScreen.
        for (FormManager cached : cachedForms){
            if (formMngr == cached){
                return true;
            }
        }
        return false;
    }

    /**
     * Bottom view shown?
     * @return BoolEan
     */
    public boolean isShowMyMenu() {
        // State 2 means the menu has been hidden on purpose, so it reads as not shown whatever its
        // layout says.
        if (myMenuState == 2)
            return false;

        if (bottomMenuView == null)
            return false;

        boolean isShow = isBottomMenuShow();

        return isShow;
    }

    /**
     * 글로벌폼관리자 Load
     */
    public void loadGlobalFormManager() {
        // The old global form is destroyed only after a new manager has been obtained, so a file
        // that fails to open keeps the previous one. If loadForm then throws, the new manager is
        // already assigned and the exception is only logged.
        FormManager formMngr = null;
        try {
            formMngr = FormLoader.getFormManager(activity, null, null, "X92sGLFM");
            if (formMngr != null){
                if (globalFormManager != null) {
                    destroyGlobalForm();
                }
                globalFormManager = formMngr;

                formMngr.loadForm("");
            }
        } catch (RuntimeException e1) {
            AppLogger.w("뷰 관리자", "=== loadGlobalFormManager RuntimeException [" + e1.getLocalizedMessage() + "]");
        } catch (Exception e2) {
            AppLogger.w("뷰 관리자", "=== loadGlobalFormManager Exception [" + e2.getLocalizedMessage() + "]");
        }
    }

    // 화면 이력 로딩
    public void loadHistory(Context cxt) {
        // The list is cleared even if the file is missing. Lines are EUC-KR screen numbers, one
        // per line, as saveHistory writes them; blank lines and numbers without a menu item are
        // skipped, and the result is capped at 20.
        if (menuHistory == null)
            return;
        menuHistory.clear();

        // 1. 여기서 최근 화면번호를 읽어들인다
        //	strScreenNo를 이력테블에 넣는다.
        // 2. item에 더한다. (size < 20)

        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return;

        StorageManager manager = StorageManager.getInstance(cxt);
        if (manager == null)
            return;

        InputStream fs = manager.getInputStreamFromSD("user/" + HISTORY_FILENAME);
        if (fs == null)
            return;

        menuHistory.ensureCapacity(20);
        try {
            String strScreenNo;
            MainMenuItem itemData;

            BufferedReader r = new BufferedReader(new InputStreamReader(fs,
                    "euc-kr"));
            while (true) {
                strScreenNo = r.readLine();
                if (strScreenNo == null)
                    break;
                strScreenNo = strScreenNo.trim();
                if (strScreenNo.length() <= 0)
                    continue;

                itemData = oMan.getMainMenuItem(strScreenNo);
                if (itemData == null)
                    continue;

                menuHistory.add(itemData);
            }

            // setSize cuts the excess from the end; otherwise trimToSize shrinks the spare
            // capacity reserved by ensureCapacity.
            if (menuHistory.size() > 20)
                menuHistory.setSize(20);
            else
                menuHistory.trimToSize();

            r.close();

        } catch (IOException e) {
        }
    }

    /**
     * Load screen to view
     * @param info screen information
     * @param showAlert allows show alert
     * @param formParent opener form manager or null
     * @return form container
     */
    public CtlForm loadScreen(ScreenOpenInfo info, boolean showAlert, ParentForm formParent){
        // The form is created on the opener's activity when one is given, otherwise on this
        // navigator's activity. The second step, loadScreen(manager, ...), destroys the manager if
        // its layout fails to build.
        FormManager fm = FormLoader.getFormManager( (formParent == null) ?
                activity : ((FormManager) formParent).getActivity(),
                null, (FormManager) formParent, info.m_strScreenFile);
        if (fm == null){
            if (showAlert){
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }

        CtlForm formCtrl = loadScreen(fm, info, showAlert, formParent);
        if(formCtrl == null)
            return null;

        return formCtrl;
    }

    /**
     * Loads a form with no parent and attaches the listener before loading, so events fired during
     * loadForm already reach it. The result is not registered in any list here, so the caller owns
     * it.
     */
    public CtlForm loadScreen_single(ScreenOpenInfo info, boolean showAlert, FormManager.OnFormFireEventListener listener){
        FormManager fm = FormLoader.getFormManager( activity, null, null, info.m_strScreenFile);
        if (fm == null){
            if (showAlert) {
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }
        if (listener != null)
            fm.setOnFormFireEventListener(listener);

        CtlForm formCtrl = loadScreen(fm, info, showAlert, null);
        if(formCtrl == null)
            return null;
        return formCtrl;
    }

    /**
     * Synchronous counterpart of underLoadSilenceForm: it loads on the calling thread after
     * MenuManager initialisation and accepts only screen types 0 and 2. The form is loaded without
     * an opener form and without alerts, and stored through pushSilenceForm.
     */
    public void loadSilenceForm(String strScreenNo, String strScrOpt, ParentForm formMngr, boolean bForceLoad) {
        if(strScreenNo == null || strScreenNo.equals(""))
            return;
        MenuManager.waitInit();
        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return;

        // 현재 메뉴 설정
        MainMenuItem currMenu = oMan.getMainMenuItem(strScreenNo);
        if (currMenu == null)
            return;

        switch (currMenu.m_nScreenType) {
            case 0:
            case 2:
                break;
            // 그 외 화면타입이면 메쏘드에서 탈출
            default:
                return;
        }

        if (formView == null)
            return;

        ScreenOpenInfo info = new ScreenOpenInfo();

        info.m_strScreenNo = strScreenNo;
        info.m_strScreenName = currMenu.m_strScreenName;
        info.m_strScreenFile = currMenu.m_strFileName;
        info.setOpenTypeByMainMenu(currMenu.m_nScreenType);
        info.m_infoMenu = currMenu;
        info.m_strOpenData = strScrOpt;
        info.m_formParent = formMngr;
        info.m_isForceRefresh = bForceLoad;

        FormManager formManager = loadSilenceFormManager(info, false, null);

        if (formManager != null)
            pushSilenceForm(formManager);
        info.clear();
    }
    /**
     * notify 형식으로 다이알로그 전달
     */
    public void notifyClosedFormDialog(ScreenDialog dialog){
        // Removes the last occurrence of the closed dialog. The orientation then follows the new
        // topmost dialog, or portrait through setOrientation(null) if that entry is null; with no
        // dialogs left, resetOrientation lets the top popup or the main form decide.
        int pos;

        if (dialogs != null && !dialogs.isEmpty()){

            if (dialog != null){
                pos = dialogs.lastIndexOf(dialog);

                if (pos >= 0){
                    dialogs.remove(pos);
                }
            }
            pos = dialogs.size() - 1;

            if (pos >= 0){
                dialog =  dialogs.get(pos);
                if (dialog != null){
                    setOrientation(dialog.getFormManager(), false);
                    return;
                }
                else{
                    setOrientation(null, false);
                    return;
                }
            }
        }

        resetOrientation();// 화면 방향을 다시 그리자..
    }
    /**
     * Removes the last occurrence of the closed popup, settles a pending owner notice, then
     * recomputes orientation and status-bar colour from whatever is now on top.
     */
    public void notifyClosedFormPopup(FormPopup popup){

        if (popups != null){

            if (!popups.isEmpty() && popup != null){
                int pos = popups.lastIndexOf(popup);

                if (pos >= 0){
                    popups.remove(pos);
                }
            }

            // 모든 팝업이 닫혔으면 팝업을 연 폼관리자에게 팝업이 닫혔다는 사실을 알려준다.
            if (popups.isEmpty() && pendingPopupOwner != null) {
                // The pending entry is cleared once the list is empty even when a different popup
                // closed last, in which case the owner is not told.
                if (pendingPopupOwner.m_formPopup == popup)
                    pendingPopupOwner.m_popupOwnerForm.popupAllClosed();

                pendingPopupOwner = null;
            }
        }


        resetOrientation(); // 화면 방향을 다시 그리자..
        resetStatusBarColor();
    }

    /**
     * Back key handling
     * @return bool
     */
    public boolean onBackPressed() {
        // 키패드가 보이면 키패드를 숨기기한다.
    	// 키패드가 보이는 상태면 History Back을 할 수 없다.
        FormManager formManager = formView.getFormManager();
        // Back presses are consumed in this order: keypad hiding, the form's last layer screen,
        // the wait cursor, any open popup, and finally the back history. Dialogs are not checked
        // here.
        if (formManager != null) {
            if (KeypadUtils.hideFormEditKeypad(true) == true)
                return true;
        }

        // 현재폼에서 팝업이 열려있으면 닫아준다.
        if (formView.closeLastLayerScreen())
            return true;

        // 폼에 표시된 대기커서를 종료한다.
        if (formManager != null && formManager.hideWaitCursor())
            return true;

        // 사용자 팝업이 표시되고 있으면 true 를 반환한다.
        FormPopup popup = null;
        // An open popup only swallows the press; it is not closed here.
        if (popups != null && !popups.isEmpty()) {
            popup = popups.get(popups.size() - 1);
            if (popup != null) {
                return true;
            }
        }

        // history back
        return openBackHistoryScreen();
    }

    /**
     * 좌측/우측 버튼 위치값
     * @param isLeft
     */
    public void onChangeMenuSide(boolean isLeft, boolean showAnim){
        if (quickButtonView == null || mainView == null)
            return;
        quickButtonView.onChangeMenuSide(isLeft, showAnim);
    }



    /**
     * The topmost popup and the main form get onEnvChanged; dialogs and lower popups do not.
     */
    public void onChangedScreenConfig(boolean isFull) {
        if (popups != null && !popups.isEmpty()) {
            FormPopup popup = popups.get(popups.size() - 1);
            if (popup != null) {
                FormManager fMgr = popup.getFormManager();
                if (fMgr != null)
                    fMgr.onEnvChanged();
            }
        }

        // 주화면
        FormManager formMngr = formView.getFormManager();
        if (formMngr != null) {
            formMngr.onEnvChanged();
        }

    }

    /**
     * padding 값을 적용하기 위해 keyboard 보이기/가리기했을때 호출되는 함수
     * @param isShown
     */
    public void onKeyboardVisibilityChanged(boolean isShown, int nKeyboardHeight) {
        // The status bar height is taken off the keyboard height and the rest converted back to
        // unscaled units before posting. For example, 800 and 60 give calcUnResizeV(740).
        String value = String.valueOf((int) ResizeUtil.calcUnResizeV(nKeyboardHeight - DisplayInfo.STATUSBAR_HEIGHT));
        postLinkData(isShown ? "KEYBOARD_SHOWN" : "KEYBOARD_HIDDEN", value, null);
    }

    /**
     * Back history screen open
     * @return
     */
    public boolean openBackHistoryScreen() {
        // Both stacks are popped before the null check, and with fewer than two entries both
        // return null and nothing opens. The popped title becomes the open data of the reopened
        // screen.
        MainMenuItem info = popBackHistory();
        String title = popBackTitle();

        if (info == null)
            return false;

        if (title == null) {
            title = "";
        }

        // These five screen numbers always reopen with open data "back" instead of the stored
        // title.
        if (info.m_strScreenNo.equals("1210") || info.m_strScreenNo.equals("3510") || info.m_strScreenNo.equals("1110") || info.m_strScreenNo.equals("0400") || info.m_strScreenNo.equals("5101"))
            title = "back";

        boolean bResult =  false;

        // A landscape open is tried first when the extended orientation is 1 or 3, and openScreen
        // runs only if that reports false.
        if (ResizeUtil.getOrientationEx() == 1 || ResizeUtil.getOrientationEx() == 3)
            bResult = openLandscapeScreen(ResizeUtil.getOrientationEx(), info.m_strScreenNo);

        if (!bResult){
            bResult = openScreen(info.m_strScreenNo, title, null, false);
        }
        return bResult;
    }

    /**
     * Packs the banner into caret-separated open data: display screen, link type, link, image,
     * show type. Link type 0 adds the link screen, 1 the URL, and any other type an empty field,
     * so the field count stays the same. For example, "A", 0, "B", "i.png", 1 gives
     * "A^0^B^i.png^1".
     */
    public void openBannerScreen(BannerManager.Banner banner) {
        int nLinkType = banner.getLinkType();

        // Dialog에 넘길 화면정보생성
        String strOpenData = "";

        strOpenData += banner.getDisplayScreenNo() + "^";
        strOpenData += nLinkType + "^";

        if ( nLinkType == 0 ) 			// 연결화면
        {
            strOpenData += banner.getLinkScreenNo() + "^";
        }
        else if ( nLinkType == 1 ) 		// Url연결
        {
            strOpenData += banner.getLinkURL() + "^";
        }
        else							// 무연결
            strOpenData += "^";

        strOpenData += banner.getImageFile() + "^";

        // 배너이미지 위치 지정
        strOpenData += banner.getShowType();

        // Opened as a dialog with no menu item, so no back history, recent-screen entry or screen
        // report is produced.
        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = "";
        info.m_strScreenName = "";
        info.m_strScreenFile = "X12m9001";
        info.m_nOpenType = 2;
        info.m_infoMenu = null;
        info.m_strOpenData = strOpenData;
        info.m_strOpenPos = "";
        info.m_formParent = null;
        openByType(info);

        info.clear();
    }

    /**
     * dialog 형식의 화면개방
     * @param strScreenFile
     * @param strOpenData
     * @param formParent
     */
    public void openDialog(String strScreenFile, String strOpenData, ParentForm formParent) {
        // Opens a form file as a dialog with no menu item; failures are reported only through the
        // alert.
        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = "";
        info.m_strScreenName = "";
        info.m_strScreenFile = strScreenFile;
        info.m_nOpenType = 2;
        info.m_infoMenu = null;
        info.m_strOpenData = strOpenData;
        info.m_strOpenPos = "";
        info.m_formParent = formParent;
        openByType(info);

        info.clear();
    }

    /**
     * Create and open single form popup
     * @param screenFile screen file
     * @param scriptOpenData script open data
     * @param parentForm form manager
     */
    public FormPopup openFramePopup(String screenFile, String scriptOpenData, ParentForm parentForm) {
        // Opens a frame popup directly through openPopupForm and returns it, or null when the form
        // fails to load.
        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = "";
        info.m_strScreenName = "";
        info.m_strScreenFile = screenFile;
        info.m_nOpenType = 5;
        info.m_infoMenu = null;
        info.m_strOpenData = scriptOpenData;
        info.m_strOpenPos = "";
        info.m_formParent = parentForm;

        FormPopup popup = openPopupForm(5, info);
        info.clear();

        return popup;
    }

    /**
     * Same as openDialog but with open type 3, so the full-screen dialog path is used.
     */
    public void openFullDialog(String strScreenFile, String strOpenData, ParentForm formParent) {
        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = "";
        info.m_strScreenName = "";
        info.m_strScreenFile = strScreenFile;
        info.m_nOpenType = 3;
        info.m_infoMenu = null;
        info.m_strOpenData = strOpenData;
        info.m_strOpenPos = "";
        info.m_formParent = formParent;
        openByType(info);

        info.clear();
    }

    /**
     * 화면 자동회전 설정을 조회한다. 항상 false 를 반환한다.
     * @param orientation
     * @param screenNo
     * @return
     */
    public boolean openLandscapeScreen(int orientation, String screenNo){
        if (WMSmartBaseActivity.getInstance() != null && WMSmartBaseActivity.getInstance()
                .getContentResolver() != null){
            Settings.System.getInt(WMSmartBaseActivity.getInstance().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
        }

        return false;
    }

    /**
     * 사용자 팝업 개방
     * @param strScreenFile
     * @param strOpenData
     * @param formParent
     * @return
     */
    public FormPopup openPopup(String strScreenFile, String strOpenData, ParentForm formParent) {
        // Popup 처리
        ScreenOpenInfo info = new ScreenOpenInfo();
        // Opens a user popup with no menu item and returns it, or null when loading fails.
        info.m_strScreenNo = "";
        info.m_strScreenName = "";
        info.m_strScreenFile = strScreenFile;
        info.m_nOpenType = 1;
        info.m_infoMenu = null;
        info.m_strOpenData = strOpenData;
        info.m_strOpenPos = "";
        info.m_formParent = formParent;

        FormPopup popup = openPopupForm(1, info);
        info.clear();

        return popup;
    }

    /**
     * Open screen
     *
     * @param strScreenNo 화면번호
     * @param strOpenData 부모에서 건네주는 OpenData
     * @param formMngr 화면을 연 FormManager
     * @param bForceLoad 화면재조회
     * @return 화면 Open 여부(Boolean)
     */
    public boolean openScreen(String strScreenNo, String strOpenData, ParentForm formMngr, boolean bForceLoad) {

        // The checks run in order: a non-empty number, the menu manager, the menu item, then any
        // shown helper popup is hidden, the form view must exist, screen type 8 is forwarded to
        // the activity, and the login level is checked. Only after that do special and web screens
        // branch off.
        if (strScreenNo == null || strScreenNo.equals(""))
            return false;

        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return false;

        MainMenuItem currMenu = oMan.getMainMenuItem(strScreenNo);
        if (currMenu ==null)
            return false;

        // 팝업 닫기
        PopupHelper.hidePopup();

        if (formView == null)
            return false;

        // Screen type 8 is handed to the activity as message 98 together with the menu item, and
        // counts as success.
        if( currMenu.m_nScreenType == 8){
            WMSmartBaseActivity.getInstance().sendMessage(98, 0, 0, currMenu);
            return true;
        }

        // 로그인 경로 확인
        if (SessionInfo2.getMenuLevel() < currMenu.m_nScreenAuth) {
            // When the user's menu level is below the screen's authority, a request with the
            // screen number, open data, opener and required level goes to startLogin; true is
            // returned without opening anything.
            ScreenOpenInfo request = new ScreenOpenInfo(strScreenNo, strOpenData, formMngr, currMenu.m_nScreenAuth, "");
            if (WMSmartBaseActivity.getInstance() != null)
                WMSmartBaseActivity.getInstance().startLogin(request);
            return true;
        }

        switch (currMenu.m_nScreenType) {
            case 3: // 특수화면
                return handleSpecialMenu(currMenu.m_strFileName, strOpenData, currMenu.m_strScreenNo);
            case 5: // 웹브라우저 화면
                openWebPage(currMenu.m_strFileName);
                return true;
        }

        // 대기커서 종료
        if (formView.getCurrView() != null) {
            // A current view without a form manager aborts the open with false; otherwise its wait
            // cursor is hidden first.
            FormManager fm = formView.getCurrView().getFormManager();
            if (fm == null)
                return false;
            else
                fm.hideWaitCursor();
        }

        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = strScreenNo;
        info.m_strScreenName = currMenu.m_strScreenName;
        info.m_strScreenFile = currMenu.m_strFileName;
        info.setOpenTypeByMainMenu(currMenu.m_nScreenType);
        info.m_infoMenu = currMenu;
        info.m_strOpenData = strOpenData;
        info.m_formParent = formMngr;
        info.m_isForceRefresh = bForceLoad;

        // For screen types 0 and 2 the menu state is set before opening, so the bottom menu calls
        // after the open see the new screen's value.
        if (currMenu.m_nScreenType == 0
                || currMenu.m_nScreenType == 2){
            myMenuFixed = false;
            myMenuState = currMenu.m_nMyMenuFix;
        }

        // 화면 open
        boolean bResult = openByType(info);
        info.clear();

        // 화면개방 후 현재화면이 가로/세로 전환기능이 있는지를 판단해서 화면전환을 요청한다.
        showBottomMenuView(true);
        // These run even when the open failed: the bottom menu is shown unless state 2, and an
        // open slide is attempted.
        captionStartAnimation(true);
        bottomStartAnimation(true);

        if (formView.getCurrView() != null) {
            FormManager manager = formView.getCurrView().getFormManager();
            if (manager == null)
                return false;

            // For layout modes 2 and 3 while the device is in landscape, the caption, its buttons
            // and the bottom menu are hidden and the main form is switched to the landscape
            // layout.
            int nOrientationType = manager.getLayoutMode();

            // 가로모드로 동작하고 있었다면 캡션과 하단메뉴를 없앤다.
            if ((nOrientationType == 2 || nOrientationType == 3)
                    && ResizeUtil.isLandscape()) {
                // 캡션 조회
                showCaptionView(false);
                getCaptionManager().showButtons(false);

                // 하단 메뉴 조회/비조회
                showBottomMenuView(false);

                changeOrientation(ResizeUtil.isLandscape());
            }
        }
        // A GTS screen registers the open as true; leaving a GTS screen for one that is not
        // registers false.
        if(currMenu.isGTSMenu())
        {//GTS 화면 등록 화면 전환 전송 함수
            GMManager.getInstance().RegGTSScreenOpen(true);
        }else
        {//GTS 화면 등록 화면 전환 전송 함수
            if(SessionInfo2.isCurrScrGTS())
                GMManager.getInstance().RegGTSScreenOpen(false);
        }

        // The premium switch stays "N" unless the build is a Tx build, in which case the
        // configuration value decides and defaults to "Y".
        String premiumUseState = "N";
        if (SystemUtil.isTx()) {
            premiumUseState = AppConfig.getString("common.premiummenu.use", "Y");
        }

        // A premium screen moves the user menu to mode 2, once. A non-premium screen while in mode
        // 2 moves it back to mode 0, except for screens "001m" and "SY01".
        if(currMenu.isPremiumMenu()) {
            if (premiumUseState.equalsIgnoreCase("Y")) {
                if (oMan.getModeUserMenu() != 2 && bottomMenuView != null) {
                    oMan.setModeUserMenu(2);
                    bottomMenuView.changeMenu(currMenu, 2);
                }
            }
        }
        else{
            if(premiumUseState.equalsIgnoreCase("Y")){
                if(!strScreenNo.equalsIgnoreCase("001m") && oMan.getModeUserMenu() == 2){
                    if(!"SY01".equals(strScreenNo)) {
                        oMan.setModeUserMenu(0);
                        bottomMenuView.changeMenu(currMenu, 0);
                    }
                }
            }
        }
        // The result of the open itself is returned; the follow-up steps do not change it, except
        // for the false return when the current view has no form manager.
        return bResult;
    }

    /**
     * Script opens of type 0 go through openScreen with a forced reload. Types 1, 2 and 5 open the
     * named file as popup or dialog, and any other type returns false. The caller's info is
     * cleared before the landscape follow-up.
     */
    public boolean openScreenByScript(FormOpenInfo info) {
        if (info == null)
            return false;

        boolean bComplete = false;
        int nOpenType = info.m_nOpenType;

        if (nOpenType == 0) {
            bComplete = openScreen(info.m_strScreenNo, info.m_strOpenData, info.m_formOpener, true);

        } else if (nOpenType == 2 || nOpenType == 1 || nOpenType == 5) {

            // 화면열기전에 팝업을 미리 닫아주기한다.
            PopupHelper.hidePopup();

            // Position "CERT" requires menu level 2; below that, a login request that carries the
            // file name and open type is started and true is returned.
            if (info.m_strScreenPos.equalsIgnoreCase("CERT"))
                if (SessionInfo2.getMenuLevel() < 2) {
                    ScreenOpenInfo request = new ScreenOpenInfo(info.m_strFileName, info.m_strOpenData, info.m_formOpener, 2, "");
                    request.m_nOpenType = nOpenType;
                    if (WMSmartBaseActivity.getInstance() != null)
                        WMSmartBaseActivity.getInstance().startLogin(request);
                    return true;
                }

            ScreenOpenInfo popinfo = new ScreenOpenInfo();
            popinfo.m_strScreenNo = "";
            popinfo.m_strScreenName = "";
            popinfo.m_strScreenFile = info.m_strFileName;
            popinfo.m_nOpenType = nOpenType;
            popinfo.m_infoMenu = null;
            popinfo.m_strOpenData = info.m_strOpenData;
            popinfo.m_strOpenPos = info.m_strScreenPos;
            popinfo.m_formParent = info.m_formOpener;

            bComplete = openByType(popinfo);
            popinfo.clear();
        }

        info.clearData();

        // Only a successful main-screen open while the extended orientation is 1 or 3 tries the
        // landscape variant.
        if (nOpenType == 0 && bComplete == true) {
            int orientation = ResizeUtil.getOrientationEx();

            if (orientation == 1 || orientation == 3){
                openLandscapeScreen(orientation, "");
            }
        }


        return bComplete;

    }

    /**
     * Like openScreen, but an unknown number sends message 42 asking the user to change the menu
     * settings. The login request carries an extra true flag, myMenuFixed is cleared for every
     * screen type, the menu state is copied only after the open, and there is no premium mode
     * switching.
     */
    public boolean openScreenbyBottomMenu(String strScreenNo, String strOpenData, ParentForm formMngr, boolean bForceLoad) {

        if (strScreenNo == null || strScreenNo.equals(""))
            return false;

        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return false;

        MainMenuItem currMenu = oMan.getMainMenuItem(strScreenNo);
        if (currMenu == null){
            if (ResizeUtil.getIMainView() != null)
                ResizeUtil.getIMainView().sendMessage(42, 0, 0, "전체메뉴 설정을 변경해주세요.");
            return false;
        }

        // 팝업 닫기
        PopupHelper.hidePopup();

        if (formView == null)
            return false;

        if( currMenu.m_nScreenType == 8){
            WMSmartBaseActivity.getInstance().sendMessage(98, 0, 0, currMenu);
            return true;
        }

        // 로그인 경로 확인
        if (SessionInfo2.getMenuLevel() < currMenu.m_nScreenAuth) {
            ScreenOpenInfo request = new ScreenOpenInfo(strScreenNo, strOpenData, formMngr, currMenu.m_nScreenAuth, "", true);
            if (WMSmartBaseActivity.getInstance() != null)
                WMSmartBaseActivity.getInstance().startLogin(request);
            return true;
        }

        switch (currMenu.m_nScreenType) {
            case 3: // 특수화면
                return handleSpecialMenu(currMenu.m_strFileName, strOpenData, currMenu.m_strScreenNo);
            case 5: // 웹브라우저 화면
                openWebPage(currMenu.m_strFileName);
                return true;
        }

        // 대기커서 종료
        if (formView.getCurrView() != null) {
            FormManager fm = formView.getCurrView().getFormManager();
            if (fm == null)
                return false;
            else
                fm.hideWaitCursor();
        }

        ScreenOpenInfo info = new ScreenOpenInfo();
        info.m_strScreenNo = strScreenNo;
        info.m_strScreenName = currMenu.m_strScreenName;
        info.m_strScreenFile = currMenu.m_strFileName;
        info.setOpenTypeByMainMenu(currMenu.m_nScreenType);
        info.m_infoMenu = currMenu;
        info.m_strOpenData = strOpenData;
        info.m_formParent = formMngr;
        info.m_isForceRefresh = bForceLoad;

        myMenuFixed = false;

        // 화면 open
        boolean bResult = openByType(info);
        info.clear();

        // The menu state is assigned after openByType here, so it is already set by the time the
        // bottom menu calls below run.
        if (currMenu.m_nScreenType == 0
                || currMenu.m_nScreenType == 2)
            myMenuState = currMenu.m_nMyMenuFix;

        showBottomMenuView(true);
        captionStartAnimation(true);
        bottomStartAnimation(true);

        if (formView.getCurrView() != null) {
            FormManager manager = formView.getCurrView().getFormManager();
            if (manager == null)
                return false;

            int nOrientationType = manager.getLayoutMode();

            // 가로모드로 동작하고 있었다면 캡션과 하단메뉴를 없앤다.
            if ((nOrientationType == 2 || nOrientationType == 3)
                    && ResizeUtil.isLandscape()) {
                // 캡션 조회
                showCaptionView(false);
                getCaptionManager().showButtons(false);

                // 하단 메뉴 조회/비조회
                showBottomMenuView(false);

                changeOrientation(ResizeUtil.isLandscape());
            }
        }
        if(currMenu.isGTSMenu())
        {//GTS 화면 등록 화면 전환 전송 함수
            GMManager.getInstance().RegGTSScreenOpen(true);
        }else
        {//GTS 화면 등록 화면 전환 전송 함수
            if(SessionInfo2.isCurrScrGTS())
                GMManager.getInstance().RegGTSScreenOpen(false);
        }


        return bResult;
    }


    /**
     * Waits for any background silence load first, then removes and returns the first pre-loaded
     * form for that file. It returns null when none matches, including for a null path.
     */
    public FormManager popSilenceForm(String formPath) {
        waitUnderLoadSilenceForm();

        if (silenceForms != null && !silenceForms.isEmpty()) {
            for (FormManager manager : silenceForms) {
                if (manager.getScreenFile().equals(formPath)) {
                    if (silenceForms.remove(manager))
                        return manager;
                }
            }
        }

        return null;
    }

    /**
     * Link data 정보 전송
     * @param strKey 전송할 키값
     * @param strValue 값
     * @param formOpener Link하려는 formManager 객체
     */
    public void postLinkData(String strKey, String strValue, FormManager formOpener) {
        // Null keys or values are ignored. The value is stored in LinkData and given to the global
        // form before checking for a main form, so those two steps happen even with no main
        // screen. The remaining steps need a main form.
        if (strKey == null || strValue == null)
            return;

        if (formView == null)
            return;
        LinkData.setData(strKey, strValue);

        // 글로벌 폼 매니저에 데이터 전송
        if (globalFormManager != null)
            globalFormManager.onLinkData(strKey, strValue,formOpener);

        FormManager formManager = formView.getFormManager();

        // 현재 활성화된 폼에만 종목 변경을 전달한다.
        if (formManager != null) {
            // Keys starting with "&ITEM_" also publish the item's name and market under derived
            // keys, and switch the item code in the forms, only when ItemMaster knows the code.
            // For example, "&ITEM_CODE" adds "&ITEM_CODE_NAME" and "&ITEM_CODE_MARKET".
            if (strKey.startsWith("&ITEM_")) {
                CodeItem stItem = ItemMaster.getCodeItem(strValue);
                if (stItem != null) {
                    LinkData.setData(strKey + "_NAME", stItem.getName());
                    LinkData.setData(strKey + "_MARKET", stItem.getMarketTypeText());

                    formManager.changeItemCodeInForms(strValue,formOpener);
                }
            }

            // DIALOG에 전달
            for (int i = 0; i < dialogs.size(); i++) {
                ScreenDialog dialog = dialogs.get(i);
                if (dialog != null && dialog.getFormManager() != null)
                    dialog.getFormManager().onLinkData(strKey, strValue,formOpener);
            }

            // POPUP에 전달
            for (int i = 0; i < popups.size(); i++) {
                FormPopup popup = popups.get(i);
                if (popup != null)
                    popup.postLinkData(strKey, strValue,formOpener);
            }

            // 기준 폼에 전달
            formView.postLinkData(strKey, strValue,formOpener);

        }
    }

    /**
     * 글로벌 Form 에만 이벤트 전달
     */
    public void postTriggerEventOnlyGlobalForm(String strEvent, String strValue){
        // Empty event names are ignored; the global form receives the event with target "Form".
        if(TextUtils.isEmpty(strEvent) ==false){
            if (globalFormManager != null)
                globalFormManager.triggerEvent("Form", strEvent, strValue);
        }


    }
    /**
     * Silence form 을 저장한다.
     * @param formPath FormManager
     */
    public void pushSilenceForm(FormManager formPath) {
        // Duplicates are rejected by identity only, so two separate managers for the same file can
        // both be stored; popSilenceForm then returns the first one found.
        if (formPath == null)
            return;
        if (silenceForms == null)
            return;
        if (!silenceForms.isEmpty()) {
            for (FormManager manager : silenceForms){
                if (formPath == manager){
                    return;
                }
            }
        }

        silenceForms.add(formPath);
    }

    /**
     * 전체화면, 글로벌폼 등을 리유효화시키기
     * @param gapSec
     * @param bForce
     */
    public void refreshSession(int gapSec, boolean bForce) {
        // 글로벌 폼은 대기커서를 종료시키고 재유효화한다.
        if (globalFormManager != null){
            // Each form has its wait cursor hidden, its requests cleared with bForce and its data
            // refreshed with gapSec: the global form, every dialog, every popup, then the main
            // view.
            globalFormManager.hideWaitCursor();
            globalFormManager.clearAllRequest(bForce);
            globalFormManager.onRefresh(gapSec);
        }


        // 대화창
        if (dialogs != null && !dialogs.isEmpty())
            for (ScreenDialog dialog : dialogs) {
                if (dialog != null) {
                    FormManager formMngr = dialog.getFormManager();
                    if (formMngr != null){
                        formMngr.hideWaitCursor();
                        formMngr.clearAllRequest(bForce);
                        formMngr.onRefresh(gapSec);
                    }
                }
            }

        // popup
        if (popups != null && !popups.isEmpty())
            for (FormPopup popup : popups) {
                if (popup != null) {
                    FormManager formMngr = popup.getFormManager();
                    if (formMngr != null){
                        formMngr.hideWaitCursor();
                        formMngr.clearAllRequest(bForce);
                        formMngr.onRefresh(gapSec);
                    }
                }
            }

        // 기본폼
        if (formView != null)
            formView.refreshSession(gapSec, bForce);
    }

    /**
     * Clears the reference only when called from another thread, which lets the next
     * underLoadSilenceForm start without joining; a call from the loader thread itself changes
     * nothing.
     */
    public void releaseUnderLoadSilenceForm(){
        if (silenceLoadThread != null) {
            if (Thread.currentThread() != silenceLoadThread) {
                silenceLoadThread = null;
            }
        }
    }

    /**
     * release view manager
     */
    public void releaseViewManager(){
        // Tears down in order: global form, child views removed from mainView, then popups,
        // dialogs, caches and histories. The popup, dialog, cache and silence lists are set to
        // null, and initViewManager does not recreate them.
        destroyGlobalForm();
        if (bottomMenuView != null){
            mainView.removeView(bottomMenuView);
            bottomMenuView.releaseView();
            bottomMenuView = null;
        }
        if (formView != null){
            mainView.removeView(formView);
            formView.releaseView();
            formView = null;
        }
        if (captionView != null){
            mainView.removeView(captionView);
            captionView.releaseView();
            captionView = null;
        }
        if (quickButtonView != null){
            mainView.removeView(quickButtonView);
            quickButtonView.releaseView();
            quickButtonView = null;
        }
        if(backgroundView != null){
            mainView.removeView(backgroundView);
            backgroundView = null;
        }
        if (popups != null){
            for (FormPopup pd : popups){
                if (pd != null){
                    pd.releasePopup(false);
                }
            }
            popups.clear();
            popups = null;
        }
        if (dialogs != null){
            for (ScreenDialog fd : dialogs){
                if (fd != null && fd.isShowing()){
                    fd.hideDialog();
                }
            }
            dialogs.clear();
            dialogs = null;
        }
        if (cachedForms != null){
            cachedForms.clear();
            cachedForms = null;
        }
        if (silenceForms != null){
            silenceForms.clear();
            silenceForms = null;
        }
        if (menuHistory != null){
            menuHistory.clear();
            menuHistory = null;
        }
        if (backHistory != null) {
            backHistory.clear();
            backHistory = null;

            backTitles.clear();
            backTitles = null;
        }
        if (currentMenu != null){
            currentMenu = null;
        }
    }

    /**
     * Removes the previous screen at index 1 while keeping the current one at 0, so the next back
     * press skips it. For example, [C,B,A] becomes [C,A].
     */
    public void removePrevHistoryScreen() {
        if (backHistory != null && backHistory.size() > 1){
            backHistory.remove(1);
            if (backTitles.size() > 1)
                backTitles.remove(1);
        }

    }

    /**
     * The caption and bottom menu are resized only in portrait. The form and background are always
     * resized, as is every cached form except the one on display (formView already handled it),
     * followed by open popups, dialogs and the shared popup helpers.
     */
    public void resetLayout() {
        if (!ResizeUtil.isLandscape()) {
            captionView.resetLayout();
            bottomMenuView.resetLayout();
        }

        formView.resetLayout();
        backgroundView.resetLayout();

        // 가로모드에서는 리사이즈하지 않음
        if (!ResizeUtil.isLandscape())
            captionManager.resetLayout();

        // 현재 화면은 이미 했음..
        for (FormManager oForm : cachedForms){
            if (oForm != formView.getFormManager())
                oForm.resetLayout();
        }

        resetLayoutPopupWithDialog();

        FormPopupEx.resetPopupLayout();
        FormDialogEx.resetDialogLayout();

        // 안내메시지 레이아웃 재설정
        PopupHelper.resetLayout();
    }

    /**
     * Every popup and dialog is asked to resize; entries are assumed to be non-null.
     */
    public void resetLayoutPopupWithDialog() {
        if (popups != null && !popups.isEmpty()) {
            for (FormPopup popup : popups)
                popup.resetLayout();
        }

        if (dialogs != null && !dialogs.isEmpty()) {
            for (ScreenDialog dialog : dialogs)
                dialog.resetLayout();
        }
    }

    /**
     * Applies setOrientation for the given form. When that form's screen type disagrees with the
     * device state (0 in landscape, 1 in portrait), changeOrientation is called, and it acts on
     * the main form in formView. A screen type 0 under extended orientation 1 or 3 then tries the
     * landscape open.
     */
    public void resetOrientation(FormManager formMngr){
        if (orientationBlocked == true)
            return;

        setOrientation(formMngr, false);

        if (formMngr == null){
            return;
        }

        int screenType = formMngr.getScreenType();
        if ((screenType == 0 && ResizeUtil.isLandscape())
                || (screenType == 1 && !ResizeUtil.isLandscape())){
            changeOrientation(ResizeUtil.isLandscape());
        }

        if (screenType == 0){
            if (orientationEx == 1 || orientationEx == 3){
                openLandscapeScreen(orientationEx, "");
            }
        }
    }

    /**
     * The topmost popup decides; a null top entry falls back to portrait, and with no popups the
     * main form decides.
     */
    public void resetOrientation(){
        if (popups != null && !popups.isEmpty()){
            FormPopup popup = popups.get(popups.size()-1);
            if (popup != null){
                resetOrientation(popup.getFormManager());
                return;
            }

            setOrientation(null, false);
            return;
        }

        resetOrientation(formView.getFormManager());
    }

    /**
     * Searches from the topmost popup downward and refreshes the first caption manager it finds;
     * only when no popup has one does the main caption refresh.
     */
    public void resetStatusBarColor(){
        if (popups != null && !popups.isEmpty()){
            for (int i=popups.size()-1; i>=0; i--){
                CaptionManager oCaption = popups.get(i).m_captionManager;
                if (oCaption != null){
                    oCaption.refreshColor();
                    return;
                }
            }
        }

        captionManager.refreshColor();

    }

    /**
     * 현재 화면을 캐쉬폼으로 저장
     * @param formMngr
     */
    public void saveCacheScreen(FormManager formMngr) {

        // Skips null and any manager already in the cache by identity, so a form is listed at most
        // once.
        if (formMngr == null)
            return;

        // 만일 이전에 캐쉬되였다면 skip
        for (FormManager cached : cachedForms){
            if (formMngr == cached)
                return;
        }

        // 캐쉬화면저장
        cachedForms.add(formMngr);
    }

    /**
     * 화면이력보관
     * @param cxt
     */
    public void saveHistory(Context cxt) {
        // Writes each screen number on its own line in EUC-KR, the format loadHistory reads,
        // skipping null items and null numbers. Closing the writer also closes the underlying
        // stream, and a second close of a BufferedWriter has no effect.
        if (menuHistory == null)
            return;

        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return;

        StorageManager manager = StorageManager.getInstance(cxt);
        if (manager == null)
            return;

        OutputStream fs = manager.getOutputStreamFromSD("user/" + HISTORY_FILENAME);
        if (fs == null)
            return;

        MainMenuItem itemData;
        String strScreenNo;

        BufferedWriter r = null;
        try {
            r = new BufferedWriter(new OutputStreamWriter(fs, "euc-kr"));
            for (int i = 0; i < menuHistory.size(); i++) {
                itemData = menuHistory.get(i);
                if (itemData == null || itemData.m_strScreenNo == null)
                    continue;
                strScreenNo = itemData.m_strScreenNo;
                // 화면번호 기록
                r.write(strScreenNo);
                r.newLine();
            }
            r.close();
        } catch (IOException e) {
            AppLogger.w("뷰 관리자", "=== saveHistory IOException [" + e.getLocalizedMessage() + "]");
        } finally {
            try {
                if (r != null)
                    r.close();
                else
                    fs.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Unlike fireEvent, the topmost dialog, the topmost popup and the main form all receive the
     * message, not just the first one found.
     */
    public void sendMessageToAllviews(String first, String second, String third) {
        // 최상위 다이얼로그, 팝업과 기본폼의 모든 Control에 전달
        if (dialogs != null && !dialogs.isEmpty()) {
            ScreenDialog dialog = dialogs.get(dialogs.size() - 1);
            if (dialog != null) {
                FormManager formMngr = dialog.getFormManager();
                if (formMngr != null)
                    formMngr.sendMessageToAllControls(first, second, third);
            }
        }

        // popup
        if (popups != null && !popups.isEmpty()) {
            FormPopup popup = popups.get(popups.size() - 1);
            if (popup != null) {
                FormManager formMngr = popup.getFormManager();
                if (formMngr != null)
                    formMngr.sendMessageToAllControls(first, second, third);
            }
        }

        // 기본폼
        if (formView != null) {
            if (formView.getFormManager() != null)
                formView.getFormManager().sendMessageToAllControls(first, second, third);
        }
    }

    public void setBlockOrientation(boolean bBlock) {
        orientationBlocked = bBlock;
    }

    /**
     * Fixing also tries a non-forced open slide; unfixing does not close the menu. Wide controls
     * are re-measured either way.
     */
    public void setMyMenuFixByScript(boolean bFix){
        myMenuFixed = bFix;

        if (bFix == true){
            bottomStartAnimation(true);
        }

        formView.resetWideControlHeight();
    }

    /**
     * Showing restores the state from the current screen's menu item, and hiding sets state 2. The
     * slide is forced so the fixed and state-1 rules do not block it. The screen number comes from
     * getScreenNo, not getMainScreenNo.
     */
    public void setMyMenuShowHideByScript(boolean bShow){

        if (formView == null || formView.getFormManager() == null)
            return;

        String strScreenNo;
        MainMenuItem mainMenu;

        MenuManager manager = MenuManager.getInstance();
        if (manager == null)
            return;

        strScreenNo = formView.getFormManager().getScreenNo();

        if (manager.getMainMenuItem(strScreenNo) != null){
            mainMenu = MenuManager.getInstance().getMainMenuItem(strScreenNo);

            if (mainMenu != null){
                if (bShow)
                    myMenuState = mainMenu.m_nMyMenuFix;
                else
                    myMenuState = 2;

                bottomStartAnimation(bShow, true);
                formView.resetWideControlHeight();
            }
        }
    }

    /**
     * 화면회전 지정
     */
    public void setOrientation(FormManager formMngr, boolean bScreenChanged){

        // Nothing happens while blocked or without the activity, and a null form means portrait.
        // Otherwise the form's layout mode decides: 1 portrait, 2 landscape or reverse landscape,
        // and other values depend on the system auto-rotate setting.
        if (orientationBlocked == true)
            return;


        if (WMSmartBaseActivity.getInstance() == null)
            return ;


        if (formMngr == null) {
            // 설정되지 않았다. => 정보 없다 : Common으로 취급하자..
            if (WMSmartBaseActivity.getInstance() != null)
                WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        WindowManager wm = WMSmartBaseActivity.getInstance().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();

        int width, height;
        wm.getDefaultDisplay().getMetrics(outMetrics);

        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;


        // The display size is measured first because only mode 1 uses it, to decide whether to
        // show the rotation toast.
        int orientation = formMngr.getLayoutMode();

        if (orientation == 1) {
            if (WMSmartBaseActivity.getInstance().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            String scrNo = formMngr.getScreenNo();
            if (scrNo == null || scrNo.equals("")) return;

            ArrayList<MainMenuItem> landscapeMenu = MenuManager.getInstance().getLandscapeMenu();
            if (landscapeMenu == null || landscapeMenu.size() <= 0) // 가로모드 메뉴가 없다면 가로/세로 전환기능 없다.
                return;
            for (int i = 0; i < landscapeMenu.size(); i++) {
                if (scrNo.equals(landscapeMenu.get(i).m_strScreenNo)) {
                    // 사용자 설정이 가로/세로인 경우
                    if (width >= 720 && height >= 1280) {
                        if (bScreenChanged) {
                            String orientationSetting = LinkData.getData(scrNo + "orientation");
                            if (orientationSetting != null && !orientationSetting.isEmpty() && !orientationSetting.equals("0"))
                                return;
                            Toast.makeText(appContext, "가로/세로 전환이 가능한 화면입니다.", Toast.LENGTH_SHORT).show();
                            LinkData.setData(scrNo + "orientation", "1");
                        }
                    }
                    return;
                }
            }


        } else if (orientation == 2) { // 세로 회전 금지
            // An extended orientation of 3 keeps reverse landscape; every other value uses normal
            // landscape.
            if (orientationEx == 3){
                if (WMSmartBaseActivity.getInstance().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }else{
                if (WMSmartBaseActivity.getInstance().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } else {

            if (WMSmartBaseActivity.getInstance() != null){
                // An ACCELEROMETER_ROTATION of 0 means auto-rotate is off; every screen except
                // "1610" is then locked to portrait.
                int nRotationSet = Settings.System.getInt(WMSmartBaseActivity.getInstance().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
                // 자동회전이 꺼져 있으면 "1610" 화면 외에는 세로로 고정한다.
                if (nRotationSet == 0 && (formMngr.getScreenNo() == null || !formMngr.getScreenNo().equals("1610"))){
                    WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    return;
                }

                // 사용자 설정이 가로/세로인 경우
                if (bScreenChanged && formMngr.getScreenNo() != null) {
                    // In this branch the toast appears without the display size check, and then
                    // UNSPECIFIED lets the system pick the orientation.
                    String orientationSetting = LinkData.getData(formMngr.getScreenNo() + "orientation");
                    if (orientationSetting == null || orientationSetting.isEmpty() || orientationSetting.equals("0")){
                        Toast.makeText(appContext, "가로/세로 전환이 가능한 화면입니다.", Toast.LENGTH_SHORT).show();
                        LinkData.setData(formMngr.getScreenNo() + "orientation", "1");
                    }
                }

                WMSmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public void showAlert(String strMsg) {
        String strTitle = "화면 오픈";
        ResizeUtil.showAlert(appContext, strTitle, strMsg);
    }

    /**
     * A hide passes the opposite of the view's entry side, so the panel slides back out toward the
     * side it came from.
     */
    public void showBackgroundView(boolean bStart) {
        if (backgroundView != null)  {
            if(bStart)
            backgroundStartAnimation(bStart, backgroundView.isLtoR());
            else
                backgroundStartAnimation(bStart, !backgroundView.isLtoR());
        }
    }

    /**
     * State 2 forces GONE whatever the caller asked for.
     */
    public void showBottomMenuView(boolean isShow) {
        if (bottomMenuView == null)
            return;
        if (myMenuState == 2)
            isShow = false;

        if (isShow)
            bottomMenuView.setVisibility(View.VISIBLE);
        else
            bottomMenuView.setVisibility(View.GONE);

    }

    public void showCaptionBackButton(boolean isShow){
        captionManager.showBackButton(isShow);
    }

    public void showCaptionView(boolean isShow) {
        if (captionManager == null)
            return;

        captionManager.showMainCaptionView(isShow);
    }

    public void showFloatingButtonView(boolean isShow){
        if (quickButtonView == null)
            return;
        quickButtonView.showFloatingButton(isShow);
    }

    /**
     * Show floating tooltip for noline menu
     */
    public void showFloatingTooltip(String menuName) {
        // 메뉴명이 있을 경우에만 tooltip 이 표시되도록 한다
        if (TextUtils.isEmpty(menuName) ==false)
            if (tooltipView == null && activity != null) {
                // Only one tooltip exists at a time; while one is shown, a new call neither
                // replaces it nor updates its text. It sits at the bottom right, raised above the
                // bottom menu by LAYOUT_HEIGHT minus DIFF_H when that menu is shown.
                tooltipView = new FloatingTooltipView(activity, this);
                tooltipView.setToolTipText(menuName);

                if (mainView != null)
                    mainView.addView(tooltipView);

                int bottom = 0;
                if (bottomMenuView != null)
                    if (isBottomMenuShow())
                        bottom = BottomMenuView.LAYOUT_HEIGHT - FloatingTooltipView.DIFF_H;

                CommonLayout.setLayoutParams(tooltipView,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        ResizeUtil.calcHResize(10), 0, ResizeUtil.calcHResize(10), bottom, Gravity.RIGHT | Gravity.BOTTOM);
            }
    }

    /**
     * Needs at least two recent screens. The list is centred under the caption title, and y lands
     * two thirds of the way down the caption: a caption height of 150 gives the status bar height
     * plus 150 - 50, that is plus 100.
     */
    public void showHistoryPopup() {
        if (menuHistory.size() <= 1)
            return;

        if (mainView == null)
            return;

        HistoryPopup popup = new HistoryPopup(appContext, menuHistory);
        int center = captionView.getTitleCenter();
        int x, y;

        x = center - HistoryPopup.LIST_WIDTH / 2;
        y = ResizeUtil.getStatusBarHeight() + captionView.getHeight() - captionView.getHeight() / 3;

        popup.showPopup(mainView, x, y);
    }

    public void showQuickView(boolean isShow){
        if (quickButtonView == null)
            return;

        quickButtonView.showQuickView(isShow);

    }

    /**
     * Stops the other indicator first, so the two are not shown together. The view is created
     * once, added at the bottom at portrait display width and bottom-menu height, and reused
     * afterwards.
     */
    public void startRotateSpeedView(){
        stopRotateView();

        if (rotateSpeedView == null)		{
            rotateSpeedView = new RotateSpeedItemView(appContext);
            rotateSpeedView.setBackgroundColor(Color.BLACK);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayInfo.DISPLAY_PORTRAIT_SIZE.x, BottomMenuView.LAYOUT_HEIGHT, Gravity.BOTTOM);
            mainView.addView(rotateSpeedView, lp);
        }
        rotateSpeedView.startRotate();
        rotateSpeedView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as the speed indicator, with a message; the plain indicator view is created
     * once and reused.
     */
    public void startRotateView(String message){
        stopRotateSpeedView();

        if (rotateView == null)		{
            rotateView = new RotateItemView(appContext);
            rotateView.setBackgroundColor(Color.BLACK);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayInfo.DISPLAY_PORTRAIT_SIZE.x, BottomMenuView.LAYOUT_HEIGHT, Gravity.BOTTOM);
            mainView.addView(rotateView, lp);
        }
        rotateView.startRotate(message);
        rotateView.setVisibility(View.VISIBLE);
    }

    /**
     * closeThis is called only while the view is visible; the view itself stays attached to
     * mainView.
     */
    public void stopRotateSpeedView(){
        if (rotateSpeedView != null && rotateSpeedView.getVisibility() == View.VISIBLE){
            rotateSpeedView.closeThis();
        }
    }

    public void stopRotateView(){
        if (rotateView != null){
            rotateView.stopRotate();
            rotateView.setVisibility(View.GONE);
        }
    }

    /**
     * Top form trigger event
     * @param id guid
     * @param target target name
     * @param data event data
     */
    public void topFormTriggerEvent(String id, String target, String data) {
        // Only the topmost non-null popup receives the event; without one, the main form does.
        // Dialogs are never targeted here.
        if (target == null || data == null)
            return;

        // 최상위 팝업에만 전송한다.
        if (popups != null && popups.size() > 0) {
            FormPopup popup;
            for (int i = popups.size() - 1; i >= 0; i--) {
                popup = popups.get(i);
                if (popup != null) {
                    popup.triggerEvent(id, target, data);
                    return;
                }
            }
        }

        if (formView != null) {
            FormManager formManager = formView.getFormManager();
            if (formManager != null)
                formManager.triggerEvent(id, target, data);
        }

    }

    /**
     * Runs only when a main form exists: every popup from bottom to top gets the event, then the
     * main form.
     */
    public void triggerEvent(String id, String target, String data) {
        if (target == null || data == null)
            return;

        FormPopup popup = null;
        if (formView != null) {
            FormManager fm = formView.getFormManager();
            if (fm != null) {
                // 모든 팝업에 전송한 후 기본폼에 전송한다.
                for (int i = 0; i < popups.size(); i++) {
                    popup = popups.get(i);
                    if (popup != null)
                        popup.triggerEvent(id, target, data);
                }

                fm.triggerEvent(id, target, data);
            }
        }
    }

    /**
     * Validates the same way as loadSilenceForm, accepting only screen types 0 and 2, then hands
     * off to the background loader; false means either rejection or a loader already running.
     */
    public boolean underLoadSilenceForm(String strScreenNo, String strScrOpt, ParentForm formMngr, boolean bForceLoad) {
        if(strScreenNo == null || strScreenNo.equals(""))
            return false;
        MenuManager.waitInit();
        MenuManager oMan = MenuManager.getInstance();
        if (oMan == null)
            return false;

        // 현재 메뉴 설정
        MainMenuItem currMenu = oMan.getMainMenuItem(strScreenNo);
        if (currMenu == null)
            return false;

        switch (currMenu.m_nScreenType) {
            case 0:
            case 2:
                break;
            // 그 외 화면타입이면 메쏘드에서 탈출
            default:
                return false;
        }

        if (formView == null)
            return false;

        ScreenOpenInfo info = new ScreenOpenInfo();

        info.m_strScreenNo = strScreenNo;
        info.m_strScreenName = currMenu.m_strScreenName;
        info.m_strScreenFile = currMenu.m_strFileName;
        info.setOpenTypeByMainMenu(currMenu.m_nScreenType);
        info.m_infoMenu = currMenu;
        info.m_strOpenData = strScrOpt;
        info.m_formParent = formMngr;
        info.m_isForceRefresh = bForceLoad;

        return underLoadSilenceForm(info, false, null);
    }

    /**
     * 묵시적 화면로딩 쓰레드가 끝날때까지 기다린다
     */
    public void waitUnderLoadSilenceForm() {
        // Blocks until the background load finishes. If the wait is interrupted, the trace is
        // printed and the reference is cleared anyway, even though the thread may still be
        // running.
        if (silenceLoadThread != null) {
            try {
                silenceLoadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        silenceLoadThread = null;
    }

    /**
     * 하단메뉴 Animation 설정
     * Open/Close로 구분해 위/아래로 올렸다 내렸다함
     * Duration 100ms
     * @param bStart	true:	open
     * 					false:	close
     * @param bForce	고정 상태를 무시하고 실행
     */
    public void bottomStartAnimation(final boolean bStart, final boolean bForce)
    {
        // Nothing happens while a slide runs, without the bottom menu, when it is already in the
        // requested state, without a main form, or in landscape or layout mode 2. Non-forced
        // closes are also refused in state 1 or while fixed by script.
        if (bottomAnimating || bottomMenuView == null) return;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomMenuView.getLayoutParams();
        // 이미 Open/Close 상태인 경우
        boolean isShow = isBottomMenuShow();

        if (bStart && isShow == true )
            return;
        if (!bStart && isShow == false)
            return;

        if(this.formView== null || this.formView.getFormManager()== null){
            return;
        }

        //가로모드 동작중에는 하단 메뉴 보여주지 않음
        if (formView.getFormManager().getLayoutMode() == 2 || ResizeUtil.isLandscape())
            return;

        // 스크립트에서 최소화 기능 고정 지정이 있거나 사용자설정 최소화 기능을 사용하는 경우에만
        if (!bForce && (myMenuState == 1 && !bStart ) )
            return;

        if (!bForce && (myMenuFixed == true && bStart != true))// 스크립트에서 고정된 경우
            return;

        // Floating controls move with the menu, except in state 2, where they are placed as if the
        // menu were closed.
        if (myMenuState == 2)
            formView.getFormManager().moveFloaingControls(false, true);
        else
            formView.getFormManager().moveFloaingControls(bStart, true);

        // State 2 parks the margin at the handset height and shows the quick view with no
        // animation.
        if (myMenuState == 2){
            lp.topMargin = ResizeUtil.GetHandsetHeight();

            if(quickButtonView != null)
                quickButtonView.showQuickView(true);

            return;
        }

        // Opening sets the final margin first and then slides up from LAYOUT_HEIGHT pixels below
        // it to 0. Closing slides down by the same distance and moves the margin off screen only
        // in onAnimationEnd.
        int fromH = (bStart) ? BottomMenuView.LAYOUT_HEIGHT : 0;
        int toH = (bStart) ? 0 : BottomMenuView.LAYOUT_HEIGHT;

        if (bStart) {
            lp.topMargin = BottomMenuView.LAYOUT_TOPPOS;
            bottomMenuView.setLayoutParams(lp);
            bottomMenuView.setVisibility(View.VISIBLE);
        }


        Animation anim = new TranslateAnimation(0f, 0f, fromH, toH);

        anim.setDuration(ANI_DUERATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {

                if (bStart) {
                    if (quickButtonView != null)
                        quickButtonView.showQuickView(false);
                    showFloatingButtonView(true);
                }

                // The busy flag is raised when the animation actually starts and dropped in
                // onAnimationEnd.
                bottomAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation anim) {
                FrameLayout.LayoutParams lp = null;
                lp = (FrameLayout.LayoutParams) bottomMenuView.getLayoutParams();
                if (!bStart) {
                    lp.topMargin = ResizeUtil.GetHandsetHeight();
                    bottomMenuView.setVisibility(View.INVISIBLE);

                    if (quickButtonView != null)
                        quickButtonView.showQuickView(true);
                    showFloatingButtonView(true);

                } else {
                    lp.topMargin = BottomMenuView.LAYOUT_TOPPOS;
                    bottomMenuView.setVisibility(View.VISIBLE);
                }

                bottomMenuView.setLayoutParams(lp);
                bottomAnimating = false;
            }
        });

        anim.setFillEnabled(true);
        anim.setFillBefore(true);
        bottomMenuView.startAnimation(anim);

        // An attached tooltip moves along with the menu in the same direction.
        if (tooltipView != null)
            tooltipView.runMoveAnimation(bStart);
    }

    /**
     * Load screen to view
     * @param manager
     * @return form container
     */
    public CtlForm loadScreen(FormManager manager, ScreenOpenInfo info, boolean showAlert, ParentForm formParent){

        // The main screen number is set before loadForm so the form can read it during loading. On
        // failure the manager is destroyed and null returned, so the caller must not use the
        // manager afterwards.
        manager.setMainScreenNo(info.m_strScreenNo);
        manager.loadForm(info.m_strOpenData);

        CtlForm formCtrl = manager.getLayout();

        if (formCtrl == null){
            manager.destroy();

            if (showAlert){
                String strMsg = "[" + info.m_strScreenFile + "] 화면 파일을 열 수 없습니다.";
                showAlert(strMsg);
            }
            return null;
        }
        else
            return formCtrl;
    }

    /**
     * Convenience overload that opens a user popup with no opener form.
     */
    public FormPopup openPopup(String screenFile, String openData) {
        return openPopup(screenFile, openData, null);
    }

    /**
     * Delegates to PopupCenter by id; such popups are not added to the popups list, and
     * closeAllPopup reaches them through PopupCenter.closeAllPopup.
     */
    public void openPopup(int nGuid){

        PopupCenter.showPopup(appContext, mainView, nGuid);
    }

    /**
     * Starts a single worker thread that loads the form, stores it through pushSilenceForm and
     * clears info. The caller must not reuse info, since the worker clears it. The reference is
     * not cleared when the work ends, so a later request returns false until
     * waitUnderLoadSilenceForm or releaseUnderLoadSilenceForm clears it.
     */
    public boolean underLoadSilenceForm(final ScreenOpenInfo info, final boolean showAlert, final ParentForm formParent) {
        if (silenceLoadThread != null)
            return false;

        RunnableTask task = new RunnableTask();
        task.setOnRunListener(new RunnableTask.OnRunListener() {
            @Override
            public void onRun() {
                FormManager formManager = loadSilenceFormManager(info, showAlert, formParent);

                if (formManager != null)
                    pushSilenceForm(formManager);

                info.clear();
            }
        });

        silenceLoadThread = new Thread(task);
        silenceLoadThread.setName("underLoadSilenceForm");
        silenceLoadThread.start();

        return true;
    }

    /**
     * Open caption menu
     *
     * @param capBtn
     * @return
     */
    public boolean openScreen(CaptionButton capBtn){

        // Link type 1 opens the button's screen file by the button's open type, with no screen
        // number or menu item. Type 2 runs a special keyword, type 5 opens a web page, and any
        // other type treats the link info as a screen number.
        MenuManager menuManager = MenuManager.getInstance();
        if (menuManager == null)
            return false;

        if (capBtn == null)
            return false;

        if (formView == null)
            return false;

        // 팝업 닫기
        PopupHelper.hidePopup();

        if (capBtn.m_nLinkType == 1) {
            ScreenOpenInfo openInfo = new ScreenOpenInfo();
            openInfo.m_strScreenFile = capBtn.m_strLinkInfo;
            openInfo.setOpenTypeByCaptionButton(capBtn.m_nOpenType);

            boolean bResult = this.openByType(openInfo);
            openInfo.clear();
            return bResult;
        } else if (capBtn.m_nLinkType == 2) {
            return handleSpecialMenu(capBtn.m_strLinkInfo, "", "");
        } else if (capBtn.m_nLinkType == 5) {
            openWebPage(capBtn.m_strLinkInfo);
        } else {
            return openScreen(capBtn.m_strLinkInfo, "", null, false);
        }

        return true;
    }
}
