/*
 * Stand-in for the ChartBoost ad SDK, which is not rebuilt here. There is no ad network: a show
 * asks the delegate whether to request, and the load then fails through the delegate.
 */
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {

	private static final String TAG = "ChartBoost";
	private static ChartBoost sharedChartBoost;

	private ChartBoostDelegate delegate;
	private String appId;
	private String appSignature;

	public static synchronized ChartBoost getSharedChartBoost(Context context) {
		if (sharedChartBoost == null)
			sharedChartBoost = new ChartBoost();
		return sharedChartBoost;
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public void install() {
		Log.i(TAG, "Installed app " + appId + " with signature " + appSignature);
	}

	public void showInterstitial() {
		showInterstitial("Default");
	}

	public void showInterstitial(String location) {
		if (delegate != null && delegate.shouldRequestInterstitial()) {
			Log.i(TAG, "No ad network: interstitial at " + location + " failed to load");
			delegate.didFailToLoadInterstitial();
		}
	}

	public void showMoreApps() {
		if (delegate != null && delegate.shouldRequestMoreApps()) {
			Log.i(TAG, "No ad network: more apps failed to load");
			delegate.didFailToLoadMoreApps();
		}
	}
}
