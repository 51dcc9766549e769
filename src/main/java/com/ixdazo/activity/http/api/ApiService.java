/*
 * Declares the app server's Retrofit endpoints. POST calls send a TzjkRequest that carries the
 * user's number and token beside the body, while GET calls pass their values as query parameters.
 * Every reply is a TzjkResponse, and its isSuccess must be checked: when the HTTP call itself
 * succeeds, a reply whose code is not "200" still arrives as a normal item, not as an error.
 */
package com.ixdazo.activity.http.api;

import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.base.TzjkResponse;
import com.ixdazo.activity.bean.request.tzjk.AddMemberRequestBody;
import com.ixdazo.activity.bean.request.tzjk.ChangeParentRequestBody;
import com.ixdazo.activity.bean.request.tzjk.CheckCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.CheckValidCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.CreateEHealthCardRequestBody;
import com.ixdazo.activity.bean.request.tzjk.DeleteMemberRequestBody;
import com.ixdazo.activity.bean.request.tzjk.FetchMembersCardsRequestBody;
import com.ixdazo.activity.bean.request.tzjk.FetchTlWalletTokenRequestBody;
import com.ixdazo.activity.bean.request.tzjk.FetchUserInfoRequestBody;
import com.ixdazo.activity.bean.request.tzjk.SendCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberLabelRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberMobileRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdatePushDeviceTokenRequestBody;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server. Every call carries the signed-in user's token (see RetrofitClient).
 */
public interface ApiService {

    /**
     * GET: the ID card and the SMS code travel in the URL query, not in a body.
     */
    @GET("member/check")
    Observable<TzjkResponse<Object>> checkMember(@Query("idCard") String idCard, @Query("smsCode") String smsCode);

    @POST("member/add")
    Observable<TzjkResponse<Object>> addMember(@Body TzjkRequest<AddMemberRequestBody> request);

    @POST("member/update")
    Observable<TzjkResponse<Object>> updateMember(@Body TzjkRequest<UpdateMemberRequestBody> request);

    @POST("member/changeParent")
    Observable<TzjkResponse<Object>> changeParent(@Body TzjkRequest<ChangeParentRequestBody> request);

    @POST("card/create")
    Observable<TzjkResponse<Object>> createEHealthCard(@Body TzjkRequest<CreateEHealthCardRequestBody> request);

    @POST("member/label")
    Observable<TzjkResponse<Object>> updateMemberLabel(@Body TzjkRequest<UpdateMemberLabelRequestBody> request);

    @POST("member/delete")
    Observable<TzjkResponse<Object>> deleteMember(@Body TzjkRequest<DeleteMemberRequestBody> request);

    @POST("code/send")
    Observable<TzjkResponse<Object>> sendCode(@Body TzjkRequest<SendCodeRequestBody> request);

    @POST("code/check")
    Observable<TzjkResponse<Object>> checkCode(@Body TzjkRequest<CheckCodeRequestBody> request);

    /**
     * The query name here is lowercase idcard, unlike idCard in checkMember; the server receives
     * exactly these names.
     */
    @GET("card/refreshAuth")
    Observable<TzjkResponse<Object>> refreshAuth(@Query("idcard") String idcard, @Query("cardNumber") String cardNumber);

    @POST("code/checkValid")
    Observable<TzjkResponse<Object>> checkValidCode(@Body TzjkRequest<CheckValidCodeRequestBody> request);

    @POST("member/mobile")
    Observable<TzjkResponse<Object>> updateMemberMobile(@Body TzjkRequest<UpdateMemberMobileRequestBody> request);

    /**
     * The only call whose data is a member list; each Member carries the cards bound to it.
     */
    @POST("member/list")
    Observable<TzjkResponse<List<Member>>> fetchMembersCards(@Body TzjkRequest<FetchMembersCardsRequestBody> request);

    /**
     * data holds the account's UserInfo.
     */
    @POST("user/info")
    Observable<TzjkResponse<UserInfo>> fetchUserInfo(@Body TzjkRequest<FetchUserInfoRequestBody> request);

    /**
     * The device token and its type travel together in one body.
     */
    @POST("user/pushToken")
    Observable<TzjkResponse<Object>> updatePushDeviceToken(@Body TzjkRequest<UpdatePushDeviceTokenRequestBody> request);

    /**
     * data is the token as a plain string. The body is empty, so the user is known only from the
     * wrapper's number and token.
     */
    @POST("wallet/token")
    Observable<TzjkResponse<String>> fetchTlWalletToken(@Body TzjkRequest<FetchTlWalletTokenRequestBody> request);
}
