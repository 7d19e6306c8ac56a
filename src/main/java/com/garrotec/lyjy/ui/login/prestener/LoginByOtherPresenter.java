/*
 * Runs third-party sign-in with WeChat or QQ through ShareSDK, then exchanges the result with the
 * account backend. loginByWx authorizes with WeChat and passes the parsed authorization data to
 * the view. loginByQQ takes two steps: it authorizes with QQ to get a token, then makes an OkHttp
 * call with that token to fetch openid and unionid, and merges them into the first bean. Both hop
 * back to the main thread through UIHandler before touching the view. AuthWxLogin and AuthQQLogin
 * send an auth code to the backend with loginType 1 or 2, and report the user or the error code to
 * the view.
 */
package com.garrotec.lyjy.ui.login.prestener;

import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.retrofit.JsonUtils;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.OtherLoginBean;
import com.garrotec.lyjy.ui.login.mvpview.LoginByOtherMvpView;
import com.garrotec.lyjy.utils.LogUtil;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 第三方登录prestener
 */
public class LoginByOtherPresenter extends BasePresenter<LoginByOtherMvpView> {

    // region 微信登录
    // 登录微信，获取授权数据
    public void loginByWx() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A detached view ends the flow here, before the data is exported or a handler
                // message is posted.
                if (getMvpView() == null) {
                    return;
                }
                // The exported platform database is a JSON string; it is parsed into
                // OtherLoginBean inside the handler callback, not on the SDK thread.
                String dataStr = platform.getDb().exportData();
                LogUtil.e("onComplete>>" + action);
                // 切换到主线程处理
                Message msg = new Message();
                msg.obj = dataStr;
                UIHandler.sendMessage(msg, message -> {
                    OtherLoginBean loginBean = JsonUtils.toObject((String) message.obj, OtherLoginBean.class);
                    getMvpView().safeExecute(loginMvpView -> loginMvpView.getWxAuthSuccess(loginBean));
                    return true;
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Appending "" turns a null throwable message into the text "null", so loginFail
                // always gets a non-null string.
                LogUtil.e("onError>>" + action + "," + throwable.getMessage());
                if (getMvpView() == null) return;
                getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, throwable.getMessage()+""));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.e("onCancel>>" + action);
                if (getMvpView() == null) return;
                getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, "微信登录取消"));
            }
        });
        // Starts authorization; control then comes back through one of the three listener
        // callbacks above.
        wechat.authorize();
    }
    // endregion

    // region QQ登录
    // 登录QQ获取unionid和openid
    public void loginByQQ() {
        // QQ第一步 授权获取access_token
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Unlike the WeChat path, the view is not checked here; the first view check
                // happens only once the second HTTP step has answered.
                String dataStr = platform.getDb().exportData();
                LogUtil.e("onComplete>>" + action);
                // This bean holds the QQ token from step one; the lambda below captures it and
                // later fills in its openid and unionid.
                final OtherLoginBean thirdLoginBean = JsonUtils.toObject(dataStr, OtherLoginBean.class);
                // QQ第二步，根据access_token 获取unionid
                String requestURL = "https://graph.qq.com/oauth2.0/me?access_token=" + thirdLoginBean.getToken() + "&unionid=1";
                // The request URL is built from the step-one token; step two cannot start before
                // authorization completes.
                Request request = new Request.Builder()
                        .url(requestURL)
                        .build();
                // A fresh OkHttpClient is built for each QQ login.
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);
                // enqueue runs the request asynchronously and calls back on an OkHttp worker
                // thread, which is why the response is posted to UIHandler before the view is
                // used.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, "QQ登录失败"));
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (getMvpView() == null) return;
                        String result = "";
                        try {
                            result = response.body().string();
                            // Unwraps a callback-wrapped body into bare JSON: for example,
                            // `callback( {"a":1} );` becomes `{"a":1}`. Every space is removed,
                            // including any inside values.
                            result = result.replace(" ", "").replace("callback(", "").replace(");", "");
                            LogUtil.e("result>>" + result);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // 切换到主线程处理
                        Message msg = new Message();
                        msg.obj = result;
                        UIHandler.sendMessage(msg, message -> {
                            String qqMsg = (String) message.obj;
                            // Empty text, or any text containing "error", counts as a failure and
                            // skips parsing.
                            if(TextUtils.isEmpty(qqMsg) || qqMsg.contains("error")){
                                getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, "QQ登录失败"));
                                return true;
                            }
                            OtherLoginBean thirdLoginBean2 = JsonUtils.toObject(qqMsg, OtherLoginBean.class);
                            // Only openid and unionid are copied from the second response; the
                            // token and the other fields come from the step-one bean.
                            thirdLoginBean.setOpenid(thirdLoginBean2.getOpenid());
                            thirdLoginBean.setUnionid(thirdLoginBean2.getUnionid());
                            // The QQ result goes to the same view callback as the WeChat path.
                            getMvpView().safeExecute(loginMvpView -> loginMvpView.getWxAuthSuccess(thirdLoginBean));
                            return true;
                        });
                    }
                });
            }
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogUtil.e("onError>>" + action + "," + throwable.getMessage());
                if (getMvpView() == null) return;
                getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, throwable.getMessage()+""));
            }
            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.e("onCancel>>" + action);
                if (getMvpView() == null) return;
                getMvpView().safeExecute(loginMvpView -> loginMvpView.loginFail(-1, "QQ登录取消"));
            }
        });
        // Starts QQ authorization; the merged result reaches the view only after both the SDK step
        // and the HTTP step succeed.
        qq.authorize();
    }
    // endregion

    // region 微信 第三方认证登录
    public void AuthWxLogin(String authCode) {
        //loginType 1 微信 2 QQ
        AccountSubscribe.newInstance().AccountLoginOAuth(getMvpView().get(),
        1, authCode).subscribe(new BaseObserver<HttpResult<UserBean>>(disposables) {
            @Override
            protected void onSuccess(HttpResult<UserBean> result) {
                // The view is checked again here because it may detach while the request runs. The
                // call that starts the request calls getMvpView().get() with no check, so the view
                // must be attached when AuthWxLogin is called.
                if(getMvpView() == null) return;
                getMvpView().safeExecute(view
                        -> view.loginByOtherSuccess(result.result));
            }

            @Override
            protected void onFailure(int code, String strMsg) {
                // The backend's code and message are passed through to the view unchanged, unlike
                // the SDK failures above, which always use -1.
                if(getMvpView() == null) return;
                getMvpView().safeExecute(view
                        -> view.loginFail(code, strMsg));
            }
        });
    }
    // endregion

    // region QQ 第三方认证登录
    public void AuthQQLogin(String authCode) {
        // loginType 1 微信 2 QQ
        AccountSubscribe.newInstance().AccountLoginOAuth(getMvpView().get(),
        2, authCode).subscribe(new BaseObserver<HttpResult<UserBean>>(disposables) {
            @Override
            protected void onSuccess(HttpResult<UserBean> result) {
                // This matches AuthWxLogin except that it sends loginType 2, and it has the same
                // rule that the view must be attached when the method is called.
                if(getMvpView() == null) return;
                getMvpView().safeExecute(view
                        -> view.loginByOtherSuccess(result.result));
            }

            @Override
            protected void onFailure(int code, String strMsg) {
                if(getMvpView() == null) return;
                getMvpView().safeExecute(view
                        -> view.loginFail(code, strMsg));
            }
        });
    }
    // endregion
}
