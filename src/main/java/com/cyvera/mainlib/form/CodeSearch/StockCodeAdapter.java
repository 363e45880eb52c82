package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.DomesticStockItem;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.mainlib.GMManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * List adapter for code search results; keeps the full list in mOriginalItemList and the shown,
 * possibly searched and NXT-filtered, list in mItemDataList, and reports section starts for the
 * sticky header and index bar.
 */
public class StockCodeAdapter extends BaseAdapter implements SectionIndexer {
    private static final String LOG_TAG = "StockCodeAdapter";
    private ArrayList<? extends CodeItem> _arrResult;
    private String _curText;
    private ExecutorService _executorService;
    private boolean mIsEnableIndexBar;
    private boolean mIsEnableSection;
    private boolean mIsHistoryCode;
    private ArrayList<? extends CodeItem> mItemDataList;
    private CodeSelectListener mListener;
    private ArrayList<? extends CodeItem> mOriginalItemList;
    private ArrayList<StockTitleData> mSectionTitleList;
    /**
     * Message code for "replace the shown list"; handleMessage and search() use the literal
     * 100110, so changing this constant alone changes nothing.
     */
    private final int SET_SHOW_DATE = 100110;
    private boolean mIsHangleSearch = true;
    private boolean mIsOnlyNxtItem = false;
    private Handler _handler = null;

    public class StockTitleData {
        public int idx;
        public String value;

        public StockTitleData() {
            this.idx = 0;
            this.value = "";
        }
    }

    private void addSectionTitleData(int i, String str) {
        if (this.mSectionTitleList == null) {
            this.mSectionTitleList = new ArrayList<>();
        }
        StockTitleData stockTitleData = new StockTitleData();
        stockTitleData.idx = i;
        stockTitleData.value = str;
        this.mSectionTitleList.add(stockTitleData);
    }

