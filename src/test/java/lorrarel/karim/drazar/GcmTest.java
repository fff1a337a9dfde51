package lorrarel.karim.drazar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adduser.AddUserService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.sun.net.httpserver.HttpServer;
import gsf.GcmService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Before
    public void install() {
        Device.install();
    }

    private static Notification posted() {
        return shadowOf(Device.app().getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void signUpSendsTheRegisterRequestOnADeviceWithGcm() {
        Device.signUp("Karim", "karim@example.com");
        // The progress dialog is already showing before any answer arrives.
        assertEquals("Loading....", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Intent request = shadowOf(Device.app()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals(GcmService.PACKAGE, request.getPackage());
        assertEquals(GilMain.SENDER_ID, request.getStringExtra("sender"));
        // GcmService finds the app through this creator package, not through the intent's own
        // package.
        assertEquals(Device.app().getPackageName(), ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage());
        assertEquals("karim@example.com", GilMain.email);

        // Without the GCM package, GCMRegistrar.checkDevice throws. Its message becomes the toast,
        // and the dialog must be closed.
        shadowOf(Device.app().getPackageManager()).removePackage(GcmService.PACKAGE);
        Device.signUp("Karim", "karim@example.com");
        assertEquals("Device has no GCM service", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registrationSignsUpWithTheServer() throws Exception {
        // Port 0 takes a free port, so parallel runs don't clash.
        HttpServer server = AddUserService.start(0);
        System.setProperty("addUser.url", "http://localhost:" + server.getAddress().getPort() + "/webservices/addUser.asmx");
        Device.signUp("Karim", "karim@example.com");
        Device.run();
        // Stopped here on purpose: the second sign-up below then fails, and the app must keep no
        // "signed" flag and start no screen.
        server.stop(0);
        SharedPreferences settings = Device.app().getSharedPreferences("MYPREF", 0);
        assertTrue(settings.getBoolean("signed", false));
        // The first user kept by AddUserService gets id 1.
        assertEquals(1, settings.getInt("user_id", 0));
        assertEquals(WebActivity.class.getName(), Device.startedActivity());

        settings.edit().clear().commit();
        Device.signUp("Karim", "karim@example.com");
        Device.run();
        assertFalse(settings.contains("signed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Device.startedActivity());
    }

    @Test
    public void messagesPostNotificationsThatOpenGilMain() throws Exception {
        Bundle data = new Bundle();
        data.putString("m", "Hello");
        // Device.register skips the server sign-up, so only onMessage runs here.
        GcmService.send(Device.app(), Device.register(), data);
        Device.deliver();
        assertEquals(R.drawable.azar114, posted().icon);
        assertEquals("Drazar", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", posted().extras.getString(Notification.EXTRA_TEXT));
        posted().contentIntent.send();
        assertEquals(GilMain.class.getName(), Device.startedActivity());

        // GcmService keys ids by package and sender, so this returns the same id. A total of 3
        // must show as gcm_deleted formatted with 3.
        GcmService.deleted(Device.app(), Device.register(), 3);
        Device.deliver();
        assertEquals(Device.app().getString(R.string.gcm_deleted, 3), posted().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void errorsAndUnregistrationReachTheirCallbacks() {
        // A null sender gets INVALID_SENDER, which goes to onError rather than the retry path.
        GcmService.register(Device.app(), Device.request(null));
        Device.deliver();
        assertEquals("errrror", ShadowToast.getTextOfLatestToast());

        GcmService.available = false;
        GcmService.register(Device.app(), Device.request(GilMain.SENDER_ID));
        // GcmService.available is static and outlives the test, so it is reset at once. The retry
        // request this produced comes back unanswered from deliver().
        GcmService.available = true;
        Intent again = Device.deliver().get(0);
        assertEquals("recovable error", ShadowToast.getTextOfLatestToast());
        assertEquals(GilMain.SENDER_ID, again.getStringExtra("sender"));

        GcmService.unregister(Device.app(), Device.register());
        Device.deliver();
        assertEquals("classssss2", ShadowToast.getTextOfLatestToast());
    }
}
