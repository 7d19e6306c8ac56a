/*
 * Lets the user choose the IJK or the EXO video player core with two switches that are kept
 * opposite to each other. The choice is saved under PLAYER_CORE in shared preferences and passed
 * to VideoViewManager straight away.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivitySettingPlayerBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.RxView;
import com.videoplayer.player.VideoViewManager;

/**
 * Function: 切换播放器
 */
public class SettingPlayerActivity extends BaseActivity<ActivitySettingPlayerBinding> {

    @Override
    public void initView() {
       String core = SharedPreferenceUtils.getString("PLAYER_CORE");
        // Any non-empty stored value other than EXO selects IJK; an empty or missing value selects
        // EXO. For example, IJK checks the IJK switch and an empty string checks EXO.
        if (!TextUtils.isEmpty(core) && !(core.equals("EXO"))) {
            vb.mSwitchIjk.setChecked(true);
            vb.mSwitchExo.setChecked(false);
        } else {
            vb.mSwitchIjk.setChecked(false);
            vb.mSwitchExo.setChecked(true);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.flIjk, view -> {
            // A tap on the row that is already selected returns early, so the preference and the
            // player core are not written again.
            if (vb.mSwitchIjk.isChecked()) return;
            vb.mSwitchIjk.setChecked(true);
            vb.mSwitchExo.setChecked(false);
            SharedPreferenceUtils.putString("PLAYER_CORE","IJK");
            VideoViewManager.setPlayerCore("IJK");
        });
        RxView.clicks(vb.flExo, view -> {
            if (vb.mSwitchExo.isChecked()) return;
            vb.mSwitchIjk.setChecked(false);
            vb.mSwitchExo.setChecked(true);
            SharedPreferenceUtils.putString("PLAYER_CORE", "EXO");
            VideoViewManager.setPlayerCore("EXO");
        });
    }
}
