/*
 * Handles the app's GCM callbacks. Pushed messages and deleted-message counts become a status-bar
 * notification that opens GilMain, and errors are broadcast as DISPLAY_MESSAGE_ACTION for
 * GilMain's receiver to show. On registration the id is kept in reg_id and ServerSignUpTask sends
 * it in the background to a SOAP service, along with GilMain's static name and email. Those fields
 * are read when the task runs, so the sign-up screen must already have filled them. A reply
 * carrying userID is saved as "signed" and "user_id" in the "MYPREF" preferences, and then
 * WebActivity is opened.
 */
package lorrarel.karim.drazar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService  extends GCMBaseIntentService {
  /**
   * Set in onRegistered just before ServerSignUpTask starts; the inner task reads it from this
   * enclosing instance.
   */
  public String reg_id;
  /**
   * Tag used for the service's own log lines.
   */
  @SuppressWarnings("hiding")
private static final String TAG = "GCMIntentService";

  

  public GCMIntentService() {
      // Hands the base class the same SENDER_ID that GilMain puts in its register intent.
      super(GilMain.SENDER_ID);
      
  }
  @Override
  protected void onError(Context context, String errorId) {
    
    Toast.makeText(getApplicationContext(),"errrror",Toast.LENGTH_LONG).show();
    
    Log.i(TAG, "Received error: " + errorId);
    // GilMain's receiver turns this broadcast into a toast and dismisses its progress dialog.
    sendBroadcast(new Intent(GilMain.DISPLAY_MESSAGE_ACTION).putExtra(GilMain.EXTRA_MESSAGE, getString(R.string.gcm_error, errorId)));
  }



@Override
protected void onMessage(Context context, Intent intent) {
	Toast.makeText(getApplicationContext(),"classssss3",Toast.LENGTH_LONG).show();

    Log.i(TAG, "Received message");
    // The text comes from the "m" extra; if that key is absent the notification is built with null
    // text.
    String message =  intent.getExtras().getString("m");
    generateNotification(context, message);
}
  
  
  @Override
  protected void onRegistered(Context context, String registrationId) {

	 Log.i("reg", "Device registered ffffff: regId = " + registrationId);
	  Log.i("reg", "Your device registred with GCM");
	 Log.e("server","regesterrrrrrr rrrrr ");
    
  
    reg_id = registrationId;
    // No arguments are passed; doInBackground reads reg_id directly instead of its params.
    new ServerSignUpTask().execute();
    
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i(TAG, "Device unregistered");
    
    Toast.makeText(getApplicationContext(),"classssss2",Toast.LENGTH_LONG).show();
 
  }

@Override
protected void onDeletedMessages(Context context, int total) {
	
	  Log.i(TAG, "Received deleted messages notification");
		  // gcm_deleted is a format string that takes the number of deleted messages.
		  String message = getString(R.string.gcm_deleted, total);
	generateNotification(context, message);}

@Override
protected boolean onRecoverableError(Context context, String errorId) {
    Toast.makeText(getApplicationContext(),"recovable error",Toast.LENGTH_LONG).show();

	   Log.i(TAG, "Received recoverable error: " + errorId);
	// The base class decides whether registration is retried.
	return super.onRecoverableError(context, errorId);
}

  
  
  /**
   * Every notification is posted with id 0, so a new one replaces whatever this app showed before.
   */
  private static void generateNotification(Context context, String message) {
      int icon = R.drawable.azar114;
      long when = System.currentTimeMillis();
      NotificationManager notificationManager = (NotificationManager)
              context.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = new Notification(icon, message, when);
      
      String title = context.getString(R.string.app_name);
      
      Intent notificationIntent = new Intent(context, GilMain.class);
      
      
      // With CLEAR_TOP and SINGLE_TOP, an existing GilMain is brought forward instead of a second
      // copy being stacked.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
              Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent intent =
              PendingIntent.getActivity(context, 0, notificationIntent, 0);
      notification.setLatestEventInfo(context, title, message, intent);
      // Tapping the notification removes it.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      
      notification.defaults |= Notification.DEFAULT_SOUND;

      // Play vibrate
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notificationManager.notify(0, notification);
      
      
     
  }
  
  /**
   * Does the network call off the main thread; all of its work happens in doInBackground.
   */
  private class ServerSignUpTask extends AsyncTask<String, Integer, Void> 
	{
		private static final String SOAP_ACTION = "http://service.example/addAndroid";
	    private static final String METHOD_NAME = "addAndroid";
	    private static final String NAMESPACE = "http://service.example/";
	    private static final String URL = "https://service.example/webservices/addUser.asmx?wsdl";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{

	// call back end for server registration: send device id, name and mail, get back user id

	// put it in settings
	  SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	  request.addProperty("device_id",reg_id);
	  Log.e("iddddddddddddd",reg_id);

	  
	  request.addProperty("name", GilMain.name);
	  // Sent as a fixed value, the same one GilMain stores in webId.
	  request.addProperty("website_id", 64);
	  request.addProperty("mail", GilMain.email);
	  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	  envelope.setOutputSoapObject(request);
	  
	  Log.e("errrrro", envelope.toString());
      // Makes ksoap2 serialize the request in the form .NET services expect; it is set before
      // call() uses the envelope.
      envelope.dotNet = true;

      try {
          // The endpoint can be overridden with the "addUser.url" system property; otherwise URL
          // is used.
          HttpTransportSE androidHttpTransport = new HttpTransportSE(System.getProperty("addUser.url", URL));
          androidHttpTransport.call(SOAP_ACTION, envelope);
          // If the reply is not a complex object the cast throws, and the catch reports the
          // failure.
          SoapObject response = (SoapObject) envelope.getResponse();
          if (response != null) 
          {
        	  // Throws if the reply has no "userID" or it is not an integer; the catch below then
        	  // tells GilMain and nothing is saved.
        	  int user_id = Integer.parseInt(response.getProperty("userID").toString());
        
        	  Log.d("wwwwwwwwwwwwww", "Did register in the server bravoooooooooooo");
        	  
        	  // commit() writes synchronously, so "signed" is stored before WebActivity opens.
        	  // GilMain uses it to skip sign-up on later launches, and WebAppInterface.get_user_id
        	  // reads "user_id".
        	  SharedPreferences settings=getSharedPreferences("MYPREF",Context.MODE_PRIVATE);
              SharedPreferences.Editor editor=settings.edit();
    		  editor.putBoolean("signed", true);
    		  editor.putInt("user_id", user_id);
    		  editor.commit();
    		  
    		  Intent intent = new Intent(getApplicationContext(), WebActivity.class);
  			  // NEW_TASK is required because the activity is started from a service context.
  			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			  startActivity(intent);
        	  
        }
          else
        	  Log.d("wwwwwwwwwwwww", "eeeeeeeeeeeeeee");
      } catch (Exception e) {
          e.printStackTrace();
          Log.d("errrrrrrror", e.toString());
          // This tells GilMain the sign-up failed, so its dialog is dismissed.
          sendBroadcast(new Intent(GilMain.DISPLAY_MESSAGE_ACTION).putExtra(GilMain.EXTRA_MESSAGE, getString(R.string.server_register_error)));
    }
	  return null;

			
		}
			

		// Updating the UI from here is allowed
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
			
			
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
		
			
			
			
		}	

	}
  
  

}
