/*
 * Stand-in for the broker's trading server (not reachable from here): the TRs of the home-screen
 * widgets (com.cyvera.mainlib.view.widget.tr), answered from the market's item and rate tables and
 * laid out as the widgets' reply classes read them (each field with its attribute byte).
 *   IVMUWAREQ11 watch-list quotes: count(3), then code(15) position(3) market(1) alert(1) an item;
 *     one 461-byte record an item, in the order asked.
 *   IVMUTKMIN01 a stock's minute chart: the day's trades in bars of the period asked, newest first,
 *     then the day before's close; 142 bytes a bar.
 *   E7436 exchange rates of a day: one 235-byte record a currency, then the continuation key.
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

final class WidgetTrs {
    /** The bar of each period unit of the chart TRs, in minutes (1: 1 minute ... 7: 2 hours). */
    private static final long[] BAR_MINUTES = {1, 1, 3, 5, 10, 30, 60, 120};

    static void register(TradeServer server) {
        server.register("IVMUWAREQ11", (req, reply) -> {
            int count = Integer.parseInt(req.next(3));
            Tr.Fields out = new Tr.Fields(true);
            for (int i = 0; i < count; i++) {
                String code = req.next(15);
                req.skip(5);
                quote(out, code, server.market.items.get(code));
            }
            reply.block("IVMUWAREQ11Out", out.bytes());
        });
        server.register("IVMUTKMIN01", (req, reply) -> {
            Market.Item item = server.market.items.get(req.next(6));
            int count = Integer.parseInt(req.next(4));
            req.skip(3);
            long minutes = BAR_MINUTES[Math.max(0, Math.min(7, Integer.parseInt(req.next(3))))];
            Tr.Fields out = new Tr.Fields(true);
            if (item != null) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                long start = day.getTimeInMillis();
                // The last price of each bar of the day's trades, newest first, then the day before's close.
                TreeMap<Long, Long> bars = new TreeMap<>(Comparator.reverseOrder());
                for (long[] t : item.trades)
                    if (t[0] >= start)
                        bars.put(t[0] - (t[0] - start) % (minutes * 60_000), t[1]);
                int n = 0;
                for (Map.Entry<Long, Long> bar : bars.entrySet())
                    if (++n < count)
                        bar(out, bar.getKey(), bar.getValue());
                bar(out, start - (8 * 60 + 30) * 60_000L, item.price - item.change);
            }
            reply.block("IVMUTKMIN01Out1", out.bytes());
        });
        server.register("E7436", (req, reply) -> {
            String date = req.next(8);
            Tr.Fields out = new Tr.Fields(true);
            for (Market.Rate r : server.market.rates.values()) {
                out.str(date, 8).str(r.currency, 3).str(r.name, 50).num(r.base, 18).num(Math.round(r.won * 1_000_000), 12);
                out.raw(new Tr.Fields().str("", 139).bytes());
            }
            reply.block("E7436OutBlock0", out.bytes());
            reply.block("E7436OutBlock_IN", new Tr.Fields(true).str("", 11).bytes());
        });
    }

    /** One IVMUTKMIN01 record: the bar's time (YYMMDDHHMMSS), its date and its price. */
    private static void bar(Tr.Fields out, long time, long price) {
        Date at = new Date(time);
        out.str(new SimpleDateFormat("yyMMddHHmmss").format(at), 12).str("", 8).str("", 8)
                .str(new SimpleDateFormat("yyyyMMdd").format(at), 8).num(price, 8).str("", 12).str("", 16).str("", 12)
                .str("", 12).str("", 5).str("", 30);
    }

    /** One IVMUWAREQ11 record: code, name, sign, change, rate and price; blank past an unknown code. */
    private static void quote(Tr.Fields out, String code, Market.Item item) {
        out.str("", 3).str("", 3).str("", 40).str(code, 15).str(item == null ? "" : item.name, 40).str("", 12);
        if (item == null) {
            out.str("", 1).str("", 17).str("", 8);
        } else {
            out.str(item.sign(), 1).str(String.format("%017d", item.change), 17)
                    .str(String.format(java.util.Locale.ROOT, "%08.2f", item.rate()), 8);
        }
        out.str("", 17).str("", 17).str("", 17).str(item == null ? "" : String.format("%017d", item.price), 17);
        out.raw(new Tr.Fields().str("", 241).bytes());
    }

    private WidgetTrs() {
    }
}
