/*
 * Keeps one category state per market, made of a main category, a sub category and a loaded list
 * of item codes, and cycles through the current list on a timer. The constructor creates the
 * states in initProperty and then fills in saved category choices from loadProperty, so that order
 * matters. start(market) makes a state current, fills its codes through loadCodeList, and
 * schedules PollTask. Each tick advances the single shared index, and postAction sends the code at
 * that index to the main view and the listener. getProperty and setProperty are string-keyed entry
 * points, and both also switch the current state to the given market.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvera.corelib.data.transaction.E3518;
import com.cyvera.corelib.data.transaction.IVMTUPREQ03;
import com.cyvera.corelib.data.transaction.IVMUUPREQ03;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A process-wide instance is held in mInstance and managed by initInstance, instance and
 * cleanInstance.
 */
public class CategoryManager {

    /**
     * 종목 리스트의 대분류 코드
     */
    public static final String CATEGORY_INTEREST = "03";
    public static final String CATEGORY_POSITION = "05";
    public static final String CATEGORY_ALL = "00";
    public static final String CATEGORY_KOSPI = "01";
    public static final String CATEGORY_KOSDAQ = "02";
    public static final String CATEGORY_GLOBAL = "11";
    /**
     * Code "99" selects the recently viewed list, which is reloaded when the history timestamp
     * changes. Codes "04" and "05" are filled by asynchronous requests rather than from master
     * lists.
     */
    public static final String CATEGORY_HISTORY = "99";
    public static final String CATEGORY_RECOMMAND = "04";
    /**
     * 현재 선택된 시장의 분류 상태
     */
    public CategoryState mCurrentCateory;

    public String categoryType;

    /**
     * 시장 구분
     */
    public static final String MARKET_STOCK = "STOCK";
    public static final String MARKET_KOTC = "KOTC";
    public static final String MARKET_BW = "BW";
    public static final String MARKET_ELW = "ELW";
    public static final String MARKET_GLOBAL = "GLOBAL";
    public static final String MARKET_FUTOPT = "FUTOPT";
    public static final String MARKET_KONEX = "KONEX";
    /**
     * 종목 자동 순환을 위한 타이머와 시간 간격(초)
     */
    Timer timer;
    PollTask timerTask;
    /**
     * True between restart and stop. Both methods check it, so a second restart does not create a
     * second timer, and stop with no timer running does nothing.
     */
    boolean running;
    /**
     * Held in seconds and multiplied by 1000 when scheduling. The timer period is fixed when it is
     * scheduled, so a new value takes effect only at the next restart.
     */
    int timeInterval = DEFAULT_INTERVAL;
    /**
     * The "time" key of setProperty clamps into this range: "1" becomes 2 and "150" becomes 99.
     * setTimeInterval stores its argument without clamping.
     */
    public static final int MIN_INTERVAL = 2;
    public static final int DEFAULT_INTERVAL = 3;
    public static final int MAX_INTERVAL = 99;

    public void setTimeInterval(int seconds) {
        timeInterval = seconds;
    }

    Context context;

    /**
     * Returns an empty string until getProperty, setProperty or start has selected a known market.
     */
    public String getCurrentMainCategory() {
        if (mCurrentCateory == null) return "";
        return mCurrentCateory.mainCategory;
    }

    public static  CategoryManager mInstance;
    /**
     * Stops the running timer before dropping the instance, so no PollTask keeps firing on it.
     */
    public static  void cleanInstance() {
        if(mInstance != null) {
            mInstance.stop();
        }
        mInstance = null;
    }

    public static void initInstance(Context context) {
        mInstance = null;
        mInstance = new CategoryManager(context);
    }

    public static CategoryManager instance() {
        return mInstance;
    }

    /**
     * With a null context the map stays empty, so getProperty, setProperty and start find no state
     * and return early.
     */
    public CategoryManager(Context context) {
        this.context = context;
        if(this.context != null) {
            initProperty();
            loadProperty();
        }
    }

