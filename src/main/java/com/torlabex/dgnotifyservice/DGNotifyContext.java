/*
 * Exposes one function to ActionScript, checkPollService, in a map built anew on each call;
 * dispose releases nothing.
 */
package com.torlabex.dgnotifyservice;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class DGNotifyContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("checkPollService", new checkPollService());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
