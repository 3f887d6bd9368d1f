/*
 * Preference click handler that starts the widget configuration screen, using the settings
 * activity it was built with as the context.
 */
package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens ConfigureWidgetActivity.
 */
public class ConfigureWidgetClickListener implements Preference.OnPreferenceClickListener {
	private final MainActivity activity;
	
	public ConfigureWidgetClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(activity, ConfigureWidgetActivity.class));
		// True tells the preference that the click is consumed.
		return true;
	}
}
