/*
 * Backs a list of overseas stock codes. setData stores the full list and the display flags,
 * getView builds or recycles a row showing symbol, market info, name and interest/delete icons,
 * and search filters on a background thread. Search results come back through a main-looper
 * Handler, which swaps the shown list, rebuilds the section-title table and invalidates the view.
 * The shown list and the original list are kept apart, so an empty query restores the original
 * without searching. Row child views carry their row position as view id, and the click listeners
 * use that id to look up the item and pass it to the CodeSelectListener.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.mainlib.GMManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as both the list adapter and a SectionIndexer; getSections returns null and
 * getSectionForPosition always returns 0, so index lookups go through getPositionForSection and
 * getSectionTitle.
 */
public class GTSStockCodeAdapter extends StockCodeAdapter implements SectionIndexer {
    private static final String LOG_TAG = "GTSStockCodeAdapter";
    private static final int SET_SHOW_DATE = 100110;
    private static final int SET_SHOW_DATE_SEARCH = 100111;
    /**
     * Latest trimmed query; written by search on the calling thread and read by worker threads,
     * hence volatile, so a worker can tell whether its result is stale.
     */
    private volatile String _curText;
    private boolean mIsEnableIndexBar;
    private boolean mIsEnableSection;
    /**
     * Section setting chosen by setData, kept so the full list gets its sections back after a
     * search turned them off.
     */
    private boolean mIsSectionAllowed;
    /**
     * Chooses the scheme in getPositionForSection: true maps sections to digits, Latin letters and
     * Hangul blocks, false maps them to character codes.
     */
    private boolean mIsHangleSearch = true;
    private boolean mIsHistoryCode;
    private CodeSelectListener mListener;
    /**
     * Trimmed query used by getView to highlight the matching part of each symbol; empty means no
     * highlight.
     */
    private String mSearchingText = "";
    private ArrayList<StockTitleData> mSectionTitleList;
    /**
     * mItemDataList is what the list currently shows (full list or search result);
     * mOriginalItemList is the full list given to setData and searched against.
     */
    private ArrayList<? extends CodeItem> mItemDataList, mOriginalItemList, mOriginalItemNameList;
    private boolean mIsEnableIntrBtn = true;
    /**
     * Runs search jobs; search recreates it if it is null or shut down.
     */
    private ExecutorService _executorService;

    public GTSStockCodeAdapter() {
        _executorService = Executors.newCachedThreadPool();
    }

    /**
     * Applies search results on the main thread; holds the adapter only weakly so a queued message
     * does not keep a discarded adapter alive.
     */
    private static class SearchHandler extends Handler {
        private final WeakReference<GTSStockCodeAdapter> gtsStockCodeAdapter;

