package com.ixdazo.activity.bean.request.tzjk;

/**
 * The wallet token is asked for the user of the request; the body carries nothing.
 */
public class FetchTlWalletTokenRequestBody {
}
