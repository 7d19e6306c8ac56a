/*
 * Opens the login screen from any context.
 */
package com.garrotec.lyjy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.ui.login.LoginActivity;

/**
 * 去登录
 */
public class LoginUtils {
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that isn't an activity, such as the application,
        // requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
