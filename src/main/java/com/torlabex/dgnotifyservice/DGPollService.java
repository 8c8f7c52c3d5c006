package com.torlabex.dgnotifyservice;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fgl.dsoNotify.DeviceSharedObject;
import com.fgl.fudiDGPoll.utils.Fudi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * DGPollService is an IntentService that checks its local SQLite database for alarms
 * and polls the notification server on a 10800 second (3 hour) interval.
 * The first time it's called, it requires a Fudi, a channel and a mobileContext
 * in order to begin the AlarmManager. The channel is stored per alarm so a game
 * can poll multiple notification channels.
 * 
 * When an alarm fires, each stored channel is validated against the data contained
 * in the DeviceSharedObject, after which the notification server is checked for
 * updates on all allowed channels.
 */
public class DGPollService extends IntentService {
	
	public static final String TAG = "DGPollService";
	public static final String SERVICE_VERSION = "1.3.6";
	
	/**
	 * 1000 ms * 60 * 60 * 3 = 10,800,000 ms, so the repeating alarm fires every three hours.
	 */
	public static final int POLL_INTERVAL = 1000 * 60 * 60 * 3; // 3 hours
	public static final boolean USE_OPTOUT = true;
	public static final boolean DEBUG_MODE = false;
	/**
	 * The poll endpoint can be overridden with the dgpoll.uri system property; otherwise the
	 * default is used.
	 */
	public static final String POLL_URI = System.getProperty("dgpoll.uri", "http://notify-a.notify-service.example:29445/notification");
	
	/**
	 * These are positions in the resourceArray, 0 through 9, so callers build an array of length
	 * 10. The same position is stored as the resource row id and used again on boot.
	 */
	public static final int RESOURCE_CUSTOM_LAYOUT = 0;
	public static final int RESOURCE_SMALL_ICON_DG = 1;
	public static final int RESOURCE_SMALL_ICON_HOW = 2;
	public static final int RESOURCE_SMALL_ICON_DRAGON = 3;
	public static final int RESOURCE_LARGE_ICON_DG = 4;
	public static final int RESOURCE_LARGE_ICON_HOW = 5;
	public static final int RESOURCE_LARGE_ICON_DRAGON = 6;
	public static final int RESOURCE_TITLE = 7;
	public static final int RESOURCE_TEXT = 8;
	public static final int RESOURCE_IMAGE = 9;

	/**
	 * These values travel in the "serviceIntentType" extra. Any value other than create or delete
	 * falls through to the alarm run.
	 */
	public static final String SERVICE_INTENT_TYPE_DELETE = "deleteIntent";
	public static final String SERVICE_INTENT_TYPE_CREATE = "createAlarm";
	public static final String SERVICE_INTENT_TYPE_ALARM = "runAlarms";
	
