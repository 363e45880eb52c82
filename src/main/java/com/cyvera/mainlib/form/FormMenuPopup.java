/*
 * Runs a popup menu form: a first-level menu table on one side, a tab control whose pages hold
 * second-level menu forms, and an overlay list for keyword or voice menu search. The form
 * framework first calls onCreateControl to bind the controls, then onInitialUpdate to pick the
 * starting tab from the screen currently shown and set the login button and notice badge. After
 * that, script events come through fireEvent and onTriggerEvent. The search list view is created
 * on first search, kept in a field, and removed and nulled by releaseSearchMenu, which every
 * button action and form close calls. The "MENU_SEARCH" shared value is set to "1" while a search
 * runs and back to "0" when it ends.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.Analytics;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.SessionInfo2;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlFormTab;
import com.cyvera.corelib.control.CtlFormTabPage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.MenuSearchLogic;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.MenuSearchResultInfo;
import com.cyvera.mainlib.form.SubClasses.FormMenuPopup.MenuSearchResultListView;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormMenuPopup extends FormManager {

    private CtlButton mLoginBtn;
    private CtlLabel mAlarmCount;
    private CtlTable mFirstMenuCtl;
    private CtlFormTab mFormTab0;
    /**
     * Static, so the chosen first-level index outlives this form instance; onInitialUpdate reuses
     * it when the current screen yields no match. -1 means nothing is highlighted yet, so no
     * previous cell gets restyled.
     */
    private static int mSelectedFirstMenu = -1;
    private MenuSearchResultListView mMenuSearchResultListView;
    private CtlEditText mEditSearch;
    private MenuNode mRootMenu;
    private MainMenuItem mCurrItem;
    /**
     * One-shot flag set by findSelectedFirstMenu; the first loadSubMenuPage after it also
     * highlights mCurrItem in the sub form, then clears it.
     */
    private boolean mIsInit = false;
    /**
     * Static last typed search text; the result click listener reads it for the analytics event,
     * so a voice search reports the most recently typed keyword, not the spoken one.
     */
    private static String mKeyword = null;

    public FormMenuPopup(Activity activity, FormManager parent, TBXML formXml) {
        super(activity, parent, formXml);
    }

    @Override
    public void fireEvent(String objName, String eventName, String formName, String paramStr) {
        super.fireEvent(objName, eventName, formName, paramStr);

        try {
            // Each branch reads positional script parameters from here. An out-of-range index or a
            // non-numeric value throws, and the catch below only logs it.
            String paramInfo[] = AppUtil2.getScriptParamList(paramStr);
            if (objName.equalsIgnoreCase("FirstMenu") && eventName.equals("OnClick")) {
                // For a table click the row index is the second parameter, while OnTabChanged
                // below reads the first.
                int nSel = Integer.valueOf(paramInfo[1]);
                selectFirstMenu(nSel);
            } else if (objName.equalsIgnoreCase("FormTab0") && eventName.equals("OnTabChanged")) {
                int cur = Integer.valueOf(paramInfo[0]);
                // Restyles the old and new first-level rows before the index is overwritten,
                // because changeFirstMenuSelect needs the previous value.
                changeFirstMenuSelect(mSelectedFirstMenu, cur);
                mSelectedFirstMenu = cur;
                loadSubMenuPage(cur);
            } else if (objName.equalsIgnoreCase("BtnClose") && eventName.equals("OnClick")) {
                releaseSearchMenu();
                sendMessageToMain("BACK_PREV_SCREEN", "", "");
            } else if (objName.equalsIgnoreCase("btnShutDown") && eventName.equals("OnClick")) {
                releaseSearchMenu();
                WMSmartBaseActivity.getInstance().exitApplication(true);
            } else if (objName.equalsIgnoreCase("BtnLogin") && eventName.equals("OnClick")) {
                releaseSearchMenu();
                if (SessionInfo2.isLoginUser())
                    WMSmartBaseActivity.getInstance().startLogout(true, false);
                else
                    WMSmartBaseActivity.getInstance().startLogin(null);
            } else if (objName.equalsIgnoreCase("BtnSetting") && eventName.equals("OnClick")) {
                releaseSearchMenu();
                MainView.getInstance().runConfig("");
            } else if (objName.equalsIgnoreCase("EditSearch") && eventName.equals("OnEditChar")) {
                mKeyword = paramInfo[0];
                // Whitespace-only input trims to empty and closes the search list instead of
                // searching.
                mKeyword=mKeyword.trim();
                if (mKeyword!=null&&!mKeyword.isEmpty())
                    runSearchMenu(mKeyword, false);
                else
                    releaseSearchMenu();
            } else if (objName.equalsIgnoreCase("BtnVoiceSearch") && eventName.equals("OnClick")) {
                // voice recognition request; the result comes back through OnVoiceResultEx
                AppUtil2.getMainActivity().sendMessage(66, 0, 0, FormMenuPopup.this);
            } else if (objName.equals("Form") && eventName.equals("OnLinkData")) {
                String type = paramInfo[0];
                if (type != null && type.equals("&LOGIN")) {
                    // Only a "&LOGIN" link-data push refreshes the login button; other types are
                    // ignored.
                    applyLoginState();
                }
            }
        } catch (Exception e) {
            Log.e(this.getClass().toString(), String.valueOf(e.getMessage()), e);
            return;
        }
    }

    private void selectFirstMenu(int selIdx) {
        // Highlights the row, stores the index, then switches the tab; when the tab control is
        // missing only the highlight changes.
        changeFirstMenuSelect(mSelectedFirstMenu, selIdx);
        mSelectedFirstMenu = selIdx;
        if (mFormTab0 == null)
            return;
        mFormTab0.setCurrentTab(selIdx);
    }

    private void changeFirstMenuSelect(int prevIdx, int curIdx) {
        if (mFirstMenuCtl == null)
            return;

        // A negative previous index, as on first open, skips un-highlighting so getCell is never
        // asked for row -1.
        if (prevIdx >= 0) {
            // Cells are addressed by row index in column 0, while setPropTable takes column then
            // row, hence the swapped order of 0 and the index.
            mFirstMenuCtl.getCell(prevIdx, 0).setFontBold("0");
            mFirstMenuCtl.getCell(prevIdx, 0).setTextSize(getFontSize(3));
            mFirstMenuCtl.getCell(prevIdx, 0).initFontType();
            mFirstMenuCtl.setPropTable("fgcolor", 0, prevIdx, "123");
        }

        mFirstMenuCtl.getCell(curIdx, 0).setFontBold("1");
        mFirstMenuCtl.getCell(curIdx, 0).setTextSize(getFontSize(4));
        mFirstMenuCtl.getCell(curIdx, 0).initFontType();
        mFirstMenuCtl.setPropTable("fgcolor", 0, curIdx, "22");
    }

    private void loadSubMenuPage(int tabIdx) {

        if (mFormTab0 == null)
            return;

        // Tab pages are named from 1, so tab index 0 maps to "page1" and index 2 to "page3".
        CtlFormTabPage page = mFormTab0.getTabPage("page" + (tabIdx + 1));
        if (page == null)
            return;

        FormManager form = page.getPageFormMgr();
        // Only pages hosting a FormMenuSub get driven; any other page form is left as is.
        if (!(form instanceof FormMenuSub))
            return;

        FormMenuSub formSub = (FormMenuSub) form;
        formSub.selectFirstMenu(tabIdx);
        if (mIsInit) {
            formSub.selectCurrSubMenu(mCurrItem);
            mIsInit = false;
        }
    }

    private void findSelectedFirstMenu() {
        MainView mainView = WMSmartBaseActivity.getInstance().getMainView();
        if (mainView == null)
            return;

        if (mainView.getViewManager() == null)
            return;

        MainMenuItem mainMenu = mainView.getViewManager().getCurrentMenu();
        if (mainMenu == null)
            return;

        MenuNode screenMenu = mainMenu.m_ScreenMenuInfo;
        if (screenMenu != null) {
            mCurrItem = mainMenu;

            MenuNode findNode = screenMenu;
            // Walks parent links from the current screen's node up to the depth-2 ancestor, the
            // level whose position among mRootMenu's children gives the tab index.
            while (findNode.m_infoMenu.m_nDepth != 2) {
                findNode = findNode.m_infoParent;
            }

            if (findNode.m_infoMenu.m_nDepth == 2) {
                mIsInit = true;
                // Example: if the ancestor is the third child of mRootMenu, the index becomes 2,
                // and onInitialUpdate then opens "page3".
                mSelectedFirstMenu = mRootMenu.getChildIndex(findNode);
            }
        }
    }

    @Override
    public void onCreateControl() {
        super.onCreateControl();
        // The control names here must match the form XML; a missing control gives null, which the
        // later helpers check before use.
        mEditSearch = (CtlEditText) getControlObject("EditSearch");
        mAlarmCount = (CtlLabel) getControlObject("AlarmCount");
        mFirstMenuCtl = (CtlTable) getControlObject("FirstMenu");
        mFormTab0 = (CtlFormTab) getControlObject("FormTab0");
        mLoginBtn = (CtlButton) getControlObject("BtnLogin");


        setOnCloseFormListener(new FormManager.OnCloseFormListener() {
            @Override
            public void onCloseForm(FormManager formMgr) {
                // Closing the form detaches the search list so it is not left on the layout.
                releaseSearchMenu();


                FormMenuPopup.this.getLayout().post(new Runnable() {

                    @Override
                    public void run() {
                    }

                });
            }

        });
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
        // The root for first-level lookups is the first child of the screen menu tree; with no
        // tree, mRootMenu keeps its earlier value.
        MenuNode mainSvcInfo = MenuManager.getInstance().getScreenMenuInfoV2();
        if (mainSvcInfo != null)
            mRootMenu = mainSvcInfo.getChild(0);

        findSelectedFirstMenu();

        // Falls back to tab 0 when neither the current screen nor an earlier instance supplied a
        // first-level index.
        if (mSelectedFirstMenu >= 0)
            selectFirstMenu(mSelectedFirstMenu);
        else
            selectFirstMenu(0);
        applyLoginState();
        setNoticeCount();

    }

    /**
     * Shows the notice count minus the count already recorded for today. Example: 7 notices,
     * stored date equal to today and stored count 5 gives a badge of 2; a stored count of 9 clamps
     * to 0 and hides the badge. If the stored date is not today, all 7 show.
     */
    private void setNoticeCount() {
        try {
            String strCount = LinkData.getData("MAINMENU_NOTICE_COUNT");
            int Count = 0;

            if (strCount != null && !strCount.isEmpty())
                Count = Integer.parseInt(strCount);

            String today = getToday();
            String lastDate = AppConfig.loadConfigData(this.getLayout().getContext(), "0500_Notice", "date");
            if (today.equals(lastDate)) {
                String lastCount = AppConfig.loadConfigData(this.getLayout().getContext(), "0500_Notice", "count");
                if (lastCount == null || lastCount.isEmpty())
                    lastCount = "0";
                // An empty or missing stored count counts as 0; a non-numeric one throws and the
                // catch clears the badge.
                Count -= Integer.parseInt(lastCount);
                if (Count < 0)
                    Count = 0;
            }

            if (mAlarmCount != null) {
                if (Count > 0) {
                    mAlarmCount.setCaption(String.valueOf(Count));
                    mAlarmCount.setVisible("1");
                } else {
                    mAlarmCount.setCaption("");
                    mAlarmCount.setVisible("");
                }
            }
        } catch (NumberFormatException e) {
            if (mAlarmCount != null) {
                mAlarmCount.setCaption("");
                mAlarmCount.setVisible("");
                e.printStackTrace();
            }
        }
    }

    /**
     * Eight-digit year, month, day string, the same format the comparison with the stored "date"
     * value relies on.
     */
    private String getToday() {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y%m%d");
    }

    @Override
    public void onPopupReturn(String retVal, String caller) {
        super.onPopupReturn(retVal, caller);
    }

    @Override
    public void onFormClose() {
        super.onFormClose();
    }


    /**
     * Nulling the field makes the next runSearchMenu build a fresh list view and re-add it to the
     * layout.
     */
    private void releaseSearchMenu() {
        if (mMenuSearchResultListView == null)
            return;

        mMenuSearchResultListView.releaseSearchMenu();
        mMenuSearchResultListView.setVisibility(View.GONE);
        getLayout().removeView(mMenuSearchResultListView);
        mMenuSearchResultListView = null;

        setFormSharedData("MENU_SEARCH", "0");
    }

    @Override
    public void onTriggerEvent(String name, String value) {
        // A "close" request from the search list also clears the search box, so no stale text
        // remains; the other two events leave it alone.
        if (name.equalsIgnoreCase("MENU_SEARCH") && value.equalsIgnoreCase("close")) {
            mEditSearch.setCaption("");
            releaseSearchMenu();
        } else if (name.equalsIgnoreCase("onLoginResult"))
            refreshSubMenu();
        else if(name.equalsIgnoreCase("MENU_SEARCH_RESULT"))
            runSearchMenu(value,true);
    }

    private void refreshSubMenu() {
        if (mFormTab0 == null)
            return;

        // Uses the stored first-level index to find the visible sub page, with the same "page" +
        // (index + 1) naming as loadSubMenuPage.
        CtlFormTabPage page = mFormTab0.getTabPage("page" + (mSelectedFirstMenu + 1));
        if (page == null)
            return;

        FormManager form = page.getPageFormMgr();
        if (form instanceof FormMenuSub)
            ((FormMenuSub) form).clearListStyle();
    }

    private void runSearchMenu(String keyword, boolean voice) {
        if (mMenuSearchResultListView == null)
            createSearchMenuListView();

        // bringToFront keeps the list above the tab pages added earlier to the same layout.
        mMenuSearchResultListView.setVisibility(View.VISIBLE);
        mMenuSearchResultListView.bringToFront();

        // 음성검색인경우 관계없는문자를 공백제거하여 결과더 도출
        if(voice&&keyword!=null&&!keyword.isEmpty())
            keyword=keyword.replaceAll("\\s+", "");

        mMenuSearchResultListView.runSearchMenu(keyword,voice);
        setFormSharedData("MENU_SEARCH", "1");
    }

    private void createSearchMenuListView() {
        mMenuSearchResultListView = new MenuSearchResultListView(getActivity());
        // Ignores rows whose tag is not a MenuSearchResultInfo and group menu entries, so only
        // leaf screens open.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = view.getTag();
                if (obj == null || !(obj instanceof MenuSearchResultInfo))
                    return;

                MenuSearchResultInfo info = (MenuSearchResultInfo) view.getTag();
                MainMenuItem item = info.menuItem;

                if (item == null || item.isGroupMenu())
                    return;

                Map<String, String> params = new HashMap<String, String>();
                params.put(Analytics.Dimension.Dimension35.getValue(), mKeyword);

                // The label is built inside out: depth address, then file name, then screen number
                // in front. With screen "S1" and file "F1" it reads "S1_F1_" followed by the
                // address.
                String strLabel = MenuSearchLogic.makeDepthAddressText(info.depthStack, 1, true, false);
                if (!TextUtils.isEmpty(info.menuItem.m_strFileName)) {
                    strLabel = String.format("%s_%s", info.menuItem.m_strFileName, strLabel);
                }
                if (!TextUtils.isEmpty(info.menuItem.m_strScreenNo)) {
                    strLabel = String.format("%s_%s", info.menuItem.m_strScreenNo, strLabel);
                }

                AppUtil2.sendEventToGA("메뉴",
                        "검색_" + mKeyword, strLabel, null);

                // Marks the search inactive before opening the screen; the list view itself is not
                // removed here.
                setFormSharedData("MENU_SEARCH", "0");
                MainView.getInstance().openScreen(info.menuItem.m_strScreenNo);
            }
        };
        mMenuSearchResultListView.setOnItemClickListener(listener);

        // Without the tab and menu controls the list keeps its listener but is never added to the
        // layout, so it has no size or position.
        if (mFormTab0 == null || mFirstMenuCtl == null)
            return;

        int tabHeight = Integer.valueOf(mFormTab0.getHeightVal());
        int menuTop = Integer.valueOf(mFirstMenuCtl.getTopPos());
        int menuHeight = Integer.valueOf(mFirstMenuCtl.getHeightVal());

        // The list spans the tab height plus the menu table height, scaled by calcVResize.
        // Example: 600 and 80 give a design height of 680 before scaling. The width matches the
        // menu table's width.
        int diffHeight = tabHeight + menuHeight;
        int height = calcVResize(diffHeight);
        int width = calcHResize(Integer.valueOf(mFirstMenuCtl.getWidthVal()));
        getLayout().addView(mMenuSearchResultListView, width, height);
        int top = calcVResize(menuTop);
        // The margin exists only after addView, which sets layout params; it pushes the list down
        // to the scaled top of the menu table.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mMenuSearchResultListView.getLayoutParams();
        param.setMargins(0, top, 0, 0);
    }

    @Override
    public void resetLayout(int offsetX, int offsetY, int nVRatio) {
        super.resetLayout(offsetX, offsetY, nVRatio);

        if (mMenuSearchResultListView == null)
            return;

        setLayoutSearchMenuList();
    }

    @Override
    public void resetLayout() {
        super.resetLayout();

        if (mMenuSearchResultListView == null)
            return;

        setLayoutSearchMenuList();
    }

    /**
     * Repeats the size and position math of createSearchMenuListView so an open search list tracks
     * layout changes after a rotation or resize.
     */
    private void setLayoutSearchMenuList() {

        if (mFormTab0 == null || mFirstMenuCtl == null)
            return;

        if (mMenuSearchResultListView == null)
            return;

        int menuTop = Integer.valueOf(mFirstMenuCtl.getTopPos());
        int top = calcVResize(menuTop);
        int tabHeight = Integer.valueOf(mFormTab0.getHeightVal());
        int menuHeight = Integer.valueOf(mFirstMenuCtl.getHeightVal());

        int diffHeight = tabHeight + menuHeight;
        int height = calcVResize(diffHeight);
        int width = calcHResize(Integer.valueOf(mFirstMenuCtl.getWidthVal()));


        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) mMenuSearchResultListView.getLayoutParams();
        // The fallback params get real width and height just below, so their constructor arguments
        // do not matter.
        if (param == null)
            param = new FixedLayout.FixedLayoutParams(height, height);

        param.setMargins(0, top, 0, 0);
        param.width = width;
        param.height = height;
        mMenuSearchResultListView.setLayoutParams(param);
    }

    private void applyLoginState() {
        if (mLoginBtn == null)
            return;

        // The caption and icon follow the session's login state, so this is called again after
        // login changes.
        if (SessionInfo2.isLoginUser()) {
            mLoginBtn.setCaption("로그아웃");
            mLoginBtn.setIconImage("ss_btn_logout");
        } else {
            mLoginBtn.setCaption("로그인");
            mLoginBtn.setIconImage("ss_btn_login");
        }
    }

    @Override
    public void OnVoiceResultEx(ArrayList<String> result) {
        // Only the first recognition candidate is used: it is shown in the search box and searched
        // with its spaces removed.
        if (result == null || result.size() <= 0)
            return;

        setCtlProp("EditSearch", "caption", result.get(0));
        runSearchMenu(result.get(0), true);
    }
}
