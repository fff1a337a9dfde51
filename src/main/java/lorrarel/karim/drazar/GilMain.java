/*
 * Provides the sign-up screen. A stored "signed" flag sends the user straight to WebActivity, and
 * "skip" opens it without registering. "Sign up" requires a network, a non-empty name and an email
 * that matches Patterns.EMAIL_ADDRESS. It then shows a progress dialog, checks GCM support and
 * sends the GCM REGISTER intent. The name and email go into static fields that GCMIntentService
 * reads once registration arrives. A receiver for DISPLAY_MESSAGE_ACTION shows that service's
 * results and closes the dialog.
 */
package lorrarel.karim.drazar;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class GilMain extends Activity {

	private static  String device_id;

	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Shown when sign-up starts; it is dismissed by the receiver or when the GCM checks fail.
	 */
	ProgressDialog dialog;

	static int webId;
	
	/**
	 * These are static so GCMIntentService's task can read them without a reference to this
	 * activity; they stay empty until a valid sign-up click.
	 */
	static String name ="";
	
	static String deviceId = "";
	
	static String email = "";
	
	/**
	 * This action string is shared with GCMIntentService, which broadcasts it and is received
	 * here.
	 */
	static final String DISPLAY_MESSAGE_ACTION ="lorrarel.karim.nash.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE ="message";


	AsyncTask<Void, Void, Void> mRegisterTask;

	ImageButton buttonSignUp;

	ImageButton buttonskip;

	EditText text_name;

	EditText text_mail;




	RadioGroup radioType;

	AlertDialogManager alert = new AlertDialogManager();

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// check if user is signed in:

		// if so forward to web activity

		// if not get him sign

		SharedPreferences settings=getSharedPreferences("MYPREF",Context.MODE_PRIVATE);

		Boolean signedup = settings.getBoolean("signed", false);

		if(signedup)

		{

			Intent intent = new Intent(this, WebActivity.class);

			startActivity(intent);

			// Returning skips building the form and registering the receiver.
			return;

		}

		else

		setContentView(R.layout.signuplayout);

		// create the button

		buttonskip = findViewById(R.id.imageButton2);

		buttonSignUp = findViewById(R.id.imageButton1);

		text_name = findViewById(R.id.editText1);

		text_mail = findViewById(R.id.editText2);

		radioType = findViewById(R.id.radioGroup1);



		// Create a broadcast receiver to get message and show on screen 

		BroadcastReceiver mHandleMessageReceiver =

				new BroadcastReceiver() {

					@Override

					public void onReceive(Context context, Intent intent) {

						String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

						// Showing received message

						Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();

						// The dialog is null if a broadcast arrives before any sign-up click.
						if (dialog != null) dialog.dismiss();

					}


				};

		// The receiver is registered only on the not-yet-signed-up path.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION));




		buttonskip.setOnClickListener(new View.OnClickListener() {			

			@Override

			public void onClick(View view) {
				
				Intent intent = new Intent(GilMain.this, WebActivity.class);

				startActivity(intent);

			}

		});



		buttonSignUp.setOnClickListener(new View.OnClickListener() {			

			@Override

			public void onClick(View view) {

				if (isNetworkConnected())

				{			


					if (text_mail.getText().length() == 0 || text_name.getText().length() == 0 || !validEmail(text_mail.getText().toString()))
						Toast.makeText(getApplicationContext(),"Please Enter Your name and a valid email", Toast.LENGTH_LONG).show();

					else
					{			 
						//wait
						dialog = ProgressDialog.show(GilMain.this,"","Loading....");

						try {
						// Both checks throw a RuntimeException when the manifest or the device
						// cannot use GCM; the catch removes the dialog and shows the reason.
						GCMRegistrar.checkManifest(getApplicationContext());

						GCMRegistrar.checkDevice(getApplicationContext());		  
						} catch (RuntimeException e) {
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							return;
						}

						// The REGISTER intent goes to the gsf package; "app" identifies this app
						// through a PendingIntent, and "sender" names the GCM sender.
						Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");

						intent.setPackage("com.google.android.gsf");

						intent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));

						intent.putExtra("sender", SENDER_ID);

						startService(intent);


						deviceId = device_id;
						name = text_name.getText().toString();
						webId = 64;
						email = text_mail.getText().toString();

					}

				}	

				else 

				{

					Toast.makeText(getApplicationContext(), 

							"Internet connection is requird to sign up!", Toast.LENGTH_LONG).show();

				}

			}



		});

	}



	private boolean isNetworkConnected()

	{

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		// Any active network counts, even one that is not yet fully connected.
		if (ni == null) 

		{

			// There are no active networks.

			return false;



		} else

			return true;



	}


	boolean validEmail(String email) {

		return Patterns.EMAIL_ADDRESS.matcher(email).matches();

	}


	public void register_device() 

	{
	}


	@Override

	protected void onPause() {

		super.onPause();

		// Finishing on pause means that once WebActivity covers this screen it is closed, so Back
		// does not return to the form.
		finish();

	}


}
