/*
 * Parallel lookup tables for the thirteen network types. Each array is indexed by the type number
 * itself, so entry n of the radio button, check box, name field and label arrays all belong to
 * type n. The loader iterates allNetworkTypes, the widget provider indexes labelResIds, and both
 * radio listeners map a checked button back to its type through networkTypeOfRadioButton. A new
 * type has to go into every array at the same position, or the indices stop lining up.
 */
package com.rallebex.togglenetworktype;

import com.rallebex.togglenetworktype.xda.R;

/**
 * The network types 0 to 12 and, indexed by network type, the views and label of each.
 */
public class NetworkTypeResources {
	/**
	 * Boxed, so the loader's for-each yields Integer values that go straight into its
	 * List<Integer>; each value equals its own index.
	 */
	public static final Integer[] allNetworkTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	
	/* Radio buttons of activity_edit_setting */
	public static final int[] radioButtonIds = {
		R.id.radioButton_networkType0, R.id.radioButton_networkType1, R.id.radioButton_networkType2,
		R.id.radioButton_networkType3, R.id.radioButton_networkType4, R.id.radioButton_networkType5,
		R.id.radioButton_networkType6, R.id.radioButton_networkType7, R.id.radioButton_networkType8,
		R.id.radioButton_networkType9, R.id.radioButton_networkType10, R.id.radioButton_networkType11,
		R.id.radioButton_networkType12 };
	
	/* Check boxes of activity_edit_widget */
	public static final int[] checkBoxIds = {
		R.id.checkBox_networkType0, R.id.checkBox_networkType1, R.id.checkBox_networkType2,
		R.id.checkBox_networkType3, R.id.checkBox_networkType4, R.id.checkBox_networkType5,
		R.id.checkBox_networkType6, R.id.checkBox_networkType7, R.id.checkBox_networkType8,
		R.id.checkBox_networkType9, R.id.checkBox_networkType10, R.id.checkBox_networkType11,
		R.id.checkBox_networkType12 };
	
	/* Custom name fields of activity_edit_widget */
	public static final int[] customNameEditTextIds = {
		R.id.editText_customName0, R.id.editText_customName1, R.id.editText_customName2,
		R.id.editText_customName3, R.id.editText_customName4, R.id.editText_customName5,
		R.id.editText_customName6, R.id.editText_customName7, R.id.editText_customName8,
		R.id.editText_customName9, R.id.editText_customName10, R.id.editText_customName11,
		R.id.editText_customName12 };
	
	/**
	 * getLabel checks a type against this array's length before indexing, so types outside 0 to 12
	 * get the unknown label rather than an exception.
	 */
	public static final int[] labelResIds = {
		R.string.label_network_type_0, R.string.label_network_type_1, R.string.label_network_type_2,
		R.string.label_network_type_3, R.string.label_network_type_4, R.string.label_network_type_5,
		R.string.label_network_type_6, R.string.label_network_type_7, R.string.label_network_type_8,
		R.string.label_network_type_9, R.string.label_network_type_10, R.string.label_network_type_11,
		R.string.label_network_type_12 };
	
	/**
	 * The network type whose radio button has the given id, or -1 for any other id.
	 */
	static int networkTypeOfRadioButton(int radioButtonId) {
		// Linear scan over the thirteen ids; the matching index is the type because the array is
		// ordered by type. For example, the id of radioButton_networkType9 returns 9.
		for (int networkType = 0; networkType < radioButtonIds.length; networkType++) {
			if (radioButtonIds[networkType] == radioButtonId) {
				return networkType;
			}
		}
		// The toggle-next button also lands here, so callers test for it or for -1 before storing
		// a type.
		return -1;
	}
}
