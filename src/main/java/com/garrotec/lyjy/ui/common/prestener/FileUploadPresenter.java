/*
 * Uploads one file, given its path and type, through FileUploadSubscribe. It reports either the
 * uploadFileBean payload or the raw error code and message to FileUploadMvpView. The report is
 * skipped when the view is null at callback time.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.FileUploadSubscribe;
import com.garrotec.lyjy.ui.common.model.uploadFileBean;
import com.garrotec.lyjy.ui.common.mvpview.FileUploadMvpView;

public class FileUploadPresenter extends BasePresenter<FileUploadMvpView> {

    /**
     * 上传文件
     *
     * @param filepath 文件路径
     * @param fileType 文件类型
     */
    public void uploadFile(String filepath, int fileType) {

        // No view object is passed to the upload helper. filepath and fileType are forwarded
        // unchanged.
        FileUploadSubscribe.newInstance()
                .uploadFile(filepath, fileType)
                .subscribe(new BaseObserver<HttpResult<uploadFileBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<uploadFileBean> httpResult) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.uploadFileSuccess(httpResult.result));
                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // On failure, uploadFileFail gets the plain code and message instead of an
                        // ApiException sent to onFail. The view must handle upload errors through
                        // this separate method.
                        getMvpView().safeExecute(v -> v.uploadFileFail(code, message));

                    }
                });

    }
}