	private DGPollServiceDatabaseHelper alarmDatabaseHelper;

	
    public DGPollService() {
        super("DGPollService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	// A new helper is opened for every intent, and each path below closes it before leaving.
    	this.alarmDatabaseHelper = new DGPollServiceDatabaseHelper(this);
    	
    	android.util.Log.d(TAG, "onHandleIntent: " + intent.getStringExtra("serviceIntentType") + " :: " + SERVICE_VERSION);

    	/*
    	 *  Based upon the serviceIntentType, we proceed down a different code path
    	 *  
    	 *  Create: insert the Alarm into the database and then do nothing else.
    	 *  
    	 *  Delete: helper method that just deletes everything from the SQLITE database
    	 *  
    	 *  Run Alarms: the meat of the Service. Checks the DB for Alarms and loops through to find out whether or not
    	 *  we can hit the server.
    	 * 
    	 */
    	if (intent.getStringExtra("serviceIntentType").equals(SERVICE_INTENT_TYPE_CREATE)) {
    		this.insertAlarm(intent);
    		this.alarmDatabaseHelper.close();
    	} else if (intent.getStringExtra("serviceIntentType").equals(SERVICE_INTENT_TYPE_DELETE)) {
    		android.util.Log.d(TAG, "Deleting all alarms...");
    		
    		this.alarmDatabaseHelper.deleteAlarms();
    		this.alarmDatabaseHelper.close();
    	} else {
	    	android.util.Log.i(TAG, "Alarm!");
	    	
	    	String channels = "";
	    	String failedChannels = "";
	    	
	    	DGPollServiceAlarm pollAlarm = null;
	    	
	    	DGPollServiceDatabaseHelper.DGPollServiceAlarmCursor cursor = this.alarmDatabaseHelper.queryAlarms();
	    	
	    	android.util.Log.d(TAG, "Total alarms in DB: " + cursor.getCount());
	    	
	    	/*
	    	 * If we have alarms waiting to go off, we first process them.
	    	 */
	    	if (cursor.getCount() > 0) {
	    		
	    		DeviceSharedObject dso = null;
	    		
		    	// All stored alarms share one opt-in check. Only the channels that pass it are
		    	// gathered into a single request.
		    	while (cursor.moveToNext()) {
		    		pollAlarm = cursor.getAlarm();
		    		
		    		if (pollAlarm != null) {
			    		android.util.Log.d(TAG, "Alarm: " + pollAlarm.getFudiId() + " :: " + pollAlarm.getChannel() + " :: " + pollAlarm.getMobileContext());
		    			
			    		/*
			    		 * We need to make sure this device has options that let the Service run.
			    		 */
		    			if(dso == null){
		    				// The DSO is fetched only once per run, using the first alarm's fudi
		    				// id and mobile context. Every later alarm is checked against that
		    				// same DSO.
		    				dso = DeviceSharedObject.getFromServer(pollAlarm.getFudiId(), this.getApplication().getPackageName(), pollAlarm.getMobileContext());
		    			}
	
		    			
			    		// If the DSO cannot be fetched, the whole run is abandoned and no channel
			    		// is polled until the next alarm.
			    		if(dso.fromServer==false){
			    			android.util.Log.e(TAG, "Failed to obtain DSO from server");
			    			
			    			cursor.close();
					    	this.alarmDatabaseHelper.close();
			    			DeviceSharedObject.trackEvent(4, pollAlarm.getFudiId(), pollAlarm.getMobileContext(), "In alarm loop", "Failed to obtain DSO from server", "0");
			    			return;
			    		}
			    		
			    		// The rule key is "notify" plus the channel. A missing key counts as
			    		// refused, the same as an explicit "false".
			    		if(dso.data.containsKey("notify" + pollAlarm.getChannel())){
			    			
			    			String rule = (String)dso.data.get("notify" + pollAlarm.getChannel());
			    			android.util.Log.d(TAG, "Rule is: notify" + pollAlarm.getChannel() + " = " + rule);
			    			
			    			// Only "false", in any letter case, refuses the channel. Any other
			    			// stored value allows it.
			    			if(rule.equalsIgnoreCase("false")==true){
			    				failedChannels += pollAlarm.getChannel() + ",";
			    				
			    				android.util.Log.d(TAG, "We are specifically not allowed to dispatch notifications to channel " + pollAlarm.getChannel());
			    				continue;
			    			} else {
			    				channels += pollAlarm.getChannel() + ",";
			    			}
			    		} else {
			    			failedChannels += pollAlarm.getChannel() + ",";
			    				
			    			android.util.Log.d(TAG, "Client has not registered for notifications from " + pollAlarm.getChannel());
			    		}
		    		}
		    	}
		    	
		    	// An empty list means every channel was refused or missing, so the server is not
		    	// contacted.
		    	if(channels.length()==0){

		    		DeviceSharedObject.trackEvent(5, pollAlarm.getFudiId(), pollAlarm.getMobileContext(), "", failedChannels, "optout");
		    		
		    		android.util.Log.d(TAG, "We have no valid channels to check");
		    		cursor.close();
		    		this.alarmDatabaseHelper.close();
	    			return;
		    	}
		    	

		    	// Each allowed channel is added with a trailing comma, so the last character is
		    	// dropped, e.g. "a,b," becomes "a,b". Only this in-memory alarm gets the joined
		    	// list.
		    	pollAlarm.setChannel(channels.substring(0, channels.length()-1));
		    	
		    	android.util.Log.d(TAG, "Concatenated Channels: " + pollAlarm.getChannel());

				// failedChannels keeps its trailing comma when reported. The fudi id and context
				// come from the last alarm read.
				DeviceSharedObject.trackEvent(5, pollAlarm.getFudiId(), pollAlarm.getMobileContext(), pollAlarm.getChannel(), failedChannels, "optin");
		    	
				HttpClient httpClient = new DefaultHttpClient();
				// A single request carries every allowed channel (p), the context (c), the fudi id
				// (d) and the service version (v).
				HttpGet httpGet = new HttpGet(POLL_URI + "?p=" + pollAlarm.getChannel() + "&c=" + pollAlarm.getMobileContext() + "&d=" + pollAlarm.getFudiId() + "&v=" + DGPollService.SERVICE_VERSION);
				
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					
					InputStream inputStream = entity.getContent();
					
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					
					String line = null, result = "";
					
					boolean skipBuild = false;
					
					while ((line = bufferedReader.readLine()) != null) {
						
						// A line that is exactly "false" anywhere in the body suppresses the
						// notification. The rest of the body is still read and logged.
						if(line.equals("false")==true){
							skipBuild = true;
						}
						
						result += line + "\n";
					}
					
					inputStream.close();
					// The connection manager is shut down on both the success and failure paths.
					httpClient.getConnectionManager().shutdown();

					android.util.Log.d(TAG, "Result: " + result);
					
					// The incoming alarm intent is passed along because it carries the
					// resourceArray extra.
					if (!skipBuild) {
						/*
						 *  If the server returned something to show, build the notification from it.
						 */
						DGNotificationBuilder.buildDGNotification(result, this, pollAlarm, intent);
					}
					
				} catch (Exception eHttpGet) {
					// A failed request is tracked and the run ends. The next poll happens only
					// when the repeating alarm fires again.
					DeviceSharedObject.trackEvent(4 , pollAlarm.getFudiId(), pollAlarm.getMobileContext(), "Attempting to hit the server for new notifications", eHttpGet.getMessage(), "2");
					android.util.Log.e(TAG, "Failed to fetch data from server: " + eHttpGet.getMessage());
					
					httpClient.getConnectionManager().shutdown();
					cursor.close();
			    	this.alarmDatabaseHelper.close();
					return;
				}

	    	}
	    	cursor.close();
	    	this.alarmDatabaseHelper.close();

    	}
    }

