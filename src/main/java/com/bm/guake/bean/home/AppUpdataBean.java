/*
 * Holds one version-update record as five string fields with plain getters and setters, and
 * nothing is checked here, so any field can be null until it is set.
 */
package com.bm.guake.bean.home;

/**
 * 版本更新. versionCode is the decimal version code; isForced "1" means the update cannot be skipped.
 */
public class AppUpdataBean {

    /**
     * This is kept as text, so any comparison of versions has to parse it first; compared as
     * strings, "9" sorts after "10".
     */
    private String versionCode;
    private String versionName;
    private String versionContent;
    private String versionUrl;
    private String isForced;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getIsForced() {
        return isForced;
    }

    public void setIsForced(String isForced) {
        this.isForced = isForced;
    }
}
