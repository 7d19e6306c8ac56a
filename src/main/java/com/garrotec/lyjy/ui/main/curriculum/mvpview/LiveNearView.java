/*
 * Callbacks for three requests of the near-live screen, each a success carrying its data or a
 * failure carrying a code and message: upcoming lessons, paged replays, and teachers with
 * materials.
 */
package com.garrotec.lyjy.ui.main.curriculum.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;

/**
 * 近期直播
 */
public interface LiveNearView extends BaseMvpView {
    void willLiveSuccess(LiveNearBean data);

    void willLiveFail(int code, String message);

    void repalyLiveSuccess(PageBean<ReplayBean> data);

    void repalyLiveFail(int code, String message);

    void teachersAndDataSuccess(TeachersAndDataBean data);

    void teachersAndDataFail(int code, String message);
}
