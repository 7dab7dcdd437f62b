/*
 * Creates the Retrofit ApiService used for server calls and supplies RxJava transformers that
 * unwrap the server's reply envelope. A call chain gets its service from getService and then
 * composes one of the three transformers. The transformer checks the envelope, throws APIException
 * on failure, and otherwise hands back the message, detail or items part. Each transformer also
 * runs the request on an IO thread and delivers results on the main thread, so callers subscribe
 * without choosing schedulers.
 */
package com.obvitec.app.wordbang.http;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit网络请求：创建ApiService，并把服务器返回的外层结构拆开
 */
public class HttpUtil {

    /**
     * 服务器地址；系统属性wordbang.api有值时用它
     */
    private static final String BASE_URL = "https://api.bookshelf.example/";

    private static HttpUtil httpUtil;
    /**
     * One OkHttpClient lives for the life of the singleton and is reused when the service is
     * rebuilt, so its connection pool is shared.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
    private ApiService apiService;
    private String serviceBaseUrl;

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * The service is built again only when the base URL setting has changed.
     */
    public synchronized ApiService getService() {
        String baseUrl = getBaseUrl();
        // serviceBaseUrl records which URL the cached service was built with; a changed
        // wordbang.api property triggers a rebuild on the next call.
        if (apiService == null || !baseUrl.equals(serviceBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return apiService;
    }

    private static String getBaseUrl() {
        // Read on every getService call, so the property can be switched while the app runs.
        String url = System.getProperty("wordbang.api");
        if (TextUtils.isEmpty(url)) {
            return BASE_URL;
        }
        // Retrofit rejects a base URL whose path does not end in a slash, so one is added: a value
        // ending in v1 becomes v1/.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 只返回message
     */
    public Observable.Transformer<Response, String> applySchedulers() {
        return new Observable.Transformer<Response, String>() {
            @Override
            public Observable<String> call(Observable<Response> observable) {
                return observable.map(new Func1<Response, String>() {
                    @Override
                    public String call(Response response) {
                        // An exception thrown inside map reaches the subscriber's onError, which
                        // is how callers receive APIException.
                        checkSuccess(response);
                        return response.message;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 返回detail
     */
    public <T> Observable.Transformer<ResponseDetail<T>, T> applySchedulersDetail() {
        return new Observable.Transformer<ResponseDetail<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseDetail<T>> observable) {
                return observable.map(new Func1<ResponseDetail<T>, T>() {
                    @Override
                    public T call(ResponseDetail<T> response) {
                        checkSuccess(response);
                        // Only detail passes on; the code and message of a successful reply are
                        // dropped.
                        return response.detail;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 返回items
     */
    public <T> Observable.Transformer<ResponseIterms<T>, T> applySchedulersItems() {
        return new Observable.Transformer<ResponseIterms<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseIterms<T>> observable) {
                return observable.map(new Func1<ResponseIterms<T>, T>() {
                    @Override
                    public T call(ResponseIterms<T> response) {
                        checkSuccess(response);
                        // items is returned as a single T value, not emitted element by element.
                        return response.items;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A failed envelope becomes an APIException carrying its code and message.
     */
    private static void checkSuccess(Response response) {
        if (!response.isSuccess()) {
            throw new APIException(response.code, response.message);
        }
    }

    /**
     * 服务器返回的失败结果
     */
    public static class APIException extends RuntimeException {
        /**
         * Kept as a string, so callers compare it as text, as restoreUser does.
         */
        public String code;
        /**
         * Holds the same text as getMessage, so callers can read it as a field.
         */
        public String message;

        public APIException(String code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
