/*
 * Carries a single yes or no: whether all the permissions asked for were granted.
 */
package com.bm.guake.util.permissions;

/**
 * 权限检查结果（EventBus 事件）
 */
public class PermissionsBean {
    /** 所需权限是否都已允许 */
    private boolean is_permissions;

    public boolean isIs_permissions() {
        return is_permissions;
    }

    public void setIs_permissions(boolean is_permissions) {
        this.is_permissions = is_permissions;
    }
}
