/*
 * Declares the management server's Retrofit endpoints, each returning an Observable.
 * RetrofitClient.management builds the instance, and the repositories in the data package each
 * wrap single calls.
 */
package com.ixdazo.activity.data.api.management;

import com.ixdazo.activity.data.api.management.body.ModuleGroupBody;
import com.ixdazo.activity.data.bean.NewsColumn;
import com.ixdazo.activity.data.bean.Version;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The management server: releases, news columns, module groups and usage data.
 */
public interface ManagementApi {

    @GET("version")
    Observable<Version> getVersion();

    /**
     * All three values go in the URL query string; the POST has no body.
     */
    @POST("data")
    Observable<Object> submitData(@Query("mobile") String mobile, @Query("number") String number, @Query("action") String action);

    @GET("news/columns")
    Observable<List<NewsColumn>> getNewsColumns();

    @GET("modules")
    Observable<List<ModuleGroupBody>> getModuleGroups(@Query("type") String type);
}
