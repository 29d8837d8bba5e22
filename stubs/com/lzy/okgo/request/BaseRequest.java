// Stand-in for OkGo 2.x (com.lzy.okgo.request.BaseRequest): the url and params of a request, sent with
// okhttp3 in the background; the callback's onSuccess/onError/onAfter run on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest {

    protected final String url;
    /** String or File values; as in 2.x a null key or value is dropped and a key set again is replaced. */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    protected void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        // Only the url and params are sent. No headers, cache mode or retries are applied here,
        // unlike OkGo 2.x, whose requests can carry those.
        Request request = new Request.Builder().url(url).post(body()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // 2.x reports 404 and 5xx as errors and hands every other reply to the callback.
                if (response.code() == 404 || response.code() >= 500) {
                    response.close();
                    fail(main, callback, call, response, new IOException("服务器数据异常! HTTP " + response.code()));
                    return;
                }
                try {
                    final T t = callback.convertSuccess(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t, call, response);
                            callback.onAfter(t, null);
                        }
                    });
                } catch (Exception e) {
                    fail(main, callback, call, response, e);
                }
            }
        });
    }

    private RequestBody body() {
        boolean multipart = false;
        for (Object v : params.values()) {
            multipart |= v instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), (String) e.getValue());
            }
            return form.build();
        }
        // Any File value switches the whole body to multipart. OkGo 2.x can also force multipart
        // with isMultipart(true), which this stub lacks.
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                parts.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f));
            } else {
                parts.addFormDataPart(e.getKey(), (String) e.getValue());
            }
        }
        return parts.build();
    }

    private static <T> void fail(Handler main, final AbsCallback<T> callback, final Call call,
                                 final Response response, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
