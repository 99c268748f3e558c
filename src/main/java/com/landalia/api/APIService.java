package com.landalia.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the school server.
 */
public class APIService {

    /**
     * The school server's address. It is read on every createService call, so a changed value
     * applies to the next request.
     */
    public static String baseUrl = "http://localhost:8080/";

    private static final OkHttpClient client = new OkHttpClient();

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
