package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.List;

/**
 * The futures and option contracts of one market for the futures/option boards, from the masters
 * that ItemMaster loaded: futures from the night futures master (night_fut_mts, the only one held as
 * FuturesSymbolInfo2), options from the day (day_opt_mts) or night (night_opt_mts) option master.
 * The weekly lists and the price and month lists are those of {@link WeeklyOptionUtil}.
 */
public class ContractLister {

    /** The futures of the market in the session's master, in master order; none for the day session. */
    public static List<FuturesSymbolInfo2> getFutureList(SessionType session, FuturesMarketType marketType) {
        ArrayList<FuturesSymbolInfo2> result = new ArrayList<FuturesSymbolInfo2>();
        ArrayList<FuturesSymbolInfo2> master = session == SessionType.NIGHT ? ItemMaster.m_arrIntegratedFutureItem : null;
        if (master == null)
            return result;
        for (FuturesSymbolInfo2 item : master) {
            if (marketType.getCode().equals(item.getFutType()))
                result.add(item);
        }
        return result;
    }

    /** The option contracts of the market in the session's master, in master order. */
    public static List<OptionContract> getOptionList(SessionType session, OptionMarket market) {
        ArrayList<OptionContract> result = new ArrayList<OptionContract>();
        ArrayList<OptionContract> master = session == SessionType.DAY
                ? ItemMaster.m_arrDayOptionItem : ItemMaster.m_arrIntegratedOptionItem;
        if (master == null)
            return result;
        for (OptionContract item : master) {
            if (OptionMarket.fromBaseAssetId(item.getBaseAssetId()) == market)
                result.add(item);
        }
        return result;
    }

    /** The weekly option contracts of the group in the session's master. */
    public static List<OptionContract> getWeeklyOptionList(SessionType session, WeeklyGroup group) {
        return WeeklyOptionUtil.getWeeklyOptionList(session, group);
    }

    /** The strike prices of the contracts, each once, highest first. */
    public static List<String> getOptionPriceList(List<OptionContract> list) {
        return WeeklyOptionUtil.getOptionPriceList(list);
    }

    /** The months of the contracts, each once, in master order. */
    public static List<String> getOptionMonthList(List<OptionContract> list) {
        return WeeklyOptionUtil.getOptionMonthList(list);
    }
}
