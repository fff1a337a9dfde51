package lorrarel.karim.drazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

    private static String startedActivity() {
        return shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsTheFormUntilSignedUp() {
        GilMain form = Robolectric.buildActivity(GilMain.class).setup().get();
        assertNotNull(form.findViewById(R.id.radio1));
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        form.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).edit().putBoolean("signed", true).commit();
        GilMain signed = Robolectric.buildActivity(GilMain.class).setup().get();
        assertEquals(WebActivity.class.getName(), startedActivity());
        assertNull(signed.findViewById(R.id.editText1));
    }

    @Test
    public void skipOpensTheWebScreenAndTheFormFinishesInTheBackground() {
        ActivityController<GilMain> controller = Robolectric.buildActivity(GilMain.class).setup();
        controller.get().findViewById(R.id.imageButton2).performClick();
        assertEquals(WebActivity.class.getName(), startedActivity());
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void signUpWithoutNetworkSendsNothing() {
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Device.signUp("Karim", "karim@example.com");
        assertEquals("Internet connection is requird to sign up!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Device.app()).getNextStartedService());
    }

    @Test
    public void signUpWithABadMailSendsNothing() {
        Device.signUp("Karim", "karim@example");
        assertEquals("Please Enter Your name and a valid email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Device.app()).getNextStartedService());
    }

    @Test
    public void displayMessageBroadcastShowsItsToast() {
        Robolectric.buildActivity(GilMain.class).setup();
        Device.app().sendBroadcast(new Intent(GilMain.DISPLAY_MESSAGE_ACTION).putExtra(GilMain.EXTRA_MESSAGE, "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Message: hello", ShadowToast.getTextOfLatestToast());
    }
}
