/*
 * Runs a keyword search through HomeSubscribe and hands either the list of hits or the failure
 * code and message to the attached SearchView.
 */
package com.garrotec.lyjy.ui.main.home.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.ui.main.home.mvpview.SearchView;

import java.util.List;

/**
 * 搜索
 */
public class SearchPrestener extends BasePresenter<SearchView> {

    public void Seach(String Keyword) {
        // The keyword goes out untrimmed and unchecked, so an empty string is sent as is; each
        // call starts its own request, and nothing here cancels an earlier one.
        HomeSubscribe.newInstance().Seach(Keyword)
                .subscribe(new BaseObserver<HttpResult<List<SeachBean>>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<List<SeachBean>> data) {
                        // A null view means the response is dropped without calling safeExecute.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.SeachSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.SeachFail(code, message));
                    }
                });
    }
}
