/*
 * Creates and keeps one Retrofit service per server, each with its own OkHttpClient from build.
 * The three accessors are synchronized on the class, so concurrent first calls still create a
 * single instance of each service.
 */
package com.ixdazo.activity.http;

import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.data.api.management.ManagementApi;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.credit.CreditApiService;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.util.ConfigManager;
import com.ixdazo.activity.util.JsonUtils;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place where the services are built, from the base URLs in the app's settings. Calls run
 * on the io scheduler and carry the signed-in user's token in the "token" header.
 */
public class RetrofitClient {
    /**
     * Each service is created on first use and then reused. A base URL that changes in
     * ConfigManager afterwards is not seen by a service that is already built.
     */
    private static ApiService apiService;
    private static CreditApiService creditApiService;
    private static ManagementApi managementApi;

    public static synchronized ApiService api() {
        if (apiService == null) {
            apiService = build(ConfigManager.getInstance().getApiBaseUrl()).create(ApiService.class);
        }
        return apiService;
    }

    public static synchronized CreditApiService credit() {
        if (creditApiService == null) {
            creditApiService = build(ConfigManager.getInstance().getCreditBaseUrl()).create(CreditApiService.class);
        }
        return creditApiService;
    }

    public static synchronized ManagementApi management() {
        if (managementApi == null) {
            managementApi = build(ConfigManager.getInstance().getManagementBaseUrl()).create(ManagementApi.class);
        }
        return managementApi;
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The user is read on every request, not when the client is built, so a
                    // sign-in or sign-out after creation applies from the next call.
                    User user = UserStore.getUser();
                    Request request = chain.request();
                    // Without a user or a token, the request goes out unchanged, with no header.
                    if (user != null && user.getToken() != null) {
                        // header replaces any existing token header rather than adding a second
                        // one.
                        request = request.newBuilder().header("token", user.getToken()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
