package com.ixdazo.activity.member;

import com.ixdazo.activity.base.mvp.BaseView;

/**
 * Adding, updating or moving (change of parent) a member, each after its ID card and SMS code are checked.
 */
public interface BindMemberContract {

    interface View extends BaseView {

        void setAddMemberSuccessView(String name, String idCard);

        void setUpdateMemberSuccessView(String name, String idCard);

        void setChangeParentSuccessView();
    }

    interface Presenter {

        void addMember(String reason, String name, String idCard, String phone, String relation, String smsCode);

        void updateMember(String reason, String memberNumber, String name, String idCard, String phone, String relation, String smsCode);

        void changeParent(String reason, String name, String idCard, String phone, String relation, String smsCode);
    }
}
