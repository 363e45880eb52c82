/*
 * Stand-in for the broker's trading server (not reachable from here): its small item, futures and
 * options, and exchange rate tables, and the real-time records (command 'D') it sends for registered
 * keys when an item's price changes.
 */
package tradeserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Market {

    /** An item: code, name, price, the day's change and volume, its order book and its past days. */
    public static final class Item {
        public final String code;
        public final String name;
        public volatile long price;
        public volatile long change;
        public volatile long volume;
        /** The day's trades: time (ms) and price. */
        public final List<long[]> trades = new CopyOnWriteArrayList<>();
        /** The quantities of the order book's five levels a side, nearest first. */
        public final long[] asks, bids;
        /** The past days, oldest first: close and volume (the last close is the day's base price). */
        public final long[][] days;

        Item(String code, String name, long price, long[] asks, long[] bids, long[][] days) {
            this.code = code;
            this.name = name;
            this.price = price;
            this.asks = asks;
            this.bids = bids;
            this.days = days;
        }

        /** The change against the day's base price, in percent. */
        public double rate() {
            long base = price - change;
            return base == 0 ? 0 : change * 100.0 / base;
        }

        /** The change's sign code: 2 up, 5 down, 3 unchanged. */
        public String sign() {
            return change > 0 ? "2" : change < 0 ? "5" : "3";
        }
    }

    /** A currency's rate: the won that its base unit (1, or 100 for the yen) buys. */
    public static final class Rate {
        public final String currency;
        public final String name;
        public final int base;
        public volatile double won;

        Rate(String currency, String name, int base, double won) {
            this.currency = currency;
            this.name = name;
            this.base = base;
            this.won = won;
        }
    }

    private final TradeServer server;
    public final Map<String, Item> items = new ConcurrentHashMap<>();
    public final Map<String, Rate> rates = new ConcurrentHashMap<>();

    Market(TradeServer server) {
        this.server = server;
        add("005930", "삼성전자", 71000, new long[] {12400, 30100, 21800, 45600, 8800},
                new long[] {15300, 27700, 43100, 9900, 31200},
                new long[][] {{66900, 12804300}, {67300, 11250900}, {66800, 14377200}, {67700, 10988100}, {68400, 13502600},
                        {67900, 9874500}, {68600, 12116800}, {68200, 16601700}, {68900, 15152100}, {68500, 9130700},
                        {69400, 8872400}, {70100, 9280100}, {69800, 13748900}, {70600, 9959900}, {71500, 16305600},
                        {71200, 15671400}, {70400, 20700800}, {70800, 19216700}, {71000, 10217600}});
        add("000660", "SK하이닉스", 182000, new long[] {2100, 3900, 1600, 5200, 2800},
                new long[] {1800, 4500, 3300, 700, 2600},
                new long[][] {{168300, 2918400}, {169900, 2544100}, {167200, 3370800}, {170500, 2781500}, {172800, 3105200},
                        {171600, 2466900}, {173900, 2890300}, {174600, 2035100}, {170700, 2434600}, {172500, 3052900},
                        {171000, 3493700}, {173600, 2696300}, {176400, 3810100}, {178600, 3462600}, {177000, 4301600},
                        {180200, 2663300}, {183500, 2189400}, {181000, 3972400}, {182000, 3224200}});
        add("035420", "NAVER", 190500, new long[] {580, 340, 820, 1300, 310},
                new long[] {280, 380, 1200, 590, 110},
                new long[][] {{176200, 612300}, {178800, 701900}, {177500, 655100}, {175900, 823400}, {178100, 598700},
                        {181200, 744600}, {179600, 689200}, {180400, 858500}, {183400, 542700}, {179700, 691200},
                        {181700, 539900}, {184100, 720400}, {185000, 994700}, {188600, 1020800}, {193100, 748000},
                        {194400, 754300}, {191700, 856300}, {189800, 704100}, {190500, 785600}});
        add("005940", "NH투자증권", 13450, new long[] {8200, 11500, 6400, 15300, 9100},
                new long[] {10400, 7300, 12800, 5600, 9900},
                new long[][] {{12810, 612400}, {12900, 580300}, {12850, 701200}, {12990, 655800}, {13050, 590100},
                        {12970, 548700}, {13100, 633900}, {13180, 720500}, {13060, 610300}, {13150, 587400},
                        {13220, 640800}, {13300, 702100}, {13250, 566900}, {13380, 689300}, {13420, 731200},
                        {13360, 604600}, {13400, 652700}, {13470, 698400}, {13450, 615300}});
        rates.put("USD", new Rate("USD", "미국 달러", 1, 1385.5));
        rates.put("JPY", new Rate("JPY", "일본 엔", 100, 921.4));
        // KOSPI200 futures and options and overseas futures, the items of master/m_future.mst,
        // m_optksp.mst and fucode_m_new.mst under their names there; their prices in hundredths
        derivative("K10173000", "F 27.03월", 41250);
        derivative("K10176000", "F 27.06월", 41390);
        derivative("K10179000", "F 27.09월", 41520);
        derivative("K1017C000", "F 27.12월", 41645);
        derivative("K10186000", "F 28.06월", 41880);
        derivative("K1018C000", "F 28.12월", 42100);
        derivative("K1019C000", "F 29.12월", 42700);
        // a month of options a row (27.01-27.05): the calls at 410.0 and 412.5, then the puts
        long[][] options = {{385, 245, 135, 245}, {560, 420, 310, 420}, {720, 580, 470, 580}, {860, 720, 610, 720},
                {990, 850, 740, 850}};
        for (int m = 0; m < options.length; m++)
            for (int k = 0; k < 4; k++)
                derivative("K" + (k < 2 ? 2 : 3) + "017" + (m + 1) + (k % 2 == 0 ? "410" : "412"),
                        (k < 2 ? "C" : "P") + "27.0" + (m + 1) + "월" + (k % 2 == 0 ? "410.0" : "412.5") + "kp", options[m][k]);
        derivative("ESH27", "E-mini S&P500 2703", 685025);
        derivative("ESM27", "E-mini S&P500 2706", 691050);
        derivative("CLG27", "WTI 원유 2702", 7145);
        derivative("CLH27", "WTI 원유 2703", 7108);
        derivative("HSIF27", "항셍지수 2701", 2540000);
    }

    /** The futures and options, apart from the stock items (the stock finder searches those); prices in hundredths. */
    public final Map<String, Item> derivatives = new ConcurrentHashMap<>();

    /** A future or option at price (hundredths), with an empty book and no past days but today's base. */
    private void derivative(String code, String name, long price) {
        derivatives.put(code, new Item(code, name, price, new long[5], new long[5], new long[][] {{price, 0}}));
    }

    public void add(String code, String name, long price, long[] asks, long[] bids, long[][] days) {
        items.put(code, new Item(code, name, price, asks, bids, days));
    }

    /** The key length of each real-time code whose keys are not 6-character item codes. */
    public final Map<String, Integer> keyLengths = new ConcurrentHashMap<>();

    /** The key length of a registration (the packet leaves it out): the code's, else the item code's. */
    int keyLength(String bc, int keysLength) {
        Integer length = keyLengths.get(bc);
        if (length != null)
            return length;
        return keysLength > 0 && keysLength % 6 == 0 ? 6 : keysLength;
    }

    /** The record for key: the key, then price, change, volume and rate, as fixed-width numbers, and the change's sign code. */
    byte[] record(String bc, String key) {
        Item item = items.get(key.trim());
        if (item == null)
            return null;
        return new Tr.Fields().str(key, key.length()).num(item.price, 10).num(Math.abs(item.change), 10)
                .num(item.volume, 12).str(String.format("%8.2f", item.rate()), 8).str(item.sign(), 1).bytes();
    }

    /** A trade at price: the sessions that registered the item get its record. */
    public void trade(String code, long price, long quantity) throws IOException {
        Item item = items.get(code);
        if (item == null)
            return;
        item.change += price - item.price;
        item.price = price;
        item.volume += quantity;
        item.trades.add(new long[] {System.currentTimeMillis(), price});
        for (Session session : server.sessions)
            for (Map.Entry<String, Set<String>> e : session.real.entrySet())
                for (String key : e.getValue())
                    if (key.trim().equals(code))
                        session.real(e.getKey(), key);
    }
}
