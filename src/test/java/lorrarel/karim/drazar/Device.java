package lorrarel.karim.drazar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import gsf.GcmService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the device under Robolectric: installs the GCM service stand-in (stubs/gsf), hands it the
 * app's requests and runs the services that the app starts.
 */
final class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install() {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = GcmService.PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(gsf);
        shadowOf(app()).grantPermissions("com.google.android.c2dm.permission.SEND");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static GilMain signUp(String name, String mail) {
        GilMain main = Robolectric.buildActivity(GilMain.class).setup().get();
        ((EditText) main.findViewById(R.id.editText1)).setText(name);
        ((EditText) main.findViewById(R.id.editText2)).setText(mail);
        main.findViewById(R.id.imageButton1).performClick();
        return main;
    }

    /** Registers the app as GilMain asks the GCM service to, without the server sign-up that follows. */
    static String register() {
        Intent request = new Intent().putExtra("app", PendingIntent.getBroadcast(app(), 0, new Intent(), 0))
                .putExtra("sender", GilMain.SENDER_ID);
        String id = GcmService.register(app(), request);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app()).clearStartedServices();
        return id;
    }

    /** Runs the app's GCMIntentService for each intent started so far; returns the other started intents. */
    static List<Intent> deliver() {
        List<Intent> others = new ArrayList<>();
        for (Intent started; (started = next()) != null; ) {
            if (started.getComponent() == null) {
                others.add(started);
            } else {
                ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, started);
                service.create().startCommand(0, 1);
                next();
            }
        }
        return others;
    }

    /** Runs the app with the GCM service stand-in answering its requests, until nothing is left to run. */
    static void run() {
        for (List<Intent> requests; !(requests = deliver()).isEmpty(); ) {
            for (Intent request : requests) {
                GcmService.register(app(), request);
            }
        }
    }

    private static Intent next() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return shadowOf(app()).getNextStartedService();
    }
}
