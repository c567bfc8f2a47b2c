package com.bm.guake.net;

/**
 * 请求回调，两个方法都在主线程执行
 */
public interface ResultCallback {
    /**
     * status 为 1
     */
    void success(BaseResponse response);

    /**
     * 其他情况：服务器的错误、HTTP 错误、无网络、解析错误
     */
    void failed(BaseResponse response);
}
