/*
 * Lets the user choose the video player core, IJK or EXO, shown as two switches of which exactly
 * one is checked. The choice is read from the PLAYER_CORE preference, and each change is both
 * stored there and passed to VideoViewManager.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivitySettingPlayerBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.widget.RxView;
import com.videoplayer.player.VideoViewManager;

public class SettingPlayerActivity extends BaseActivity<ActivitySettingPlayerBinding> {


    @Override
    public void initView() {
        String playerCore = SharedPreferenceUtils.getString("PLAYER_CORE");
        // An empty value or "EXO" selects EXO, and any other stored value shows IJK.
        if (TextUtils.isEmpty(playerCore) || playerCore.equals("EXO")) {
            vb.mSwitchIjk.setChecked(false);
            vb.mSwitchExo.setChecked(true);

        } else {
            vb.mSwitchIjk.setChecked(true);
            vb.mSwitchExo.setChecked(false);

        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.flIjk, view -> {
            // Tapping the core that is already chosen does nothing, so the preference is written
            // only on a real change.
            if (vb.mSwitchIjk.isChecked()) {
                return;
            }
            vb.mSwitchIjk.setChecked(true);
            vb.mSwitchExo.setChecked(false);
            SharedPreferenceUtils.putString("PLAYER_CORE", "IJK");
            VideoViewManager.setPlayerCore("IJK");
        });
        RxView.clicks(vb.flExo, view -> {
            if (vb.mSwitchExo.isChecked()) {
                return;
            }
            vb.mSwitchIjk.setChecked(false);
            vb.mSwitchExo.setChecked(true);
            SharedPreferenceUtils.putString("PLAYER_CORE", "EXO");
            VideoViewManager.setPlayerCore("EXO");
        });
    }
}
