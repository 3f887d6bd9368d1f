package com.rallebex.togglenetworktype;

import android.widget.RadioGroup;

import com.rallebex.togglenetworktype.xda.R;

/**
 * Turns the checked radio button of the Locale edit screen into its action and network type.
 */
public class EditNetworkTypeListener implements RadioGroup.OnCheckedChangeListener {
	private final EditSettingActivity activity;
	
	public EditNetworkTypeListener(EditSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int networkType = NetworkTypeResources.networkTypeOfRadioButton(checkedId);
		if (checkedId == R.id.radioButton_networkTypeToggleNext) {
			activity.action = "action_name_toggle_next";
		} else if (networkType != -1) {
			activity.action = "action_name_set";
			activity.networkType = networkType;
		}
	}
}
