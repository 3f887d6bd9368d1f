/*
 * Preference click handler that opens the system content picker for images, with the settings
 * activity as the one that waits for the result.
 */
package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.preference.Preference;

/**
 * Asks for an image; the pick returns to MainActivity.onActivityResult as SELECT_IMAGE.
 */
public class CustomImageClickListener implements Preference.OnPreferenceClickListener {
	private final MainActivity activity;
	
	public CustomImageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// The wildcard subtype lets the picker offer PNG, JPEG or any other image type.
		intent.setType("image/*");
		activity.startActivityForResult(intent, MainActivity.SELECT_IMAGE);
		return true;
	}
}
