/*
 * Backs a searchable list of stock code items for an Android ListView. setData stores the original
 * list and shows it at once, and search matches the query on a single-thread executor. The matches
 * come back through a Handler on the thread that created it, which replaces the shown list. Every
 * change to the shown list goes through the same steps: filter NXT items, rebuild the first-letter
 * section table, then invalidate the list. getView builds or reuses StockAdapterView rows, storing
 * each row's position as its view ids so clicks can reach the CodeSelectListener. The section
 * table feeds getSectionTitle for the floating header, and getPositionForSection serves the index
 * bar.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

public class StockCodeAdapter extends BaseAdapter implements SectionIndexer {
    private static final String LOG_TAG = "StockCodeAdapter";
    /**
     * Result of the latest search whose result was applied; reset to null whenever search or
     * setData starts.
     */
    private ArrayList<? extends CodeItem> _arrResult;
    /**
     * Trimmed current query; an empty value means the full original list is shown.
     */
    private String _curText;
    /**
     * Executor of the most recent search; the posted result is applied only while this field still
     * refers to the executor that produced it.
     */
    private ExecutorService _executorService;
    private boolean mIsEnableIndexBar;
    private boolean mIsEnableSection;
    private boolean mIsHistoryCode;
    /**
     * List actually displayed; getCount, getItem, getView and the row click listeners all index
     * into it by position.
     */
    private ArrayList<? extends CodeItem> mItemDataList;
    private CodeSelectListener mListener;
    /**
     * Unfiltered list passed to setData; searches always run over it, and getData returns it.
     */
    private ArrayList<? extends CodeItem> mOriginalItemList;
    /**
     * Section table in ascending start position, rebuilt by makeSectionTitleData; it stays null
     * until the first section is added.
     */
    private ArrayList<StockTitleData> mSectionTitleList;
    /** Message code for "replace the shown list", read by handleMessage and sent by search(). */
    private final int SET_SHOW_DATE = 100110;
    /**
     * Selects Hangul-aware section numbering in getPositionForSection; when false, sections are
     * numbered A = 1 to Z = 26.
     */
    private boolean mIsHangleSearch = true;
    /**
     * When true, filterNxtItemList keeps only those DomesticStockItem entries whose isNXT() is
     * true.
     */
    private boolean mIsOnlyNxtItem = false;
    private Handler _handler = null;

    /**
     * One section table entry: idx is the adapter position where the section starts, and value is
     * that item's uppercased first letter.
     */
    public class StockTitleData {
        public int idx;
        public String value;

        public StockTitleData() {
            this.idx = 0;
            this.value = "";
        }
    }

    /**
     * Creates the table on first use, so getSectionTitle returns "" until a section has been
     * added.
     */
    private void addSectionTitleData(int index, String title) {
        if (this.mSectionTitleList == null) {
            this.mSectionTitleList = new ArrayList<>();
        }
        StockTitleData stockTitleData = new StockTitleData();
        stockTitleData.idx = index;
        stockTitleData.value = title;
        this.mSectionTitleList.add(stockTitleData);
    }

    /**
     * Builds a new list that keeps input order and every item that is not a DomesticStockItem, and
     * drops domestic items only when mIsOnlyNxtItem is set and isNXT() is false. For example, [A
     * domestic NXT, B domestic not NXT, C other] with the flag on gives [A, C]. A null input is
     * returned as null, so getCount reports 0.
     */
    private ArrayList<? extends CodeItem> filterNxtItemList(ArrayList<? extends CodeItem> itemList) {
        if (itemList == null) {
            return itemList;
        }
        ArrayList filtered = new ArrayList();
        Iterator<? extends CodeItem> it = itemList.iterator();
        while (it.hasNext()) {
            CodeItem next = it.next();
            if (!(next instanceof DomesticStockItem)) {
                filtered.add(next);
            } else {
                DomesticStockItem domesticStockItem = (DomesticStockItem) next;
                if (this.mIsOnlyNxtItem) {
                    if (domesticStockItem.isNXT()) {
                        filtered.add(domesticStockItem);
                    }
                } else {
                    filtered.add(domesticStockItem);
                }
            }
        }
        return filtered;
    }

    /**
     * Creates the handler once, bound to the calling thread's Looper, and prepares a Looper if
     * that thread has none. Messages and posted results therefore run on that thread. Returns
     * whether a handler exists.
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
                        Object items;
                        // Only the replace-list message with a non-null list acts; any other
                        // message, or a null list, leaves the display unchanged.
                        if (message.what == SET_SHOW_DATE && (items = message.obj) != null) {
                            StockCodeAdapter.this.mItemDataList = StockCodeAdapter.this.filterNxtItemList((ArrayList) items);
                            StockCodeAdapter.this.makeSectionTitleData();
                            StockCodeAdapter.this.notifyDataSetInvalidated();
                        }
                    }
                };
            } catch (RuntimeException e) {
                // On failure the handler stays null, so search cannot deliver results: an empty
                // query changes nothing, and background results are not posted.
                AppLogger.w(LOG_TAG, "=== Handler 생성 실패");
            }
        }
        return this._handler != null;
    }

    /**
     * Clears the table and, when sections are on, adds an entry at position 0 and at each position
     * whose uppercased first character differs from the previous item's. For example, "apple",
     * "Avon", "Bee" gives (0,"A") and (2,"B"). With sections on, this needs a non-null list and
     * non-empty names, because charAt(0) is read.
     */
    private void makeSectionTitleData() {
        if (this.mSectionTitleList != null) {
            this.mSectionTitleList.clear();
        }
        if (this.mIsEnableSection) {
            for (int i = 0; i < this.mItemDataList.size(); i++) {
                CodeItem codeItem = this.mItemDataList.get(i);
                char firstChar = codeItem.getName().toUpperCase().charAt(0);
                if (i == 0) {
                    addSectionTitleData(0, codeItem.getName().substring(0, 1).toUpperCase());
                } else if (firstChar != this.mItemDataList.get(i - 1).getName().toUpperCase().charAt(0)) {
                    addSectionTitleData(i, codeItem.getName().substring(0, 1).toUpperCase());
                }
            }
        }
    }

    /**
     * Rows are recycled, so the header's old views are removed before one TextView is added. It
     * shows the name's first character in its original case, while the table stores it uppercased.
     */
    private void setSection(LinearLayout sectionLayout, String name) {
        sectionLayout.setVisibility(View.VISIBLE);
        sectionLayout.removeAllViews();
        TextView textView = new TextView(sectionLayout.getContext());
        sectionLayout.setBackgroundColor(FontUtil.getColor(39));
        textView.setText(name.substring(0, 1));
        textView.setTextColor(FontUtil.getColor(13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0) - 2.0f);
        textView.setTypeface(FontUtil.getFont());
        textView.setPadding(ResizeUtil.calcResize(22, 1, 0), ResizeUtil.calcResize(3, 0, 0), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setHeight(CodeSearchDefine.SECTION_HEIGHT);
        sectionLayout.addView(textView);
        // A no-op listener makes the header clickable, so taps on it stop there instead of
        // reaching the row.
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Synchronous path used by setData and by applied search results. It does the same three steps
     * as the handler message, and the order matters because the section table is built from the
     * newly filtered list.
     */
    private void setShowData(ArrayList<? extends CodeItem> itemList) {
        this.mItemDataList = filterNxtItemList(itemList);
        makeSectionTitleData();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        if (this.mItemDataList == null) {
            return 0;
        }
        return this.mItemDataList.size();
    }

    /**
     * Returns the original unfiltered list, not the filtered or searched list being shown.
     */
    public ArrayList<? extends CodeItem> getData() {
        return this.mOriginalItemList;
    }

    @Override
    public Object getItem(int position) {
        return this.mItemDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are identified by position, which getView stores as view
        // ids.
        return 0L;
    }

    public ArrayList<? extends CodeItem> getListData() {
        return this.mItemDataList;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 35 always maps to the top of the list.
        if (section == 35) {
            return 0;
        }
        // Section 0 = digits; Hangul mode: 1 = Latin letters, 2.. = Hangul initial consonants; otherwise A = 1
        for (int position = 0; position < this.mItemDataList.size(); position++) {
            // Scans in display order and returns the first matching position, or -1 if none
            // matches; this needs mItemDataList to be non-null.
            int firstChar = this.mItemDataList.get(position).getName().toUpperCase().charAt(0);
            if (section == 0 && firstChar >= 48 && firstChar <= 57) {
                return position;
            }
            if (this.mIsHangleSearch) {
                // Because && binds tighter than ||, the Latin check applies only to section 1,
                // while the Hangul test runs for every section. Hangul syllables start at 44032,
                // with 588 per initial consonant, so '가' (44032) gives 0 + 2 = 2 and '나' (45208)
                // gives 1176 / 588 + 2 = 4. Characters below 44032 give negative values, for
                // example 'A' gives -74 + 2 = -72, so they never match.
                if (section == 1 && firstChar >= 65 && firstChar <= 90 || (firstChar - 44032) / 588 + 2 == section) {
                    return position;
                }
            } else if (firstChar - 64 == section) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Title of the section containing position: an exact start match, else the entry before the
     * first start beyond position. Returns "" when sections are off or the table is empty.
     */
    public String getSectionTitle(int position) {
        if (this.mSectionTitleList == null) {
            return "";
        }
        // Example with table (0,"A"), (2,"B"): position 1 stops at the entry with idx 2 and
        // returns "A"; position 5 finishes the loop and returns "B".
        int index = 0;
        while (index < this.mSectionTitleList.size()) {
            StockTitleData stockTitleData = this.mSectionTitleList.get(index);
            if (stockTitleData.idx == position) {
                return stockTitleData.value;
            }
            if (stockTitleData.idx > position) {
                // Safe from index -1 because the first entry always has idx 0 and position is not
                // negative.
                return this.mSectionTitleList.get(index - 1).value;
            }
            index++;
        }
        // Positions past the last section start belong to the last section
        return this.mSectionTitleList.isEmpty() ? "" : this.mSectionTitleList.get(this.mSectionTitleList.size() - 1).value;
    }

    @Override
    public Object[] getSections() {
        // No section label array is supplied; the floating header takes its text from
        // getSectionTitle instead.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView is cast to StockAdapterView, so only rows this adapter created may be
        // passed back.
        StockAdapterView stockAdapterView = (StockAdapterView) convertView;
        if (stockAdapterView == null) {
            stockAdapterView = new StockAdapterView(parent.getContext());
        }
        CodeItem codeItem = this.mItemDataList.get(position);
        // Child 0 is the section container, because initLayout adds it before the row.
        LinearLayout sectionLayout = (LinearLayout) stockAdapterView.getChildAt(0);
        // A header is shown on the first row and wherever the uppercased first character changes,
        // which matches the starts recorded in the section table.
        if (this.mIsEnableSection) {
            char firstChar = codeItem.getName().toUpperCase().charAt(0);
            if (position == 0) {
                setSection(sectionLayout, codeItem.getName());
            } else if (firstChar != this.mItemDataList.get(position - 1).getName().toUpperCase().charAt(0)) {
                setSection(sectionLayout, codeItem.getName());
            } else {
                sectionLayout.setVisibility(View.GONE);
            }
        } else {
            sectionLayout.setVisibility(View.GONE);
        }
        // Each bind writes the position into the view ids, so a recycled row's click listeners
        // look up its current item.
        stockAdapterView.CodeNameLayout.setId(position);
        stockAdapterView.NameView.setText(codeItem.getName());
        // The NXT label is cleared first, because a recycled row may still hold the previous
        // item's label.
        stockAdapterView.nxtPossibleView.setText("");
        stockAdapterView.nxtPossibleView.setVisibility(View.GONE);
        if (codeItem instanceof DomesticStockItem) {
            DomesticStockItem domesticStockItem = (DomesticStockItem) codeItem;
            if (domesticStockItem.isNXT()) {
                stockAdapterView.nxtPossibleView.setVisibility(View.VISIBLE);
                // A getMarketBitWise() value equal to 12 selects the first label; any other value
                // selects the second.
                stockAdapterView.nxtPossibleView.setText(12 == domesticStockItem.getMarketBitWise() ? "NXT애프터" : "NXT가능");
            }
        }
        stockAdapterView.CodeView.setText(codeItem.getCode());
        stockAdapterView.IntrAdd.setId(position);
        stockAdapterView.DeleteCode.setId(position);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) stockAdapterView.CodeView.getLayoutParams();
        // Codes longer than 6 characters get a base width of 120 instead of 85 before scaling; for
        // example, a 7-character code uses 120.
        marginLayoutParams.width = ResizeUtil.calcHResize(codeItem.getCode().length() > 6 ? 120 : 85);
        stockAdapterView.CodeView.setLayoutParams(marginLayoutParams);
        // The favourite icon reflects interest group membership, checked again on every bind.
        if (GMManager.getInstance().IsExistItemInInterestGroup(codeItem.getCode())) {
            stockAdapterView.IntrAdd.setImageDrawable(FontUtil.getSingleImage("ms_btn_favsolid07_sn", true));
        } else {
            stockAdapterView.IntrAdd.setImageDrawable(FontUtil.getSingleImage("ms_btn_favsolid07_nn", true));
        }
        stockAdapterView.DeleteCode.setVisibility(this.mIsHistoryCode ? View.VISIBLE : View.GONE);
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
     * Returns a new list, never null: all of first in order, followed by each distinct item of
     * second that first does not already contain, with equality judged by equals. For example,
     * first [A, B] and second [B, C, C] give [A, B, C]. Duplicates within first are kept. If
     * either list is null or empty, a copy of the other is returned, and if both are, an empty
     * list.
     */
    public ArrayList<CodeItem> removeDuplicates(ArrayList<CodeItem> first, ArrayList<CodeItem> second) {
        ArrayList<CodeItem> merged = new ArrayList<>();
        if (first != null && second != null && !first.isEmpty() && !second.isEmpty()) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(second);
            merged.addAll(first);
            Iterator it = linkedHashSet.iterator();
            while (it.hasNext()) {
                CodeItem codeItem = (CodeItem) it.next();
                if (!merged.contains(codeItem)) {
                    merged.add(codeItem);
                }
            }
        } else if (first != null && !first.isEmpty() && (second == null || second.isEmpty())) {
            merged.addAll(first);
        } else if (second != null && !second.isEmpty() && (first == null || first.isEmpty())) {
            merged.addAll(second);
        }
        return merged;
    }

    /**
     * Starts a new search, cancelling any pending list update and the previous background search
     * so an older result cannot overwrite a newer one. An empty or blank query shows the full list
     * again. query must not be null.
     */
    public void search(String query) {
        this._curText = "";
        this._arrResult = null;
        if (this._handler == null) {
            makeHandler();
        }
        if (this._handler != null) {
            // Drops a queued empty-query update so it cannot replace a newer result.
            this._handler.removeMessages(SET_SHOW_DATE);
        }
        if (this._executorService != null) {
            // shutdownNow interrupts the previous task if it is still running; whether or not it
            // stops, its result fails the executor identity check and is discarded.
            if (!this._executorService.isTerminated() || !this._executorService.isShutdown()) {
                this._executorService.shutdownNow();
            }
            this._executorService = null;
        }
        // _curText is set before the task starts, and the background task takes its own copy of
        // the trimmed query.
        this._curText = query.trim();
        if (TextUtils.isEmpty(this._curText)) {
            if (this._handler != null) {
                // The full list is sent through the handler rather than set directly, so it is
                // applied in queue order on the handler's thread.
                this._handler.sendMessage(this._handler.obtainMessage(SET_SHOW_DATE, this.mOriginalItemList));
                return;
            }
            return;
        }
        final String text = this._curText;
        // A new executor per search gives each search its own identity for the stale-result check
        // below.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        this._executorService = executor;
        this._executorService.execute(new Runnable() {
            @Override
            public void run() {
                CodeSearchHelper codeSearchHelper = new CodeSearchHelper();
                ArrayList<CodeItem> searchResult = codeSearchHelper.getSearchResult(StockCodeAdapter.this.mOriginalItemList, text);
                // Two result sets are merged: matches from getSearchResult come first, followed by
                // filterArray matches that are not already present.
                final ArrayList<CodeItem> result = StockCodeAdapter.this.removeDuplicates(searchResult, codeSearchHelper.filterArray(text, StockCodeAdapter.this.mOriginalItemList));
                // Without a handler the result is dropped.
                if (StockCodeAdapter.this._handler != null) {
                    // Shown only if no newer search has started since.
                    StockCodeAdapter.this._handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (StockCodeAdapter.this._executorService == executor) {
                                StockCodeAdapter.this._arrResult = result;
                                StockCodeAdapter.this.setShowData(result);
                            }
                        }
                    });
                }
            }
        });
        // shutdown lets the submitted task finish, lets the worker thread end afterwards, and
        // refuses further tasks.
        this._executorService.shutdown();
    }

    /**
     * Replaces the data. isHistory marks history mode, which always turns sections off and shows
     * the delete button; enableSection enables sections and enableIndexBar the index bar. Clears
     * any query and shows the full list right away.
     */
    public void setData(ArrayList<? extends CodeItem> itemList, boolean isHistory, boolean enableSection, boolean enableIndexBar) {
        this._curText = "";
        this._arrResult = null;
        // The handler is bound to whichever thread first calls setData or search, and later search
        // results are applied on that thread.
        makeHandler();
        this.mIsHistoryCode = isHistory;
        // History mode turns sections off even if enableSection is true.
        this.mIsEnableSection = this.mIsHistoryCode ? false : enableSection;
        this.mIsEnableIndexBar = enableIndexBar;
        this.mOriginalItemList = itemList;
        setShowData(itemList);
    }

    public void setHangleSearch(boolean hangleSearch) {
        this.mIsHangleSearch = hangleSearch;
    }

    public void setListener(CodeSelectListener codeSelectListener) {
        this.mListener = codeSelectListener;
    }

    /**
     * Only the flag is stored; the shown list is refiltered on the next setData, applied search
     * result or empty-query search.
     */
    public void setOnlyNxtItem(boolean onlyNxtItem) {
        if (this.mIsOnlyNxtItem != onlyNxtItem) {
            this.mIsOnlyNxtItem = onlyNxtItem;
        }
    }

    /**
     * Row view with a section header container at child 0 and the item row at child 1; getView
     * depends on this order.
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
            setOrientation(LinearLayout.VERTICAL);
            initLayout(context);
        }

        public void arrangeLayout() {
        }

        public void initLayout(Context context) {
            // The row holds a weighted name area (name, NXT label and code), then the favourite
            // button, the delete button and a fixed spacer, all at the item height.
            int itemHeight = CodeSearchDefine.STOCK_ITEM_HEIGHT;
            LinearLayout sectionLayout = new LinearLayout(context);
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setClickable(true);
            rowLayout.setBackground(FontUtil.getColorDrawable(FontUtil.getColor(87), 0));
            LinearLayout.LayoutParams codeNameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            codeNameLayoutParams.weight = 1.0f;
            this.CodeNameLayout = new LinearLayout(context);
            this.CodeNameLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The listener fields are set by field initializers, which run right after
            // super(context) and before initLayout, so they are not null here.
            this.CodeNameLayout.setOnClickListener(this.OnClickCodeName);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            nameLayoutParams.setMargins(0, 0, 0, 0);
            nameLayoutParams.weight = 1.0f;
            this.NameView = new TextView(context);
            // The name may wrap to more lines while the code column keeps a fixed width.
            this.NameView.setSingleLine(false);
            this.NameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.NameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0));
            this.NameView.setTypeface(FontUtil.getFont());
            this.NameView.setTextColor(FontUtil.getColor(4));
            this.NameView.setPadding(ResizeUtil.calcHResize(24), 0, ResizeUtil.calcHResize(10), 0);
            LinearLayout.LayoutParams nxtLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.nxtPossibleView = new TextView(context);
            this.nxtPossibleView.setSingleLine(false);
            this.nxtPossibleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.nxtPossibleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-3));
            this.nxtPossibleView.setTypeface(FontUtil.getFont());
            this.nxtPossibleView.setTextColor(FontUtil.getColor(74));
            this.nxtPossibleView.setPadding(ResizeUtil.calcHResize(5), 0, ResizeUtil.calcHResize(5), 0);
            LinearLayout.LayoutParams codeLayoutParams = new LinearLayout.LayoutParams(ResizeUtil.calcHResize(85), LinearLayout.LayoutParams.MATCH_PARENT);
            this.CodeView = new TextView(context);
            this.CodeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.CodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-3));
            this.CodeView.setTypeface(FontUtil.getFont());
            this.CodeView.setTextColor(FontUtil.getColor(74));
            this.CodeView.setPadding(ResizeUtil.calcHResize(10), 0, 0, 0);
            this.CodeNameLayout.addView(this.NameView, nameLayoutParams);
            this.CodeNameLayout.addView(this.nxtPossibleView, nxtLayoutParams);
            this.CodeNameLayout.addView(this.CodeView, codeLayoutParams);
            int buttonWidth = ResizeUtil.calcHResize(30);
            LinearLayout.LayoutParams intrLayoutParams = new LinearLayout.LayoutParams(buttonWidth, itemHeight);
            this.IntrAdd = new ImageView(context);
            this.IntrAdd.setScaleType(ImageView.ScaleType.CENTER);
            this.IntrAdd.setOnClickListener(this.OnClickAddIntr);
            LinearLayout.LayoutParams delLayoutParams = new LinearLayout.LayoutParams(buttonWidth, itemHeight);
            delLayoutParams.setMargins(ResizeUtil.calcHResize(10), 0, 0, 0);
            this.DeleteCode = new ImageView(context);
            this.DeleteCode.setScaleType(ImageView.ScaleType.CENTER);
            this.DeleteCode.setImageDrawable(FontUtil.getSingleImage("nds_icon_bin05_h30"));
            this.DeleteCode.setOnClickListener(this.OnClickDeleteBtn);
            LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(ResizeUtil.calcHResize(24), itemHeight);
            View spacer = new View(context);
            rowLayout.addView(this.CodeNameLayout, codeNameLayoutParams);
            rowLayout.addView(this.IntrAdd, intrLayoutParams);
            rowLayout.addView(this.DeleteCode, delLayoutParams);
            rowLayout.addView(spacer, spacerLayoutParams);
            addView(sectionLayout);
            addView(rowLayout);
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
        /**
         * Uses the same bounds check and StockItem2 cast as OnClickCodeName, passing the position
         * to onClickedIntrAdd.
         */
        View.OnClickListener OnClickAddIntr = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (StockCodeAdapter.this.mListener != null && id < StockCodeAdapter.this.mItemDataList.size()) {
                    StockCodeAdapter.this.mListener.onClickedIntrAdd(view.getId(), (StockItem2) StockCodeAdapter.this.mItemDataList.get(view.getId()));
                }
            }
        };
        /**
         * Uses the same bounds check and StockItem2 cast, passing the position to onClickedDelete;
         * the button is only visible in history mode.
         */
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
