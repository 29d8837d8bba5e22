// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): the entry point of the app's form POSTs, which okhttp3 sends.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Callers write OkGo.<String>post(url); as in 2.x the request itself is not typed. */
    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }
}
