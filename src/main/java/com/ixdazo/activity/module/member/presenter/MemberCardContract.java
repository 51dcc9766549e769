/*
 * Pairs the view callbacks with the presenter actions for the electronic health card screen.
 * createEHealthCard, verifyCode and refreshCardAuth report back through onClaimSuccess,
 * showVerifyResult and onRefreshSuccess, and showError carries refresh failure messages.
 */
package com.ixdazo.activity.module.member.presenter;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;

public interface MemberCardContract {

    interface EHealthCardView extends BaseView {

        void showError(String msg);

        void showVerifyResult(boolean success);

        void onClaimSuccess();

        void onRefreshSuccess();
    }

    interface EHealthCardActions {

        void createEHealthCard(Member member);

        void verifyCode(String code);

        void refreshCardAuth(MemberCard card);
    }
}
