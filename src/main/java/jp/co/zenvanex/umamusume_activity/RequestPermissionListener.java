/*
 * A single-method callback reporting whether a permission request ended with the permission
 * granted.
 */
package jp.co.zenvanex.umamusume_activity;

public interface RequestPermissionListener {
    void OnComplete(boolean granted);
}
