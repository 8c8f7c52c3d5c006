/*
 * Sets up the shared Chartboost instance for the current activity with an app id and signature
 * from ActionScript, then installs it. The attached delegate approves every request and display.
 * It turns load failures, dismissals, closes and clicks into status events sent through the
 * ChartBoostContext given to the constructor.
 */
package com.torlabex.chartboost.functions;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.torlabex.chartboost.ChartBoostContext;

public class InitChartBoostFunction implements FREFunction 
{
	private static final String TAG = "ChartBoostExt";
	/**
	 * Static, so each constructor call replaces it for all instances. Every delegate callback
	 * dispatches through the most recently supplied context.
	 */
	private static ChartBoostContext ctx;
	private static Activity activity;
	
	public InitChartBoostFunction(ChartBoostContext ctx) 
	{
		InitChartBoostFunction.ctx = ctx;
	}
	
	public FREObject call ( FREContext context, FREObject[] args )
	{
		// Expects exactly two strings: args[0] is the app id and args[1] the app signature. Any
		// other count only logs an error and configures nothing.
		if ( args.length != 2 ) 
		{
			Log.e( TAG, "Invalid call to InitChartBoost: Incorrect argument count." );
		} 
		else 
		{
			activity = context.getActivity();
			ChartBoost cb = ChartBoost.getSharedChartBoost(activity);
			// The delegate is attached before the id, signature and install, so it is in place
			// when install runs.
			cb.setDelegate(chartBoostDelegate);
			try 
			{
				cb.setAppId(args[0].getAsString());
				cb.setAppSignature(args[1].getAsString());
				cb.install();
			}
			catch(Exception e)
			{
				Log.e(TAG, "ChartBoost install error!");
			}
			
		}
		return null;
	}
	
	/**
	 * Each ad type uses two event codes. The *_CLOSE code carries a level naming the reason:
	 * Request Failed or Load Failed, Dismissed, or Closed. The *_CLICK code marks a click, with an
	 * empty level for interstitials and Clicked for more apps.
	 */
	private ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate()
	{	
		@Override
		public boolean shouldRequestInterstitial()
		{
			Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL?");
			return true;
		}
		
		@Override
		public boolean shouldDisplayInterstitial(View interstitialView)
		{
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL?");
			return true;
		}
		
		@Override
		public void didFailToLoadInterstitial()
		{
			Log.i(TAG, "INTERSTITIAL REQUEST FAILED");
			ctx.dispatchStatusEventAsync("INTERSTITIAL_CLOSE", "Request Failed");
		}
		
		@Override
		public void didDismissInterstitial(View interstitialView)
		{
			Log.i(TAG, "INTERSTITIAL DISMISSED");
			ctx.dispatchStatusEventAsync("INTERSTITIAL_CLOSE", "Dismissed");
		}
		
		@Override
		public void didCloseInterstitial(View interstitialView)
		{
			Log.i(TAG, "INSTERSTITIAL CLOSED");
			ctx.dispatchStatusEventAsync("INTERSTITIAL_CLOSE", "Closed");
		}
		
		@Override
		public void didClickInterstitial(View interstitialView)
		{
			Log.i(TAG, "DID CLICK INTERSTITIAL");
			ctx.dispatchStatusEventAsync("INTERSTITIAL_CLICK", "");
		}
		
		// More-apps requests, displays and the loading view are approved unconditionally, like the
		// interstitial checks above.
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps()
		{
			return true;
		}
		
		@Override
		public boolean shouldRequestMoreApps()
		{
			return true;
		}
		
		@Override
		public boolean shouldDisplayMoreApps(View moreAppsView)
		{
			Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
			return true;
		}
		
		@Override
		public void didFailToLoadMoreApps()
		{
			Log.i(TAG, "MORE APPS REQUEST FAILED");
			ctx.dispatchStatusEventAsync("MORE_APPS_CLOSE", "Load Failed");
		}
		
		@Override
		public void didDismissMoreApps(View moreAppsView)
		{
			Log.i(TAG, "MORE APPS DISMISSED");
			ctx.dispatchStatusEventAsync("MORE_APPS_CLOSE", "Dismissed");
		}
		
		@Override
		public void didCloseMoreApps(View moreAppsView)
		{
			Log.i(TAG, "MORE APPS CLOSED");
			ctx.dispatchStatusEventAsync("MORE_APPS_CLOSE", "Closed");
		}
		
		@Override
		public void didClickMoreApps(View moreAppsView)
		{
			Log.i(TAG, "MORE APPS CLICKED");
			ctx.dispatchStatusEventAsync("MORE_APPS_CLICK", "Clicked");
		}
	};
}
