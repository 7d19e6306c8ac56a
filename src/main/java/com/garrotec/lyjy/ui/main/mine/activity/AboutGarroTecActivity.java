/*
 * Shows the installed app version name, prefixed with "V", when the view is built; it loads no
 * data and binds no clicks.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import com.garrotec.lyjy.databinding.ActivityAboutGarrotecBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.SysUtils;

public class AboutGarroTecActivity extends BaseActivity<ActivityAboutGarrotecBinding> {

    @Override
    public void initView() {
        vb.tvAppVersion.setText("V" + SysUtils.getAppVersionName(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClick() {

    }
}
