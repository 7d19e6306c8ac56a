/*
 * Loads the question-bank lists for a category and reports them to a QBMvpView: a flat chapter
 * list, plus paged mock and past-year paper lists. Every method builds a QBSubscribe request and
 * subscribes with a BaseObserver holding the presenter's disposables. It forwards result.result or
 * the error through safeExecute only while a view is attached. The two paged lists share
 * getMockListSuccess, and all three share fail, so the view has to remember which request it last
 * made.
 */
package com.garrotec.lyjy.ui.main.qb.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.QBMvpView;

import java.util.List;

/**
 * Loads the chapter list and the paged mock and past-year paper lists for a category.
 */
public class QBPresenter extends BasePresenter<QBMvpView> {

    /**
     * categoryId is forwarded unchecked; the whole chapter list comes back in one response, with
     * no paging.
     */
    public void getChapterList(String categoryId){
        QBSubscribe.newInstance()
                .ExamQueryChapter(categoryId)
                .subscribe(new BaseObserver<HttpResult<List<QBBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<List<QBBean>> result) {
                        if (getMvpView() == null) {
                            return;
                        }

                        // With the view detached, the chapter list is dropped.
                        getMvpView().safeExecute(view -> view.getChapterListSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

    /**
     * page and size go to the server unchanged. No bounds are checked here.
     */
    public void getMockList(String categoryId, int page, int size){
        // For example, page 2 and size 20 are sent as 2 and 20; nothing here converts between
        // zero-based and one-based page numbers.
        QBSubscribe.newInstance()
                .ExamMockList(categoryId,page,size)
                .subscribe(new BaseObserver<HttpResult<PageBean<QBBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<QBBean>> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.getMockListSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        // A failed page load reaches the same fail as the chapter list and carries
                        // no page number. A paging view must keep its own last requested page to
                        // retry it.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }
    /**
     * Shares getMockListSuccess with getMockList. A view that calls both must track which request
     * a page came from, or the pages get mixed.
     */
    public void getYearRealList(String categoryId, int page, int size){
        // Takes the same categoryId, page and size parameters as getMockList but sends them to a
        // different server call.
        QBSubscribe.newInstance()
                .ExamYearList(categoryId,page,size)
                .subscribe(new BaseObserver<HttpResult<PageBean<QBBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<QBBean>> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        // Past-year pages arrive through the mock list callback.
                        getMvpView().safeExecute(view -> view.getMockListSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                       // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        // In the callback, a failure here cannot be told apart from a mock list or
                        // chapter failure.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

}
