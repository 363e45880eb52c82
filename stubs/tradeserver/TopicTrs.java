/*
 * Stand-in for the broker's trading server (not reachable from here): the related stocks' quotes TR
 * E1155 of the topic screen 5322 (FormViewTopicCode.displayCodelist), laid out as its form's
 * DATAIO_INFO reads it (screen/X53m5322, no attribute bytes): in, the count and that many
 * 13-character entries (the code padded to 9, a 3-digit sequence, a flag); out, a row for each code
 * the market's item table holds, in order: code, name after one leading blank (the client drops the
 * name's first character), price.
 */
package tradeserver;

final class TopicTrs {
    static void register(TradeServer server) {
        server.register("E1155", (req, reply) -> {
            int count = Integer.parseInt(req.next(4));
            Tr.Fields rows = new Tr.Fields();
            for (int i = 0; i < count; i++) {
                Market.Item item = server.market.items.get(req.next(9));
                req.skip(4);
                if (item != null)
                    rows.str(item.code, 6).str(" " + item.name, 41).str(TradeTrs.num(item.price, 10), 10);
            }
            reply.block("E1155OutBlock0", rows.bytes());
            reply.message("00000", "조회완료");
        });
    }

    private TopicTrs() {
    }
}
