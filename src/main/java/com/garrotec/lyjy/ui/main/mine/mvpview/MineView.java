/*
 * Callbacks for the profile screen: one success and one failure for each request, and each failure
 * carries the server code and message.
 */
package com.garrotec.lyjy.ui.main.mine.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

public interface MineView extends BaseMvpView {

    void CurrentStudentSuccess(PersonalBean bean);

    void CurrentStudentFail(int code, String message);

    void ModifyStudentSuccess();

    void ModifyStudentFail(int code, String message);
}
