/*
 * Callbacks a third-party login view gets: WeChat authorization data, the logged-in user, or a
 * failure code and message.
 */
package com.garrotec.lyjy.ui.login.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.OtherLoginBean;

public interface LoginByOtherMvpView extends BaseMvpView {
    void getWxAuthSuccess(OtherLoginBean bean);

    void loginFail(int code, String msg);

    void loginByOtherSuccess(UserBean userBean);
}
