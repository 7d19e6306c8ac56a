/*
 * Hosts the courseware list and an online handout viewer in one container, switching between them.
 * The list fragment is added first. When an OPEN_VIEW_HANDOUTS event arrives, the viewer is either
 * created with the URL or reused with the new URL, and in both cases it appears over the list. The
 * floating button hides the viewer again and then hides itself.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentHandoutWarpperBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;

/**
 * 打开网页课件
 */
public class HandoutWarpperFragment extends BaseFragment<FragmentHandoutWarpperBinding> {
    /**
     * Added once in initView and never removed, so it stays underneath the viewer.
     */
    HandoutFragment mHandoutFragment;
    /**
     * Created on the first handout event and reused after that while it is still added.
     */
    OnlineHandoutsFragment mOnlineHandoutsFragment;


    @Override
    public void initView() {
        mHandoutFragment = new HandoutFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        //设置切换动画
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        transaction.add(R.id.flContent, mHandoutFragment);
        transaction.commit();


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
        // HandoutFragment's itemAction posts this event with the preview URL as its payload, so
        // event.obj is cast to String.
        if (event.code == MsgCode.OPEN_VIEW_HANDOUTS) {
            vb.fab.setVisibility(View.VISIBLE);
            // Reusing the added viewer avoids stacking a second copy in flContent; the new URL is
            // loaded before the viewer is shown again.
            if (mOnlineHandoutsFragment !=null && mOnlineHandoutsFragment.isAdded()) {
                mOnlineHandoutsFragment.loadUrl((String) event.obj);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                //设置切换动画
                transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                transaction.show(mOnlineHandoutsFragment);
                transaction.commit();
            } else {
                mOnlineHandoutsFragment = new OnlineHandoutsFragment();
                Bundle bundle = new Bundle();
                // A new viewer cannot be called directly before it is attached, so the URL goes in
                // as the PARAM_CONTENT argument, and OnlineHandoutsFragment loads it in initView.
                bundle.putString("PARAM_CONTENT", (String) event.obj);
                mOnlineHandoutsFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                //设置切换动画
                transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                transaction.add(R.id.flContent, mOnlineHandoutsFragment);
                transaction.commit();
            }

        }
    }

    @Override
    public void initClick() {
        // The button is only made visible in handleEventMsg after the viewer exists, so the viewer
        // field is set whenever this click runs.
        vb.fab.setOnClickListener(view -> {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            //设置切换动画
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            transaction.hide(mOnlineHandoutsFragment);
            transaction.commit();
            vb.fab.setVisibility(View.GONE);

        });
    }
}
