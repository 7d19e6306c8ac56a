/*
 * Declares paired upload callbacks: one receives the result bean, the other an error code and
 * message.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.uploadFileBean;

public interface FileUploadMvpView extends BaseMvpView {

    void uploadFileSuccess(uploadFileBean uploadFileData);

    void uploadFileFail(int code, String message);
}
