package com.torlabex.dgnotifyservice;

/*
 * One stored alarm: the device's fudi id, the notification channel and the mobile context.
 */
public class DGPollServiceAlarm {

	/**
	 * The three values together identify an alarm: querySpecificAlarm matches on all of them, and
	 * a field stays null until it is set.
	 */
	private String fudiId;
	private String channel;
	private String mobileContext;

	public String getFudiId() {
		return fudiId;
	}

	public void setFudiId(String fudiId) {
		this.fudiId = fudiId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMobileContext() {
		return mobileContext;
	}

	public void setMobileContext(String mobileContext) {
		this.mobileContext = mobileContext;
	}
}
