package lorrarel.karim.drazar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GilMainTest {

    @Test
    public void launchShowsTheFormUntilSignedUp() {
        GilMain form = Robolectric.buildActivity(GilMain.class).setup().get();
        assertNotNull(form.findViewById(R.id.radio1));
        // Without the "signed" flag, launching starts no other screen.
        assertNull(Device.startedActivity());
        // A launch after this flag is set goes to WebActivity and never shows the form.
        form.getSharedPreferences("MYPREF", 0).edit().putBoolean("signed", true).commit();
        GilMain signed = Robolectric.buildActivity(GilMain.class).setup().get();
        assertEquals(WebActivity.class.getName(), Device.startedActivity());
        assertNull(signed.findViewById(R.id.editText1));
    }

    @Test
    public void skipOpensTheWebScreenAndTheFormFinishesInTheBackground() {
        ActivityController<GilMain> form = Robolectric.buildActivity(GilMain.class).setup();
        form.get().findViewById(R.id.imageButton2).performClick();
        assertEquals(WebActivity.class.getName(), Device.startedActivity());
        // The form stays until it is paused, and then finishes.
        assertTrue(form.pause().get().isFinishing());
    }

    @Test
    public void signUpNeedsNetworkAndAValidMail() {
        // This mail is rejected, so neither attempt gets as far as a REGISTER request.
        Device.signUp("Karim", "karim@example");
        assertEquals("Please Enter Your name and a valid email", ShadowToast.getTextOfLatestToast());
        // A null active network stands for no connection.
        shadowOf(Device.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Device.signUp("Karim", "karim@example.com");
        assertEquals("Internet connection is requird to sign up!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Device.app()).getNextStartedService());
    }

    @Test
    public void displayMessageBroadcastShowsItsToast() {
        Robolectric.buildActivity(GilMain.class).setup();
        Device.app().sendBroadcast(new Intent(GilMain.DISPLAY_MESSAGE_ACTION).putExtra(GilMain.EXTRA_MESSAGE, "hi"));
        // The broadcast reaches GilMain's receiver only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Message: hi", ShadowToast.getTextOfLatestToast());
    }
}
