/*
 * Acts as a launcher. configure starts ConfigureShortcutActivity with ACTION_CREATE_SHORTCUT.
 * createAndRun picks a radio button and a name, saves, checks the returned name, then starts
 * RunShortcutActivity with the returned shortcut intent and checks that it finishes. idle lets the
 * broadcast from that activity reach the widget provider before the network type is read.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallebex.togglenetworktype.xda.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Plays the launcher: asks for a shortcut, then starts the intent it returns.
 */
public class ShortcutTest extends Phone {
	
	private ConfigureShortcutActivity configure() {
		return Robolectric.buildActivity(ConfigureShortcutActivity.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
	}
	
	private void createAndRun(int radioButtonId, String name) {
		ConfigureShortcutActivity activity = configure();
		activity.findViewById(radioButtonId).performClick();
		((EditText) activity.findViewById(R.id.editText_shortcutName)).setText(name);
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(name, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		
		Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// create alone is enough, since the activity sends its broadcast and calls finish inside
		// onCreate.
		assertTrue(Robolectric.buildActivity(RunShortcutActivity.class, shortcut).create().get().isFinishing());
		idle();
	}
	
	@Test
	public void shortcutForATypeSetsIt() {
		createAndRun(R.id.radioButton_networkType11, "LTE");
		assertEquals(11, networkType());
	}
	
	@Test
	public void toggleNextShortcutMovesToTheNextEnabledType() {
		// With only 3 and 11 enabled and the current type at 3, toggle-next moves to 11.
		enableOnly(3, 11);
		setNetworkType(3);
		createAndRun(R.id.radioButton_networkTypeToggleNext, "Next");
		assertEquals(11, networkType());
	}
	
	@Test
	public void cancelReturnsNothing() {
		ConfigureShortcutActivity activity = configure();
		shadowOf(activity).clickMenuItem(R.id.menu_cancel);
		// Cancel must close the screen with RESULT_CANCELED, so the launcher creates no shortcut.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
