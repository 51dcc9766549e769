/*
 * Edits a member's label or deletes a member, each as a single request whose reply is judged by
 * ResponseSubscriber. Both calls follow one pattern. The chain is bound to the lifecycle provider,
 * and a loading dialog opens on subscribe with cancelRequest as its cancel action. The dialog
 * closes on either outcome, and the view's success callback runs only on success.
 */
package com.ixdazo.activity.member;

import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.request.tzjk.DeleteMemberRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberLabelRequestBody;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MemberManagePresenter extends BasePresenter implements MemberManageContract.Presenter {

    private MemberManageContract.View view;
    private ApiService apiService;

    @Inject
    public MemberManagePresenter(MemberManageContract.View view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    @Override
    public void updateLabel(String number, String label) {
        // The body holds the logged-in user's number from UserStore, then the member number and
        // the new label; number is the member being edited, not the user.
        apiService.updateMemberLabel(new TzjkRequest<>(new UpdateMemberLabelRequestBody(UserStore.getUser().getNumber(), number, label)))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        view.showLoadingDialog("修改中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(String message, @Nullable Object result) {
                        // The superclass handling runs before the dialog is closed; result may be
                        // null, and nothing here reads it.
                        super.onSuccess(message, result);

                        view.dismissLoadingDialog();
                        view.setUpdateLabelSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);

                        view.dismissLoadingDialog();
                    }

                });
    }

    @Override
    public void deleteMember(String number) {
        // Unlike updateLabel, the delete body holds only the member number, and no user number
        // from UserStore is sent.
        apiService.deleteMember(new TzjkRequest<>(new DeleteMemberRequestBody(number)))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        view.showLoadingDialog("删除中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(String message, @Nullable Object result) {
                        super.onSuccess(message, result);

                        view.dismissLoadingDialog();
                        // The view learns of the deletion only here; on failure the dialog is
                        // closed and nothing else is done.
                        view.setDeleteMemberSuccessView();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);

                        view.dismissLoadingDialog();
                    }

                });
    }
}
