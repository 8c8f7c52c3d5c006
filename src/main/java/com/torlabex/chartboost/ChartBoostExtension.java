/*
 * AIR native extension entry point: createContext returns a new ChartBoostContext for any id, and
 * initialize and dispose do nothing.
 */
package com.torlabex.chartboost;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ChartBoostExtension implements FREExtension{

	@Override
	public FREContext createContext(String extId) {
		return new ChartBoostContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
