/*
 * Keeps one shared base URL and one shared header map in static fields, and builds Retrofit
 * service proxies from the client that RetrofitClient returns for that URL.
 */
package com.dratara.world.Retrofit.retrofithelper;

import java.util.HashMap;

import retrofit2.Retrofit;

public class APIServiceGenerator {

    private static String BASE_URL;
    private static HashMap<String,String> headers=new HashMap<>();

    /**
     * Call setBaseUrl first, because each call passes whatever BASE_URL holds at that moment,
     * which is null until it is set.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = RetrofitClient.getAPIClient(BASE_URL);
        return retrofit.create(serviceClass);
    }

    public static void setBaseUrl(String mBASE_URL) {
        BASE_URL = mBASE_URL;
    }

    public static void addHeader(String key, String value)
    {
        headers.put(key,value);
    }

    public static HashMap<String,String> getHeaders()
    {
        return headers;
    }
}
