/*
 * Shows a list of code items in a RecyclerView, filtered by a search and revealed 30 rows at a
 * time. A search clears the shown rows and runs CodeSearchHelper.getSearchResultV2 on a single
 * background thread. It then posts the first 30 results to the main thread through loadNextPage.
 * searchGeneration is bumped by every search, and stale results and posts compare against it and
 * drop out. Every change to the shown rows goes through requestSafeNotify, which merges calls
 * within 32 ms into one notifyDataSetChanged. That same delayed task clears the touch block set by
 * the search and reports the shown row count to the completion listener.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.DomesticStockItem;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.mainlib.GMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows shown are pagedDataList, not dataList; getItemCount, getItem and binding all read
 * pagedDataList, while dataList only feeds loadNextPage.
 */
public class StockConsolidateAdapter extends RecyclerView.Adapter<StockConsolidateAdapter.ConsolidateViewHolder> {
    private final String LOG_TAG = "StockConsolidateAdapter";
    private String inputText = "";
    private CodeSearchHelper.NATION_CODE _nationCode;
    private CodeSearchHelper.STOCK_TYPE _stockType;
    private CodeSearchHelper.KOR_DETAIL _korDetail;
    private CodeSelectListener listener;
    /**
     * Set by search and cleared only inside the delayed notify task; while true, the touch
     * listener set in onAttachedToRecyclerView consumes every touch so the list cannot be scrolled
     * or tapped mid-search.
     */
    private boolean isSearchInProgress = false;
    private boolean isHistory = false;
    /**
     * One worker thread, so submitted searches run strictly one after another in submit order.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Count of 30-item pages already taken from dataList; reset to 0 by search and by
     * setData(boolean, ...).
     */
    private int currentPage = 0;
    /**
     * Incremented on every search; a background result or a posted page whose captured value
     * differs from the current one is discarded.
     */
    private volatile int searchGeneration = 0;
    /**
     * Synchronized because it is cleared from callers of search while pages are appended on the
     * main thread.
     */
    private final List<Object> pagedDataList = Collections.synchronizedList(new ArrayList<>());
    private RecyclerView attachedRecyclerView;
    /**
     * Full result of the latest search, or originalList itself in non-search mode.
     */
    private ArrayList<? extends CodeItem> dataList;
    /**
     * Source list every search filters; set by both setData overloads and never changed here.
     */
    private ArrayList<? extends CodeItem> originalList;
    private OnSearchCompleteListener searchCompleteListener;

    // 추가 변수
    private boolean isNotifyScheduled = false;
    /**
     * Window during which repeated requestSafeNotify calls collapse into one refresh.
     */
    private static final int DEBOUNCE_DELAY_MS = 32;

    public ArrayList<? extends CodeItem> getData() {
        return dataList;
    }

    public String getInputText() {
        return inputText;
    }

