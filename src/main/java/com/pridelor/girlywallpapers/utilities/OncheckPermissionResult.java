package com.pridelor.girlywallpapers.utilities;

/**
 * Answer of a permission request: true once every asked permission is granted.
 */
public interface OncheckPermissionResult {
    /**
     * False whenever at least one asked permission is still not granted.
     */
    void onCheckPermisiionResult(boolean hasPermission);
}
