package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Frame holding the list, a sticky section header drawn over its top, and an index bar on the
 * right.
 */
public class StockCodeListView extends FrameLayout {
    StockCodeAdapter mAdapter;
    StockIndexBar mIndexBar;
    ListView mListView;
    TextView mSectionView;

    public StockCodeListView(Context context) {
        super(context);
        createListView();
        createSectionView();
        createIndexBar();
    }

    private void createIndexBar() {
        this.mIndexBar = new StockIndexBar(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CodeSearchDefine.INDEX_WIDTH, -1);
        this.mIndexBar.setListView(this.mListView);
        addView(this.mIndexBar, layoutParams);
    }

    private void createListView() {
        this.mListView = new ListView(getContext());
        this.mListView.setVerticalFadingEdgeEnabled(false);
        this.mListView.setCacheColorHint(0);
        this.mListView.setDivider(new ColorDrawable(FontUtil.getColor(25)));
        this.mListView.setDividerHeight((int) Math.max(1.0f, GraphConstants.INLINE_WIDTH_F));
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // The first visible position decides the sticky header title; setAdapter must come
                // before scrolling or mAdapter is null.
                StockCodeListView.this.checkListTitle(i);
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });
        addView(this.mListView, -1, -1);
    }

    private void createSectionView() {
        this.mSectionView = new TextView(getContext());
        this.mSectionView.setTextColor(FontUtil.getColor(13));
        this.mSectionView.setBackgroundColor(FontUtil.getColor(39));
        this.mSectionView.setPadding(ResizeUtil.calcResize(22, 1), 0, 0, 0);
        this.mSectionView.setTextSize(0, FontUtil.getFontSize(0));
        this.mSectionView.setTypeface(FontUtil.getFont());
        this.mSectionView.setGravity(19);
        addView(this.mSectionView, new FrameLayout.LayoutParams(-1, CodeSearchDefine.SECTION_HEIGHT));
    }

    public void changeListViewTop(int i) {
        LAYOUT.setLayoutTop(this.mSectionView, (float) i);
        LAYOUT.setLayoutTop(this.mListView, (float) i);
    }

    public void checkListTitle(int i) {
        TextView textView = this.mSectionView;
        if (textView == null) {
            return;
        }
        textView.setText(this.mAdapter.getSectionTitle(i));
    }

    public StockIndexBar getIndexBar() {
        return this.mIndexBar;
    }

    public ListView getListView() {
        return this.mListView;
    }

    /**
     * Needs the adapter set. The index bar is placed at the right edge of the screen and the list
     * gets an equal right margin so rows are not drawn under it.
     */
    public void resetLayout() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mListView.getLayoutParams();
        this.mSectionView.setVisibility(this.mAdapter.isEnabelSection() ? 0 : 8);
        if (this.mAdapter.isEnabelIndexBar()) {
            this.mIndexBar.setVisibility(0);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.mIndexBar.getLayoutParams();
            marginLayoutParams2.leftMargin = ResizeUtil.GetHandsetWidth() - CodeSearchDefine.INDEX_WIDTH;
            marginLayoutParams2.width = CodeSearchDefine.INDEX_WIDTH;
            this.mIndexBar.setLayoutParams(marginLayoutParams2);
            marginLayoutParams.rightMargin = CodeSearchDefine.INDEX_WIDTH;
        } else {
            this.mIndexBar.setVisibility(8);
            marginLayoutParams.rightMargin = 0;
        }
        this.mListView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Calls resetLayout, so the adapter's section and index bar flags should be set through
     * setData before this call.
     */
    public void setAdapter(StockCodeAdapter stockCodeAdapter) {
        this.mAdapter = stockCodeAdapter;
        this.mListView.setAdapter(this.mAdapter);
        resetLayout();
    }
}
