// Stand-in for ShareSDK's Platform (third-party sign-in): authorize() always reports that
// sign-in is unavailable, on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, 1, new Exception("第三方登录不可用"));
            }
        });
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }
}
