/*
 * Hosts a web page that shows a share poster, placed inside the ll_posters container. The page
 * address is built from the base API URL and the "AdminBaseResourceId" extra. Key presses go to
 * the web view first and reach the activity only if it does not handle them. androidMethod is
 * marked for JavaScript access and returns a fixed string.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.ui.base.BaseAgentWebActivity;
import com.garrotec.lyjy.utils.LogUtil;

/**
 * 描述：分享海报
 */
public class SharePostersActivity extends BaseAgentWebActivity {
    private String id;
    private String coverPic;
    private String curriculum_coverPic;
    private String nickName;
    private String curriculum_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_posters);
        LinearLayout linearLayout = findViewById(R.id.ll_posters);
    }


    /**
     * java测试js与android交互代码
     */
    @JavascriptInterface
    public String androidMethod() {//这个就是我们要调用的方法
        Log.i("js_bridge", "js调用了安卓的方法");
        return "我是js调用安卓获取的数据";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        // The base web activity places its web view inside this container.
        return findViewById(R.id.ll_posters);
    }

    @Override
    protected int getIndicatorHeight() {
        // Height value the base class uses for its loading indicator.
        return 3;
    }

    @Override
    protected String getUrl() {

        // For an id of "12", the result is the base URL followed by
        // "m1/promote/poster?pt=0&rid=12&isApp=1"; a missing extra puts the text "null" into rid.
        id = getIntent().getStringExtra("AdminBaseResourceId");
        LogUtil.e("URL------------------->" + ApiUtil.getBaseUrl() + "m1/promote/poster?pt=0&rid=" + id + "&isApp=1");
        return ApiUtil.getBaseUrl() + "m1/promote/poster?pt=0&rid=" + id + "&isApp=1";

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When mAgentWeb handles the key, the event stops here; otherwise the activity's default
        // handling runs.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
