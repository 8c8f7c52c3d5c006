package com.torlabex.dgnotifyservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.fgl.dsoNotify.DeviceSharedObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DGNotificationBuilder 
{
	final static public String TAG = "DGNotificationBuilder";
	
	// Known values for "intent" message key
	final static public int INTENT_TYPE_VIEW = 0;		// Launch browser to "uri" URL and add entry to notification center
	final static public int INTENT_TYPE_NOOK = 1;		// Launch nook app showing "ean" product and add entry to notification center

	/**
	 * @param serverData notification message
	 * @param pollService DGPollService object
	 * @param pollServiceAlarm DGPollServiceAlarm object
	 * @param intent The Intent object
	 */
	
	public static void buildDGNotification(String serverData, DGPollService pollService, DGPollServiceAlarm pollServiceAlarm, Intent intent)
	{
		// Optional fields default to empty strings, which later checks treat as "not supplied".
		String title, msg, uri = "", notificationId = "", ean = "", icon_small = "", icon_large = "";
		int notifyIntent = INTENT_TYPE_VIEW;
		
		// Decode data array into local variables
		try
		{
			JSONObject jsonObject = new JSONObject(serverData);
			
			// title and message are required; if either is missing the JSON exception path returns
			// with no notification.
			title = jsonObject.getString("title");
			msg = jsonObject.getString("message");
			
			// Optional fields, check they exist in json object before getting them
			if (jsonObject.has("uri"))
				uri = jsonObject.getString("uri");
			
			if (jsonObject.has("ean"))
				ean = jsonObject.getString("ean");
			
			if (jsonObject.has("intent"))
				notifyIntent = jsonObject.getInt("intent");
			
			if (jsonObject.has("_id"))
				notificationId = jsonObject.getString("_id");
			
			if (jsonObject.has("icon_small"))
				icon_small = jsonObject.getString("icon_small");
			
			if (jsonObject.has("icon_large"))
				icon_large = jsonObject.getString("icon_large");
				
		} 
		catch(JSONException e) 
		{
			// Track parsing error
			DeviceSharedObject.trackEvent(4, pollServiceAlarm.getFudiId(), pollServiceAlarm.getMobileContext(), "Parsing payload JSON in DGNotificationBuilder", e.getMessage(), "4");

			Log.e(TAG, "Message parsing failed=" + e.getMessage());
			return;
		}

		Log.d(TAG, "Received notification: " + title + " :: " + msg + " :: " + uri + " :: " + notifyIntent + " :: " + ean + " :: "+ icon_small + " :: " + icon_large);

		// A nook intent without an ean is dropped, since the handler would have no product to
		// open.
		if((notifyIntent == DGNotificationBuilder.INTENT_TYPE_NOOK) && (ean.equals("")))
		{
			Log.d(TAG, "Invalid notification request: A Nook intentType must supply an ean");
			return;
		}
		
		// Specify the handler to pass the data
		Intent notificationIntent = new Intent(pollService.getApplicationContext(), DGNotificationHandler.class);
		
		// Add specific payload information
		notificationIntent.putExtra("jsonPayload", serverData);
		// Add service parameters so the notification handler can track events
		notificationIntent.putExtra("fudi", pollServiceAlarm.getFudiId());
		notificationIntent.putExtra("channel", pollServiceAlarm.getChannel());
		notificationIntent.putExtra("mobileContext", pollServiceAlarm.getMobileContext());

		// Configure the intent to be launched
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		
		// Request code is the notification's id, so each notification shown keeps its own pending intent.
		PendingIntent contentIntent = PendingIntent
				.getActivity(pollService, notificationId.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Create notification object (ticker shown on status bar when document is triggered etc)
		Notification notification = new Notification(pollService
				.getApplicationInfo().icon, msg, System.currentTimeMillis());

		notification.setLatestEventInfo(pollService, title, msg, contentIntent);

		// Play the default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;

		// Clear the notification when clicked
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// resourceArray is positional: 0 layout, 1 to 3 small icons, 4 to 6 large icons, 7 title
		// view, 8 text view, 9 image view.
		int[] resourceArray = intent.getIntArrayExtra("resourceArray");
		
		// Unknown or empty icon_small keeps the application icon.
		if(icon_small.equals("dg"))
		{
			notification.icon = resourceArray[DGPollService.RESOURCE_SMALL_ICON_DG];
		}
		else if(icon_small.equals("dragon"))
		{
			notification.icon = resourceArray[DGPollService.RESOURCE_SMALL_ICON_DRAGON];
		}
		else if(icon_small.equals("how"))
		{
			notification.icon = resourceArray[DGPollService.RESOURCE_SMALL_ICON_HOW];
		}
		
		// A custom layout is used only when icon_large is given; an unknown name gives the layout
		// with no image set.
		if(!icon_large.equals(""))
		{
			RemoteViews contentView = new RemoteViews(pollService.getPackageName(), resourceArray[DGPollService.RESOURCE_CUSTOM_LAYOUT]);
			contentView.setTextViewText(resourceArray[DGPollService.RESOURCE_TITLE], title);
			contentView.setTextViewText(resourceArray[DGPollService.RESOURCE_TEXT], msg);
			
			if(icon_large.equals("dg"))
			{
				contentView.setImageViewResource(resourceArray[DGPollService.RESOURCE_IMAGE], resourceArray[DGPollService.RESOURCE_LARGE_ICON_DG]);
			}
			else if(icon_large.equals("dragon"))
			{
				contentView.setImageViewResource(resourceArray[DGPollService.RESOURCE_IMAGE], resourceArray[DGPollService.RESOURCE_LARGE_ICON_DRAGON]);
			}
			else if(icon_large.equals("how"))
			{
				contentView.setImageViewResource(resourceArray[DGPollService.RESOURCE_IMAGE], resourceArray[DGPollService.RESOURCE_LARGE_ICON_HOW]);
			}
			
			notification.contentView = contentView;
		}
		
		// Send a notification using the hashCode of the notificationId as its id
		Log.d(TAG, "Send notification: " + notificationId.hashCode());	
		NotificationManager notificationManager = (NotificationManager) pollService.getSystemService(Service.NOTIFICATION_SERVICE);
		// The id is the hash of _id, so a repeated _id replaces the earlier notification; with no
		// _id every such message shares the hash of the empty string.
		notificationManager.notify(notificationId.hashCode(), notification);
		Log.d(TAG, "Sent!");
	}
}
