// Part of the replacement of the app's backend, written from the app's calls: the catalogue: cities, home banners, icons and hot items, search, product lists and details.
package backend;

public class ProductMethods {
    private final BackendServer server;

    public ProductMethods(BackendServer server) {
        this.server = server;
    }
}
