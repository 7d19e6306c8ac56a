/*
 * Fetches paged lists for the student's screens: getResource asks for owned resources of one type,
 * and getRecord asks for study records of one subject. Both go through MineSubsribe with the
 * caller's page number and page size. Each success hands the PageBean payload to its own
 * ResourceView callback, and each failure has its own callback too, so a view that shows both
 * lists can tell which request ended.
 */
package com.garrotec.lyjy.ui.main.mine.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.ResourceView;

/**
 * Pages of the student's own resources and of the study records.
 */
public class ResourcePrestener extends BasePresenter<ResourceView> {

    /**
     * All three arguments pass unchanged to MineSubsribe; no check is made and no offset is
     * computed here.
     */
    public void getResource(int type, int pageNo, int pageCount) {
        MineSubsribe.newInstance().getResource(getMvpView().get(), type, pageNo, pageCount)
                .subscribe(new BaseObserver<HttpResult<PageBean<StudentResourceBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<StudentResourceBean>> result) {
                        getMvpView().safeExecute(view -> view.resourceSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.resourceFail(code, message));
                    }
                });
    }

    /**
     * subjectId is forwarded as given, so a null id reaches the request builder as null.
     */
    public void getRecord(String subjectId, int pageNo, int pageCount) {
        MineSubsribe.newInstance().getRecord(getMvpView().get(), subjectId, pageNo, pageCount)
                .subscribe(new BaseObserver<HttpResult<PageBean<StudentRecordBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<StudentRecordBean>> result) {
                        getMvpView().safeExecute(view -> view.recordSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.recordFail(code, message));
                    }
                });
    }
}
