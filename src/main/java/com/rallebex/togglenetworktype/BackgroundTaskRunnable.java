package com.rallebex.togglenetworktype;

/**
 * Run when the settings open: sends the widget ACTION_UPDATE, so a widget placed earlier shows the
 * current network type.
 */
public class BackgroundTaskRunnable implements Runnable {
	private final MainActivity activity;
	
	public BackgroundTaskRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendUpdateBroadcast();
	}
}
