/*
 * Serves as the Locale plugin edit screen: it turns a radio button choice into a setting bundle
 * plus a readable blurb that the host stores and later sends to the fire receiver. onCreate loads
 * the preferences and the enabled types, restores action and networkType from the incoming Locale
 * bundle or falls back to defaults, then shows the selectable radio buttons and checks the one
 * matching that state. Checked changes go to an EditNetworkTypeListener built around this
 * activity. The Save and Cancel menu items set save and call finish, which builds the result; the
 * back key is blocked.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rallebex.togglenetworktype.xda.R;

import java.util.List;

public class EditSettingActivity extends AppCompatActivity {
	private static final String TAG = EditSettingActivity.class.getName();
	
	private RadioGroup networkTypeGroup;
	private List<Integer> enabledNetworkTypes;	
	
	/* These variables hold the settings */
	String action;
	/**
	 * Index into the NetworkTypeResources arrays, or -1 for no type; only meaningful with the set
	 * action.
	 */
	int networkType;
	
	/* Extra state variables */
	private boolean save;
	private SharedPreferences preferences;
	
	/**
	 * Restore previous state from the Locale bundle
	 * 
	 * @param bundle
	 */
	void restoreFromBundle(Bundle bundle) {
		action = bundle.getString("action");
		networkType = bundle.getInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", -1);
		
		/* Rudimentary sanity checks */
		if (action == null) {
			action = "action_name_set";
		}
		if (networkType == -1 && "action_name_set".equals(action) && enabledNetworkTypes.size() > 0) {
			networkType = enabledNetworkTypes.get(0);
		}
	}
	
	
	@Override
	public void finish() {
		// As in the shortcut screen, only the Save menu item sets save, so every other finish
		// returns RESULT_CANCELED.
		if (save) {
			/* Create the blurb */
			String blurb = "";
			// The blurb is the host's summary of the setting, for example the set-to text followed
			// by the type label, or the unknown label for -1; an unrecognised action leaves it
			// empty.
			if ("action_name_set".equals(action)) {
				blurb = getString(R.string.text_set_to) + " " +
						getString(networkType == -1 ? R.string.label_network_type_unknown :
								NetworkTypeResources.labelResIds[networkType]);
			} else if ("action_name_toggle_next".equals(action)) {
				blurb = getString(R.string.text_toggle_next);
			}
			
			/* Create the action bundle */
			Bundle actionBundle = new Bundle();
			actionBundle.putString("action", action);
			// A toggle-next bundle carries only the action, and restoreFromBundle reads the type
			// back as -1 in that case.
			if ("action_name_set".equals(action)) {
				actionBundle.putInt("com.rallebex.togglenetworktype.EXTRA_NETWORK_TYPE", networkType);
			}

			Intent replacementIntent = new Intent();
			// These extra keys are the ones the Locale host reads for the stored bundle and the
			// blurb.
			replacementIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", actionBundle);
			replacementIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
			setResult(RESULT_OK, replacementIntent);
		} else {
			setResult(RESULT_CANCELED);
		}
		
		super.finish();
	}
	
	void selectDefaultNetworkType() {
		action = "action_name_set";
		if (enabledNetworkTypes.size() > 0) {
			networkType = enabledNetworkTypes.get(0);
		} else {
			networkType = -1;
		}
	}
	
	
	/**
	 * Unlike the shortcut screen, this also checks the toggle-next button; an unrecognised action
	 * leaves every button unchecked.
	 */
	void initNetworkTypeViews() {
		/* Show the radio buttons of the selectable network types */
		for (int selectableNetworkType : (preferences.getBoolean(
							"pref_key_show_all_network_types", false) ?
									NetworkTypeResources.allNetworkTypes : 
									enabledNetworkTypes.toArray(new Integer[0]))) {
			findViewById(NetworkTypeResources.radioButtonIds[selectableNetworkType]).setVisibility(View.VISIBLE);
		}
		
		/* Select default network type */
		if ("action_name_set".equals(action)) {
			if (networkType != -1) {
				networkTypeGroup.check(NetworkTypeResources.radioButtonIds[networkType]);
			}
		} else if ("action_name_toggle_next".equals(action)) {
			networkTypeGroup.check(R.id.radioButton_networkTypeToggleNext);		
		}
	}
	
	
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
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		/* Load enabled network types */
		enabledNetworkTypes = NetworkTypeLoader.loadEnabledNetworkTypes(this);
		
		/* Restore state (if possible) and select default network types */
		networkTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_networkType);
		// Attached before initNetworkTypeViews checks a button, so the restored or default choice
		// also reaches the listener.
		networkTypeGroup.setOnCheckedChangeListener(new EditNetworkTypeListener(this));
		Bundle bundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		// A null bundle means there is no earlier setting, so the defaults are used instead.
		if (bundle != null) {
			restoreFromBundle(bundle);
		} else {
			selectDefaultNetworkType();
		}
		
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
		// Returns true for every item, including unhandled ones.
		return true;
	}
	
	/**
	 * Called whenever the activity comes into view. Refresh the view.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Rechecked on every resume so the warning follows changes to the plugin setting.
		if (!preferences.getBoolean("pref_key_locale_plugin_enabled", false)) {
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.row_localeDisabledWarning).setVisibility(View.GONE);
		}
	}

}
