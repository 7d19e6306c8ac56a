// Stand-in for the X5 web kit's WebChromeClient (com.tencent.smtt): page load progress.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
