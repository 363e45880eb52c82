package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.KeypadUtils;
import com.cyvera.mainlib.view.MainView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Search result list. runSearchMenu clears old results and walks the menu tree from MenuManager on
 * the calling thread. Each match arrives through notifySearchResult, which adds a header entry
 * whenever the path element at index 4 changes, then the match itself. It then hands the shared
 * vector to the adapter. Tapping a row opens the screen of a non-group item.
 */
public class MenuSearchResultListView extends ListView implements MenuSearchResultNotify {

    /**
     * The same vector instance goes to the adapter, so clearing it here also empties what the
     * adapter shows.
     */
    private Vector<MenuSearchResultInfo> vecMenuSearchResultInfo = new Vector<MenuSearchResultInfo>();
    Thread thread = null;

    private void initView() {
        MenuSearchResultListViewAdapter adapter = new MenuSearchResultListViewAdapter();
        setAdapter(adapter);

        setBackgroundColor(FontUtil.getColor(51));
        setVerticalFadingEdgeEnabled(false);
        setCacheColorHint(0);
        setDivider(new ColorDrawable(FontUtil.getColor(25)));
        setDividerHeight(ResizeUtil.calcVResize(2));
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setPadding(0, 0, 0, 0);

        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tag was set by the adapter's getView to the row's result entry.
                Object obj = view.getTag();
                if (obj != null && obj instanceof MenuSearchResultInfo) {
                    MenuSearchResultInfo menuSearchResultInfo = (MenuSearchResultInfo)view.getTag();
                    if(menuSearchResultInfo.menuItem != null) {
                        // Group items open nothing; other items open their screen number.
                        if( !menuSearchResultInfo.menuItem.isGroupMenu() )
                        {
                            MainView.getInstance().openScreen(menuSearchResultInfo.menuItem.m_strScreenNo);
                        }
                    }
                }
            }
        });

        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public MenuSearchResultListView(Context context) {
        super(context);
        initView();
    }

    private MenuSearchResultListViewAdapter getMenuSearchResultListViewAdapter(){
       return (MenuSearchResultListViewAdapter)getAdapter();
    }

    @Override
    public void notifySearchResult(String keyword, MainMenuItem menuItem, ArrayList<String> arrMatchTag , ArrayList<MainMenuItem> depthStack) {

        if(vecMenuSearchResultInfo.size() == 0){
            // Every reported path must have at least five elements, or get(4) throws. The header
            // entry uses the fifth path element as its item and has null tags.
            vecMenuSearchResultInfo.add(new MenuSearchResultInfo(keyword, depthStack.get(4), null, depthStack));
        } else if (vecMenuSearchResultInfo.size() > 0) {
            // The comparison is by reference. Example: matches whose fifth path elements are X, X,
            // Y produce the entries header X, match, match, header Y, match.
            if (vecMenuSearchResultInfo.get(vecMenuSearchResultInfo.size() - 1).depthStack.get(4) != depthStack.get(4)) {
                vecMenuSearchResultInfo.add(new MenuSearchResultInfo(keyword, depthStack.get(4), null, depthStack));
            }
        }

        vecMenuSearchResultInfo.add(new MenuSearchResultInfo(keyword, menuItem, arrMatchTag, depthStack));

        // Passes the same vector each time; the setter triggers notifyDataSetChanged once per
        // match.
        getMenuSearchResultListViewAdapter().setVecMenuSearchResultInfo(vecMenuSearchResultInfo);
    }

    public void releaseSearchMenu(){
        // Interrupts any running search thread and waits up to one second for it to end.
        if(thread != null && thread.isAlive()){
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        vecMenuSearchResultInfo.clear();
        // Refreshes the adapter, which shares the now-empty vector.
        getMenuSearchResultListViewAdapter().notifyDataSetChanged();
    }

    public void runSearchMenu(final String inputKeyword, final boolean isVoiceMsg) {

        releaseSearchMenu();

        final MenuNode menuNode = MenuManager.getInstance().getScreenMenuInfoV2();
        if( menuNode != null ) {
            ArrayList<MainMenuItem> depthStack = new ArrayList<MainMenuItem>();
            // The search runs synchronously, so all results have arrived by the time it returns.
            MenuSearchLogic.search(inputKeyword, this, menuNode, depthStack);
            if (isVoiceMsg) {
                // The count sent includes header entries as well as matches.
                ResizeUtil.sendEventToGA("MENU_VOICE", inputKeyword, String.valueOf(getCount()), null);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the list hides the keypad first, then dispatches as usual.
        KeypadUtils.hideKeypad(false);
        return super.dispatchTouchEvent(ev);
    }
}
