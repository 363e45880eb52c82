/*
 * Shared constants and static state for the widget: intent action names and extra keys, market
 * codes, numeric command and message codes, and the bitmaps and colors that show a price change.
 * The bitmaps and colors are static fields filled by initUpDownBitmap and initUpDownColor, and the
 * getters only read them. So the bitmap getters return null until initUpDownBitmap runs or after
 * releaseUpDownBitmap, and the color getters return 0 until initUpDownColor runs. The plain
 * getters and the _2 getters read the same change codes under two different numberings.
 */
package com.cyvera.mainlib.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.cyvera.mainlib.DrawableResources;

public class WidgetUtil {
    public static final String URI_SCHEME = "WMWDG";                            // widget action을 위한 URI 스키마

    // widget action에서 사용되는 Intent명
    public static final String ACTION_QUERY_INTEREST_GROUP = "queryInterestGroup";
    public static final String ACTION_START_WIDGET = "com.cyvera.mainlib.widget.ACTION_START_WIDGET";
    public static final String ACTION_FINISH_SERVICE = "com.cyvera.mainlib.widget.ACTION_STOP_SERVICE";
    public static final String ACTION_START_SERVICE = "com.cyvera.mainlib.widget.ACTION_START_SERVICE";
    public static final String ACTION_UPDATE_WIDGET = "com.cyvera.mainlib.widget.ACTION_UPDATE_WIDGET";
    public static final String ACTION_DELETE_WIDGET = "com.cyvera.mainlib.widget.ACTION_DELETE_WIDGET";
    public static final String ACTION_WIDGET_COMMAND = "com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND";
    public static final String ACTION_WIDGET_AUTOFLIP = "com.cyvera.mainlib.widget.ACTION_WIDGET_AUTOFLIP";
    public static final String ACTION_WIDGET_NEXT = "com.cyvera.mainlib.widget.ACTION_WIDGET_NEXT";
    public static final String ACTION_WIDGET_PREV = "com.cyvera.mainlib.widget.ACTION_WIDGET_PREV";
    public static final String ACTION_WIDGET_REFRESH = "com.cyvera.mainlib.widget.ACTION_WIDGET_REFRESH";
    public static final String ACTION_WIDGET_GWANSIMMODE = "com.cyvera.mainlib.widget.ACTION_WIDGET_GWANSIMMODE";
    public static final String ACTION_WIDGET_JISUMODE = "com.cyvera.mainlib.widget.ACTION_WIDGET_JISUMODE";

    /**
     * Keys for extras carried with the widget actions above.
     */
    public static final String WIDGET_CMD_KEY = "com.cyvera.mainlib.widgetCmd";
    public static final String WIDGET_ID_KEY = "com.cyvera.mainlib.widgetId";
    public static final String WIDGET_LINE_KEY = "com.cyvera.mainlib.widgetLine";

    public static final String MARKET_GUBUN_KOSPI = "J";                       // 코스피시장
    public static final String MARKET_GUBUN_KOSDAQ = "Q";                      // 코스닥 시장
    public static final String MARKET_GUBUN_ELW = "W";						   // ELW
    public static final String MARKET_GUBUN_KOSPIUPJONG = "K";				   // 코스피 업종
    public static final String MARKET_GUBUN_KOSDAQUPJONG = "D";				// 코스닥시장 업종
    public static final String MARKET_GUBUN_FUTURES = "F";					   // 지수선물
    public static final String MARKET_GUBUN_OVERSEAS = "O";					   // 해외시장

    // widget command
    public static final int WIDGET_COMMAND_INVALID = -1;
    /**
     * Command codes run 120 to 129 with no 124.
     */
    public static final int WIDGET_COMMAND_GWANSIMMODE = 120;
    public static final int WIDGET_COMMAND_JISUMODE = 121;
    public static final int WIDGET_COMMAND_REFRESH = 122;
    public static final int WIDGET_COMMAND_PLAY = 123;
    public static final int WIDGET_COMMAND_PREV = 125;
    public static final int WIDGET_COMMAND_NEXT = 126;
    public static final int WIDGET_COMMAND_PAUSE = 127;
    public static final int WIDGET_COMMAND_LINKITEM = 128;
    /**
     * Has the same value, 129, as WIDGET_COMMAND_SETTING, so the two cannot be told apart by
     * value.
     */
    public static final int WIDGET_COMMAND_SWITCH = 129;
    public static final int WIDGET_COMMAND_SETTING = 129;

    public static final int MESSAGE_REQUEST_TRAN = 111;
    public static final int MESSAGE_RECONNECT = 112;

    public static final String ITEM_QUERY_REQ_DATA = "queryRequestData";

    /**
     * Zero until initUpDownColor sets them; all three are shared by every widget in the process.
     */
    public static int m_colorRaise;
    public static int m_colorFall;
    public static int m_colorNoChange;

