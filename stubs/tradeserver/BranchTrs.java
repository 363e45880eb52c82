/*
 * Stand-in for the broker's trading server (not reachable from here): the branch list TR E7639 of
 * the client's BranchManager, answered from the stand-in's small branch table. The request's keys
 * are the kind of branch asked for (01 all branches, 02 those that register a new withdrawal
 * account, 03 those that block an account) and, for a following page, the last branch code of the
 * page before. A page holds PAGE branches in code order: the E7639OutBlock_IN block carries its
 * last code while more follow (blank on the last page), E7639OutBlock0 the branches as
 * BranchManager.parseResponseBlock reads them (each field with its attribute byte).
 */
package tradeserver;

final class BranchTrs {
    static final int PAGE = 3;
    /** code, name, latitude, longitude, phone, address, kinds served. */
    static final String[][] BRANCHES = {
        {"0101", "상암지점", "37.5794", "126.8895", "02-300-0101", "서울 마포구 월드컵북로 400", "010203"},
        {"0102", "여의도지점", "37.5219", "126.9245", "02-300-0102", "서울 영등포구 여의대로 60", "0102"},
        {"0103", "광화문지점", "37.5714", "126.9768", "02-300-0103", "서울 종로구 세종대로 175", "0103"},
        {"0104", "강남지점", "37.4979", "127.0276", "02-300-0104", "서울 강남구 강남대로 390", "01"},
        {"0201", "부산지점", "35.1578", "129.0594", "051-300-0201", "부산 부산진구 중앙대로 700", "0102"},
    };

    static void register(TradeServer server) {
        server.register("E7639", (req, reply) -> {
            req.attr = true;
            req.skip(4);
            req.skip(1);
            req.skip(1);
            req.skip(1);
            req.skip(1);
            String kind = req.next(2);
            req.skip(200);
            req.skip(1);
            req.skip(100);
            req.skip(100);
            req.skip(12);
            req.skip(1);
            String after = req.next(4);
            Tr.Fields page = new Tr.Fields(true);
            String last = "";
            int n = 0;
            boolean more = false;
            for (String[] b : BRANCHES) {
                if (b[0].compareTo(after) <= 0 || !served(b[6], kind))
                    continue;
                if (n == PAGE) {
                    more = true;
                    break;
                }
                page.str(b[0], 4).str(b[1], 30).str("", 1).str(b[2], 100).str(b[3], 100).str("", 1).str("", 1)
                        .str("", 2).str("", 2).str("", 2).str(b[4], 20).str("", 20).str(b[5], 200).str("", 12);
                last = b[0];
                n++;
            }
            reply.block("E7639OutBlock_IN", new Tr.Fields(true).str(more ? last : "", 4).bytes());
            reply.block("E7639OutBlock0", page.bytes());
        });
    }

    private static boolean served(String kinds, String kind) {
        for (int i = 0; i + 2 <= kinds.length(); i += 2)
            if (kinds.substring(i, i + 2).equals(kind.isEmpty() ? "01" : kind))
                return true;
        return false;
    }

    private BranchTrs() {
    }
}