    /* 로드된 데이터에서 아이템을 가져오는 메소드 */
    public CodeItem getItem(int position) {
        // Out-of-range positions give null instead of throwing, and onBindViewHolder skips null
        // items.
        if (position >= 0 && position < pagedDataList.size()) {
            return (CodeItem) pagedDataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return pagedDataList.size();
    }

    public ArrayList<? extends CodeItem> getOrigianlData() {
        return originalList;
    }

    public interface OnSearchCompleteListener {
        void onSearchComplete(int size);
    }

    /* 다음 페이지(30개 단위)를 로드하는 메소드 */
    public void loadNextPage() {
        // Nothing to page before the first setData or search result.
        if (dataList == null) {
            return;
        }

        // Example: with currentPage 2 and 75 results, start is 60 and end is 75, so 15 items are
        // added; the next call gets start 90, end 75, and does nothing.
        int start = currentPage * 30;
        int end = Math.min(start + 30, dataList.size());

        if (start < end) {
            // Copied on the calling thread so the posted task does not depend on dataList, which a
            // later search can replace.
            final List<CodeItem> sublist = new ArrayList<>(dataList.subList(start, end));

            // Advanced right away, before the post runs, so two quick calls take two different
            // pages.
            currentPage++;

            // Captured here so a search started before the post runs makes this page drop out.
            final int generation = searchGeneration;
            handler.post(() -> {
                try {
                    // A newer search already cleared the rows; adding this page would mix old
                    // results into the new list.
                    if (generation != searchGeneration) {
                        return;
                    }
                    synchronized (pagedDataList) {
                        pagedDataList.addAll(sublist);
                    }

                    /* 항상 notifyDataSetChanged로 RecyclerView UI 업데이트 */
                    requestSafeNotify();

                } catch (Exception e) {
                    AppLogger.error(LOG_TAG, "=== 🔥 loadNextPage UI 업데이트 중 예외 [" + e + "]");
                }
            });
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
        // Returning true consumes the event, so touches are swallowed only while a search is in
        // progress.
        recyclerView.setOnTouchListener((v, event) -> {
            return isSearchInProgress;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ConsolidateViewHolder holder, int position) {
        // The list can shrink between layout and bind, for example after a trash click; this
        // schedules a refresh instead of binding a missing row.
        if (position >= getItemCount()) {
            AppLogger.warn(LOG_TAG, "=== 🔥 onBindViewHolder 잘못된 position: " + position);
            requestSafeNotify();
            return;
        }
        CodeItem item = getItem(position);
        if (item == null) return;
        holder.bind(item, inputText, isHistory, listener);
    }

    @Override
    public @NonNull ConsolidateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Bare container; ConsolidateViewHolder builds all child views itself in code.
        View itemView = new FrameLayout(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ConsolidateViewHolder(itemView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so requestSafeNotify stops scheduling refreshes for a list no longer shown.
        attachedRecyclerView = null;
    }

    /* 분할 데이터 갖는 pagedDataList가 변경될 때 UI 변경 메서드 */
    public void requestSafeNotify() {
        // When detached, nothing is scheduled, so isSearchInProgress stays true and the completion
        // listener is not called; when a refresh is already pending, this call merges into it.
        if (attachedRecyclerView == null || isNotifyScheduled) return;

        // Stays true until the delayed task's finally block, so every call within the next 32 ms
        // returns early.
        isNotifyScheduled = true;

        // Example: a trash click and a page post 10 ms apart produce a single notifyDataSetChanged
        // 32 ms after the first one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyDataSetChanged(); // notifyDataSetChanged() 무조건 사용
                } catch (Exception e) {
                    AppLogger.error(LOG_TAG, "=== 🔥 notifyDataSetChanged 예외: " + e);
                } finally {
                    // In finally so the touch block and pending flag are released even if the
                    // refresh throws.
                    isSearchInProgress = false;
                    if (searchCompleteListener != null) {
                        // Reports rows currently shown, not total results: with 75 results the
                        // first report is 30.
                        searchCompleteListener.onSearchComplete(getItemCount());
                    }
                    isNotifyScheduled = false;
                }
            }
        }, DEBOUNCE_DELAY_MS);
    }

    /* 초기 검색 진입점 */
    public void search(String textOrJson) {
        // Defaults used when the argument is empty or not JSON: empty query and ALL for each of
        // the three filters.
        inputText = "";
        _nationCode = CodeSearchHelper.NATION_CODE.ALL;
        _stockType = CodeSearchHelper.STOCK_TYPE.ALL;
        _korDetail = CodeSearchHelper.KOR_DETAIL.ALL;

        if (!TextUtils.isEmpty(textOrJson)) {
            /* JSON 문자열로 분석 필요 */
            try {
                // optString returns an empty string for a missing key, so absent fields reach the
                // CodeSearchHelper mappings as "".
                JSONObject jsonObject = new JSONObject(textOrJson);
                inputText = jsonObject.optString("inputText");
                _nationCode = CodeSearchHelper.getNationCode(jsonObject.optString("nationCode"));
                _stockType = CodeSearchHelper.getStockType(jsonObject.optString("stockType"));
                _korDetail = CodeSearchHelper.getKorDetail(jsonObject.optString("korDetail"));
            } catch (JSONException e) {
                AppLogger.warn(LOG_TAG, "=== SEARCH : JSONException [" + e + "]");
                // Text that is not a JSON object becomes the plain query, with all filters left at
                // ALL.
                inputText = textOrJson;
            }
        }
        search(inputText, _nationCode, _stockType, _korDetail);
    }

    /* 기본 데이터 세팅용 메서드 - 검색일 때 */
    public void setData(boolean isSearchMode, ArrayList<? extends CodeItem> orginList) {
        // Stored before searching because the background task reads originalList when it runs.
        originalList = orginList;

        // In search mode this empty text makes search(String) take the all-ALL defaults, so the
        // whole originalList is filtered with an empty query.
        inputText = "";
        /* 이전 데이터 클리어 */
        pagedDataList.clear();
        currentPage = 0;

        if (isSearchMode) {
            /* 검색모드인 경우 */
            search(inputText);
        } else {
            /* 검색모드가 아닌 경우 원본 목록을 그대로 페이지 단위로 로드한다. */
            dataList = originalList;
            // Non-search mode skips CodeSearchHelper and pages through originalList directly.
            loadNextPage();
        }
    }

    /* 기본 데이터 세팅용 메서드 - 입력문자열 지정 */
    public void setData(String text, ArrayList<? extends CodeItem> orginList) {
        // No clearing here; search(String) clears the rows and resets the page count itself.
        originalList = orginList;

        inputText = text;
        // The text goes through search(String), so it may be either a JSON query or plain text.
        search(inputText);
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public void setListener(CodeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnSearchCompleteListener(OnSearchCompleteListener listener) {
        this.searchCompleteListener = listener;
    }

    /* 검색 메소드 */
    public void search(String text, CodeSearchHelper.NATION_CODE nation, CodeSearchHelper.STOCK_TYPE type, CodeSearchHelper.KOR_DETAIL detail) {
        // Stops a fling before the rows are cleared so the RecyclerView does not keep scrolling
        // over a shrinking list.
        if (attachedRecyclerView != null) {
            attachedRecyclerView.stopScroll();
        }
        if (dataList != null) dataList.clear();
        // Bumped before the clear so any page already posted sees a newer generation and drops
        // out.
        final int generation = ++searchGeneration;
        pagedDataList.clear();
        currentPage = 0;

        isSearchInProgress = true;

        // Filtering runs off the main thread; only loadNextPage and requestSafeNotify touch the
        // UI, through the main-thread handler.
        executorService.submit(() -> {
            try {
                CodeSearchHelper helper = new CodeSearchHelper();
                ArrayList<CodeItem> result = helper.getSearchResultV2(originalList, text, nation, type, detail);
                // A newer search started meanwhile; its own task shows its result.
                if (generation != searchGeneration) return;
                // Assigned only after the generation check, so a stale result never replaces a
                // newer dataList.
                dataList = result;

                if (dataList == null || dataList.isEmpty()) {
                    /* 검색결과가 없어도 notify하여 검색 완료를 알린다. */
                    requestSafeNotify();
                    return;
                }
                // Called from the worker thread; it computes the first page here and posts only
                // the list change to the main thread.
                loadNextPage();

            } catch (Exception e) {
                // On failure no refresh is scheduled, so isSearchInProgress stays true and the
                // completion listener is not called.
                AppLogger.error(LOG_TAG, "=== 🔥 검색 실패: " + e);
            }
        });
    }

    /**
     * Inner, not static, because onClick removes rows from pagedDataList and calls
     * requestSafeNotify on the adapter.
     */
    public class ConsolidateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CodeItem currentItem;
        /*
         * 기본영역
         * =>>>>> parentView : FrameLayout
         *           |
         *           |-- itemName, llChlid(itemCode, itemNation, itemInfo), itemIntr, itemTrash, itemLine
         */
        private final FrameLayout parentView;
        /*####### parentView #######*/
        private final TextView itemName; // 이름
        /*--------- parent Bottom : new LinearLayout(horizontal) -----------*/
        private final TextView itemCode; // 종목코드
        private final TextView itemNation; // 국내,해외
        private final TextView itemInfo; // 상세정보
        /*--------- parent Child - 관심종목 button -----------*/
        private final FrameLayout itemIntr; // 관심종목 button
        private final ImageView imgIntr;
        /*--------- parent Child - 삭제 button -----------*/
        private final FrameLayout itemTrash; // 삭제 button
        private final ImageView imgTrash;
        /*----------- parent BOTTOM : Line -----------*/
        private final View itemLine; // line
        /**
         * Replaced on every bind, so clicks go to whichever listener the adapter held when this
         * holder was last bound.
         */
        private CodeSelectListener listener;

        public ConsolidateViewHolder(@NonNull View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            /* 기본영역 */
            parentView = (FrameLayout) itemView;
            // The row, the interest button and the trash button share one onClick, which tells
            // them apart by the clicked view.
            parentView.setOnClickListener(this);
            /*--------- parent Bottom : new LinearLayout(horizontal) -----------*/
            LinearLayout llChlid = new LinearLayout(context);
            llChlid.setOrientation(LinearLayout.HORIZONTAL);
            /*--------- parent Top : 종목이름 -----------*/
            itemName = CommonLayout.makeTextView(context, false, false, 0, 4, 19);
            /*--------- parent Bottom - Child1 -----------*/
            itemCode = CommonLayout.makeTextView(context, false, true, -2, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            /*--------- parent Bottom - Child2 -----------*/
            itemNation = CommonLayout.makeTextView(context, false, false, -3, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            /*--------- parent Bottom - Child3 -----------*/
            itemInfo = CommonLayout.makeTextView(context, false, false, -3, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            /*--------- parent : 관심종목 button -----------*/
            itemIntr = new FrameLayout(context);
            itemIntr.setOnClickListener(this);
            // Starts with the unselected interest image; bind swaps it only for StockItem2 items.
            imgIntr = CommonLayout.makeImageView(context, "ms_btn_favsolid07_nn");
            itemIntr.addView(imgIntr);
            CommonLayout.setLayoutParams(imgIntr,
                    ResizeUtil.calcSquareResize(30), ResizeUtil.calcSquareResize(30), 0, 0, ResizeUtil.calcHResize(24), 0, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            /*--------- parent : 삭제 button -----------*/

            itemTrash = new FrameLayout(context);
            itemTrash.setOnClickListener(this);
            // Hidden by default; bind shows it only in history mode.
            itemTrash.setVisibility(View.GONE);

            imgTrash = CommonLayout.makeImageView(context, "nds_icon_close05_h22");
            itemTrash.addView(imgTrash);
            CommonLayout.setLayoutParams(imgTrash,
                    ResizeUtil.calcSquareResize(22), ResizeUtil.calcSquareResize(22), 0, 0, ResizeUtil.calcHResize(24), 0, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            /*----------- parent Bottom : Line -----------*/
            itemLine = new View(context);
            // Thin bottom separator, inset by 24 on both sides in the layout step below.
            itemLine.setBackgroundColor(ResourceManager.getColor(25));
            /* #################################
             * 조립하기
             * #################################
             */
            parentView.addView(itemName);

            parentView.addView(llChlid);
            /*--------- parent Bottom: new LinearLayout(horizontal) -----------*/
            llChlid.addView(itemCode);
            llChlid.addView(itemNation);
            CommonLayout.setLayoutParams(itemNation, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ResizeUtil.calcHResize(16), 0, 0, 0);
            llChlid.addView(itemInfo);
            CommonLayout.setLayoutParams(itemInfo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ResizeUtil.calcHResize(16), 0, 0, 0);

            parentView.addView(itemIntr);

            parentView.addView(itemTrash);

            parentView.addView(itemLine);
            /* #################################
             * parent Top : 종목이름 위치 조정하기
             * #################################
             */
            CommonLayout.setLayoutParams(itemName,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    ResizeUtil.calcHResize(24),
                    ResizeUtil.calcVResize(11),
                    ResizeUtil.calcHResize(66),
                    ResizeUtil.calcVResize(39));
            /* #################################
             * parent Bottom : 위치 조정 하기
             * -- 영역높이를 맞추기 위한 margin을 조정한다.
             * #################################
             */
            CommonLayout.setLayoutParams(llChlid,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ResizeUtil.calcHResize(24), 0,
                    ResizeUtil.calcHResize(66), ResizeUtil.calcVResize(12),
                    Gravity.BOTTOM | Gravity.LEFT
            );
            /* #################################
             * parent : 관심 종목 추가 icon
             * #################################
             */
            CommonLayout.setLayoutParams(itemIntr,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 0, 0, 0, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            /* #################################
             * parent : 삭제 icon
             * #################################
             */
            CommonLayout.setLayoutParams(itemTrash,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 0, 0, 0,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            /* #################################
             * parent Bottom : Line
             * #################################
             */
            CommonLayout.setLayoutParams(itemLine,
                    ViewGroup.LayoutParams.MATCH_PARENT, ResizeUtil.calcVResize(1),
                    ResizeUtil.calcHResize(24),
                    0,
                    ResizeUtil.calcHResize(24),
                    0,
                    Gravity.BOTTOM);
        }

        /**
         * Text for the third line of the row; empty for item types it does not handle and for
         * domestic items matching no case.
         */
        private String getItemInfo(CodeItem item) {
            if (item instanceof StockInfo) {
                // Missing or "N/A" kinds become the fixed unclassified label.
                String str = ItemMaster.findGtsSubItemInfo("COM_KIND", ((StockInfo) item).getKindCode());
                if (TextUtils.isEmpty(str) || "N/A".equalsIgnoreCase(str)) {
                    str = "미분류";
                }
                return str;
            } else if (item instanceof DomesticStockItem) {
                DomesticStockItem domesticItem = (DomesticStockItem) item;
                // Code type 'U' is checked before the NXT flags, so such items never show an NXT
                // label.
                if (domesticItem.getCodeType() == 'U') {
                    return "상장클래스";
                }
                if (domesticItem.isNXT()) {
                    // Market bit value 12 picks the after-hours NXT label; any other value of an
                    // NXT item gets the plain one.
                    if (12 == domesticItem.getMarketBitWise()) {
                        return "NXT가능(애프터)";
                    } else {
                        return "NXT가능";
                    }
                }
            }
            return "";
        }

        /* 검색어 하이라이트 적용 메소드 */
        private CharSequence highlightKeyword(String text, String keyword) {
            // Returns the plain text when either side is empty, so an empty search shows no
            // highlight.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
                return text;
            }

            SpannableString spannable = new SpannableString(text);
            String upperText = text.toUpperCase();
            String upperKeyword = keyword.toUpperCase();
            // Case-insensitive match found through upper-cased copies; only the first match is
            // colored. Example: "Apple" with keyword "pl" colors indexes 2 to 4.
            int index = upperText.indexOf(upperKeyword);
            if (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(ResourceManager.getColor(272)), index, index + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        public void bind(CodeItem item, String keyword, boolean _isHistory, CodeSelectListener listener) {
            this.listener = listener;
            this.currentItem = item;

            // Trimmed before highlighting so the match index refers to the text actually shown.
            itemName.setText(highlightKeyword(item.getName().trim(), keyword));

            // StockInfo items show their symbol; all others show their code.
            String strCode = item instanceof StockInfo ? item.getSymbol() : item.getCode();
            itemCode.setText(highlightKeyword(strCode, keyword));

            // Non-StockInfo items are always labelled as domestic.
            itemNation.setText(item instanceof StockInfo ? ItemMaster.getGtsNationKor(((StockInfo) item).getNationCode()) : "한국");

            itemInfo.setText(getItemInfo(item));

            // Set on every bind because holders are reused between history and non-history rows.
            itemTrash.setVisibility(_isHistory ? View.VISIBLE : View.GONE);

            // The interest icon is updated only for StockItem2. Other item types keep
            // whatever image and margin the recycled holder last had.
            if (item instanceof StockItem2) {
                boolean bInterest = GMManager.getInstance().IsExistItemInInterestGroup(item.getCode());

                // Child 0 is imgIntr, added in the constructor as the only child of itemIntr.
                if (itemIntr.getChildCount() > 0 && itemIntr.getChildAt(0) != null) {
                    ImageView imgInterest = (ImageView) itemIntr.getChildAt(0);
                    // set drawable image
                    imgInterest.setImageDrawable(ResourceManager.getSingleImage(String.format("ms_btn_favsolid07_%sn", bInterest ? "s" : "n")));

                    // set margin
                    if (imgInterest.getLayoutParams() != null && imgInterest.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imgInterest.getLayoutParams();
                        // History rows push the star left by 58 instead of 24 to leave room for
                        // the trash icon on the right.
                        marginLayoutParams.rightMargin = ResizeUtil.calcHResize(_isHistory ? 58 : 24);

                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // NO_POSITION occurs while the row is being removed or rebound; a click then is
            // ignored.
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Every branch casts currentItem to StockItem2, so items bound here are
            // expected to be of that type.
            if (v != null && listener != null && currentItem != null) {
                if (v.equals(itemIntr)) {
                    // 관심종목 추가
                    listener.onClickedIntrAdd(pos, (StockItem2) currentItem);
                } else if (v.equals(itemTrash)) {
                    // Guards against a stale position after earlier removals within the same
                    // refresh window.
                    if (pagedDataList.isEmpty() || pos >= pagedDataList.size()) {
                        return;
                    }

                    // Removes the row from the shown list only; the listener then receives the
                    // position it had before removal.
                    pagedDataList.remove(pos);
                    requestSafeNotify();
                    listener.onClickedDelete(pos, (StockItem2) currentItem);
                } else {
                    // 항목선택
                    listener.onSelectedCode(pos, (StockItem2) currentItem);
                }
            }
        }
    }
}
