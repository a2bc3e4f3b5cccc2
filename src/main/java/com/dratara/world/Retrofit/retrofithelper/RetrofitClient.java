package com.dratara.world.Retrofit.retrofithelper;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of APIServiceGenerator. Its client adds the headers of
 * APIServiceGenerator.getHeaders() as they are when each request is sent, so a token stored
 * after the service was built is used. Callbacks run on the main thread, as the callers expect.
 */
public class RetrofitClient {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : new HashMap<>(APIServiceGenerator.getHeaders()).entrySet()) {
                        if (header.getValue() != null) {
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(builder.build());
                }
            })
            .build();

    public static Retrofit getAPIClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
