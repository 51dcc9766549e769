/*
 * Passes usage data to ManagementApi.submitData unchanged.
 */
package com.ixdazo.activity.data.repository;

import com.ixdazo.activity.http.RetrofitClient;

import io.reactivex.Observable;

public class DataRepository {

    public static Observable<Object> submitData(String mobile, String number, String action) {
        return RetrofitClient.management().submitData(mobile, number, action);
    }
}