    /**
     * Called from postAction after the code has been posted to the main view.
     */
    public interface PostActionListener {
        void onPostAction(String code);
    }

    PostActionListener listener;

    /**
     * 다음 상품 데이터를 요청해서 보여주어야 하기 때문에 다음과 같이 현재 항목을 저장하는 변수를 만들어서
     * 이를 조절해서 다음 보여줘야할 항목들을 설정하며 이를 초기화하고 설정된다
     */
    int index = -1;

    /**
     * Switches the current state to the given market before reading. The index is shared across
     * markets. With codes [A,B,C] and index 2, "nextitem" calls getCode(3), which wraps to A and
     * leaves index at 2. "takenext" also returns A but stores index 0. Right after start the index
     * is -1, so "curritem" wraps to C.
     */
    public String getProperty(String market, String sub) {
        mCurrentCateory = categoryMap.get(market);
        if (mCurrentCateory == null) return "";

        // An empty sub category for the interest list reports the first watch group's id without
        // storing it. For other mains, "00" is stored. An interest list with no group returns the
        // main code followed by an empty sub part.
        if (sub.equals("category")) {
            if (mCurrentCateory.subCategory.isEmpty() == true) {
                if(mCurrentCateory.mainCategory.equalsIgnoreCase(CATEGORY_INTEREST)) {
                    WatchGroup group = WatchListManager.get().getGroup(0);
                    if(group != null) {
                        return String.format("%s^%s", mCurrentCateory.mainCategory, group.getGrpid() );
                    }
                } else {
                    mCurrentCateory.subCategory = CATEGORY_ALL;
                }
            }
            return String.format("%s^%s", mCurrentCateory.mainCategory,
                    mCurrentCateory.subCategory);

        } else if (sub.equals("nextitem")) {

            return getCode(index + 1);

        } else if (sub.equals("previtem")) {

            return getCode(index - 1);

        } else if (sub.equals("takenext")) {

            String code = getCode(index + 1);

            index = clampIndex(index + 1);

            return code;

        } else if (sub.equals("takeprev")) {

            String code = getCode(index - 1);

            index = clampIndex(index - 1);

            return code;

        } else if (sub.equals("curritem")) {

            return getCode(index);

        } else if (sub.equals("time")) {

            return String.format("%d", timeInterval);

        } else if (sub.equals("count")) {

            // This is the size of the list loaded so far. It is 0 before loading and while an
            // asynchronous request is pending.
            return String.format("%d", mCurrentCateory.codes.size());

        }
        return "";
    }

    /**
     * 인덱스가 리스트 범위를 벗어나면 반대쪽 끝으로 순환시킨다
     */
    private int clampIndex(int index) {

        if (mCurrentCateory == null || mCurrentCateory.codes == null
                || mCurrentCateory.codes.isEmpty()) {
            return 0;
        }

        if (index < 0) {

            return mCurrentCateory.codes.size() - 1;

        } else if (index >= mCurrentCateory.codes.size()) {

            return 0;

        }

        return index;
    }

    /**
     * 시장별 최근 조회 종목 리스트를 불러온다
     */
    private void loadHistoryList(CategoryState state) {
        ArrayList<String> codes = state.codes;
        String market = state.market;

        //최근 본 종목 코드들이 저장된 리스트를 가지고 오며
        codes.clear();
        // Each market name maps to a fixed value passed to LinkData.getCodeHistory. A market not
        // listed here passes -1.
        int marketType = -1;
        if (market.equals(MARKET_STOCK)) {
            marketType = 1;
        } else if (market.equals(MARKET_KOTC)) {
            marketType = 64;
        } else if (market.equals(MARKET_BW)) {
            marketType = 128;
        } else if (market.equals(MARKET_ELW)) {
            marketType = 2;
        } else if (market.equals(MARKET_FUTOPT)) {
            marketType = 12;
        } else if (market.equals(MARKET_GLOBAL)) {
            marketType = 32;
        } else if (market.equals(MARKET_KONEX)) {
            marketType = 256;
        }
        ArrayList<CodeItem> itemList = LinkData.getCodeHistory(marketType);

        if (itemList != null) {
            for (CodeItem item : itemList) {
                codes.add(item.getCode());
            }
            index = 0;
        }
        // 리스트에 저장해 두도 그 시기와 처리 결과를 체크하기 위해서 이를 처리하는 부분이다.
        state.lastTimeStamp = LinkData.getHistoryTimeStamp();
        state.loaded = true;
    }


