/*
 * Clicks MainActivity's three buttons in turn and checks the toast, the service intent and the
 * alarms each click leaves. Start and Start two ask for the service for channelA and channelB,
 * with the googleplay context and the device's fudi. Delete sends the delete intent and clears the
 * alarm, and a later Start schedules it again. No service intent is ever delivered, so every
 * effect checked comes from the click itself.
 */
package com.torlabex.dgnotifyservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.torlabex.detectivepack.R;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.fgl.fudiDGPoll.utils.Fudi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startStartTwoAndDeleteButtons() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button start = activity.findViewById(R.id.start_button);
		Button startTwo = activity.findViewById(R.id.start_button_two);
		Button delete = activity.findViewById(R.id.delete_button);
		assertEquals("Start", start.getText().toString());
		assertEquals("Start two", startTwo.getText().toString());
		assertEquals("Delete", delete.getText().toString());

		start.performClick();
		assertEquals("toggle service", ShadowToast.getTextOfLatestToast());
		// Besides the channel and context, the create intent carries the fudi under fudiID.
		Intent create = shadowOf(app).getNextStartedService();
		assertEquals(DGPollService.SERVICE_INTENT_TYPE_CREATE, create.getStringExtra("serviceIntentType"));
		assertEquals("com.torlabex.somegame3.channelA", create.getStringExtra("channel"));
		assertEquals("googleplay", create.getStringExtra("contextString"));
		assertEquals(Fudi.get(app), create.getStringExtra("fudiID"));
		// The alarm is already scheduled at click time, repeating every POLL_INTERVAL.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(DGPollService.POLL_INTERVAL, alarm.interval);
		assertArrayEquals(DGPollServiceTest.RESOURCES, shadowOf(alarm.operation).getSavedIntent().getIntArrayExtra("resourceArray"));
		// No intent was delivered, yet one resource row exists per slot, so the click itself
		// stored them.
		assertEquals(DGPollServiceTest.RESOURCES.length, new DGPollServiceDatabaseHelper(app).queryResources().getCount());

		startTwo.performClick();
		assertEquals("toggle service2", ShadowToast.getTextOfLatestToast());
		assertEquals("com.torlabex.somegame3.channelB", shadowOf(app).getNextStartedService().getStringExtra("channel"));
		// A second channel still leaves a single scheduled alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());

		delete.performClick();
		assertEquals("delete alarms", ShadowToast.getTextOfLatestToast());
		assertEquals(DGPollService.SERVICE_INTENT_TYPE_DELETE, shadowOf(app).getNextStartedService().getStringExtra("serviceIntentType"));
		// No alarm remains after Delete, even though the delete intent is not delivered.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		start.performClick();
		// Start after Delete schedules the alarm again, once.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}
}
