// Part of the replacement of the app's backend, written from the app's calls: the previous version's scenic spots by province and search (jobs 8, 9).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldHomeMethods {
    private final BackendServer server;

    OldHomeMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
