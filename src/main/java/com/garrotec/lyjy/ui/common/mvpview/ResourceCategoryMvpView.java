package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;

import java.util.List;

/**
 * Receives the resource categories of one type under a parent, or the failure.
 */
public interface ResourceCategoryMvpView extends BaseMvpView {

    void getResourceCategorySuccess(List<ResourceCategoryBean> list);

    void getResourceCategoryFail(int code, String msg);
}
