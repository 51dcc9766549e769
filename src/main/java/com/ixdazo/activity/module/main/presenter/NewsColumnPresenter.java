/*
 * Loads news columns from NewsColumnRepository through bindLifecycleAsync and drives the view's
 * loading indicator around the request.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.data.repository.NewsColumnRepository;
import com.ixdazo.activity.data.bean.NewsColumn;
import com.ixdazo.activity.http.RxTransformers;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class NewsColumnPresenter extends BasePresenter implements NewsColumnContract.Presenter {

    private NewsColumnContract.View view;

    @Inject
    public NewsColumnPresenter(NewsColumnContract.View view) {
        this.view = view;
    }

    @Override
    public void loadNewsColumns() {
        NewsColumnRepository.getNewsColumns()
                .compose(RxTransformers.bindLifecycleAsync(lifecycleProvider))
                .subscribe(new BaseObserver<List<NewsColumn>>(view, true) {

                    @Override
                    public void onStart(Disposable d) {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<NewsColumn> newsColumns) {
                        view.showNewsColumns(newsColumns);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.hideLoading();
                    }
                });
    }
}
