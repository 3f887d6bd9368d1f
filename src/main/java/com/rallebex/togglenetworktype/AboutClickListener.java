/*
 * Preference click handler for the settings screen. It reads the app's own version name from the
 * package manager and shows it in a dialog. The dialog carries the app name as its title, the
 * launcher icon, and an OK button that only closes it.
 */
package com.rallebex.togglenetworktype;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.rallebex.togglenetworktype.xda.R;

/**
 * Shows a dialog with the app's name and version.
 */
public class AboutClickListener implements Preference.OnPreferenceClickListener {
	private final MainActivity activity;
	
	public AboutClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String versionName;
		try {
			versionName = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app always finds its own package.
			throw new IllegalStateException(e);
		}
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setIcon(R.drawable.ic_launcher)
				.setMessage(activity.getString(R.string.text_version, versionName))
				.setPositiveButton(android.R.string.ok, null).show();
		// Returning true marks the click as handled, so the preference does nothing further with
		// it.
		return true;
	}
}
