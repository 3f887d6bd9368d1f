/*
 * Drives the widget provider directly. send broadcasts one of its actions with an
 * EXTRA_NETWORK_TYPE extra and idles. tap clicks the placed widget's root view, so its pending
 * intent fires ACTION_TOGGLE_NEXT. After each step the tests check the global network type and the
 * drawn label or image, including what the configure screen saves on pause.
 */
package com.rallebex.togglenetworktype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallebex.togglenetworktype.xda.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WidgetTest extends Phone {
	
	private void send(String action, int networkType) {
		context.sendBroadcast(new Intent(context, ToggleNetworkTypeAppWidgetProvider.class)
				.setAction("com.rallebex.togglenetworktype." + action).putExtra(EXTRA_NETWORK_TYPE, networkType));
		idle();
	}
	
	private void tap(int widgetId) {
		widgets.getViewFor(widgetId).performClick();
		idle();
	}
	
	@Test
	public void setAndTapsCycleTheEnabledTypesAndTheLabelFollows() {
		enableOnly(1, 2, 11);
		int widgetId = placeWidget();
		
		// With 1, 2 and 11 enabled, the type is set to 2; taps then go from 2 to 11 and wrap from
		// 11 back to 1.
		send("ACTION_SET", 2);
		assertEquals(2, networkType());
		assertEquals("WCDMA only", widgetLabel(widgetId));
		tap(widgetId);
		assertEquals(11, networkType());
		assertEquals("LTE only", widgetLabel(widgetId));
		tap(widgetId);
		assertEquals(1, networkType());
		assertEquals("GSM only", widgetLabel(widgetId));
	}
	
	@Test
	public void toggleStartsFromTheFirstEnabledSkipsDisabledAndNeedsOne() {
		enableOnly(3, 9);
		// 5 is not enabled, so the first toggle starts at the first enabled type, 3, and the next
		// goes to 9.
		setNetworkType(5);
		send("ACTION_TOGGLE_NEXT", -1);
		assertEquals(3, networkType());
		send("ACTION_TOGGLE_NEXT", -1);
		assertEquals(9, networkType());
		
		// ACTION_SET with -1 writes nothing. With no type enabled, toggle-next gets -1 and also
		// writes nothing, so 9 stays.
		send("ACTION_SET", -1);
		assertEquals(9, networkType());
		enableOnly();
		send("ACTION_TOGGLE_NEXT", -1);
		assertEquals(9, networkType());
	}
	
	@Test
	public void configureScreenSavesFlagsAndNamesOnPause() {
		setNetworkType(11);
		int widgetId = placeWidget();
		ActivityController<ConfigureWidgetActivity> controller =
				Robolectric.buildActivity(ConfigureWidgetActivity.class).setup();
		ConfigureWidgetActivity activity = controller.get();
		((CheckBox) activity.findViewById(R.id.checkBox_networkType2)).setChecked(false);
		((EditText) activity.findViewById(R.id.editText_customName11)).setText("Fast");
		// Pausing the configure screen is what stores the check boxes and names and redraws the
		// widget.
		controller.pause();
		idle();
		
		assertFalse(preferences.getBoolean("pref_key_network_type_enabled_2", true));
		assertEquals("Fast", widgetLabel(widgetId));
		// Type 2 is out of the cycle, and type 3's empty name falls back to its label.
		setNetworkType(1);
		tap(widgetId);
		assertEquals(3, networkType());
		assertEquals("GSM/WCDMA auto", widgetLabel(widgetId));
	}
	
	@Test
	public void defaultAndColorLooksAreDrawn() {
		int widgetId = placeWidget();
		ImageView image = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.imageView_widget);
		// A fresh setup uses the default look, which is the launcher icon resource.
		assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
		
		preferences.edit().putString("pref_key_choose_type", "custom_color")
				.putString("pref_key_custom_color", "#FF4444").apply();
		// ACTION_UPDATE only redraws, so the new colour appears without touching the network type;
		// the single pixel of the bitmap carries it.
		send("ACTION_UPDATE", -1);
		image = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.imageView_widget);
		assertEquals(Color.parseColor("#FF4444"), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
	}
}
