/*
 * Shows a web page or a piece of HTML in a WebView, chosen by the PARAM_CONTENT extra, and puts
 * the title the WebView reports into the title bar.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garrotec.lyjy.databinding.ActivityCommenWebBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 网页/协议: PARAM_CONTENT is a URL (starts with http) or the HTML text itself.
 */
public class CommenWebActivity extends BaseActivity<ActivityCommenWebBinding> {

    @Override
    public void initView() {
        vb.titleBarView.setTitle("");
        vb.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                vb.titleBarView.setTitle(title);
            }
        });
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        String content = getIntent().getStringExtra("PARAM_CONTENT");
        if (content == null) {
            content = "";
        }
        if (content.startsWith("http")) {
            vb.webView.loadUrl(content);
        } else {
            vb.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