    /*
     * Inserts an alarm into the database unless a matching alarm is already stored.
     */
	protected void insertAlarm(Intent intent) {
		
		DGPollServiceAlarm pollAlarm = new DGPollServiceAlarm();
				
		pollAlarm.setChannel(intent.getStringExtra("channel"));
		pollAlarm.setFudiId(intent.getStringExtra("fudiID"));
		pollAlarm.setMobileContext(intent.getStringExtra("contextString"));

    	android.util.Log.d(TAG, "insertAlarm: " + pollAlarm.getFudiId() + " :: " + pollAlarm.getChannel() + " :: " + pollAlarm.getMobileContext());
		
		DGPollServiceDatabaseHelper.DGPollServiceAlarmCursor cursor = this.alarmDatabaseHelper.querySpecificAlarm(pollAlarm);
		
    	// The row is inserted only when querySpecificAlarm finds nothing. Repeated create intents
    	// for an alarm it matches therefore add no second row.
    	if (cursor.getCount() == 0) {
    		this.alarmDatabaseHelper.insertAlarm(pollAlarm);
    		android.util.Log.d(TAG, "Inserted new Alarm into DB");
    	}
    	cursor.close();
	}
	
	/* 
	 * Iterates through the resource array and puts it into an SQLITE row for later reboot initialization.
	 */
	protected static void insertResources(int[] resourceArray, DGPollServiceDatabaseHelper databaseHelper) {
		
    	android.util.Log.d(TAG, "Inserting resources: " + resourceArray.length);


		for (int i = 0; i < resourceArray.length; i++) {
			// The array position becomes the row id, which onBootCompleted uses to put each value
			// back at the same index.
			databaseHelper.insertResource(i, resourceArray[i]);
		}

	}
	
