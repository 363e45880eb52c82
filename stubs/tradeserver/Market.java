/*
 * Stand-in for the broker's trading server (not reachable from here): its small item table and
 * the real-time records (command 'D') it sends for registered keys when an item's price changes.
 */
package tradeserver;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Market {

    /** An item: code, name, price, the day's change and volume. */
    public static final class Item {
        public final String code;
        public final String name;
        public volatile long price;
        public volatile long change;
        public volatile long volume;

        Item(String code, String name, long price) {
            this.code = code;
            this.name = name;
            this.price = price;
        }
    }

    private final TradeServer server;
    public final Map<String, Item> items = new ConcurrentHashMap<>();

    Market(TradeServer server) {
        this.server = server;
        add("005930", "삼성전자", 71000);
        add("000660", "SK하이닉스", 182000);
        add("035420", "NAVER", 190500);
    }

    public void add(String code, String name, long price) {
        items.put(code, new Item(code, name, price));
    }

    /** The key length of a registration: the item code's, where the keys are item codes. */
    int keyLength(String bc, int keysLength) {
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
        for (Session session : server.sessions)
            for (Map.Entry<String, Set<String>> e : session.real.entrySet())
                for (String key : e.getValue())
                    if (key.trim().equals(code))
                        session.real(e.getKey(), key);
    }
}
