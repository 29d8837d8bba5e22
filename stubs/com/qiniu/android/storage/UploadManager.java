// Stand-in for the Qiniu SDK (com.qiniu.android.storage.UploadManager). The real SDK uploads to Qiniu's
// cloud, which is out of reach here; this one posts the file as multipart (file, key, token) to
// System.getProperty("topsales.url", "http://localhost:8765/") + "qiniu_upload" (read at each put) with
// okhttp3 in the background, then calls complete(...) on the main thread: OK iff HTTP 200 and the JSON
// reply has no "error". A missing file fails (INVALID_FILE) without sending anything. Uploads go through
// the app's own HTTP queue (OkGo's client, with this configuration's timeouts), so whoever waits for the
// app's requests to end waits for them too.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private final OkHttpClient client;

    /** threads: how many uploads may run at once (here the app's HTTP queue decides). */
    public UploadManager(Configuration config, int threads) {
        client = OkGo.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS).build();
    }

    public void put(String filePath, final String key, String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        final Handler main = new Handler(Looper.getMainLooper());
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            complete(main, handler, key, new ResponseInfo(ResponseInfo.INVALID_FILE, "file not found: " + filePath), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        if (token != null) {
            body.addFormDataPart("token", token);
        }
        String url = System.getProperty("topsales.url", "http://localhost:8765/") + "qiniu_upload";
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(main, handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    // not JSON: the reply is reported without a body
                }
                String error = json != null && json.has("error") ? json.optString("error")
                        : response.code() != 200 ? "HTTP " + response.code() : json == null ? "reply is not JSON" : null;
                complete(main, handler, key, new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private static void complete(Handler main, final UpCompletionHandler handler, final String key,
                                 final ResponseInfo info, final JSONObject response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
