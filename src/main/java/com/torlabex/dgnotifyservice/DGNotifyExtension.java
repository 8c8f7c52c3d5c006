/*
 * Hands the runtime a new DGNotifyContext on each request, whatever context type it names;
 * initialize and dispose do nothing.
 */
package com.torlabex.dgnotifyservice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DGNotifyExtension implements FREExtension {

	@Override
	public FREContext createContext(String extId) {
		return new DGNotifyContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
}
