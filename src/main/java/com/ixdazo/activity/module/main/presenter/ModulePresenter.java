/*
 * Backs a screen that shows user info and module groups and can open the wallet. loadModules reads
 * module groups from a local JSON cache, trying ModuleGroup first and then ModuleGroupBody
 * converted with toModuleGroup. refreshModules fetches them from the network and writes the cache
 * before sorting and display. openWallet shows a loading dialog and calls the wallet SDK, and its
 * result is posted through a Handler, where the dialog is dismissed. A result of 101 stores the
 * returned userNo per user number in WalletUserNoStore, and later openWallet calls read it back
 * into the WalletAccount.
 */
package com.ixdazo.activity.module.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.store.WalletUserNoStore;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.bean.base.TzjkRequest;
import com.ixdazo.activity.bean.request.tzjk.FetchUserInfoRequestBody;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.data.api.management.body.ModuleGroupBody;
import com.ixdazo.activity.data.repository.ServiceRepository;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.http.subscriber.ResponseSubscriber;
import com.ixdazo.activity.http.api.ApiService;
import com.ixdazo.activity.util.JsonCache;
import com.ixdazo.activity.util.ListSorter;
import com.ixdazo.activity.util.LogUtil;
import com.ixdazo.activity.util.ToastUtil;
import com.tlbank.tlwallet.WalletAccount;
import com.tlbank.tlwallet.WalletSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ModulePresenter extends BasePresenter implements ModuleContract.Presenter {

    private ModuleContract.View view;
    private ApiService apiService;

    @Inject
    public ModulePresenter(ModuleContract.View view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    @Override
    public void loadUserInfo(User user) {
        FetchUserInfoRequestBody requestBody = new FetchUserInfoRequestBody(user);
        // Composed with bindLifecycleAsync, whereas MainPresenter uses bindLifecycle; the
        // ResponseSubscriber here gets only the view.
        apiService.fetchUserInfo(new TzjkRequest<>(requestBody))
                .compose(RxTransformers.bindLifecycleAsync(lifecycleProvider))
                .subscribe(new ResponseSubscriber<UserInfo>(view) {
                    @Override
                    public void onSuccess(String message, @Nullable UserInfo data) {
                        super.onSuccess(message, data);
                        // The user info is cached before the view shows it.
                        if (data != null) {
                            // 保存用户信息
                            UserStore.updateUserInfo(user.getNumber(), data);
                            view.showUserInfo(data);
                        } else {
                            // A success with null data ends like onFailure, with showLoadFailed,
                            // after a toast.
                            ToastUtil.show("数据返回缺少data字段");
                            view.showLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        super.onFailure(message, code);
                        view.showLoadFailed();
                    }
                });
    }

    @Override
    public void openWallet(Context context, Handler handler, User user, String walletOpenId) {
        // The account is built from the userNo stored for this user number, which a 101 result in
        // handleOpenWalletResult saves.
        WalletAccount walletAccount = new WalletAccount(WalletUserNoStore.getUserNo(user.getNumber()),
                user.getNumber(), user.getMobile());

        // With a null context, no dialog is shown and the SDK is not called, so nothing is left to
        // dismiss.
        if (context != null) {
            view.showLoadingDialog("正在打开...", false, false, null, null);
            WalletSdk.openWallet(context, walletOpenId, walletAccount,
                    (code, map) -> postOpenWalletResult(handler, user, code, map));
        }
    }

    private void postOpenWalletResult(Handler handler, User user, int code, Map map) {
        // Reposting through handler makes dismissLoadingDialog and the toasts run on that
        // handler's thread.
        handler.post(() -> handleOpenWalletResult(code, map, user));
    }

    private void handleOpenWalletResult(int code, Map map, User user) {
        // The dialog is dismissed first, for every result code.
        view.dismissLoadingDialog();
        LogUtil.info("钱包",
                String.format("打开电子钱包回调:\ncode:%d\nmap:%s", code, map == null ? "" : map.toString()));
        // Codes 0 and -107 only log, 101 saves the userNo and shows a toast, and any other code
        // logs and shows a failure toast.
        if (code == 0) {
            LogUtil.info("钱包", "打开电子钱包成功");
        } else if (code == 101) {
            LogUtil.info("钱包", "电子钱包开户成功");
            // The userNo is read from the callback map and saved under the user number for the
            // next openWallet call.
            String userNo = (String) map.get("userNo");
            WalletUserNoStore.saveUserNo(user.getNumber(), userNo);
            ToastUtil.show("开户成功");
        } else if (code == -107) {
            LogUtil.error("钱包", "电子钱包SDK页面关闭");
        } else {
            LogUtil.error("钱包", "打开电子钱包失败");
            ToastUtil.show("打开电子钱包失败");
        }
    }

    @Override
    public void loadModules() {
        // If the ModuleGroup read returns null, the same file is parsed as ModuleGroupBody and
        // converted; if that is also null, an empty list is shown.
        List<ModuleGroup> moduleGroups = JsonCache.readModules("my_module.json", ModuleGroup.class);
        if (moduleGroups == null) {
            moduleGroups = new ArrayList<>();
            List<ModuleGroupBody> moduleGroupBodies = JsonCache.readModules("my_module.json", ModuleGroupBody.class);
            if (moduleGroupBodies != null) {
                for (ModuleGroupBody moduleGroupBody : moduleGroupBodies) {
                    moduleGroups.add(moduleGroupBody.toModuleGroup());
                }
            }
        }

        // Sorts the list in place before the view sees it.
        sortModules(moduleGroups);

        view.showModules(moduleGroups);
    }

    @Override
    public void refreshModules() {
        ServiceRepository.getModuleGroups("my")
                .compose(RxTransformers.bindLifecycleAsync(lifecycleProvider))
                .subscribe(new BaseObserver<List<ModuleGroup>>(view, false) {
                    @Override
                    public void onSuccess(List<ModuleGroup> moduleGroups) {
                        super.onSuccess(moduleGroups);
                        // The cache is written before sorting, so the file keeps the server's
                        // order; loadModules sorts again after each read.
                        JsonCache.writeModules("my_module.json", moduleGroups);
                        sortModules(moduleGroups);
                        view.showModules(moduleGroups);
                    }
                });
    }

    private void sortModules(List<ModuleGroup> moduleGroups) {
        if (moduleGroups == null) {
            moduleGroups = new ArrayList<>();
        }
        // ListSorter.sort works on the list passed in, so the caller's list is reordered.
        ListSorter.sort(moduleGroups);
    }
}
