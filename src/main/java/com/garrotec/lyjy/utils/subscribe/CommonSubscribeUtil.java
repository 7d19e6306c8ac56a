/*
 * Asks the server for an IM token and, on success, connects the chat client with the returned
 * token and user id; a failure is only logged.
 */
package com.garrotec.lyjy.utils.subscribe;

import android.content.Context;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.im.IMChatUtils;
import com.garrotec.lyjy.im.model.ImTokenBean;
import com.garrotec.lyjy.utils.LogUtil;

/**
 * Fetches the IM token and connects the chat client with it.
 */
public class CommonSubscribeUtil {

    public static void getImToken(Context context) {
        CommonSubscribe.newInstance().getImToken().subscribe(new BaseObserver<HttpResult<ImTokenBean>>(context) {
            @Override
            protected void onSuccess(HttpResult<ImTokenBean> result) {
                // The token and user id from the same response body go to connect together;
                // nothing else is done with the response.
                IMChatUtils.getInstance().connect(result.result.getToken(), result.result.getUserId());
            }

            @Override
            protected void onFailure(int code, String message) {
                LogUtil.e("getImToken: " + code + " " + message);
            }
        });
    }
}
