/*
 * Builds one Retrofit instance with 30-second OkHttp timeouts, Gson conversion and RxJava 2 call
 * adapters, and hands out ApiService proxies from it. getFactory keeps one shared factory and
 * rebuilds it whenever Api.baseUrl differs from the URL the current factory captured.
 */
package com.bellevex.jpktapp.utils.http;

import com.bellevex.jpktapp.activitys.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static RetrofitFactory factory;

    /**
     * Captured at construction, so a later change to Api.baseUrl is noticed only through the
     * comparison in getFactory.
     */
    private final String baseUrl = Api.baseUrl;
    private final Retrofit retrofit;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitFactory getFactory() {
        if (factory == null || !factory.baseUrl.equals(Api.baseUrl)) {
            factory = new RetrofitFactory();
        }
        return factory;
    }

    public ApiService createService() {
        return retrofit.create(ApiService.class);
    }
}
