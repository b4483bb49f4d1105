/*
 * Turns a URL plus either form parameters or a JSON string into an OkHttp POST, sends it
 * asynchronously on the shared client from OkHttpClientManager, and hands the outcome to a
 * ResultCallback. The Builder only collects values. post and postJson build the body and both end
 * in enqueue, which resolves the URL with serverUrl, shows the wait dialog keyed by the Request
 * and queues the call. Success and failure both pass through deliver, which posts one Runnable via
 * getDelivery; it hides the dialog, ends any pull on the refresh view, then calls onResponse or
 * onError.
 */
package cn.com.zennelia.szgs.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import cn.com.zennelia.szgs.view.DialogControl;
import cn.com.zennelia.szgs.view.PullToRefreshView;

/**
 * POST requests: a form (params + post) or a JSON body (json + postJson). The wait dialog of the
 * DialogControl spans the request; failures (IO, non-2xx code, unreadable answer) go to onError.
 */
public class OkHttpRequest {
    /**
     * OkHttp encodes the JSON string with the charset named here, so postJson bodies go out as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static class Builder {
        private String url;
        private Map<String, String> params;
        private String json;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder json(String json) {
            this.json = json;
            return this;
        }

        /** Form POST; a null value is sent as "" (as SHA1.signRequestParameters counts it). */
        public <T> void post(ResultCallback<T> callback, DialogControl dialogControl,
                             PullToRefreshView refreshView) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            enqueue(url, form.build(), callback, dialogControl, refreshView);
        }

        public <T> void postJson(ResultCallback<T> callback, DialogControl dialogControl,
                                 PullToRefreshView refreshView) {
            enqueue(url, RequestBody.create(JSON, json), callback, dialogControl, refreshView);
        }
    }

    private static <T> void enqueue(String url, RequestBody body, final ResultCallback<T> callback,
                                    final DialogControl dialogControl,
                                    final PullToRefreshView refreshView) {
        // The same Request object is given to showWaitDialog and later to hideWaitDialog, so the
        // dialog control can pair them.
        final Request request = new Request.Builder()
                .url(OkHttpClientManager.serverUrl(url)).post(body).build();
        if (dialogControl != null) {
            dialogControl.showWaitDialog(null, request);
        }
        OkHttpClientManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read in full before the status check, so it is consumed on error
                    // codes too; a 500 answer becomes IOException "HTTP 500".
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    T result = callback.parse(text);
                    // Gson gives null for an empty body, so an empty 2xx answer is turned into an
                    // error here instead of reaching onResponse.
                    if (result == null) {
                        throw new IOException("Empty answer");
                    }
                    deliver(result, null);
                } catch (Exception e) {
                    deliver(null, e);
                }
            }

            // The dialog and the refresh view are reset before the callback runs, so a callback
            // that starts a new request or pull finds them free.
            private void deliver(final T result, final Exception error) {
                OkHttpClientManager.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogControl != null) {
                            dialogControl.hideWaitDialog(request);
                        }
                        if (refreshView != null) {
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }
                        if (error != null) {
                            callback.onError(request, error);
                        } else {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }
}
