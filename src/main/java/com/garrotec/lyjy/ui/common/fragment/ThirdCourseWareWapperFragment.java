/*
 * Hosts the courseware list and opens online handouts on top of it in the same container. The list
 * fragment is added when the view is built. An open-handouts event shows the floating button and
 * either loads the new URL into the existing viewer and shows it, or creates the viewer with the
 * URL as an argument. The button hides the viewer again, which uncovers the list.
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

public class ThirdCourseWareWapperFragment extends BaseFragment<FragmentHandoutWarpperBinding> {

    ThirdCourseWareFragment mHandoutFragment;
    /**
     * Created on the first open event, then kept and reused for later URLs.
     */
    OnlineHandoutsFragment mOnlineHandoutsFragment;

    @Override
    public void initView() {
        mHandoutFragment = new ThirdCourseWareFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each transaction here sets the same slide animations, so showing and hiding the viewer
        // slide the same way.
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.add(R.id.flContent, mHandoutFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.OPEN_VIEW_HANDOUTS) {
            vb.fab.setVisibility(View.VISIBLE);
            // Reuse needs the viewer to be attached; otherwise a new instance replaces the
            // reference and is added.
            if (mOnlineHandoutsFragment != null && mOnlineHandoutsFragment.isAdded()) {
                mOnlineHandoutsFragment.loadUrl((String) eventMsg.obj);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                fragmentTransaction.show(mOnlineHandoutsFragment);
                fragmentTransaction.commit();
            } else {
                mOnlineHandoutsFragment = new OnlineHandoutsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_CONTENT", (String) eventMsg.obj);
                mOnlineHandoutsFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                // Added over the list in the same container, so the list stays underneath.
                fragmentTransaction.add(R.id.flContent, mOnlineHandoutsFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void initClick() {
        // Hides the viewer rather than removing it, so the next open event can reuse it.
        vb.fab.setOnClickListener(v -> {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
            fragmentTransaction.hide(mOnlineHandoutsFragment);
            fragmentTransaction.commit();
            vb.fab.setVisibility(View.GONE);
        });
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {

    }
}
