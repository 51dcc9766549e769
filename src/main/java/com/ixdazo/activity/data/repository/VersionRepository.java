/*
 * Returns the management server's version call unchanged, without caching.
 */
package com.ixdazo.activity.data.repository;

import com.ixdazo.activity.data.bean.Version;
import com.ixdazo.activity.http.RetrofitClient;

import io.reactivex.Observable;

public class VersionRepository {

    public static Observable<Version> getVersion() {
        return RetrofitClient.management().getVersion();
    }
}
