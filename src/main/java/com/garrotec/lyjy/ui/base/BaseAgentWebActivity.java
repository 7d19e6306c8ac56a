/*
 * Hosts one web page in a screen. Overriding setContentView(int) builds the web view right after
 * the subclass's layout is set. It puts that view into the container from getAgentWebParent() and
 * loads getUrl(). The pause, resume and destroy callbacks are then forwarded to the web view's
 * lifecycle.
 */
package com.garrotec.lyjy.ui.base;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

/**
 * A screen holding one web page: once the subclass sets its layout, a web view is put into
 * getAgentWebParent() and loads getUrl().
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {
    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be set first so getAgentWebParent() can find its container in it.
        super.setContentView(layoutResID);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#3F7BF6"), getIndicatorHeight())
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /**
     * Called from setContentView, so it must return a view from the layout just set.
     */
    protected abstract ViewGroup getAgentWebParent();

    protected int getIndicatorHeight() {
        return 2;
    }

    /**
     * Subclasses override this to pick the page; the default is null.
     */
    protected String getUrl() {
        return null;
    }

    @Override
    protected void onPause() {
        // mAgentWeb is null until setContentView(int) runs, so each lifecycle call checks it.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
