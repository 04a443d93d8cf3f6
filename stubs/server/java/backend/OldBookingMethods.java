// Part of the replacement of the app's backend, written from the app's calls: the previous version's product info, seats and saving orders (jobs 10-12).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldBookingMethods {
    private final BackendServer server;

    OldBookingMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
