/*
 * Gives the AIR runtime the three names ActionScript calls and the function object behind each.
 * initChartBoost is the only function built with this context, and dispose has nothing to release.
 */
package com.torlabex.chartboost;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.torlabex.chartboost.functions.ChartBoostShowInterstitial;
import com.torlabex.chartboost.functions.ChartBoostShowMoreApps;
import com.torlabex.chartboost.functions.InitChartBoostFunction;

public class ChartBoostContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map holding new function objects.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("initChartBoost", new InitChartBoostFunction(this));
		functions.put("showInterstitial", new ChartBoostShowInterstitial());
		functions.put("showMoreApps", new ChartBoostShowMoreApps());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
