/*
 * Shows a popup list of menu entries and opens the screen for the entry the user taps. The
 * constructor copies every entry except the first into menuItems, builds a ListView backed by
 * HistoryAdapter, and records the padding of the nine-patch background. showPopup sizes the window
 * from that padding and up to five fixed-height rows, shows it at the given position, and
 * registers the popup as its own dismiss listener. Tapping a row dismisses the popup and passes
 * that row's item to MainView. Dismissal clears menuItems and sets it to null, so the adapter then
 * reports zero rows.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvera.mainlib.view.MainView;

import java.util.Vector;

public class HistoryPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * These sizes are computed once, when the class loads, from base values passed through
     * ResizeUtil.calcResize.
     */
    public static int LIST_HEIGHT = ResizeUtil.calcResize(46, 0);
    public static int LIST_WIDTH = ResizeUtil.calcResize(236, 0);
    private static int itemTextSize = ResizeUtil.calcResize(20, 0);

    /**
     * Holds the rows the adapter shows; onDismiss sets it to null, which is why the adapter
     * methods check for null.
     */
    private Vector<MainMenuItem> menuItems = new Vector<>();
    private ListView listView = null;
    /**
     * Filled from the background nine-patch in the constructor; it stays all zero when no
     * background is found, and showPopup adds it to the popup height.
     */
    private Rect padding = new Rect();
    private Typeface typeface = null;
    private int textColor = Color.WHITE;

    /**
     * Each row view keeps the menu item it shows, so a click can recover the item without going
     * through the adapter's list.
     */
    private class HistoryItemView extends TextView {
        private MainMenuItem menuInfo = null;

        public HistoryItemView(Context context) {
            super(context);

            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setTextColor(textColor);
            setTypeface(typeface);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setBackgroundDrawable(FontUtil.getImage("cap_history_item"));
        }

        public MainMenuItem getMenuInfo() {
            return menuInfo;
        }

        public void setMenuInfo(MainMenuItem m) {
            menuInfo = m;
            setText(menuInfo.m_strScreenName);
        }
    }

    private class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            if (menuItems == null) {
                return 0;
            }
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            if (menuItems == null) {
                return null;
            }
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The ListView passes either null or a row this adapter built earlier, so the cast
            // holds; a reused row keeps its layout and click listener and only gets new text.
            HistoryItemView itemView = (HistoryItemView) view;

            if (itemView == null) {
                itemView = new HistoryItemView(parent.getContext());
                // The row fills the list width; every row gets the fixed LIST_HEIGHT that
                // showPopup also uses to size the window.
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LIST_HEIGHT));
                itemView.setOnClickListener(this);
            }

            MainMenuItem info = (MainMenuItem) getItem(position);
            if (info != null) {
                itemView.setMenuInfo(info);
            }
            return itemView;
        }

        @Override
        public void onClick(View v) {
            HistoryItemView itemView;
            MainMenuItem info;

            // The item comes from the row's own field and is read before dismiss, so onDismiss
            // clearing menuItems does not affect it.
            if (v != null && v instanceof HistoryItemView) {
                itemView = (HistoryItemView) v;
                info = itemView.getMenuInfo();
                HistoryPopup.this.dismiss();
                MainView.getInstance().openScreenByMenuItem(info);
            }
        }
    }

    public HistoryPopup(Context context, Vector<MainMenuItem> menuInfos) {
        super(context);

        // When the image is missing, the popup keeps its default background and the padding stays
        // zero.
        Drawable bgDrawable = FontUtil.getSingleNineImage("cap_history_back");
        if (bgDrawable != null) {
            bgDrawable.getPadding(padding);
            setBackgroundDrawable(bgDrawable);
        }

        typeface = FontUtil.getFont();

        menuItems.clear();
        // The loop starts at index 1, so the first entry is skipped: four entries give three rows,
        // and one or zero entries give an empty list. menuInfos must not be null.
        for (int i = 1; i < menuInfos.size(); i++) {
            menuItems.add(menuInfos.get(i));
        }

        listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        listView.setAdapter(new HistoryAdapter());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setClickable(true);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setScrollingCacheEnabled(false);
        listView.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
        setContentView(listView);

        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onDismiss() {
        if (menuItems != null) {
            menuItems.clear();
        }
        menuItems = null;
    }

    public void showPopup(View parent, int x, int y) {
        int totalHeight, dividerHeight;

        try {
            if (parent != null) {
                // Height is the padding plus one row and one divider per visible item, capped at
                // five rows. For example, padding 8 + 8, a row of 46, a divider of 1 and three
                // items give 16 + 3 × 47 = 157.
                totalHeight = padding.top + padding.bottom;
                dividerHeight = listView.getDividerHeight();
                // Show at most five rows
                if (menuItems.size() >= 5) {
                    totalHeight += (LIST_HEIGHT + dividerHeight) * 5;
                } else {
                    totalHeight += (LIST_HEIGHT + dividerHeight) * menuItems.size();
                }

                // Applies LIST_WIDTH and the computed height before showing; the on-screen
                // position comes from x and y in showAtLocation.
                update(0, 0, LIST_WIDTH, totalHeight);
                showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
                // The listener is registered only after showAtLocation returns, so a failed show
                // leaves menuItems untouched.
                setOnDismissListener(this);
            }
        } catch (WindowManager.BadTokenException bte) {
            AppLogger.w("HistoryPopup", "=== showPopup WindowManager.BadTokenException [" + bte + "]");
        } catch (Exception e) {
            AppLogger.w("HistoryPopup", "=== showPopup Exception [" + e + "]");
        }
    }
}
