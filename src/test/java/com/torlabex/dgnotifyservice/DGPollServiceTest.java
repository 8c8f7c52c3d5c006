/*
 * Tests DGPollService's create, delete and boot paths, and the checkPollService function that
 * starts it from ActionScript. The static helpers start and deliver are shared with AlarmRunTest.
 * start asks for the service as a game would, then runs the create intent it sent, because
 * Robolectric only records started services. Stored alarms and resources are read back through
 * DGPollServiceDatabaseHelper. A reboot is simulated with the BOOT_COMPLETED broadcast, and the
 * test reads the alarm that broadcast leaves scheduled.
 */
package com.torlabex.dgnotifyservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.torlabex.detectivepack.R;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.fgl.fudiDGPoll.utils.Fudi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DGPollServiceTest {

	/* The resource array in DGPollService's slot order */
	static final int[] RESOURCES = { R.layout.custom_notification, R.drawable.dg_small, R.drawable.how_small,
			R.drawable.dragon_small, R.drawable.dg_large, R.drawable.how_large, R.drawable.dragon_large,
			R.id.notification_title, R.id.notification_text, R.id.notification_image };

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/* Runs the service on an intent it was started with, as the system would. */
	static void deliver(Intent intent) {
		// Calls onHandleIntent directly on the created service, so the work finishes before the
		// helper returns.
		Robolectric.buildService(DGPollService.class, intent).create().get().onHandleIntent(intent);
	}

	/* Starts the service as a game does, and runs the createAlarm intent that it sends. */
	static void start(String channel) {
		// The resources go in as the ordered array that RESOURCES lists.
		DGPollService.checkPollService(RuntimeEnvironment.getApplication(), channel, "googleplay", RESOURCES);
		deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	private int[] rebootAndReadAlarm() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper is what delivers the broadcast to its receivers.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(DGPollService.POLL_INTERVAL, alarm.interval);
		// The resource array travels as an int array extra of the alarm's intent.
		return shadowOf(alarm.operation).getSavedIntent().getIntArrayExtra("resourceArray");
	}

	@Test
	public void createAlarmStoresEachAlarmOnce() {
		start("channelA");
		// A second start for channelA adds no row, so two rows remain. They come back in insert
		// order because queryAlarms sorts by _id.
		start("channelA");
		start("channelB");

		DGPollServiceDatabaseHelper.DGPollServiceAlarmCursor cursor = new DGPollServiceDatabaseHelper(app).queryAlarms();
		assertEquals(2, cursor.getCount());
		cursor.moveToNext();
		DGPollServiceAlarm alarm = cursor.getAlarm();
		assertEquals(Fudi.get(app), alarm.getFudiId());
		assertEquals("channelA", alarm.getChannel());
		assertEquals("googleplay", alarm.getMobileContext());
		cursor.moveToNext();
		assertEquals("channelB", cursor.getAlarm().getChannel());
	}

	@Test
	public void deleteIntentEmptiesTheStore() {
		start("channelA");
		// clearAllAlarms only sends the delete intent; the store empties once that intent is
		// delivered.
		DGPollService.clearAllAlarms(app);
		deliver(shadowOf(app).getNextStartedService());

		DGPollServiceDatabaseHelper db = new DGPollServiceDatabaseHelper(app);
		assertEquals(0, db.queryAlarms().getCount());
		// deleteAlarms also clears the resource table.
		assertEquals(0, db.queryResources().getCount());
	}

	@Test
	public void resourcesAreStoredOnceAndSetTheAlarmAgainAfterReboot() {
		start("channelA");
		// A reboot loses the alarm and its PendingIntent
		alarms.getNextScheduledAlarm().operation.cancel();
		start("channelB");
		// The second start does not store the array again: there is still one row per slot.
		assertEquals(RESOURCES.length, new DGPollServiceDatabaseHelper(app).queryResources().getCount());
		alarms.getNextScheduledAlarm().operation.cancel();

		// After the reboot, the alarm carries the stored array, read back in index order and equal
		// to RESOURCES.
		assertArrayEquals(RESOURCES, rebootAndReadAlarm());
	}

	@Test
	public void rebootWithNothingStoredSetsTheAlarm() {
		// With nothing stored, the reboot still sets the alarm, with an empty array.
		assertEquals(0, rebootAndReadAlarm().length);
	}

	@Test
	public void checkPollServiceFunctionStartsTheServiceWithResourcesByName() {
		FREContext context = new DGNotifyExtension().createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		FREFunction checkPollService = context.getFunctions().get("checkPollService");

		// With no arguments, no service is started and no alarm is set.
		checkPollService.call(context, new FREObject[0]);
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The arguments are the channel, then the mobile context.
		checkPollService.call(context, new FREObject[] { new FREObject("channelA"), new FREObject("amazon") });
		Intent create = shadowOf(app).getNextStartedService();
		assertEquals(DGPollService.SERVICE_INTENT_TYPE_CREATE, create.getStringExtra("serviceIntentType"));
		assertEquals("channelA", create.getStringExtra("channel"));
		assertEquals("amazon", create.getStringExtra("contextString"));
		// Nothing is delivered here, so the call itself scheduled the alarm with the resources in
		// RESOURCES order.
		assertArrayEquals(RESOURCES, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntArrayExtra("resourceArray"));
	}
}
