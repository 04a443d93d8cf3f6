// Part of the replacement of the app's backend, written from the app's calls: the previous version's pay, orders, refunds (jobs 14-16).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldOrderMethods {
    private final BackendServer server;

    OldOrderMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
