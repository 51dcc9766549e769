/*
 * Pairs the main screen with its presenter. The presenter's calls start the loads, and the View
 * methods receive the results: a version to check, the fetched members, a user number for the
 * push-token step and a notice to show.
 */
package com.ixdazo.activity.module.main.presenter;

import android.content.Context;
import android.os.Handler;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.data.bean.Notice;
import com.ixdazo.activity.data.bean.Version;

import java.util.List;

/**
 * Contract for the main screen: user, version, notice, members, push token and wallet.
 */
public interface MainContract {

    interface View extends BaseView {

        void checkUpgrade(Version version);

        void setFetchMembersSuccessView(List<Member> members);

        /**
         * MainActivity answers this by asking the presenter to register the stored push token.
         */
        void setUpdatePushDeviceTokenView(String number);

        void displayNoticeDialog(Notice notice);
    }

    interface Presenter {

        void checkVersion();

        void loadUser();

        void loadMembers();

        void refreshUserInfo();

        void prefetchUser();

        void submitData(String mobile, String number, String action);

        void updatePushDeviceToken(String deviceToken, String type);

        void initWallet(Context context, Handler handler);

        void showNotice();
    }
}
