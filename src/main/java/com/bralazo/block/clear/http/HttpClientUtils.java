/*
 * Runs a plain HttpURLConnection GET. getResponse blocks and folds every outcome into one
 * HttpResponse instead of throwing. get runs that same call on a new thread and hands the result
 * to exactly one of the two callback methods on the main looper. Because of this, a caller on a
 * test thread only sees the answer after it drives the main looper.
 */
package com.bralazo.block.clear.http;

import android.os.Handler;
import android.os.Looper;

import com.bralazo.block.clear.utils.FileIOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtils {

    public interface OnRequestCallBack {
        void onSuccess(String result);

        void onError(String errorMsg);
    }

    /**
     * A blocking GET; success only for HTTP 200, with the body.
     */
    public static HttpResponse getResponse(String url) {
        HttpResponse response = new HttpResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode is what actually sends the request, so connection and read failures
            // surface here and land in the catch.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    response.body = FileIOUtils.readStream2String(in);
                }
                response.success = true;
            } else {
                // For a non-200 status the error body is not read; the message is just the status,
                // for example "HTTP 500".
                response.body = "HTTP " + code;
            }
            connection.disconnect();
        } catch (Exception e) {
            // Any failure becomes its toString, which is the exception class plus its message, and
            // success stays false.
            response.body = e.toString();
        }
        return response;
    }

    /**
     * The same GET on a background thread; the answer comes on the main thread.
     */
    public static void get(String url, OnRequestCallBack callBack) {
        // The Handler is bound to the main looper rather than to the caller's looper, so the
        // callbacks run on the main thread whichever thread calls get.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpResponse response = getResponse(url);
            // The response is fully built before it is posted, so the callback never sees a
            // half-filled object.
            mainHandler.post(() -> {
                if (response.success) {
                    callBack.onSuccess(response.body);
                } else {
                    callBack.onError(response.body);
                }
            });
        }).start();
    }
}
