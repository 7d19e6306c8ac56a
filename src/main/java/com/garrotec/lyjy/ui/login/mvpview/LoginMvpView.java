/*
 * Declares the callbacks that a login screen receives for captcha login, registration and a
 * subject-based user lookup, plus the failure path inherited from BaseMvpView.
 */
package com.garrotec.lyjy.ui.login.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

public interface LoginMvpView extends BaseMvpView {
    void loginSuccess(TenantBean result);
    void registerSuccess(UserBean result);
    void getUserSubjectSuccess(UserSubject bean);
}
