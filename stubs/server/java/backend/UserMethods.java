// Part of the replacement of the app's backend, written from the app's calls: the user methods: registration, SMS codes, password reset and change, version check.
package backend;

public class UserMethods {
    private final BackendServer server;

    public UserMethods(BackendServer server) {
        this.server = server;
    }
}
