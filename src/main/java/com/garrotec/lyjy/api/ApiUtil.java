/*
 * Keeps one lazily built ApiService. getInstance creates it on first use, and setBaseUrl discards
 * it so the next getInstance builds a new client against the new URL. All three static methods
 * lock on the class, so a rebuild and a read never interleave.
 */
package com.garrotec.lyjy.api;

import android.text.TextUtils;

import com.garrotec.lyjy.utils.UserUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client behind ApiService. The base URL is the one given to setBaseUrl, else
 * the system property app.baseUrl, else http://127.0.0.1:8080/.
 */
public class ApiUtil {

    /**
     * Null before the first getInstance call and after every setBaseUrl call.
     */
    private static ApiUtil instance;
    private static String baseUrl;

    private final ApiService apiService;

    private ApiUtil() {
        // A connect that takes longer than 15 s or a read that takes longer than 30 s fails with
        // an IOException, which BaseObserver reports as code -1.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // The token is read for each request, so a login or logout changes the header
                    // without rebuilding the client; a null or empty token sends no Authorization
                    // header.
                    String token = UserUtil.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        // getBaseUrl is entered while getInstance already holds the class lock; Java locks are
        // reentrant, so this call does not block.
        apiService = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiUtil getInstance() {
        if (instance == null) {
            instance = new ApiUtil();
        }
        return instance;
    }

    /**
     * Points every later call at another server.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Callers that kept the old ApiService keep the old URL, but the subscribe classes call
        // getInstance on every request, so they switch.
        instance = null;
    }

    /**
     * The server's base URL (ends with "/").
     */
    public static synchronized String getBaseUrl() {
        // With no URL set, the system property is read on each call, and the local default is used
        // only when the property is missing.
        return baseUrl != null ? baseUrl : System.getProperty("app.baseUrl", "http://127.0.0.1:8080/");
    }

    public ApiService getApiService() {
        return apiService;
    }
}
