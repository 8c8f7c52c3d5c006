/*
 * Opens Chartboost's more-apps page for the context's activity, ignores its arguments and returns
 * null to ActionScript.
 */
package com.torlabex.chartboost.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.chartboost.sdk.ChartBoost;

public class ChartBoostShowMoreApps implements FREFunction
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		ChartBoost cb = ChartBoost.getSharedChartBoost(context.getActivity());
		cb.showMoreApps();
		
		return null;
	}
}
