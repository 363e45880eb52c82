/*
 * Stand-in for the broker's trading server (not reachable from here): the first TRs of the PIN
 * login (MotpPinClient) and the NHAuth login (NhAuthTransaction), checked against the server's
 * small account table (Account.pinKey, the PIN device key a user registered; Account.nhAuthCert,
 * the NHAuth certificate number). The later steps carry the authentication library's signed
 * messages, which this stand-in can't make or check, and have no handler.
 *   E9280 PIN login's work sequence: result 5, work date 8, work sequence 10 (attribute bytes);
 *         an unknown device key gets "99999" with its text.
 *   E9852 NHAuth login: error 6 ("000000"), certificate transaction number 20, the login content
 *         to sign 1000, then expiry notice, bio change, valid from, valid to, PIN errors, bio use
 *         and 2 spare (no attribute bytes); an unknown certificate gets "99999" with its text.
 */
package tradeserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

final class PinTrs {
    private static final AtomicLong SEQ = new AtomicLong();

    static void register(TradeServer server) {
        server.register("E9280", (req, reply) -> {
            req.attr = true;
            String key = req.next(64);
            TradeServer.Account a = find(server, key, true);
            Tr.Fields out = new Tr.Fields(true);
            if (a == null) {
                reply.message("99999", "등록된 간편인증번호 단말이 아닙니다.");
                out.str("99999", 5).str("", 8).str("", 10);
            } else {
                out.str("00000", 5).str(day(0), 8).num(SEQ.incrementAndGet(), 10);
            }
            reply.block("E9280OutBlock0", out.str("", 64).bytes());
        });
        server.register("E9852", (req, reply) -> {
            req.skip(20);
            String cert = req.next(12);
            TradeServer.Account a = find(server, cert, false);
            Tr.Fields out = new Tr.Fields();
            if (a == null) {
                reply.message("99999", "등록되지 않은 NH간편인증서입니다.");
                out.str("999999", 6).str("", 20).str("", 1000).str("", 24);
            } else {
                String tranNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + String.format("%06d", SEQ.incrementAndGet() % 1_000_000);
                out.str("000000", 6).str(tranNo, 20).str("LOGIN|" + a.id + "|" + cert + "|" + tranNo, 1000)
                        .str("N", 1).str("N", 1).str(day(0), 8).str(day(3), 8).str("000", 3).str("N", 1).str("", 2);
            }
            reply.block("E9852OutBlock0", out.bytes());
        });
    }

    private static TradeServer.Account find(TradeServer server, String key, boolean pin) {
        for (TradeServer.Account a : server.accounts.values())
            if (!key.isEmpty() && key.equals(pin ? a.pinKey : a.nhAuthCert))
                return a;
        return null;
    }

    /** Today, or the same day years on, as yyyyMMdd. */
    private static String day(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private PinTrs() {
    }
}