	/*
	 * Starts the DGPollService and initializes the alarm. Whether the alarm is already set is decided
	 * by checking for an existing PendingIntent, so repeated calls don't schedule it twice.
	 * 
	 * Inserts the resources into SQLITE, if necessary, so the notification can be rebuilt after reboot.
	 * 
	 * The first alarm fires immediately when being set.
	 */
	public static void checkPollService(Context context, String channel, String mobileContext, int[] resourceArray) 
	  {
		DGPollServiceDatabaseHelper databaseHelper = new DGPollServiceDatabaseHelper(context);
		DGPollServiceDatabaseHelper.DGPollServiceResourceCursor cursor = databaseHelper.queryResources();
		  
		String fudiID = Fudi.get(context);
		
    	android.util.Log.d(TAG, "checkPollService - fudiID: " + fudiID + " :: " + channel + " :: " + mobileContext);

		  /*
		   * calling service so write the alarm to the DB
		   */
		  Intent serviceIntent = new Intent(context, DGPollService.class);
		  serviceIntent.putExtra("fudiID", fudiID);
		  serviceIntent.putExtra("contextString", mobileContext);
		  serviceIntent.putExtra("channel", channel);

		  serviceIntent.putExtra("serviceIntentType", SERVICE_INTENT_TYPE_CREATE);
		  // The create intent is sent on every call, even when the alarm is already set. A second
		  // channel is therefore stored and polled by the existing alarm.
		  context.startService(serviceIntent);

		  /*
		   * check if alarm is set
		   */
		  // create an alarm
		  Intent alarmIntent = new Intent(context, DGPollService.class);
		  alarmIntent.putExtra("serviceIntentType", SERVICE_INTENT_TYPE_ALARM);
		  alarmIntent.putExtra("resourceArray", resourceArray);
	      // FLAG_NO_CREATE returns null when no matching PendingIntent exists. Matching ignores
	      // extras, so a different resourceArray still counts as the same alarm.
	      PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE);


