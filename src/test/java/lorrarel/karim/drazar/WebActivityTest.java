package lorrarel.karim.drazar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageWithTheAndroidInterface() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView page = shadowOf(web.contentWebView);
        assertEquals("file:///android_asset/web/index.html", page.getLastLoadedUrl());
        // The loaded URL alone doesn't prove that the asset exists, so the asset is opened here
        // too.
        assertTrue(web.getAssets().open("web/index.html").available() > 0);
        assertTrue(web.contentWebView.getSettings().getJavaScriptEnabled());

        WebActivity.WebAppInterface android = (WebActivity.WebAppInterface) page.getJavascriptInterface("Android");
        // With no stored user_id, 0 is returned.
        assertEquals(0, android.get_user_id());
        // The value is read again on each call, not cached: setting 7 changes the next result.
        web.getSharedPreferences("MYPREF", 0).edit().putInt("user_id", 7).commit();
        assertEquals(7, android.get_user_id());
        android.message();
        assertEquals("Internet is required to get notifications!", ShadowToast.getTextOfLatestToast());

        // When the page can go back, back navigates the WebView, and the activity does not finish.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }
}
