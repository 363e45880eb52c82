/*
 * Builds a descending ladder of price levels from a current price toward a target price and tags
 * each level with its percent change from a base price. The constructor picks one stepping routine
 * by market type, item code type and price band, and that routine steps down by a tick that
 * depends on the market and on the band the price is in. The market type lives in a static field.
 * The constructor, getBaseHogaUnit and getNewBaseHogaUnitWithItemCode overwrite it, while
 * getFutOptBaseHogaUnit, getPrevBaseHogaUnit and getPriceHogaType read whatever was stored last.
 * Callers read the finished ladder through getHogaPrice.
 */
package com.norsania.mi.ocr;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HogaPriceList {
    /**
     * Shared by every instance and static method; each constructor call replaces it, so it holds
     * only the most recent market passed in.
     */
    private static String marketType = "";
    /**
     * Denominator of every level's rate; a level equal to it gets rate 0.
     */
    private float basePrice = 0;
    private ArrayList<PriceLevel> hogaPrices = new ArrayList<>();
    /**
     * Passed to getNewBaseHogaUnitWithItemCode, whose 주식선물 branch uses it to look up the item.
     */
    private String itemCode = "";

    /**
     * One rung of the ladder: a price and its percent change from basePrice, rounded to two
     * decimals. It is an inner class, so instances exist only alongside an enclosing
     * HogaPriceList.
     */
    public class PriceLevel {
        private float price;
        private float rate;

        public float getPrice() {
            return price;
        }

        public float getRate() {
            return rate;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }

    /**
     * Stores mkt as the shared market type, then returns the tick. ELW always gets 5 and GOLD gets
     * 10. ETF, ETN and XCLASS get 5 unless the ETF_HOGA_DOWNSIZE config is "1", in which case
     * prices under 2000 get 1. Other markets use bands that include their lower edge: 19999 gives
     * 10 and 20000 gives 50.
     */
    public static int getBaseHogaUnit(float price, String mkt) {
        marketType = mkt;
        if ("ELW".equals(mkt)) {
            return 5;
        } else if ("ETF".equals(marketType) || "ETN".equals(marketType) || "XCLASS".equals(marketType)) {
            if ("1".equals(AppConfig.getMainConfig(FeatureFlag.ETF_HOGA_DOWNSIZE.name(), "0"))) {
                if (price < 2000) {
                    return 1;
                } else {
                    return 5;
                }
            } else {
                return 5;
            }
        } else if ("GOLD".equals(marketType)) {
            return 10;
        } else if (price < 2000) {
            return 1;
        } else if (price >= 2000 && price < 5000) {
            return 5;
        } else if (price >= 5000 && price < 20000) {
            return 10;
        } else if (price >= 20000 && price < 50000) {
            return 50;
        } else if (price >= 50000 && price < 200000) {
            return 100;
        } else if (price >= 200000 && price < 500000) {
            return 500;
        } else {
            return 1000;
        }
    }

    /**
     * Index-option tick chosen from the shared static marketType. M-OPT gives 0.05 at 10 and
     * above, 0.02 from 3 up to 10, and otherwise 0.01. Q-OPT and QW-OPT give 0.5 at 50 and above
     * and otherwise 0.1. Every other market gives 0.
     */
    public static float getFutOptBaseHogaUnit(float price, String mkt) {
        if ("M-OPT".equals(marketType)) {
            if (price >= 10) {
                return 0.05f;
            } else if (price < 10 && price >= 3) {
                return 0.02f;
            } else {
                return 0.01f;
            }
        } else if ("Q-OPT".equals(marketType) || "QW-OPT".equals(marketType)) {
            if (price >= 50) {
                return 0.5f;
            } else {
                return 0.1f;
            }
        }
        return 0;
    }

    // 주식선물, 주식옵션 호가 단위도 처리
    public static int getNewBaseHogaUnitWithItemCode(String itemCode, float price, String marketType) {
        HogaPriceList.marketType = marketType;
        if ("ELW".equals(marketType) || "ETF".equals(HogaPriceList.marketType) || "ETN".equals(HogaPriceList.marketType) || "XCLASS".equals(HogaPriceList.marketType)) {
            if ("ETF".equals(HogaPriceList.marketType) || "ETN".equals(HogaPriceList.marketType) || "XCLASS".equals(HogaPriceList.marketType)) { // etf 호가
                if ("1".equals(AppConfig.getMainConfig(FeatureFlag.ETF_HOGA_DOWNSIZE.name(), "0"))) {
                    if (price < 2000) {
                        return 1;
                    } else {
                        return 5;
                    }
                } else {
                    return 5;
                }
            } else {
                return 5;
            }
        } else if ("GOLD".equals(HogaPriceList.marketType)) { // 골드 호가
            return 10;
        } else if ("주식선물".equals(HogaPriceList.marketType)) { // 주식선물 호가
            if (itemCode == null || itemCode.isEmpty()) {
                return 0;
            }
            StkFutureItem item = (StkFutureItem) ItemMaster.getCodeItem(itemCode, "R");
            if (item != null && (item.getAssetMarket().equals("1") || item.getAssetMarket().equals("2"))) {
                if (price < 2000) {
                    return 1;
                } else if (price >= 2000 && price < 5000) {
                    return 5;
                } else if (price >= 5000 && price < 20000) {
                    return 10;
                } else if (price >= 20000 && price < 50000) {
                    return 50;
                } else if (price >= 50000 && price < 200000) {
                    return 100;
                } else if (price >= 200000 && price < 500000) {
                    return 500;
                } else {
                    return 1000;
                }
            } else {
                return 0;
            }
        } else if ("주식옵션".equals(HogaPriceList.marketType)) { // 주식옵션 호가
            if (price < 1000) {
                return 10;
            } else if (price >= 1000 && price < 2000) {
                return 20;
            } else if (price >= 2000 && price < 5000) {
                return 50;
            } else if (price >= 5000 && price < 10000) {
                return 100;
            } else {
                return 200;
            }
        } else {
            if (price < 2000) {
                return 1;
            } else if (price >= 2000 && price < 5000) {
                return 5;
            } else if (price >= 5000 && price < 20000) {
                return 10;
            } else if (price >= 20000 && price < 50000) {
                return 50;
            } else if (price >= 50000 && price < 200000) {
                return 100;
            } else if (price >= 200000 && price < 500000) {
                return 500;
            } else {
                return 1000;
            }
        }
    }

    /**
     * Returns the tick of the band just below price when price sits exactly on a band edge, and 0
     * otherwise, judged by the shared marketType. For stocks, 20000 gives 10, the step down to
     * 19990. ELW and GOLD always give 0, and ETF-type markets give 1 only at 2000 with the
     * downsize flag on.
     */
    public static int getPrevBaseHogaUnit(float price) {
        if ("ELW".equals(marketType)) {
            return 0;
        } else if ("ETF".equals(marketType) || "ETN".equals(marketType) || "XCLASS".equals(marketType)) {
            if ("1".equals(AppConfig.getMainConfig(FeatureFlag.ETF_HOGA_DOWNSIZE.name(), "0"))) {
                if (price == 2000) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else if ("GOLD".equals(marketType)) {
            return 0;
        } else if (price == 2000) {
            return 1;
        } else if (price == 5000) {
            return 5;
        } else if (price == 20000) {
            return 10;
        } else if (price == 50000) {
            return 50;
        } else if (price == 200000) {
            return 100;
        } else if (price == 500000) {
            return 500;
        } else {
            return 0;
        }
    }

    /**
     * True when both prices get the same getBaseHogaUnit tick for the shared market, so one fixed
     * step covers the whole range. For example, 10000 and 15000 both give 10, while 10000 and
     * 25000 give 10 and 50.
     */
    public static boolean getPriceHogaType(float curPrice, float tPrice) {
        return getBaseHogaUnit(curPrice, marketType) == getBaseHogaUnit(tPrice, marketType);
    }

    /**
     * The ladder is complete once the constructor returns. ELW, GOLD and ETF-type markets without
     * the downsize flag step by a fixed 5, 10 or 5. Index futures and options use decimal ticks,
     * and 주식선물 and 주식옵션 use their banded routines. Other markets with code type '8' or 'E' follow
     * the ETF rules. All remaining markets step by one unit when both prices share a band, or by
     * banded steps otherwise.
     */
    public HogaPriceList(String itemCode, String marketType, float curPrice, float tPrice, float basePrice) {
        char itemCodeType = ItemMaster.getCodeType(itemCode);
        // getFutOptBaseHogaUnit and getPriceHogaType read this shared field, so it is set before
        // dispatching.
        HogaPriceList.marketType = marketType;
        this.basePrice = basePrice;
        this.hogaPrices.clear();
        this.itemCode = itemCode;

        if ("ELW".equals(marketType) || "GOLD".equals(marketType)) {
            fillLadderWithUnit(curPrice, tPrice, getBaseHogaUnit(basePrice, HogaPriceList.marketType));
        } else if ("ETF".equals(marketType) || "ETN".equals(marketType) || "XCLASS".equals(HogaPriceList.marketType)) {
            if ("1".equals(AppConfig.getMainConfig(FeatureFlag.ETF_HOGA_DOWNSIZE.name(), "0"))) {
                setNewEtfList(curPrice, tPrice);
            } else {
                fillLadderWithUnit(curPrice, tPrice, getBaseHogaUnit(basePrice, HogaPriceList.marketType));
            }
        } else if ("FUTURE".equals(marketType) || "OPTION".equals(marketType) || "W-OPT".equals(marketType)) {
            fillLadderWithTick(curPrice, tPrice, 0.05f);
        } else if (marketType.equals("M-FUT")) {
            fillLadderRounded(curPrice, tPrice, 0.02f);
        } else if (marketType.equals("Q-FUT")) {
            fillLadderRounded(curPrice, tPrice, 0.1f);
        } else if (marketType.equals("X-FUT")) {
            // X-FUT items flagged isKoreaValueUp step by 0.2; other items, and codes with no item,
            // step by 0.1.
            XFutureItem item = ItemMaster.getXFutureItemCode(itemCode);
            if (item != null) {
                if (item.isKoreaValueUp()) {
                    fillLadderRounded(curPrice, tPrice, 0.2f);
                } else {
                    fillLadderRounded(curPrice, tPrice, 0.1f);
                }
            } else {
                fillLadderRounded(curPrice, tPrice, 0.1f);
            }
        } else if (marketType.equals("M-OPT")) {
            fillLadderTieredTick(curPrice, tPrice, getFutOptBaseHogaUnit(basePrice, HogaPriceList.marketType));
        } else if (marketType.equals("Q-OPT") || marketType.equals("QW-OPT")) {
            fillLadderHalfTick(curPrice, tPrice, getFutOptBaseHogaUnit(basePrice, HogaPriceList.marketType));
        } else if (marketType.equals("주식선물")) {
            setNewStockFutureList(curPrice, tPrice);
        } else if ("주식옵션".equals(marketType)) {
            setNewStockOptionList(curPrice, tPrice);
        } else {
            if (itemCodeType == '8' || itemCodeType == 'E') { //etf
                if ("1".equals(AppConfig.getMainConfig(FeatureFlag.ETF_HOGA_DOWNSIZE.name(), "0"))) {
                    setNewEtfList(curPrice, tPrice);
                } else {
                    fillLadderWithUnit(curPrice, tPrice, 5);
                }
            } else {
                if (getPriceHogaType(curPrice, tPrice)) {
                    fillLadderWithUnit(curPrice, tPrice, getBaseHogaUnit(curPrice, HogaPriceList.marketType));
                } else {
                    // The prices lie in different bands, so stepping starts with the current
                    // price's tick and setNewStockList switches ticks as band edges are crossed.
                    int baseCurrentHoga = getBaseHogaUnit(curPrice, HogaPriceList.marketType);
                    getBaseHogaUnit(tPrice, HogaPriceList.marketType);
                    setNewStockList(baseCurrentHoga, curPrice, tPrice);
                }
            }
        }
    }

    /**
     * Adds prices strictly between curPrice and tPrice, highest first, in fixed steps. With
     * curPrice 10000, tPrice 9970 and unit 10 it adds 9990 and 9980, then stops because 9980 is
     * not above 9980. A rate of (price - basePrice) / basePrice times 10000, rounded and divided
     * by 100, is a percent with two decimals: basePrice 10000 and price 9990 give -0.1.
     */
    private void fillLadderWithUnit(float curPrice, float tPrice, int unit) {
        while (curPrice > tPrice + unit) {
            curPrice = curPrice - unit;
            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * Starts with the passed tick and switches to 0.01 for good once a level at or below 10 has
     * been added.
     */
    private void fillLadderWithTick(float curPrice, float tPrice, float unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.KOREA);
        while (curPrice > tPrice + unit) {
            float resetPrice = curPrice - unit;
            // Formatting with the Korean number format and parsing back rounds away the float
            // error of repeated subtraction. At 1000 and above, the grouping commas are stripped
            // first, or parseFloat would reject the text.
            if (resetPrice >= 1000) {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()).replace(",", ""));
            } else {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()));
            }
            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
            if (curPrice <= 10) {
                unit = 0.01f;
            }
        }
    }

    /**
     * Before each step the tick is recomputed from the price being left: 0.05 above 10, 0.02 above
     * 3 up to 10, and 0.01 at 3 or below. The loop test uses the previous step's tick, so the
     * passed unit only governs the first test.
     */
    private void fillLadderTieredTick(float curPrice, float tPrice, float unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.KOREA);
        while (curPrice > tPrice + unit) {

            if (curPrice > 10) {
                unit = 0.05f;
            } else if (curPrice <= 10 && curPrice > 3) {
                unit = 0.02f;
            } else {
                unit = 0.01f;
            }
            float resetPrice = curPrice - unit;
            if (resetPrice >= 1000) {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()).replace(",", ""));
            } else {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()));
            }
            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * Same scheme with 0.5 above 50 and 0.1 at 50 or below; the passed unit only governs the first
     * loop test.
     */
    private void fillLadderHalfTick(float curPrice, float tPrice, float unit) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.KOREA);
        while (curPrice > tPrice + unit) {
            if (curPrice > 50) {
                unit = 0.5F;
            } else {
                unit = 0.1f;
            }
            float resetPrice = curPrice - unit;
            if (resetPrice >= 1000) {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()).replace(",", ""));
            } else {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()));
            }
            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * Fixed decimal step with the same format-and-parse rounding, used for the M-FUT, Q-FUT and
     * X-FUT ticks.
     */
    private void fillLadderRounded(float curPrice, float tPrice, float unit) { // -FUT 전용
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.KOREA);
        while (curPrice > tPrice + unit) {
            float resetPrice = curPrice - unit;
            if (resetPrice >= 1000) {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()).replace(",", ""));
            } else {
                curPrice = Float.parseFloat(numberFormat.format(new BigDecimal(resetPrice).floatValue()));
            }
            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }


    /**
     * Returns the instance's own list, so changes made by the caller alter this ladder.
     */
    public ArrayList<PriceLevel> getHogaPrice() {
        return this.hogaPrices;
    }

    /**
     * Appends to the existing list. The tick comes from the price being left: 5 above 2000 and 1
     * at or below it. From 2010 toward 1990 it adds 2005, 2000, then 1999 down to 1991.
     */
    public void setNewEtfList(float curPrice, float targetPrice) { // etf 2천원까지 1, 이후 5. 하락도 동일
        float unit = 5;
        while (curPrice > targetPrice + unit) {
            if (curPrice > 2000) {
                unit = 5;
            } else if (curPrice <= 2000) {
                unit = 1;
            }
            curPrice = curPrice - unit;

            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * If the initial unit is 0, the loop runs until curPrice drops to targetPrice. The tier chain
     * then assigns a nonzero unit. Above 500000, the unit is 1000.
     */
    public void setNewStockFutureList(float curPrice, float targetPrice) { // 주식선물
        // Taking the starting unit from getNewBaseHogaUnitWithItemCode also stores 주식선물 in the
        // shared market field. The bands below include their upper edge, so 5000 steps by 5 to
        // 4995.
        int unit = getNewBaseHogaUnitWithItemCode(itemCode, curPrice, "주식선물");
        while (curPrice > targetPrice + unit) {
            if (curPrice > 500000) {
                unit = 1000;
            } else if (curPrice > 200000 && curPrice <= 500000) {
                unit = 500;
            } else if (curPrice > 50000 && curPrice <= 200000) {
                unit = 100;
            } else if (curPrice > 20000 && curPrice <= 50000) {
                unit = 50;
            } else if (curPrice > 5000 && curPrice <= 20000) {
                unit = 10;
            } else if (curPrice > 2000 && curPrice <= 5000) {
                unit = 5;
            } else if (curPrice <= 2000) {
                unit = 1;
            }
            curPrice = curPrice - unit;

            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * Used when curPrice and targetPrice fall in different stock bands. The bands include their
     * upper edge, so 20000 steps by 10 to 19990. No branch covers prices above 500000, so there
     * the passed currentHogaUnit stays in effect; it is 1000 when it comes from getBaseHogaUnit.
     */
    public void setNewStockList(int currentHogaUnit, float curPrice, float targetPrice) { // 주식
        int unit = currentHogaUnit;
        while (curPrice > targetPrice + unit) {
            if (curPrice > 200000 && curPrice <= 500000) {
                unit = 500;
            } else if (curPrice > 50000 && curPrice <= 200000) {
                unit = 100;
            } else if (curPrice > 20000 && curPrice <= 50000) {
                unit = 50;
            } else if (curPrice > 5000 && curPrice <= 20000) {
                unit = 10;
            } else if (curPrice > 2000 && curPrice <= 5000) {
                unit = 5;
            } else if (curPrice <= 2000) {
                unit = 1;
            }
            curPrice = curPrice - unit;

            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }

    /**
     * The starting unit comes from the 주식옵션 bands of getNewBaseHogaUnitWithItemCode, which do not
     * consult itemCode. The bands include their upper edge, so 1000 steps by 10 to 990 and 10000
     * by 100 to 9900.
     */
    public void setNewStockOptionList(float curPrice, float targetPrice) { // 주식옵션
        int unit = getNewBaseHogaUnitWithItemCode(itemCode, curPrice, "주식옵션");
        while (curPrice > targetPrice + unit) {
            if (curPrice > 10000) {
                unit = 200;
            } else if (curPrice > 5000 && curPrice <= 10000) {
                unit = 100;
            } else if (curPrice > 2000 && curPrice <= 5000) {
                unit = 50;
            } else if (curPrice > 1000 && curPrice <= 2000) {
                unit = 20;
            } else if (curPrice <= 1000) {
                unit = 10;
            }
            curPrice = curPrice - unit;

            PriceLevel priceLevel = new PriceLevel();
            priceLevel.setPrice(curPrice);
            priceLevel.setRate(Math.round(((curPrice - basePrice) / basePrice) * 10000f) / 100f);
            this.hogaPrices.add(priceLevel);
        }
    }
}
