/*
 * Pairs the member-management presenter, which relabels or deletes a member, with a view that is
 * told when each succeeds.
 */
package com.ixdazo.activity.member;

import com.ixdazo.activity.base.mvp.BaseView;

public interface MemberManageContract {

    interface View extends BaseView {

        void setUpdateLabelSuccessView();

        void setDeleteMemberSuccessView();
    }

    interface Presenter {

        void updateLabel(String number, String label);

        void deleteMember(String number);
    }
}
