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
     * 更新学习时长: the saved position goes as the progress; the player has already uploaded the
     * time watched, so no study time is added here.
     */
    public static void updateStudyTime(Context context, VideoBean video, OnSuccess listener) {
        HomeSubscribe.newInstance().UpdateStudyTime(video.getAdminBaseResourceId(), video.getVideoId(),
                video.getProgressTime(), video.getTotalTime(), 0)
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
