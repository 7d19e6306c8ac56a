// Stand-in for ShareSDK's WeChat platform name (third-party sign-in).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
