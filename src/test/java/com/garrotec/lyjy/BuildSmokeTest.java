package com.garrotec.lyjy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Temporary: proves that R and the linked resources reach Robolectric (until App builds). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void readsAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("网络异常，请稍后重试", app.getString(R.string.net_toast_tip));
    }
}
