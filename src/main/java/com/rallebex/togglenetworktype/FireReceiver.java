package com.rallebex.togglenetworktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.rallebex.togglenetworktype.xda.R;

/**
 * Handles Locale fire broadcasts and forwards them to the widget provider as ACTION_SET or
 * ACTION_TOGGLE_NEXT.
 */
public class FireReceiver extends BroadcastReceiver {
	@SuppressWarnings("unused")
	private static final String TAG = FireReceiver.class.getName();
	
	private Context context;
	private Intent intent;
	private SharedPreferences preferences;

	void showMessage(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}
	
	void showToast(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
	
	boolean isLocalePluginEnabled() {
		return preferences.getBoolean("pref_key_locale_plugin_enabled", false);
	}
	
	@Override
	public void onReceive(Context c, Intent i) {
		// Broadcasts with any other action are ignored without a message.
		if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(i.getAction())) {
			/* Store parameters to instance variables so that we don't have to pass
			 * them on as parameters when calling helper methods. 
			 */
			context = c;
			// These fields are overwritten on every matching broadcast.
			intent = i;
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			/* Check whether the plugin is enabled */
			if (isLocalePluginEnabled()) {
				/* Extract the bundle and perform appropriate action */
				Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
				
				if (bundle == null) {
					showMessage(context.getString(R.string.text_error_starting_task_no_data));
				} else {
					String action = bundle.getString("action");
					if (action == null) {
						// A missing action becomes empty. The equals calls then cannot throw, and
						// it ends in the invalid-action message.
						action = "";
					}
					
					if (action.equals("action_name_set")) {
						/* We need to set the network type to a predefined value */
						int newNetworkType = bundle.getInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1);
						
						/* Assemble the intent */
						Intent toggleIntent = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
						toggleIntent.setAction("com.rallebex.togglenetworktype.ACTION_SET");
						toggleIntent.putExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", newNetworkType);
						
						/* Send the broadcast */
						context.sendBroadcast(toggleIntent);
					} else if (action.equals("action_name_toggle_next")) {
						/* We need to toggle the next network type */
						
						/* Assemble the intent */
						Intent toggleIntent = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
						toggleIntent.setAction("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT");
						/* No further extras required */
						
						/* Send the broadcast */
						context.sendBroadcast(toggleIntent);
					} else {
						/* Unknown action, show error message */
						showMessage(context.getString(R.string.text_invalid_action_received));
					}
				}
			} else {
				// When the plugin is disabled, nothing is forwarded; only a long toast is shown.
				showToast(context.getString(R.string.label_locale_disabled_warning), Toast.LENGTH_LONG);
			}
		}
	}

}
