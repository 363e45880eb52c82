/*
 * Keeps one shared instance that mirrors local settings into line-based "key=value" cloud strings
 * and applies received strings back. Settings covered are ticker options, quick menu, quick-order
 * data keys, account order, chart settings and three user complex files. On the outgoing side,
 * initManager fills the maps from AppConfig, MenuManager, AccountManager and the SD file; each
 * onChanged handler then refills one part, stamps versions, and signals the activity's handler to
 * save. On the incoming side, setCloudData, setCloudData2 and setCloudData3 store the TR strings,
 * and processRecvCloudData parses every non-empty one into AppConfig, MenuManager, SD files and
 * the chart control before persisting versions. initManager must run before any handler that uses
 * the activity.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.control.CtlChartEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

public class CloudConfigManager {
    public final String LOG_TAG = "클라우드";
    public final int FILEIO_BUFFERSIZE = 8192;

    private Context context = null;
    private BaseActivity activity = null;
    /**
     * Created lazily by getInstance and dropped by releaseInstance; the Context passed on the
     * first getInstance call is the one kept.
     */
    private static CloudConfigManager instance = null;

    /**
     * Last seen cloud-use setting; onChangedMainConfig compares it with the current value to
     * detect an off-to-on switch.
     */
    public boolean m_isUseCloud = false;
    public static boolean m_bTRRecv_CloudData = false;

    // 클라우드 성공 버전. 공통은 틱커버전과 동일
    private String commonCloudVersion = "";
    /**
     * Both versions are the host date-time string without its first two characters, persisted
     * under the common.cloud.version keys in AppConfig.
     */
    private String mediaCloudVersion = "";

    /**
     * Holds TFT, TI, TN, TSN and TSB, the same five keys fillTickerConfig writes and
     * applyTickerConfig reads back.
     */
    private HashMap<String, String> tickerConfig = new HashMap<String, String>();
    /**
     * Holds QM for the user menu, FC for the quick-order count and F0..F(FC-1) for the data keys
     * themselves.
     */
    private HashMap<String, String> menuConfig = new HashMap<String, String>();
    /**
     * Holds ACC for the account count and AC0..AC(ACC-1) for the accounts; onChangedChartConfig
     * serializes it into accountOrderData.
     */
    private HashMap<String, String> chartConfig = new HashMap<String, String>();

    /**
     * Static, so both arrays survive releaseInstance; setTickerConfigString and
     * setNewsConfigString loop over them and need them set first.
     */
    private static String[] tickerItemIds = null;
    private static String[] newsItemIds = null;

    // TR 으로 수신된 클라우드 데이터
    private String tickerData = "";     // Ticker
    /**
     * tickerData and quickMenuData are rebuilt by serializeMap on local changes and replaced by
     * setCloudData when data arrives.
     */
    private String quickMenuData = "";  // QuickMenu & QuickOrder
    private String accountOrderData = "";   // 계좌순서
    private String userComplexData = "";    // UserComplex
    private String chartCloudData = "";     // 차트설정

    private CloudConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Falls back to defval for a null map, a missing key, an empty value or a non-numeric value,
     * e.g. "FC"="3" gives 3 while "FC"="x" with defval -1 gives -1.
     */
    private int getIntFromMap(HashMap<String, String> map, String key, int defval) {
        if (map == null || !map.containsKey(key)) return defval;
        String lv = map.get(key);
        if (lv == null || lv.equals("")) return defval;
        try {
            return Integer.parseInt(lv);
        }
        catch (NumberFormatException ex) {
            return defval;
        }
    }

    /**
     * A key that is present keeps its stored value, even if that value is null.
     */
    private String getStringFromMap(HashMap<String, String> map, String key, String defval) {
        return map == null || !map.containsKey(key) ? defval : map.get(key);
    }

    // 퀵주문종목 데이터 문자열 빌딩
    private void fillQuickOrderData() {
        Vector<String> lvData = new Vector<String>();
        try {
            String ret = loadDataKeysFromSD(lvData);
            // An empty result means no file or no DataCount, and menuConfig is left as it was; a
            // DataCount of 0 yields "0", so FC is still set.
            if (!ret.equals("")) {
                menuConfig.put("FC", ret);
                for (int i = 0; i < lvData.size(); i++) {
                    String key = "F" + Integer.toString(i);
                    String val = lvData.get(i);
                    menuConfig.put(key, val);
                }
            }
        }
        catch (IOException ex) { ex.printStackTrace(); }
    }

    // 자신의 SD카드에서 dataKey 리스트를 읽어 outKeysList 로 넘긴다.
    // retval : 성공인 경우 데이터의 개수를 문자열로 리턴. 예외 및 데이터가 없을 경우 ""을 리턴
    private String loadDataKeysFromSD(Vector<String> outKeysList) throws IOException {
        String dataKey = "";
        StorageManager sm = StorageManager.getInstance(context);
        if (sm == null) return "";
        // The file is read in java.util.Properties format, the same format saveDataKeysToSD
        // writes.
        InputStream is = sm.getInputStreamFromSD("user/m2510.ini.dat");
        if (is == null) return "";
        Properties prop = new Properties();
        try { prop.load(is); }
        finally { is.close(); }

        // A missing DataCount becomes -1 and returns the still-empty dataKey.
        int dc = Integer.parseInt(prop.getProperty("DataCount", "-1"));
        if (dc < 0) return dataKey;
        // File keys are 1-based (Datakey1...) and blank entries are skipped, so the returned count
        // can be lower than DataCount, e.g. DataCount=3 with an empty Datakey2 gives a two-item
        // list and "2".
        for (int i = 0; i < dc; i++) {
            String lk = "Datakey" + Integer.toString(i + 1);
            dataKey = prop.getProperty(lk, "");
            if (dataKey.equals("")) continue;
            outKeysList.add(dataKey);
        }
        dataKey = Integer.toString(outKeysList.size());
        return dataKey;
    }

    private String getTickerButtonFlag() {
        return (AppConfig.getBoolean("alrim.ticker.showbutton", true) == true ? "1" : "");
    }

    /**
     * Joins the enabled ids with commas, e.g. ids {A,B,C} with A and C enabled gives "A,C"; it
     * gives "none" when none are enabled and "" when the ids are unset.
     */
    private String getTickerJisuString() {
        if (tickerItemIds == null) return "";
        String lv = "";
        for (int i = 0; i < tickerItemIds.length; i++) {
            String indexId = tickerItemIds[i];
            if (AppConfig.getBoolean("alrim.ticker.jisu." + indexId, false)) {
                if (lv.length() > 0) lv += ",";
                lv += indexId;
            }
        }

        return (lv.length() > 0 ? lv : "none");
    }

    /**
     * Defaults to 2 seconds when unset; a negative value is sent as an empty string.
     */
    private String getTickerFlipTime() {
        int val = AppConfig.getInt("alrim.ticker.fliptime", 2);
        if (val < 0) return "";
        else return Integer.toString(val);
    }

    public static CloudConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new CloudConfigManager(context);
        }
        return instance;
    }

    private String getTickerNewsFlag() {
        return (AppConfig.getBoolean("alrim.ticker.shownews", true) == true ? "1" : "");
    }

    // configText 문자열을 줄 단위의 key=value 형식으로 파싱한다.
    private void parseConfigString(HashMap<String, String> lv_config, String configText) {
        // A null configText ends in the caught NullPointerException after any lines already
        // parsed; earlier entries stay in the map.
        try {
            String lv[] = configText.split("\n");
            int pos;
            String lv_key;
            String lv_val;
            for (int i = 0; i < lv.length; i++) {
                String lvi = lv[i];
                if (lvi.length() > 0) {
                    // Splits at the first '=' only, so a value may contain further '=' characters.
                    pos = -1;
                    for (int j = 0; j < lvi.length(); j++) {
                        if (lvi.charAt(j) == '=') {
                            pos = j;
                            break;
                        }
                    }
                    if (pos >= 0) {
                        lv_key = lvi.substring(0, pos);
                        // Reverses the escaping done in serializeMap, turning literal backslash-n
                        // and backslash-= back into a newline and '='.
                        lv_val = lvi.substring(pos + 1).replace("\\n", "\n").replace("\\=","=");
                        // Empty values are dropped, and a QM value is kept only when it starts
                        // with 'N', e.g. "QM=Nxyz" is stored but "QM=xyz" is not.
                        if (lv_val != null && !lv_val.isEmpty() && !(lv_key.equalsIgnoreCase("QM") && lv_val.charAt(0) != 'N')) {
                            lv_config.put(lv_key, lv_val);
                        }
                    }
                }
            }
        }
        catch (NullPointerException ex) { ex.printStackTrace(); }
    }

    /**
     * Reads the current user's account order; with zero accounts chartConfig is left unchanged.
     */
    private void fillAccountOrder() {
        AccountManager am = AccountManager.getInstance();
        if (am != null) {
            Vector<String> lv = new Vector<String>();
            am.getAccountOrder(lv, context, SessionInfo2.getUserID());
            int size = lv.size();
            if (size > 0) {
                chartConfig.put("ACC", Integer.toString(size));
                for (int i = 0; i < size; i++) {
                    String key = "AC" + Integer.toString(i);
                    String val = lv.get(i);
                    chartConfig.put(key, val);
                }
            }
        }
    }

    private void loadChartCloudData() {
        chartCloudData = CtlChartEx.getCloudData();
    }

    /**
     * Only the side named by isTicker is always restamped; the other side is filled only if it is
     * still empty. For example, with isTicker true, an empty common and a media "X", common gets
     * the new stamp and media stays "X".
     */
    private void updateCloudVersions(boolean isTicker) {
        String lv = LinkData.getHostDateTimeStr().substring(2);
        if (isTicker) {
            commonCloudVersion = lv;
            if (mediaCloudVersion.equals("")) {
                mediaCloudVersion = lv;
            }
        }
        else {
            mediaCloudVersion = lv;
            if (commonCloudVersion.equals("")) {
                commonCloudVersion = lv;
            }
        }
        // Both strings are regenerated whichever side changed, so outgoing data always reflects
        // the current maps.
        tickerData = serializeMap(tickerConfig);
        quickMenuData = serializeMap(menuConfig);
        saveCloudVersion();
    }

    private void resetIntrField() {
    }

    /**
     * Puts the user menu string from MenuManager under QM.
     */
    private void fillUserMenu() {
        MenuManager mm = MenuManager.getInstance();
        if (mm != null) {
            menuConfig.put("QM", mm.getUserMenuString());
        }
    }

    /**
     * Takes a snapshot of the ticker settings from AppConfig.
     */
    private void fillTickerConfig() {
        tickerConfig.put("TFT", getTickerFlipTime());
        tickerConfig.put("TI", getTickerJisuString());
        tickerConfig.put("TN", getNewsConfigString());
        tickerConfig.put("TSN", getTickerNewsFlag());
        tickerConfig.put("TSB", getTickerButtonFlag());
    }

    /**
     * Parses the received tickerData, writes it into AppConfig, then copies the same values into
     * tickerConfig so the next serialize echoes what was received.
     */
    private void applyTickerConfig() {
        HashMap<String, String> lv_config = new HashMap<String, String>();
        parseConfigString(lv_config, tickerData);
        // A missing or empty TFT skips the whole ticker apply, even if other keys are present.
        if (!getStringFromMap(lv_config, "TFT", "").equals("")) {
            applyTickerFlipTime(getStringFromMap(lv_config, "TFT", ""));
            // An empty TI or TN makes these setters return without changing any item flags.
            setTickerConfigString(getStringFromMap(lv_config, "TI", ""));
            setNewsConfigString(getStringFromMap(lv_config, "TN", ""));
            applyTickerButtonFlag(getStringFromMap(lv_config, "TSB", ""));
            applyTickerNewsFlag(getStringFromMap(lv_config, "TSN", ""));
            tickerConfig.put("TFT", getStringFromMap(lv_config, "TFT", ""));
            tickerConfig.put("TI", getStringFromMap(lv_config, "TI", ""));
            tickerConfig.put("TN", getStringFromMap(lv_config, "TN", ""));
            tickerConfig.put("TSB", getStringFromMap(lv_config, "TSB", ""));
            tickerConfig.put("TSN", getStringFromMap(lv_config, "TSN", ""));
        }
    }

    /**
     * Clears and nulls the maps and data strings of the current instance, so the next getInstance
     * builds a fresh one; the static item-id arrays are kept.
     */
    public static void releaseInstance() {
        if (instance != null) {
            if (instance.tickerConfig != null) {
                instance.tickerConfig.clear();
                instance.tickerConfig = null;
            }
            if (instance.menuConfig != null) {
                instance.menuConfig.clear();
                instance.menuConfig = null;
            }
            if (instance.chartConfig != null) {
                instance.chartConfig.clear();
                instance.chartConfig = null;
            }
            instance.commonCloudVersion = null;
            instance.mediaCloudVersion = null;
            instance.tickerData = null;
            instance.quickMenuData = null;
            instance.accountOrderData = null;
            instance.chartCloudData = null;
        }
        instance = null;
    }

    /**
     * Applies QM to MenuManager, then copies F0..F(FC-1) into menuConfig and writes the non-empty
     * ones to the SD file.
     */
    private void applyQuickMenuConfig() {
        HashMap<String,String> lv_config = new HashMap<String, String>();
        parseConfigString(lv_config, quickMenuData);
        MenuManager mm = MenuManager.getInstance();
        String info = getStringFromMap(lv_config, "QM", "");
        if (!TextUtils.isEmpty(info)) {
            mm.setUserMenuString(context, info);
            menuConfig.put("QM", info);
        }

        int cnt = getIntFromMap(lv_config, "FC", -1);
        // A missing, non-numeric or non-positive FC leaves the SD file untouched.
        if (cnt > 0) {
            menuConfig.put("FC", Integer.toString(cnt));
            Vector<String> lv = new Vector<String>();
            // For example, FC=3, F0=a, F1 empty and F2=c store all three keys but write only a and
            // c, so the file gets DataCount=2.
            for (int i = 0; i < cnt; i++) {
                String key = "F" + Integer.toString(i);
                info = getStringFromMap(lv_config, key, "");
                menuConfig.put(key, info);
                if (!info.equals(""))
                    lv.add(info);
            }
            try { saveDataKeysToSD(lv); }
            catch (IOException ex) { ex.printStackTrace(); }
        }
    }

    /**
     * Must be called before received ticker data is applied; see the note on the fields.
     */
    public static void setTickerItemId(String[] tickerItems, String[] newsItems) {
        tickerItemIds = tickerItems;
        newsItemIds = newsItems;
    }

    /**
     * Writes one key=value line per entry in HashMap iteration order, which is unspecified; a null
     * map gives "".
     */
    private String serializeMap(HashMap<String, String> map) {
        if (map == null) return "";

        StringBuffer buffer = new StringBuffer();
        String val;
        for (String key : map.keySet()) {
            val = map.get(key);
            // Escapes newline and '=' so each entry stays on one line, e.g. a=b plus newline plus
            // c becomes a\=b\nc.
            val = val.replace("\n", "\\n").replace("=", "\\=");
            buffer.append(key);
            buffer.append('=');
            buffer.append(val);
            buffer.append('\n');
        }
        return buffer.toString();
    }

    // 자신의 SD카드에 dataKey 리스트를 작성
    private void saveDataKeysToSD(Vector<String> keysList) throws IOException {
        StorageManager sm = StorageManager.getInstance(context);
        if (sm == null) return;
        OutputStream os = sm.getOutputStreamFromSD("user/m2510.ini.dat", false);
        Properties prop = new Properties();

        int i;
        for (i = 0; i < keysList.size(); i++) {
            String lk = "Datakey" + Integer.toString(i+1);
            prop.setProperty(lk, keysList.get(i));
        }
        prop.setProperty("DataCount", Integer.toString(keysList.size()));
        prop.store(os, null);
        os.close();
    }

    /**
     * "1" turns the button on, any other non-empty value turns it off, and null or "" leaves it
     * unchanged.
     */
    private void applyTickerButtonFlag(String value) {
        if (value == null || value.equals("")) return;
        if (value.equals("1")) AppConfig.setBoolean("alrim.ticker.showbutton", true);
        else AppConfig.setBoolean("alrim.ticker.showbutton", false);
    }

    /**
     * Stores the value only if it parses as an integer, e.g. "3" is stored while "abc" is ignored.
     */
    private void applyTickerFlipTime(String value) {
        if (value == null || value.equals("")) return;
        try {
            int val = Integer.parseInt(value);
            AppConfig.setString("alrim.ticker.fliptime", String.format("%d", val));
        }
        catch (NumberFormatException ex) {}
    }

    private void applyTickerNewsFlag(String value) {
        if (value == null || value.equals("")) return;
        if (value.equals("1")) AppConfig.setBoolean("alrim.ticker.shownews", true);
        else AppConfig.setBoolean("alrim.ticker.shownews", false);
    }

    public String getCloudData(boolean isTicker) {
        return isTicker ? tickerData : quickMenuData;
    }

    public String getCloudData2(int index) {
        return index == 0 ? userComplexData : "";
    }

    /**
     * Index 0 returns account order data, 1 returns chart data, and any other index returns "".
     */
    public String getCloudData3(int index) {
        return index == 0 ? accountOrderData : (index == 1 ? chartCloudData : "");
    }

    public String getCloudVersion(boolean isCommon) {
        return isCommon ? commonCloudVersion : mediaCloudVersion;
    }

    // 설정된 텍스트 뉴스아이템 코드들을 문자열로 출력
    public String getNewsConfigString() {
        // Returns "all" when every id is enabled, which includes an empty id array; otherwise it
        // returns the enabled ids joined with commas, or "none". For example, ids {N1,N2} with
        // only N2 enabled give "N2".
        if (newsItemIds == null) return "";
        String lv = "";
        boolean allset = true;
        for (int i = 0; i < newsItemIds.length; i++) {
            String newsId = newsItemIds[i];
            if (AppConfig.getBoolean("alrim.ticker.news." + newsId, false)) {
                if (lv.length() > 0) lv += ",";
                lv += newsId;
            }
            else {
                allset = false;
            }
        }
        if (allset) return "all";
        return (lv.length() > 0 ? lv : "none");
    }

    public void initManager(BaseActivity ba) {
        // The activity is kept for its message handler, which the onChanged handlers use to post
        // save and request messages.
        this.activity = ba;
        m_isUseCloud = AppConfig.isETCCloudUse();
        loadCloudVersion();
        fillAccountOrder();
        fillTickerConfig();
        loadChartCloudData();
        fillUserMenu();
        fillQuickOrderData();
        resetIntrField();
    }

    public void loadCloudVersion() {
        commonCloudVersion = AppConfig.getString("common.cloud.version.common", "");
        mediaCloudVersion = AppConfig.getString("common.cloud.version.media", "");
    }

    // 계좌순서 설정이 바뀜
    public void onChangedAccountOrder() {
    }

    // 차트설정이 바뀜
    public void onChangedChartConfig() {
        // Refreshes the account-order map and chart data, then runs the handler directly through
        // handleMessage, so the save happens on the calling thread instead of being queued; arg1
        // is 1 here, while the other save messages use 0 or 2.
        fillAccountOrder();
        accountOrderData = serializeMap(chartConfig);
        loadChartCloudData();
        Message msg = activity.getMsgHandler().obtainMessage(MessageHelper.MESSAGE_SEND_SAVECLOUD, 1, 0);
        activity.getMsgHandler().handleMessage(msg);
    }

    // 인트필드설정이 바뀜
    public void onChangedIntrFieldConfig() {
        resetIntrField();
        updateCloudVersions(false);
        MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_SAVECLOUD, 0, 0);
    }

    // 기본 환경정보 설정(사용동의여부)
    public void onChangedMainConfig() {
        boolean useCloud = AppConfig.isETCCloudUse();
        // The prompt appears only on a switch from off to on; choosing yes posts a cloud request
        // with arg1 1.
        if (!m_isUseCloud && useCloud == true) {
            MessageDialog md = new MessageDialog(context);
            md.setTitle("클라우드 서비스");
            md.setMessage("클라우드 서비스를 사용하도록 설정하였습니다.\n\n현재 서버에 저장되어 있는 설정정보를 가져오시겠습니까?");
            md.setPositiveButton("예", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) dialog.dismiss();
                    MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_REQCLOUD, 1, 0);
                }
            });
            md.setNegativeButton("아니요", null);
            md.show();
        }
        // Updated at once, before the user answers the dialog.
        m_isUseCloud = useCloud;
    }

    // 퀵메뉴설정이 바뀜
    public void onChangedQuickMenu() {
        fillUserMenu();
        // Quick menu and quick order changes stamp the media-side version.
        updateCloudVersions(false);
        MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_SAVECLOUD, 0, 0);
    }

    // 퀵주문종목설정이 바뀜
    public void onChangedQuickOrderConfig() {
        fillQuickOrderData();
        updateCloudVersions(false);
        MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_SAVECLOUD, 0, 0);
    }

    // 틱커설정이 바뀜
    public void onChangedTickerConfig() {
        fillTickerConfig();
        // The ticker change stamps the common-side version; unlike the other handlers, this one
        // tolerates a missing activity or handler.
        updateCloudVersions(true);

        if (activity == null) return;
        if (activity.getMsgHandler() != null)
            MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_SAVECLOUD, 0, 0);
    }

    // 복합조건설정이 바뀜
    public void onChangedUserComplexConfig() {
        // Rebuilds userComplexData from the SD files and posts a save with arg1 2, without
        // restamping any version.
        try { readUserComplexFiles(); }
        catch (IOException ex) { ex.printStackTrace(); }
        MessageHelper.sendMessage(activity.getMsgHandler(), MessageHelper.MESSAGE_SEND_SAVECLOUD, 2, 0);
    }

    /**
     * Applies each received string that is non-empty, then persists the versions; it always
     * returns true.
     */
    public boolean processRecvCloudData() {
        if (!tickerData.equals("")) {
            applyTickerConfig();
        }
        if (!quickMenuData.equals("")) {
            applyQuickMenuConfig();
        }
        if (!accountOrderData.equals("")) {
            // 계좌순서 데이터는 여기서 반영하지 않음
        }
        if (!userComplexData.equals("")) {
            try { writeUserComplexFiles(); }
            catch (IOException ex) { ex.printStackTrace(); }
        }
        if (!chartCloudData.equals("")) {
            CtlChartEx.setCloudData(chartCloudData);
        }
        saveCloudVersion();
        return true;
    }

    /**
     * Reads user1910.dat to user1912.dat as EUC-KR text and joins the non-empty ones as
     * "name=text" pieces separated by backticks. For example, an empty file 0 and a file 1 holding
     * "a" give "`user1911.dat=a\n"; writeUserComplexFiles skips the empty leading piece.
     */
    void readUserComplexFiles() throws IOException {
        StorageManager sm = StorageManager.getInstance(context);
        if (sm == null) return;
        String lv = "";
        for (int i = 0; i < 3; i++) {
            String filename = String.format("user191%d.dat", i);
            InputStream is = sm.getInputStreamFromSD("user/" + filename);
            if (is == null) continue;
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"));
            String line;
            String text = "";
            while (true) {
                line = br.readLine();
                if (line == null) break;
                // Every line, including the last one, gets a trailing newline.
                text += line;
                text += "\n";
            }
            is.close();

            if (!text.equals("")) {
                if (i == 0) {
                    lv += String.format("%s=%s", filename, text);
                }
                else {
                    lv += String.format("`%s=%s", filename, text);
                }
            }
        }
        userComplexData = lv;
    }

    public void saveCloudVersion() {
        AppConfig.setString("common.cloud.version.common", commonCloudVersion);
        AppConfig.setString("common.cloud.version.media", mediaCloudVersion);
    }

    /**
     * Stores TR-received data for processRecvCloudData to apply later.
     */
    public void setCloudData(String data, boolean isTicker) {
        if (isTicker) tickerData = data;
        else quickMenuData = data;
    }

    public void setCloudData2(String data1, String mobileKey) {
        userComplexData = data1;
    }

    public void setCloudData3(String data1, String data2) {
        accountOrderData = data1;
        chartCloudData = data2;
    }

    // 주어진 텍스트 뉴스아이템 코드들을 텍스트 뉴스아이템 리스트에 설정
    public void setNewsConfigString(String configString) {
        // With "all" every id is enabled; otherwise only ids listed exactly are enabled and the
        // rest are set to false, so "none" clears every flag unless an id is literally named
        // "none".
        if (configString.equals("")) return;
        boolean allset = configString.equals("all");
        String[] newsItems = configString.split(",");
        boolean newsEnabled;
        for (int i = 0; i < newsItemIds.length; i++) {
            String newsId = newsItemIds[i];
            if (allset) {
                newsEnabled = true;
            }
            else {
                newsEnabled = false;
                for (int j = 0; j < newsItems.length; j++) {
                    if (newsId.equals(newsItems[j])) {
                        newsEnabled = true;
                        break;
                    }
                }
            }
            AppConfig.setBoolean("alrim.ticker.news." + newsId, newsEnabled);
        }

    }

    // 주어진 틱커아이템 코드들을 틱커아이템 리스트에 설정
    public void setTickerConfigString(String configString) {
        // Enables exactly the listed ids and disables all others; unlike the news list, "all" has
        // no special meaning here.
        if (configString.equals("")) return;
        String[] items = configString.split(",");
        boolean itemEnabled;
        for (int i = 0; i < tickerItemIds.length; i++) {
            String tickerId = tickerItemIds[i];
            itemEnabled = false;
            for (int j = 0; j < items.length; j++) {
                if (tickerId.equals(items[j])) {
                    itemEnabled = true;
                    break;
                }
            }
            AppConfig.setBoolean("alrim.ticker.jisu." + tickerId, itemEnabled);
        }
    }

    void writeUserComplexFiles() throws IOException {
        StorageManager sm = StorageManager.getInstance(context);
        if (sm == null) return;
        // Each backtick-separated piece is tested against all three filenames.
        String[] data = userComplexData.split("`");
        String datafile;
        String dataval;
        String filename;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 3; j++) {
                filename = String.format("user191%d.dat", j);
                String newData = data[i];
                datafile = String.format("%s=", filename);
                dataval = newData.replace(datafile, "");
                // If the text is unchanged, the piece does not contain "name=" and does not belong
                // to this file; the replace call removes every occurrence of that prefix.
                if (newData.equals(dataval)) continue;

                OutputStream os = sm.getOutputStreamFromSD("user/" + filename, false);
                if (os == null) continue;

                // Writes in EUC-KR to match readUserComplexFiles.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "euc-kr"));
                bw.write(dataval);
                bw.close();
            }
        }
    }
}
