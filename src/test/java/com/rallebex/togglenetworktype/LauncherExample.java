/*
 * Robolectric run that resolves the launch intent for the app's own package, builds and sets up
 * the activity it names, and prints the screen title. It then prints one indented line per list
 * item. Each item is cast to Preference, so the launched activity must be a PreferenceActivity
 * whose list holds only preferences.
 */
package com.rallebex.togglenetworktype;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: as the launcher, starts the app's MAIN/LAUNCHER activity on the phone
 * (Robolectric) and prints the titles and summaries its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		// setup takes the activity through create, start and resume, so its preference list is
		// populated before it is read.
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		
		System.out.println(screen.getTitle());
		ListAdapter items = screen.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			Preference preference = (Preference) items.getItem(i);
			// A colon and the summary are appended only when the preference has one.
			System.out.println("  " + preference.getTitle() + (preference.getSummary() == null ? "" : ": " + preference.getSummary()));
		}
	}
}
