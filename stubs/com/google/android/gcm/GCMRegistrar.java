/*
 * Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), which no registry
 * serves: the manifest and device checks.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

    /** Throws when the manifest lacks the C2D_MESSAGE permission or the GCM receiver. */
    public static void checkManifest(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            packageManager.getPermissionInfo(packageName + ".permission.C2D_MESSAGE", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No C2D_MESSAGE permission in the manifest", e);
        }
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(packageName);
        if (packageManager.queryBroadcastReceivers(registration, 0).isEmpty()) {
            throw new IllegalStateException("No GCM receiver in the manifest");
        }
    }

    /** Throws when the device has no GCM service. */
    public static void checkDevice(Context context) {
        // Unlike the library, skips its check of the Android version.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device has no GCM service", e);
        }
    }
}
