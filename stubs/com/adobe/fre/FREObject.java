/*
 * Stand-in for AIR's Java extension API (com.adobe.fre): an ActionScript value, here a string.
 */
package com.adobe.fre;

public class FREObject {

	private final String value;

	public FREObject(String value) {
		this.value = value;
	}

	public String getAsString() {
		return value;
	}
}