    /**
     * Returns a new list with every non-DomesticStockItem kept; domestic items are dropped only
     * when mIsOnlyNxtItem is set and isNXT() is false. A null input comes back as null, which
     * getCount treats as empty.
     */
    private ArrayList<? extends CodeItem> filterNxtItemList(ArrayList<? extends CodeItem> arrayList) {
        if (arrayList == null) {
            return arrayList;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator<? extends CodeItem> it = arrayList.iterator();
        while (it.hasNext()) {
            CodeItem next = it.next();
            if (!(next instanceof DomesticStockItem)) {
                arrayList2.add(next);
            } else {
                DomesticStockItem domesticStockItem = (DomesticStockItem) next;
                if (this.mIsOnlyNxtItem) {
                    if (domesticStockItem.isNXT()) {
                        arrayList2.add(domesticStockItem);
                    }
                } else {
                    arrayList2.add(domesticStockItem);
                }
            }
        }
        return arrayList2;
    }

    /**
     * Creates the handler on the calling thread's looper, preparing one if that thread has none.
     * Returns whether a handler exists; list updates from search() go through it, so without one
     * search results are never shown.
     */
    private boolean makeHandler() {
        if (this._handler == null) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                this._handler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        Object obj;
                        // The message payload is filtered again here, so a change to the NXT-only
                        // setting takes effect on the next delivered list.
                        if (message.what == 100110 && (obj = message.obj) != null) {
                            StockCodeAdapter.this.mItemDataList = StockCodeAdapter.this.filterNxtItemList((ArrayList) obj);
                            StockCodeAdapter.this.makeSectionTitleData();
                            StockCodeAdapter.this.notifyDataSetInvalidated();
                        }
                    }
                };
            } catch (RuntimeException e) {
                AppLogger.w(LOG_TAG, "=== Handler 생성 실패");
            }
        }
        return this._handler != null;
    }

    /**
     * Rebuilds the section start table: one entry at index 0 and one at each index where the
     * upper-cased first character differs from the previous item's. Entries are in ascending idx
     * order, which getSectionTitle relies on. An empty name would throw from charAt(0).
     */
    private void makeSectionTitleData() {
        ArrayList<StockTitleData> arrayList = this.mSectionTitleList;
        if (arrayList != null) {
            arrayList.clear();
        }
        if (this.mIsEnableSection) {
            // Only runs when sections are enabled; mItemDataList must not be null here.
            for (int i = 0; i < this.mItemDataList.size(); i++) {
                CodeItem codeItem = this.mItemDataList.get(i);
                char charAt = codeItem.getName().toUpperCase().charAt(0);
                if (i == 0) {
                    addSectionTitleData(0, codeItem.getName().substring(0, 1).toUpperCase());
                } else if (charAt != this.mItemDataList.get(i - 1).getName().toUpperCase().charAt(0)) {
                    addSectionTitleData(i, codeItem.getName().substring(0, 1).toUpperCase());
                }
            }
        }
    }

    /**
     * Shows the header row above an item with the first character of the name. The empty click
     * listener keeps taps on the header from reaching the row beneath.
     */
    private void setSection(LinearLayout linearLayout, String str) {
        linearLayout.setVisibility(0);
        linearLayout.removeAllViews();
        TextView textView = new TextView(linearLayout.getContext());
        linearLayout.setBackgroundColor(FontUtil.getColor(39));
        textView.setText(str.substring(0, 1));
        textView.setTextColor(FontUtil.getColor(13));
        textView.setTextSize(0, FontUtil.getFontSize(0) - 2.0f);
        textView.setTypeface(FontUtil.getFont());
        textView.setPadding(ResizeUtil.calcResize(22, 1, 0), ResizeUtil.calcResize(3, 0, 0), 0, 0);
        textView.setGravity(16);
        textView.setHeight(CodeSearchDefine.SECTION_HEIGHT);
        linearLayout.addView(textView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Synchronous counterpart of the handler path; notifyDataSetInvalidated makes the list drop
     * its current views rather than just refresh them.
     */
    private void setShowData(ArrayList<? extends CodeItem> arrayList) {
        this.mItemDataList = filterNxtItemList(arrayList);
        makeSectionTitleData();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        ArrayList<? extends CodeItem> arrayList = this.mItemDataList;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public ArrayList<? extends CodeItem> getData() {
        return this.mOriginalItemList;
    }

    @Override
    public Object getItem(int i) {
        return this.mItemDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    public ArrayList<? extends CodeItem> getListData() {
        return this.mItemDataList;
    }

    @Override
    public int getPositionForSection(int i) {
        // Index 35 always jumps to the top of the list.
        if (i == 35) {
            return 0;
        }
        // Section 0 = digits; Hangul mode: 1 = Latin letters, 2.. = Hangul initial consonants; otherwise A = 1
        for (int i3 = 0; i3 < this.mItemDataList.size(); i3++) {
            int charAt = this.mItemDataList.get(i3).getName().toUpperCase().charAt(0);
            if (i == 0 && charAt >= 48 && charAt <= 57) {
                return i3;
            }
            if (this.mIsHangleSearch) {
                // Hangul syllables start at 44032 with 588 syllables per initial consonant, so the
                // initial's index plus 2 gives the section; e.g. 44620 gives (44620-44032)/588+2 =
                // 3. The first matching item's position is returned, -1 if none.
                if (i == 1 && charAt >= 65 && charAt <= 90 || (charAt - 44032) / 588 + 2 == i) {
                    return i3;
                }
            } else if (charAt - 64 == i) {
                return i3;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Title of the section containing position i: an exact start match, else the entry before the
     * first start beyond i. Returns "" when sections are off or the table is empty.
     */
    public String getSectionTitle(int i) {
        if (this.mSectionTitleList == null) {
            return "";
        }
        int i2 = 0;
        while (i2 < this.mSectionTitleList.size()) {
            StockTitleData stockTitleData = this.mSectionTitleList.get(i2);
            if (stockTitleData.idx == i) {
                return stockTitleData.value;
            }
            if (stockTitleData.idx > i) {
                // Safe from index -1 because the first entry always has idx 0 and i is not
                // negative.
                return this.mSectionTitleList.get(i2 - 1).value;
            }
            i2++;
        }
        // Positions past the last section start belong to the last section
        return this.mSectionTitleList.isEmpty() ? "" : this.mSectionTitleList.get(this.mSectionTitleList.size() - 1).value;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused as is, so every part that varies per item is reset below,
        // including hiding the section header and NXT label.
        StockAdapterView stockAdapterView = (StockAdapterView) view;
        if (stockAdapterView == null) {
            stockAdapterView = new StockAdapterView(viewGroup.getContext());
        }
        CodeItem codeItem = this.mItemDataList.get(i);
        LinearLayout linearLayout = (LinearLayout) stockAdapterView.getChildAt(0);
        if (this.mIsEnableSection) {
            char charAt = codeItem.getName().toUpperCase().charAt(0);
            if (i == 0) {
                setSection(linearLayout, codeItem.getName());
            } else if (charAt != this.mItemDataList.get(i - 1).getName().toUpperCase().charAt(0)) {
                setSection(linearLayout, codeItem.getName());
            } else {
                linearLayout.setVisibility(8);
            }
        } else {
            linearLayout.setVisibility(8);
        }
        // Item position is stored as the view id so the click listeners can look the item up; it
        // must be reset on every bind because rows are recycled.
        stockAdapterView.CodeNameLayout.setId(i);
        stockAdapterView.NameView.setText(codeItem.getName());
        stockAdapterView.nxtPossibleView.setText("");
        stockAdapterView.nxtPossibleView.setVisibility(8);
        if (codeItem instanceof DomesticStockItem) {
            DomesticStockItem domesticStockItem = (DomesticStockItem) codeItem;
            if (domesticStockItem.isNXT()) {
                stockAdapterView.nxtPossibleView.setVisibility(0);
                // Market bit value 12 gets the after-hours label, any other NXT item the general
                // NXT label.
                stockAdapterView.nxtPossibleView.setText(12 == domesticStockItem.getMarketBitWise() ? "NXT애프터" : "NXT가능");
            }
        }
        stockAdapterView.CodeView.setText(codeItem.getCode());
        stockAdapterView.IntrAdd.setId(i);
        stockAdapterView.DeleteCode.setId(i);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) stockAdapterView.CodeView.getLayoutParams();
        // Codes longer than 6 characters get the wider 120 column instead of 85.
        marginLayoutParams.width = ResizeUtil.calcHResize(codeItem.getCode().length() > 6 ? 120 : 85);
        stockAdapterView.CodeView.setLayoutParams(marginLayoutParams);
        if (GMManager.getInstance().IsExistItemInInterestGroup(codeItem.getCode())) {
            stockAdapterView.IntrAdd.setImageDrawable(FontUtil.getSingleImage("ms_btn_favsolid07_sn", true));
        } else {
            stockAdapterView.IntrAdd.setImageDrawable(FontUtil.getSingleImage("ms_btn_favsolid07_nn", true));
        }
        stockAdapterView.DeleteCode.setVisibility(this.mIsHistoryCode ? 0 : 8);
        return stockAdapterView;
    }

    public boolean isEnabelIndexBar() {
        return this.mIsEnableIndexBar;
    }

    public boolean isEnabelSection() {
        return this.mIsEnableSection;
    }

    public boolean isHistory() {
        return this.mIsHistoryCode;
    }

    public boolean isOnlyNxtItem() {
        return this.mIsOnlyNxtItem;
    }

    /**
     * Merges two result lists: all of the first list in order, then items from the second not
     * already present, using equals(). If either list is null or empty the other is copied; both
     * empty gives an empty list, never null.
     */
    public ArrayList<CodeItem> removeDuplicates(ArrayList<CodeItem> arrayList, ArrayList<CodeItem> arrayList2) {
        ArrayList<CodeItem> arrayList3 = new ArrayList<>();
        if (arrayList != null && arrayList2 != null && !arrayList.isEmpty() && !arrayList2.isEmpty()) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(arrayList2);
            arrayList3.addAll(arrayList);
            Iterator it = linkedHashSet.iterator();
            while (it.hasNext()) {
                CodeItem codeItem = (CodeItem) it.next();
                if (!arrayList3.contains(codeItem)) {
                    arrayList3.add(codeItem);
                }
            }
        } else if (arrayList != null && !arrayList.isEmpty() && (arrayList2 == null || arrayList2.isEmpty())) {
            arrayList3.addAll(arrayList);
        } else if (arrayList2 != null && !arrayList2.isEmpty() && (arrayList == null || arrayList.isEmpty())) {
            arrayList3.addAll(arrayList2);
        }
        return arrayList3;
    }

    /**
     * Starts a new search, cancelling any pending list update and the previous background search
     * so an older result cannot overwrite a newer one. An empty or blank query shows the full list
     * again. str must not be null.
     */
    public void search(String str) {
        this._curText = "";
        this._arrResult = null;
        if (this._handler == null) {
            makeHandler();
        }
        Handler handler = this._handler;
        if (handler != null) {
            handler.removeMessages(100110);
        }
        ExecutorService executorService = this._executorService;
        if (executorService != null) {
            if (!executorService.isTerminated() || !this._executorService.isShutdown()) {
                this._executorService.shutdownNow();
            }
            this._executorService = null;
        }
        // _curText is set before the task starts, so the background task reads the trimmed query
        // from this field.
        this._curText = str.trim();
        if (TextUtils.isEmpty(this._curText)) {
            Handler handler2 = this._handler;
            if (handler2 != null) {
                handler2.sendMessage(handler2.obtainMessage(100110, this.mOriginalItemList));
                return;
            }
            return;
        }
        // A fresh single-thread executor per query; shutdownNow above interrupts the previous one,
        // which is why it is dropped and replaced.
        this._executorService = Executors.newSingleThreadExecutor();
        this._executorService.execute(new Runnable() {
            @Override
            public void run() {
                CodeSearchHelper codeSearchHelper = new CodeSearchHelper();
                ArrayList<CodeItem> searchResult = codeSearchHelper.getSearchResult(StockCodeAdapter.this.mOriginalItemList, StockCodeAdapter.this._curText);
                // Results from two search strategies are combined, getSearchResult first, with
                // duplicates taken out.
                StockCodeAdapter.this._arrResult = StockCodeAdapter.this.removeDuplicates(searchResult, codeSearchHelper.filterArray(StockCodeAdapter.this._curText, StockCodeAdapter.this.mOriginalItemList));
                if (StockCodeAdapter.this._handler != null) {
                    if (!TextUtils.isEmpty(StockCodeAdapter.this._curText)) {
                        StockCodeAdapter.this._handler.sendMessage(StockCodeAdapter.this._handler.obtainMessage(100110, StockCodeAdapter.this._arrResult));
                    } else {
                        StockCodeAdapter.this._handler.sendMessage(StockCodeAdapter.this._handler.obtainMessage(100110, StockCodeAdapter.this.mOriginalItemList));
                    }
                }
            }
        });
    }

    /**
     * Replaces the data. z marks history mode, which always turns sections off and shows the
     * delete button; z2 enables sections and z3 the index bar. Clears any query and shows the full
     * list right away.
     */
    public void setData(ArrayList<? extends CodeItem> arrayList, boolean z, boolean z2, boolean z3) {
        this._curText = "";
        this._arrResult = null;
        makeHandler();
        this.mIsHistoryCode = z;
        this.mIsEnableSection = this.mIsHistoryCode ? false : z2;
        this.mIsEnableIndexBar = z3;
        this.mOriginalItemList = arrayList;
        setShowData(arrayList);
    }

    public void setHangleSearch(boolean z) {
        this.mIsHangleSearch = z;
    }

    public void setListener(CodeSelectListener codeSelectListener) {
        this.mListener = codeSelectListener;
    }

    /**
     * Only stores the flag; the shown list is not refiltered until the next setData or search
     * result.
     */
    public void setOnlyNxtItem(boolean z) {
        if (this.mIsOnlyNxtItem != z) {
            this.mIsOnlyNxtItem = z;
        }
    }

    /**
     * One row: an empty header layout at child 0, used by setSection, then name, NXT label, code,
     * favourite and delete buttons.
     */
    public class StockAdapterView extends LinearLayout {
        private LinearLayout CodeNameLayout;
        private TextView CodeView;
        private ImageView DeleteCode;
        private ImageView IntrAdd;
        private TextView NameView;
        private TextView nxtPossibleView;

        public StockAdapterView(Context context) {
            super(context);
            setOrientation(1);
            initLayout(context);
        }

        public void arrangeLayout() {
        }

        public void initLayout(Context context) {
            int i = CodeSearchDefine.STOCK_ITEM_HEIGHT;
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(0);
            linearLayout2.setClickable(true);
            linearLayout2.setBackground(FontUtil.getColorDrawable(FontUtil.getColor(87), 0));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, i);
            layoutParams.weight = 1.0f;
            this.CodeNameLayout = new LinearLayout(context);
            this.CodeNameLayout.setOrientation(0);
            this.CodeNameLayout.setOnClickListener(this.OnClickCodeName);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -1);
            layoutParams2.setMargins(0, 0, 0, 0);
            layoutParams2.weight = 1.0f;
            this.NameView = new TextView(context);
            this.NameView.setSingleLine(false);
            this.NameView.setGravity(19);
            this.NameView.setTextSize(0, FontUtil.getFontSize(0));
            this.NameView.setTypeface(FontUtil.getFont());
            this.NameView.setTextColor(FontUtil.getColor(4));
            this.NameView.setPadding(ResizeUtil.calcHResize(24), 0, ResizeUtil.calcHResize(10), 0);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -1);
            this.nxtPossibleView = new TextView(context);
            this.nxtPossibleView.setSingleLine(false);
            this.nxtPossibleView.setGravity(19);
            this.nxtPossibleView.setTextSize(0, FontUtil.getFontSize(-3));
            this.nxtPossibleView.setTypeface(FontUtil.getFont());
            this.nxtPossibleView.setTextColor(FontUtil.getColor(74));
            this.nxtPossibleView.setPadding(ResizeUtil.calcHResize(5), 0, ResizeUtil.calcHResize(5), 0);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ResizeUtil.calcHResize(85), -1);
            this.CodeView = new TextView(context);
            this.CodeView.setGravity(19);
            this.CodeView.setTextSize(0, FontUtil.getFontSize(-3));
            this.CodeView.setTypeface(FontUtil.getFont());
            this.CodeView.setTextColor(FontUtil.getColor(74));
            this.CodeView.setPadding(ResizeUtil.calcHResize(10), 0, 0, 0);
            this.CodeNameLayout.addView(this.NameView, layoutParams2);
            this.CodeNameLayout.addView(this.nxtPossibleView, layoutParams3);
            this.CodeNameLayout.addView(this.CodeView, layoutParams4);
            int buttonWidth = ResizeUtil.calcHResize(30);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(buttonWidth, i);
            this.IntrAdd = new ImageView(context);
            this.IntrAdd.setScaleType(ImageView.ScaleType.CENTER);
            this.IntrAdd.setOnClickListener(this.OnClickAddIntr);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(buttonWidth, i);
            layoutParams6.setMargins(ResizeUtil.calcHResize(10), 0, 0, 0);
            this.DeleteCode = new ImageView(context);
            this.DeleteCode.setScaleType(ImageView.ScaleType.CENTER);
            this.DeleteCode.setImageDrawable(FontUtil.getSingleImage("nds_icon_bin05_h30"));
            this.DeleteCode.setOnClickListener(this.OnClickDeleteBtn);
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(ResizeUtil.calcHResize(24), i);
            View view = new View(context);
            linearLayout2.addView(this.CodeNameLayout, layoutParams);
            linearLayout2.addView(this.IntrAdd, layoutParams5);
            linearLayout2.addView(this.DeleteCode, layoutParams6);
            linearLayout2.addView(view, layoutParams7);
            addView(linearLayout);
            addView(linearLayout2);
        }

        View.OnClickListener OnClickCodeName = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The id check skips clicks on rows bound before the list shrank. The cast needs
                // items to be StockItem2.
                if (StockCodeAdapter.this.mListener != null && id < StockCodeAdapter.this.mItemDataList.size()) {
                    StockCodeAdapter.this.mListener.onSelectedCode(view.getId(), (StockItem2) StockCodeAdapter.this.mItemDataList.get(view.getId()));
                }
            }
        };
        View.OnClickListener OnClickAddIntr = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (StockCodeAdapter.this.mListener != null && id < StockCodeAdapter.this.mItemDataList.size()) {
                    StockCodeAdapter.this.mListener.onClickedIntrAdd(view.getId(), (StockItem2) StockCodeAdapter.this.mItemDataList.get(view.getId()));
                }
            }
        };
        View.OnClickListener OnClickDeleteBtn = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (StockCodeAdapter.this.mListener != null && id < StockCodeAdapter.this.mItemDataList.size()) {
                    StockCodeAdapter.this.mListener.onClickedDelete(view.getId(), (StockItem2) StockCodeAdapter.this.mItemDataList.get(view.getId()));
                }
            }
        };
    }
}
