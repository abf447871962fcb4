package zenvoza.cloudpick.utils.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import zenvoza.cloudpick.model.User;

/**
 * HTTP calls to the shop's server. GET sends its parameters in the query string; POST sends its
 * body (a map or a bean) as JSON. Every request carries the signed-in user's token in the "token"
 * header. Replies are JSON, parsed with Gson; a status other than 2xx or an empty reply is an
 * IOException. The async forms call back on OkHttp's threads.
 */
public class Requests {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson gson = new Gson();
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static <T> void getAsync(String url, Map<String, ?> params, Callback<T> callback) {
        enqueue(getRequest(url, params), callback);
    }

    public static <T> void postAsync(String url, Object body, Callback<T> callback) {
        enqueue(postRequest(url, body), callback);
    }

    /** Blocking GET. */
    public static <T> T get(String url, Map<String, ?> params, Class<T> cls) throws IOException {
        return execute(getRequest(url, params), cls);
    }

    /** Blocking GET into a generic type (e.g. a TypeToken's type). */
    public static <T> T get(String url, Map<String, ?> params, Type type) throws IOException {
        return execute(getRequest(url, params), type);
    }

    /** Blocking POST. */
    public static <T> T post(String url, Object body, Class<T> cls) throws IOException {
        return execute(postRequest(url, body), cls);
    }

    private static Request getRequest(String url, Map<String, ?> params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null)
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            httpUrl = builder.build();
        }
        return withToken(new Request.Builder().url(httpUrl).get()).build();
    }

    private static Request postRequest(String url, Object body) {
        String json = body == null ? "{}" : gson.toJson(body);
        return withToken(new Request.Builder().url(url).post(RequestBody.create(JSON, json))).build();
    }

    private static Request.Builder withToken(Request.Builder builder) {
        String token = User.getUser().getToken();
        if (!TextUtils.isEmpty(token))
            builder.header("token", token);
        return builder;
    }

    private static <T> T execute(Request request, Type type) throws IOException {
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return parse(response, type);
        }
    }

    private static <T> void enqueue(Request request, Callback<T> callback) {
        final Type type = callback.getResponseType();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.error(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T result;
                try {
                    result = parse(response, type);
                } catch (Exception e) {
                    callback.error(e);
                    return;
                } finally {
                    response.close();
                }
                callback.ok(result);
            }
        });
    }

    private static <T> T parse(okhttp3.Response response, Type type) throws IOException {
        if (!response.isSuccessful())
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        String body = response.body() == null ? "" : response.body().string();
        T result = parse(body, type);
        if (result == null)
            throw new IOException("Empty reply from " + response.request().url());
        return result;
    }

    /** Parses a reply text; a Response keeps the text for getResult. */
    static <T> T parse(String body, Type type) {
        T result = gson.fromJson(body, type);
        if (result instanceof Response)
            ((Response<?>) result).setResult(body);
        return result;
    }
}
