/*
 * Presenter for the electronic health card screen, running three ApiService calls: refreshing a
 * card's authorization, checking a verification code and creating a card for a member. Each call
 * is bound to the presenter lifecycle through bindLifecycleAndRetry. Each is handled by a
 * ResponseSubscriber that opens a loading dialog on subscribe and closes it on success or failure
 * before reporting to the view. Cancelling that dialog cancels the request. A failed creation only
 * closes the dialog, while refresh and verify failures also reach the view.
 */
package com.ixdazo.activity.module.member.presenter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.request.tzjk.CheckValidCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.CreateEHealthCardRequestBody;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class EHealthCardPresenter extends BasePresenter implements MemberCardContract.EHealthCardActions {

    /**
     * Injected together with apiService. Every request chain also reads the inherited
     * lifecycleProvider at the moment the chain is built.
     */
    private MemberCardContract.EHealthCardView view;
    private ApiService apiService;

    @Inject
    public EHealthCardPresenter(MemberCardContract.EHealthCardView view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    @Override
    public void refreshCardAuth(MemberCard card) {
        // The card supplies both its idcard value and its card number to the refresh call.
        this.apiService.refreshAuth(card.getIdcard(), card.getCardNumber())
                .compose(RxTransformers.bindLifecycleAndRetry(this.lifecycleProvider))
                .subscribe(new ResponseSubscriber(this.view, false) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Shown when the subscription starts. Cancelling the dialog calls
                        // cancelRequest on this subscriber, so a user dismissing it also ends the
                        // request.
                        EHealthCardPresenter.this.view.showLoadingDialog("刷新认证中...", dialog -> onLoadingCancel(dialog));
                    }

                    private void onLoadingCancel(DialogInterface dialog) {
                        cancelRequest();
                    }

                    @Override
                    public void onSuccess(String msg, @Nullable Object data) {
                        // The base handler runs first; then the dialog is closed before the view
                        // is told the refresh succeeded.
                        super.onSuccess(msg, data);
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                        EHealthCardPresenter.this.view.onRefreshSuccess();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                        // The failure message is passed to the view unchanged.
                        EHealthCardPresenter.this.view.showError(msg);
                    }
                });
    }

    @Override
    public void verifyCode(String code) {
        // The entered code is wrapped, together with the fixed value "12", in the request body
        // before it is sent.
        this.apiService.checkValidCode(new TzjkRequest<CheckValidCodeRequestBody>(new CheckValidCodeRequestBody(code, "12")))
                .compose(RxTransformers.bindLifecycleAndRetry(this.lifecycleProvider))
                .subscribe(new ResponseSubscriber(this.view, false) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        EHealthCardPresenter.this.view.showLoadingDialog("请求中...", dialog -> onLoadingCancel(dialog));
                    }

                    private void onLoadingCancel(DialogInterface dialog) {
                        cancelRequest();
                    }

                    @Override
                    public void onSuccess(String msg, @Nullable Object data) {
                        super.onSuccess(msg, data);
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                        // The outcome reaches the view only as a boolean: true here, false on
                        // failure, and the failure message is not forwarded.
                        EHealthCardPresenter.this.view.showVerifyResult(true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                        EHealthCardPresenter.this.view.showVerifyResult(false);
                    }
                });
    }

    @Override
    public void createEHealthCard(Member member) {
        this.apiService.createEHealthCard(new TzjkRequest<CreateEHealthCardRequestBody>(new CreateEHealthCardRequestBody(member)))
                .compose(RxTransformers.bindLifecycleAndRetry(this.lifecycleProvider))
                .subscribe(new ResponseSubscriber(this.view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        EHealthCardPresenter.this.view.showLoadingDialog("领取中...", dialog -> onLoadingCancel(dialog));
                    }

                    private void onLoadingCancel(DialogInterface dialog) {
                        cancelRequest();
                    }

                    @Override
                    public void onSuccess(String msg, @Nullable Object data) {
                        super.onSuccess(msg, data);
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                        EHealthCardPresenter.this.view.onClaimSuccess();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Only the dialog is closed on failure; the view has no claim-failed
                        // callback.
                        EHealthCardPresenter.this.view.dismissLoadingDialog();
                    }
                });
    }
}
