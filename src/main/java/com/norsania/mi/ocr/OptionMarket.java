package com.norsania.mi.ocr;

/**
 * 지수옵션 시장: 옵션 종목의 기초자산ID로 찾는다. 위클리 시장은 소속 지수 그룹을 가진다.
 */
public enum OptionMarket {
    KOSPI_200("K2I", null),
    MINI_KOSPI_200("MKI", null),
    WEEKLY("WKI", WeeklyGroup.KOSPI_200),
    WEEKLY_M("WKM", WeeklyGroup.KOSPI_200),
    KOSDAQ_150("KQI", null),
    KOSDAQ_WEEKLY("WQI", WeeklyGroup.KOSDAQ_150),
    KOSDAQ_WEEKLY_M("WQM", WeeklyGroup.KOSDAQ_150);

    private final String baseAssetId;
    private final WeeklyGroup weeklyGroup;

    OptionMarket(String baseAssetId, WeeklyGroup weeklyGroup) {
        this.baseAssetId = baseAssetId;
        this.weeklyGroup = weeklyGroup;
    }

    /**
     * The market whose base asset id this is, or null for an unknown id.
     */
    public static OptionMarket fromBaseAssetId(String baseAssetId) {
        if (baseAssetId == null) {
            return null;
        }
        for (OptionMarket market : values()) {
            if (market.baseAssetId.equals(baseAssetId.trim())) {
                return market;
            }
        }
        return null;
    }

    public boolean isWeekly() {
        return weeklyGroup != null;
    }

    public WeeklyGroup getWeeklyGroup() {
        return weeklyGroup;
    }
}
