/*
 * Stand-in for the broker's trading server (not reachable from here): the watch-list quotes TR
 * Q1110 of the watch list and lock screens (screen/X11m1110, X00m1930), laid out as their
 * DATAIO_INFO blocks read it (no attribute bytes): up to 20 item codes in, and a row for each code
 * asked, in order (code, name, price, change, rate), from the market's item table; an unknown code
 * gets its row with the code alone. Real-time changes come as S3 for the keys the screen registers.
 */
package tradeserver;

final class WatchTrs {
    static void register(TradeServer server) {
        server.register("Q1110", (req, reply) -> {
            Tr.Fields rows = new Tr.Fields();
            for (int i = 0; i < 20; i++) {
                String code = req.next(6);
                if (code.isEmpty())
                    continue;
                Market.Item item = server.market.items.get(code);
                rows.str(code, 6);
                if (item == null) {
                    rows.str("", 68);
                    continue;
                }
                rows.str(item.name, 40).str(TradeTrs.num(item.price, 10), 10).str(TradeTrs.num(item.change, 10), 10)
                        .str(String.format("%8.2f", item.rate()), 8);
            }
            reply.block("OutRec1", rows.bytes());
            reply.message("00000", "조회완료");
        });
    }

    private WatchTrs() {
    }
}
