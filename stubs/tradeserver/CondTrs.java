/*
 * Stand-in for the broker's trading server (not reachable from here): the condition search TRs of
 * the stock finder (CtlStockFind and the views of kr/co/velrorel/conds), laid out as the client's
 * packets write and read them (CondTrData, ConditionPacket, ConditionListResponse,
 * MyGroupListPacket, CtlStockFind's parsers).
 * - r0030 runs a search over the market's items: each condition (its MAP_TYPE from Data/map, 1001
 *   the price and 1002 the day's volume, between P1 and P2, P2 0 for no upper bound; NOT when its
 *   reverse flag is set) is met or not per item, and the logic expression (elements A, B, ..., and,
 *   or, ->, brackets) joins them from left to right. No item gives the count -900, a condition of
 *   another type -901, as the client reads them.
 * - r0038 keeps a user's strategy as sent (insert, update, delete, group jobs) and answers "1" when
 *   the job changed something, "0" when it didn't (e.g. a delete of an unknown strategy); r0037 lists the
 *   user's ("U") or the system's ("S") strategies, r0039 gives one back as it was saved. A user
 *   starts with one empty group, 그룹1 (the name the client's save view falls back to).
 * - r0070 runs saved strategies the same way: per strategy the count of items that meet it now,
 *   their average change and its number of conditions (the stand-in keeps no history to test a
 *   strategy's hit rate over a period).
 * - mtsps30 answers the user's first saved strategy that a condition alarm is set on (the server's
 *   strategyAlarms, by name), with its keys as PacketMessage reads them, or "N".
 * - r0055 ranks the condition tags that saved strategies use most; r0058 (member firms) and r0016
 *   (sectors) answer empty lists: the stand-in keeps no such tables.
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CondTrs {
    /** CondTrData: the header before the conditions, and one condition. */
    static final int SEARCH_HEADER = 6105, SEARCH_COND = 361;
    /** ConditionPacket from UserID on (as ConditionListResponse reads it back), and one condition. */
    static final int SAVED_HEADER = 1181, SAVED_COND = 465;

    /** A saved strategy: its keys and the record as ConditionListResponse reads it. */
    static final class Saved {
        String group, name, date, time, seq, memo;
        byte[] record;
    }

    static String text(byte[] b, int off, int len) {
        if (off >= b.length)
            return "";
        return new String(b, off, Math.min(len, b.length - off), Tr.CS).trim();
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A condition: its logic element, map type, bounds P1 and P2, and whether it is reversed (NOT). */
    static final class Cond {
        char element;
        String type;
        double low, high;
        boolean reverse;

        Cond(String element, String type, String low, String high, String reverse) {
            this.element = element.isEmpty() ? 'A' : element.charAt(0);
            this.type = type;
            this.low = number(low);
            this.high = number(high);
            this.reverse = "1".equals(reverse);
        }

        /** Whether item meets it; null for a type the stand-in can't run. */
        Boolean meets(Market.Item item) {
            double value;
            switch (type) {
                case "1001": value = item.price; break;
                case "1002": value = item.volume; break;
                default: return null;
            }
            return reverse != (value >= low && (high <= 0 || value <= high));
        }
    }

    /** The items that meet the conditions joined by exp, in code order; null when a condition can't run. */
    static List<Market.Item> search(Market market, List<Cond> conds, String exp) {
        List<Market.Item> found = new ArrayList<>();
        for (Market.Item item : market.items.values()) {
            Map<Character, Boolean> values = new HashMap<>();
            for (Cond c : conds) {
                Boolean met = c.meets(item);
                if (met == null)
                    return null;
                values.put(c.element, met);
            }
            if (!conds.isEmpty() && evaluate(exp.isEmpty() ? "A" : exp, new int[1], values))
                found.add(item);
        }
        found.sort((a, b) -> a.code.compareTo(b.code));
        return found;
    }

    /** The conditions of a saved record (ConditionPacket's layout from UserID on). */
    static List<Cond> conds(byte[] record) {
        List<Cond> conds = new ArrayList<>();
        for (int off = SAVED_HEADER; off + SAVED_COND <= record.length; off += SAVED_COND)
            conds.add(new Cond(text(record, off + 453, 2), text(record, off + 82, 4), text(record, off + 165, 16),
                    text(record, off + 181, 16), text(record, off + 153, 1)));
        return conds;
    }

    /** The expression from pos, left to right, until its end or a closing bracket. */
    static boolean evaluate(String exp, int[] pos, Map<Character, Boolean> values) {
        Boolean result = null;
        String op = "and";
        while (pos[0] < exp.length()) {
            char c = exp.charAt(pos[0]);
            Boolean term = null;
            if (c == ')') {
                pos[0]++;
                break;
            } else if (c == '(') {
                pos[0]++;
                term = evaluate(exp, pos, values);
            } else if (exp.startsWith("and", pos[0]) || exp.startsWith("->", pos[0])) {
                op = "and";
                pos[0] += c == 'a' ? 3 : 2;
            } else if (exp.startsWith("or", pos[0])) {
                op = "or";
                pos[0] += 2;
            } else {
                pos[0]++;
                term = values.get(c);
            }
            if (term != null)
                result = result == null ? term : op.equals("or") ? result || term : result && term;
        }
        return result != null && result;
    }

    static Saved find(List<Saved> list, String group, String name) {
        for (Saved s : list)
            if (s.group.equals(group) && s.name.equals(name))
                return s;
        return null;
    }

    /** A group with no strategy yet: an entry without a name, as the client keeps an empty group. */
    static Saved group(String name) {
        Saved s = new Saved();
        s.group = name;
        s.name = s.date = s.time = s.seq = s.memo = "";
        s.record = new byte[0];
        return s;
    }

    static void register(TradeServer server) {
        Market market = server.market;
        Map<String, List<Saved>> strategies = new HashMap<>();
        int[] seq = {0};

        server.register("r0030", (req, reply) -> {
            byte[] d = req.data;
            List<Cond> conds = new ArrayList<>();
            for (int i = 0, n = (int) number(text(d, 51, 2)); i < n; i++) {
                int off = SEARCH_HEADER + i * SEARCH_COND;
                conds.add(new Cond(text(d, off + 62, 1), text(d, off + 20, 4), text(d, off + 73, 16), text(d, off + 89, 16),
                        text(d, off + 60, 1)));
            }
            List<Market.Item> found = search(market, conds, text(d, 55, 240));
            Tr.Fields out = new Tr.Fields().str("", 10).str(new SimpleDateFormat("yyyyMMdd").format(new Date()), 8)
                    .str(found == null ? "-901" : found.isEmpty() ? "-900" : String.valueOf(found.size()), 4);
            for (Market.Item item : found == null ? List.<Market.Item>of() : found) {
                long pre = item.price - item.change;
                out.str("1", 1).str(item.code, 9).str(item.name, 40).str(item.sign(), 1)
                        .str(String.valueOf(pre), 16).str("", 16).str("", 16).str("", 16).str(String.valueOf(item.price), 16)
                        .str("", 4).str(String.valueOf(item.change), 16).str(String.valueOf(item.volume), 16).str("", 16)
                        .str("", 16).str("", 16);
            }
            reply.block("OutRec1", out.bytes());
        });

        server.register("r0038", (req, reply) -> {
            byte[] d = req.data;
            String job = text(d, 1, 1), user = text(d, 2, 40), date = text(d, 42, 8), time = text(d, 50, 6);
            String name = text(d, 62, 40), group = text(d, 102, 40);
            int conds = (int) number(text(d, 153, 4));
            boolean done = true;
            synchronized (strategies) {
                List<Saved> mine = strategies.computeIfAbsent(user, k -> new ArrayList<>());
                Saved old = find(mine, group, name);
                switch (job) {
                    case "D":
                        done = mine.remove(old);
                        break;
                    case "G":
                        // with a name and its keys: the strategy moves to the group; without one: the group goes
                        if (name.isEmpty())
                            done = mine.removeIf(s -> s.group.equals(group));
                        else {
                            done = false;
                            for (Saved s : mine)
                                if (s.name.equals(name) && s.date.equals(date) && s.time.equals(time)) {
                                    s.group = group;
                                    done = true;
                                }
                        }
                        break;
                    case "F":
                        // renaming a group: the old name comes as the group, the new one as the name
                        done = false;
                        for (Saved s : mine)
                            if (s.group.equals(group)) {
                                s.group = name;
                                done = true;
                            }
                        break;
                    case "N":
                    case "n":
                        done = find(mine, group, "") == null && mine.add(group(group));
                        break;
                    default:
                        // I/U/C: the strategy as sent
                        Saved s = new Saved();
                        s.group = group;
                        s.name = name;
                        s.date = old != null ? old.date : new SimpleDateFormat("yyyyMMdd").format(new Date());
                        s.time = old != null ? old.time : new SimpleDateFormat("HHmmss").format(new Date());
                        s.seq = old != null ? old.seq : String.format("%04d", ++seq[0]);
                        s.memo = text(d, 783, 400);
                        s.record = Arrays.copyOf(Arrays.copyOfRange(d, 2, Math.min(d.length, 2 + SAVED_HEADER + SAVED_COND * conds)),
                                SAVED_HEADER + SAVED_COND * conds);
                        byte[] keys = new Tr.Fields().str(s.date, 8).str(s.time, 6).str(s.seq, 4).bytes();
                        System.arraycopy(keys, 0, s.record, 40, keys.length);
                        if (old != null)
                            mine.set(mine.indexOf(old), s);
                        else
                            mine.add(s);
                }
            }
            reply.block("OutRec1", new Tr.Fields().str(done ? "1" : "0", 1).bytes());
        });

        server.register("mtsps30", (req, reply) -> {
            String user = req.next(9);
            Saved on = null;
            synchronized (strategies) {
                for (Saved s : strategies.getOrDefault(user, List.of()))
                    if (on == null && !s.name.isEmpty() && server.strategyAlarms.contains(s.name))
                        on = s;
            }
            reply.block("OutRec1", on == null ? new Tr.Fields().str("N", 20).bytes()
                    : new Tr.Fields().str("Y", 1).str(on.date, 8).str(on.time, 6).str(on.seq, 4).str("U", 1).bytes());
        });

        server.register("r0037", (req, reply) -> {
            req.next(1);
            String user = req.next(40), flag = "S".equals(req.next(1)) ? "S" : "U";
            List<Saved> list;
            synchronized (strategies) {
                if (flag.equals("U") && !strategies.containsKey(user))
                    strategies.put(user, new ArrayList<>(List.of(group("그룹1"))));
                list = new ArrayList<>(strategies.getOrDefault(flag.equals("S") ? "S" : user, List.of()));
            }
            Tr.Fields out = new Tr.Fields().str(flag, 1).num(list.size(), 4);
            for (Saved s : list)
                out.str(s.seq, 4).str(s.name, 40).str(s.group, 40).str(s.date, 8).str(s.memo, 400)
                        .str(flag, 1).str("0", 1).str("0", 1).str("0", 1).str(s.time, 6);
            reply.block("OutRec1", out.bytes());
        });

        server.register("r0039", (req, reply) -> {
            req.next(1);
            String user = req.next(40);
            req.skip(18);
            String flag = req.next(1), name = req.next(40), group = req.next(40);
            Saved s;
            synchronized (strategies) {
                s = find(strategies.getOrDefault("S".equals(flag) ? "S" : user, List.of()), group, name);
            }
            // an unknown strategy, or a group's empty entry, comes back with its keys and no conditions
            byte[] none = new Tr.Fields().str(user, 40).str("", 20).str(name, 40).str(group, 40).str("", 11).num(0, 4)
                    .str("", SAVED_HEADER - 155).bytes();
            reply.block("OutRec1", s != null && s.record.length > 0 ? s.record : none);
        });

        server.register("r0070", (req, reply) -> {
            // per strategy: the items that meet it now, their average change (%) and its conditions
            req.skip(2);
            int n = (int) number(req.next(4));
            Tr.Fields out = new Tr.Fields().num(n, 4);
            for (int i = 0; i < n; i++) {
                String user = req.next(40), date = req.next(8), time = req.next(6), no = req.next(4), flag = req.next(1);
                Saved saved = null;
                synchronized (strategies) {
                    for (Saved s : strategies.getOrDefault("S".equals(flag) ? "S" : user, List.of()))
                        if (s.date.equals(date) && s.time.equals(time) && s.seq.equals(no))
                            saved = s;
                }
                List<Cond> conds = saved == null ? List.of() : conds(saved.record);
                List<Market.Item> found = saved == null ? null : search(market, conds, text(saved.record, 159, 300));
                double rate = 0;
                for (Market.Item item : found == null ? List.<Market.Item>of() : found)
                    rate += item.rate();
                out.str(user, 40).str(date, 8).str(time, 6).str(no, 4).str(flag, 1).num(found == null ? 0 : found.size(), 4)
                        .str(String.format("%.2f", found == null || found.isEmpty() ? 0 : rate / found.size()), 8).num(conds.size(), 4);
            }
            reply.block("OutRec1", out.bytes());
        });

        server.register("r0055", (req, reply) -> {
            Map<String, Integer> uses = new HashMap<>();
            synchronized (strategies) {
                for (List<Saved> mine : strategies.values())
                    for (Saved s : mine)
                        for (int off = SAVED_HEADER; off + SAVED_COND <= s.record.length; off += SAVED_COND) {
                            String tag = text(s.record, off + 41, 10);
                            if (!tag.isEmpty())
                                uses.merge(tag, 1, Integer::sum);
                        }
            }
            List<String> tags = new ArrayList<>(uses.keySet());
            tags.sort((a, b) -> uses.get(b) - uses.get(a));
            Tr.Fields out = new Tr.Fields().num(tags.size(), 4);
            for (String tag : tags)
                out.str(tag, 10);
            reply.block("OutRec1", out.bytes());
        });

        server.register("r0058", (req, reply) -> reply.block("OutRec1", new Tr.Fields().num(0, 4).bytes()));
        server.register("r0016", (req, reply) -> reply.block("OutRec1", new Tr.Fields().num(0, 4).bytes()));
    }

    private CondTrs() {
    }
}
