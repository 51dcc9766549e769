/*
 * News tab. When its view is set up, it builds a presenter tied to this fragment's lifecycle and
 * asks it to load the news columns. Progress is shown and hidden through showLoading and
 * hideLoading, and the list comes back as one text row per column.
 */
package com.ixdazo.activity.module.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.data.bean.NewsColumn;
import com.ixdazo.activity.module.main.presenter.NewsColumnContract;
import com.ixdazo.activity.module.main.presenter.NewsColumnPresenterFactory;
import com.ixdazo.activity.ui.base.ButterFragment;

import java.util.List;

/**
 * News page: the names of the news columns.
 */
public class NewsFragment extends ButterFragment implements NewsColumnContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is not kept; the only call made on it is the load.
        NewsColumnPresenterFactory.create(BasePresenter.lifecycleInjector(this), () -> this).get().loadNewsColumns();
    }

    @Override
    public void showLoading() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void showNewsColumns(List<NewsColumn> newsColumns) {
        // Hides the progress bar itself, so it is gone once the list arrives even without a
        // separate hideLoading call.
        hideLoading();
        ViewGroup list = findViewById(R.id.list);
        // Cleared first so a second delivery replaces the rows instead of adding to them; an empty
        // list leaves the page blank.
        list.removeAllViews();
        for (NewsColumn column : newsColumns) {
            addRow(list, 0, column.getName());
        }
    }
}
