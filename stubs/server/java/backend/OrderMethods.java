// Part of the replacement of the app's backend, written from the app's calls: orders: stock, checks, creation, payment, lists, details, edits and refunds.
package backend;

public class OrderMethods {
    private final BackendServer server;

    public OrderMethods(BackendServer server) {
        this.server = server;
    }
}
