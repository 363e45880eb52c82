package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The weekly option contracts of one index group, from the option masters that ItemMaster loaded:
 * the day session master (day_opt_mts) or the night session master (night_opt_mts); and their
 * strike prices and months for the option boards.
 */
public class WeeklyOptionUtil {

    /** The weekly contracts of the group in the session's master, in master order. */
    public static List<OptionContract> getWeeklyOptionList(SessionType session, WeeklyGroup group) {
        ArrayList<OptionContract> result = new ArrayList<OptionContract>();
        ArrayList<OptionContract> master = session == SessionType.DAY
                ? ItemMaster.m_arrDayOptionItem : ItemMaster.m_arrIntegratedOptionItem;
        if (master == null)
            return result;
        for (OptionContract item : master) {
            OptionMarket market = OptionMarket.fromBaseAssetId(item.getBaseAssetId());
            if (market != null && market.getWeeklyGroup() == group)
                result.add(item);
        }
        return result;
    }

    /** The strike prices of the contracts, each once, highest first. */
    public static List<String> getOptionPriceList(List<OptionContract> list) {
        ArrayList<String> prices = new ArrayList<String>();
        if (list == null)
            return prices;
        for (OptionContract item : list) {
            String price = item.getOtpPrice();
            if (price != null && price.length() > 0 && !prices.contains(price))
                prices.add(price);
        }
        Collections.sort(prices, (a, b) -> Double.compare(Double.parseDouble(b), Double.parseDouble(a)));
        return prices;
    }

    /** The months of the contracts, each once, in master order. */
    public static List<String> getOptionMonthList(List<OptionContract> list) {
        ArrayList<String> months = new ArrayList<String>();
        if (list == null)
            return months;
        for (OptionContract item : list) {
            String month = item.getMonth();
            if (month != null && !months.contains(month))
                months.add(month);
        }
        return months;
    }
}
