/*
 * Stand-in for the broker's trading server, which can't be had here: a plain Java program that
 * listens on 127.0.0.1 and answers the app's session (secure channel, heartbeat, TRs, real time)
 * from small tables and from the folder it serves the update files from. Written from the
 * client's code only. Each TR is a Tr.Handler registered under its code (see UpdateTrs,
 * LoginTrs, BranchTrs, PinTrs, WidgetTrs, TradeTrs, WatchTrs, BalanceTrs); a TR without a
 * handler is answered with a message and the end.
 *
 *   java tradeserver.TradeServer [port (0: a free one)] [folder (src/main/assets)]
 */
package tradeserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeServer {

    /**
     * A user of the account table: id, password, name, the certificate DN and CI that identify
     * the user too, the customer number (9 digits, one per user), and account numbers with
     * their deposits.
     */
    public static final class Account {
        public final String id;
        public final String password;
        public final String name;
        public String dn;
        public String ci;
        public final String custNo;
        /** The PIN device key and the NHAuth certificate number the user registered ("" none). */
        public String pinKey = "";
        public String nhAuthCert = "";
        /** Account number (E6713) or user id (E5905) to its push settings, one Y or N a setting. */
        public final Map<String, String> push = new ConcurrentHashMap<>();
        public final Map<String, Long> deposits = new LinkedHashMap<>();

        public Account(String id, String password, String name, String custNo, String... accounts) {
            this.id = id;
            this.password = password;
            this.name = name;
            this.custNo = custNo;
            this.dn = "cn=" + name + "()" + id + ",ou=stand-in,o=yessign,c=kr";
            this.ci = "CI-" + id;
            for (String no : accounts)
                deposits.put(no, 10_000_000L);
        }
    }

    final File root;
    final ServerSocket listener;
    final Map<String, Tr.Handler> handlers = new ConcurrentHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Market market = new Market(this);
    /** Per account number, its holdings by item code: the orders' fills and the table's own. */
    final Map<String, Map<String, TradeTrs.Holding>> holdings = new ConcurrentHashMap<>();
    /** The names of saved strategies a condition alarm is set on (mtsps30); the app's saves send none. */
    public final Set<String> strategyAlarms = ConcurrentHashMap.newKeySet();

    public TradeServer(int port, File root) throws IOException {
        this.root = root;
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        addAccount(new Account("test01", "1234", "홍길동", "100000001", "20112345601", "20112345602"));
        hold("20112345602", "005930", 10, 70000);
        hold("20112345602", "000660", 5, 180000);
        UpdateTrs.register(this);
        LoginTrs.register(this);
        BranchTrs.register(this);
        PinTrs.register(this);
        WidgetTrs.register(this);
        TradeTrs.register(this);
        WatchTrs.register(this);
        BalanceTrs.register(this);
        CondTrs.register(this);
        TopicTrs.register(this);
        Thread thread = new Thread(this::accept, "TradeServer");
        thread.setDaemon(true);
        thread.start();
        log("listening on 127.0.0.1:" + getPort() + ", serving " + root);
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** Adds the handler of a TR; another part's TRs come in the same way. */
    public void register(String trCode, Tr.Handler handler) {
        handlers.put(trCode, handler);
    }

    public void addAccount(Account account) {
        accounts.put(account.id, account);
    }

    private void hold(String account, String code, long qty, long avg) {
        TradeTrs.Holding h = new TradeTrs.Holding();
        h.qty = qty;
        h.avg = avg;
        holdings.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(code, h);
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                socket.setTcpNoDelay(true);
                Session session = new Session(this, socket);
                sessions.add(session);
                log("client connected from " + socket.getRemoteSocketAddress());
                Thread thread = new Thread(session, "TradeServer session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public void close() throws IOException {
        listener.close();
        for (Session session : new ArrayList<>(sessions))
            session.close();
    }

    void log(String text) {
        System.out.println("[stand-in trading server] " + text);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = new File(args.length > 1 ? args[1] : "src/main/assets");
        new TradeServer(port, root);
        Thread.currentThread().join();
    }
}
