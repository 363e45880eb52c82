/*
 * Builds the bottom quick-menu bar: it inflates a layout, then fills it with a full-menu button, a
 * horizontally scrolling row of text buttons built from MenuManager lists, and quick-bar icons for
 * a function key and a ticker bar. Mode 2 loads the premium list, mode 1 the global list and any
 * other value the user list; the mode also decides which quick-bar icons show. The ticker bar is
 * created when shown and dropped when hidden, so a null tickerBar means hidden. initView must run
 * before the other methods because it binds the view fields; after that, clicks go through onClick
 * and NotificationCenter messages through menuObserver. Sizes live in static fields that
 * calcLayoutSizes rewrites for every instance.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.ConfigManager;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MenuEntry;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.NotificationCenter;
import com.norsania.mi.ocr.MainMenuPopup;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.FormOpenInfo;
import com.norsania.mi.ocr.ViewIds2;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.ticker.TickerBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 사용자 화면열기 버튼들이 나열되는 메뉴
 *
 */
public class BottomMenuView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Number of button slots across the bar: calcLayoutSizes divides the free width by it, and
     * updateEmptyMenuSlot sizes the leftover slots with it.
     */
    public static final int MENU_PER_PAGE	= 5;
    /**
     * These defaults are replaced by calcLayoutSizes. For example, on a width of 1080 with
     * GROUP_WIDTH 74, BUTTON_WIDTH becomes (1080 - 74) / 5 = 201 by integer division.
     */
    public static       int GROUP_WIDTH	= 37;
    public static       int BUTTON_WIDTH	= 70;
    /**
     * Both of these are hidden while the ticker is shown and made visible again by hideTickerBar.
     */
    private FrameLayout allMenuButton		= null;
    private FrameLayout menuFrame			= null;

    /**
     * mainView receives the popupMainMenu, openScreen and openScreenbyBottomMenu calls;
     * viewManager is read from it once, in the constructor.
     */
    private MainView			mainView				= null;
    private ScreenNavigator		viewManager			= null;
    /**
     * This is the item last passed to selectMenu. setMenuList rebuilds the buttons and loses their
     * selected state, so selectLastMenu reapplies it.
     */
    private MainMenuItem 		lastMenu			= null;
    /**
     * Inside this class groupIndex is only stored and returned.
     */
    private int					groupIndex			= 0;
    private LinearLayout menuLayout = null;
    private BottomMenuScrollView menuScrollView		= null;
    /**
     * Holds one text button per list entry, plus the edit button in mode 0; resetMenuList empties
     * it.
     */
    private LinearLayout buttonContainer	= null;
    private FrameLayout functionKeyFrame = null;
    private FrameLayout functionKeyHideFrame = null;
    private FrameLayout showTickerFrame = null;
    private FrameLayout hideTickerFrame = null;
    /**
     * Host for the TickerBar. prepareTickerBar adds a child only when the frame is empty, so it
     * holds at most one.
     */
    private FrameLayout tickerFrame = null;
    /**
     * null here is the hidden-ticker state that showTickerBar, hideTickerBar and
     * toggleTickerBarVisible test.
     */
    private TickerBar tickerBar = null;
    /**
     * createEditButton makes a new instance on each call, and onClick recognizes it by reference
     * rather than by id.
     */
    private FrameLayout quickMenuEditButton = null;


    public BottomMenuView(Context context, MainView mainView)
    {
        super(context);

        this.mainView = mainView;
        // The observer is registered in the constructor, before initView binds any views, so a
        // message that arrives before then finds null view fields.
        viewManager = mainView.getViewManager();
        // The observer is registered for these five keys. menuObserver.update dispatches on the
        // same strings, so a key added here also needs a case there, and releaseView removes it.
        NotificationCenter.getInstance().addObserver("STATE_FUNCTIONKEY", menuObserver);
        NotificationCenter.getInstance().addObserver("TOGGLE_TICKERBAR_VISIBLE", menuObserver);
        NotificationCenter.getInstance().addObserver("APPLY_TICKER_CONFIG", menuObserver);
        NotificationCenter.getInstance().addObserver("CLOUD_UPDATE_TICKER_CONFIG", menuObserver);
        NotificationCenter.getInstance().addObserver("CHANGE_USER_MENU", menuObserver);
    }

    /**
     * Used by getBottomViewOffsetY and as the bar height in resetLayout. calcLayoutSizes rescales
     * it before LAYOUT_TOPPOS is derived from it.
     */
    public static int	LAYOUT_HEIGHT	= 74;

    /**
     * Top margin used by resetLayout while the bar is visible: handset height + 1 - LAYOUT_HEIGHT.
     */
    public static int	LAYOUT_TOPPOS	= 849;

    public static int	BUTTON_HEIGHT	= 70;

    public static int	BUTTON_PADDING_HORIZONTAL	= 16;

    public static float	BUTTON_TEXT_SIZE	= 28;

    /**
     * Read once when the instance is constructed; menu buttons, the edit label and the empty text
     * all reuse it, and unselected buttons fall back to it.
     */
    private int			textColor			= ResourceManager.getColor(120);


    /**
     * 전체메뉴 버튼 만들기
     */
    private View createImageButton(ViewGroup button, String key)
    {
        // Clicks on this frame reach onClick, which matches the full-menu id and calls
        // popupMainMenu.
        if(button != null)
            button.setOnClickListener(this);

        ImageView img = new ImageView(getContext());

        Drawable drawable = ResourceManager.getSingleImage(key,true);
        if(drawable != null)
        {
            img.setImageDrawable(drawable);
        }
        img.setBackgroundColor(Color.TRANSPARENT);
        img.setCropToPadding(true);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.addView(img);

        // The tag is the ImageView, not a MenuEntry, so the MenuEntry branch at the end of onClick
        // ignores this button.
        button.setTag(img);

        Drawable btnDrawable = ResourceManager.getSingleNineImage("ss_btn_menu_lline", true);
        button.setBackground(btnDrawable);

        // The icon gets a box of 52 by 38 resized units with a 12-unit margin on each side,
        // centered in the frame.
        CommonLayout.setLayoutParams(img, AppUtil2.calcHResize(52), AppUtil2.calcVResize(38),
                AppUtil2.calcHResize(12), 0, AppUtil2.calcHResize(12), 0, Gravity.CENTER);

        return button;
    }


    private View createEditButton()
    {
        // Stored in the field so onClick can tell this button apart by identity.
        quickMenuEditButton = new FrameLayout(getContext());
       // The right padding is 4/3 of the left. With the default 16 that is 16 * 4 / 3 = 21 by
       // integer division.
       quickMenuEditButton.setPadding(BUTTON_PADDING_HORIZONTAL, 0, BUTTON_PADDING_HORIZONTAL * 4 / 3, 0);

       quickMenuEditButton.setOnClickListener(this);

         ImageView img = new ImageView(getContext());

        Drawable drawable = ResourceManager.getSingleImage("ss_btn_modify",true);
        if(drawable != null)
        {
            img.setImageDrawable(drawable);
        }
        img.setBackgroundColor(Color.TRANSPARENT);
        img.setCropToPadding(true);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // -1 is MATCH_PARENT, so the icon is 18 resized units wide and fills the height.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(AppUtil2.calcHResize(18), -1);
        param.setMargins(0, 0, 0, 0);
        quickMenuEditButton.addView(img, param);


        AppCompatTextView text = new AppCompatTextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();

        text.setTextColor(textColor);
        text.setTypeface(ResourceManager.getFont());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));

        text.setText("\ud3b8\uc9d1");

        param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // FrameLayout stacks its children, so this left margin of 32 places the label to the right
        // of the 18-unit icon instead of over it.
        param.setMargins(AppUtil2.calcHResize(32), 0, 0, 0);

        quickMenuEditButton.addView(text, param);

        return quickMenuEditButton;
    }

    public static int getBottomViewOffsetY() {
        // Depends on LAYOUT_HEIGHT, which stays at its default until calcLayoutSizes has run.
        return AppUtil2.GetHandsetHeight(false) - LAYOUT_HEIGHT;
    }

    /**
     * 아이콘 버튼 만들기
     */
    private View createIconButton(ViewGroup button, String key)
    {
        if(button != null)
            button.setOnClickListener(this);

        ImageView img = new ImageView(getContext());

        Drawable drawable = ResourceManager.getSingleImage(key,true);
        if(drawable != null)
        {
            img.setImageDrawable(drawable);
        }
        img.setBackgroundColor(Color.TRANSPARENT);
        img.setCropToPadding(true);

        img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        button.addView(img);

        // As in createImageButton, the tag is the ImageView. initFunctionkeyState relies on this
        // image being child 0 of the frame.
        button.setTag(img);

        // Unlike the full-menu icon, this one sits against the right edge with a 10-unit right
        // margin.
        CommonLayout.setLayoutParams(img, AppUtil2.calcHResize(52), AppUtil2.calcVResize(52),
                0, 0, AppUtil2.calcHResize(10), 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        return button;
    }

    /**
     * 일반메뉴 버튼 생성
     */
    private View createMenuButton(MenuEntry menuInfo)
    {
        // The text view itself acts as the button. setMenuList adds it with WRAP_CONTENT width, so
        // long labels widen the row and the scroll view handles the overflow.
        AppCompatTextView button = new AppCompatTextView(getContext());

        // Clears any state-list animation so that pressing the button does not animate elevation.
        button.setStateListAnimator(null);
        button.setIncludeFontPadding(false);
        button.setSingleLine(false);
        button.setMaxLines(2);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(VISIBLE);

        Drawable btnDrawable = ResourceManager.getSingleNineImage("ss_btn_menu_lline",true);

        button.setBackgroundDrawable(btnDrawable);

        button.setPadding(BUTTON_PADDING_HORIZONTAL, 0, BUTTON_PADDING_HORIZONTAL, 0);
        button.setTextColor(textColor);

        button.setTypeface(ResourceManager.getFont());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));

        // Only entries with m_infoMenu get a tag and listeners. Other entries become blank
        // placeholders with a null tag, which onClick, onLongClick and selectMenu skip.
        if(menuInfo != null && menuInfo.m_infoMenu != null)
        {
            button.setText(menuInfo.m_infoMenu.m_strButtonName);
            button.setTag(menuInfo);

            button.setLongClickable(true);
            button.setOnClickListener(this);
            button.setOnLongClickListener(this);
        }
        else
        {
            button.setTag(null);
            button.setText("");
        }

        return button;
    }


    /**
     * Each frame is emptied before its icon is added, so repeated calls from resetLayout do not
     * stack images and the icon stays at child index 0.
     */
    private void bindQuickbarViews()
    {
        showTickerFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_showticker);
        if (null != showTickerFrame) {
            showTickerFrame.removeAllViews();
        }
        hideTickerFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_hidetickerbar);
        if (null != hideTickerFrame) {
            hideTickerFrame.removeAllViews();
        }
        functionKeyFrame = (FrameLayout)findViewById(ViewIds2.view_main_functionkey);
        if (null != functionKeyFrame) {
            functionKeyFrame.removeAllViews();
        }
        functionKeyHideFrame = (FrameLayout)findViewById(ViewIds2.view_main_functionkey_hide);
        if (null != functionKeyHideFrame) {
            functionKeyHideFrame.removeAllViews();
        }

        createIconButton(showTickerFrame, "ss_img_quickbar_ticker");
        createIconButton(hideTickerFrame, "ss_img_quickbar_close");
        // The function-key icon name comes from ConfigManager; initFunctionkeyState may swap the
        // drawable later.
        createIconButton(functionKeyFrame, ConfigManager.instance().getFunctionTypeIcon());
        createIconButton(functionKeyHideFrame, "ss_img_quickbar_close");

        // Everything except the function key starts hidden; initFunctionkeyState, called at the
        // end, sets the final visibility from the configuration.
        showTickerFrame.setVisibility(View.GONE);
        hideTickerFrame.setVisibility(View.GONE);
        functionKeyHideFrame.setVisibility(View.GONE);
        tickerFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_ticker_frame);
        initFunctionkeyState();
    }

    private void updateEmptyMenuSlot()
    {
        // A negative count is treated as zero.
        int menuCount = MenuManager.getInstance().getUserMenuCount();

        if(menuCount < 0)
            menuCount = 0;

        FrameLayout emptyFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_empty);

        if(emptyFrame != null)
        {
            if(menuCount >= MENU_PER_PAGE)
            {
                emptyFrame.setVisibility(GONE);
            }
            else
            {
                // Example: with menuCount 2 and BUTTON_WIDTH 201, the empty frame is 3 * 201 = 603
                // wide with a left margin of 2 * 201 = 402, covering the unused slots.
                int width = (MENU_PER_PAGE - menuCount) * BUTTON_WIDTH;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(menuCount * BUTTON_WIDTH, 0, 0, 0);
                emptyFrame.setLayoutParams(params);

                emptyFrame.setVisibility(VISIBLE);

                TextView emptyText = (TextView)findViewById(ViewIds2.view_main_usermenu_empty_text);
                if(emptyText != null)
                {
                    // The hint text shows only when there are no menus; with one to four menus the
                    // frame still reserves space but the text is INVISIBLE.
                    emptyText.setVisibility( menuCount == 0 ? VISIBLE : INVISIBLE);

                }
            }
        }
    }

    /**
     * Returns false when no ticker exists; otherwise it returns the TickerBar's own result.
     */
    public boolean applyChangedConfig() {
        if (tickerBar == null) {
            return false;
        }
        return tickerBar.applyChangedConfig();
    }

    /**
     * type picks the source list: 2 for premium, 1 for global, and any other value for the user
     * list. The rebuilt buttons then get the selection reapplied.
     */
    public void changeMenu(MainMenuItem selectedMenu, int type) {
        MenuManager menuMgr = MenuManager.getInstance();
        if(type == 2)
        {
            setMenuList(menuMgr.getPremiumMenus());
        }
        else if(type == 1)
        {
            setMenuList(menuMgr.getGlobalMenus());
        }
        else
        {
            setMenuList(menuMgr.getUserMenus());
        }

        // With no menu passed in, the call falls back to lastMenu; if that is also null, no button
        // is marked selected.
        if (selectedMenu != null) {
            selectMenu(selectedMenu);
        }
        else {
            selectLastMenu();
        }

        changeUserMenuFunctionKeyState(type);
    }

    /**
     * Runs only when the function-key frame exists and the ticker function is inactive. Type 1
     * swaps the function key for the close icon, whose click returns to mode 0. Type 2 hides both.
     * Other types defer to the stored configuration.
     */
    public void changeUserMenuFunctionKeyState(int type) {
        if (functionKeyFrame != null && !checkUsedTicker()) {
            if(1 == type)
            {
                functionKeyFrame.setVisibility(GONE);
                if (functionKeyHideFrame != null) {
                    functionKeyHideFrame.setVisibility(View.VISIBLE);
                }
            }
            else if(2 == type)
            {
                functionKeyFrame.setVisibility(GONE);
                if (functionKeyHideFrame != null) {
                    functionKeyHideFrame.setVisibility(GONE);
                }
            }
            else {
                initFunctionkeyState();
            }
        }
    }

    public void changeUserMenuMode(int mode) {
        MenuManager menuMgr = MenuManager.getInstance();
        if (menuMgr != null) {
            // The mode is stored in MenuManager first, because setMenuList reads it back to decide
            // whether to add the edit button.
            menuMgr.setModeUserMenu(mode);
        }
        MainMenuItem selectedMenu = getLastMenu();
        changeMenu(selectedMenu, mode);
    }

    /**
     * Moves the first entry with screen number 9310 to the end of the list, or appends one if none
     * exists. The appended entry wraps whatever getMainMenuItem returns, and no null check is made
     * on it.
     */
    public void checkConfigMenu(ArrayList<MenuEntry> list)
    {
        if (list == null) {
            return;
        }

        int count = list.size();
        for(int i = 0; i < count; i++)
        {
            // The loop breaks right after the removal, so the shrunken list is never indexed with
            // the old count.
            if(list.get(i).m_infoMenu.m_strScreenNo.equals("9310"))
            {
                list.remove(i);
                break;
            }
        }

        MainMenuItem configMenu = MenuManager.getInstance().getMainMenuItem("9310");
        list.add(new MenuEntry(false, configMenu));
    }

    /**
     * 종료메뉴자동추가
     */
    public void checkQuitMenu(ArrayList<MenuEntry> list)
    {
        if (list == null) {
            return;
        }

        int count = list.size();
        for(int i = 0; i < count; i++)
        {
            if(list.get(i).m_infoMenu.m_strScreenNo.equals("9999"))
              return;
        }

        MainMenuItem quitMenu = MenuManager.getInstance().getMainMenuItem("9999");
        if(quitMenu != null)
            list.add(new MenuEntry(false, quitMenu));
    }

    /**
     * True only when the function type is 1 and the item is "TICKER" in any letter case; in that
     * case the ticker icons take the function key's place.
     */
    public boolean checkUsedTicker() {
        if (1 == ConfigManager.instance().getFunctionType()
                && "TICKER".equalsIgnoreCase(ConfigManager.instance().getFunctionTypeItem())) {
            return true;
        }

        return false;
    }

    /**
     * Writes the shared static sizes and publishes the bar height to DisplayInfo.QUICKMENU_HEIGHT.
     * The arguments 37 * 2 and 8 * 2 give the same base values as the field defaults, 74 and 16.
     */
    protected void calcLayoutSizes()
    {
        ResourceManager.calcFontSizeInfo();

        // calcResize의 두번째 인자: 0 = 높이 기준, 1 = 너비 기준
        LAYOUT_HEIGHT	= AppUtil2.calcResize(74, 0);
        // Must follow the LAYOUT_HEIGHT line, because it is derived from the freshly resized
        // height.
        LAYOUT_TOPPOS =	AppUtil2.GetHandsetHeight() + 1 - (LAYOUT_HEIGHT);
        DisplayInfo.QUICKMENU_HEIGHT = LAYOUT_HEIGHT;
        GROUP_WIDTH	= AppUtil2.calcResize(37 * 2, 1);
        // Uses GROUP_WIDTH from the line above, so the order of these two statements matters.
        BUTTON_WIDTH	= (AppUtil2.GetHandsetWidth(false) - GROUP_WIDTH) / MENU_PER_PAGE;
        BUTTON_HEIGHT = 	AppUtil2.calcResize(37 * 2, 0);
        BUTTON_PADDING_HORIZONTAL = AppUtil2.calcResize(8 * 2, 1);
        BUTTON_TEXT_SIZE =		AppUtil2.calcResize(19, 0);
    }

    public int getGroupIndex()
    {
        return groupIndex;
    }

    public MainMenuItem getLastMenu()
    {
        if (lastMenu != null) {
            return lastMenu;
        }
        return null;
    }

    /**
     * The ticker is released first. Null tickerBar is the "hidden" state that
     * toggleTickerBarVisible and showTickerBar test for. With the ticker function active, the
     * show-ticker icon replaces the function key. In premium mode (2) the function key stays
     * hidden.
     */
    public void hideTickerBar() {
        // Releasing first sets tickerBar to null, so later checks and toggles see the bar as
        // hidden.
        releaseTickerBar();

        if (allMenuButton != null) {
            allMenuButton.setVisibility(View.VISIBLE);
        }
        if (menuFrame != null) {
            menuFrame.setVisibility(View.VISIBLE);
        }
        if (checkUsedTicker()) {
            showTickerFrame.setVisibility(View.VISIBLE);
        }
        else {
            if (functionKeyFrame != null){
                if (2 != MenuManager.getInstance().getModeUserMenu()) {
                    functionKeyFrame.setVisibility(View.VISIBLE);
                }
            }
        }
        if (hideTickerFrame != null) {
            hideTickerFrame.setVisibility(View.GONE);
        }
        if (tickerFrame != null) {
            tickerFrame.setVisibility(View.GONE);
        }
        AppConfig.setBoolean("alrim.ticker.onoff", true);
    }

    /**
     * Reads the type as a string from AppConfig and converts it with getSafeInt. Type 0 shows only
     * the function key and tears down any ticker. Type 1 shows either the function key or a ticker
     * icon. Type 2 hides every quick-bar icon. checkUsedTicker reads ConfigManager instead, so the
     * two sources are consulted separately.
     */
    public void initFunctionkeyState() {
        int nType = AppUtil2.getSafeInt(AppConfig.getString("common.functionkey.type", "0"));
        if (0 == nType)
        {
            // 숨김.
            if (tickerBar != null) {
                hideTickerBar();
            }
            if (functionKeyFrame != null) {
                functionKeyFrame.setVisibility(View.VISIBLE);
            }
            if (showTickerFrame != null) {
                showTickerFrame.setVisibility(View.GONE);
            }
            if (hideTickerFrame != null) {
                hideTickerFrame.setVisibility(View.GONE);
            }
            if (functionKeyHideFrame != null) {
                functionKeyHideFrame.setVisibility(View.GONE);
            }
        }
        else if (1 == nType)
        {
            // 기능키 or 알림티커바로 설정.
            boolean bTickerUsed	= checkUsedTicker();
            // Chooses which ticker icon appears when the ticker function is in use. With true, the
            // show icon appears; with false, the close icon appears. For example, ticker used and
            // showbutton false gives: function key gone, close icon visible.
            boolean bOnoff = AppConfig.getBoolean("alrim.ticker.showbutton", false);
            if (functionKeyFrame != null) {
                functionKeyFrame.setVisibility(bTickerUsed ? View.GONE : View.VISIBLE);
            }
            if (showTickerFrame != null) {
                showTickerFrame.setVisibility(bTickerUsed && bOnoff ? View.VISIBLE : View.GONE);
            }
            if (hideTickerFrame != null) {
                hideTickerFrame.setVisibility(bTickerUsed && !bOnoff ? View.VISIBLE : View.GONE);
            }
            if (functionKeyHideFrame != null) {
                functionKeyHideFrame.setVisibility(View.GONE);
            }
            if (bTickerUsed) {
                // refreshConfig does nothing while tickerBar is null.
                refreshConfig();
            }
        }
        else if (2 == nType)
        {
            if (functionKeyFrame != null) {
                functionKeyFrame.setVisibility(View.GONE);
            }
            if (showTickerFrame != null) {
                showTickerFrame.setVisibility(View.GONE);
            }
            if (hideTickerFrame != null) {
                hideTickerFrame.setVisibility(View.GONE);
            }
            if (functionKeyHideFrame != null) {
                functionKeyHideFrame.setVisibility(View.GONE);
            }
        }

        // 기능키 아이콘 변경
        if (functionKeyFrame != null && functionKeyFrame.getVisibility() == View.VISIBLE) {
            // The icon is refreshed only when the function key is visible and the ticker function
            // is inactive. It assumes child 0 is the ImageView added by createIconButton.
            if(functionKeyFrame.getChildCount() > 0){
                View child = functionKeyFrame.getChildAt(0);
                if (child instanceof ImageView) {
                    ImageView img = (ImageView) child;
                    if (!checkUsedTicker()) {
                        Drawable drawable = ResourceManager.getSingleImage(ConfigManager.instance().getFunctionTypeIcon(), true);
                        if (drawable != null) {
                            img.setImageDrawable(drawable);
                        }
                    }
                }
            }

        }

    }

    public void initView()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout is inflated into this view, so every findViewById below searches its own
        // children.
        inflater.inflate(LayoutIds.view_main_usermenu, this, true);

        setBackgroundColor(ResourceManager.getColor(260));

        // Sizes are computed before any quick-bar buttons are created. Menu buttons built later by
        // setMenuList use BUTTON_HEIGHT and BUTTON_PADDING_HORIZONTAL from here.
        calcLayoutSizes();

        menuLayout = (LinearLayout)findViewById(ViewIds2.view_main_usermenu_layout);

        allMenuButton = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_all);
        createImageButton(allMenuButton, "ss_img_quickbar_fullmenu");

        menuFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_menu_frame);

        menuScrollView = (BottomMenuScrollView)findViewById(ViewIds2.view_main_usermenu_scrolls);
        menuScrollView.setSmoothScrollingEnabled(true);
        menuScrollView.setHorizontalFadingEdgeEnabled(false);
        menuScrollView.setHorizontalScrollBarEnabled(false);

        buttonContainer = (LinearLayout)findViewById(ViewIds2.view_main_usermenu_buttons);

        FrameLayout emptyFrame = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_empty);
        emptyFrame.setBackgroundColor(Color.TRANSPARENT);

        TextView emptyText = (TextView)findViewById(ViewIds2.view_main_usermenu_empty_text);
        if(emptyText != null)
        {
            emptyText.setTextColor(textColor);
            emptyText.setTypeface(ResourceManager.getFont());
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
        }

        // Binding the quick bar comes last and ends in initFunctionkeyState, so the icon
        // visibility reflects the configuration at the time of the call.
        bindQuickbarViews();
    }

    @Override
    public void onClick(View view)
    {
        // The full-menu button and the function key are matched by id. Every other view goes to
        // the else branch, where several independent checks are followed by the MenuEntry tag
        // test.
        if(view.getId() == ViewIds2.view_main_usermenu_all)
        {
            mainView.popupMainMenu();

        }
        else if(view.getId() == ViewIds2.view_main_functionkey) {
            // A haptic failure is printed and ignored, so the click still goes on to open a screen
            // or toggle the ticker.
            try {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Function type 0 opens the configured item as a screen. Type 1 treats "TICKER" as
            // toggling the ticker, "GLOBAL" as switching to mode 1, and anything else as a screen
            // to open. The item is copied into the view's tag before opening.
            int nType = ConfigManager.instance().getFunctionType();
            if (0 == nType) {
                view.setTag(ConfigManager.instance().getFunctionTypeItem());
                if (mainView != null) {
                    mainView.openScreen(ConfigManager.instance().getFunctionTypeItem());
                }
            }
            else if (1 == nType) {
                if ("TICKER".equalsIgnoreCase(ConfigManager.instance().getFunctionTypeItem())) {
                    // 알림티커바 보이기 or 감추기.
                    if (functionKeyFrame != null) {
                        // The function key is hidden before the toggle. Later, hideTickerBar shows
                        // the show-ticker icon in its place rather than the function key.
                        functionKeyFrame.setVisibility(View.GONE);
                    }
                    toggleTickerBarVisible();
                }
                else if ("GLOBAL".equalsIgnoreCase(ConfigManager.instance().getFunctionTypeItem())) {
                    // Goes through changeMenu and changeUserMenuFunctionKeyState(1), which
                    // replaces the function key with the close icon.
                    changeUserMenuMode(1);
                }
                else {
                    if (functionKeyFrame != null) {
                        if (functionKeyFrame.getVisibility() != View.VISIBLE) {
                            functionKeyFrame.setVisibility(View.VISIBLE);
                        }
                    }
                    // 화면열기.
                    view.setTag(ConfigManager.instance().getFunctionTypeItem());
                    if (mainView != null) {
                        mainView.openScreen(ConfigManager.instance().getFunctionTypeItem());
                    }
                }
            }
        }
        else
        {
            // The close icon restores the function key, and switches back to mode 0 only when the
            // current mode is 1.
            if(view.getId() == ViewIds2.view_main_functionkey_hide)
            {
                if (functionKeyFrame != null) {
                    functionKeyFrame.setVisibility(View.VISIBLE);
                }
                if (functionKeyHideFrame != null) {
                    functionKeyHideFrame.setVisibility(View.GONE);
                }

                if (1 == MenuManager.getInstance().getModeUserMenu()) {
                    changeUserMenuMode(0);
                }
            }
            if(view.getId() == ViewIds2.view_main_usermenu_showticker)
            {
                showTickerBar();

            }
            if(view.getId() == ViewIds2.view_main_usermenu_hidetickerbar)
            {
                hideTickerBar();

            }
            if(view == quickMenuEditButton)
            {
                openQuickMenuSetupPopup();
            }

            // Quick-bar frames carry ImageView tags, and the edit button has none, so only menu
            // text buttons pass this check and open a screen.
            Object tag = view.getTag();
            if(tag != null && tag instanceof MenuEntry)
            {
                // 열려있는 팝업을 감춘다.
                MainMenuPopup.hidePopup();

                MenuEntry menuInfo = (MenuEntry)tag;

                if(menuInfo != null && menuInfo.m_infoMenu != null)
                {
                    mainView.openScreenbyBottomMenu(menuInfo.m_infoMenu.m_strScreenNo);

                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Only menu buttons have this listener. The popup is posted to run after the current event
        // finishes, and returning true consumes the press so the normal click does not also fire.
        Object tag = view.getTag();
        if(tag != null && tag instanceof MenuEntry)
        {
            view.post(new Runnable() {
                @Override
                public void run() {
                    openQuickMenuSetupPopup();
                }
            });
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        Drawable drawable = getBackground();
        if(drawable != null)
        {
            // The background is stretched to the new size before the superclass handles the
            // change.
            drawable.setBounds(0, 0, w, h);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void openQuickMenuSetupPopup()
    {
        // Builds the open request with open type 1, the form file name and empty data and
        // position, then passes it as message 35. It is skipped when no main view is registered.
        FormOpenInfo info = new FormOpenInfo();

        info.m_nOpenType		= 1;
        info.m_strFileName	= "X92m001n";
        info.m_strOpenData	= "";
        info.m_strScreenPos	= "";
        info.m_formOpener		= null;

        if (AppUtil2.getIMainView()!=null) {
            AppUtil2.getIMainView().sendMessage(35, info);
        }
    }

    /**
     * An existing bar is reused and re-initialized; otherwise a new one is created. Either way it
     * is shown, and it is added to tickerFrame only when the frame is empty. tickerFrame must
     * already be bound by bindQuickbarViews.
     */
    public void prepareTickerBar() {
        if (tickerBar == null) {
            tickerBar = new TickerBar(getContext());
            tickerBar.initTickerBar();
        }
        else {
            tickerBar.initTickerBar();
        }
        tickerBar.showTicker();
        if (tickerFrame.getChildCount() <= 0) {
            tickerFrame.addView(tickerBar, AppUtil2.calcHResize(468), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void refreshConfig() {
        if (tickerBar == null) {
            return;
        }
        tickerBar.refreshConfig();
    }

    /**
     * Rebuilds the row only in mode 0; in global or premium mode the displayed list is left
     * untouched.
     */
    public void refreshMenuList()
    {
        MenuManager menuMgr = MenuManager.getInstance();
        ArrayList<MenuEntry> list = menuMgr.getUserMenus();

        if (menuMgr.getModeUserMenu() == 0) {
            setMenuList(list);
            selectLastMenu();
        }

    }

    public void releaseTickerBar() {
        if (tickerBar == null) {
            return;
        }
        // The frame is emptied before the bar is released. Nulling the field at the end marks the
        // ticker hidden, and the next show creates a new bar.
        tickerFrame.removeAllViews();
        tickerBar.releaseTickerBar();
        tickerBar.setVisibility(GONE);
        tickerBar = null;
    }

    public void releaseView()
    {
        // These are the same five keys registered in the constructor. Once they are removed,
        // menuObserver receives no further updates.
        NotificationCenter.getInstance().removeObserver("STATE_FUNCTIONKEY", menuObserver);
        NotificationCenter.getInstance().removeObserver("TOGGLE_TICKERBAR_VISIBLE", menuObserver);
        NotificationCenter.getInstance().removeObserver("APPLY_TICKER_CONFIG", menuObserver);
        NotificationCenter.getInstance().removeObserver("CLOUD_UPDATE_TICKER_CONFIG", menuObserver);
        NotificationCenter.getInstance().removeObserver("CHANGE_USER_MENU", menuObserver);
        resetMenuList();

        if(menuScrollView != null)
        {
            menuScrollView.setOnTouchListener(null);
        }
    }

    public void resetLayout()
    {
        // The work is posted so it runs after the current UI pass. Sizes are recomputed first,
        // then the full-menu icon is rebuilt, cleared beforehand so its image is not duplicated.
        // After that the height and top margin are applied, and the buttons, quick bar and
        // selection are rebuilt in that order.
        this.post(new Runnable() {
            @Override
            public void run() {
                calcLayoutSizes();

                allMenuButton = (FrameLayout)findViewById(ViewIds2.view_main_usermenu_all);
                if(allMenuButton != null)
                {
                    allMenuButton.removeAllViews();
                }

                createImageButton(allMenuButton, "ss_img_quickbar_fullmenu");

                // The cast requires the parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
                params.height = LAYOUT_HEIGHT;
                // When the bar is not visible, the top margin becomes the portrait display height,
                // which places the bar below the screen.
                params.topMargin =
                        getVisibility() == VISIBLE ? LAYOUT_TOPPOS : DisplayInfo.DISPLAY_PORTRAIT_SIZE.y;
                setLayoutParams(params);

                refreshMenuList();
                bindQuickbarViews();
                selectLastMenu();
            }
        });
    }

    /**
     * Reapplies m_strButtonName to the first button whose entry has file name "LOGIN", so a label
     * changed on the entry shows without a full rebuild.
     */
    public void resetLoginMenuText()
    {
        if(buttonContainer != null)
        {
            for (int i = 0; i < buttonContainer.getChildCount(); i++)
            {
                View child = buttonContainer.getChildAt(i);
                if (child != null && child instanceof AppCompatTextView)
                {
                    AppCompatTextView tView = (AppCompatTextView) child;
                    Object tagObject = tView.getTag();
                    if (tagObject instanceof MenuEntry)
                    {
                        MenuEntry menu = (MenuEntry) tagObject;
                        if (menu.m_infoMenu.m_strFileName.equals("LOGIN"))
                        {
                            tView.setText(menu.m_infoMenu.m_strButtonName);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void resetMenuList()
    {
        if(buttonContainer == null)
        {
            return;
        }

        buttonContainer.removeAllViews();
    }

    public void selectLastMenu()
    {
        if(lastMenu != null)
        {
            selectMenu(lastMenu);
        }
    }

    public void selectMenu(MainMenuItem selectedMenu)
    {
        if(selectedMenu == null || buttonContainer == null)
            return;

        // The selection is remembered even when no current button matches, so selectLastMenu can
        // apply it after a later rebuild.
        lastMenu = selectedMenu;

        for(int i = 0; i < buttonContainer.getChildCount(); i++)
        {
            View child = buttonContainer.getChildAt(i);
            if(child != null && child instanceof AppCompatTextView)
            {
                AppCompatTextView tView = (AppCompatTextView)child;
                Object tagObject = tView.getTag();
                if(tagObject instanceof MenuEntry)
                {
                    MenuEntry menu = (MenuEntry)tagObject;
                	// Buttons are matched by screen number rather than by object identity, so a
                	// new MenuEntry for the same screen is still selected; entries with an empty
                	// screen number never match.
                	boolean bSelected = menu.m_infoMenu != null
                            && !TextUtils.isEmpty(menu.m_infoMenu.m_strScreenNo)
                            && menu.m_infoMenu.m_strScreenNo.equals(selectedMenu.m_strScreenNo);

                    tView.setSelected(bSelected);
                    Drawable drawable = null;
                    if(bSelected)
                    {
                        drawable = ResourceManager.getSingleNineImage("ss_btn_menu_lline", true);
                        tView.setBackgroundDrawable(drawable);
                        tView.setTextColor(ResourceManager.getColor(63));
                    }
                    else
                    {
                        drawable = ResourceManager.getSingleNineImage("ss_btn_menu_lline", true);
                        tView.setBackgroundDrawable(drawable);
                        tView.setTextColor(textColor);
                    }
                    // Setting a nine-patch background can replace the view's padding with the
                    // drawable's own, so the horizontal padding is set again afterward.
                    tView.setPadding(BUTTON_PADDING_HORIZONTAL, 0, BUTTON_PADDING_HORIZONTAL, 0);
                }
            }
        }
    }

    public void setGroupIndex(int group)
    {
        groupIndex = group;
    }

    /**
     * 사용자메뉴설정-모두 등록된다.
     */
    public void setMenuList(List<MenuEntry> itemList)
    {
        // Every entry, null ones included, gets a button. A list of zero entries yields only the
        // edit button in mode 0. buttonContainer must already be bound by initView.
        resetMenuList();

        boolean existQuit = false;

        int count = (itemList != null) ? itemList.size() : 0;

        for(int i = 0; i < count; i++)
        {
            MenuEntry info = itemList.get(i);
            View menuButton = createMenuButton(info);

            buttonContainer.addView(menuButton, ViewGroup.LayoutParams.WRAP_CONTENT, BUTTON_HEIGHT);

            if(info != null && info.m_infoMenu != null && info.m_infoMenu.m_strScreenNo.equals("9999"))
              existQuit = true;

        }

        // The edit button is added only in mode 0, which is what lets the edit click and
        // long-press popups appear in the user list.
        if (MenuManager.getInstance().getModeUserMenu() == 0)
        {
            View menuButton = createEditButton();
            buttonContainer.addView(menuButton, ViewGroup.LayoutParams.WRAP_CONTENT, BUTTON_HEIGHT);
        }

        // updateEmptyMenuSlot runs only when the list contains a 9999 entry.
        if(existQuit)
          updateEmptyMenuSlot();

    }

    public void showTickerBar() {
        // Returns when a ticker already exists, so repeated show requests do not rebuild it.
        if (tickerBar != null) {
            return;
        }
        prepareTickerBar();

        if (allMenuButton != null) {
            allMenuButton.setVisibility(View.GONE);
        }
        if (menuFrame != null) {
            menuFrame.setVisibility(View.GONE);
        }
        if (showTickerFrame != null) {
            showTickerFrame.setVisibility(View.GONE);
        }
        if (hideTickerFrame != null) {
            hideTickerFrame.setVisibility(View.VISIBLE);
        }
        if (functionKeyFrame != null) {
            // When the ticker function is active, the function key's visibility is left as it is;
            // otherwise the key is hidden while the ticker shows.
            if (!checkUsedTicker()) {
                functionKeyFrame.setVisibility(View.GONE);
            }
        }
        if (tickerFrame != null) {
            tickerFrame.setVisibility(View.VISIBLE);
        }
        // The onoff flag is written false here and true in hideTickerBar.
        AppConfig.setBoolean("alrim.ticker.onoff", false);
    }

    /**
     * 티커바가 보이면 감추고 아니면 연다.
     */
    public void toggleTickerBarVisible() {
        if (tickerBar != null) {
            hideTickerBar();
        }
        else {
            showTickerBar();
        }
    }

    private Observer menuObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Arguments that are null or not a NotificationCenter.Message are ignored, as are
            // messages with an empty key. Keys that are not listed fall through the switch without
            // effect.
            if (arg == null || !(arg instanceof NotificationCenter.Message)) {
                return;
            }

            NotificationCenter.Message msg = (NotificationCenter.Message) arg;
            if (TextUtils.isEmpty(msg.key)) {
                return;
            }

            switch (msg.key)
            {
                case "STATE_FUNCTIONKEY":
                    initFunctionkeyState();
                    break;
                case "TOGGLE_TICKERBAR_VISIBLE":
                    toggleTickerBarVisible();
                    break;
                case "APPLY_TICKER_CONFIG":
                    applyChangedConfig();
                    break;
                case "CLOUD_UPDATE_TICKER_CONFIG":
                    // This message is handed to the CloudConfigManager singleton, obtained with
                    // the base activity instance, instead of to this view's own ticker.
                    CloudConfigManager.getInstance(WMSmartBaseActivity.getInstance()).onChangedTickerConfig();
                    break;
                case "CHANGE_USER_MENU":
                    // Only Integer data is accepted, and it is used as the new menu mode; other
                    // data types are dropped silently.
                    if (msg.data != null && msg.data instanceof Integer) {
                        changeUserMenuMode((Integer)msg.data);
                    }
                    break;
            }
        }
    };

}
