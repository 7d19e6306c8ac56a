// Stands in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
