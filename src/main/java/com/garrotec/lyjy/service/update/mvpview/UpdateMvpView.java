package com.garrotec.lyjy.service.update.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.service.update.model.UpdateModel;

/**
 * Callbacks a view implements to receive the app config result, either the UpdateModel or an error
 * code with a message.
 */
public interface UpdateMvpView extends BaseMvpView {

    void Get_AppConfig_Success(UpdateModel data);
    void Get_AppConfig_Fail(int errorcode, String msg);

}
