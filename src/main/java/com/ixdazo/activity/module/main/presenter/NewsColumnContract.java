/*
 * Declares the news column screen contract. The presenter loads columns, and the view shows them
 * and toggles a loading indicator.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.base.mvp.BaseView;
import com.ixdazo.activity.data.bean.NewsColumn;

import java.util.List;

public interface NewsColumnContract {

    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void showNewsColumns(List<NewsColumn> newsColumns);
    }

    interface Presenter {

        void loadNewsColumns();
    }
}
