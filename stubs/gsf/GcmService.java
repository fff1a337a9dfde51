/*
 * Stand-in for Google's GCM service (package com.google.android.gsf), the device's registration and
 * push service and its server in one: issues registration ids and delivers to them the broadcasts
 * that the GCM client library receives.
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

    /** False while the service can't be reached: requests then get SERVICE_NOT_AVAILABLE. */
    public static boolean available = true;

    private static final Map<String, String> ids = new HashMap<>();

    private static final Map<String, String> packages = new HashMap<>();

    /** Answers a REGISTER request; returns the registration id, or null with an error. */
    public static synchronized String register(Context device, Intent request) {
        String packageName = ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage();
        String sender = request.getStringExtra("sender");
        String id = null;
        Intent reply = new Intent();
        if (!available) {
            reply.putExtra("error", "SERVICE_NOT_AVAILABLE");
        } else if (sender == null || sender.isEmpty()) {
            reply.putExtra("error", "INVALID_SENDER");
        } else {
            id = ids.computeIfAbsent(packageName + "/" + sender, key -> UUID.randomUUID().toString());
            packages.put(id, packageName);
            reply.putExtra("registration_id", id);
        }
        broadcast(device, "REGISTRATION", packageName, reply);
        return id;
    }

    public static synchronized void unregister(Context device, String id) {
        String packageName = packages.remove(id);
        ids.values().remove(id);
        broadcast(device, "REGISTRATION", packageName, new Intent().putExtra("unregistered", packageName));
    }

    /** Sends a message with the given data to a registered id. */
    public static synchronized void send(Context device, String id, Bundle data) {
        broadcast(device, "RECEIVE", packages.get(id), new Intent().putExtras(data));
    }

    public static synchronized void deleted(Context device, String id, int total) {
        broadcast(device, "RECEIVE", packages.get(id), new Intent().putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", String.valueOf(total)));
    }

    private static void broadcast(Context device, String action, String packageName, Intent intent) {
        if (packageName == null) {
            throw new IllegalArgumentException("NotRegistered");
        }
        device.sendBroadcast(intent.setAction("com.google.android.c2dm.intent." + action).setPackage(packageName),
                packageName + ".permission.C2D_MESSAGE");
    }
}
