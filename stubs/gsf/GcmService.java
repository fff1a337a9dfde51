/*
 * Stand-in for Google's GCM service (package com.google.android.gsf), the device's registration and
 * push service and its server in one: issues registration ids and delivers messages to them as the
 * broadcasts that the GCM client library receives.
 */
package gsf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GcmService {

    public static final String PACKAGE = "com.google.android.gsf";

    /** False while the service can't be reached; requests then get SERVICE_NOT_AVAILABLE. */
    public static boolean available = true;

    private static final Map<String, String> ids = new HashMap<>();

    private static final Map<String, String> packages = new HashMap<>();

    private GcmService() {
    }

    /** Answers a REGISTER request; returns the registration id, or null with an error. */
    public static synchronized String register(Context device, Intent request) {
        String packageName = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
        String sender = request.getStringExtra("sender");
        Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(packageName);
        String id = null;
        if (!available) {
            reply.putExtra("error", "SERVICE_NOT_AVAILABLE");
        } else if (sender == null || sender.isEmpty()) {
            reply.putExtra("error", "INVALID_SENDER");
        } else {
            id = ids.computeIfAbsent(packageName + "/" + sender, key -> UUID.randomUUID().toString());
            packages.put(id, packageName);
            reply.putExtra("registration_id", id);
        }
        device.sendBroadcast(reply, packageName + ".permission.C2D_MESSAGE");
        return id;
    }

    public static synchronized void unregister(Context device, String id) {
        String packageName = packages.remove(id);
        ids.values().remove(id);
        device.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(packageName)
                .putExtra("unregistered", packageName), packageName + ".permission.C2D_MESSAGE");
    }

    /** Sends a message with the given data to a registered id. */
    public static void send(Context device, String id, Bundle data) {
        deliver(device, id, new Intent().putExtras(data));
    }

    public static void deleted(Context device, String id, int total) {
        deliver(device, id, new Intent().putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", String.valueOf(total)));
    }

    private static synchronized void deliver(Context device, String id, Intent message) {
        String packageName = packages.get(id);
        if (packageName == null) {
            throw new IllegalArgumentException("NotRegistered: " + id);
        }
        device.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(packageName),
                packageName + ".permission.C2D_MESSAGE");
    }
}
