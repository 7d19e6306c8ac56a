// Stand-in for ShareSDK's PlatformDb (third-party sign-in): holds no auth data.
package cn.sharesdk.framework;

public class PlatformDb {
    public String exportData() {
        return "{}";
    }
}
