// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and body fields of a request; a file field makes the body multipart.
 */
public class RequestParams {
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> bodyParams = new LinkedHashMap<>();
    public final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }
}
