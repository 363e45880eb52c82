/*
 * Stand-in for the broker's trading server (not reachable from here): the holdings TR E3522 that
 * the balance widget asks for the account chosen for it (BalanceWidgetManager.sendBalanceToWidget),
 * answered from the server's account table and holdings, laid out as E3522 reads it (each field
 * with its attribute byte): a 444-byte record a holding of the account, with the quantity in
 * millionths and the amounts in hundredths; an unknown account gets a message and no record.
 */
package tradeserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class BalanceTrs {
    static void register(TradeServer server) {
        server.register("E3522", (req, reply) -> {
            req.attr = true;
            String account = req.next(11);
            if (TradeTrs.owner(server, account) == null) {
                reply.message("00020", "계좌번호를 확인하십시오");
                return;
            }
            Tr.Fields rows = new Tr.Fields(true);
            Map<String, TradeTrs.Holding> held = server.holdings.getOrDefault(account, new LinkedHashMap<>());
            synchronized (held) {
                for (Map.Entry<String, TradeTrs.Holding> e : held.entrySet()) {
                    Market.Item item = server.market.items.get(e.getKey());
                    TradeTrs.Holding h = e.getValue();
                    long bought = h.avg * h.qty;
                    long value = item.price * h.qty;
                    rows.str("주식", 50).str(item.name, 60).str("A" + item.code, 12).str(item.code, 12).str("현금", 30)
                            .num(h.qty * 1_000_000, 21).num(h.avg * 100, 15).num(item.price * 100, 15)
                            .num(bought * 100, 18).num(value * 100, 18).num((value - bought) * 100, 18).str("", 18)
                            .str(String.format("%15.2f", bought == 0 ? 0 : (value - bought) * 100.0 / bought), 15)
                            .str("", 11).str("", 8).str("", 8).str("", 8).str("01", 5).str("", 18).str("", 11)
                            .str("", 3).str("", 40).str("010", 3).str("KRW", 3);
                }
            }
            reply.block("E3522OutBlock1", rows.bytes());
            reply.message("00000", "조회완료");
        });
    }

    private BalanceTrs() {
    }
}
