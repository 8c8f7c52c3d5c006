/*
 * Bridges a call from an Adobe AIR extension into the poll service. It reads a channel and a
 * mobile context from the first two arguments, records a tracking event for the device, resolves
 * ten resource IDs by name, and passes them to DGPollService.checkPollService. It returns null on
 * every path.
 */
package com.torlabex.dgnotifyservice;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.fgl.dsoNotify.DeviceSharedObject;
import com.fgl.fudiDGPoll.utils.Fudi;

public class checkPollService implements FREFunction {
	
	public static final String TAG = "DGNotify:checkPollService";

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {

		String channel;
		String mobileContext;
		
		// If either argument is missing or can't be read as a string, the error is logged and the
		// call returns before anything is tracked or scheduled.
		try{
			channel = args[0].getAsString();
		} catch(Exception e){
			android.util.Log.e(TAG, "Error retrieving channel: " + e.getMessage());
			return null;
		}
		
		try{
			mobileContext = args[1].getAsString();
		} catch(Exception e){
			android.util.Log.e(TAG, "Error retrieving mobileContext: " + e.getMessage());
			return null;
		}
		
		// Grab Fudi
		String fudiId = Fudi.get(ctx.getActivity().getApplicationContext());

		DeviceSharedObject.trackEvent(0, fudiId, mobileContext);

		// Resources array
		int[] resourceArray = new int[10];
		
		// Each slot is indexed by a DGPollService RESOURCE_ constant. insertResources stores this
		// array row by row using those indices so it can be rebuilt after a reboot.
		resourceArray[DGPollService.RESOURCE_CUSTOM_LAYOUT] = ctx.getResourceId("layout.custom_notification");
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_DG] = ctx.getResourceId("drawable.dg_small");
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_DRAGON] = ctx.getResourceId("drawable.dragon_small");
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_HOW] = ctx.getResourceId("drawable.how_small");
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_DG] = ctx.getResourceId("drawable.dg_large");
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_DRAGON] = ctx.getResourceId("drawable.dragon_large");
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_HOW] = ctx.getResourceId("drawable.how_large");		
		resourceArray[DGPollService.RESOURCE_TITLE] = ctx.getResourceId("id.notification_title");
		resourceArray[DGPollService.RESOURCE_TEXT] = ctx.getResourceId("id.notification_text");
		resourceArray[DGPollService.RESOURCE_IMAGE] = ctx.getResourceId("id.notification_image");
		
        // This stores the channel's alarm row and schedules the repeating poll only if one isn't
        // already pending.
        DGPollService.checkPollService(ctx.getActivity().getApplicationContext(), channel, mobileContext, resourceArray);
        
		return null;
	}

}
