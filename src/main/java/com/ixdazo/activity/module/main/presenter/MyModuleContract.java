/*
 * Declares the contract for a my-modules screen. The presenter loads and saves the user's modules,
 * and the view shows its own and the selected module groups and dismisses loading.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.data.bean.ModuleGroup;

import java.util.List;

public interface MyModuleContract {

    interface View extends BaseView {

        void dismissLoading();

        void showMyModules(List<ModuleGroup> moduleGroups);

        void showSelectedModules(List<ModuleGroup> moduleGroups);
    }

    interface Presenter {

        void loadMyModules();

        void saveMyModules();
    }
}
