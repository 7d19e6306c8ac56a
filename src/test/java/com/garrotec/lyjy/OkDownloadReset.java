package com.garrotec.lyjy;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates App anew for every test in one JVM, but OkDownload keeps its singleton in a
 * static field and App.initOkDownload may set it only once: clear it before each App is created.
 */
public class OkDownloadReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field singleton = Class.forName("com.liulishuo.okdownload.OkDownload", true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
