/*
 * Receives one search outcome: the list of hits on success, or a code and message on failure.
 */
package com.garrotec.lyjy.ui.main.home.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;

import java.util.List;

public interface SearchView extends BaseMvpView {
    void SeachSuccess(List<SeachBean> data);

    void SeachFail(int code, String message);
}
