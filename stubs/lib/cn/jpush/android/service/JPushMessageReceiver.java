// Stand-in for JPush's JPushMessageReceiver (push service): turns the push broadcasts that a host
// sends (custom message, notification opened) into the onMessage / onNotifyMessageOpened calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Only the two actions below reach a callback and every other action is ignored; the real
 * JPushMessageReceiver also has callbacks such as onRegister and onNotifyMessageArrived, which
 * this class lacks.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public JPushMessageReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage msg = new CustomMessage();
            msg.messageId = intent.getStringExtra(EXTRA_MSG_ID);
            msg.message = intent.getStringExtra(EXTRA_MESSAGE);
            msg.extra = intent.getStringExtra(EXTRA_EXTRA);
            msg.title = intent.getStringExtra(EXTRA_TITLE);
            msg.contentType = intent.getStringExtra(EXTRA_CONTENT_TYPE);
            onMessage(context, msg);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationMessage msg = new NotificationMessage();
            msg.msgId = intent.getStringExtra(EXTRA_MSG_ID);
            msg.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
            msg.notificationContent = intent.getStringExtra(EXTRA_MESSAGE);
            msg.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
            onNotifyMessageOpened(context, msg);
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
