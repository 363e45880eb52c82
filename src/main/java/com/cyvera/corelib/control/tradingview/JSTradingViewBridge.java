/*
 * Relays callbacks from chart script running in a WebView to the owning CtlTradingView. Every
 * @JavascriptInterface method except saveChartSettings checks the held control for null and
 * forwards its argument, some logging it first. saveChartSettings keeps its own result instead: it
 * checks that the layout is valid JSON, gzip-compresses its UTF-8 bytes, Base64-encodes them and
 * stores the text under chart_layout_settings in the private ChartSettings preferences, using the
 * control's Context.
 */
package com.cyvera.corelib.control.tradingview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.norsania.mi.ocr.AppLogger;
import com.cyvera.corelib.control.CtlTradingView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JSTradingViewBridge {

    private static final String LOG_TAG = "JSTradingViewBridge";

    /**
     * Set once by the constructor; each forwarding method skips its call when this is null.
     */
    private CtlTradingView mCtlTradingView;

    public JSTradingViewBridge(CtlTradingView ctlTradingView) {
        mCtlTradingView = ctlTradingView;
    }

    @JavascriptInterface
    public void onInitFinished(String param) {
        if (mCtlTradingView != null) {
            mCtlTradingView.onInitFinished();
        }
    }

    @JavascriptInterface
    public void onUndoRedoStateChanged( String param) {
        if(mCtlTradingView != null){
            mCtlTradingView.onUndoRedoStateChanged(param);
        }
    }

    @JavascriptInterface
    public void onIntervalChanged(String newInterval) {
        AppLogger.warn(LOG_TAG, "[onIntervalChanged] newInterval: " + newInterval);

        if (mCtlTradingView != null) {
            mCtlTradingView.onIntervalChanged(newInterval);
        }
    }

    @JavascriptInterface
    public void onChartTypeChanged(String chartType) {
        if(mCtlTradingView != null) {
            mCtlTradingView.onChartTypeChanged(chartType);
        }
    }

    @JavascriptInterface
    public void onTimezoneChanged(String timezone) {
        if(mCtlTradingView != null) {
            mCtlTradingView.onTimezoneChanged(timezone);
        }
    }

    @JavascriptInterface
    public void onClearSettingsFinished(boolean result) {
        AppLogger.warn(LOG_TAG, "[onClearSettingsFinished] result: " + result);

        if (mCtlTradingView != null) {
            mCtlTradingView.onClearSettingsFinished(result);
        }
    }

    @JavascriptInterface
    public void saveChartSettings(String layoutSettings) {
        // A null payload returns before anything is written, so earlier saved settings remain.
        if (layoutSettings == null) {
            AppLogger.error(LOG_TAG, "[saveChartSettings] JS로부터 null 데이터 받음.");
            return;
        }

        // JSON 형식인지만 확인하고 원본 문자열 그대로 저장
        String optimizedSettings = layoutSettings;
        // Parsing only validates: the object is logged and discarded, and malformed JSON returns
        // early without touching stored settings.
        try {
            JSONObject jsonObject = new JSONObject(layoutSettings);

            AppLogger.debug(LOG_TAG, "[saveChartSettings] jsonObject: " + jsonObject);
        } catch (JSONException e) {
            AppLogger.error(LOG_TAG, "[saveChartSettings] JSON 파싱 오류: " + e.getMessage());
            return;
        }

        try {
            byte[] originalBytes = optimizedSettings.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compression works on the raw string, so the stored value is gzip bytes in Base64,
            // and a reader must decode and gunzip to get the JSON back.
            GZIPOutputStream gos = new GZIPOutputStream(baos);

            gos.write(originalBytes);
            // close() finishes the gzip stream and writes its trailer; taking baos bytes before
            // this would give an incomplete stream.
            gos.close();

            byte[] compressedBytes = baos.toByteArray();
            // NO_WRAP keeps the Base64 text on a single line with no line breaks inside the stored
            // value.
            String encodedSettings = Base64.encodeToString(compressedBytes, Base64.NO_WRAP);

            AppLogger.debug(LOG_TAG, "[saveChartSettings] 차트 설정 압축 전 크기: " + originalBytes.length);
            AppLogger.debug(LOG_TAG, "[saveChartSettings] 차트 설정 저장 후 크기: " + encodedSettings.length());
            layoutSettings = encodedSettings;
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, "[saveChartSettings] 압축/인코딩 실패: " + e.getMessage());
            return;
        }

        SharedPreferences sharedPreferences = mCtlTradingView.getContext().getSharedPreferences("ChartSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.putString("chart_layout_settings", layoutSettings);
        // apply() writes to disk asynchronously, so this method returns before the write has
        // finished.
        edit.apply();

        AppLogger.debug(LOG_TAG, "[saveChartSettings] 차트 레이아웃 데이터 저장 완료.");
    }

    @JavascriptInterface
    public void onPlusClick(String price) {
        AppLogger.warn(LOG_TAG, "[onPlusClick] price: " + price);

        if (mCtlTradingView != null) {
            mCtlTradingView.onPlusClick(price);
        }
    }

    @JavascriptInterface
    public void requestData(String ticker, String resolution, String to, String countBack) {
        AppLogger.warn(LOG_TAG, String.format("[requestData] ticker: %s, resolution: %s, to: %s, countBack: %s", ticker, resolution, to, countBack));

        if (mCtlTradingView != null) {
            mCtlTradingView.requestData(ticker, resolution, to, countBack);
        }
    }

    @JavascriptInterface
    public void onToggleSidebar(String visibility) {
        if(mCtlTradingView != null) {
            mCtlTradingView.onToggleSidebar(visibility);
        }
    }
}