	      if (pendingIntent == null) {

	    	  DeviceSharedObject.trackEvent(3, fudiID, mobileContext, "new");
	    	  
		   		android.util.Log.d(TAG, "ALARM SET");
		   		
		   		/*
		   		 * The resourceArray is stored in SQLITE row-by-row and read back on reboot to rebuild
		   		 * the array needed for creating the notification.
		   		 */
		   		android.util.Log.d(TAG, "Total resources in DB: " + cursor.getCount());
				// Resources are written only into an empty table. Later calls with a different
				// array keep the rows already stored.
				if (cursor.getCount() == 0) {
		   			insertResources(resourceArray, databaseHelper);
				} 
		   		
		   		
		        pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
		        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		        // RTC with the current time fires the first poll right away. RTC alarms do not
		        // wake the device, so a poll that falls while the device sleeps waits until it
		        // wakes.
		        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), POLL_INTERVAL, pendingIntent);

	      }
	      else{
	    	  DeviceSharedObject.trackEvent(3, fudiID, mobileContext, "already set");
	    	  
		   		android.util.Log.d(TAG, "Alarm already set, do nothing");
	      }
	      cursor.close();
	      databaseHelper.close();
	      
	  }
	

	public static void onBootCompleted(Context context, Intent intent) {

		android.util.Log.d(TAG, "onBootCompleted - Fire up the AlarmManager");
		
		DGPollServiceDatabaseHelper databaseHelper = new DGPollServiceDatabaseHelper(context);
    	// AlarmManager alarms do not survive a reboot, so the repeating alarm is rebuilt here from
    	// the stored rows.
    	DGPollServiceDatabaseHelper.DGPollServiceAlarmCursor alarmCursor = databaseHelper.queryAlarms();

    	android.util.Log.d(TAG, "Total alarms in DB: " + alarmCursor.getCount());
    	
    	DGPollServiceAlarm pollAlarm = null;
    	
    	if (alarmCursor.getCount() > 0) {
    		
    		// Only the first stored alarm is read, and only to attribute the reboot event.
    		alarmCursor.moveToNext();
    		pollAlarm = alarmCursor.getAlarm();
    		
    		if(pollAlarm == null){
        		android.util.Log.d(TAG, "No alarms found, can't restart");
        		alarmCursor.close();
        		databaseHelper.close();
    			return;
    		}
    		
 			DeviceSharedObject.trackEvent(1, pollAlarm.getFudiId(), pollAlarm.getMobileContext());
 			android.util.Log.d(TAG, "Tracked this reboot");
    	}
    	alarmCursor.close();

    
    	DGPollServiceDatabaseHelper.DGPollServiceResourceCursor cursor = databaseHelper.queryResources();

   		android.util.Log.d(TAG, "Found resources: " + cursor.getCount());
   		
   		// The array is sized by the row count. Each stored id must therefore be in 0 to count-1,
   		// and an empty table gives an empty array.
   		int[] resourceArray = new int[cursor.getCount()];
   		DGPollServiceResource resource;
   		
	  	if (cursor.getCount() > 0) {
	  		
		  	while (cursor.moveToNext()) {
		  		resource = cursor.getResource();
		  		
		  		if(resource != null){
		  			
		  			resourceArray[resource.getId()] = resource.getValue();

			   		android.util.Log.d(TAG, "After boot, resource[" + resource.getId() + "] = " + resource.getValue());
		  		}
		  		
	    	}
	  	}
	  	cursor.close();
	  	databaseHelper.close();
  		
	    Intent alarmIntent = new Intent(context, DGPollService.class);
	    alarmIntent.putExtra("serviceIntentType", SERVICE_INTENT_TYPE_ALARM);

	    alarmIntent.putExtra("resourceArray", resourceArray);

	    
	    PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE);
	      
	    if (pendingIntent == null) {

	   		android.util.Log.d(TAG, "ALARM SET");
	   		
	        pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
	        AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
	        // The alarm is scheduled even when no alarm row exists. A null pollAlarm only skips
	        // the tracking events.
	        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), POLL_INTERVAL, pendingIntent);

	        // No stored alarm means there is nothing to attribute the event to
	        if (pollAlarm != null) {
	        	DeviceSharedObject.trackEvent(3, pollAlarm.getFudiId(), pollAlarm.getMobileContext(), "new");
	        }
	      }
	      else{
	    	  if (pollAlarm != null) {
	    		  DeviceSharedObject.trackEvent(3, pollAlarm.getFudiId(), pollAlarm.getMobileContext(), "already set");
	    	  }
		   		android.util.Log.d(TAG, "Alarm already set, do nothing");
	      }
	}


	/*
	 * Deletes all stored alarms and cancels the repeating alarm.
	 */
	public static void clearAllAlarms(Context context) 
	{
		
   		android.util.Log.d(TAG, "clearAllAlarms");
		
		
		/*
		 * start the service so the alarms are deleted off the UI thread
		 */
		Intent serviceIntent = new Intent(context, DGPollService.class);
		serviceIntent.putExtra("serviceIntentType", SERVICE_INTENT_TYPE_DELETE);
		// The delete runs asynchronously in the service, so the rows may still exist when this
		// method returns.
		context.startService(serviceIntent);

	    

		/*
		 * cancel the alarm
		 */
	    PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, 0);
	    AlarmManager am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
	    am.cancel(pendingIntent);
	    // Also drop the PendingIntent so a later checkPollService sees no alarm and sets a new one
	    pendingIntent.cancel();
    }
}
