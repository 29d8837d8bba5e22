// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a form POST (multipart when a File is given).
// isReplace is accepted as in 2.x; the app never passes false, so a key set again is always replaced.
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, String value, boolean... isReplace) {
        put(key, value);
        return this;
    }

    public PostRequest params(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value));
        return this;
    }
}
