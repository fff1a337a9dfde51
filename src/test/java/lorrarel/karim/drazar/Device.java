package lorrarel.karim.drazar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import gsf.GcmService;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Plays the device: installs the GCM service stand-in (stubs/gsf) and runs what the app starts. */
final class Device {

    /**
     * All these helpers work on Robolectric's application for the current test.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install() {
        PackageInfo gsf = new PackageInfo();
        // GCMRegistrar.checkDevice looks for a package with this name, so sign-up needs it
        // installed.
        gsf.packageName = GcmService.PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(gsf);
        // GcmService sends its broadcasts from the app's own context, so the app must hold the
        // sender permission that the GCM service would hold.
        shadowOf(app()).grantPermissions("com.google.android.c2dm.permission.SEND");
        // AsyncTasks then run on the calling thread, so their work is done by the time next()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void signUp(String name, String mail) {
        GilMain main = Robolectric.buildActivity(GilMain.class).setup().get();
        ((EditText) main.findViewById(R.id.editText1)).setText(name);
        ((EditText) main.findViewById(R.id.editText2)).setText(mail);
        main.findViewById(R.id.imageButton1).performClick();
    }

    static String startedActivity() {
        Intent started = shadowOf(app()).getNextStartedActivity();
        // Gives null when nothing was started. Each call consumes one started activity.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** A REGISTER request as GilMain makes it. */
    static Intent request(String sender) {
        return new Intent("com.google.android.c2dm.intent.REGISTER")
                .putExtra("app", PendingIntent.getBroadcast(app(), 0, new Intent(), 0)).putExtra("sender", sender);
    }

    /** Registers the app with the GCM service stand-in, without the server sign-up that follows. */
    static String register() {
        String id = GcmService.register(app(), request(GilMain.SENDER_ID));
        // Lets the REGISTRATION broadcast reach GCMBroadcastReceiver but drops the
        // GCMIntentService intent it starts, so onRegistered never runs.
        next();
        shadowOf(app()).clearStartedServices();
        return id;
    }

    /** Runs GCMIntentService for each intent started for it; returns the other started intents. */
    static List<Intent> deliver() {
        List<Intent> others = new ArrayList<>();
        for (Intent started; (started = next()) != null; ) {
            // Only REGISTER requests have no component, since GCMBroadcastReceiver names
            // GCMIntentService.
            if (started.getComponent() == null) {
                others.add(started);
            } else {
                Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
            }
        }
        return others;
    }

    /** Runs the app with the GCM service stand-in answering its requests. */
    static void run() {
        // Stops only after a round starts no request. While GcmService.available is false, every
        // answer starts a new request and this never ends.
        for (List<Intent> requests; !(requests = deliver()).isEmpty(); ) {
            requests.forEach(request -> GcmService.register(app(), request));
        }
    }

    private static Intent next() {
        // Idles the other loopers first, then the main one, so work posted back to the main looper
        // also runs.
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        ShadowLooper.idleMainLooper();
        return shadowOf(app()).getNextStartedService();
    }
}
