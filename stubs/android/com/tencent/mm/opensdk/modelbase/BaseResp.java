// Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer to a request (0 done, -1 failed, -2 user cancelled).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
