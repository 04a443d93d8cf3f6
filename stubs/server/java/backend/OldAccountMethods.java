// Part of the replacement of the app's backend, written from the app's calls: the previous version's registration, password reset and change, qualifications (jobs 2-5).
package backend;

import java.util.Map;

/** Methods of the previous version's path appapi/bapi (see OldMethods). */
class OldAccountMethods {
    private final BackendServer server;

    OldAccountMethods(BackendServer server, Map<String, BackendServer.Handler> methods) {
        this.server = server;
    }
}
