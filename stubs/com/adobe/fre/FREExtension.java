/*
 * Stand-in for AIR's Java extension API (com.adobe.fre), which only the AIR runtime supplies:
 * the runtime loads the extension and asks it for a context.
 */
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