        SearchHandler(GTSStockCodeAdapter context) {
            super(Looper.getMainLooper());
            gtsStockCodeAdapter = new WeakReference<>(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            GTSStockCodeAdapter adapter = gtsStockCodeAdapter.get();
            if (adapter == null) {
                return;
            }
            try {
                switch (msg.what) {
                    // Search results never show section headers; restoring the full list
                    // restores the section setting given to setData.
                    case SET_SHOW_DATE_SEARCH:
                        adapter.mIsEnableSection = false;
                        break;
                    case SET_SHOW_DATE:
                        adapter.mIsEnableSection = adapter.mIsSectionAllowed;
                        break;
                }

                // Copies only CodeItem elements into a fresh list; a message whose obj is not a
                // List changes the section flag but leaves the shown list as it was.
                if(msg.obj instanceof List){
                    List<CodeItem> codeItemsTemp = (List<CodeItem>) msg.obj;
                    ArrayList<CodeItem> codeItems = new ArrayList<>();
                    for (Object item: codeItemsTemp) {
                        if(item instanceof CodeItem){
                            codeItems.add((CodeItem) item);
                        }
                    }
                    adapter.mItemDataList = codeItems;
                    // Titles are rebuilt from the new list so their positions index into it, then
                    // the list redraws.
                    adapter.makeSectionTitleData();
                    adapter.notifyDataSetInvalidated();
                }
            } catch (Exception e) {
                AppLogger.error("SearchHandler", "=== handleMessage Exception [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Created with the adapter and bound to the main looper, so search and its workers can post
     * from any thread.
     */
    private	SearchHandler _handler = new SearchHandler(this);
    /**
     * Appends an entry mapping a list position to its section label, creating the list on first
     * use; entries stay in ascending position order because makeSectionTitleData adds them while
     * scanning forward.
     */
    private void addSectionTitleData(int i, String val){
        if(mSectionTitleList == null) {
            mSectionTitleList = new ArrayList<StockTitleData>();
        }

        StockTitleData TitleData = new StockTitleData();
        TitleData.idx = i;
        TitleData.value = val;
        mSectionTitleList.add(TitleData);
    }

    /**
     * Rebuilds the position-to-label table for mItemDataList: one entry at each position where the
     * uppercased first character of the name differs from the previous item's, labelled with the
     * uppercased first character of the symbol. With names Apple, Amazon, Boeing, entries land at
     * 0 and 2. When sections are off the table is only cleared.
     */
    private void makeSectionTitleData(){
        if(mSectionTitleList != null) mSectionTitleList.clear();
        // Starts as a space, so the first item opens an entry unless its name begins with a space.
        char preName = ' ';
        if(!mIsEnableSection) return;

        for(int i = 0; i< mItemDataList.size(); i++) {
            CodeItem item = mItemDataList.get(i);
            char curName = item.getName().toUpperCase().charAt(0);
            if (preName != curName) {
                preName = curName;
                addSectionTitleData(i, item.getSymbol().substring(0, 1).toUpperCase());
            }
        }
    }

    /**
     * Shows a list directly on the calling thread, doing the same steps as SearchHandler without
     * touching the section flag.
     */
    private void setShowData(ArrayList<? extends CodeItem> linstItem){
        mItemDataList = linstItem;
        makeSectionTitleData();
        notifyDataSetInvalidated();
    }

    /**
     * Sizes are scaled through ResizeUtil once, when the interface is first used; the two strings
     * are image names passed to FontUtil.getSingleImage.
     */
    private interface DEF{
        int PAD_SIDE_W	= ResizeUtil.calcHResize(24);
        int PAD_W       = ResizeUtil.calcHResize(22);
        int PAD_H       = ResizeUtil.calcHResize(7);
        int PAD_ICO_W   = ResizeUtil.calcHResize(10);
        int ICO_W       = ResizeUtil.calcHResize(30);
        int ICO_H       = ResizeUtil.calcHResize(30);

        String ICO_INTR		= "ms_btn_favsolid07_nn";
        String ICO_DEL		= "nds_icon_bin05_h30";
    }

    /**
     * One entry of the section-title table: idx is the list position where a section starts, value
     * is its label.
     */
    public class StockTitleData{
        public int idx = 0;
        public String value = "";
    }

    /**
     * One list row: a section header strip above a frame holding the code line, the name under it
     * and two icons at the right edge.
     */
    public class StockAdapterView extends LinearLayout {
        TextView 	tvInfos;
        TextView	tvSection;
        TextView  	tvCode;
        TextView	tvName;
        ImageView 	ivIntr;
        ImageView 	ivDelete;
        /**
         * Each listener reads the row position from the clicked view's id, set by setItemsID, and
         * does nothing unless that id is below the shown list's size.
         */
        OnClickListener OnClickCodeName = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(mListener != null && id < mItemDataList.size())
                    mListener.onSelectedCode(v.getId(), (StockItem2) mItemDataList.get(v.getId()));
            }
        };
        OnClickListener OnClickAddIntr = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(mListener != null && id < mItemDataList.size())
                    mListener.onClickedIntrAdd(v.getId(), (StockItem2) mItemDataList.get(v.getId()));
            }
        };
        OnClickListener OnClickDeleteBtn = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(mListener != null && id < mItemDataList.size())
                    mListener.onClickedDelete(v.getId(), (StockItem2) mItemDataList.get(v.getId()));
            }
        };

