/*
 * Single method run with the request code once every asked permission is granted.
 */
package cn.tellazo.coupon.base.callback;

/**
 * Told when the permissions asked for with the base activity's requestPermissions are granted.
 */
public interface PermissionCallback {

    void hasGotPermissions(int requestCode);
}
