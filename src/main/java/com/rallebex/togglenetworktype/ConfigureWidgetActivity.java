/*
 * Edits, per network type, whether the widget uses it and an optional custom name. onResume
 * reloads the enabled types, shows the check box and name field of each selectable type and fills
 * all 13 rows (types 0 to 12) from preferences. onPause writes all 13 rows back and broadcasts
 * ACTION_UPDATE to the widget provider so it redraws. enabledNetworkTypes is set in onResume and
 * read in onPause, so saving depends on a resume having happened first.
 */
package com.rallebex.togglenetworktype;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rallebex.togglenetworktype.xda.R;

import java.util.List;

public class ConfigureWidgetActivity extends AppCompatActivity {
	private static final String TAG = ConfigureWidgetActivity.class.getName();
	
	private SharedPreferences preferences;
	private List<Integer> enabledNetworkTypes;
	
	
	/**
	 * Explicit intent to the widget provider, so only that receiver gets the update.
	 */
	private void sendUpdateBroadcast() {
		Intent intent = new Intent(this, ToggleNetworkTypeAppWidgetProvider.class);
    	intent.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
    	sendBroadcast(intent);
	}

	/**
	 * Called during activity startup
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_widget);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}
	

	@Override
	public void onPause() {
		SharedPreferences.Editor editor = preferences.edit();
				
		// Covers every type from 0 to 12, whether or not its row is visible.
		for (int networkType = 0; networkType <= 12; networkType++) {
			/* Network types that are not shown are saved as disabled */
			if (!enabledNetworkTypes.contains(networkType) && !preferences.getBoolean(
					"pref_key_show_all_network_types", false)) {
				editor.putBoolean("pref_key_network_type_enabled_" + networkType, false);
			} else {
				editor.putBoolean("pref_key_network_type_enabled_" + networkType, 
						((CheckBox) findViewById(NetworkTypeResources.checkBoxIds[networkType]))
						.isChecked());
			}
			// Names are saved for every type, hidden ones included, so a name survives while its
			// type is hidden.
			editor.putString("pref_key_network_type_custom_name_" + networkType, 
					((EditText) findViewById(NetworkTypeResources.customNameEditTextIds[networkType]))
					.getText().toString());		
		}
		
		// apply updates the in-memory preferences at once, so the provider sees the new values
		// when it handles the broadcast sent next.
		editor.apply();
		
		sendUpdateBroadcast();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on every resume so that changes made elsewhere decide which rows are shown.
		enabledNetworkTypes = NetworkTypeLoader.loadEnabledNetworkTypes(this);
		
		for (int networkType : (preferences.getBoolean(
						"pref_key_show_all_network_types", false) ?
								NetworkTypeResources.allNetworkTypes : 
								enabledNetworkTypes.toArray(new Integer[0]))) {
			findViewById(NetworkTypeResources.checkBoxIds[networkType]).setVisibility(View.VISIBLE);
			findViewById(NetworkTypeResources.customNameEditTextIds[networkType]).setVisibility(View.VISIBLE);
		}
		
		boolean enabled;
		String customName;
		
		for (int networkType = 0; networkType <= 12; networkType++) {
			customName = preferences.getString("pref_key_network_type_custom_name_" + networkType, null);
			// With no stored flag, a type counts as enabled exactly when it is in the loaded
			// enabled list.
			enabled = preferences.getBoolean("pref_key_network_type_enabled_" + networkType, 
					enabledNetworkTypes.contains(networkType));
			
			// A missing or empty name leaves the field's current text unchanged.
			if (!TextUtils.isEmpty(customName)) {
				((EditText) findViewById(NetworkTypeResources.customNameEditTextIds[networkType]))
						.setText(customName);
			}
			((CheckBox) findViewById(NetworkTypeResources.checkBoxIds[networkType])).setChecked(enabled);
		}
	}
}
