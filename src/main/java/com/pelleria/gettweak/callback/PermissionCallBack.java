/*
 * Callbacks for one runtime permission request: already held, granted, denied, or denied with
 * never ask again.
 */
package com.pelleria.gettweak.callback;

public interface PermissionCallBack {
    public void hasPermission();

    public void onPermissionAllow();
    public void onPermissionDeny();
    public void onPermissionNeverAskAgain(String[] arrPermission);
}
