// Part of the replacement of the app's backend, written from the app's calls: the previous version's a scenic spot's products and check times, the cart (job 13).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldCartMethods {
    private final BackendServer server;

    OldCartMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
