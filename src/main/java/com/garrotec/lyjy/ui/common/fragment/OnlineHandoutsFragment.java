/*
 * Shows a handout web page inside the app. initView configures the web view so that links open in
 * the same view. It then loads any URL given as the PARAM_CONTENT argument. loadUrl is also called
 * directly by HandoutWarpperFragment when the viewer is reused, and it hides the web view when the
 * URL is empty.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.databinding.FragmentOnlineHandoutsBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OnlineHandoutsFragment extends BaseFragment<FragmentOnlineHandoutsBinding> {


    @Override
    public void initView() {
        // The loading indicator is only dismissed here, so a page that never passes 60 percent
        // keeps it on screen.
        vb.web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//监听网页当前进度
                super.onProgressChanged(view, newProgress);
                if (newProgress > 60) {//当进度大于60时，隐藏提示框
                    dismissLoading();
                }
            }
        });
        vb.web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//当需要从一个网页跳转到另一个网页时，该网页点击链接不跳转到系统浏览器，调用该webview加载网页
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        WebSettings webSettings = vb.web.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The geolocation database is kept in a private app directory named "database".
        String appCacheDir = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(appCacheDir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);//设置使页面支持文件操作
        webSettings.setSaveFormData(false);//设置不保存填写信息
        webSettings.setSavePassword(false);//设置不保存密码
        webSettings.setJavaScriptEnabled(true);//设置支持Javascript
        webSettings.setAppCacheEnabled(true);//设置开启应用缓存
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        // LOAD_NO_CACHE makes every page load come from the network, even though the app cache is
        // enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // These named JavaScript interfaces are removed, so pages cannot call them.
        vb.web.removeJavascriptInterface("searchBoxJavaBridge_");
        vb.web.removeJavascriptInterface("accessibilityTraversal");
        vb.web.removeJavascriptInterface("accessibility");

        // Only a viewer created with the PARAM_CONTENT argument loads a page here; a reused viewer
        // gets its URL through loadUrl instead.
        if (getArguments() != null && getArguments().containsKey("PARAM_CONTENT"))
            loadUrl(getArguments().getString("PARAM_CONTENT"));

    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the fragment's own teardown so its resources are
        // released with the fragment.
        if (vb.web != null) {
            vb.web.destroy();
        }
        super.onDestroy();
    }

    /**
     * A null or empty URL hides the web view rather than loading anything, and a valid URL makes
     * it visible again after an earlier empty one.
     */
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            vb.web.loadUrl(url);
            vb.web.setVisibility(View.VISIBLE);
        } else {
            vb.web.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);

    }

    @Override
    public void initClick() {

    }
}
