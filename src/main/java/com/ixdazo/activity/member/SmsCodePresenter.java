/*
 * Sends and verifies SMS codes for a phone number, each as one request bound to the presenter's
 * lifecycle and judged by ResponseSubscriber. Sending shows no loading dialog and reports both
 * success and failure to the view. Checking shows a cancellable dialog and reports only success.
 */
package com.ixdazo.activity.member;

import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.request.tzjk.CheckCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.SendCodeRequestBody;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;
import com.ixdazo.activity.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class SmsCodePresenter extends BasePresenter implements SmsCodeContract.Presenter {

    private SmsCodeContract.View view;
    private ApiService apiService;

    @Inject
    public SmsCodePresenter(SmsCodeContract.View view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    @Override
    public void sendCode(String phone, String type) {
        // There is no onSubscribe override, so no loading dialog appears while the code is sent.
        apiService.sendCode(new TzjkRequest<>(new SendCodeRequestBody(phone, type)))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber(view) {

                    @Override
                    public void onSuccess(String message, @Nullable Object result) {
                        super.onSuccess(message, result);

                        // On each successful send the toast is shown before the view callback.
                        ToastUtil.show("短信已发送，请注意查收");
                        view.setSendCodeSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);

                        // Sending is the only call in this presenter that reports failure to the
                        // view.
                        view.setSendCodeFailureView();
                    }
                });
    }

    @Override
    public void checkCode(String phone, String code, String type) {
        apiService.checkCode(new TzjkRequest<>(new CheckCodeRequestBody(phone, code, type)))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        // Cancelling this dialog calls cancelRequest; the dialog is closed again
                        // on either outcome.
                        view.showLoadingDialog("验证中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(String message, @Nullable Object result) {
                        super.onSuccess(message, result);

                        view.dismissLoadingDialog();
                        view.setCheckSmsCodeSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);

                        view.dismissLoadingDialog();
                    }
                });
    }
}
