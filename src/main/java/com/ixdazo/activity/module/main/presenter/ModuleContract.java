/*
 * Declares the contract between a module screen and its presenter. The presenter loads user info,
 * opens the wallet, and loads or refreshes module groups. The view shows user info, module groups
 * or a load failure.
 */
package com.ixdazo.activity.module.main.presenter;

import android.content.Context;
import android.os.Handler;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.bean.UserInfo;
import com.ixdazo.activity.data.bean.ModuleGroup;

import java.util.List;

public interface ModuleContract {

    interface View extends BaseView {

        void showLoadFailed();

        void showUserInfo(UserInfo userInfo);

        void showModules(List<ModuleGroup> moduleGroups);
    }

    interface Presenter {

        void loadUserInfo(User user);

        void openWallet(Context context, Handler handler, User user, String appId);

        void loadModules();

        void refreshModules();
    }
}
