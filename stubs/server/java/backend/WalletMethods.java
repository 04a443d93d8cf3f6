// Part of the replacement of the app's backend, written from the app's calls: the wallet: balances, account entries, rebates, withdrawals, bank card, bills.
package backend;

public class WalletMethods {
    private final BackendServer server;

    public WalletMethods(BackendServer server) {
        this.server = server;
    }
}