    /**
     * Five entries indexed by direction: 0 upper limit, 1 rise, 2 fall, 3 lower limit, 4 no
     * change, as filled by initUpDownBitmap.
     */
    public static Bitmap[] m_arrayUpDownBitmap = null;
    /**
     * 증감 bitmap 이미지 설정
     *
     * @param upDowntype 증감 구분
     * @return Bitmap
     */
    public static Bitmap getUpDownBitmap(int upDowntype) {
        // Returns null while the array is unset, so callers must handle a missing image.
        Bitmap bitmap = null;
        if(m_arrayUpDownBitmap == null) {
            return bitmap;
        }

        // Numbering here is 1 rise, 2 fall, 3 upper limit, 4 lower limit, 5 no change; for example
        // type 3 returns index 0, the upper-limit image, and 0 or any unknown code falls back to
        // index 4.
        switch(upDowntype) {
            case 1 :       // 상승
                bitmap = m_arrayUpDownBitmap[1];
                break;
            case 2 :       // 하락
                bitmap = m_arrayUpDownBitmap[2];
                break;
            case 5 :		// 보합
                bitmap = m_arrayUpDownBitmap[4];
                break;
            case 3 :		// 상한가
                bitmap = m_arrayUpDownBitmap[0];
                break;
            case 4 :		// 하한가
                bitmap = m_arrayUpDownBitmap[3];
                break;
            case 0 :
            default :
                bitmap = m_arrayUpDownBitmap[4];
                break;
        }

        return bitmap;
    }

    /**
     * Same lookup as getUpDownBitmap but with another numbering: 1 upper limit, 2 rise, 3 no
     * change, 4 lower limit, 5 fall. For example code 5 gives the fall image here but the
     * no-change image in getUpDownBitmap, so callers must use the variant that matches their data.
     */
    public static Bitmap getUpDownBitmap_2(int upDowntype) {
        Bitmap bitmap = null;
        if(m_arrayUpDownBitmap == null) {
            return bitmap;
        }

        switch(upDowntype) {
            case 1 :       //상한가
                bitmap = m_arrayUpDownBitmap[0];
                break;
            case 2 :       // 상승
                bitmap = m_arrayUpDownBitmap[1];
                break;
            case 5 :		// 하락
                bitmap = m_arrayUpDownBitmap[2];
                break;
            case 3 :		// 보합
                bitmap = m_arrayUpDownBitmap[4];
                break;
            case 4 :		// 하한가
                bitmap = m_arrayUpDownBitmap[3];
                break;
            case 0 :
            default :
                bitmap = m_arrayUpDownBitmap[4];
                break;
        }

        return bitmap;
    }

    /**
     * Matches getUpDownBitmap's numbering: 1 and 3 give the rise color, 2 and 4 the fall color,
     * and 0, 5 or any other code the no-change color.
     */
    public static int getUpDownColor(int upDowntype) {
        switch(upDowntype) {
            case 1 :       // 상승
            case 3 :       // 상한가
                return m_colorRaise;

            case 4 :	// 하한가
            case 2 :	// 하락
                return m_colorFall;

            default :
                return m_colorNoChange;
        }
    }

    /**
     * Matches getUpDownBitmap_2's numbering: 1 and 2 rise, 4 and 5 fall, everything else no
     * change; for example code 3 is rise above but no change here.
     */
    public static int getUpDownColor_2(int upDowntype) {
        switch(upDowntype) {
            case 1 :       //상한가
            case 2 :       // 상승
                return m_colorRaise;

            case 4 :		// 하한가
            case 5 :		// 하락
                return m_colorFall;

            case 0 :
            case 3 :		// 보합
            default:
                return m_colorNoChange;
        }
    }

    /**
     * 증감 bitmap 리소스 해제
     */
    public static void releaseUpDownBitmap() {
        // Only drops the array reference; after this the bitmap getters return null until
        // initUpDownBitmap runs again.
        if(m_arrayUpDownBitmap != null)  {
            m_arrayUpDownBitmap = null;
        }

    }

    public static void initUpDownBitmap(Context context)  {
        // Each call builds a new array and decodes all five drawables again; the index order set
        // here is what both bitmap getters depend on.
        m_arrayUpDownBitmap = new Bitmap[5];
        Resources res = context.getResources();

        // 상한가
        m_arrayUpDownBitmap[0] = BitmapFactory.decodeResource(res, DrawableResources.widget_img_upperlimit);

        // 상승
        m_arrayUpDownBitmap[1] = BitmapFactory.decodeResource(res, DrawableResources.widget_img_raise);

        // 하락
        m_arrayUpDownBitmap[2] = BitmapFactory.decodeResource(res, DrawableResources.widget_img_fall);

        // 하한가
        m_arrayUpDownBitmap[3] = BitmapFactory.decodeResource(res, DrawableResources.widget_img_lowerlimit);

        // 보합
        m_arrayUpDownBitmap[4] = BitmapFactory.decodeResource(res, DrawableResources.widget_img_nochange);
    }

    /**
     * Sets fixed opaque RGB values rather than reading them from resources; for example the rise
     * color is alpha 0xFF with red 0xFF, green 0x00, blue 0x49.
     */
    public static void initUpDownColor(Context context)  {
        Resources res = context.getResources();
        // 상승
        m_colorRaise = Color.rgb(0xFF, 0x00, 0x49);

        // 하락
        m_colorFall = Color.rgb(0x27, 0x7F, 0xFF);

        // 보합
        m_colorNoChange = Color.rgb(0x00, 0xA3, 0x83);
    }
}
