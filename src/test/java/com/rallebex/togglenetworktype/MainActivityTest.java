/*
 * Robolectric tests of the settings screen, each opening MainActivity fresh. The helper click
 * finds a preference's list position by key and clicks it as a user would. The tests then follow
 * the effects into preferences, started intents, dialogs and placed widgets. They cover the redraw
 * on opening, the look summary, the image pick from cancel to scaled storage, the about and
 * configure entries, and the Locale plugin confirmation.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListView;

import com.rallebex.encoding.BitmapStringCodec;
import com.rallebex.togglenetworktype.xda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends Phone {
	
	/**
	 * setup runs create, start and resume, so the list and the background task are live when this
	 * returns.
	 */
	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	private static void click(MainActivity activity, String key) {
		ListView list = activity.getListView();
		int position = 0;
		// The key must be in the list; the loop has no other way to stop.
		while (!key.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
			position++;
		}
		list.performItemClick(null, position, 0);
		// Runs what the click posted to the main looper, such as dialogs and result handling.
		idle();
	}
	
	private static int width(ImageView image) {
		// Expects a BitmapDrawable, which the decoded images checked here are.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}
	
	@Test
	public void settingsOpenSummaryFollowsTheTypeAndChangesRefreshTheWidget() throws Exception {
		int widgetId = placeWidget();
		setNetworkType(11);
		MainActivity activity = open();
		// The background task redraws the widget placed earlier.
		for (int i = 0; i < 100 && !"LTE only".equals(widgetLabel(widgetId)); i++) {
			// Polls up to 100 rounds of 20 ms, idling each time, because the redraw started on
			// opening is not finished when setup returns.
			Thread.sleep(20);
			idle();
		}
		assertEquals("LTE only", widgetLabel(widgetId));
		
		ListPreference type = (ListPreference) activity.findPreference("pref_key_choose_type");
		assertEquals("Default", type.getSummary());
		// Setting the value through the preference also moves its summary to the chosen entry's
		// text.
		type.setValue("custom_color");
		assertEquals("Custom color", type.getSummary());
		// No broadcast is sent here, so the label reaching Fast shows the open screen refreshing
		// widgets when preferences change.
		preferences.edit().putString("pref_key_network_type_custom_name_11", "Fast").apply();
		idle();
		assertEquals("Fast", widgetLabel(widgetId));
	}
	
	@Test
	public void pickedImageIsStoredPreviewedAndDrawnOnTheWidget() throws Exception {
		preferences.edit().putString("pref_key_choose_type", "custom_image").apply();
		int widgetId = placeWidget();
		MainActivity activity = open();
		click(activity, "pref_key_custom_image");
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		// A cancelled pick must leave the stored image unset.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNull(preferences.getString("pref_key_custom_image", null));
		
		File file = new File(context.getCacheDir(), "picked.png");
		try (FileOutputStream output = new FileOutputStream(file)) {
			Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
		}
		// For the 1000 by 600 PNG, a sample size of 2 keeps 500 by 300, both at least 240; 4 would
		// give 250 by 150, so it stops at 2 and the image is 500 wide.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		// Halved while both sides stay at least 240.
		assertEquals(500, BitmapStringCodec.decode(preferences.getString("pref_key_custom_image", null)).getWidth());
		// The same 500-wide image appears in the preference preview and on the widget placed
		// before opening.
		assertEquals(500, width((ImageView) activity.findPreference("pref_key_custom_image")
				.getView(null, activity.getListView()).findViewById(R.id.imageView_preference)));
		assertEquals(500, width((ImageView) widgets.getViewFor(widgetId).findViewById(R.id.imageView_widget)));
	}
	
	@Test
	public void aboutShowsNameAndVersionAndConfigureWidgetOpensItsScreen() {
		MainActivity activity = open();
		click(activity, "pref_key_about");
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The title comes from the app name string, and the message from text_version filled with
		// the package's version name.
		assertEquals("Toggle Network Type", about.getTitle());
		assertEquals("Version 1.0", about.getMessage());
		
		click(activity, "pref_key_configure_widget");
		assertEquals(ConfigureWidgetActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void localeWarningUnchecksOnNoOrDismissalAndKeepsOnYes() {
		MainActivity activity = open();
		CheckBoxPreference plugin = (CheckBoxPreference) activity.findPreference("pref_key_locale_plugin_enabled");
		// Three rounds, with 0 standing for dismissing without a button. Each click checks the box
		// and opens the warning, and only the positive answer leaves it checked.
		for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, 0, DialogInterface.BUTTON_POSITIVE}) {
			click(activity, "pref_key_locale_plugin_enabled");
			assertTrue(plugin.isChecked());
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.locale_warning_message), shadowOf(warning).getMessage());
			if (answer == 0) {
				warning.dismiss();
			} else {
				warning.getButton(answer).performClick();
			}
			idle();
			assertEquals(answer == DialogInterface.BUTTON_POSITIVE, plugin.isChecked());
		}
	}
}
