/*
 * Builds one shared Retrofit instance whose OkHttp client runs HeaderInterceptor on every request,
 * parses JSON with Gson, accepts RxJava2 return types and targets the configured host. The JVM
 * creates it once, when getService first touches the holder class.
 */
package com.netease.nimflutter.net;

import com.example.config.APPConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
  private Retrofit mRetrofit;

  private RetrofitClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(new HeaderInterceptor());
    mRetrofit = new Retrofit.Builder()
        .client(builder.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(APPConfig.INSTANCE.getBuildConfig().getHost())
        .build();
  }

  public static <T> T getService(Class<T> service) {
    // Each call creates a fresh service proxy backed by the shared Retrofit.
    return Singleton.sRetrofitClient.mRetrofit.create(service);
  }

  private static class Singleton {
    private static RetrofitClient sRetrofitClient = new RetrofitClient();
  }
}