        /**
         * Returns the laid-out height when the view already has a layout; otherwise measures the
         * text with a StaticLayout at the design screen width for the current orientation, minus
         * PAD_W on each side, so a height is known before the view is measured.
         */
        protected int getTextHeight(TextView textView){
            if(textView == null) return 0;
            if(textView.getLayout() != null) return textView.getLayout().getHeight();
            float textValue = ResizeUtil.calcHResize(
                    ResizeUtil.isLandscape() ? GraphConstants.FORM_DESIGN_LANDSCAPE_WIDTH : GraphConstants.FORM_DESIGN_PORTRAIT_WIDTH );
            textValue -= (DEF.PAD_W * 2);
            int outWidth = (int)textValue;
            StaticLayout staticLayout = new StaticLayout(textView.getText(),
                    textView.getPaint(), outWidth, Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), false);
            return staticLayout.getHeight();
        }

        public StockAdapterView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            initLayout();
        }

        public void initLayout(){
            LinearLayout sectionLayout = new LinearLayout(getContext());
            FrameLayout listLayout = new FrameLayout(getContext());
            LinearLayout codeLayout = new LinearLayout(getContext());
            sectionLayout.setBackgroundColor(FontUtil.getColor(39));
            sectionLayout.setPadding(DEF.PAD_SIDE_W, 0, DEF.PAD_SIDE_W, 0);
            // Giving the header a click listener makes it clickable, so taps on it stop there and
            // do nothing.
            sectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            listLayout.setClickable(true);
            listLayout.setPadding(DEF.PAD_SIDE_W, 0, DEF.PAD_SIDE_W, 0);
            listLayout.setBackground(FontUtil.getColorDrawable(FontUtil.getColor(87), 0));
            codeLayout.setOrientation(LinearLayout.HORIZONTAL);

            tvSection = makeTextView(false, 0, 13);
            tvCode = makeTextView(true, -4, 24);
            tvInfos = makeTextView(false, -4, 24);
            tvName = makeTextView(false, 0, 4);
            ivIntr = makeIconView(DEF.ICO_INTR);
            ivDelete = makeIconView(DEF.ICO_DEL);

            tvSection.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            ivIntr.setOnClickListener(OnClickAddIntr);
            ivDelete.setOnClickListener(OnClickDeleteBtn);
            codeLayout.setOnClickListener(OnClickCodeName);
            tvName.setOnClickListener(OnClickCodeName);

            // Fixed text used only to measure one line of tvInfos; getView replaces it for every
            // row.
            tvInfos.setText(":  거래소  :  상장국가  :  상품종류");
            int pointSize =  getTextHeight(tvInfos);

            sectionLayout.addView(tvSection, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            codeLayout.addView(tvCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            codeLayout.addView(tvInfos, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams codeLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams nameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams intLayoutParams = new FrameLayout.LayoutParams(DEF.ICO_W, DEF.ICO_H, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams delLayoutParams = new FrameLayout.LayoutParams(DEF.ICO_W, DEF.ICO_H, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // Right margins reserve room for both icons; the name's top margin, PAD_H twice plus
            // the measured line height, puts it under the code line, since a FrameLayout stacks
            // its children.
            codeLayoutParams.setMargins(0, DEF.PAD_H, DEF.ICO_W * 2 + DEF.PAD_ICO_W, 0);
            nameLayoutParams.setMargins(0, DEF.PAD_H * 2 + pointSize, DEF.ICO_W * 2 + DEF.PAD_ICO_W, DEF.PAD_H);
            // The interest icon sits one icon width plus a gap left of the delete icon, both
            // aligned right.
            intLayoutParams.setMargins(0, 0, DEF.ICO_W + DEF.PAD_ICO_W, 0);

            listLayout.addView(codeLayout, codeLayoutParams);
            listLayout.addView(tvName, nameLayoutParams);
            listLayout.addView(ivIntr, intLayoutParams);
            listLayout.addView(ivDelete, delLayoutParams);

            addView(sectionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, CodeSearchDefine.SECTION_HEIGHT));
            addView(listLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        protected ImageView makeIconView(String name){
            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            iconView.setImageDrawable(FontUtil.getSingleImage(name, true));
            return iconView;
        }

        protected TextView makeTextView(boolean isNumber, int fontSizeIndex, int colorIndex) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(fontSizeIndex));
            textView.setTypeface(isNumber ? FontUtil.getFontBold() : FontUtil.getFont());
            textView.setTextColor(FontUtil.getColor(colorIndex));
            return textView;
        }

        /**
         * History rows show the delete icon, so text keeps two icons of room and the interest icon
         * stays left of it; other rows reserve one icon width and move the interest icon to the
         * right edge. codeLayout is reached as the frame's first child.
         */
        protected void resetItemsMargin() {
            if (getChildCount() >= 2 && getChildAt(1) instanceof FrameLayout) {
                FrameLayout frame = (FrameLayout) getChildAt(1);
                if (frame.getChildAt(0) instanceof LinearLayout) {
                    resetLayoutParams(frame.getChildAt(0), DEF.ICO_W * 2 + DEF.PAD_ICO_W, DEF.ICO_W);
                }
            }
            resetLayoutParams(tvName, DEF.ICO_W * 2 + DEF.PAD_ICO_W, DEF.ICO_W);
            resetLayoutParams(ivIntr, DEF.ICO_W + DEF.PAD_ICO_W, 0);
        }

        protected void resetLayoutParams(View view, int historyRight, int normarlRight){
            if(view == null || view.getLayoutParams() == null) return;
            if (view.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) view.getLayoutParams()).rightMargin = mIsHistoryCode ? historyRight : normarlRight;
            }
        }

        /**
         * Every clickable child gets the row position as its id, including codeLayout as the
         * parent of tvCode, so all three listeners can map a click back to an item.
         */
        protected void setItemsID(int id) {
            if(tvCode != null) {
                tvCode.setId(id);
                if(tvCode.getParent() != null && tvCode.getParent() instanceof ViewGroup) {
                    ((ViewGroup)tvCode.getParent()).setId(id);
                }
            }
            if(tvInfos != null) tvInfos.setId(id);
            if(tvName != null) tvName.setId(id);
            if(ivIntr != null) ivIntr.setId(id);
            if(ivDelete != null) ivDelete.setId(id);
        }

        /**
         * Shows the header with the first character of name; the block that rebuilds tvSection
         * runs only when it is null, since initLayout normally creates it.
         */
        protected void setSection(LinearLayout sectionLayout, String name) {
            if(sectionLayout == null) return;
            sectionLayout.setVisibility(View.VISIBLE);

            if(tvSection == null){
                sectionLayout.removeAllViews();
                tvSection = makeTextView(false, 0, 13);
                tvSection.setPadding(0, ResizeUtil.calcVResize(3),0, 0);
                tvSection.setGravity(Gravity.TOP | Gravity.LEFT);
                tvSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(0) - 2);
                sectionLayout.addView(tvSection, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                sectionLayout.setBackgroundColor(FontUtil.getColor(39));
            }
            tvSection.setText(name.substring(0,1));
        }
    }

    @Override
    public int getCount() {
        if(mItemDataList == null) return 0;
        return mItemDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mItemDataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * convertView must be a StockAdapterView from this adapter; every per-row setting (header,
     * ids, info text, icons, margins, spans) is set again below because a recycled row keeps the
     * previous row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockAdapterView adapterView = (StockAdapterView) convertView;
        if(adapterView == null) {
            adapterView = new StockAdapterView(parent.getContext());
        }

        CodeItem item = mItemDataList.get(position);

        LinearLayout sectionLayout = (LinearLayout)adapterView.getChildAt(0);
        // A header shows at position 0 and wherever the symbol's uppercased first character
        // differs from the previous row's; symbols AAPL, AMZN, BA show headers on rows 0 and 2.
        if(mIsEnableSection) {
            String section = item.getSymbol();
            char sectionChar = section.toUpperCase().charAt(0);
            if(position == 0) {
                adapterView.setSection(sectionLayout, section);
            }else {
                if(sectionChar != mItemDataList.get(position - 1).getSymbol().toUpperCase().charAt(0))
                {
                    adapterView.setSection(sectionLayout, section);
                }else {
                    sectionLayout.setVisibility(View.GONE);
                }
            }
        }else {
            sectionLayout.setVisibility(View.GONE);
        }

        adapterView.setItemsID(position);
        // Cleared first so a recycled row does not keep market info when the item is not a
        // StockInfo.
        adapterView.tvInfos.setText("");

        if (item instanceof StockInfo)
        {
            StockInfo stockInfo = (StockInfo) item;

            // Exchange and product kind are looked up by code; a null, empty or N/A answer becomes
            // a fixed label.
            String exchangeInfo = ItemMaster.findGtsSubItemInfo("EXCH_ID", ((StockInfo) item).getExchangeCode());
            String kindInfo = ItemMaster.findGtsSubItemInfo("COM_KIND", ((StockInfo) item).getKindCode());

            if(exchangeInfo == null || exchangeInfo.isEmpty() || "N/A".equalsIgnoreCase(exchangeInfo)) exchangeInfo = "미분류";
            if(kindInfo == null || kindInfo.isEmpty() || "N/A".equalsIgnoreCase(kindInfo)) kindInfo = "미분류";

            StringBuffer sb = new StringBuffer();
            sb.append(" : ");
            sb.append(exchangeInfo);
            sb.append(" : ");
            sb.append(ItemMaster.getGtsNationKor(stockInfo.getNationCode()));
            sb.append(" : ");
            sb.append(kindInfo);

            adapterView.tvInfos.setText(sb.toString());

        }

        adapterView.tvName.setText(item.getName(), TextView.BufferType.SPANNABLE);
        // The filled icon is chosen by swapping the name suffix when the code is already in an
        // interest group.
        String strIcon = GMManager.getInstance().IsExistItemInInterestGroup(item.getCode())? (DEF.ICO_INTR).replace("_nn", "_sn") : DEF.ICO_INTR;
        adapterView.ivIntr.setImageDrawable(FontUtil.getSingleImage(strIcon, true));
        // Both enabled and visibility are set in each branch because a recycled row may come from
        // the other state.
        if(!mIsEnableIntrBtn) {
            adapterView.ivIntr.setEnabled(false);
            adapterView.ivIntr.setVisibility(View.GONE);
        }else {
            adapterView.ivIntr.setEnabled(true);
            adapterView.ivIntr.setVisibility(View.VISIBLE);
        }

        if(adapterView.ivDelete != null) {
            adapterView.ivDelete.setVisibility(mIsHistoryCode ? View.VISIBLE : View.GONE);
        }
        adapterView.resetItemsMargin();
        // Set as SPANNABLE so the highlight below can cast the text to Spannable; setting it again
        // also drops spans left from a recycled row.
        adapterView.tvCode.setText(item.getSymbol(), TextView.BufferType.SPANNABLE);

        // 검색어 강조표시
        if(!mSearchingText.equals("")) {
            int start = -1, end = -1;
            // Both sides are uppercased and the query quoted, so the match is a case-insensitive
            // literal search and only the first occurrence is styled; query "ap" in AAPL gives
            // start 1 and end 3.
            Pattern codePattern = Pattern.compile(Pattern.quote(mSearchingText.toUpperCase()));
            codePattern.matcher(item.getSymbol().toUpperCase());
            Matcher matcher = codePattern.matcher(item.getSymbol().toUpperCase());
            if(matcher.find()) {
                start = matcher.start();
                end = matcher.end();
            }
            // end:-1 : 일치하는 문자열이 없음
            if(start >= 0 && end >= 0){
                Spannable tempName = (Spannable)adapterView.tvCode.getText();
                tempName.setSpan(new ForegroundColorSpan(FontUtil.getColor(22)),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempName.setSpan(new StyleSpan(Typeface.BOLD),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return adapterView;
    }

    /**
     * Stores the display flags and shows itemList as the full list; history mode forces sections
     * off whatever bSection says.
     */
    public void setData(ArrayList<? extends CodeItem> itemList, boolean bHistory,
                        boolean bSection, boolean bIndex, boolean bIntrAdd) {
        // Clearing the token stops a worker still running from an earlier search from posting over
        // the new data, since its query no longer equals _curText.
        _curText = "";
        mIsHistoryCode = bHistory;
        mIsEnableSection = mIsHistoryCode ? false : bSection;
        mIsSectionAllowed = mIsEnableSection;
        mIsEnableIndexBar = bIndex;
        mIsEnableIntrBtn =  bIntrAdd;
        mOriginalItemList = itemList;
        setShowData(itemList);
    }

    @Override
    public ArrayList<? extends CodeItem> getData() {
        return mOriginalItemList;
    }

    public void setNameList(ArrayList<? extends CodeItem> itemList) {
        mOriginalItemNameList = itemList;
    }


    @Override
    public ArrayList<? extends CodeItem> getListData() { return mItemDataList; }

    @Override
    public void setListener(CodeSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void setHangleSearch(boolean hangleSearch) {
        mIsHangleSearch = hangleSearch;
    }

    @Override
    public boolean isEnabelSection() {
        return mIsEnableSection;
    }

    @Override
    public boolean isEnabelIndexBar() {
        return mIsEnableIndexBar;
    }

    @Override
    public boolean isHistory() {
        return mIsHistoryCode;
    }

    /**
     * Maps an index-bar section to the first matching list position, or -1 if none; index 35
     * returns 0. Section 0 matches names starting with a digit. In Hangul mode section 1 matches A
     * to Z and higher sections are 2 plus the character's offset from HANGUL_BEGIN_UNICODE divided
     * by HANGUL_BASE_UNIT; otherwise the section is the character code minus 64, so 'A' (65) is 1
     * and 'Z' is 26.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if(sectionIndex == 35) return 0;
        for(int i = 0; i< mItemDataList.size(); i++) {
            CodeItem item = mItemDataList.get(i);
            char itemFirstChar = item.getName().toUpperCase().charAt(0);
            if(sectionIndex == 0 && itemFirstChar >= '0' && itemFirstChar <= '9') {
                return i;
            }

            if(mIsHangleSearch ){
                if((sectionIndex == 1 && itemFirstChar >= 'A' && itemFirstChar <= 'Z') ||
                        (2 + (itemFirstChar - CodeSearchDefine.HANGUL_BEGIN_UNICODE) / CodeSearchDefine.HANGUL_BASE_UNIT) == sectionIndex)
                {
                    return i;
                }
            }else {
                if((int)itemFirstChar - 64 == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Returns the label of the section holding a position: the exact entry, else the entry before
     * the first one past it, else the last entry. With entries (0, A) and (2, B), position 1 gives
     * A and position 5 gives B.
     */
    @Override
    public String getSectionTitle(int IndexSectionIdx) {

        if(mSectionTitleList == null) return "";
        for(int i = 0; i < mSectionTitleList.size(); i++) {
            StockTitleData Data = mSectionTitleList.get(i);
            if(Data.idx == IndexSectionIdx) {
                return Data.value;
            }

            if(Data.idx > IndexSectionIdx) {
                return mSectionTitleList.get(i-1).value;
            }
        }
        return mSectionTitleList.isEmpty() ? "" : mSectionTitleList.get(mSectionTitleList.size() - 1).value;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Filters the original list off the main thread. Each call overwrites _curText, and a worker
     * posts its result only if its query still equals _curText when it finishes, so results of
     * superseded queries are dropped.
     */
    @Override
    public void search(String text) {
        this._curText = "";
        if ((_executorService == null) || (_executorService.isShutdown())) {
            _executorService = Executors.newCachedThreadPool();
        }

        final String searchText = this._curText = text.trim();

        // The trimmed text is used both for highlighting and for the search itself.
        mSearchingText = searchText;
        // An empty or all-space query skips the worker and restores the full original list with
        // the section setting given to setData.
        if (TextUtils.isEmpty(searchText)) {
            if (_handler != null) {
                _handler.sendMessage(_handler.obtainMessage(SET_SHOW_DATE, mOriginalItemList));
            }
            return;
        }
        _executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Each job gets a new helper and builds the country priority map before searching.
                CodeSearchHelper excecutor = new CodeSearchHelper();
                excecutor.createCountryPriorityMap();
                if(!TextUtils.isEmpty(searchText)) {
                    ArrayList<CodeItem> temp = excecutor.getNewGtsSearchResult(mOriginalItemList, searchText, null);
                    if(searchText.equals(_curText) && _handler!= null) {
                        _handler.sendMessage(_handler.obtainMessage(SET_SHOW_DATE_SEARCH, temp));
                    }
                }else {
                    if(_handler != null) _handler.sendMessage(_handler.obtainMessage(SET_SHOW_DATE, mOriginalItemList));
                }
            }
        });
    }
}
