/*
 * Declares the credit service for Retrofit: send posts a CreditRequest as the body to the relative
 * path send and emits the CreditResponse.
 */
package com.ixdazo.activity.http.credit;

import com.ixdazo.activity.http.credit.request.CreditRequest;
import com.ixdazo.activity.http.credit.response.CreditResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreditApiService {

    @POST("send")
    Observable<CreditResponse> send(@Body CreditRequest request);
}
