// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): its HTTP helper for the card registration pages: POSTs JSON with the given
// OkHttp client and hands the answer back on the main thread.
package com.abl.netspay.host;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpHelper {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public interface ResponseListener {
        void onSuccess(String body);

        /** code: the HTTP status, or "SDK_ERROR" when no answer came. */
        void onFailure(String code);
    }

    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OkhttpHelper(OkHttpClient client) {
        this.client = client;
    }

    public void postJson(String url, String json, ResponseListener listener) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure("SDK_ERROR"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? null : response.body().string();
                response.close();
                main.post(() -> {
                    if (code == 200 && body != null) {
                        listener.onSuccess(body);
                    } else {
                        listener.onFailure(String.valueOf(code));
                    }
                });
            }
        });
    }
}
