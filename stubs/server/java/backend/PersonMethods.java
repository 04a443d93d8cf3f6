// Part of the replacement of the app's backend, written from the app's calls: the person's own records: profile, contacts, addresses, micro-shop.
package backend;

public class PersonMethods {
    private final BackendServer server;

    public PersonMethods(BackendServer server) {
        this.server = server;
    }
}
