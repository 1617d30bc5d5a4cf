// Stand-in for RxLife's lifecycle-bound observable: sends one OkHttp request and answers on the
// main thread, unless the owner's lifecycle is DESTROYED by then.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class f_2<T> {

    /** Turns the reply text into the value handed to the observer. */
    public interface Parser<T> {
        T parse(String body) throws Exception;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    private final Request request;
    private final Throwable setupError;
    private final Parser<T> parser;
    private final h_2 scope;

    /** Either request or setupError is set; setupError is delivered through onError. */
    public f_2(Request request, Throwable setupError, Parser<T> parser, h_2 scope) {
        this.request = request;
        this.setupError = setupError;
        this.parser = parser;
        this.scope = scope;
    }

    public void a(final g.a.a.g.a<T> observer) {
        if (request == null) {
            Throwable error = setupError != null ? setupError : new IllegalStateException("no request");
            deliverError(observer, error);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(observer, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T value;
                try {
                    ResponseBody body = response.body();
                    String text = body != null ? body.string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    value = parser.parse(text);
                    if (value == null) {
                        throw new IOException("empty reply for " + request.url());
                    }
                } catch (Throwable t) {
                    deliverError(observer, t);
                    return;
                } finally {
                    response.close();
                }
                deliverValue(observer, value);
            }
        });
    }

    private void deliverValue(final g.a.a.g.a<T> observer, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (alive()) {
                    observer.e(value);
                    observer.a();
                }
            }
        });
    }

    private void deliverError(final g.a.a.g.a<T> observer, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (alive()) {
                    observer.onError(error);
                }
            }
        });
    }

    /**
     * Only the delivery is dropped once the owner is destroyed; the OkHttp call itself is never
     * cancelled. Real RxLife disposes the subscription at that point.
     */
    private boolean alive() {
        Lifecycle lifecycle = scope != null ? scope.lifecycle : null;
        return lifecycle == null || lifecycle.getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
