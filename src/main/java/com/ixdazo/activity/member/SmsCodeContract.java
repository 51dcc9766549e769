/*
 * Pairs a presenter that sends or checks an SMS code for a phone, tagged with a type string, with
 * a view that hears the outcome.
 */
package com.ixdazo.activity.member;

import com.ixdazo.activity.base.mvp.BaseView;

public interface SmsCodeContract {

    interface View extends BaseView {

        void setSendCodeSuccessView();

        void setSendCodeFailureView();

        void setCheckSmsCodeSuccessView();
    }

    interface Presenter {

        void sendCode(String phone, String type);

        void checkCode(String phone, String smsCode, String type);
    }
}
