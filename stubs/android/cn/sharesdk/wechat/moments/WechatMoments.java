// Stand-in for ShareSDK's WechatMoments platform: its name, handed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
