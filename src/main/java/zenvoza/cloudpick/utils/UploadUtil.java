package zenvoza.cloudpick.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a file into the object storage the server signed the upload for.
 */
public class UploadUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * PUTs the file at path, with the signed Authorization header, and returns the HTTP status
     * (200 = stored). url names the bucket as the first label of its host and the file as its path
     * ("https://&lt;bucket&gt;.cos.&lt;region&gt;.myqcloud.com/&lt;file&gt;"); the file goes to that bucket and
     * name in the storage this build talks to, Constants.URL_FILE_UPLOAD. Blocking: call it off the
     * main thread.
     */
    public static int putImg(String url, String path, String authorization) throws IOException {
        HttpUrl target = HttpUrl.get(url);
        String bucket = target.host().substring(0, target.host().indexOf('.'));
        String file = target.encodedPath().substring(1);
        Request request = new Request.Builder()
                .url(String.format(Constants.URL_FILE_UPLOAD, bucket, file))
                .header("Authorization", authorization)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(path)))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }
}
