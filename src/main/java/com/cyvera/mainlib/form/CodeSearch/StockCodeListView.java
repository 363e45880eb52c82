/*
 * Stacks a ListView, a floating section header and a StockIndexBar in one FrameLayout, with later
 * children drawn over earlier ones. While the list scrolls, the header shows the adapter's section
 * title for the first visible position. setAdapter must come before any scroll callback, because
 * checkListTitle reads the adapter. It also calls resetLayout, which shows or hides the header and
 * index bar from the adapter's flags and reserves the bar's width on the right.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.LAYOUT;

public class StockCodeListView extends FrameLayout {
    StockCodeAdapter mAdapter;
    StockIndexBar mIndexBar;
    ListView mListView;
    TextView mSectionView;

    public StockCodeListView(Context context) {
        super(context);
        // The list is created first so that it lies underneath the header and bar, and so that
        // createIndexBar can attach the bar to it.
        createListView();
        createSectionView();
        createIndexBar();
    }

    private void createIndexBar() {
        this.mIndexBar = new StockIndexBar(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CodeSearchDefine.INDEX_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT);
        this.mIndexBar.setListView(this.mListView);
        addView(this.mIndexBar, layoutParams);
    }

    private void createListView() {
        this.mListView = new ListView(getContext());
        this.mListView.setVerticalFadingEdgeEnabled(false);
        this.mListView.setCacheColorHint(Color.TRANSPARENT);
        this.mListView.setDivider(new ColorDrawable(FontUtil.getColor(25)));
        // The divider is at least one pixel thick even if the inline width is smaller.
        this.mListView.setDividerHeight((int) Math.max(1.0f, GraphConstants.INLINE_WIDTH_F));
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll change, so the header updates continuously.
                StockCodeListView.this.checkListTitle(firstVisibleItem);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        addView(this.mListView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void createSectionView() {
        this.mSectionView = new TextView(getContext());
        this.mSectionView.setTextColor(FontUtil.getColor(13));
        this.mSectionView.setBackgroundColor(FontUtil.getColor(39));
        this.mSectionView.setPadding(ResizeUtil.calcResize(22, 1), 0, 0, 0);
        this.mSectionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
        this.mSectionView.setTypeface(FontUtil.getFont());
        this.mSectionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(this.mSectionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CodeSearchDefine.SECTION_HEIGHT));
    }

    /**
     * The header and list move together so the header stays at the list's top edge.
     */
    public void changeListViewTop(int top) {
        LAYOUT.setLayoutTop(this.mSectionView, top);
        LAYOUT.setLayoutTop(this.mListView, top);
    }

    public void checkListTitle(int position) {
        if (this.mSectionView == null) {
            return;
        }
        // mAdapter must already be set by setAdapter.
        this.mSectionView.setText(this.mAdapter.getSectionTitle(position));
    }

    public StockIndexBar getIndexBar() {
        return this.mIndexBar;
    }

    public ListView getListView() {
        return this.mListView;
    }

    public void resetLayout() {
        ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) this.mListView.getLayoutParams();
        this.mSectionView.setVisibility(this.mAdapter.isEnabelSection() ? View.VISIBLE : View.GONE);
        // The adapter's flags are set by its setData, so resetLayout reflects them only when
        // called after that.
        if (this.mAdapter.isEnabelIndexBar()) {
            this.mIndexBar.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams indexBarParams = (ViewGroup.MarginLayoutParams) this.mIndexBar.getLayoutParams();
            // The bar is pushed to the screen's right edge, and the same width is reserved as the
            // list's right margin so rows are not covered by it.
            indexBarParams.leftMargin = ResizeUtil.GetHandsetWidth() - CodeSearchDefine.INDEX_WIDTH;
            indexBarParams.width = CodeSearchDefine.INDEX_WIDTH;
            this.mIndexBar.setLayoutParams(indexBarParams);
            listParams.rightMargin = CodeSearchDefine.INDEX_WIDTH;
        } else {
            this.mIndexBar.setVisibility(View.GONE);
            listParams.rightMargin = 0;
        }
        this.mListView.setLayoutParams(listParams);
    }

    public void setAdapter(StockCodeAdapter adapter) {
        this.mAdapter = adapter;
        // resetLayout runs after the adapter is attached because it reads the adapter's flags.
        this.mListView.setAdapter(this.mAdapter);
        resetLayout();
    }
}
