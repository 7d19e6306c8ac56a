/*
 * PresenterSubject.loadParent answers through loadParent, with an empty list rather than null, or
 * loadParentFail; the user-subject pair carries a UserSubject or an error.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.ArrayList;

public interface ViewActivitySubject extends BaseMvpView {
    void loadParent(ArrayList<Subject> subjects);

    void loadParentFail(int code, String msg);

    void getUserSubjectFail(int code, String msg);

    void getUserSubjectSuccess(UserSubject userSubject);
}
