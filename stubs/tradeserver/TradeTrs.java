/*
 * Stand-in for the broker's trading server (not reachable from here): the TRs of the trading
 * screens (screen/X21m1210 current price, X21m1220 daily chart, X41m2110 order, X41m4110 balance),
 * laid out as those forms' DATAIO_INFO blocks read them (no attribute bytes, each out block a
 * block of its own). They answer from the server's small tables: the market's items with each
 * one's order-book quantities (five levels a side around its price) and past days, and per account
 * its deposit, holdings and orders. Q2110's quote ends with the change's sign code (1210's price
 * and change, 2110's price and X53m5314's panel read it), after the limits. An order is recorded,
 * fills at once at its price against the account (a trade on the market, so registered real-time
 * keys get the new price) and shows in the balance.
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TradeTrs {
    /** A holding of an account: quantity and the average price paid. */
    static final class Holding {
        long qty;
        long avg;
    }

    /** An order as recorded: number, account, item, side (1 sell, 2 buy), quantity, price. */
    static final class Order {
        int no;
        String account, code, side;
        long qty, price;
    }

    /** The price step of a level, as the exchange sets it by price band. */
    static long tick(long price) {
        if (price < 2000) return 1;
        if (price < 5000) return 5;
        if (price < 20000) return 10;
        if (price < 50000) return 50;
        if (price < 200000) return 100;
        if (price < 500000) return 500;
        return 1000;
    }

    /** A right-aligned number padded with blanks, as the numeric fields are read. */
    static String num(long n, int len) {
        return String.format("%" + len + "d", n);
    }

    static void register(TradeServer server) {
        Market market = server.market;
        Map<String, Map<String, Holding>> holdings = server.holdings;
        List<Order> orders = new ArrayList<>();
        server.register("Q2110", (req, reply) -> {
            Market.Item item = market.items.get(req.next(6));
            if (item == null) {
                reply.message("00010", "종목코드를 확인하십시오");
                return;
            }
            long pre = item.price - item.change;
            long t = tick(item.price);
            // the day's price limits, 30% either side of the previous close, on the step of the limit's band
            long up = pre * 13 / 10, dn = (pre * 7 + 9) / 10, upTick = tick(up), dnTick = tick(dn);
            up = up / upTick * upTick;
            dn = (dn + dnTick - 1) / dnTick * dnTick;
            reply.block("OutRec1", new Tr.Fields().str(item.name, 40).str(num(item.price, 10), 10)
                    .str(num(item.change, 10), 10).str(String.format("%8.2f", item.rate()), 8)
                    .str(num(item.volume, 12), 12).str(num(pre, 10), 10).str(num(pre, 10), 10)
                    .str(num(Math.max(pre, item.price), 10), 10).str(num(Math.min(pre, item.price), 10), 10)
                    .str(num(up, 10), 10).str(num(dn, 10), 10).str(item.sign(), 1).bytes());
            Tr.Fields book = new Tr.Fields();
            for (int i = 1; i <= 5; i++)
                book.str(num(item.price + t * i, 10), 10);
            for (int i = 0; i < 5; i++)
                book.str(num(item.asks[i], 10), 10);
            for (int i = 0; i < 5; i++)
                book.str(num(item.price - t * i, 10), 10);
            for (int i = 0; i < 5; i++)
                book.str(num(item.bids[i], 10), 10);
            reply.block("OutRec2", book.bytes());
            reply.message("00000", "조회완료");
        });
        server.register("Q2120", (req, reply) -> {
            Market.Item item = market.items.get(req.next(6));
            if (item == null) {
                reply.message("00010", "종목코드를 확인하십시오");
                return;
            }
            reply.block("OutRec1", new Tr.Fields().str(item.name, 40).str(num(item.price, 10), 10).bytes());
            Tr.Fields bars = new Tr.Fields();
            Calendar day = Calendar.getInstance();
            SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
            long t = tick(item.price);
            List<byte[]> rows = new ArrayList<>();
            // today (from the last day's close to the price now), then the item's past days, newest first
            long[][] days = item.days;
            for (int i = days.length; i >= 0; i--) {
                long close = i == days.length ? item.price : days[i][0];
                long open = i == 0 ? close : days[i - 1][0];
                long volume = i == days.length ? item.volume : days[i][1];
                rows.add(new Tr.Fields().str(ymd.format(day.getTime()), 8).str(num(open, 10), 10)
                        .str(num(Math.max(open, close) + 2 * t, 10), 10).str(num(Math.min(open, close) - 2 * t, 10), 10)
                        .str(num(close, 10), 10).str(num(volume, 12), 12).bytes());
                do
                    day.add(Calendar.DAY_OF_MONTH, -1);
                while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            }
            for (byte[] row : rows)
                bars.raw(row);
            reply.block("OutRec2", bars.bytes());
            reply.message("00000", "조회완료");
        });
        server.register("T2130", (req, reply) -> {
            String account = req.next(11);
            req.skip(44);
            String code = req.next(6);
            String side = req.next(1);
            String qtyText = req.next(10);
            String priceText = req.next(10);
            TradeServer.Account owner = owner(server, account);
            Market.Item item = market.items.get(code);
            long qty = qtyText.matches("\\d+") ? Long.parseLong(qtyText) : 0;
            long price = priceText.matches("\\d+") ? Long.parseLong(priceText) : 0;
            if (owner == null) {
                reply.message("00020", "계좌번호를 확인하십시오");
                return;
            }
            if (item == null) {
                reply.message("00010", "종목코드를 확인하십시오");
                return;
            }
            if (qty <= 0 || price <= 0 || price % tick(price) != 0 || !("1".equals(side) || "2".equals(side))) {
                reply.message("00030", "주문수량과 가격을 확인하십시오");
                return;
            }
            Map<String, Holding> held = holdings.computeIfAbsent(account, k -> new LinkedHashMap<>());
            synchronized (held) {
                Holding h = held.computeIfAbsent(code, k -> new Holding());
                long deposit = owner.deposits.get(account);
                if ("2".equals(side)) {
                    if (deposit < qty * price) {
                        reply.message("00040", "주문가능금액이 부족합니다");
                        return;
                    }
                    h.avg = (h.avg * h.qty + price * qty) / (h.qty + qty);
                    h.qty += qty;
                    owner.deposits.put(account, deposit - qty * price);
                } else {
                    if (h.qty < qty) {
                        reply.message("00050", "매도가능수량이 부족합니다");
                        return;
                    }
                    h.qty -= qty;
                    owner.deposits.put(account, deposit + qty * price);
                }
                if (h.qty == 0)
                    held.remove(code);
            }
            Order order = new Order();
            synchronized (orders) {
                order.no = orders.size() + 1;
                order.account = account;
                order.code = code;
                order.side = side;
                order.qty = qty;
                order.price = price;
                orders.add(order);
            }
            market.trade(code, price, qty);
            reply.block("OutRec1", new Tr.Fields().str(num(order.no, 10), 10).bytes());
            reply.message("00000", ("2".equals(side) ? "매수" : "매도") + "주문이 접수되었습니다");
        });
        server.register("Q2140", (req, reply) -> {
            String account = req.next(11);
            TradeServer.Account owner = owner(server, account);
            if (owner == null) {
                reply.message("00020", "계좌번호를 확인하십시오");
                return;
            }
            Map<String, Holding> held = holdings.getOrDefault(account, new LinkedHashMap<>());
            long total = 0;
            Tr.Fields rows = new Tr.Fields();
            synchronized (held) {
                for (Map.Entry<String, Holding> e : held.entrySet()) {
                    Market.Item item = market.items.get(e.getKey());
                    Holding h = e.getValue();
                    long value = item.price * h.qty;
                    total += value;
                    rows.str(e.getKey(), 6).str(item.name, 40).str(num(h.qty, 10), 10).str(num(h.avg, 10), 10)
                            .str(num(item.price, 10), 10).str(num(value, 15), 15).str(num(value - h.avg * h.qty, 15), 15);
                }
            }
            long deposit = owner.deposits.get(account);
            reply.block("OutRec1", new Tr.Fields().str(num(deposit, 15), 15).str(num(total, 15), 15)
                    .str(num(deposit + total, 15), 15).bytes());
            reply.block("OutRec2", rows.bytes());
            reply.message("00000", "조회완료");
        });
    }

    /** The user of the account table who holds account no. */
    static TradeServer.Account owner(TradeServer server, String no) {
        for (TradeServer.Account a : server.accounts.values())
            if (a.deposits.containsKey(no))
                return a;
        return null;
    }

    private TradeTrs() {
    }
}
