/*
 * Drives the ChartBoost extension the way ActionScript would. Each test builds a context on a
 * Robolectric activity, calls its functions by name with string arguments and checks Android's
 * log. The ChartBoost tag carries the SDK's messages, ChartBoostExt carries the extension's
 * errors, and FREContext carries the status events meant for ActionScript.
 */
package com.torlabex.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostExtensionTest {

	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void createContext() {
		context = new ChartBoostExtension().createContext("");
		// FREContext's getActivity returns null until setActivity is called.
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();
	}

	private void call(String function, String... args) {
		// Wraps each string in an FREObject, in order; with no strings the function gets an empty
		// array.
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			objects[i] = new FREObject(args[i]);
		functions.get(function).call(context, objects);
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void initInstallsWithAppIdAndSignatureOnly() {
		// A single argument is refused: only the extension's error is logged, and ChartBoost logs
		// no install.
		call("initChartBoost", "app-id");
		assertEquals(List.of("Invalid call to InitChartBoost: Incorrect argument count."), messages("ChartBoostExt"));
		assertTrue(messages("ChartBoost").isEmpty());

		call("initChartBoost", "app-id", "app-signature");
		assertEquals(List.of("Installed app app-id with signature app-signature"), messages("ChartBoost"));
	}

	@Test
	public void failedLoadsReachActionScript() {
		call("initChartBoost", "app-id", "app-signature");
		// showInterstitial is called once with a location and once without. The SDK has no ad
		// network, so every load fails through its delegate.
		call("showInterstitial", "level-end");
		call("showInterstitial");
		call("showMoreApps");

		assertTrue(messages("ChartBoost").contains("No ad network: interstitial at level-end failed to load"));
		// Each failed load gives one status event, in call order: INTERSTITIAL_CLOSE for the two
		// interstitials and MORE_APPS_CLOSE for more apps.
		assertEquals(List.of("INTERSTITIAL_CLOSE: Request Failed", "INTERSTITIAL_CLOSE: Request Failed", "MORE_APPS_CLOSE: Load Failed"),
				messages("FREContext"));
	}
}
