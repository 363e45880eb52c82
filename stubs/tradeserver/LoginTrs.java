/*
 * Stand-in for the broker's trading server (not reachable from here): the login TRs of the
 * client's LoginTranProcess, checked against the server's small account table. The replies are
 * laid out as LoginOutput, LoginAccItem and E9256 read them (each field with its attribute byte, but
 * in t1033 and E5905):
 * "91000" on success, "91200" with its message on a wrong password or an unknown user.
 *   E9223 id and password (flag "E": the secure keypad's value, decoded first), E9242 CI, E9243
 *   certificate DN, E9407 simple-auth (the user id in the signed original message), E9256 the
 *   user's login state by id.
 * The steps that follow a login, by the keys the client hands back (the user's resident-number
 * cipher, which the login reply carries as jumin64, and the user's name or account):
 *   t1033 the user's registered certificate: "90000" (the ID login goes on without the certificate)
 *         with its DN, or "00000" (no registered certificate); E7450 the overseas quote rights
 *         ("000": none, the stand-in holds only KRX items); E9226 logout; E9881 the fraud-detection
 *         record, logged; E6713 an account's 15 push settings and E5905 the user's 6 alarm
 *         settings, queried ('1') or stored ('2').
 */
package tradeserver;

import com.quarira.mTranskey.Crypto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class LoginTrs {
    /** LoginOutput's common layout (E9223, E9242, E9243): field and width, in order. */
    static final String COMMON = "date:14 servername:15 message:5 userid:8 jumin13:13 jumin32:32 en_jm_pwd:44"
            + " jm_pwd_len:3 vip:1 auto:1 fail_cnt:3 trpwd_fail_cnt:3 gyejasu:3 dn:256 serial:20 ca_stat:1"
            + " ca_use:1 ca_err:1 corp:1 custom:1 ca_name:40 ltb:1 last_ymd:8 last_time:6 last_ip:15"
            + " last_private_ip:15 own_wigj:1 expire_wigj:1 multi_login:1 wmca:1 fo_deposit:1 gj_cloud:1"
            + " gj_cloud_nm:1 gsjm_cloud:1 memo_cloud:1 login_ymd:8 login_time:10 cust_no:9 cust_ci:88"
            + " etc1:13 etc2:13 etc3:8 etc4:13 smit:1 cdd_edd:1 mb_rcnn:18 corp_gb_nm:4 ages:2 gender:1"
            + " digi_mng:1 digi_mng_nm:14 biz_mng:1 not_login:1 ranks:1 ranks:1 ranks:1 ranks:1 ranks:1"
            + " leave:1 leave:1 leave:1 leave:1 emp_svc:1 inflow:10 inflow_mm_cnt:5 main_channel:20"
            + " cust_status:10 asset:10 profit:10 vip_nm:10 vender_cd:3 otp_serial:12 jumin20:20 jumin64:64";
    /** LoginOutput.setPacketBuilderE9407's layout. */
    static final String E9407 = "date:14 servername:15 message:5 userid:8 skip:44 en_jm_pwd:44 jm_pwd_len:3"
            + " vip:1 auto:1 fail_cnt:3 trpwd_fail_cnt:3 gyejasu:3 skip:10 dn:256 serial:20 ca_stat:1 ca_use:1"
            + " ca_err:1 corp:1 custom:1 ca_name:40 ltb:1 last_ymd:8 last_time:6 last_ip:15 last_private_ip:15"
            + " own_wigj:1 expire_wigj:1 multi_login:1 wmca:1 fo_deposit:1 gj_cloud:1 gj_cloud_nm:1 gsjm_cloud:1"
            + " memo_cloud:1 login_ymd:8 login_time:10 cust_no:9 cust_ci:88 smit:1 cdd_edd:1 mb_rcnn:18"
            + " corp_gb_nm:4 ages:2 gender:1 digi_mng:1 digi_mng_nm:14 biz_mng:1 not_login:1 ranks:1 ranks:1"
            + " ranks:1 ranks:1 ranks:1 leave:1 leave:1 leave:1 leave:1 emp_svc:1 inflow:10 inflow_mm_cnt:5"
            + " main_channel:20 cust_status:10 asset:10 profit:10 vip_nm:10 etc1:13 etc2:13 etc3:8 etc4:13"
            + " vender_cd:3 otp_serial:12 jumin13:13 jumin32:32 jumin20:20 jumin64:64";
    /** LoginAccItem: one account, 175 bytes and 29 attribute bytes. */
    static final String ACCOUNT = "gyejano:11 act_pdt_tp_cd:5 filler:5 act_pdt_cd:3 amn_tab_cd:4 en_gj_pwd:44"
            + " name:40 nick:40 bank_tf:1 gj_tf:1 amb:1 cma:1 octo:1 wrap:1 old_age:1 i_pwdch:1 tx:1 qck_ln:1"
            + " smart:1 gj_r_use_seq:2 disp:1 whlf:1 gj_type:1 gj_etc1:1 gj_etc2:1 gj_etc3:1 gyejadis:1"
            + " act_pdt_plt_ifo:2 filler1:1";
    static final String E9256 = "date:14 servername:15 message:5 login_ymd:8 login_time:10 ca_enrl:1 fido_enrl:1"
            + " pin_enrl:1 multi_login:1 f1:1 f2:1 f3:1 etc1:13 trpwd_fail_cnt:3 idpwd_fail_cnt:3 ca_fail_cnt:3"
            + " c1:3 c2:3 c3:3 own_wigj:1 gj_cloud:1 gj_cloud_nm:1 gsjm_cloud:1 memo_cloud:1 mb_rcnn:18";

    static void register(TradeServer server) {
        server.register("E9223", (req, reply) -> {
            req.attr = true;
            req.skip(1);
            req.skip(1);
            String id = req.next(300);
            boolean encrypted = req.next(1).equals("E");
            String password = req.next(560);
            if (encrypted)
                password = keypad(req.session, password);
            TradeServer.Account a = server.accounts.get(id);
            login(req, reply, "E9223OutBlock", COMMON, a != null && a.password.equals(password) ? a : null, a);
        });
        server.register("E9242", (req, reply) -> {
            req.attr = true;
            login(req, reply, "E9242OutBlock0", COMMON, find(server, "ci", req.next(88)), null);
        });
        server.register("E9243", (req, reply) -> {
            req.attr = true;
            login(req, reply, "E9243OutBlock0", COMMON, find(server, "dn", req.next(256)), null);
        });
        server.register("E9407", (req, reply) -> {
            req.attr = true;
            req.skip(1);
            req.skip(1);
            req.skip(1);
            req.skip(1);
            req.skip(10);
            req.skip(4);
            req.skip(8192);
            String original = req.next(2048);
            TradeServer.Account user = null;
            for (TradeServer.Account a : server.accounts.values())
                if (original.contains(a.id))
                    user = a;
            login(req, reply, "E9407OutBlock0", E9407, user, null);
        });
        server.register("t1033", (req, reply) -> {
            req.skip(2);
            TradeServer.Account a = byResidentNo(server, req.next(64));
            boolean known = a != null && a.name.equals(req.next(40)) && !a.dn.isEmpty();
            reply.block("t1033OutBlock", new Tr.Fields().str(known ? "90000" : "00000", 5)
                    .str(known ? a.dn : "", 256).str("", 12).bytes());
        });
        server.register("E7450", (req, reply) -> {
            req.attr = true;
            req.skip(1);
            if (byResidentNo(server, req.next(560)) == null)
                reply.message("91200", "등록되지 않은 사용자입니다.");
            else
                reply.block("E7450OutBlock0", new Tr.Fields(true).str("000", 3).bytes());
        });
        server.register("E9226", (req, reply) -> {
            req.attr = true;
            TradeServer.Account a = req.session.user;
            if (a != null && a.id.equals(req.next(8)))
                req.session.user = null;
            reply.message("91000", "로그아웃 되었습니다.");
        });
        server.register("E9881", (req, reply) -> {
            server.log("fraud-detection record, user " + req.next(8));
            reply.message("91000", "정상 처리되었습니다.");
        });
        server.register("E6713", (req, reply) -> {
            req.attr = true;
            String command = req.next(1);
            String account = req.next(11);
            TradeServer.Account a = req.session.user;
            if (a == null || !a.deposits.containsKey(account)) {
                reply.message("91200", "계좌번호를 확인하십시오.");
                return;
            }
            if (command.equals("2")) {
                req.skip(1);
                req.skip(300);
                req.skip(2);
                req.skip(126);
                StringBuilder flags = new StringBuilder();
                for (int i = 0; i < 15; i++)
                    flags.append(req.next(1));
                a.push.put(account, flags.toString());
            }
            reply.block("E6713OutBlock", flags(a.push.get(account), 15, true).str("", 1).bytes());
        });
        server.register("E5905", (req, reply) -> {
            String command = req.next(1);
            String id = req.next(11);
            TradeServer.Account a = req.session.user;
            if (a == null || !a.id.equals(id)) {
                reply.message("91200", "등록되지 않은 사용자입니다.");
                return;
            }
            req.skip(1);
            req.skip(2);
            if (command.equals("2")) {
                StringBuilder flags = new StringBuilder();
                for (int i = 0; i < 6; i++)
                    flags.append(req.next(1));
                a.push.put(id, flags.toString());
            }
            reply.block("E5905OutBlock", flags(a.push.get(id), 6, false).bytes());
        });
        server.register("E9256", (req, reply) -> {
            req.attr = true;
            req.skip(1);
            TradeServer.Account a = server.accounts.get(req.next(560));
            Map<String, String> v = stamp(a == null ? "91200" : "91000");
            if (a == null)
                reply.message("91200", "등록되지 않은 사용자입니다.");
            reply.block("E9256OutBlock0", fields(E9256, v));
        });
    }

    /** user: the account that logs in, or null; known: the account whose password was wrong. */
    private static void login(Tr.Request req, Tr.Reply reply, String block, String layout,
            TradeServer.Account user, TradeServer.Account known) {
        Map<String, String> v = stamp(user == null ? "91200" : "91000");
        if (user == null) {
            reply.message("91200", known == null ? "등록되지 않은 사용자입니다." : "비밀번호가 맞지 않습니다.");
            v.put("fail_cnt", "001");
            reply.block(block, fields(layout, v));
            return;
        }
        req.session.user = user;
        v.put("userid", user.id);
        v.put("gyejasu", String.format("%03d", user.deposits.size()));
        v.put("dn", user.dn);
        v.put("ca_name", user.name);
        v.put("cust_no", user.custNo);
        v.put("cust_ci", user.ci);
        v.put("jumin64", residentNo(user));
        reply.message("91000", "정상 처리되었습니다.");
        reply.block(block, fields(layout, v));
        Tr.Fields accounts = new Tr.Fields(true);
        for (String no : user.deposits.keySet()) {
            Map<String, String> a = new HashMap<>();
            a.put("gyejano", no);
            a.put("act_pdt_cd", "01");
            a.put("smart", "1");
            a.put("disp", "Y");
            a.put("name", user.name);
            a.put("nick", user.name);
            accounts.raw(fields(ACCOUNT, a));
        }
        reply.block(block.replaceAll("0?$", "") + "1", accounts.bytes());
    }

    /**
     * The secure keypad's value: an 8-digit protocol header, the session key in hex, then one SEED
     * block per key, read back with the session id the stand-in handed out.
     */
    private static String keypad(Session session, String value) {
        if (session.sessionId == null || value.length() < 40)
            return "";
        Crypto crypto = new Crypto(Crypto.CIPHER_ALGORITHM_SEED);
        crypto.setSecureKey(session.sessionId);
        return crypto.getDecryptCipherData(value.substring(40));
    }

    /** count settings of Y or N (N where none is stored). */
    private static Tr.Fields flags(String stored, int count, boolean attr) {
        Tr.Fields out = new Tr.Fields(attr);
        for (int i = 0; i < count; i++)
            out.str(stored != null && i < stored.length() ? stored.substring(i, i + 1) : "N", 1);
        return out;
    }

    /** The user's resident-number cipher as the stand-in hands it out (it keeps no resident numbers). */
    private static String residentNo(TradeServer.Account a) {
        return "RN-" + a.id;
    }

    private static TradeServer.Account byResidentNo(TradeServer server, String value) {
        for (TradeServer.Account a : server.accounts.values())
            if (residentNo(a).equals(value))
                return a;
        return null;
    }

    private static TradeServer.Account find(TradeServer server, String field, String value) {
        for (TradeServer.Account a : server.accounts.values())
            if (!value.isEmpty() && value.equals(field.equals("ci") ? a.ci : a.dn))
                return a;
        return null;
    }

    private static Map<String, String> stamp(String result) {
        Map<String, String> v = new HashMap<>();
        Date now = new Date();
        v.put("date", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        v.put("servername", "stand-in");
        v.put("message", result);
        v.put("login_ymd", new SimpleDateFormat("yyyyMMdd").format(now));
        v.put("login_time", new SimpleDateFormat("HHmmssSSS").format(now));
        return v;
    }

    private static byte[] fields(String layout, Map<String, String> values) {
        Tr.Fields out = new Tr.Fields(true);
        for (String field : layout.split(" ")) {
            int colon = field.indexOf(':');
            out.str(values.get(field.substring(0, colon)), Integer.parseInt(field.substring(colon + 1)));
        }
        return out.bytes();
    }

    private LoginTrs() {
    }
}
