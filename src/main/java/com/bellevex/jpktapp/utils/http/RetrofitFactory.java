package com.bellevex.jpktapp.utils.http;

import com.bellevex.jpktapp.App;
import com.bellevex.jpktapp.activitys.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static RetrofitFactory factory;

    private final String baseUrl = Api.baseUrl;
    private final Retrofit retrofit;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    App app = App.getInstance();
                    if (app != null && app.getToken() != null) {
                        request = request.newBuilder().header("token", app.getToken()).build();
                    }
                    return chain.proceed(request);
                })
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
