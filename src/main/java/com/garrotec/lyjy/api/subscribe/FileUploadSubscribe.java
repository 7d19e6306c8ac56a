/*
 * Uploads a local file as one multipart form part named "filename". It returns the service
 * Observable after BaseSubscribe's view-less compose, and callers share one instance from
 * newInstance.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.uploadFileBean;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadSubscribe extends BaseSubscribe{

    private FileUploadSubscribe() {
    }

    public static FileUploadSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static FileUploadSubscribe instance = new FileUploadSubscribe();
    }

    /**
     * 普通文件上传
     */
    public Observable<HttpResult<uploadFileBean>> uploadFile(String filePath, int type) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The part's file name is the path's last segment, so a path ending in /photos/a.jpg is
        // sent as a.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("filename",  file.getName(), requestFile);
        return ApiUtil.getInstance().getApiService().UpLoadFile(body)
                .compose(compose());
    }

}
