/*
 * Shows the securities linked to a topic keyword in the card "C0.Card0". On form init a keyword
 * list is requested; displayKeywords puts it into "HList0", selects a keyword and requests its
 * entities, and later HList0 selections request entities again. displayCodelist keeps only KOSPI
 * and KOSDAQ entries, packs their symbols into the "E1155" input block and requests that
 * transaction. onReceiveTranComplete then adjusts each card row. m_sKeyword is shared by these
 * steps and by the popup opened from a card button.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 토픽별 연관종목
 */
public class FormViewTopicCode extends FormManager implements NewsRequester.NewsCallback {

    /**
     * Cached in onInitialUpdate and cleared in destroy.
     */
    private CtlDataCard m_ctrlCard = null;
    /**
     * Selected keyword; a "RequestKeyword" trigger can set it before the keyword list arrives, and
     * displayKeywords then selects it in the list.
     */
    private String m_sKeyword = "";

    public FormViewTopicCode(Activity activity, FormManager parent, TBXML pTBXml) {
        super(activity, parent, pTBXml);
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();

        m_ctrlCard = (CtlDataCard)getControlObject("C0.Card0");
    }

    @Override
    public void destroy() {
        super.destroy();

        m_ctrlCard = null;
    }

    /**
     * Only the first bucket's entities are used.
     */
    private void displayCodelist(SportsNewsModels.SearchResponse response) {
        if (m_ctrlCard == null)
            return;

        // With no usable data the card gets zero rows and the label shows a count of 0.
        if (response == null || response.data == null ||
                response.data.buckets == null || response.data.buckets.size() <= 0) {
            m_ctrlCard.setRowCount("0");
            setCtlProp("C0.Label0", "caption", String.format("연관종목(%d)", 0));
            Log.e("PKB", response == null ? "null response" : response.serverCode + " " + response.serverMessage);
            return;
        }

        List<SportsNewsModels.Security2> security = response.data.buckets.get(0).entities;
        int nDataCount = security.size();

        if (nDataCount == 0) {
            Toast.makeText(WMSmartBaseActivity.getInstance(), "연관 종목이 없습니다.", Toast.LENGTH_SHORT).show();
            if (m_ctrlCard != null)
                m_ctrlCard.setRowCount("0");
            setCtlProp("C0.Label0", "caption", String.format("연관종목(%d)", 0));
            Log.e("PKB", response.serverCode + " " + response.serverMessage);
            return;
        }

        int nCount = 0;
        String szCodes = "";

        // Each kept entry is the symbol padded to nine characters, a three-digit running index and
        // a 1, so a first entry "123456" gives "123456   0001" and the second kept entry ends in
        // "0011"; other markets are skipped and do not advance the index.
        for (int i = 0; i < nDataCount; i++) {
            if (security.get(i).market.equals("KOSPI") ||
                    security.get(i).market.equals("KOSDAQ")) {
                szCodes += String.format("%-9s%03d%d", security.get(i).symbol, nCount, 1);
                nCount++;
            }
        }

        // The label shows the kept count, not the entity count: five entities with three in KOSPI
        // or KOSDAQ give "(3)".
        setCtlProp("C0.Label0", "caption", String.format("연관종목(%d)", nCount));

        // count and code go together, since code holds count entries back to back; with no kept
        // entries the request still goes out with count "0" and an empty code.
        getDataManager().setDataValue(0, "E1155", "E1155InBlock0", "count", 0, String.valueOf(nCount));
        getDataManager().setDataValue(0, "E1155", "E1155InBlock0", "code", 0, szCodes);
        getDataManager().requestData("E1155");
    }

