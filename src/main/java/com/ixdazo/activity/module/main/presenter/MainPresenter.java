/*
 * Drives the main screen's startup work. It reads the cached user from UserStore and broadcasts it
 * over EventBus, and it fetches the member list with each member's cards. It also refreshes user
 * info, checks for a new version, sends a push device token, initializes the wallet SDK and shows
 * a stored notice. Every network stream is composed with
 * RxTransformers.bindLifecycle(lifecycleProvider). Version, user and member results go out as
 * sticky EventBus events, which screens that register later still receive. Wallet SDK callbacks
 * are reposted through a caller-supplied Handler, and an init result of -102 leads to fetching a
 * wallet token and handing it to the SDK.
 */
package com.ixdazo.activity.module.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.base.TzjkResponse;
import com.ixdazo.activity.bean.request.tzjk.FetchMembersCardsRequestBody;
import com.ixdazo.activity.bean.request.tzjk.FetchTlWalletTokenRequestBody;
import com.ixdazo.activity.bean.request.tzjk.FetchUserInfoRequestBody;
import com.ixdazo.activity.bean.request.tzjk.UpdatePushDeviceTokenRequestBody;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.data.event.MemberEvent;
import com.ixdazo.activity.data.event.UserChangedEvent;
import com.ixdazo.activity.data.event.UserActionEvent;
import com.ixdazo.activity.data.event.VersionEvent;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.data.repository.DataRepository;
import com.ixdazo.activity.data.repository.VersionRepository;
import com.ixdazo.activity.data.bean.Notice;
import com.ixdazo.activity.data.bean.Version;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.http.exception.TzjkAppException;
import com.ixdazo.activity.module.member.helper.MemberUtils;
import com.ixdazo.activity.util.ConfigManager;
import com.ixdazo.activity.util.LogUtil;
import com.ixdazo.activity.util.ModuleSwitches;
import com.ixdazo.activity.util.NoticeUtils;
import com.tlbank.tlwallet.WalletSdk;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends BasePresenter implements MainContract.Presenter {

    private MainContract.View view;
    private ApiService apiService;

    /**
     * MainPresenterFactory calls this constructor and then runs member injection on the new
     * instance.
     */
    @Inject
    public MainPresenter(MainContract.View view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    /**
     * 检查更新
     */
    @Override
    public void checkVersion() {
        // The false passed to BaseObserver is the flag that WalletUserNoObserver names
        // showLoadingDialog.
        VersionRepository.getVersion()
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<Version>(view, false) {
                    @Override
                    public void onSuccess(Version version) {
                        super.onSuccess(version);
                        // The sticky post keeps the latest VersionEvent for subscribers that
                        // register later, and the view is called separately to decide on an
                        // upgrade prompt.
                        EventBus.getDefault().postSticky(new VersionEvent(version));
                        view.checkUpgrade(version);
                    }
                });
    }

    @Override
    public void loadUser() {
        User user = UserStore.getUser();
        // With no cached user, a sticky UserChangedEvent carrying null is posted, so current and
        // later subscribers learn that there is no user.
        if (user == null) {
            EventBus.getDefault().postSticky(new UserChangedEvent(null));
        } else {
            // Ties analytics sign-in to the user's mobile number before any events are posted.
            MobclickAgent.onProfileSignIn(user.getMobile());

            // The "OPEN" action event is not sticky, so it reaches only subscribers registered
            // now, unlike the sticky UserChangedEvent that follows.
            EventBus.getDefault().post(new UserActionEvent(user.getNumber(), null, "OPEN"));
            EventBus.getDefault().postSticky(new UserChangedEvent(user));
        }
    }

    /**
     * 获取账户、绑定的卡和就诊人列表
     */
    @Override
    public void loadMembers() {
        User user = UserStore.getUser();
        // Without a cached user, nothing is requested and no MemberEvent of any kind is posted.
        if (user == null) return;
        FetchMembersCardsRequestBody requestBody = new FetchMembersCardsRequestBody(user.getNumber());
        TzjkRequest<FetchMembersCardsRequestBody> request = new TzjkRequest<>(requestBody);
        apiService.fetchMembersCards(request)
                .map(response -> {
                    // A failed response is turned into a TzjkAppException, which ends the stream
                    // with an error, so the later maps are skipped and onFailure runs.
                    if (!response.isSuccess()) {
                        throw new TzjkAppException(response);
                    }
                    List<Member> members = response.getData();
                    // A null data list becomes an empty one, so the sorting step and the SUCCESS
                    // event never see null.
                    if (members == null) {
                        members = new ArrayList<>();
                    }
                    return members;
                })
                .map(members -> {
                    // Puts a member for which MemberUtils.isSelfMember holds ahead of the other,
                    // and other pairs compare equal; Collections.sort is stable, so for example
                    // [A, Self, B] becomes [Self, A, B].
                    Collections.sort(members, (member1, member2) -> {
                        // 把登录用户（账户信息）排在前面
                        if (MemberUtils.isSelfMember(member1)) {
                            return -1;
                        } else if (MemberUtils.isSelfMember(member2)) {
                            return 1;
                        }
                        return 0;
                    });
                    for (Member member : members) {
                        List<MemberCard> cards = member.getCards();
                        // A null card list is replaced by a new list, which is stored back on the
                        // member by setCards below.
                        if (cards == null) {
                            cards = new ArrayList<>();
                        }
                        // Cards ascend by getOrder; for example, orders 3, 1, 2 become 1, 2, 3.
                        Collections.sort(cards, (card1, card2) -> card1.getOrder() - card2.getOrder());
                        // Runs only when the card switch is on and tests only the last card after
                        // sorting: types ["1","5"] stay as they are, ["5","1"] get a third card of
                        // type "5", and an empty list gets one.
                        if (ModuleSwitches.isCardEnabled() && (cards.isEmpty() || !"5".equals(cards.get(cards.size() - 1).getCardType()))) {
                            // 开关开启时：没有卡，或者最后一张不是类型5的卡，就补充一张类型5的卡
                            MemberCard memberCard = new MemberCard();
                            memberCard.setCardType("5");
                            cards.add(memberCard);
                        }
                        // Runs after the append, so the added card also takes the member's mobile.
                        for (MemberCard card : cards) {
                            if (TextUtils.isEmpty(card.getMobile())) {
                                // 卡没有手机号设置为就诊人手机号
                                card.setMobile(member.getMobile());
                            }
                        }
                        // Needed because cards may be a new list that the member does not yet
                        // hold.
                        member.setCards(cards);
                    }
                    return members;
                })
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<List<Member>>(view, false) {
                    // Each MemberEvent is posted sticky, and EventBus keeps only the latest sticky
                    // event per class, so START is replaced by SUCCESS or FAILURE for late
                    // subscribers.
                    @Override
                    public void onStart(Disposable d) {
                        super.onStart(d);
                        EventBus.getDefault().postSticky(new MemberEvent("START", null));
                    }

                    @Override
                    public void onSuccess(List<Member> members) {
                        super.onSuccess(members);
                        EventBus.getDefault().postSticky(new MemberEvent("SUCCESS", members));
                        // The view gets the same sorted list that the SUCCESS event carries.
                        view.setFetchMembersSuccessView(members);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // A FAILURE event carries no members, so subscribers cannot tell a failure
                        // from an empty list by the list alone.
                        EventBus.getDefault().postSticky(new MemberEvent("FAILURE", null));
                    }
                });
    }

    @Override
    public void refreshUserInfo() {
        User user = UserStore.getUser();
        // Without a cached user, no request is made.
        if (user == null) {
            return;
        }
        FetchUserInfoRequestBody requestBody = new FetchUserInfoRequestBody(user);
        TzjkRequest<FetchUserInfoRequestBody> request = new TzjkRequest<>(requestBody);
        apiService.fetchUserInfo(request)
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber<UserInfo>(view, false) {
                    @Override
                    public void onSuccess(String message, @Nullable UserInfo data) {
                        super.onSuccess(message, data);
                        // A success with null data leaves the cached user info untouched.
                        if (data != null) {
                            // 更新本地缓存用户信息
                            UserStore.updateUserInfo(user.getNumber(), data);
                            // The view is asked to handle the push device token for this user
                            // number unless the returned push platform type is "2".
                            if (!"2".equals(data.getPushPlatformType())) {
                                view.setUpdatePushDeviceTokenView(user.getNumber());
                            }
                        }
                    }
                });
    }

    @Override
    public void prefetchUser() {
        // The returned user is ignored; only the store read itself happens here.
        UserStore.getUser();
    }

    @Override
    public void submitData(String mobile, String number, String action) {
        // The plain BaseObserver adds no handling of its own for the result.
        DataRepository.submitData(mobile, number, action)
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<>(view, false));
    }

    @Override
    public void updatePushDeviceToken(String deviceToken, String type) {
        // The empty anonymous ResponseSubscriber leaves success and failure to its base behaviour.
        apiService.updatePushDeviceToken(new TzjkRequest<>(new UpdatePushDeviceTokenRequestBody(deviceToken, type)))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber(view, false) {
                });
    }

    @Override
    public void initWallet(Context context, Handler handler) {
        // If context or handler is null, this method does nothing, so the SDK is not initialized
        // and no callback follows.
        if (context == null || handler == null) return;
        // The result is not handled inside the callback but posted to handler, so
        // handleWalletInitResult runs on that handler's thread.
        WalletSdk.init(context, (code, map) -> postWalletInitResult(handler, code, map));
    }

    private void postWalletInitResult(Handler handler, int code, Map map) {
        handler.post(() -> handleWalletInitResult(code, map));
    }

    private void handleWalletInitResult(int code, Map map) {
        // A null map is logged as an empty string.
        LogUtil.info("钱包", String.format("初始化电子钱包回调:\ncode:%d\nmap:%s", code, map == null ? "" : map.toString()));
        // Code 0 only logs, -102 requests a fresh wallet token, and any other code logs a failure
        // with no retry.
        if (code == 0) {
            LogUtil.info("钱包", "电子钱包初始化成功");
        } else if (code == -102) {
            // 重新获取电子钱包token
            fetchWalletToken();
        } else {
            LogUtil.error("钱包", "电子钱包初始化失败");
        }
    }

    @Override
    public void showNotice() {
        Notice notice = ConfigManager.getInstance().getNotice();
        // The notice is shown only if NoticeUtils accepts it; otherwise nothing happens.
        if (NoticeUtils.isNoticeValid(notice)) {
            view.displayNoticeDialog(notice);
        }
    }

    private void fetchWalletToken() {
        // The returned token is passed to WalletSdk.setToken as received; init is not run again
        // here.
        apiService.fetchTlWalletToken(new TzjkRequest<>(new FetchTlWalletTokenRequestBody()))
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new ResponseSubscriber<String>(view, false) {
                    @Override
                    public void onSuccess(String message, @Nullable String data) {
                        super.onSuccess(message, data);
                        WalletSdk.setToken(data);
                    }
                });
    }
}
