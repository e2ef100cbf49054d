/*
 * Checks remote text files for a new message of the day and a new murlisaar each time a broadcast
 * arrives, and starts BKNotificationService when one has changed. onReceive loads the preferences
 * and the bitmask stored as "tr_flags", then, if connected, starts one AccessServer for each
 * enabled bit. Each task reads the file's first line, takes the number before '#' and compares it
 * with the number stored in the preferences. When they differ, it stores the new number and
 * returns 1 or 2, and onPostExecute passes that code to showNotification.
 */
package com.melsanix.shivaradio;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

public class MessageReceiver extends BroadcastReceiver {

	private Context ctx;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Loaded from the preferences in each task's onPreExecute, on the main thread, before
	 * doInBackground compares against them. Both tasks share these fields and the editor.
	 */
	private int prev_msg_no, prev_murli_no;
	private static final String TAG = "MessageReceiver";
	private static final boolean DEBUG = false;
	
	// 11 bit flag.  
	//   bit 9 = message of the day
	//   bit 10 = Daily Murlisaar

	private long trafficFlag;

	NotificationManager mNM;
	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		prefs = context.getSharedPreferences("BkAppPreferences",Context.MODE_PRIVATE);
		editor = prefs.edit();
		// The default 0x7FF sets all 11 bits, so without a stored value both checks run; a stored
		// 0x200 would start only the message check.
		trafficFlag = prefs.getLong("tr_flags", 0x7FF);
		debug("trafficFlag = "+trafficFlag);
		
		mNM = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		// code for checking msg on server
		debug("MessageReceiver onReceive");
		if (BKAppUtils.isConnectingToInternet(context)) {
			try {
				if ((trafficFlag & 0x200) != 0) {
					new AccessServer().execute("http://www.media-host.example/a/bk/mobile/mobiletxt/message.txt?");
				}
				if ((trafficFlag & 0x400) != 0) {
					new AccessServer().execute("http://www.media-host.example/a/bk/mobile/mobilemurli/murli.txt?");
				}
			} catch (Exception e1) {
				Log.e(TAG, "Failed to execute " +
						"AccessServer. Error: " + e1.getMessage());
			}
    	}
	}
	
	// AccessServer works to access the server  and achieve the no of new message
	class AccessServer extends AsyncTask<String, Void,Integer> {
		private URL url;
		private BufferedReader reader;
		private String get_data,msg_no,murli_no;


		protected void onPreExecute() {
			prev_msg_no = prefs.getInt("msg_number", 0);
			prev_murli_no = prefs.getInt("murli_number", 0);
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... param) {
			// 0 means nothing new, 1 a new message and 2 a new murlisaar; an error leaves 0.
			Integer returnValue = 0;
			try 
			{

				url = new URL(param[0]);
				reader = new BufferedReader(new InputStreamReader(url.openStream()));
				// An empty file makes readLine return null, and the exception from indexOf below
				// is caught and logged, so the task returns 0.
				get_data = reader.readLine();

				/*  The message and murlisaar files both should have as first line
				 * the number of the message/murlisaar in the format NNNN#  for example 0123#
				 * */
				if (get_data.indexOf('#') != -1) //Searching of # if found # then inter will this block
				{
					// The branch is chosen by exact string match against the URLs passed in
					// onReceive, so the two literals must stay identical.
					if (param[0].equals("http://www.media-host.example/a/bk/mobile/mobiletxt/message.txt?"))
					{

						// For a first line "0123#" this yields "0123", which parses to 123. If the
						// stored number is 123 nothing changes; otherwise 123 is saved and the
						// task returns 1.
						msg_no = get_data.substring(0, get_data.indexOf('#'));
						if (msg_no != null) {
							debug("message number ="+msg_no+" prev_msg_no = "+prev_msg_no+" trafficFlag = "+trafficFlag);
							if (BKAppUtils.isInteger(msg_no)) {
								int currentMsgNo = Integer.parseInt(msg_no);
								// Any difference counts as new, including a smaller number.
								if (currentMsgNo != prev_msg_no) { //currentMsgNo=message number, prev_msg_no = previous stored message number
									// read a new message.
									debug("current msg no = "+currentMsgNo+" not equal to prev no "+prev_msg_no);
									editor.putInt("msg_number", currentMsgNo);
									editor.commit();
									returnValue = 1;
								}
							} else {
								Log.e(TAG, "message number not a number : "+msg_no);
							}
						} else 	{
							Log.e(TAG, "msg number string = null");
						}

					} else if (param[0].equals("http://www.media-host.example/a/bk/mobile/mobilemurli/murli.txt?")) {

						murli_no = get_data.substring(0, get_data.indexOf('#'));

						if (murli_no != null) {
							debug("murli number ="+murli_no+" prev_murli_no = "+prev_murli_no+" trafficFlag = "+trafficFlag);
							if (BKAppUtils.isInteger(murli_no)) {
								int current_murli_no = Integer.parseInt(murli_no);
								if (current_murli_no != prev_murli_no) {
									// read a new message.
									debug("current murli no = "+current_murli_no+" not equal to prev no "+prev_murli_no);
									editor.putInt("murli_number", current_murli_no);
									editor.commit();
									returnValue = 2;
								}
							} else {
								Log.e(TAG, "murli number not a number : "+murli_no);
							}
						} else 	{
							Log.e(TAG, "murli number string = null");
						}

					} else {
						Log.e(TAG, "Unknown URL = "+param[0]);
					}
				} else {
					Log.e(TAG, "Line number not found in url "+param[0]);
				}
			} 
			catch (Exception e1) 
			{
				Log.e(TAG, "Message Error " +e1);

			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e1) {
						Log.e(TAG, "Failed to close reader. Error: " +
								e1.getMessage());
						// A failure to close the reader replaces the result with 0, so no
						// notification is shown even if a new number was already saved.
						return 0;
					}
				}
			}
			debug("doInBackground returning "+returnValue.toString());
			return returnValue;
		}

		protected void onPostExecute(Integer result)
		{

			switch (result) {

			case 0:
				// Nothing. No new message
				break;
			case 1:
				// new message of the day
				debug("New Message of the Day");
				showNotification(result);
				break;
			case 2:
				// new murli
				debug("New Murlisaar");
				showNotification(result);
				break;

			default:
				debug("Unknown result "+result);
			}
		}
	}


	private void showNotification(int notification_state) {
		// The current time is used as the trigger, so the RTC_WAKEUP alarm fires at once.
		Date cur_time = new Date();
		AlarmManager alarmMsg = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		// The extra carries the result code, 1 or 2.
		Intent intent = new Intent(ctx, BKNotificationService.class);
		intent.putExtra("notificationMsg", notification_state);
		// The request code keeps the message and murlisaar alarms apart, so neither replaces the other.
		PendingIntent pending = PendingIntent.getService(ctx, notification_state, intent, PendingIntent.FLAG_ONE_SHOT);
	
		// start service immediately
		alarmMsg.set(AlarmManager.RTC_WAKEUP, cur_time.getTime(), pending);
	}

	private void debug(String message) {
		if (DEBUG) {
			String messageDump = message;
			if (message != null) {
				// When DEBUG is on, messages longer than 960 characters are cut to their first
				// 960.
				if  (message.length() > 960) {
					messageDump = message.substring(0, 960);
				}
			} 
			Log.v(TAG, messageDump);
		}
	}
}