    /**
     * Fills codes from ItemMaster according to market and category. For STOCK, main and sub are
     * parsed as integers, and a parse failure keeps whatever was parsed before it. For example,
     * "01"/"00" gives main 1 and sub 0, which goes to getSortCodeList(1, 0, codes).
     */
    private void loadMarketList(CategoryState state) {
        if (state.market.equals(MARKET_STOCK)) { //코스피, 코스닥
            int main = 0;
            int sub = 2;
            try {
                main = Integer.valueOf(state.mainCategory);
                sub = Integer.valueOf(state.subCategory);
            } catch (Exception e) {

            }
            // Sub 2 uses the master name lists: main 0 gives all stocks, 1 KOSPI and 2 KOSDAQ. Any
            // other main with sub 2 adds nothing.
            if (sub == 2) { // 기본 순위 분류
                if (main == 0) { // 모든 종목
                    addAllCodes(state.codes, ItemMaster.m_arrSortedStockNameList);
                } else if (main == 1) { //코스피
                    addAllCodes(state.codes, ItemMaster.m_arrKospiNameList);
                } else if (main == 2) { //코스닥
                    addAllCodes(state.codes, ItemMaster.m_arrKosdaqNameList);
                }
            } else { // 순위 별 종목 리스트 설정하며
                // Other sub values delegate the ranked list to ItemMaster, which appends into
                // state.codes directly.
                ItemMaster.getSortCodeList(main, sub, state.codes);
            }

        } else {

            //시장마다 종목리스트가 여러가지가 존재하기 때문에 다른 정렬 기준으로 설정하여 처리할 수 있어야 한다.
            if (state.market.equals(MARKET_KOTC)) { // 장외
                addAllCodes(state.codes, ItemMaster.m_arrKOtcCodeList);
            } else if (state.market.equals(MARKET_BW)) { // 신주인수권
                addAllCodes(state.codes, ItemMaster.m_arrPreemtiveCodeList);
            } else if (state.market.equals(MARKET_ELW)) { // 파생상품들
                addAllCodes(state.codes, ItemMaster.m_arrELWCodeList);
            } else if (state.market.equals(MARKET_FUTOPT)) { // 파생상품들
                addAllCodes(state.codes, ItemMaster.m_arrFutureList);
                addAllCodes(state.codes, ItemMaster.m_arrOptionList);
            } else if (state.market.equals(MARKET_GLOBAL)) { // 해외 분류일 시에는 업종별로 대표주만 시현하므로
                // The GLOBAL market adds codes only under main "11", so with main 00, 01 or 02 its
                // list stays empty.
                if (state.mainCategory.equals(CATEGORY_GLOBAL)) {
                    addSectorCodes(state.codes, state.subCategory);
                }
            } else if (state.market.equals(MARKET_KONEX)) { // 코넥스
                addAllCodes(state.codes, ItemMaster.m_arrKonexList);
            }
            // 그리고 이들 데이터를 기준을 만들어 두어서 리스트 형태로 시현하기 우해서 기준을 제공하도록 한다.
            Collections.sort(state.codes);
            if (state.subCategory.equals("1")) {
                Collections.reverse(state.codes);
            }
        }
        // Set even when the list came out empty, so loadCodeList will not retry until clearData
        // runs.
        state.loaded = true; // 여기서 종목 리스트를 로딩한 부분을 기록하고 이후로 API를 통해서는
        // 종목 리스트를 사용자 조작 전까지는 얻지 않도록 한다.
    }

