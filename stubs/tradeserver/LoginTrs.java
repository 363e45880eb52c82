/*
 * Stand-in for the broker's trading server (not reachable from here): the login TRs of the
 * client's LoginTranProcess, checked against the server's small account table.
 */
package tradeserver;

final class LoginTrs {
    static void register(TradeServer server) {
    }

    private LoginTrs() {
    }
}
