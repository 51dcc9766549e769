/*
 * Returns the management server's news-column call unchanged. Nothing is cached, so each
 * subscription makes its own request.
 */
package com.ixdazo.activity.data.repository;

import com.ixdazo.activity.data.bean.NewsColumn;
import com.ixdazo.activity.http.RetrofitClient;

import java.util.List;

import io.reactivex.Observable;

public class NewsColumnRepository {

    public static Observable<List<NewsColumn>> getNewsColumns() {
        return RetrofitClient.management().getNewsColumns();
    }
}
