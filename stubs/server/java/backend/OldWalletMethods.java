// Part of the replacement of the app's backend, written from the app's calls: the previous version's wallet, withdrawals, statements (jobs 17-19).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldWalletMethods {
    private final BackendServer server;

    OldWalletMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
