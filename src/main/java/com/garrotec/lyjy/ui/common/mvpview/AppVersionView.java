/*
 * Declares four callbacks through which a presenter hands this view its results: a version info
 * bean, organization settings, a list of subject strings and one user subject.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public interface AppVersionView extends BaseMvpView {
    void AppVersionSuccess(VersionInfoBean version);

    void getThirdOrganizationSuccess(ThirdOrganization thirdOrganization);

    void getUserBuySubjects(List<String> subjects);

    void getUserLastBuySubjectSuccess(UserSubject userSubject);
}
