// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
