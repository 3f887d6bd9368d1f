/*
 * Drives the home-screen widget from the global preferred_network_mode setting. In onReceive,
 * ACTION_SET writes the type from the extra, ACTION_TOGGLE_NEXT writes the next enabled type from
 * NetworkTypeLoader, and both then redraw every placed widget, as ACTION_UPDATE does on its own.
 * Other actions go to AppWidgetProvider. updateWidgets builds one RemoteViews from the look
 * preference, the label from getLabel, and a tap that broadcasts ACTION_TOGGLE_NEXT back to this
 * class.
 */
package com.rallebex.togglenetworktype;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rallebex.encoding.BitmapStringCodec;
import com.rallebex.togglenetworktype.xda.R;

import java.util.List;

/**
 * Home-screen widget showing the phone's preferred network type, the global setting
 * preferred_network_mode. ACTION_SET and ACTION_TOGGLE_NEXT change it, a tap sends the latter, and
 * ACTION_UPDATE only redraws.
 */
public class ToggleNetworkTypeAppWidgetProvider extends AppWidgetProvider {
	static final String PREFERRED_NETWORK_MODE = "preferred_network_mode";
	
	/**
	 * Gives -1 while the setting has never been written; getLabel shows that as the unknown label,
	 * and getNextNetworkType treats it as not enabled.
	 */
	static int getNetworkType(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), PREFERRED_NETWORK_MODE, -1);
	}
	
	/* -1 (no type) changes nothing */
	static void setNetworkType(Context context, int networkType) {
		if (networkType != -1) {
			Settings.Global.putInt(context.getContentResolver(), PREFERRED_NETWORK_MODE, networkType);
		}
	}
	
	/* The enabled type after the current one, wrapping round; the first when the current is not
	 * enabled; -1 when none is. */
	static int getNextNetworkType(Context context) {
		List<Integer> enabledNetworkTypes = NetworkTypeLoader.loadEnabledNetworkTypes(context);
		if (enabledNetworkTypes.isEmpty()) {
			return -1;
		}
		// indexOf gives -1 when the current type is unset or disabled, so index + 1 is 0 and the
		// first enabled type wins. With [1, 2, 11] and current 11, index is 2 and (2 + 1) % 3
		// picks 1.
		int index = enabledNetworkTypes.indexOf(getNetworkType(context));
		return enabledNetworkTypes.get((index + 1) % enabledNetworkTypes.size());
	}
	
	/* The custom name when one is stored and not empty, else the label */
	static String getLabel(Context context, SharedPreferences preferences, int networkType) {
		// Guards the label array index; the -1 from an unset setting takes this branch.
		if (networkType < 0 || networkType >= NetworkTypeResources.labelResIds.length) {
			return context.getString(R.string.label_network_type_unknown);
		}
		String customName = preferences.getString(
				"pref_key_network_type_custom_name_" + networkType, null);
		// An empty custom name counts as none, so clearing the field brings back the built-in
		// label.
		return TextUtils.isEmpty(customName) ?
				context.getString(NetworkTypeResources.labelResIds[networkType]) : customName;
	}
	
	static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		
		// The launcher icon is the fallback for the default look, for an unrecognised value, and
		// for custom_image before any image is stored.
		String type = preferences.getString("pref_key_choose_type", "default");
		String customImage = preferences.getString("pref_key_custom_image", null);
		if ("custom_image".equals(type) && customImage != null) {
			views.setImageViewBitmap(R.id.imageView_widget, BitmapStringCodec.decode(customImage));
		} else if ("custom_color".equals(type)) {
			// A single pixel is enough to carry one solid colour; #33B5E5 is used when no colour
			// is stored.
			Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.parseColor(preferences.getString("pref_key_custom_color", "#33B5E5")));
			views.setImageViewBitmap(R.id.imageView_widget, bitmap);
		} else {
			views.setImageViewResource(R.id.imageView_widget, R.drawable.ic_launcher);
		}
		views.setTextViewText(R.id.textView_widget, getLabel(context, preferences, getNetworkType(context)));
		
		Intent intent = new Intent(context, ToggleNetworkTypeAppWidgetProvider.class);
		intent.setAction("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT");
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for every widget, and
		// FLAG_IMMUTABLE stops whoever fires it from altering the intent.
		views.setOnClickPendingIntent(R.id.layout_widget, PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		
		// One call pushes the same views to all the given ids, so every placed widget looks alike.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.rallebex.togglenetworktype.ACTION_SET".equals(action)) {
			// A missing extra yields -1, which setNetworkType ignores, but the widgets are still
			// redrawn below.
			setNetworkType(context, intent.getIntExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1));
		} else if ("com.rallebex.togglenetworktype.ACTION_TOGGLE_NEXT".equals(action)) {
			setNetworkType(context, getNextNetworkType(context));
		} else if (!"com.rallebex.togglenetworktype.ACTION_UPDATE".equals(action)) {
			// The base class turns standard widget broadcasts into onUpdate and similar callbacks;
			// the return skips the redraw below.
			super.onReceive(context, intent);
			return;
		}
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// These custom broadcasts carry no widget ids, so all of this provider's ids are fetched
		// from the manager.
		updateWidgets(context, appWidgetManager, appWidgetManager.getAppWidgetIds(
				new ComponentName(context, ToggleNetworkTypeAppWidgetProvider.class)));
	}
}
