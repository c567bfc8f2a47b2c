// Stand-in for ShareSDK's ShareSDK: hands out the share and sign-in platform of a name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
