package com.norsania.mi.ocr;

/**
 * 시장 알림(장 운영 알림) 한 건. 실시간 패킷의 유형/구분/번호/일시/종목코드를 그대로 담고,
 * 안내 문구와 소리는 market.dat 에서 채운다.
 * 유형: "1" 주식시장, "2" 선물옵션시장, "3" 서킷브레이커. 구분(주식): "1" 코스피, "2" 코스닥.
 */
public class MarketAlarmData extends AlarmInfo {
    public static final String GUBUN_STOCK = "1";
    public static final String GUBUN_FUTURE = "2";
    public static final String GUBUN_CIRCUITBREAK = "3";
    public static final String STATE_KOSPI = "1";

    /** 유형 */
    public String m_strGubun = "";
    /** 구분 */
    public String m_strState = "";
    /** 번호 */
    public String m_strNumber = "";
    /** 일시 (HHmmss..) */
    public String m_strTime = "";
    /** 종목코드 */
    public String m_strIssueItemCode = "";
    /** 안내 문구 */
    public String m_strMessage = "";

    public boolean isCircuitBreak() {
        return GUBUN_CIRCUITBREAK.equals(m_strGubun);
    }

    public boolean isStockMarket() {
        return GUBUN_STOCK.equals(m_strGubun);
    }

    public boolean isKospiMarket() {
        return STATE_KOSPI.equals(m_strState);
    }

    public String getMarketName() {
        if (isCircuitBreak()) {
            return "서킷브레이커";
        }
        if (isStockMarket()) {
            return isKospiMarket() ? "코스피" : "코스닥";
        }
        return "선물옵션";
    }

    /**
     * The time as HH:mm:ss; a shorter value is shown as it came.
     */
    public String getTimeText() {
        if (m_strTime == null || m_strTime.length() < 6) {
            return m_strTime == null ? "" : m_strTime;
        }
        return m_strTime.substring(0, 2) + ":" + m_strTime.substring(2, 4) + ":" + m_strTime.substring(4, 6);
    }
}
