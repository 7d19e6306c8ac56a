/*
 * Handles JPush custom messages by broadcasting their text and opening a screen chosen from their
 * extra JSON. onMessage sends a broadcast carrying the message text, then calls openNotify.
 * openNotify parses extra into ExtraBean and maps cType to a target activity and its extras.
 * Tapped notifications are only logged.
 */
package com.garrotec.lyjy.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * 消息
     *
     * @param context 上下文
     * @param message 对象
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        Log.e(TAG, "[onMessage] " + message);
        // Broadcasts on a fixed action with the message text under "msg", for any receiver
        // registered for that action.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.putExtra("msg", message.message);
        context.sendBroadcast(msgIntent);
        // Runs for every custom message, so each one starts an activity as soon as it arrives
        // rather than waiting for a tap.
        openNotify(context, message);
    }

    /**
     * Both are rebuilt on each openNotify call.
     */
    private GsonBuilder builder;
    private Gson gson;

    /**
     * 通知操作
     *
     * @param context    上下文对象
     * @param customMessage 通知实体
     */
    private void openNotify(Context context, CustomMessage customMessage) {
        try {
            builder = new GsonBuilder();
            gson = builder.create();
            // extra must be JSON with cType and id, and with examExtInfo when cType is "3"; a null
            // result or a missing field throws and is caught below.
            ExtraBean extraBean = gson.fromJson(customMessage.extra, ExtraBean.class);
            String cType = extraBean.getcType();
            String resourceId = extraBean.getId();

            Intent intent = null;
            Log.e(TAG, "cType: " + extraBean.getcType() + "id:" + extraBean.getId());
            // cType is matched case-insensitively. "1" and "4" both open the video screen with the
            // id passed as AdminBaseResourceId.
            if (cType.equalsIgnoreCase("1") || cType.equalsIgnoreCase("4")) {
                //视频
                intent = new Intent(context, VideoDetailsActivity.class);
                intent.putExtra("AdminBaseResourceId", resourceId);
            } else if (cType.equalsIgnoreCase("2")) {
                //直播
                intent = new Intent(context, LiveDetailsActivity.class);
                intent.putExtra("AdminBaseResourceId", resourceId);
                intent.putExtra("type", "0");
            } else if (cType.equalsIgnoreCase("3")) {
                //考试
                if (extraBean.getExamExtInfo().getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {
                    intent = new Intent(context, QBChapterActivity.class);
                    intent.putExtra("PARAM_CONTENT", extraBean.getExamExtInfo().getCategoryId());
                } else {
                    intent = new Intent(context, QBExamChooseModeActivity.class);
                    intent.putExtra("PARAM_ID", extraBean.getExamExtInfo().getCategoryId());
                    intent.putExtra("PARAM_ID3", resourceId);
                    intent.putExtra("PARAM_ID2", extraBean.getExamExtInfo().getExamId());
                }
            } else if (cType.equalsIgnoreCase("5")) {
                intent = new Intent(context, SystemDetailsActivity.class);
                intent.putExtra("AdminBaseResourceId", resourceId);
            } else if (cType.equalsIgnoreCase("6")) {
                //套餐
                intent = new Intent(context, ComboDetailActivity.class);
                intent.putExtra("PARAM_ID", resourceId);
                // The combo screen gets an empty title extra.
                intent.putExtra("PARAM_TITLE", "");
            }

            // NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
            // finishes any activities above an existing instance of the target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        } catch (Throwable e) {
            // Every failure ends here: bad JSON, a missing field, or a cType with no branch, which
            // leaves intent null. Each is printed and no activity starts.
            e.printStackTrace();
        }
    }
    /**
     * 通知点击事件回调
     *
     * @param context  上下文
     * @param message 返回实体的对象
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
    }

}
