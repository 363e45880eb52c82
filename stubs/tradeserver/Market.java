/*
 * Stand-in for the broker's trading server (not reachable from here): its small item and exchange
 * rate tables, and the real-time records (command 'D') it sends for registered keys when an item's
 * price changes.
 */
package tradeserver;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Market {

    /** An item: code, name, price, the day's change and volume. */
    public static final class Item {
        public final String code;
        public final String name;
        public volatile long price;
        public volatile long change;
        public volatile long volume;
        /** The day's trades: time (ms) and price. */
        public final List<long[]> trades = new CopyOnWriteArrayList<>();

        Item(String code, String name, long price) {
            this.code = code;
            this.name = name;
            this.price = price;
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
        add("005930", "삼성전자", 71000);
        add("000660", "SK하이닉스", 182000);
        add("035420", "NAVER", 190500);
        rates.put("USD", new Rate("USD", "미국 달러", 1, 1385.5));
        rates.put("JPY", new Rate("JPY", "일본 엔", 100, 921.4));
    }

    public void add(String code, String name, long price) {
        items.put(code, new Item(code, name, price));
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

    /** The record for key: the key, then price, change and volume, as fixed-width numbers. */
    byte[] record(String bc, String key) {
        Item item = items.get(key.trim());
        if (item == null)
            return null;
        return new Tr.Fields().str(key, key.length()).num(item.price, 10).num(Math.abs(item.change), 10)
                .num(item.volume, 12).bytes();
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
