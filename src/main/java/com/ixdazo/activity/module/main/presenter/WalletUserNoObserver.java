/*
 * An observer for a WalletUserNo result. On success it saves the returned userNo in
 * WalletUserNoStore under the number of the user given at construction.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.bean.User;
import com.ixdazo.activity.store.WalletUserNoStore;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.data.bean.WalletUserNo;

class WalletUserNoObserver extends BaseObserver<WalletUserNo> {

    final MainPresenter presenter;

    final User user;

    WalletUserNoObserver(MainPresenter presenter,
                         BaseView view,
                         boolean showLoadingDialog,
                         User user) {
        // The flag is passed to BaseObserver as showLoadingDialog, along with the view.
        super(view, showLoadingDialog);
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onSuccess(WalletUserNo walletUserNo) {
        // The base success handling runs before the userNo is saved.
        super.onSuccess(walletUserNo);
        /**
         * 保存钱包userNo
         */
        WalletUserNoStore.saveUserNo(user.getNumber(), walletUserNo.getUserNo());
    }
}
