/*
 * Receives GCM push messages for cameras, builds a notification text from the message extras and
 * shows it when the device UID is known to the local database. Registration and unregistration
 * callbacks are forwarded to ServerUtilities. Repeated pushes are filtered with a last-receive
 * time and id held in Utils. Each accepted push is recorded against the device UID and a "total"
 * key before the notification is posted.
 */
package com.pellavel.cam;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.pellavel.cam.db.DatabaseManager;
import com.pellavel.cam.util.DataType;
import com.pellavel.cam.util.ServerUtilities;
import com.pellavel.cam.util.Utils;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	private int device=0;
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
		
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		System.out.println("onUnregistered  " + "registrationId =  "+ registrationId);
		// The server is told to unregister only if GCMRegistrar reports the device as registered
		// there; otherwise the callback is just logged.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String uid = null;
		// Seconds since the epoch. It serves as the push id that the duplicate check compares with
		// the last stored id.
		int eventTime = (int) (System.currentTimeMillis() / 1000);
		DatabaseManager dbMgr = new DatabaseManager(this);
		StringBuilder messageBuild = new StringBuilder();
		// Each extra becomes its own "LABEL: value" line only when present. For example, a push
		// carrying only Event and Device gives two lines.
		if (!TextUtils.isEmpty(intent.getStringExtra("Event"))) {
			messageBuild.append("EVENT: ").append(intent.getStringExtra("Event")).append("\n");
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("Device"))) {
			// uid stays null when there is no Device extra. It is trimmed only for the lookup; the
			// text line keeps the untrimmed value.
			uid = intent.getStringExtra("Device").trim();
			messageBuild.append("UID: ").append(
					intent.getStringExtra("Device")).append("\n");
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("Humidity"))) {
			messageBuild.append("Humidity: ").append(
					intent.getStringExtra("Humidity")).append("\n");
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("Temperature"))) {
			messageBuild.append("Temperature: ").append(
					intent.getStringExtra("Temperature")).append("\n");
		}
		
		// Pushes whose UID is not found by dbMgr.query produce no notification.
		if (dbMgr.query(uid)) {
		
			// ignore pushes that arrive within 3 seconds of the last one or repeat its id
			if (3000 <= System.currentTimeMillis() - Utils.getLastRecivePushMessageTime(context)&&(eventTime != Utils.getLastRecivePushMessageId(context))) {
				// The stored time and id are refreshed only for accepted pushes. For example, with
				// the last accepted push at 10000 ms, a push at 12000 ms is 2000 ms later and is
				// dropped, while one at 13500 ms passes.
				Utils.writeAndGetInShared(uid, context, 1, 0);
				Utils.writeAndGetInShared("total",context, 1, 0);
				Utils.setRecivePushMessageTime(context,System.currentTimeMillis());
				Utils.setRecivePushMessageId(context, eventTime);
				String message = messageBuild.toString();
				// The preference value 3 selects DEFAULT_ALL in generateNotification.
				generateNotification(context, message,uid,3);
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		
		System.out.println("onDeletedMessages   total: "+total);		
	}

	@Override
	public void onError(Context context, String errorId) {
		System.out.println("  onError  Received error: " + errorId);
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		System.out.println("Received recoverable error: " + errorId);
		// log message
		
		Log.i(TAG, "Received recoverable error: " + errorId);
		
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * prefence chooses the alert: 1 means sound, 2 means vibrate, any other non-zero value means
	 * all defaults, and 0 keeps whatever the foreground check set.
	 */
	private static void generateNotification(Context context, String message,String did, int prefence) {
		int icon = R.drawable.nty_app;
		long when = System.currentTimeMillis();
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		RemoteViews rv = null;
		// In the foreground, the app is told to refresh through the UPDATE_NUM and
		// UPDATE_NUM_TOTAL broadcasts. In the background, vibration is requested, though a
		// non-zero prefence later replaces these defaults.
		if(isRunningForeground(context)){
			
			Intent i=new Intent(); 
			i.setAction(DataType.UPDATE_NUM); 		
			context.sendBroadcast(i); 
			Intent i0=new Intent(); 
			i0.setAction(DataType.UPDATE_NUM_TOTAL); 		
			context.sendBroadcast(i0); 
			
		}else{
			
			
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
		
		
		rv = new RemoteViews(context.getPackageName(), R.layout.notification);
		rv.setImageViewResource(R.id.image, R.drawable.nty_app);
		rv.setTextViewText(R.id.title, context.getString(R.string.app_name));
		rv.setTextViewText(R.id.text, message);

		notification.contentView = rv;
		Intent intent = new Intent(context, SplashActivity.class);
		// Tapping opens SplashActivity. If an instance already exists, it is brought to the top
		// instead of a new one being stacked above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (prefence != 0) {
			if (prefence == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;//声音
			} else if (prefence == 2) {
				notification.defaults = Notification.DEFAULT_VIBRATE;//震动
			} else {
				notification.defaults = Notification.DEFAULT_ALL;//全部
			}
		}
		// The fixed id 0 makes each new notification replace the previous one.
		notificationManager.notify(0, notification);
	}
	
	@SuppressWarnings("deprecation")
	private static boolean isRunningForeground(Context context) {
		
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the top activity of the most recent task is checked. The app counts as
	        // foreground when that activity's package equals this app's package.
	        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
	        String currentPackageName = cn.getPackageName();
	        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
	            return true;
	        }
	        return false;
	}
}
