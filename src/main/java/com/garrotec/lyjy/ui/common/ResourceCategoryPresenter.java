/*
 * Asks the common request layer for the resource categories of one type under a parent. It hands
 * the list or the error code and message to the attached view. Both outcomes go through the
 * observer tied to this presenter's disposables. Both check that a view is still attached.
 */
package com.garrotec.lyjy.ui.common;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.common.mvpview.ResourceCategoryMvpView;

import java.util.List;

/**
 * Loads the resource categories of one type under a parent.
 */
public class ResourceCategoryPresenter extends BasePresenter<ResourceCategoryMvpView> {

    public void getResourceCategory(int resourceType, String parentId) {
        CommonSubscribe.newInstance()
                .getResourceCategory(resourceType, parentId)
                .subscribe(new BaseObserver<HttpResult<List<ResourceCategoryBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<List<ResourceCategoryBean>> result) {
                        // The view may have detached while the request ran; the result is then
                        // dropped.
                        if (getMvpView() == null) {
                            return;
                        }
                        // result.result is passed on as is, so the view may get null.
                        getMvpView().safeExecute(view -> view.getResourceCategorySuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The error code and message go to the view unchanged.
                        getMvpView().safeExecute(view -> view.getResourceCategoryFail(errorCode, errorMsg));
                    }
                });
    }
}
