package com.bm.guake.net;

/**
 * 下载回调
 */
public interface ResultDownloadCallback extends ResultCallback {
    /**
     * @param progress 已下载的百分比 0-100
     * @param total    文件大小（Content-Length）
     */
    void onProgress(int progress, long total);
}
