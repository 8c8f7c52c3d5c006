/*
 * Shows a Chartboost interstitial on the context's activity and returns null. When exactly one
 * argument is given, it is passed as a location string.
 */
package com.torlabex.chartboost.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.ChartBoost;

public class ChartBoostShowInterstitial implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		ChartBoost cb = ChartBoost.getSharedChartBoost(context.getActivity());
		
		// Any other argument count uses the default show. An exception while reading the string or
		// showing is swallowed.
		if(args.length == 1)
		{
			try
			{
				Log.d("ChartBoostExt", "Showing Interstitial");
				String level = args[0].getAsString();
				cb.showInterstitial(level);
			}
			catch(Exception e)
			{
			}
		}
		else
		{
			Log.d("ChartBoostExt", "Showing Interstitial");
			cb.showInterstitial();
		}
		
		return null;
	}
}
