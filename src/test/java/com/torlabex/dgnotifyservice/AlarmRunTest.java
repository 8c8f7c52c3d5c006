/*
 * Runs the poll service end to end against a local NotifyServer. Each test stores an alarm per
 * channel, fires the repeating alarm, and checks which channels were polled, which notifications
 * were posted and what a tap on one opens. The server's settings say whether this device opted
 * into a channel. Its messages give the JSON a poll returns, and it records each poll's query
 * string and each tracked event. A server is started on the port of DGPollService.POLL_URI before
 * each test and stopped after it.
 */
package com.torlabex.dgnotifyservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import air.com.torlabex.detectivepack.R;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fgl.fudiDGPoll.utils.Fudi;
import com.fgl.server.NotifyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmRunTest {

	/**
	 * Opting in keys on "notify" followed by this channel name.
	 */
	private static final String CHANNEL = "com.torlabex.somegame3.channelA";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	/**
	 * Fudi keeps the id in SharedPreferences, so every call in this app returns the same id the
	 * service reports.
	 */
	private final String fudi = Fudi.get(app);
	private NotifyServer server;

	@Before
	public void startServer() throws Exception {
		// Listens on the poll URI's own port, so the service's requests reach this server.
		server = new NotifyServer(URI.create(DGPollService.POLL_URI).getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/* Stores an alarm per channel, then fires the repeating alarm and runs the intent that it sends. */
	private void runAlarm(String... channels) {
		for (String channel : channels)
			DGPollServiceTest.start(channel);
		// Firing the alarm only records the service intent it starts; deliver then runs that
		// intent on the test thread.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		DGPollServiceTest.deliver(shadowOf(app).getNextStartedService());
	}

	private String poll(String channels) {
		// The query string a poll is expected to send, for example
		// p=<channel>&c=googleplay&d=<fudi>&v=<service version>.
		return "p=" + channels + "&c=googleplay&d=" + fudi + "&v=" + DGPollService.SERVICE_VERSION;
	}

	private void optIn() {
		// Settings are per device: a map from "notify" plus the channel name to the string "true".
		server.settings.put(fudi, Map.of("notify" + CHANNEL, "true"));
	}

	/* Sends the notification's PendingIntent and runs the handler on the intent it starts. */
	private DGNotificationHandler click(Notification notification) throws Exception {
		notification.contentIntent.send();
		// Sending the PendingIntent only records the activity intent; building
		// DGNotificationHandler on that intent runs its onCreate.
		return Robolectric.buildActivity(DGNotificationHandler.class, shadowOf(app).getNextStartedActivity()).create().get();
	}

	private void awaitEvent(String prefix) throws InterruptedException {
		// Takes events from the server's queue, waiting up to 10 seconds for each, and skips
		// events with another prefix. trackEvent sends from a background thread, hence the wait.
		for (String event; (event = server.events.poll(10, TimeUnit.SECONDS)) != null; )
			if (event.startsWith(prefix))
				return;
		// Reached only when 10 seconds pass with no further event.
		fail("No event " + prefix);
	}

	@Test
	public void optedInChannelIsPolledAndItsMessageNotified() {
		optIn();
		// Icons are named by short names. The test expects icon_small "dragon" to become
		// R.drawable.dragon_small and icon_large "how" to become R.drawable.how_large in the
		// custom layout.
		server.messages.put(CHANNEL, "{\"_id\":\"m1\",\"title\":\"New case\",\"message\":\"A dragon was seen\","
				+ "\"uri\":\"http://example.com/case\",\"icon_small\":\"dragon\",\"icon_large\":\"how\"}");
		runAlarm(CHANNEL);

		assertEquals(List.of(poll(CHANNEL)), server.polls);
		// Each notification is posted under the hash code of its message's _id.
		Notification notification = notifications.getNotification("m1".hashCode());
		assertEquals("New case", shadowOf(notification).getContentTitle().toString());
		assertEquals("A dragon was seen", shadowOf(notification).getContentText().toString());
		assertEquals(R.drawable.dragon_small, notification.icon);
		assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
		// Inflates the RemoteViews to check the texts and large image actually placed in the
		// custom layout.
		View view = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("New case", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("A dragon was seen", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
		ImageView image = view.findViewById(R.id.notification_image);
		assertEquals(R.drawable.how_large, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void onlyChannelsOptedInArePolled() {
		String unset = "com.torlabex.somegame3.channelB", optedIn = "com.torlabex.somegame3.channelC";
		// No settings from the server for this device: no poll
		runAlarm(CHANNEL);
		assertTrue(server.polls.isEmpty());

		// CHANNEL is explicitly false, optedIn is true, and unset has no entry.
		server.settings.put(fudi, Map.of("notify" + CHANNEL, "false", "notify" + optedIn, "true"));
		// Both CHANNEL and unset are now stored, and neither is polled: one is set to false and
		// the other has no setting.
		runAlarm(unset);
		assertTrue(server.polls.isEmpty());

		runAlarm(optedIn);
		// Three channels are stored by now, yet the only poll is for optedIn.
		assertEquals(List.of(poll(optedIn)), server.polls);
	}

	@Test
	public void noNotificationForFalseBadJsonOrNookWithoutEan() {
		optIn();
		// A poll that returns no message still counts as a poll but posts nothing.
		runAlarm(CHANNEL);
		assertEquals(1, server.polls.size());

		// Cut-off JSON cannot be parsed, so nothing is posted.
		server.messages.put(CHANNEL, "{\"title\":\"New case\",");
		runAlarm(CHANNEL);
		// A message with intent 1 needs an ean; without one nothing is posted.
		server.messages.put(CHANNEL, "{\"title\":\"New case\",\"message\":\"In the shop\",\"intent\":1}");
		runAlarm(CHANNEL);

		assertEquals(3, server.polls.size());
		assertEquals(0, notifications.size());
	}

	@Test
	public void clickTracksAndOpensTheUriOfEachNotification() throws Exception {
		optIn();
		server.messages.put(CHANNEL, "{\"_id\":\"m1\",\"title\":\"First\",\"message\":\"One\",\"uri\":\"http://example.com/1\"}");
		runAlarm(CHANNEL);
		server.messages.put(CHANNEL, "{\"_id\":\"m2\",\"title\":\"Second\",\"message\":\"Two\",\"uri\":\"http://example.com/2\"}");
		runAlarm(CHANNEL);
		// m1's notification stays under its own id after m2 is posted.
		Notification first = notifications.getNotification("m1".hashCode());
		// Without icon_large the notification keeps the standard layout
		assertNotEquals(R.layout.custom_notification, first.contentView.getLayoutId());

		Intent opened = shadowOf(click(first)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/1", opened.getDataString());
		// A tap is tracked as event type 6, followed by the fudi, the mobile context, the message
		// id and the channel, tab-separated in the order trackEvent joins them.
		awaitEvent("6\t" + fudi + "\tgoogleplay\tm1\t" + CHANNEL);
		// A second tap still opens it
		assertEquals("http://example.com/1", shadowOf(click(first)).getNextStartedActivity().getDataString());
	}

	@Test
	public void clickOnNookMessageOpensTheProductAndBadPayloadNothing() throws Exception {
		optIn();
		server.messages.put(CHANNEL, "{\"_id\":\"n1\",\"title\":\"Book\",\"message\":\"In the shop\",\"intent\":1,\"ean\":\"9780000000001\"}");
		runAlarm(CHANNEL);

		Intent opened = shadowOf(click(notifications.getNotification("n1".hashCode()))).getNextStartedActivity();
		// With intent 1, a tap opens the shop's product details action with the ean as an extra,
		// not a URI.
		assertEquals("com.bn.sdk.shop.details", opened.getAction());
		assertEquals("9780000000001", opened.getStringExtra("product_details_ean"));

		// A handler intent whose jsonPayload is not JSON starts no activity.
		Intent badPayload = new Intent(app, DGNotificationHandler.class).putExtra("jsonPayload", "not json");
		assertNull(shadowOf(Robolectric.buildActivity(DGNotificationHandler.class, badPayload).create().get()).getNextStartedActivity());
	}
}
