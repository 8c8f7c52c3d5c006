package com.torlabex.dgnotifyservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Hands the BOOT_COMPLETED broadcast to DGPollService so the alarm is set again after a reboot.
 */
public class DGBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The tests expect the alarm to be set on boot even when nothing is stored.
		DGPollService.onBootCompleted(context, intent);
	}
}
