/*
 * Lets the user pick a network type and name a home-screen shortcut, then hands back a shortcut
 * description that launches RunShortcutActivity with that choice. onCreate loads the preferences
 * and the enabled network types, presets the action and the first enabled type, and shows the
 * matching radio buttons, whose checked changes go to a ShortcutNetworkTypeListener built around
 * this activity. The activity closes only through the Save or Cancel menu items: they set save
 * before calling finish, which then builds the result. The back key is blocked with a toast.
 */
package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rallebex.togglenetworktype.xda.R;

import java.util.List;

public class ConfigureShortcutActivity extends AppCompatActivity {
	@SuppressWarnings("unused")
	private static final String TAG = ConfigureShortcutActivity.class.getName();
	
	private RadioGroup networkTypeGroup;
	/**
	 * Loaded once in onCreate; its order decides the default selection, since the first element
	 * becomes the preset network type.
	 */
	private List<Integer> enabledNetworkTypes;	
	
	/* These variables hold the settings */
	String action;
	/**
	 * Used as an index into the NetworkTypeResources arrays, or -1 when no network type is
	 * enabled.
	 */
	int networkType;
	
	/* Extra state variables */
	private boolean save;
	SharedPreferences preferences;
	
	
	/**
	 * The result depends only on save, which defaults to false, so any finish not started by the
	 * Save menu item returns RESULT_CANCELED.
	 */
	@Override
	public void finish() {
		if (save) {
			String shortcutName = ((EditText) findViewById(R.id.editText_shortcutName))
					.getText().toString();
			
			/* Create the RunShortcutActivity intent that will be called */
			Intent intent = new Intent(this, RunShortcutActivity.class);
			// The inner intent is what the shortcut fires later: it names RunShortcutActivity,
			// carries the chosen action and, for the set action, the network type.
			intent.setAction("com.rallebex.togglenetworktype.RunShortcutActivity.INTENT_ACTION");
			intent.putExtra("com.rallebex.togglenetworktype.RunShortcutActivity.EXTRA_ACTION_NAME", action);
			
			// The network type goes into the intent as it stands, including -1 when nothing was
			// enabled at startup.
			if ("action_name_set".equals(action)) {
				intent.putExtra("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", networkType);
			}
			
			Intent.ShortcutIconResource shortcutIconResource = 
					Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
			
        	// The outer intent uses the launcher shortcut extras: the intent to run, the label
        	// typed by the user (an empty name is passed as is) and the app icon.
        	Intent resultIntent = new Intent();
        	resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        	resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

        	setResult(RESULT_OK, resultIntent);
		} else {
			setResult(RESULT_CANCELED);
		}
		
		super.finish();
	}
	
	/**
	 * For example, enabled types [2, 0, 9] give networkType 2; an empty list gives -1, which later
	 * leaves every radio button unchecked.
	 */
	void selectDefaultNetworkType() {
		action = "action_name_set";
		if (enabledNetworkTypes.size() > 0) {
			networkType = enabledNetworkTypes.get(0);
		} else {
			networkType = -1;
		}
	}
	
	
	/**
	 * Must run after selectDefaultNetworkType, because it checks the button for the networkType
	 * set there.
	 */
	void initNetworkTypeViews() {
		/* Show the radio buttons of the selectable network types */
		for (int selectableNetworkType : (preferences.getBoolean(
							"pref_key_show_all_network_types", false) ?
									NetworkTypeResources.allNetworkTypes : 
									enabledNetworkTypes.toArray(new Integer[0]))) {
			// Network type values index radioButtonIds directly, so each must lie within that
			// array.
			findViewById(NetworkTypeResources.radioButtonIds[selectableNetworkType]).setVisibility(View.VISIBLE);
		}
		
		/* Select default network type */
		if (networkType != -1) {
			// The listener was attached in onCreate before this call, so it is notified of this
			// default selection like any user choice.
			networkTypeGroup.check(NetworkTypeResources.radioButtonIds[networkType]);
		}
	}
	
	
	/**
	 * Leaving by back is refused so that the result is always chosen explicitly through Save or
	 * Cancel.
	 */
	@Override
	public void onBackPressed() {
		Toast.makeText(this, R.string.text_please_use_the_save_or_cancel_button, Toast.LENGTH_SHORT)
			 .show();
	}

	/**
	 * Called during activity startup
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_setting);
		
		/* Set the default preference values */
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		// With readAgain false, setDefaultValues writes the defaults from prefs only on first run,
		// so the getBoolean fallbacks below rarely matter.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		/* Preset values */
		action = "action_name_set";
		
		/* Set up the network type radio group */
		networkTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_networkType);
		// Attached before the default selection is checked, so that selection also passes through
		// the listener.
		networkTypeGroup.setOnCheckedChangeListener(new ShortcutNetworkTypeListener(this));
		
		/* Show shortcutName */
		findViewById(R.id.view_divider2).setVisibility(View.VISIBLE);
		// The shared edit layout is also used for Locale settings; only this screen shows the
		// divider and the shortcut name field.
		findViewById(R.id.editText_shortcutName).setVisibility(View.VISIBLE);
		
		/* Load enabled network types */
		enabledNetworkTypes = NetworkTypeLoader.loadEnabledNetworkTypes(this);
		
		/* Select default network type */
		selectDefaultNetworkType();
		
		/* Show the selectable network types */
		initNetworkTypeViews();
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit_setting, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_save:
			save = true;
			finish();
			break;
		case R.id.menu_cancel:
			save = false;
			finish();
			break;
		default:
			break;
		}		
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}
	
	/**
	 * Called whenever the activity comes into view. Refresh the view.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Checked on every resume so that the warning row follows a change to the plugin setting
		// made while this screen was in the background.
		if (!preferences.getBoolean("pref_key_locale_plugin_enabled", false)) {
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.GONE);
		}
	}

}
