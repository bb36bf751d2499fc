/*
 * Stand-in for TedPermission's PermissionListener (not served at this API): see TedPermission.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
