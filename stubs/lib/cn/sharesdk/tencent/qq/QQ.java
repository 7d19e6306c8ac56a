// Stand-in for ShareSDK's QQ platform name (third-party sign-in).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
