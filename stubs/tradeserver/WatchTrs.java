/*
 * Stand-in for the broker's trading server (not reachable from here): the watch-list quotes TR
 * Q1110 of the watch list and lock screens (screen/X11m1110, X00m1930), laid out as their
 * DATAIO_INFO blocks read it (no attribute bytes): 20 item code fields in (6 characters on the lock
 * screen, 9 on the watch list, which holds futures and options too: the width is the input's
 * twentieth), and a row for each code asked, in order (code, name, price, change, rate), from the
 * market's item table or its futures and options (their prices with two decimals); an unknown code
 * gets its row with the code alone. Real-time changes come as S3 for the keys the screen registers.
 */
package tradeserver;

final class WatchTrs {
    static void register(TradeServer server) {
        server.register("Q1110", (req, reply) -> {
            Tr.Fields rows = new Tr.Fields();
            int width = req.data.length / 20;
            for (int i = 0; i < 20; i++) {
                String code = req.next(width);
                if (code.isEmpty())
                    continue;
                Market.Item derivative = server.market.derivatives.get(code);
                Market.Item item = derivative != null ? derivative : server.market.items.get(code);
                rows.str(code, width);
                if (item == null) {
                    rows.str("", 68);
                    continue;
                }
                rows.str(item.name, 40).str(price(item.price, derivative != null), 10)
                        .str(price(item.change, derivative != null), 10)
                        .str(String.format("%8.2f", item.rate()), 8);
            }
            reply.block("OutRec1", rows.bytes());
            reply.message("00000", "조회완료");
        });
    }

    /** A price of the tables: a future's or option's hundredths with two decimals. */
    private static String price(long n, boolean hundredths) {
        return hundredths ? String.format("%10.2f", n / 100.0) : TradeTrs.num(n, 10);
    }

    private WatchTrs() {
    }
}
