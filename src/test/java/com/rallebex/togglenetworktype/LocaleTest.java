/*
 * Stands in for the Locale host app. edit opens EditSettingActivity with an EDIT_SETTING intent
 * and an optional saved bundle. saveAndFire presses Save, checks the result and blurb, and passes
 * the returned bundle to fire. fire delivers FIRE_SETTING to FireReceiver and idles the main
 * looper, so the receiver's work is done before the asserts. The plugin-enabled flag is written
 * before each edit because both the warning row and the receiver depend on it.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.rallebex.togglenetworktype.xda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Locale: opens the edit screen, keeps what Save returns and fires it.
 */
public class LocaleTest extends Phone {
	/**
	 * Prefix shared by the Locale actions and extras, as in LOCALE + "extra.BUNDLE".
	 */
	static final String LOCALE = "com.twofortyfouram.locale.intent.";
	
	private EditSettingActivity edit(Bundle bundle, boolean pluginEnabled) {
		preferences.edit().putBoolean("pref_key_locale_plugin_enabled", pluginEnabled).apply();
		Intent intent = new Intent(LOCALE + "action.EDIT_SETTING").putExtra(LOCALE + "extra.BUNDLE", bundle);
		EditSettingActivity activity = Robolectric.buildActivity(EditSettingActivity.class, intent).setup().get();
		// The disabled-warning row is hidden only when the plugin flag is on.
		assertEquals(pluginEnabled ? View.GONE : View.VISIBLE,
				activity.findViewById(R.id.row_localeDisabledWarning).getVisibility());
		return activity;
	}
	
	/** Saves, checks the blurb and fires the bundle. */
	private void saveAndFire(EditSettingActivity activity, String blurb) {
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		// Save must return RESULT_OK and the blurb a host would display; the bundle inside it is
		// what fire replays.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(blurb, result.getStringExtra(LOCALE + "extra.BLURB"));
		fire(result.getBundleExtra(LOCALE + "extra.BUNDLE"));
	}
	
	private void fire(Bundle bundle) {
		context.sendBroadcast(new Intent(LOCALE + "action.FIRE_SETTING")
				.setClass(context, FireReceiver.class).putExtra(LOCALE + "extra.BUNDLE", bundle));
		idle();
	}
	
	@Test
	public void savedTypeFiredSetsTheNetworkType() {
		EditSettingActivity activity = edit(null, true);
		// Radio button 9 gives the blurb "Set to LTE/GSM/WCDMA" and, once fired, writes 9 to the
		// setting.
		activity.findViewById(R.id.radioButton_networkType9).performClick();
		saveAndFire(activity, "Set to LTE/GSM/WCDMA");
		assertEquals(9, networkType());
	}
	
	@Test
	public void toggleNextIsRestoredSavedAndFired() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "action_name_toggle_next");
		EditSettingActivity activity = edit(bundle, true);
		assertEquals(R.id.radioButton_networkTypeToggleNext,
				((RadioGroup) activity.findViewById(R.id.radioGroup_networkType)).getCheckedRadioButtonId());
		// No enabled flags are stored, so every type counts as enabled and toggling from 1 moves
		// to 2.
		setNetworkType(1);
		saveAndFire(activity, "Toggle next network type");
		assertEquals(2, networkType());
	}
	
	@Test
	public void savingWithNoTypeEnabledReturnsUnknownType() {
		// Every type is disabled and no button is clicked; the saved blurb then names the unknown
		// type, and firing leaves the setting at -1.
		enableOnly();
		saveAndFire(edit(null, true), "Set to Unknown");
		assertEquals(-1, networkType());
	}
	
	@Test
	public void cancelReturnsNothingAndBackOnlyToasts() {
		EditSettingActivity activity = edit(null, false);
		// Back is refused with a toast, so only the menu buttons can close the screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("Please use the Save or Cancel button", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.menu_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
	
	@Test
	public void firingWithoutBundleWithUnknownActionOrDisabledOnlyToasts() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "action_name_set");
		bundle.putInt(EXTRA_NETWORK_TYPE, 4);
		// The plugin flag is unset, so this fire only shows the disabled warning and writes
		// nothing.
		fire(bundle);
		assertEquals(context.getString(R.string.label_locale_disabled_warning), ShadowToast.getTextOfLatestToast());
		
		preferences.edit().putBoolean("pref_key_locale_plugin_enabled", true).apply();
		// Once the flag is on, a null bundle and an unknown action each produce their own toast,
		// and neither touches the type.
		fire(null);
		assertEquals("Error starting task: no data", ShadowToast.getTextOfLatestToast());
		bundle.putString("action", "action_name_unknown");
		fire(bundle);
		assertEquals("Invalid action received", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, networkType());
	}
}
