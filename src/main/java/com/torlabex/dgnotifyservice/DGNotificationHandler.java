package com.torlabex.dgnotifyservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.fgl.dsoNotify.DeviceSharedObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DGNotificationHandler extends Activity {

	public static final String TAG = "DGNotificationHandler";

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		onHandleNestedIntent(getIntent());

		// Finishes at once; the activity exists only to track the click and launch the target.
		finish();
	}

	protected void onHandleNestedIntent(Intent intent) 
	{
		String fudi, channel, jsonPayload, mobileContext;
		// These defaults match the builder, so a payload that built a notification parses the same
		// way here.
		String uri = "", notificationId = "", ean = "", iconSmall = "", iconLarge = "";
		int notifyIntent = DGNotificationBuilder.INTENT_TYPE_VIEW;
	        	        	        
		// Retrieve our current state from the intent bundle
		fudi = intent.getStringExtra("fudi");
		channel = intent.getStringExtra("channel");
		mobileContext = intent.getStringExtra("mobileContext");
		jsonPayload = intent.getStringExtra("jsonPayload");
			
		// Decode data array into local variables
		try
		{
			JSONObject jsonObject = new JSONObject(jsonPayload);
			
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
				iconSmall = jsonObject.getString("icon_small");
			
			if (jsonObject.has("icon_large"))
				iconLarge = jsonObject.getString("icon_large");
			
		} 
		catch(JSONException e) 
		{
			// Track parsing error
			DeviceSharedObject.trackEvent(4, fudi, mobileContext, "Parsing payload JSON in DGNotificationHandler", e.getMessage(), "5");
			
			Log.e(TAG, "Message parsing failed=" + e.getMessage());
		    // On a parse failure nothing is launched.
		    return;
		}

		Log.d(TAG, "Notification clicked:: " + notificationId + " :: " + uri + " :: " + ean + " :: " + notifyIntent);

	    // Track that a notification has been clicked
	    DeviceSharedObject.trackEvent(6, fudi, mobileContext, notificationId, channel, DGPollService.SERVICE_VERSION, iconSmall, iconLarge, notificationId);
		
	    // Set default to nook book
		Intent launchApp = new Intent("com.bn.sdk.shop.details");
		launchApp.putExtra("product_details_ean", ean);
		
		// Launch a browser for any type other than nook
	    if (notifyIntent != DGNotificationBuilder.INTENT_TYPE_NOOK) {
	    	// Any intent value other than nook, including unknown ones, opens uri; an empty uri is
	    	// still parsed and launched.
	    	launchApp = new Intent( "android.intent.action.VIEW", Uri.parse( uri ));
	    }

	    // Launch the chosen intent
		startActivity(launchApp); 
	}
}
