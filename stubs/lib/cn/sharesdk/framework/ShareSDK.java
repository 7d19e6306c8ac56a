// Stand-in for ShareSDK (MobTech third-party sign-in): no sign-in service here; see Platform.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
