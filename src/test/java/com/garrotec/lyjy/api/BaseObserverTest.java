package com.garrotec.lyjy.api;

import static org.junit.Assert.assertEquals;

import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.Disposables;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import org.junit.Test;

/** Requests carry the stored token; answers are unwrapped; failures report code and message. */
public class BaseObserverTest extends ServerTest {

    private static String call() {
        String[] got = new String[1];
        AccountSubscribe.newInstance().getUserBySubject(null).subscribe(new BaseObserver<HttpResult<UserSubject>>(new Disposables()) {
            @Override
            protected void onSuccess(HttpResult<UserSubject> r) {
                got[0] = "ok " + r.result;
            }

            @Override
            protected void onFailure(int code, String message) {
                got[0] = code + " " + message;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void sessionCallFailsWithoutTokenAndSucceedsWithIt() {
        assertEquals("401 请先登录", call());
        login();
        assertEquals("ok null", call());
        ApiUtil.setBaseUrl("http://127.0.0.1:1/");
        assertEquals("-1 网络连接失败", call());
    }
}
