package cn.com.zennelia.szgs.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * Holds the one OkHttpClient and the main-thread Handler that delivers all callbacks.
 */
public class OkHttpClientManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler delivery = new Handler(Looper.getMainLooper());

    static OkHttpClient getClient() {
        return client;
    }

    static Handler getDelivery() {
        return delivery;
    }

    /**
     * Returns the url unchanged unless the system property szgs.server is set (for example
     * "http://127.0.0.1:8002"); then the url's scheme, host and port are replaced by it and its
     * path and query are kept. A url without "://" is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("szgs.server");
        int start = url.indexOf("://");
        if (server == null || server.length() == 0 || start < 0) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return server + url.substring(end);
    }

    /**
     * Saves the body of a GET of url to destDir/fileName (destDir is created when missing) and
     * calls back with the absolute path of the file, or with null when the server answers with a
     * non-2xx code. IO failures go to onError.
     */
    public static void downloadAsyn(String url, final String destDir, final String fileName,
                                    final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(serverUrl(url)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        deliver(null, null);
                        return;
                    }
                    File dir = new File(destDir);
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                        response.body().close();
                    }
                    deliver(file.getAbsolutePath(), null);
                } catch (IOException e) {
                    deliver(null, e);
                }
            }

            private void deliver(final String path, final Exception error) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(request, error);
                        } else {
                            callback.onResponse(path);
                        }
                    }
                });
            }
        });
    }
}
