/*
 * Runs the three member-binding flows for the bind screen: adding a member, updating one, and
 * changing the parent. Each flow first asks the server to check the ID card and SMS code. A failed
 * check reply is turned into a TzjkAppException so the later steps never run. Otherwise the main
 * request is sent, and for add and update an e-health card may be created afterwards. Each chain
 * is bound to the presenter's lifecycle provider and reports to the injected view: a loading
 * dialog on subscribe, its dismissal on either outcome, and a success callback.
 */
package com.ixdazo.activity.member;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.base.TzjkResponse;
import com.ixdazo.activity.bean.request.tzjk.AddMemberRequestBody;
import com.ixdazo.activity.bean.request.tzjk.ChangeParentRequestBody;
import com.ixdazo.activity.bean.request.tzjk.CreateEHealthCardRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdateMemberRequestBody;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.http.exception.TzjkAppException;
import com.ixdazo.activity.util.ModuleSwitches;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MemberBindPresenter extends BasePresenter implements BindMemberContract.Presenter {

    /**
     * Screen callbacks; every flow both opens and closes its loading dialog through it.
     */
    private BindMemberContract.View view;
    /**
     * Source of every request Observable used in the chains below.
     */
    private ApiService apiService;

    /**
     * Both collaborators are supplied by the injector; MemberBindPresenterFactory then runs member
     * injection on the new instance.
     */
    @Inject
    public MemberBindPresenter(BindMemberContract.View view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    @Override
    public void addMember(String reason, String name, String idCard, String phone, String relation, String smsCode) {
        // Steps run strictly in order: the check reply feeds requestAddMember, and its true feeds
        // the health-card step. Example: if checkMember answers with isSuccess false,
        // requestAddMember throws, so neither addMember nor createEHealthCard is called and the
        // error reaches the observer instead of onSuccess.
        apiService.checkMember(idCard, smsCode)
                .flatMap(response -> requestAddMember(reason, name, idCard, phone, relation, smsCode, response))
                .flatMap(aBoolean -> createHealthCardForAdd(name, idCard, phone, aBoolean))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<Boolean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        // Opened as soon as the chain is subscribed; cancelling the dialog invokes
                        // cancelRequest from the base presenter.
                        view.showLoadingDialog("绑定中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);

                        // Reached only after every stage has emitted, including the optional
                        // health-card call; the name and ID card come from the method's arguments,
                        // not from the server reply.
                        view.dismissLoadingDialog();
                        view.setAddMemberSuccessView(name, idCard);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);

                        // Dismissed here as well, so a failed check or request does not leave the
                        // dialog showing.
                        view.dismissLoadingDialog();
                    }

                });
    }

    /**
     * Gate between the check and the add request, where result is the checkMember reply. An
     * exception thrown inside flatMap becomes an error signal, which ends the chain.
     */
    private ObservableSource<Boolean> requestAddMember(String reason, String name, String idCard, String phone, String relation, String smsCode, TzjkResponse result) throws Exception {
        if (!result.isSuccess()) {
            throw new TzjkAppException(result);
        }

        // The body starts with the logged-in user's number from UserStore as the owner, followed
        // by the form fields; its final argument is null.
        return apiService.addMember(new TzjkRequest<>(new AddMemberRequestBody(UserStore.getUser().getNumber(), reason, name, idCard, phone, relation, smsCode, null)))
                .map(MemberBindPresenter::checkAddResponse);
    }

    /**
     * Maps the add reply to true, or throws TzjkAppException carrying that reply, so a server-side
     * rejection also fails the chain before any health card is made.
     */
    private static Boolean checkAddResponse(TzjkResponse response) throws Exception {
        if (!response.isSuccess()) {
            throw new TzjkAppException(response);
        }

        return true;
    }

    // The e-health card is only created when that module is switched on; its result is ignored.
    private ObservableSource<Boolean> createHealthCardForAdd(String name, String idCard, String phone, Boolean aBoolean) throws Exception {
        // The switch is read each time the flow runs, not when the presenter is built. Only an
        // emitted reply is ignored; an error from createEHealthCard still fails the whole chain.
        if (ModuleSwitches.isEHealthCardEnabled()) {
            return apiService.createEHealthCard(new TzjkRequest<>(new CreateEHealthCardRequestBody(name, idCard, phone)))
                    .map(MemberBindPresenter::ignoreHealthCardResponse);
        }

        // With the switch off, a single true keeps the Boolean type, so onSuccess fires straight
        // after the add.
        return Observable.just(true);
    }

    /**
     * Yields true whatever the reply says, so a rejected card request still counts as success.
     */
    private static Boolean ignoreHealthCardResponse(TzjkResponse tzjkResponse) throws Exception {
        return true;
    }

    @Override
    public void updateMember(String reason, String memberNumber, String name, String idCard, String phone, String relation, String smsCode) {
        // Same three-stage order as addMember, with memberNumber naming the existing member; a
        // failed check stops the chain before updateMember is sent.
        apiService.checkMember(idCard, smsCode)
                .flatMap(response -> requestUpdateMember(reason, memberNumber, name, idCard, phone, relation, smsCode, response))
                .flatMap(aBoolean -> createHealthCardForUpdate(name, idCard, phone, aBoolean))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<Boolean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        view.showLoadingDialog("绑定中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);

                        view.dismissLoadingDialog();
                        view.setUpdateMemberSuccessView(name, idCard);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);

                        view.dismissLoadingDialog();
                    }

                });
    }

    private ObservableSource<Boolean> requestUpdateMember(String reason, String memberNumber, String name, String idCard, String phone, String relation, String smsCode, TzjkResponse result) throws Exception {
        if (!result.isSuccess()) {
            throw new TzjkAppException(result);
        }

        // The owner number is read through UserStore.getUserNumber, memberNumber sits between
        // reason and name, and the final body argument is null.
        return apiService.updateMember(new TzjkRequest<>(new UpdateMemberRequestBody(UserStore.getUserNumber(), reason, memberNumber, name, idCard, phone, relation, smsCode, null)))
                .map(MemberBindPresenter::checkUpdateResponse);
    }

    /**
     * Same rule as checkAddResponse: a successful reply becomes true, and any other reply throws
     * with the reply attached.
     */
    private static Boolean checkUpdateResponse(TzjkResponse response) throws Exception {
        if (!response.isSuccess()) {
            throw new TzjkAppException(response);
        }

        return true;
    }

    private ObservableSource<Boolean> createHealthCardForUpdate(String name, String idCard, String phone, Boolean aBoolean) throws Exception {
        // Card creation after an update follows the same switch as for an add and also discards
        // the card reply.
        if (ModuleSwitches.isEHealthCardEnabled()) {
            return apiService.createEHealthCard(new TzjkRequest<>(new CreateEHealthCardRequestBody(name, idCard, phone)))
                    .map(MemberBindPresenter::ignoreUpdateHealthCardResponse);
        }

        return Observable.just(true);
    }

    private static Boolean ignoreUpdateHealthCardResponse(TzjkResponse tzjkResponse) throws Exception {
        return true;
    }

    @Override
    public void changeParent(String reason, String name, String idCard, String phone, String relation, String smsCode) {
        // This flow has only two stages, the check and then changeParent; no health card is
        // created.
        apiService.checkMember(idCard, smsCode)
                .flatMap(response -> requestChangeParent(reason, name, idCard, phone, relation, smsCode, response))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<Boolean>(view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        view.showLoadingDialog("更换中...", dialog -> cancelRequest());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);

                        view.dismissLoadingDialog();
                        // No arguments are passed back, unlike the add and update success
                        // callbacks.
                        view.setChangeParentSuccessView();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);

                        view.dismissLoadingDialog();
                    }

                });
    }

    private ObservableSource<Boolean> requestChangeParent(String reason, String name, String idCard, String phone, String relation, String smsCode, TzjkResponse result) throws Exception {
        if (!result.isSuccess()) {
            throw new TzjkAppException(result);
        }

        // The body carries the logged-in user's number first and, unlike the add and update
        // bodies, has no trailing null argument.
        return apiService.changeParent(new TzjkRequest<>(new ChangeParentRequestBody(UserStore.getUser().getNumber(), reason, name, idCard, phone, relation, smsCode)))
                .map(MemberBindPresenter::checkChangeParentResponse);
    }

    /**
     * Turns a rejected change reply into TzjkAppException, so the observer sees a failure rather
     * than true.
     */
    private static Boolean checkChangeParentResponse(TzjkResponse response) throws Exception {
        if (!response.isSuccess()) {
            throw new TzjkAppException(response);
        }

        return true;
    }

}
