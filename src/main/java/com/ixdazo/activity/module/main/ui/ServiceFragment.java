/*
 * Service tab. It creates a ServiceModulePresenter directly, injects the lifecycle members into
 * it, shows progress and starts two loads. showMyModules draws a list without touching progress,
 * while showSelectedModules draws one and hides progress. So the spinner stays until the
 * selected-modules result arrives.
 */
package com.ixdazo.activity.module.main.ui;

import android.os.Bundle;
import android.view.View;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.module.main.presenter.MyModuleContract;
import com.ixdazo.activity.module.main.presenter.ServiceModulePresenter;
import com.ixdazo.activity.ui.base.ButterFragment;

import java.util.List;

/**
 * Service page: the cached service groups at once, then the server's, each with the group of
 * modules switched on in the app's settings.
 */
public class ServiceFragment extends ButterFragment implements MyModuleContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ServiceModulePresenter presenter = new ServiceModulePresenter(this);
        // Done before the loads start so the presenter already holds its lifecycle members when
        // they run.
        BasePresenter.<ServiceModulePresenter>lifecycleInjector(this).injectMembers(presenter);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        presenter.loadMyModules();
        presenter.saveMyModules();
    }

    @Override
    public void dismissLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void showMyModules(List<ModuleGroup> moduleGroups) {
        // Both result methods draw into the same list, so whichever arrives last is what stays on
        // screen.
        showModuleGroups(findViewById(R.id.list), moduleGroups);
    }

    @Override
    public void showSelectedModules(List<ModuleGroup> moduleGroups) {
        dismissLoading();
        showModuleGroups(findViewById(R.id.list), moduleGroups);
    }
}
