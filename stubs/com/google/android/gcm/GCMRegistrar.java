/*
 * Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), which no registry
 * serves: the manifest and device checks.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Throws when the manifest lacks the C2D_MESSAGE permission or the GCM receiver. */
    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String permission = packageName + ".permission.C2D_MESSAGE";
        try {
            packageManager.getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(packageName);
        if (packageManager.queryBroadcastReceivers(registration, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for package " + packageName);
        }
    }

    /** Throws when the device has no GCM service. */
    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }
    }
}
