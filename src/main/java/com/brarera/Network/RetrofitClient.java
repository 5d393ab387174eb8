/*
 * Hands out one shared Retrofit that uses an OkHttp client with TokenInterceptor and Gson
 * conversion, and rebuilds it whenever NetworkConstants.BASE_URL no longer matches the URL it was
 * last built for.
 */
package com.brarera.Network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static String baseUrl;

    public RetrofitClient() {
    }

    public static synchronized Retrofit getInstance() {
        // synchronized lets only one thread compare and rebuild at a time; after BASE_URL changes
        // at run time, the next call builds a new client and later calls reuse it.
        if (retrofit == null || !NetworkConstants.BASE_URL.equals(baseUrl)) {
            baseUrl = NetworkConstants.BASE_URL;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new TokenInterceptor())
                    .build();
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
