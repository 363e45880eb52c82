/*
 * Runs the caption bar for each opened screen. setScreenInfo copies caption state from the
 * screen's form manager, records the menu item and gathers its visible sibling entries. It then
 * sets the title and places the form view either below the caption or over the full height.
 * showSubMenu lists those siblings in a popup when isTitleSuffixed allows it, and hideSubMenu
 * closes the popup and can open a chosen screen. Because visibleItems and menuItem are filled by
 * setScreenInfo, it must run before the popup can show anything.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.CaptionView;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.menu.SubMenuPopup;

import java.util.ArrayList;
import java.util.Vector;

public class SubMenuController extends CaptionController
{
    /**
     * The open popup, or null when none is shown; hideSubMenu dismisses it and sets it back to
     * null.
     */
    private SubMenuPopup subMenuPopup;

    private MainView mainView;

    private ScreenNavigator viewManager = null;
    private MainMenuItem menuItem = null;
    private ArrayList<MenuNode> visibleItems;


    public SubMenuController(Context context, MainView view)
    {
        super(context, view.getViewManager().getCaptionView());
        this.mainView = view;
        this.viewManager = view.getViewManager();
        this.visibleItems = new ArrayList<MenuNode>();
    }

    /**
     * Fills visibleItems with the siblings of menuInfo, taken from its screen info's parent node
     * in that parent's child order.
     */
    private void collectSubMenuItems(MainMenuItem menuInfo)
    {
        // The list is cleared first, so a menuInfo without screen or parent info leaves no
        // sub-menu items and isTitleSuffixed returns false.
        visibleItems.clear();

        if(menuInfo.m_ScreenMenuInfo != null) {
            MenuNode menuInfo_Parent = menuInfo.m_ScreenMenuInfo.m_infoParent;
            if(menuInfo_Parent != null) {
                ArrayList<MenuNode> arrChildren = menuInfo_Parent.m_arrChildren;
                if(arrChildren != null) {
                    MenuNode childItem; MainMenuItem item;
                    for(int i =0, size = arrChildren.size(); i<size; i++) {
                        childItem = arrChildren.get(i);

                        // Children whose menu has the 'B' screen tag are skipped.
                        item = childItem.m_infoMenu;
                        if (item != null && item.m_cScreenTag == 'B') {
                            continue;
                        }

                        // A null menu is dropped here before the next line reads its show flag;
                        // group menus are dropped too.
                        if(item == null || item.isGroupMenu() ) continue;
                        if(!childItem.m_infoMenu.m_isShowMenu) continue;
                        visibleItems.add(childItem);
                    }
                }
            }
        }
    }

    public MainMenuItem getMenuItem() {
        return menuItem;
    };

    /**
     * An empty string, as resetLayout passes, closes the popup without opening another screen.
     */
    public void hideSubMenu(String nextScreenID)
    {
        if (this.subMenuPopup != null) {
            this.subMenuPopup.dismiss();
            this.subMenuPopup = null;
        }

        if(nextScreenID != null && !nextScreenID.equals("")) {
            mainView.openScreen(nextScreenID);
        }
    }

    @Override
    protected boolean canShowBack()
    {
        // Back is offered only when the history has at least two entries; a null history or a
        // one-entry history hides it.
        Vector<MainMenuItem> backHistory = viewManager.getMenuBackHistory();
        if(backHistory != null && backHistory.size() > 1) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isTitleSuffixed() {
        // At least one visible sibling is needed, and a hidden popup type of "0" on the current
        // menu turns the marker off.
        if(visibleItems.size() == 0) return false;
        if(menuItem != null && menuItem.m_sHiddenPopupType.equalsIgnoreCase("0")) return false;

        return true;
    }

    @Override
    public void onClickBackBtn() {
        viewManager.openBackHistoryScreen(); // 点击返回按钮跳转到菜单返回历史记录
    }

    @Override
    public void onClickSubMenu() {
        showSubMenu();
    }

    @Override
    public void resetLayout() {
        super.resetLayout();

        // The popup is closed and rebuilt, so showSubMenu takes the button's new on-screen
        // location as its anchor.
        boolean nowSubMenuPopupShowing = false;
        if(this.subMenuPopup != null && this.subMenuPopup.isShowing()) {
            // 当前子菜单列表对话框正在显示中。
            // 关闭当前子菜单列表対话框
            this.hideSubMenu("");
            nowSubMenuPopupShowing = true;
        }

        if(nowSubMenuPopupShowing) {
            // 再次显示子菜单列表对话框
            this.showSubMenu();
        }
    }

    public void setScreenInfo(MainMenuItem menuInfo, FormManager screenFormManager){

        orderPwdShown = false;
        this.formManager = screenFormManager;

        setBackColor(FontUtil.getColor(18, this.getThemeMode()));

        if (this.formManager != null)
            this.formManager.setCaptionListenr(this);

        this.state.setFormManager(screenFormManager);
        // Unlike the listener registration above, these calls need a non-null screenFormManager.
        this.state.setState(screenFormManager.getCaptionState() );
        this.state.setTitleColor(screenFormManager.getCaptionColor() );
        this.state.setImage(screenFormManager.getCaptionImage() );

        // menuItem must be set before collectSubMenuItems and applyState, because isTitleSuffixed
        // reads it.
        this.menuItem = menuInfo;

        //子メニュー項目を取得
        collectSubMenuItems(menuInfo);

        //画面のタイトル名を表示
        setScreenTitle(menuInfo.m_strScreenName);

        // Screen category 'F' passes true to applyState; any other category passes false.
        if(this.menuItem != null && this.menuItem.m_nScreenCat == 'F')
        {
            this.applyState(true);
        } else {
            this.applyState(false);
        }

        final View viewForm = viewManager.getFormView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)viewForm.getLayoutParams();

        // For example, a handset height of 1280 and a caption height of 100 give topMargin 100 and
        // height 1180.
        if(state.showCaptionView) {
            //FormのタッチできるViewの領域キャプション用レイアウト分
            //実画面ではこの領域にForm(表示エリア+キーパッド)が表示される。
            lp.topMargin = CaptionView.LAYOUT_HEIGHT;

            lp.height = ResizeUtil.GetHandsetHeight() - CaptionView.LAYOUT_HEIGHT;
        }
        else {
            lp.topMargin = 0;
            lp.height = ResizeUtil.GetHandsetHeight();
        }
        viewForm.setLayoutParams(lp);
    }

    @Override
    public void showMainCaptionView(boolean isShow)
    {
        super.showMainCaptionView(isShow);

        // Only the top margin follows caption visibility here; the height set by setScreenInfo is
        // kept.
        final View viewForm = viewManager.getFormView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)viewForm.getLayoutParams();
        lp.topMargin = (this.captionView.getVisibility() == View.VISIBLE) ? CaptionView.LAYOUT_HEIGHT : 0;
        viewForm.setLayoutParams(lp);
    }

    public void showSubMenu()
    {
        if(!isTitleSuffixed()) return;

        // A new popup is made on each call and stored so hideSubMenu can dismiss it.
        subMenuPopup = new SubMenuPopup(this.context);

        int[] location = new int[2];
        this.submenuButton.getLocationOnScreen(location);

        // x is half the button width, not a screen coordinate, while y is the button's on-screen
        // top plus the caption height.
        int x = this.submenuButton.getWidth() / 2;
        int y = location[1] + CaptionView.LAYOUT_HEIGHT;

        subMenuPopup.show(this, visibleItems, x, y);
    }
}
