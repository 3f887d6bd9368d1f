/*
 * Base for the Robolectric tests. It gives each test the application, its default shared
 * preferences and the shadow widget manager. Helpers read and write preferred_network_mode
 * directly, set the enabled flags, place a widget and read its label. idle drains the main looper;
 * tests call it after any broadcast or click whose effects are posted there.
 */
package com.rallebex.togglenetworktype;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.rallebex.togglenetworktype.xda.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

/**
 * What the tests read and set on the phone, which Robolectric plays.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
	static final String EXTRA_NETWORK_TYPE = "com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE";
	
	final Application context = RuntimeEnvironment.getApplication();
	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	int networkType() {
		// -1 when unset, the same default the provider uses.
		return Settings.Global.getInt(context.getContentResolver(), "preferred_network_mode", -1);
	}
	
	void setNetworkType(int networkType) {
		Settings.Global.putInt(context.getContentResolver(), "preferred_network_mode", networkType);
	}
	
	/**
	 * Writes a flag for every type from 0 to 12. With no arguments all are disabled, unlike a
	 * fresh state where missing flags count as enabled.
	 */
	void enableOnly(Integer... networkTypes) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int networkType = 0; networkType <= 12; networkType++) {
			editor.putBoolean("pref_key_network_type_enabled_" + networkType,
					Arrays.asList(networkTypes).contains(networkType));
		}
		editor.apply();
	}
	
	int placeWidget() {
		// Returns the new widget id; creation runs the provider's update, so the widget is drawn
		// at once.
		return widgets.createWidget(ToggleNetworkTypeAppWidgetProvider.class, R.layout.widget);
	}
	
	String widgetLabel(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.textView_widget)).getText().toString();
	}
}
