package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by a launcher shortcut. It shows nothing: it sends the shortcut's action, with its
 * network type, to the widget provider and finishes.
 */
public class RunShortcutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String action = getIntent().getStringExtra(
				"com.rallebex.togglenetworktype.RunShortcutActivity.EXTRA_ACTION_NAME");
		Intent toggleIntent = new Intent(this, ToggleNetworkTypeAppWidgetProvider.class).putExtras(getIntent());
		if ("action_name_set".equals(action)) {
			sendBroadcast(toggleIntent.setAction("com.rallebex.togglenetworktype.ACTION_SET"));
		} else if ("action_name_toggle_next".equals(action)) {
			sendBroadcast(toggleIntent.setAction("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT"));
		}
		
		finish();
	}
}
