package com.torlabex.dgnotifyservice;

import air.com.torlabex.detectivepack.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/*
 * Test activity for development purposes. Each game has its own implementation
 * that starts the service with DGPollService.checkPollService.
 */
public class MainActivity extends Activity 
{
	private int[] resourceArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Length 10 covers every RESOURCE_ position from 0 to 9. An index left unset stays 0.
		resourceArray = new int[10];
		
	
		// The assignments can come in any order, because each one goes to its named position.
		resourceArray[DGPollService.RESOURCE_CUSTOM_LAYOUT] = R.layout.custom_notification;
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_DG] = R.drawable.dg_small;
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_DRAGON] = R.drawable.dragon_small;
		resourceArray[DGPollService.RESOURCE_SMALL_ICON_HOW] = R.drawable.how_small;
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_DG] = R.drawable.dg_large;
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_DRAGON] = R.drawable.dragon_large;
		resourceArray[DGPollService.RESOURCE_LARGE_ICON_HOW] = R.drawable.how_large;
		resourceArray[DGPollService.RESOURCE_TITLE] = R.id.notification_title;
		resourceArray[DGPollService.RESOURCE_TEXT] = R.id.notification_text;
		resourceArray[DGPollService.RESOURCE_IMAGE] = R.id.notification_image;
		
		// Capture button clicks
		this.mStartButton = findViewById(R.id.start_button);
		
		/*
		 * As defined in our test, launch our recurring alarm
		 */
        this.mStartButton.setOnClickListener(new View.OnClickListener()
        {
        	@Override
      		public void onClick(View v)
        	{
	    		startDGService();
      		}
        }); 
        
        /*
         * And here's a "channel B"
         */
		this.mStartButtonTwo = findViewById(R.id.start_button_two);
        this.mStartButtonTwo.setOnClickListener(new View.OnClickListener()
        {
        	@Override
      		public void onClick(View v)
        	{
	    		startDGService2();
      		}
        }); 

        /*
         * Stops all alarms
         */
		this.mDeleteButton = findViewById(R.id.delete_button);
        this.mDeleteButton.setOnClickListener(new View.OnClickListener()
        {
        	@Override
      		public void onClick(View v)
        	{
	    		deleteAlarms();
      		}
        });
        
	}
	
// Member variables
	private Button mStartButton;
	private Button mStartButtonTwo;
	private Button mDeleteButton;

// Protected Methods
	/*
	 * Initializes the service using channelA and the googleplay context
	 */
	protected void startDGService() {

		Toast.makeText(this, "toggle service", Toast.LENGTH_SHORT).show();
		
		// Both buttons use the same context and differ only by channel. The second press stores
		// another alarm row but finds the alarm already set.
		DGPollService.checkPollService(this, "com.torlabex.somegame3.channelA", "googleplay", this.resourceArray);
		
	}
	
	/*
	 * Initializes the service using channelB and the googleplay context
	 */
	protected void startDGService2() {

		Toast.makeText(this, "toggle service2", Toast.LENGTH_SHORT).show();
		
		DGPollService.checkPollService(this, "com.torlabex.somegame3.channelB", "googleplay", this.resourceArray);
		
	}
	
	/*
	 * Clears all alarms.
	 */
	protected void deleteAlarms() {
		Toast.makeText(this, "delete alarms", Toast.LENGTH_SHORT).show();
		
		// This removes every stored channel at once, not only the one last started.
		DGPollService.clearAllAlarms(this);
	}

}
