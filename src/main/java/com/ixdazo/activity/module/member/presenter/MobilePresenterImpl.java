/*
 * Presenter for changing a member's mobile number. sendVerifyCode asks ApiService for an SMS code
 * and switches the view to its success or failure state. updateMobile first updates the number
 * through ApiService, and only if that response succeeds sends the same change to the credit
 * service. The chained result keeps the first response, so the view sees success only after both
 * calls finish.
 */
package com.ixdazo.activity.module.member.presenter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.base.TzjkResponse;
import com.ixdazo.activity.bean.request.tzjk.SendCodeRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberMobileRequestBody;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.credit.CreditApiService;
import com.ixdazo.activity.http.credit.request.CreditRequest;
import com.ixdazo.activity.http.credit.request.UpdateCreditMobileRequestBody;
import com.ixdazo.activity.http.credit.response.CreditResponse;
import com.ixdazo.activity.http.exception.TzjkAppException;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;
import com.ixdazo.activity.util.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MobilePresenterImpl extends BasePresenter implements MobileContract.MobilePresenter {

    private MobileContract.MobileView view;
    private ApiService apiService;
    private CreditApiService creditService;

    @Inject
    public MobilePresenterImpl(MobileContract.MobileView view, ApiService apiService, CreditApiService creditService) {
        this.view = view;
        this.apiService = apiService;
        this.creditService = creditService;
    }

    @Override
    public void sendVerifyCode(String phone) {
        // The phone is sent with the fixed value "13" in the request body. No loading dialog is
        // shown for this call.
        this.apiService.sendCode(new TzjkRequest<SendCodeRequestBody>(new SendCodeRequestBody(phone, "13")))
                .compose(RxTransformers.bindLifecycle(this.lifecycleProvider))
                .subscribe(new ResponseSubscriber(this.view) {

                    @Override
                    public void onSuccess(String msg, @Nullable Object data) {
                        super.onSuccess(msg, data);
                        // A toast confirms the SMS before the view switches to its sent state.
                        ToastUtil.show("短信已发送，请注意查收");
                        MobilePresenterImpl.this.view.setSendCodeSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MobilePresenterImpl.this.view.setSendCodeFailureView();
                    }
                });
    }

    @Override
    public void updateMobile(String uuid, String idType, String idNumber, String phone, String code) {
        this.apiService.updateMemberMobile(new TzjkRequest<UpdateMemberMobileRequestBody>(new UpdateMemberMobileRequestBody(uuid, idType, idNumber, phone, code)))
                .flatMap(response -> updateCreditMobile(uuid, phone, response))
                .compose(RxTransformers.bindLifecycle(this.lifecycleProvider))
                .subscribe(new ResponseSubscriber(this.view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        MobilePresenterImpl.this.view.showLoadingDialog("修改中...", dialog -> onLoadingCancel(dialog));
                    }

                    private void onLoadingCancel(DialogInterface dialog) {
                        cancelRequest();
                    }

                    @Override
                    public void onSuccess(String msg, @Nullable Object data) {
                        super.onSuccess(msg, data);
                        MobilePresenterImpl.this.view.dismissLoadingDialog();
                        // Reached only after both services have answered, because the chain emits
                        // the first response once the credit reply is mapped onto it.
                        MobilePresenterImpl.this.view.setUpdateMemberMobileSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Only the dialog is closed here; the view has no update-failure callback.
                        MobilePresenterImpl.this.view.dismissLoadingDialog();
                    }
                });
    }

    // 同步修改信用服务中的手机号
    private ObservableSource<TzjkResponse> updateCreditMobile(String id, String mobile, TzjkResponse response) throws Exception {
        // An unsuccessful first response is thrown as a TzjkAppException. That ends the chain as
        // an error, so the credit service is never called.
        if (!response.isSuccess()) {
            throw new TzjkAppException(response);
        }
        // Sends request code "CT0006" with the member uuid and the new mobile number, then maps
        // the credit reply back to the first response.
        return this.creditService.send(new CreditRequest<UpdateCreditMobileRequestBody>("CT0006", new UpdateCreditMobileRequestBody(id, mobile))).map(res -> keepResponse(response, res));
    }

    // 修改手机号不关注信用服务应答中的数据
    private static TzjkResponse keepResponse(TzjkResponse yiliaoRes, CreditResponse creditRes) throws Exception {
        // Returning yiliaoRes keeps the downstream type TzjkResponse, so one ResponseSubscriber
        // handles the whole chain.
        return yiliaoRes;
    }
}
