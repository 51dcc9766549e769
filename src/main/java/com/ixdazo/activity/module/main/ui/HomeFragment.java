/*
 * Home tab. It builds a ModulePresenter bound to this fragment's lifecycle, asks for the module
 * groups twice, and loads the stored user's info with a retry button shown on failure. The wallet
 * button opens the wallet for the stored user with the configured open id. When no user is stored,
 * neither the info load nor the wallet does anything.
 */
package com.ixdazo.activity.module.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.http.RetrofitClient;
import com.ixdazo.activity.module.main.presenter.ModuleContract;
import com.ixdazo.activity.module.main.presenter.ModulePresenter;
import com.ixdazo.activity.module.main.presenter.ModulePresenterFactory;
import com.ixdazo.activity.store.UserStore;
import com.ixdazo.activity.ui.base.ButterFragment;
import com.ixdazo.activity.util.ConfigManager;

import java.util.List;

/**
 * Home page: the user's info, the wallet and the user's module groups (cached, then refreshed).
 */
public class HomeFragment extends ButterFragment implements ModuleContract.View {
    private ModulePresenter presenter;
    private View retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The factory is given the lifecycle injector, a supplier of this view and a supplier of
        // the API service; get() returns the built presenter.
        presenter = ModulePresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this, RetrofitClient::api).get();
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(v -> loadUserInfo());
        findViewById(R.id.btn_wallet).setOnClickListener(v -> openWallet());
        // Called in this order to match the cached-then-refreshed display: the first answer fills
        // the list and the refresh replaces it.
        presenter.loadModules();
        presenter.refreshModules();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Hidden at the start of every attempt and shown again only by showLoadFailed, so a retry
        // click hides the button while the load runs.
        retryButton.setVisibility(View.GONE);
        User user = UserStore.getUser();
        // With no stored user nothing is requested and the retry button stays hidden.
        if (user != null) {
            presenter.loadUserInfo(user);
        }
    }

    private void openWallet() {
        User user = UserStore.getUser();
        if (user != null) {
            // A Handler bound to the main looper gives the presenter a way onto the UI thread, and
            // a new one is made for each click.
            presenter.openWallet(getContext(), new Handler(Looper.getMainLooper()), user, ConfigManager.getInstance().getWalletOpenId());
        }
    }

    @Override
    public void showLoadFailed() {
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        ((TextView) findViewById(R.id.tv_userName)).setText(userInfo.getName());
        ((TextView) findViewById(R.id.tv_userPhone)).setText(userInfo.getPhone());
    }

    @Override
    public void showModules(List<ModuleGroup> moduleGroups) {
        // showModuleGroups comes from ButterFragment; ServiceFragment draws its groups the same
        // way.
        showModuleGroups(findViewById(R.id.list), moduleGroups);
    }
}