    /**
     * These adjust the raw index without wrapping. The next getCode or postAction call clamps it.
     */
    public void plusIndex(int count) {
        index += count;
    }

    public void minusIndex(int count) {
        index -= count;
    }

    public void setIndex(int value) {
        index = value;
    }

    /**
     * loadCodeList returns early until the item master has finished, so the current list is
     * cleared and rebuilt once it has.
     */
    public void onFinishMasterLoad() {
        refresh();
    }

    /**
     * Incrementing before postAction means that after start, with index -1, the first tick shows
     * element 0. Past the end, postAction's clamp wraps back to 0.
     */
    public void OnTimerEvent() {
        index++;
        postAction();

    }

    /**
     * Runs on the Timer's background thread and hops to the main activity's UI thread before
     * touching state. If there is no main activity, the tick is skipped.
     */
    public class PollTask extends TimerTask {

        @Override
        public void run() {
            if (ResizeUtil.getMainActivity() != null) {
                ResizeUtil.getMainActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        OnTimerEvent();

                    }

                });
            }
        }

    }

    /**
     * Moves by a relative offset, wrapping across the ends. With size 5 and index 4, moving +1
     * sets index to -1, then adds 1 to give 0. With index 0, moving -1 sets index to (5-1)-(-1)=5,
     * then adds -1 to give 4. This needs a current state, since mCurrentCateory is dereferenced
     * without a check.
     */
    public void moveItem(int index) {
        if (mCurrentCateory.codes.size() == 0)
            return;

        if (this.index + index < 0) {
            this.index = (mCurrentCateory.codes.size() - 1) - index;
        } else if (this.index + index >= mCurrentCateory.codes.size()) {
            this.index = 0 - index;
        }
        this.index += index;

        // The timer is stopped and restarted with a full interval of delay, so the next automatic
        // step comes one whole period after the manual move.
        if (running) {
            stop();
            postAction();
            restart(timeInterval * 1000);
        } else {
            postAction();
        }
    }


    private void addAllCodes(ArrayList<String> codes,
                             ArrayList<StockItem2> itemlist) {
        for (StockItem2 item : itemlist) {
            codes.add(item.getCode());
        }
    }

    /**
     * A sector that is not all digits falls back to "00". The value is parsed to an integer before
     * the ItemMaster lookup.
     */
    private void addSectorCodes(ArrayList<String> codes, String sector) {
        String valid_sector = "00";
        if (ResizeUtil.isDigit(sector) == true) {
            valid_sector = sector;
        }

        ArrayList<StockItem2> items = ItemMaster.getGtsCodeListOfSector("0000", Integer.valueOf(valid_sector));
        addAllCodes(codes, items);
    }

    /**
     * Appends the code only if it is found in that market's master map, and appends the master
     * item's own code. Unknown codes are dropped silently. STOCK tries KOSPI and then KOSDAQ, and
     * FUTOPT tries futures and then options.
     */
    private void addCodeByMarket(ArrayList<String> codeList, String code, String market) {
        CodeItem item = null;

        if (market.equals(MARKET_STOCK)) {
            item = ItemMaster.m_mapKospiStock.get(code);
            if (item == null) {
                item = ItemMaster.m_mapKosdaqStock.get(code);
            }
        } else if (market.equals(MARKET_KOTC)) {
            item = ItemMaster.m_mapKOtcStock.get(code);
        } else if (market.equals(MARKET_BW)) {
            item = ItemMaster.m_mapPreemtiveStock.get(code);
        } else if (market.equals(MARKET_ELW)) {
            item = ItemMaster.m_mapELW.get(code);
        } else if (market.equals(MARKET_FUTOPT)) {
            item = ItemMaster.m_mapFuture.get(code);
            if (item == null) {
                item = ItemMaster.m_mapOption.get(code);
            }
        } else if (market.equals(MARKET_GLOBAL)) {
            item = ItemMaster.m_mapGtsstock.get(code);
        } else if (market.equals(MARKET_KONEX)) {
            item = ItemMaster.m_mapKonex.get(code);
        }
        if (item == null) return;
        codeList.add(item.getCode());
    }


    /**
     * Writes one "market^main^sub" line per state in EUC-KR. HashMap order is irrelevant because
     * loadProperty matches lines by market name. A null stream writes nothing.
     */
    public void saveProperty() {
        try (OutputStream os = StorageManager.getInstance(context)
                    .getOutputStreamFromSD("user/acrpropnew.dat")) {
            if (os == null)
                return;
            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(os, "euc-kr"), 1024);
            Collection<CategoryState> states = categoryMap.values();
            for (CategoryState state : states) {
                String category = String.format("%s^%s^%s\n", state.market,
                        state.mainCategory, state.subCategory);
                bw.write(category);
            }

            bw.close();
            os.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only overwrites states that already exist, so it must run after initProperty. Lines with
     * fewer than three fields are ignored.
     */
    public void loadProperty() {
        StorageManager sm = StorageManager.getInstance(context);

        if (sm != null) {
            InputStream is = sm.getInputStreamFromSD("user/acrpropnew.dat");
            if (is != null) {
                InputStreamReader isr = null;
                try {
                    isr = new InputStreamReader(is, "euc-kr");
                    BufferedReader br = new BufferedReader(isr);

                    String line;
                    while ((line = br.readLine()) != null) {
                        // The caret is escaped because String.split takes a regular expression,
                        // and an unescaped "^" would match only at the start of the line.
                        String[] fields = line.split("\\^");
                        if (fields.length >= 3) {
                            CategoryState state = categoryMap.get(fields[0]);
                            state.mainCategory = fields[1];
                            state.subCategory = fields[2];
                        }
                    }
                    br.close();
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds one state per market name, all created in initProperty. The state objects are reused,
     * and the current one is referenced by mCurrentCateory.
     */
    HashMap<String, CategoryState> categoryMap = new HashMap<String, CategoryState>();

    /**
     * Every new state starts with main "03" and an empty sub, which loadProperty may then
     * overwrite.
     */
    public void initProperty() {

        final String[] markets = {MARKET_STOCK, MARKET_KOTC, MARKET_BW,
                MARKET_ELW, MARKET_GLOBAL, MARKET_FUTOPT, MARKET_KONEX};

        for (String market : markets) {
            CategoryState state = new CategoryState();
            state.market = market;
            categoryMap.put(market, state);
        }
    }

    /**
     * Switches the current state to the market and applies one keyed change. Numeric keys use
     * Integer.valueOf, which throws NumberFormatException on non-numeric text. "reload" does
     * nothing when the list is already loaded.
     */
    public void setProperty(String market, String key, String value) {
        mCurrentCateory = categoryMap.get(market);

        if (mCurrentCateory == null)
            return;

        if (key.equals("category")) {
            String[] fields = value.split("\\^");
            // For a value such as "01^00", the stored list is cleared and the choice saved only
            // when main or sub actually differs, so setting the same category again keeps the
            // loaded list.
            if (fields.length >= 2
                    && (!mCurrentCateory.mainCategory.equals(fields[0]) || !mCurrentCateory.subCategory
                    .equals(fields[1]))) {
                mCurrentCateory.mainCategory = fields[0];
                mCurrentCateory.subCategory = fields[1];
                mCurrentCateory.clearData();
                saveProperty();
            }
        } else if (key.equals("init")) {
            // After "init" the list reloads on the next loadCodeList call, and index -1 makes the
            // first forward step land on element 0.
            mCurrentCateory.clearData();
            index = -1;
        } else if (key.equals("moveitem")) {
            moveItem(Integer.valueOf(value));
        } else if (key.equals("time")) {
            timeInterval = Math.min(
                    Math.max(Integer.valueOf(value), MIN_INTERVAL), MAX_INTERVAL);
            saveProperty();
        } else if (key.equals("plusindex")) {
            plusIndex(Integer.valueOf(value));
        } else if (key.equals("minusindex")) {
            minusIndex(Integer.valueOf(value));
        } else if (key.equals("index")) {
            setIndex(Integer.valueOf(value));
        } else if (key.equals("reload")) {
            loadCodeList();
        }
    }

    /**
     * Wraps the given index without storing it. With 3 codes, getCode(3) returns element 0 and
     * getCode(-1) returns element 2. An empty list gives "".
     */
    public String getCode(int index) {
        if(mCurrentCateory.codes.size() == 0 ) return "";
        int realIndex = clampIndex(index);
        if(realIndex >=0) {

            return mCurrentCateory.codes.get(realIndex);
        }
        return "";
    }

    /**
     * Selects and loads the market's list, resets the index, and then schedules ticks with a first
     * delay of one full interval. If the timer is already running, restart returns and the
     * existing schedule continues.
     */
    public void start(String market) {
        mMarket = market;
        mCurrentCateory = categoryMap.get(market);

        if (mCurrentCateory == null)
            return;

        loadCodeList();

        index = -1;

        restart(timeInterval * 1000);
    }

    /**
     * Cancels both the Timer and the task and drops them, so a later restart builds new ones.
     */
    public void stop() {
        if (!running)
            return;

        running = false;
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        timer = null;
        timerTask = null;
    }

    /**
     * The delay is raised to 0 when negative, because Timer.schedule rejects a negative delay. The
     * period is taken from the current timeInterval.
     */
    public void restart(long time) {
        if (running)
            return;

        if (mCurrentCateory == null) {
            return;
        }

        if (time < 0) {
            time = 0;
        }
        running = true;
        timer = new Timer();
        timerTask = new PollTask();
        timer.schedule(timerTask, time, timeInterval * 1000);
    }

    /**
     * Only clears each interest-list state. The next loadCodeList for that market does the reload.
     */
    public void refreshIntr() {
        final Collection<CategoryState> values = categoryMap.values();
        for (CategoryState state : values) {
            if (state.mainCategory.equals(CATEGORY_INTEREST)) {
                state.clearData();
            }
        }
    }

    /**
     * Forces the current list to be rebuilt, since loadCodeList skips states that are still marked
     * loaded.
     */
    public void refresh() {
        if (mCurrentCateory == null)
            return;
        mCurrentCateory.clearData();
        loadCodeList();
    }

    /**
     * 현재 인덱스의 종목 코드를 메인 뷰와 리스너에 전달한다
     */
    public void postAction() {
        if (mCurrentCateory != null) {
            if (mCurrentCateory.codes != null && mCurrentCateory.codes.isEmpty() == false) {

                index = clampIndex(index);
                String code = mCurrentCateory.codes.get(index);
                if (TextUtils.isEmpty(code) == false) {
                    if(ResizeUtil.getIMainView() != null) {
                        ResizeUtil.getIMainView().postLinkData("&ACR_ITEM", code,
                                null);
                    }
                    if (listener != null) {
                        listener.onPostAction(code);
                    }
                }
            }
        }
    }

    public void setListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * 시장별 분류 설정과 로딩된 종목 코드 리스트
     */
    public class CategoryState {
        public String market;
        public String mainCategory = CATEGORY_INTEREST;
        public String subCategory = "";
        ArrayList<String> codes = new ArrayList<String>();
        public boolean loaded;
        /**
         * Used only by the history category to detect a changed history.
         */
        public long lastTimeStamp;

        /**
         * Marks the state for reloading. The category choice itself is kept.
         */
        public void clearData() {
            loaded = false;
            codes.clear();
            lastTimeStamp = 0;
        }
    }

    /**
     * 현재 분류의 종목 리스트를 로딩한다. 이미 로딩된 경우에는 다시 로딩하지 않으며,
     * 최근 조회 분류는 조회 이력의 시각이 바뀌었을 때 다시 로딩한다
     */
    public void loadCodeList() {
        if (ItemMaster.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        if (mCurrentCateory == null) {
            return;
        }

        // History is reloaded when it is not yet loaded or when LinkData's history timestamp
        // differs from the stored one.
        if (mCurrentCateory.mainCategory.equals(CATEGORY_HISTORY)) {

            if (mCurrentCateory.loaded == true
                    && mCurrentCateory.lastTimeStamp == LinkData
                    .getHistoryTimeStamp()) {
                return;
            }
            loadHistoryList(mCurrentCateory);
            return;
        } else {

            if (mCurrentCateory.loaded == true) {
                return;
            }

            mCurrentCateory.codes.clear();

            // A non-interest list with an empty sub is given "00", and the value is stored on the
            // state.
            if(mCurrentCateory.subCategory.isEmpty() == true && mCurrentCateory.mainCategory.equalsIgnoreCase(CATEGORY_INTEREST) == false) {
                mCurrentCateory.subCategory = "00";
            }

            ArrayList<String> codeList = mCurrentCateory.codes;
            String mainCategory = mCurrentCateory.mainCategory;
            String subCategory = mCurrentCateory.subCategory;
            String market = mCurrentCateory.market;
            // The category values are captured for the asynchronous callbacks. Each callback
            // compares them with the state's current values and drops a response whose category
            // has since changed.
            final CategoryState state = mCurrentCateory;
            // 여기서 이제 해당 대분류에 해당해서 이에 대한 종목 리스트의 설정에 대한 부분을 처리하도록 하며
            if (mainCategory.equals(CATEGORY_ALL) //전체
                    || mainCategory.equals(CATEGORY_KOSPI) // 코스피
                    || mainCategory.equals(CATEGORY_KOSDAQ) // 코스닥
                    || mainCategory.equals(CATEGORY_GLOBAL)) { // 업지별 대표주

                // Main codes other than the ones handled in these branches leave the list empty
                // and loaded false.
                loadMarketList(mCurrentCateory);

            } else if (mainCategory.equals(CATEGORY_INTEREST)) { // 관심 리스트는 별도로 끌어와서 처리만 하도록 한다.

                // An empty sub uses group 0, and otherwise the group is looked up by the sub
                // value. A sub that matches no group also falls back to group 0. With no group at
                // all, the method returns and loaded stays false.
                WatchGroup watchGroup = null;
                if (subCategory.equals("") == true) {
                    watchGroup = WatchListManager.get().getGroup( 0 );
                    if (watchGroup == null) {
                        return;
                    }
                } else {
                    watchGroup = WatchListManager.get().getGroup( subCategory );
                }

                if( watchGroup == null )
                {
                    watchGroup = WatchListManager.get().getGroup( 0 );
                }

                if( watchGroup == null )
                {
                    return ;
                }

                int num = watchGroup.getItems().size();
                List<WatchItem> itemList = watchGroup.getItems();

                for (int inx = 0; inx < num; inx++) {
                    final String code = itemList.get(inx).getCode();
                    // Codes not found in this market's master map are skipped, so the list can be
                    // shorter than the group.
                    addCodeByMarket(codeList , code , market);
                }

                mCurrentCateory.loaded = true;

            } else if (mainCategory.equals(CATEGORY_RECOMMAND)) { // 주가 추천

                // AppConfig.isATS chooses between two request types that are filled with the same
                // input fields. The sub category is converted through the request's
                // getInputGubunValue.
                if (AppConfig.isATS()) {
                    IVMUUPREQ03 request = new IVMUUPREQ03();
                    IVMUUPREQ03.INPUT input = (IVMUUPREQ03.INPUT) request.getInput();
                    input.setGubun0z1("T");
                    input.setGubun1z2(request.getInputGubunValue(subCategory));

                    request.request((response) ->
                    {
                        IVMUUPREQ03.OUTPUT output = (IVMUUPREQ03.OUTPUT) request.getOutput();
                        ArrayList<IVMUUPREQ03.ItemInfo> list = output.getList();

                        if (!mainCategory.equals(state.mainCategory) || !subCategory.equals(state.subCategory)) {
                            return;
                        }
                        // Until a response arrives, loaded stays false, so another loadCodeList
                        // call sends another request.
                        state.codes.clear();
                        for (IVMUUPREQ03.ItemInfo info : list) {
                            String code = info.getCode();
                            addCodeByMarket(state.codes , code , state.market);
                        }

                        state.loaded = true;
                        if (ResizeUtil.getIMainView() != null) {
                            // Posting "&ACR_READY" with the main category tells the main view that
                            // the list is now filled.
                            ResizeUtil.getIMainView().postLinkData("&ACR_READY", state.mainCategory, null);
                        }
                    });
                } else {
                    IVMTUPREQ03 request = new IVMTUPREQ03();
                    IVMTUPREQ03.INPUT input = (IVMTUPREQ03.INPUT) request.getInput();
                    input.setGubun0z1("T");
                    input.setGubun1z2(request.getInputGubunValue(subCategory));

                    request.request((response) ->
                    {
                        IVMTUPREQ03.OUTPUT output = (IVMTUPREQ03.OUTPUT) request.getOutput();
                        ArrayList<IVMTUPREQ03.ItemInfo> list = output.getList();

                        if (!mainCategory.equals(state.mainCategory) || !subCategory.equals(state.subCategory)) {
                            return;
                        }
                        state.codes.clear();
                        for (IVMTUPREQ03.ItemInfo info : list) {
                            String code = info.getCode();
                            addCodeByMarket(state.codes , code , state.market);
                        }

                        state.loaded = true;
                        if (ResizeUtil.getIMainView() != null) {
                            ResizeUtil.getIMainView().postLinkData("&ACR_READY", state.mainCategory, null);
                        }
                    });
                }
            } else if (mainCategory.equals(CATEGORY_POSITION)) { // 계좌 보유 종목 (잔고 수량 1 이상)

                // The sub category value is sent as the input set through setAct_noz11, and the
                // response lists the entries to filter.
                E3518 request = new E3518();
                E3518.INPUT input = (E3518.INPUT) request.getInput();
                input.setBnc_bse_cdz1("5");
                input.setAct_noz11( subCategory );
                request.request((response) ->
                {
                    E3518.OUTPUT output = (E3518.OUTPUT) request.getOutput();
                    ArrayList<E3518.ItemInfo> itemList = output.getItemList();
                    HashMap<String, String> tempMap = new HashMap<String, String>();
                    // A response that arrives after the category has changed is dropped before the
                    // list is touched.
                    if (!mainCategory.equals(state.mainCategory) || !subCategory.equals(state.subCategory)) {
                        return;
                    }
                    state.codes.clear();

                    for (E3518.ItemInfo itemInfo : itemList) {
                        CodeItem codeItem = ItemMaster.getCodeItem(itemInfo.getIem_cd2z12());
                        String ostQty = itemInfo.getOst_qtyz18();

                        // An entry is kept only when its code resolves in ItemMaster and its
                        // quantity parses to at least 1, so "0" is skipped. Integer.valueOf throws
                        // on non-integer text such as "1.5".
                        if (codeItem != null && ostQty != null && ostQty.equals("") == false
                                && Integer.valueOf(ostQty) >= 1) {

                            // tempMap records codes already added, so a code that appears in
                            // several entries is added once.
                            if (tempMap.size() > 0
                                    && tempMap.containsKey(itemInfo.getIem_cd2z12())) {

                            } else {
                                tempMap.put(itemInfo.getIem_cd2z12(),
                                        itemInfo.getIem_nmz60());
                                addCodeByMarket(state.codes, itemInfo.getIem_cd2z12(),state.market);
                            }
                        }
                    }
                    state.loaded = true;
                    if (ResizeUtil.getIMainView() != null) {
                        ResizeUtil.getIMainView().postLinkData("&ACR_READY", state.mainCategory, null);
                    }
                });
            }
        }
    }

    /**
     * Market name most recently passed to start.
     */
    public String mMarket;
}
