/*
 * Shows the bundled web/index.html in a JavaScript-enabled WebView. It exposes WebAppInterface to
 * the page as "Android", so page script can show a connectivity toast and read the user_id saved
 * by GCMIntentService.
 */
package lorrarel.karim.drazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

public class WebActivity extends Activity {

    WebView contentWebView;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_gil_main);

        contentWebView = findViewById(R.id.webView1);
        // The bridge is added before loadUrl so the page's scripts can find it when they first
        // run.
        contentWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.loadUrl("file:///android_asset/web/index.html");
        contentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        contentWebView.setVerticalScrollBarEnabled(true);

       }
    
    @Override

    protected void onResume() {

       super.onResume();

    }

    @Override

    public void onBackPressed() {

        // Back only steps back through page history; super is not called, so Back never closes
        // this activity.
        contentWebView.goBack();

    }
    
    // add java script 

    public class WebAppInterface {
        Context mContext;
         /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
         mContext = c;
        }
         /** Show a toast from the web page */
        
        public void message()
        {
        	Toast.makeText(getApplicationContext(), "Internet is required to get notifications!", Toast.LENGTH_LONG).show();
        }
        
        public int get_user_id()
        {
        	SharedPreferences settings= getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        	
        	// Returns 0 when sign-up never succeeded, for example after "skip".
        	return settings.getInt("user_id", 0);
        }
        
        
    }
}
