/*
 * Lazily builds one shared Retrofit instance, then creates a fresh ApiOperationInterface proxy
 * from it on every getClient call.
 */
package com.app.bharat.Network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiClient {


    private static Retrofit retrofit = null;

    public static ApiOperationInterface getClient() {
        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("bharat.api.url", "https://api.remit-service.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiOperationInterface.class);
    }


}
