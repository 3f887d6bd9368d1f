package com.rallebex.togglenetworktype;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads which network types the user has enabled.
 */
public class NetworkTypeLoader {
	
	/**
	 * The enabled network types in ascending order. A type with no stored flag counts as enabled.
	 */
	public static List<Integer> loadEnabledNetworkTypes(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		List<Integer> enabledNetworkTypes = new ArrayList<Integer>();
		for (Integer networkType : NetworkTypeResources.allNetworkTypes) {
			if (preferences.getBoolean("pref_key_network_type_enabled_" + networkType, true)) {
				enabledNetworkTypes.add(networkType);
			}
		}
		return enabledNetworkTypes;
	}
}