    // 토픽 키워드 표시
    private void displayKeywords(ArrayList<String> list) {
        // Appends one "index`keyword" item per entry, such as "0`" followed by the first keyword.
        if (m_ctrlCard == null || list == null)
            return;

        int nDataCount = list.size();

        for (int i = 0; i < nDataCount; i++)
            setCtlProp("HList0", "appenditems", String.format("%d`%s", i, list.get(i)));

        // A keyword passed in by trigger is selected when set; reading the current value back
        // afterwards makes m_sKeyword match what the list actually shows.
        if(!m_sKeyword.isEmpty())
            setCtlProp("HList0", "currentvalue", m_sKeyword);

        m_sKeyword = getCtlProp("HList0", "currentvalue");

        addWaitCursor();
        NewsRequester.getInstance(this).requestEntities(m_sKeyword);
    }

    private String formatDateTime(String date) {
        String formattedTime = "";
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date d = originalFormat.parse(date);
            DateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            formattedTime = targetFormat.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * The wait cursor is removed before display, so the removal comes before the addWaitCursor
     * that displayKeywords makes for its entities request; a keyword result is cast to an
     * ArrayList and an entities result to a SearchResponse.
     */
    @Override
    public void onNewsRequestCompleted(boolean success, int request_type, boolean bContinuous, Object object) {
        if (success) {
            removeWaitCursor();
            if (request_type == SportsNewsModels.NEWS_KEYWORD)
                displayKeywords((ArrayList)object);
            else if (request_type == SportsNewsModels.NEWS_ENTITIES) {
                displayCodelist((SportsNewsModels.SearchResponse) object);
            }
        } else {
            removeWaitCursor();
        }
    }

    /**
     * Runs for every completed transaction: for each card row it writes the market text of the
     * ItemMaster entry for its code, and drops the first character of any name longer than one
     * character.
     */
    @Override
    public void onReceiveTranComplete(String szID) {
        super.onReceiveTranComplete(szID);

        int nDataCount = m_ctrlCard.getCardDataCount();

        for (int i = 0; i < nDataCount; i++) {
            CodeItem codeItem = ItemMaster.getCodeItem(m_ctrlCard.getCellValue("LabelCode", i));
            m_ctrlCard.setPropCardCell("caption", "LabelMarket", i, codeItem.getMarketTypeText());
            String name = m_ctrlCard.getCellValue("LabelName", i);
            if(name.length() > 1)
                m_ctrlCard.setCellValue("LabelName", i,name.substring(1));
        }
    }

    @Override
    public void onTriggerEvent(String controlID, String param) {
        if (controlID.equals("RequestKeyword")) {
            // Only stores the keyword; it takes effect the next time displayKeywords runs or a
            // card button opens the popup.
            m_sKeyword = param;
        }

        super.onTriggerEvent(controlID, param);
    }

    @Override
    public void fireEvent(String object_id, String event_id, String szData, String param) {
        super.fireEvent(object_id, event_id, szData, param);

        String param2 = "";

        if (object_id.equals("Form")) {
            if (event_id.equals("OnFormInit")) {
                addWaitCursor();
                NewsRequester.getInstance(this).requestKeyword();
            }
        }
        else if (object_id.equals("HList0")) {
            if (event_id.equals("OnSelected")) {
                // The stored keyword is also what a card button passes to its popup.
                m_sKeyword = getCtlProp("HList0", "currentvalue");
                addWaitCursor();
                NewsRequester.getInstance(this).requestEntities(m_sKeyword);
            }
        }
        else if (object_id.equals("C0_Card0_Button0")) {
            if (event_id.equals("OnClick")) {
                // The popup gets "keyword,code,name" for the selected card row, with the name as
                // shortened after the transaction.
                int nRow = m_ctrlCard.getSelectRow();
                String sCode = m_ctrlCard.getCellValue("LabelCode", nRow);
                String sName = m_ctrlCard.getCellValue("LabelName", nRow);
                param2 = String.format("%s,%s,%s", m_sKeyword, sCode, sName);
                openPopup(SportsNewsModels.SCR_KEYCODENEWS, param2, "");
            }
        }
    }

    @Override
    public void triggerEvent(String targetName, String event_id, String param) {
        super.triggerEvent(targetName, event_id, param);
    }
}
