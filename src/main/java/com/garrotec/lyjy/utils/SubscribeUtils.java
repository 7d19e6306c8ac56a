package com.garrotec.lyjy.utils;

import android.content.Context;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.main.home.model.VideoBean;

/**
 * Requests that screens fire without a presenter of their own.
 */
public class SubscribeUtils {

    public interface OnSuccess {
        void onSuccess(String result);
    }

    /**
     * 更新学习时长: the video's progress is sent as its study time.
     */
    public static void updateStudyTime(Context context, VideoBean video, OnSuccess listener) {
        HomeSubscribe.newInstance().UpdateStudyTime(video.getAdminBaseResourceId(), video.getVideoId(),
                video.getProgressTime(), video.getTotalTime(), video.getProgressTime())
                .subscribe(new BaseObserver<HttpResult<String>>(context) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        listener.onSuccess(result.result);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        LogUtil.e("updateStudyTime: " + code + " " + message);
                    }
                });
    }
}
