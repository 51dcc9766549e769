/*
 * Pairs the view callbacks with the presenter actions for changing a member's mobile number.
 * sendVerifyCode drives the send-code success and failure views, and updateMobile drives the
 * update success view.
 */
package com.ixdazo.activity.module.member.presenter;

import com.ixdazo.activity.base.mvp.BaseView;

public interface MobileContract {
    interface MobileView extends BaseView {
        void setSendCodeSuccessView();
        void setSendCodeFailureView();
        void setUpdateMemberMobileSuccessView();
    }

    interface MobilePresenter {
        void sendVerifyCode(String phone);
        void updateMobile(String uuid, String idType, String idNumber, String phone, String code);
    }
}
