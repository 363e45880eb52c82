/*
 * Option instrument that extends a stock item with base asset, month, day type and call/put
 * fields, and turns raw feed values into display text. Most methods look up the OptionMarket from
 * baseAssetId and branch on it, and an unknown asset gives a null market and empty labels.
 * parseAndSetKorName reads the stored month, so the name reflects whatever parseAndSetMonth left
 * there, and parseAndSetOptPrice formats the price field.
 */
package com.norsania.mi.ocr;

public class OptionContract extends StockItem2 {
    public String baseAssetId;
    public String dayType;
    public String month;
    public String strCallPutType;

    /**
     * Returns kp for the four KOSPI-family markets, kq for the three KOSDAQ-family markets, and an
     * empty string for null or any other market.
     */
    private String marketSuffix(OptionMarket market) {
        if (market == null) {
            return "";
        }
        switch (market) {
            case KOSPI_200:
            case MINI_KOSPI_200:
            case WEEKLY:
            case WEEKLY_M:
                return "kp";
            case KOSDAQ_150:
            case KOSDAQ_WEEKLY:
            case KOSDAQ_WEEKLY_M:
                return "kq";
            default:
                return "";
        }
    }

    public String getBaseAssetId() {
        return this.baseAssetId;
    }

    public String getDayType() {
        return this.dayType;
    }

    public String getMonth() {
        return this.month;
    }

    public String getStrCallPutType() {
        return this.strCallPutType;
    }

    /**
     * True only when getOtpATMGubun returns exactly the string 1; null or any other value gives
     * false.
     */
    public boolean isAtm() {
        return "1".equals(getOtpATMGubun());
    }

    /**
     * A contract whose base asset maps to no OptionMarket counts as invalid.
     */
    public boolean isValidBaseAssetId() {
        return OptionMarket.fromBaseAssetId(this.baseAssetId) != null;
    }

    public boolean isKosdaqWeekly() {
        OptionMarket market = OptionMarket.fromBaseAssetId(this.baseAssetId);
        // Checks the market's weekly group, not the market itself, so any market whose group is
        // KOSDAQ_150 returns true.
        return market != null && WeeklyGroup.KOSDAQ_150 == market.getWeeklyGroup();
    }

    /**
     * Maps the market to a short type label such as OPTION or QW-OPT; an unrecognised base asset
     * gives an empty string.
     */
    public String getMarketTypeTextOption() {
        OptionMarket market = OptionMarket.fromBaseAssetId(this.baseAssetId);
        if (market == null) {
            return "";
        }
        switch (market) {
            case KOSPI_200:
                return "OPTION";
            case MINI_KOSPI_200:
                return "M-OPT";
            case WEEKLY:
            case WEEKLY_M:
                return "W-OPT";
            case KOSDAQ_150:
                return "Q-OPT";
            case KOSDAQ_WEEKLY:
            case KOSDAQ_WEEKLY_M:
                return "QW-OPT";
            default:
                return "";
        }
    }

    public void parseAndSetKorName(String name) {
        String dateLabel = "";
        String marketSuffix = "";
        String prefix = "";
        OptionMarket market = OptionMarket.fromBaseAssetId(this.baseAssetId);
        if (market != null) {
            // Weekly months of six or more characters keep the first two characters, a dot,
            // characters 2 to 5 and then a space. Other months of at least four characters turn,
            // for example, 2412 into 24.12 followed by the character with code 50900, and shorter
            // months are used unchanged.
            if (this.month.length() < 6 || !market.isWeekly()) {
                if (this.month.length() >= 4) {
                    dateLabel = this.month.substring(0, 2) + "." + this.month.substring(2, 4) + "" + (char) 50900;
                } else {
                    dateLabel = this.month;
                }
            } else {
                dateLabel = this.month.substring(0, 2) + "." + this.month.substring(2, 6) + " ";
            }
            // The mini KOSPI market gets a word prefix and the two M-type weekly markets get M;
            // other markets get none.
            if (market == OptionMarket.MINI_KOSPI_200) {
                prefix = "미니 ";
            } else if (market == OptionMarket.WEEKLY_M || market == OptionMarket.KOSDAQ_WEEKLY_M) {
                prefix = "M";
            }
            marketSuffix = marketSuffix(market);
        }
        // The result is prefix, name, date label, option price and market suffix in that order;
        // with an unknown market only the name and price remain.
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(name);
        sb.append(dateLabel);
        sb.append(getOtpPrice());
        sb.append(marketSuffix);
        this.korName = sb.toString();
    }

    public void parseAndSetMonth(String month) {
        OptionMarket market = OptionMarket.fromBaseAssetId(this.baseAssetId);
        // Only a weekly market with a six-character month is rewritten; anything else is stored as
        // given.
        if (market == null || !market.isWeekly() || month.length() != 6) {
            this.month = month;
            return;
        }
        String year = month.substring(0, 4);
        int week = 0;
        try {
            // Parsing drops leading zeros, so 202403 becomes 2024W3 plus a closing character; if
            // the last two characters are not a number, the week stays 0.
            week = Integer.parseInt(month.substring(4));
        } catch (NumberFormatException unused) {
        }
        // The closing character depends on the market: one for the two M-type weekly markets and
        // another for every other weekly market.
        this.month = year + "W" + week + ((market == OptionMarket.WEEKLY_M || market == OptionMarket.KOSDAQ_WEEKLY_M) ? "월" : "목");
    }

    public void parseAndSetOptPrice(String price) {
        try {
            // Divides by 100, keeps two decimals, then trims one trailing zero: 25050 gives 250.50
            // and then 250.5, while 25000 gives 250.0.
            String formatted = String.format("%.2f", Double.parseDouble(price) / 100.0d);
            this.OptPrice = formatted.endsWith("0") ? formatted.substring(0, formatted.length() - 1) : formatted;
        } catch (NumberFormatException unused) {
            // A value that does not parse as a number leaves the price empty.
            this.OptPrice = "";
        }
    }
}
